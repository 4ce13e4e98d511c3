/*
 * Stand-in for the app's MP3 encoder library libmp3EncodeJni.so (class com.telnobex.audio.mp3encode),
 * written from the Java callers. Encoding is handed to libmp3lame.
 *
 * One encoder at a time. wave_enmp3init/_cbr(rate, channels, kbps, unused) start a constant bitrate
 * stream written at that rate and channel count; callers write the returned bytes straight to a file
 * and never go back, so no Xing/Info frame is reserved. Callers give output arrays of
 * wave_enmp3_get_inlen() (or twice that) bytes: bytes that do not fit wait for the next call.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

#define FN(name) Java_com_telnobex_audio_mp3encode_##name
#define INLEN 1152

static lame_global_flags *gfp;
static int channels;
static unsigned char *queue;
static size_t queued, size;

static jint start(jint rate, jint ch, jint kbps)
{
	if (gfp != NULL)
		lame_close(gfp);
	queued = 0;
	channels = ch;
	gfp = lame_init();
	if (gfp == NULL)
		return -1;
	lame_set_in_samplerate(gfp, rate);
	lame_set_out_samplerate(gfp, rate);
	lame_set_num_channels(gfp, ch);
	lame_set_mode(gfp, ch == 1 ? MONO : JOINT_STEREO);
	lame_set_brate(gfp, kbps);
	lame_set_bWriteVbrTag(gfp, 0);
	if (lame_init_params(gfp) < 0) {
		lame_close(gfp);
		gfp = NULL;
		return -1;
	}
	return 0;
}

JNIEXPORT jint JNICALL FN(wave_1enmp3init)(JNIEnv *env, jobject self, jint rate, jint ch, jint kbps, jint unused)
{
	return start(rate, ch, kbps);
}

JNIEXPORT jint JNICALL FN(wave_1enmp3init_1cbr)(JNIEnv *env, jobject self, jint rate, jint ch, jint kbps, jint unused)
{
	return start(rate, ch, kbps);
}

/* Block size in shorts that callers hand over per call (and the size of their output array in bytes). */
JNIEXPORT jint JNICALL FN(wave_1enmp3_1get_1inlen)(JNIEnv *env, jobject self)
{
	return INLEN;
}

/* Moves queued MP3 bytes into out as far as they fit; returns the count. */
static jint drain(JNIEnv *env, jbyteArray out)
{
	size_t n = (*env)->GetArrayLength(env, out);

	if (n > queued)
		n = queued;
	(*env)->SetByteArrayRegion(env, out, 0, n, (jbyte *)queue);
	memmove(queue, queue + n, queued - n);
	queued -= n;
	return n;
}

/* Encodes n interleaved 16-bit samples; returns MP3 bytes put in out, -91 without an encoder, -92 on an encoder error. */
static jint encode(JNIEnv *env, short *pcm, int n, jbyteArray out)
{
	int frames = n / channels, r;
	size_t need = queued + frames * 5 / 4 + 7200;

	if (gfp == NULL)
		return -91;
	if (need > size) {
		queue = realloc(queue, need);
		size = need;
	}
	if (channels == 1)
		r = lame_encode_buffer(gfp, pcm, pcm, frames, queue + queued, size - queued);
	else
		r = lame_encode_buffer_interleaved(gfp, pcm, frames, queue + queued, size - queued);
	if (r < 0)
		return -92;
	queued += r;
	return drain(env, out);
}

JNIEXPORT jint JNICALL FN(wave_1enmp3code)(JNIEnv *env, jobject self, jshortArray in, jint n, jbyteArray out)
{
	jshort *pcm = (*env)->GetShortArrayElements(env, in, NULL);
	jint r = encode(env, pcm, n, out);

	(*env)->ReleaseShortArrayElements(env, in, pcm, JNI_ABORT);
	return r;
}

/* Same as wave_enmp3code for little-endian 16-bit PCM bytes; nBytes counts bytes. */
JNIEXPORT jint JNICALL FN(wave_1enmp3code_1byte)(JNIEnv *env, jobject self, jbyteArray in, jint nBytes, jbyteArray out)
{
	short *pcm = malloc(nBytes / 2 * sizeof(short) + 1);
	jint r;

	(*env)->GetByteArrayRegion(env, in, 0, nBytes / 2 * 2, (jbyte *)pcm);
	r = encode(env, pcm, nBytes / 2, out);
	free(pcm);
	return r;
}

/* Flushes the encoder into buf (as far as it fits), frees it and returns the byte count. */
JNIEXPORT jint JNICALL FN(wave_1enmp3end)(JNIEnv *env, jobject self, jbyteArray buf)
{
	jint r;

	if (gfp == NULL)
		return -91;
	if (queued + 7200 > size) {
		queue = realloc(queue, queued + 7200);
		size = queued + 7200;
	}
	r = lame_encode_flush(gfp, queue + queued, size - queued);
	queued += r > 0 ? r : 0;
	r = drain(env, buf);
	lame_close(gfp);
	gfp = NULL;
	queued = 0;
	return r;
}

static void gain(short *s, int n, int db)
{
	float g = powf(10.0f, db / 20.0f), v;
	int i;

	for (i = 0; i < n; i++) {
		v = s[i] * g;
		s[i] = (short)fmaxf(-32768.0f, fminf(32767.0f, v));
	}
}

/* Gain of volume dB in place over n samples; returns n. */
JNIEXPORT jint JNICALL FN(wave_1changevol)(JNIEnv *env, jobject self, jshortArray in, jint n, jint volume)
{
	jshort *s = (*env)->GetShortArrayElements(env, in, NULL);

	gain(s, n, volume);
	(*env)->ReleaseShortArrayElements(env, in, s, 0);
	return n;
}

/* Same over little-endian 16-bit PCM bytes; nBytes counts bytes. */
JNIEXPORT jint JNICALL FN(wave_1changevol_1byte)(JNIEnv *env, jobject self, jbyteArray in, jint nBytes, jint volume)
{
	short *s = malloc(nBytes / 2 * sizeof(short) + 1);

	(*env)->GetByteArrayRegion(env, in, 0, nBytes / 2 * 2, (jbyte *)s);
	gain(s, nBytes / 2, volume);
	(*env)->SetByteArrayRegion(env, in, 0, nBytes / 2 * 2, (jbyte *)s);
	free(s);
	return nBytes;
}
