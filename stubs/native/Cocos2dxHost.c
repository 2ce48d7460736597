/*
 * Stand-in for a Cocos2d-x game's native library: the JNI side of the IGAW SSP Cocos2d-x plugin.
 * Each callback the plugin's Java bridge makes into the game is reported through
 * android.util.Log.i("Cocos2dxHost", name + "\t" + args joined by "\t"), nothing more.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void report(JNIEnv *env, const char *msg)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i;
	if (log == NULL)
		return;
	i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	if (i == NULL)
		return;
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Cocos2dxHost"),
			(*env)->NewStringUTF(env, msg));
}

static void report_code_msg(JNIEnv *env, const char *name, jint code, jstring msg)
{
	char buf[512];
	const char *m = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
	snprintf(buf, sizeof buf, "%s\t%d\t%s", name, (int) code, m ? m : "null");
	if (m)
		(*env)->ReleaseStringUTFChars(env, msg, m);
	report(env, buf);
}

#define BANNER(f) Java_com_igaworks_ssp_plugin_cocos2dx_IgawSSPCocos2dxBanner_##f
#define INTER(f) Java_com_igaworks_ssp_plugin_cocos2dx_IgawSSPCocos2dxInterstitial_##f
#define VIDEO(f) Java_com_igaworks_ssp_plugin_cocos2dx_IgawSSPCocos2dxRewardVideo_##f

JNIEXPORT void JNICALL BANNER(OnBannerAdReceiveSuccess)(JNIEnv *env, jclass c)
{
	report(env, "OnBannerAdReceiveSuccess");
}

JNIEXPORT void JNICALL BANNER(OnBannerAdReceiveFailed)(JNIEnv *env, jclass c, jint code, jstring msg)
{
	report_code_msg(env, "OnBannerAdReceiveFailed", code, msg);
}

JNIEXPORT void JNICALL INTER(OnInterstitialLoaded)(JNIEnv *env, jclass c)
{
	report(env, "OnInterstitialLoaded");
}

JNIEXPORT void JNICALL INTER(OnInterstitialClosed)(JNIEnv *env, jclass c, jint code)
{
	char buf[64];
	snprintf(buf, sizeof buf, "OnInterstitialClosed\t%d", (int) code);
	report(env, buf);
}

JNIEXPORT void JNICALL INTER(OnInterstitialOpenFailed)(JNIEnv *env, jclass c, jint code, jstring msg)
{
	report_code_msg(env, "OnInterstitialOpenFailed", code, msg);
}

JNIEXPORT void JNICALL INTER(OnInterstitialOpened)(JNIEnv *env, jclass c)
{
	report(env, "OnInterstitialOpened");
}

JNIEXPORT void JNICALL INTER(OnInterstitialReceiveFailed)(JNIEnv *env, jclass c, jint code, jstring msg)
{
	report_code_msg(env, "OnInterstitialReceiveFailed", code, msg);
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoAdLoaded)(JNIEnv *env, jclass c)
{
	report(env, "OnRewardVideoAdLoaded");
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoAdClosed)(JNIEnv *env, jclass c)
{
	report(env, "OnRewardVideoAdClosed");
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoAdOpenFalied)(JNIEnv *env, jclass c)
{
	report(env, "OnRewardVideoAdOpenFalied");
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoAdOpened)(JNIEnv *env, jclass c)
{
	report(env, "OnRewardVideoAdOpened");
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoAdLoadFailed)(JNIEnv *env, jclass c, jint code, jstring msg)
{
	report_code_msg(env, "OnRewardVideoAdLoadFailed", code, msg);
}

JNIEXPORT void JNICALL VIDEO(OnAdMobVideoCompleted)(JNIEnv *env, jclass c, jint amount)
{
	char buf[64];
	snprintf(buf, sizeof buf, "OnAdMobVideoCompleted\t%d", (int) amount);
	report(env, buf);
}

JNIEXPORT void JNICALL VIDEO(OnMintegralVideoCompleted)(JNIEnv *env, jclass c, jfloat amount)
{
	char buf[64];
	snprintf(buf, sizeof buf, "OnMintegralVideoCompleted\t%g", (double) amount);
	report(env, buf);
}

JNIEXPORT void JNICALL VIDEO(OnRewardVideoPlayCompleted)(JNIEnv *env, jclass c, jlong amount, jstring unit)
{
	char buf[512];
	const char *u = unit ? (*env)->GetStringUTFChars(env, unit, NULL) : NULL;
	snprintf(buf, sizeof buf, "OnRewardVideoPlayCompleted\t%lld\t%s", (long long) amount, u ? u : "null");
	if (u)
		(*env)->ReleaseStringUTFChars(env, unit, u);
	report(env, buf);
}

JNIEXPORT void JNICALL VIDEO(OnUnityAdsVideoCompleted)(JNIEnv *env, jclass c)
{
	report(env, "OnUnityAdsVideoCompleted");
}
