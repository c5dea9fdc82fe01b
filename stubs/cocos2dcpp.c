/*
 * Stand-in for the native library cocos2dcpp (the cocos2d-x engine with the game's C++ code, not part
 * of this project). Each NativeConnector method writes a line to Android's log under tag cocos2dcpp.
 * The first nativeResume calls T3.initAudio(), as the game's native side does once its audio runs.
 */
#include <jni.h>
#include <stdio.h>

static int audioStarted = 0;

static void logLine(JNIEnv *env, const char *line) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_fenbetra_T3_NativeConnector_nativePause(JNIEnv *env, jclass cls) {
	logLine(env, "nativePause");
}

JNIEXPORT void JNICALL Java_com_fenbetra_T3_NativeConnector_nativeResume(JNIEnv *env, jclass cls) {
	logLine(env, "nativeResume");
	if (!audioStarted) {
		audioStarted = 1;
		jclass t3 = (*env)->FindClass(env, "com/fenbetra/T3/T3");
		(*env)->CallStaticVoidMethod(env, t3, (*env)->GetStaticMethodID(env, t3, "initAudio", "()V"));
	}
}

JNIEXPORT void JNICALL Java_com_fenbetra_T3_NativeConnector_payCallback(JNIEnv *env, jclass cls,
		jstring payCode, jboolean isSuccess) {
	const char *code = (*env)->GetStringUTFChars(env, payCode, NULL);
	char line[256];
	snprintf(line, sizeof line, "payCallback %s %s", code, isSuccess ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, payCode, code);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_fenbetra_T3_NativeConnector_openVoice(JNIEnv *env, jclass cls, jboolean isOn) {
	logLine(env, isOn ? "openVoice true" : "openVoice false");
}
