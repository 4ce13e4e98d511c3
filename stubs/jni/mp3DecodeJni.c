/*
 * Stand-in for the app's MP3 decoder library libmp3DecodeJni.so (class com.telnobex.audio.mp3decode),
 * written from the Java callers. Stream info, ID3 tags and decoding are handed to libmpg123.
 *
 * Slots: every int index is a slot (0 service, 3 preview/applyVolume, 4 mix, 5-9 analysis,
 * 10 play screen, 11 file info). mp3_get_begin(path, slot) fills the slot's stream info that the
 * mp3_get_* getters read back; mp3_init/open/decode_short/get_ptr/close run one feed decoder per slot.
 * Units as the callers use them: bitrate in kbps, mp3time in seconds, mp3length = file size in bytes,
 * type = 0 for constant bitrate (the callers' frame-size arithmetic runs only then), mode = channel mode
 * (0 stereo, 1 joint, 2 dual, 3 mono), framesize = bytes of the first frame including its header.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <mpg123.h>

#define FN(name) Java_com_telnobex_audio_mp3decode_##name
#define SLOTS 16

static struct { int sample, ch, bitrate, framesize, type, mode, time, length; } info[SLOTS];
static struct { mpg123_handle *mh; long fed, fin, fout; } dec[SLOTS];
/* title, artist, album, year, comment of the last mp3tag_init on this thread */
static __thread char tag[5][512];

static mpg123_handle *newhandle(long rate, int ch)
{
	const long *rates;
	size_t n, i;
	mpg123_handle *mh = mpg123_new(NULL, NULL);

	if (mh == NULL)
		return NULL;
	mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
	mpg123_format_none(mh);
	mpg123_rates(&rates, &n);
	for (i = 0; i < n; i++)
		if (rate == 0 || rates[i] == rate)
			mpg123_format(mh, rates[i], ch == 1 ? MPG123_MONO : ch == 2 ? MPG123_STEREO : MPG123_MONO | MPG123_STEREO,
					MPG123_ENC_SIGNED_16);
	return mh;
}

/* Opens a file and reads up to its first frame; st gets the file's size. */
static mpg123_handle *openfile(JNIEnv *env, jstring path, struct stat *st)
{
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	mpg123_handle *mh = stat(p, st) == 0 ? newhandle(0, 0) : NULL;
	long rate;
	int ch, enc;

	if (mh != NULL && (mpg123_open(mh, p) != MPG123_OK || mpg123_getformat(mh, &rate, &ch, &enc) != MPG123_OK)) {
		mpg123_delete(mh);
		mh = NULL;
	}
	(*env)->ReleaseStringUTFChars(env, path, p);
	return mh;
}

/* Returns the offset of the first audio frame (after ID3v2 and any Xing/Info frame), or -1. */
JNIEXPORT jint JNICALL FN(mp3_1get_1begin)(JNIEnv *env, jobject self, jstring path, jint slot)
{
	struct stat st;
	mpg123_handle *mh;
	struct mpg123_frameinfo fi;
	long rate;
	int ch, enc, begin;
	off_t samples;

	if (slot < 0 || slot >= SLOTS || (mh = openfile(env, path, &st)) == NULL)
		return -1;
	mpg123_getformat(mh, &rate, &ch, &enc);
	mpg123_info(mh, &fi);
	begin = (int)mpg123_framepos(mh);
	mpg123_scan(mh);
	samples = mpg123_length(mh);
	info[slot].sample = (int)rate;
	info[slot].ch = ch;
	info[slot].framesize = fi.framesize;
	info[slot].type = fi.vbr;
	info[slot].mode = fi.mode;
	info[slot].length = (int)st.st_size;
	info[slot].time = samples > 0 ? (int)((samples + rate / 2) / rate) : 0;
	info[slot].bitrate = fi.vbr == MPG123_CBR || samples <= 0 ? fi.bitrate
			: (int)((st.st_size - begin) * 8 * rate / samples / 1000);
	mpg123_delete(mh);
	return begin;
}

JNIEXPORT jint JNICALL FN(mp3_1get_1mode)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].mode : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1type)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].type : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1framesize)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].framesize : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1sample)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].sample : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1bitrate)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].bitrate : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1ch)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].ch : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1mp3time)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].time : -1; }
JNIEXPORT jint JNICALL FN(mp3_1get_1mp3length)(JNIEnv *env, jobject self, jint i) { return i >= 0 && i < SLOTS ? info[i].length : -1; }

JNIEXPORT void JNICALL FN(mp3_1close)(JNIEnv *env, jobject self, jint slot)
{
	if (slot < 0 || slot >= SLOTS)
		return;
	mpg123_delete(dec[slot].mh);
	memset(&dec[slot], 0, sizeof(dec[slot]));
}

JNIEXPORT void JNICALL FN(mp3_1init)(JNIEnv *env, jobject self, jint slot)
{
	FN(mp3_1close)(env, self, slot);
}

/* Resets the slot's fade positions. */
JNIEXPORT jint JNICALL FN(mp3_1volinit)(JNIEnv *env, jobject self, jint slot)
{
	if (slot < 0 || slot >= SLOTS)
		return -1;
	dec[slot].fin = dec[slot].fout = 0;
	return 0;
}

/*
 * Opens the slot's decoder. The chunk only tells the stream's rate and channels, which the slot's
 * output then keeps (decoding may start elsewhere); it is not decoded. 0 when a frame was found in it.
 */
JNIEXPORT jint JNICALL FN(mp3_1open)(JNIEnv *env, jobject self, jint slot, jbyteArray chunk)
{
	mpg123_handle *mh;
	jbyte *in;
	long rate = 0;
	int ch = 0, enc, ret;

	FN(mp3_1close)(env, self, slot);
	if (slot < 0 || slot >= SLOTS || (mh = newhandle(0, 0)) == NULL)
		return -1;
	in = (*env)->GetByteArrayElements(env, chunk, NULL);
	mpg123_open_feed(mh);
	mpg123_feed(mh, (unsigned char *)in, (*env)->GetArrayLength(env, chunk));
	ret = mpg123_getformat(mh, &rate, &ch, &enc) == MPG123_OK ? 0 : -1;
	(*env)->ReleaseByteArrayElements(env, chunk, in, JNI_ABORT);
	mpg123_delete(mh);
	dec[slot].mh = newhandle(ret == 0 ? rate : 0, ret == 0 ? ch : 0);
	if (dec[slot].mh == NULL || mpg123_open_feed(dec[slot].mh) != MPG123_OK)
		return -1;
	return ret;
}

/*
 * Feeds the whole chunk and decodes into pcm (16-bit interleaved), never past pcm's length: what does
 * not fit stays in the decoder for the next call. Returns the number of shorts written; the last
 * argument is not used (callers pass unrelated values there).
 */
JNIEXPORT jint JNICALL FN(mp3_1decode_1short)(JNIEnv *env, jobject self, jint slot, jbyteArray chunk, jshortArray pcm, jint unused)
{
	jbyte *in;
	jshort *out;
	size_t cap, total = 0, done;
	jsize n;
	int r;

	if (slot < 0 || slot >= SLOTS || dec[slot].mh == NULL)
		return -1;
	n = (*env)->GetArrayLength(env, chunk);
	in = (*env)->GetByteArrayElements(env, chunk, NULL);
	mpg123_feed(dec[slot].mh, (unsigned char *)in, n);
	(*env)->ReleaseByteArrayElements(env, chunk, in, JNI_ABORT);
	dec[slot].fed += n;
	cap = (*env)->GetArrayLength(env, pcm) * sizeof(jshort);
	out = (*env)->GetShortArrayElements(env, pcm, NULL);
	do {
		done = 0;
		r = mpg123_read(dec[slot].mh, (unsigned char *)out + total, cap - total, &done);
		total += done;
	} while (total < cap && (r == MPG123_NEW_FORMAT || (r == MPG123_OK && done > 0)));
	(*env)->ReleaseShortArrayElements(env, pcm, out, 0);
	return (jint)(total / sizeof(jshort));
}

/* Bytes of input taken up by decoded frames since mp3_open (the end of the last frame read). */
JNIEXPORT jint JNICALL FN(mp3_1get_1ptr)(JNIEnv *env, jobject self, jint slot)
{
	long left = 0;

	if (slot < 0 || slot >= SLOTS || dec[slot].mh == NULL)
		return -1;
	mpg123_getstate(dec[slot].mh, MPG123_BUFFERFILL, &left, NULL);
	return (jint)(dec[slot].fed - left);
}

/*
 * In place over n interleaved shorts of ch channels, each frame standing for `step` samples:
 * gain of (idx - 20) dB on the left (lIdx) and right (rIdx) channel, idx 0 = unchanged; a fade-in over
 * fadeIn samples and a fade-out over fadeOut samples, counted per slot across calls (mp3_init and
 * mp3_volinit restart them). A fade-out longer than the call continues from the previous call; one
 * shorter than the call covers the call's tail (a whole clip handed over at once).
 */
JNIEXPORT jint JNICALL FN(mp3_1volchange_1short)(JNIEnv *env, jobject self, jshortArray pcm, jint n, jint lIdx, jint rIdx,
		jint fadeIn, jint fadeOut, jint ch, jint step, jint slot)
{
	float gl = lIdx ? powf(10.0f, (lIdx - 20) / 20.0f) : 1.0f, gr = rIdx ? powf(10.0f, (rIdx - 20) / 20.0f) : 1.0f, g, v;
	long frames, f;
	jshort *s;
	int c;

	if (slot < 0 || slot >= SLOTS || ch < 1)
		return -1;
	frames = n / ch;
	if (fadeOut > 0 && dec[slot].fout == 0 && frames * step > fadeOut)
		dec[slot].fout = fadeOut - frames * step;
	s = (*env)->GetShortArrayElements(env, pcm, NULL);
	for (f = 0; f < frames; f++) {
		g = 1.0f;
		if (fadeIn > 0) {
			g = fminf(1.0f, (float)dec[slot].fin / fadeIn);
			dec[slot].fin += step;
		}
		if (fadeOut > 0) {
			g *= fminf(1.0f, fmaxf(0.0f, (float)(fadeOut - dec[slot].fout) / fadeOut));
			dec[slot].fout += step;
		}
		for (c = 0; c < ch; c++) {
			v = s[f * ch + c] * g * (c == 0 ? gl : c == 1 ? gr : 1.0f);
			s[f * ch + c] = (jshort)fmaxf(-32768.0f, fminf(32767.0f, v));
		}
	}
	(*env)->ReleaseShortArrayElements(env, pcm, s, 0);
	return n;
}

static void settag(int i, mpg123_string *v2, const char *v1, size_t n)
{
	mpg123_string sb;

	if (v2 != NULL && v2->fill > 1) {
		snprintf(tag[i], sizeof(tag[i]), "%s", v2->p);
	} else if (v1 != NULL && strnlen(v1, n) > 0) {
		mpg123_init_string(&sb);
		if (mpg123_store_utf8(&sb, mpg123_text_latin1, (const unsigned char *)v1, strnlen(v1, n)) && sb.fill > 1)
			snprintf(tag[i], sizeof(tag[i]), "%s", sb.p);
		mpg123_free_string(&sb);
	}
}

/* Reads the file's ID3v2/ID3v1 tags for the getters below (v2 first, v1 per missing field). 0 when tagged, else -1. */
JNIEXPORT jint JNICALL FN(mp3tag_1init)(JNIEnv *env, jobject self, jstring path)
{
	struct stat st;
	mpg123_handle *mh = openfile(env, path, &st);
	mpg123_id3v1 *v1 = NULL;
	mpg123_id3v2 *v2 = NULL;
	int ret = -1;

	memset(tag, 0, sizeof(tag));
	if (mh == NULL)
		return -1;
	if ((mpg123_meta_check(mh) & MPG123_ID3) && mpg123_id3(mh, &v1, &v2) == MPG123_OK && (v1 != NULL || v2 != NULL)) {
		settag(0, v2 ? v2->title : NULL, v1 ? v1->title : NULL, 30);
		settag(1, v2 ? v2->artist : NULL, v1 ? v1->artist : NULL, 30);
		settag(2, v2 ? v2->album : NULL, v1 ? v1->album : NULL, 30);
		settag(3, v2 ? v2->year : NULL, v1 ? v1->year : NULL, 4);
		settag(4, v2 ? v2->comment : NULL, v1 ? v1->comment : NULL, 30);
		ret = 0;
	}
	mpg123_delete(mh);
	return ret;
}

JNIEXPORT jstring JNICALL FN(mp3tag_1getname)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, tag[0]); }
JNIEXPORT jstring JNICALL FN(mp3tag_1getme)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, tag[1]); }
JNIEXPORT jstring JNICALL FN(mp3tag_1getgroup)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, tag[2]); }
JNIEXPORT jstring JNICALL FN(mp3tag_1getyear)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, tag[3]); }
JNIEXPORT jstring JNICALL FN(mp3tag_1getcomm)(JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, tag[4]); }
