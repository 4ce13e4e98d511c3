/*
 * Stand-in for the app's spectrum library libAudioRfftJni.so (class com.telnobex.audio.audiorfft),
 * written from its one caller (SpectrumFeedTask). The real FFT is handed to libfftw3 (single precision).
 *
 * rfft_init(sampleRate, channels, window length in shorts); rfft_change_float(pcm, length, levels)
 * mixes the window to mono, applies a Hann window, takes a real FFT and fills each entry of levels
 * with one log-spaced band (50 Hz up to 16 kHz or Nyquist) as a bar height from 0 to 1
 * (60 dB range, 1 = full-scale sine). Returns the number of bands filled.
 */
#include <jni.h>
#include <math.h>
#include <fftw3.h>

#define FN(name) Java_com_telnobex_audio_audiorfft_##name

static int rate = 44100, channels = 2, n;
static float *in;
static fftwf_complex *out;
static fftwf_plan plan;

JNIEXPORT void JNICALL FN(rfft_1init)(JNIEnv *env, jobject self, jint sampleRate, jint ch, jint len)
{
	if (plan != NULL) {
		fftwf_destroy_plan(plan);
		fftwf_free(in);
		fftwf_free(out);
	}
	rate = sampleRate;
	channels = ch;
	n = len / ch;
	in = fftwf_alloc_real(n);
	out = fftwf_alloc_complex(n / 2 + 1);
	plan = fftwf_plan_dft_r2c_1d(n, in, out, FFTW_ESTIMATE);
}

JNIEXPORT jint JNICALL FN(rfft_1change_1float)(JNIEnv *env, jobject self, jshortArray pcm, jint len, jfloatArray levels)
{
	int bands = (*env)->GetArrayLength(env, levels), i, c, b, lo, hi;
	float top = fminf(16000.0f, rate / 2.0f), m, sum;
	jshort *s;
	jfloat *l;

	if (plan == NULL || len / channels < n)
		return 0;
	s = (*env)->GetShortArrayElements(env, pcm, NULL);
	for (i = 0; i < n; i++) {
		for (sum = 0, c = 0; c < channels; c++)
			sum += s[i * channels + c];
		in[i] = sum / channels / 32768.0f * (0.5f - 0.5f * cosf(2 * (float)M_PI * i / n));
	}
	(*env)->ReleaseShortArrayElements(env, pcm, s, JNI_ABORT);
	fftwf_execute(plan);
	l = (*env)->GetFloatArrayElements(env, levels, NULL);
	for (b = 0; b < bands; b++) {
		lo = (int)(50.0f * powf(top / 50.0f, (float)b / bands) * n / rate);
		hi = (int)(50.0f * powf(top / 50.0f, (float)(b + 1) / bands) * n / rate);
		for (m = 0, i = lo; i <= hi && i <= n / 2; i++)
			m = fmaxf(m, hypotf(out[i][0], out[i][1]) / (n / 4.0f));
		l[b] = m > 0 ? fminf(1.0f, fmaxf(0.0f, 1.0f + 20.0f * log10f(m) / 60.0f)) : 0.0f;
	}
	(*env)->ReleaseFloatArrayElements(env, levels, l, 0);
	return bands;
}
