/*
 * Stand-in for the Omok game engine library (libomok.so). It has no game logic: every native of
 * com.evbevan.common.C, MonoRenderer and MonoGLSurfaceView reports its call through
 * android.util.Log.i("OmokEngine", name + "\t" + args joined by "\t") and returns.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MSG_MAX 8192

static void report(JNIEnv *env, const char *msg)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	if (log == NULL)
		return;
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	if (i == NULL)
		return;
	jstring tag = (*env)->NewStringUTF(env, "OmokEngine");
	jstring text = (*env)->NewStringUTF(env, msg);
	(*env)->CallStaticIntMethod(env, log, i, tag, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, log);
}

static void add(char *msg, const char *part)
{
	size_t n = strlen(msg);
	snprintf(msg + n, MSG_MAX - n, "\t%s", part);
}

static void add_str(JNIEnv *env, char *msg, jstring s)
{
	if (s == NULL) {
		add(msg, "null");
		return;
	}
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	add(msg, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void add_int(char *msg, jint v)
{
	char b[32];
	snprintf(b, sizeof b, "%d", (int)v);
	add(msg, b);
}

static void add_float(char *msg, jfloat v)
{
	char b[64];
	snprintf(b, sizeof b, "%.1f", (double)v);
	add(msg, b);
}

#define BEGIN(name) char msg[MSG_MAX]; snprintf(msg, MSG_MAX, "%s", name)
#define C_FN(name) JNICALL Java_com_evbevan_common_C_##name

JNIEXPORT void C_FN(sendMobNotification)(JNIEnv *env, jclass c, jstring name, jstring value)
{
	BEGIN("sendMobNotification"); add_str(env, msg, name); add_str(env, msg, value); report(env, msg);
}

JNIEXPORT void C_FN(setKeyEvent)(JNIEnv *env, jclass c, jint keyCode, jint action)
{
	BEGIN("setKeyEvent"); add_int(msg, keyCode); add_int(msg, action); report(env, msg);
}

JNIEXPORT void C_FN(setTitleHeight)(JNIEnv *env, jclass c, jint height)
{
	BEGIN("setTitleHeight"); add_int(msg, height); report(env, msg);
}

JNIEXPORT void C_FN(setAssetManager)(JNIEnv *env, jclass c, jobject am)
{
	BEGIN("setAssetManager"); add(msg, am != NULL ? "non-null" : "null"); report(env, msg);
}

JNIEXPORT void C_FN(SetCachePath)(JNIEnv *env, jclass c, jstring path)
{
	BEGIN("SetCachePath"); add_str(env, msg, path); report(env, msg);
}

JNIEXPORT void C_FN(SetDocumentsPath)(JNIEnv *env, jclass c, jstring path)
{
	BEGIN("SetDocumentsPath"); add_str(env, msg, path); report(env, msg);
}

JNIEXPORT void C_FN(sendEditText)(JNIEnv *env, jclass c, jstring text)
{
	BEGIN("sendEditText"); add_str(env, msg, text); report(env, msg);
}

JNIEXPORT void C_FN(showKeyboard)(JNIEnv *env, jclass c)
{
	BEGIN("showKeyboard"); report(env, msg);
}

JNIEXPORT void C_FN(addFriend)(JNIEnv *env, jclass c, jstring userId, jstring nickname, jstring profileImageUrl,
		jboolean messageBlocked, jboolean supportedDevice)
{
	BEGIN("addFriend"); add_str(env, msg, userId); add_str(env, msg, nickname); add_str(env, msg, profileImageUrl);
	add(msg, messageBlocked ? "true" : "false"); add(msg, supportedDevice ? "true" : "false"); report(env, msg);
}

JNIEXPORT void C_FN(setRefreshFriends)(JNIEnv *env, jclass c)
{
	BEGIN("setRefreshFriends"); report(env, msg);
}

JNIEXPORT void C_FN(setLocalUser)(JNIEnv *env, jclass c, jstring userId, jstring hashedTalkUserId, jstring nickname,
		jstring profileImageUrl)
{
	BEGIN("setLocalUser"); add_str(env, msg, userId); add_str(env, msg, hashedTalkUserId); add_str(env, msg, nickname);
	add_str(env, msg, profileImageUrl); report(env, msg);
}

JNIEXPORT void C_FN(LoginCompleted)(JNIEnv *env, jclass c)
{
	BEGIN("LoginCompleted"); report(env, msg);
}

JNIEXPORT void C_FN(setKakaoLogin)(JNIEnv *env, jclass c, jboolean loggedIn)
{
	BEGIN("setKakaoLogin"); add(msg, loggedIn ? "true" : "false"); report(env, msg);
}

JNIEXPORT void C_FN(iabPurchasedTransaction)(JNIEnv *env, jclass c, jstring message)
{
	BEGIN("iabPurchasedTransaction"); add_str(env, msg, message); report(env, msg);
}

JNIEXPORT void JNICALL Java_com_evbevan_common_MonoRenderer_GLInit(JNIEnv *env, jclass c, jint density, jboolean largeScreen)
{
	BEGIN("GLInit"); add_int(msg, density); add(msg, largeScreen ? "true" : "false"); report(env, msg);
}

JNIEXPORT void JNICALL Java_com_evbevan_common_MonoRenderer_GLRender(JNIEnv *env, jclass c)
{
	BEGIN("GLRender"); report(env, msg);
}

JNIEXPORT void JNICALL Java_com_evbevan_common_MonoRenderer_GLResize(JNIEnv *env, jclass c, jint width, jint height)
{
	BEGIN("GLResize"); add_int(msg, width); add_int(msg, height); report(env, msg);
}

JNIEXPORT void JNICALL Java_com_evbevan_common_MonoGLSurfaceView_setTouchEvent(JNIEnv *env, jclass c, jfloat x, jfloat y,
		jint type, jint id)
{
	BEGIN("setTouchEvent"); add_float(msg, x); add_float(msg, y); add_int(msg, type); add_int(msg, id); report(env, msg);
}
