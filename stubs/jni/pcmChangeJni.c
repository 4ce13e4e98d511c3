/*
 * Stand-in for the app's PCM rate/channel converter libpcmChangeJni.so (class com.telnobex.audio.pcmchange),
 * written from the Java callers. Resampling is handed to libsamplerate.
 *
 * As the callers use it: pcmInit(outRate / inRate, unused, input channels, 16), then pcmSetch(output
 * channels) and pcmSetbit(16; only 16-bit samples exist here); pcmChange_short converts one block of
 * interleaved shorts, keeping the resampler's state between blocks, until pcmClose.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <samplerate.h>

#define FN(name) Java_com_telnobex_audio_pcmchange_##name

static SRC_STATE *src;
static double ratio = 1.0;
static int inCh = 2, outCh = 2;

/* Returns the output length in shorts that one second of 48 kHz stereo input becomes; callers allocate 3 times it. */
JNIEXPORT jint JNICALL FN(pcmInit)(JNIEnv *env, jobject self, jdouble scale, jint unused, jint channels, jint bits)
{
	if (src != NULL)
		src = src_delete(src);
	ratio = scale;
	inCh = outCh = channels;
	return (jint)ceil(scale * 48000) * 2;
}

JNIEXPORT void JNICALL FN(pcmSetch)(JNIEnv *env, jobject self, jint ch)
{
	outCh = ch;
}

JNIEXPORT void JNICALL FN(pcmSetbit)(JNIEnv *env, jobject self, jint bit)
{
}

/* Converts n input shorts into out (never past its length); returns the number of shorts written. */
JNIEXPORT jint JNICALL FN(pcmChange_1short)(JNIEnv *env, jobject self, jshortArray in, jint n, jshortArray out, jboolean unused)
{
	long frames = n / inCh, cap = (*env)->GetArrayLength(env, out) / outCh, f;
	float *fin = malloc(sizeof(float) * (frames * outCh + 1)), *fout = malloc(sizeof(float) * (cap * outCh + 1));
	jshort *s;
	SRC_DATA d = { 0 };
	int err, c;

	if (src == NULL)
		src = src_new(SRC_SINC_FASTEST, outCh, &err);
	s = (*env)->GetShortArrayElements(env, in, NULL);
	for (f = 0; f < frames; f++)
		for (c = 0; c < outCh; c++)
			fin[f * outCh + c] = (inCh == 2 && outCh == 1 ? (s[f * 2] + s[f * 2 + 1]) / 2.0f
					: s[f * inCh + (c < inCh ? c : 0)]) / 32768.0f;
	(*env)->ReleaseShortArrayElements(env, in, s, JNI_ABORT);
	d.data_in = fin;
	d.input_frames = frames;
	d.data_out = fout;
	d.output_frames = cap;
	d.src_ratio = ratio;
	if (src == NULL || src_process(src, &d) != 0)
		d.output_frames_gen = 0;
	s = (*env)->GetShortArrayElements(env, out, NULL);
	src_float_to_short_array(fout, s, d.output_frames_gen * outCh);
	(*env)->ReleaseShortArrayElements(env, out, s, 0);
	free(fin);
	free(fout);
	return d.output_frames_gen * outCh;
}

JNIEXPORT jint JNICALL FN(pcmClose)(JNIEnv *env, jobject self)
{
	if (src != NULL)
		src = src_delete(src);
	return 0;
}
