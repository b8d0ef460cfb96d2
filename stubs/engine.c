/*
 * Stand-in for the wallpaper's engine library (a renderer that cannot be had here).
 * It implements com.renrovik.nativeui.XModGLWindow's native methods plainly: it keeps each
 * window's state (size, density, paused, offsets, frames drawn, touches) and reports each step
 * through android.util.Log (on a phone, logcat). It draws nothing. stubs.EngineLibrary.window
 * hands a window's state to the tests.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define MAX_WINDOWS 256

typedef struct {
    int alive, width, height, paused, frames, touches, licensed;
    float density, xOffset, yOffset, ratio;
} Window;

static Window windows[MAX_WINDOWS];
static int windowCount = 0;

static void report(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "EngineLibrary"),
                                (*env)->NewStringUTF(env, message));
}

static Window *window(jlong reference) {
    return reference > 0 && reference <= windowCount ? &windows[reference - 1] : NULL;
}

JNIEXPORT jlong JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnCreate(JNIEnv *env, jobject self, jobject context) {
    char message[128];
    if (windowCount == MAX_WINDOWS) return 0;
    Window *w = &windows[windowCount++];
    memset(w, 0, sizeof *w);
    w->alive = 1;
    w->ratio = -1;
    jclass app = (*env)->FindClass(env, "com/renrovik/core/App");
    w->licensed = (*env)->GetStaticBooleanField(env, app, (*env)->GetStaticFieldID(env, app, "licensed", "Z"));
    snprintf(message, sizeof message, "window %d created, %s", windowCount, w->licensed ? "licensed" : "unlicensed");
    report(env, message);
    return windowCount;
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnDestroy(JNIEnv *env, jobject self, jlong reference) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    w->alive = 0;
    snprintf(message, sizeof message, "window %ld destroyed after %d frames", (long) reference, w->frames);
    report(env, message);
}

/* Loads the custom painting that the settings saved, as the real library does on each resize. */
static void loadPainting(JNIEnv *env, Window *w) {
    char message[128];
    jclass holder = (*env)->FindClass(env, "com/renrovik/core/XModPreferences");
    jobject prefs = (*env)->GetStaticObjectField(env, holder,
        (*env)->GetStaticFieldID(env, holder, "preferences", "Landroid/content/SharedPreferences;"));
    if (!prefs) return;
    jclass type = (*env)->FindClass(env, "android/content/SharedPreferences");
    jstring painting = (*env)->CallObjectMethod(env, prefs,
        (*env)->GetMethodID(env, type, "getString", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"),
        (*env)->NewStringUTF(env, "painting"), (*env)->NewStringUTF(env, ""));
    if (!painting || (*env)->GetStringLength(env, painting) == 0) return;
    jint orientation = (*env)->CallIntMethod(env, prefs,
        (*env)->GetMethodID(env, type, "getInt", "(Ljava/lang/String;I)I"),
        (*env)->NewStringUTF(env, "painting_orientation"), 0);
    jclass textures = (*env)->FindClass(env, "com/renrovik/gles/TextureUtils");
    w->ratio = (*env)->CallStaticFloatMethod(env, textures,
        (*env)->GetStaticMethodID(env, textures, "dno_loadCustomBackgroundTexture", "(III)F"),
        w->width, w->height, orientation);
    snprintf(message, sizeof message, "custom painting loaded at %d degrees, ratio %.3f", orientation, w->ratio);
    report(env, message);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnResize(JNIEnv *env, jobject self, jlong reference, jint width, jint height, jfloat density) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    w->width = width;
    w->height = height;
    w->density = density;
    snprintf(message, sizeof message, "window %ld resized to %dx%d at density %.2f", (long) reference, width, height, density);
    report(env, message);
    loadPainting(env, w);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnRender(JNIEnv *env, jobject self, jlong reference) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    if (++w->frames == 1) {
        snprintf(message, sizeof message, "window %ld drew its first frame", (long) reference);
        report(env, message);
    }
}

static void setPaused(JNIEnv *env, jlong reference, int paused) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    w->paused = paused;
    snprintf(message, sizeof message, "window %ld %s, %d frames drawn", (long) reference, paused ? "paused" : "resumed", w->frames);
    report(env, message);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnPause(JNIEnv *env, jobject self, jlong reference) {
    setPaused(env, reference, 1);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnResume(JNIEnv *env, jobject self, jlong reference) {
    setPaused(env, reference, 0);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnWallpaperOffsetsChanged(JNIEnv *env, jobject self, jlong reference,
        jfloat xOffset, jfloat yOffset, jfloat xOffsetStep, jfloat yOffsetStep, jint xPixelOffset, jint yPixelOffset) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    w->xOffset = xOffset;
    w->yOffset = yOffset;
    snprintf(message, sizeof message, "window %ld offsets %.2f, %.2f", (long) reference, xOffset, yOffset);
    report(env, message);
}

JNIEXPORT void JNICALL Java_com_renrovik_nativeui_XModGLWindow_nativeOnTouch(JNIEnv *env, jobject self, jlong reference, jint action, jfloat x, jfloat y) {
    char message[128];
    Window *w = window(reference);
    if (!w) return;
    w->touches++;
    snprintf(message, sizeof message, "window %ld touch %d at %.0f, %.0f", (long) reference, action, x, y);
    report(env, message);
}

JNIEXPORT jfloatArray JNICALL Java_stubs_EngineLibrary_window(JNIEnv *env, jclass type, jlong reference) {
    Window *w = window(reference);
    if (!w) return NULL;
    jfloat state[] = { w->alive, w->width, w->height, w->density, w->paused, w->frames, w->touches,
                       w->xOffset, w->yOffset, w->licensed, w->ratio };
    jfloatArray result = (*env)->NewFloatArray(env, 11);
    (*env)->SetFloatArrayRegion(env, result, 0, 11, state);
    return result;
}
