/*
 * Plain stand-in for the app's effects engine libaudioMixJni.so (class com.telnobex.audio.audiomixchange):
 * 15 effects, IIR equaliser, echo and bass. No served package offers that engine, so this file only
 * keeps the settings it is handed; mix_change_pin passes the samples through unchanged (it leaves the
 * caller's byte array alone) and returns their count. No effect, EQ or echo is applied.
 */
#include <jni.h>
#include <string.h>

#define FN(name) Java_com_telnobex_audio_audiomixchange_##name

enum { PITCH, CHORUS, BASS, REVERB, ECHO, REVER, MODU, FLANG, DISTORT, WAWA, PHASER, MOLO, DISTORT2, NOISEGATE, COMPRESS, EFFECTS };

static struct {
	int rate, channels, open, iirOn, iirNum, iirIndex, iirMore, bass, effect[EFFECTS];
	float iirPreamp, iirValues[32], bassDelay, echoPreamp, echoLow;
	char iirName[64];
} mix;

JNIEXPORT void JNICALL FN(mix_1init)(JNIEnv *env, jobject self, jint rate, jint channels)
{
	mix.rate = rate;
	mix.channels = channels;
}

JNIEXPORT void JNICALL FN(mix_1begin)(JNIEnv *env, jobject self, jstring name)
{
	mix.open = 1;
}

JNIEXPORT void JNICALL FN(mix_1close)(JNIEnv *env, jobject self)
{
	mix.open = 0;
}

JNIEXPORT jint JNICALL FN(mix_1change_1pin)(JNIEnv *env, jobject self, jshortArray pcm, jint len, jbyteArray map, jfloat gain)
{
	return len;
}

JNIEXPORT void JNICALL FN(mix_1setiir)(JNIEnv *env, jobject self, jboolean on) { mix.iirOn = on; }
JNIEXPORT void JNICALL FN(mix_1iir_1setiirnum)(JNIEnv *env, jobject self, jint num) { mix.iirNum = num; }
JNIEXPORT void JNICALL FN(mix_1iir_1setpreamp)(JNIEnv *env, jobject self, jfloat preamp) { mix.iirPreamp = preamp; }
JNIEXPORT void JNICALL FN(mix_1iir_1setindex)(JNIEnv *env, jobject self, jint no) { mix.iirIndex = no; }
JNIEXPORT void JNICALL FN(mix_1iir_1setmore)(JNIEnv *env, jobject self, jboolean more) { mix.iirMore = more; }

JNIEXPORT void JNICALL FN(mix_1iir_1setvalues)(JNIEnv *env, jobject self, jfloatArray vals)
{
	jsize n = (*env)->GetArrayLength(env, vals);

	(*env)->GetFloatArrayRegion(env, vals, 0, n < 32 ? n : 32, mix.iirValues);
}

JNIEXPORT void JNICALL FN(mix_1iir_1setname)(JNIEnv *env, jobject self, jstring name)
{
	const char *s = (*env)->GetStringUTFChars(env, name, NULL);

	strncpy(mix.iirName, s, sizeof(mix.iirName) - 1);
	(*env)->ReleaseStringUTFChars(env, name, s);
}

#define SETTER(name, which) \
	JNIEXPORT void JNICALL FN(whwnmix_1set##name)(JNIEnv *env, jobject self, jboolean on) { mix.effect[which] = on; }
SETTER(pitch, PITCH)
SETTER(chorus, CHORUS)
SETTER(bass, BASS)
SETTER(reverb, REVERB)
SETTER(echo, ECHO)
SETTER(rever, REVER)
SETTER(modu, MODU)
SETTER(flang, FLANG)
SETTER(distort, DISTORT)
SETTER(wawa, WAWA)
SETTER(phaser, PHASER)
SETTER(molo, MOLO)
SETTER(distort2, DISTORT2)
SETTER(noisegate, NOISEGATE)
SETTER(compress, COMPRESS)

JNIEXPORT void JNICALL FN(mix_1echo_1setbass)(JNIEnv *env, jobject self, jint value, jfloat delay)
{
	mix.bass = value;
	mix.bassDelay = delay;
}

JNIEXPORT void JNICALL FN(mix_1echo_1setpreamp)(JNIEnv *env, jobject self, jfloat value, jfloat low)
{
	mix.echoPreamp = value;
	mix.echoLow = low;
}
