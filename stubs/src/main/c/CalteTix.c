/*
 * Stand-in for the cloud player's native library CalteTix (com.cloud.cyber.jni.CyberNative), which
 * is not here. It is a renderer's stand-in: no cloud session, no stream, no decoding. It has only
 * the natives that the player (com.caltetix.PlayerActivity) calls: init and the decoder load
 * succeed; Control takes the terminal's JSON commands ({"scene_code", "content_code", "ext_info"}):
 * "Cloud_StartApp" starts the game named in ext_info and reports it playing through cyberStatus,
 * "Confirm" of the exit prompt ends it through appExit. The remote's keys (onRCToCloud) and the
 * keyboard's (onKeyToCloud) are kept, readable through com.cloud.cyber.jni.CalteTixKeys; the
 * remote's Back during play sends the exit prompt (cyberTextMsg, scene 0x5001 "Rc_Back"), which
 * the player shows as its "leave the game?" dialog.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define RC_BACK 41

static int playing;
static char game[64];
static char keys[4096];

/* The string value of the JSON field, copied into out; 0 when the field is not there. */
static int field(const char *json, const char *name, char *out, size_t size)
{
    char quoted[64];
    const char *p;
    size_t n = 0;
    snprintf(quoted, sizeof quoted, "\"%s\"", name);
    p = strstr(json, quoted);
    if (p == NULL) {
        return 0;
    }
    p += strlen(quoted);
    while (*p == ' ' || *p == ':') {
        p++;
    }
    if (*p++ != '"') {
        return 0;
    }
    while (*p && *p != '"' && n + 1 < size) {
        out[n++] = *p++;
    }
    out[n] = 0;
    return 1;
}

static void keep(const char *key)
{
    if (strlen(keys) + strlen(key) + 2 < sizeof keys) {
        strcat(keys, key);
        strcat(keys, "\n");
    }
}

/* The player's CyberNative method to call back: cyberStatus(int), cyberTextMsg(String) or appExit(int, String). */
static jmethodID callback(JNIEnv *env, jobject thiz, const char *name, const char *sig)
{
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), name, sig);
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_cloud_cyber_jni_CyberNative_##name

NATIVE(void, cyberInit)(JNIEnv *env, jobject thiz)
{
    playing = 0;
    game[0] = 0;
    keys[0] = 0;
}

NATIVE(jstring, getCloudLibVersion)(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stand-in");
}

/* Any decoder "loads": nothing is decoded. */
NATIVE(jint, cyberNativeLoadDecoder)(JNIEnv *env, jobject thiz, jstring name, jstring path, jint width, jint height)
{
    return 1;
}

NATIVE(void, cyberNativeInit)(JNIEnv *env, jobject thiz, jobject activity, jobject view)
{
}

NATIVE(void, setDecoderStreamType)(JNIEnv *env, jobject thiz, jint type)
{
}

/* Surface and GL events: nothing is drawn. */
NATIVE(void, cyberNativeMainThreadCalled)(JNIEnv *env, jobject thiz, jint what, jint arg)
{
}

/* 0 when the command is read, 1 when it is no command. */
NATIVE(jint, Control)(JNIEnv *env, jobject thiz, jstring params)
{
    char scene[32], content[64], ext[64];
    const char *json = (*env)->GetStringUTFChars(env, params, NULL);
    int read = field(json, "scene_code", scene, sizeof scene) && field(json, "content_code", content, sizeof content);
    if (!field(json, "ext_info", ext, sizeof ext)) {
        ext[0] = 0;
    }
    (*env)->ReleaseStringUTFChars(env, params, json);
    if (!read) {
        return 1;
    }
    if (strcmp(content, "Cloud_StartApp") == 0 && ext[0]) {
        playing = 1;
        snprintf(game, sizeof game, "%s", ext);
        (*env)->CallVoidMethod(env, thiz, callback(env, thiz, "cyberStatus", "(I)V"), 1);
    } else if (strcmp(content, "Confirm") == 0 && playing) {
        playing = 0;
        (*env)->CallVoidMethod(env, thiz, callback(env, thiz, "appExit", "(ILjava/lang/String;)V"), 0,
                               (*env)->NewStringUTF(env, game));
    }
    return 0;
}

NATIVE(void, onRCToCloud)(JNIEnv *env, jobject thiz, jint code, jint down)
{
    char key[32];
    snprintf(key, sizeof key, "rc:%d:%d", code, down);
    keep(key);
    if (playing && code == RC_BACK && down) {
        (*env)->CallVoidMethod(env, thiz, callback(env, thiz, "cyberTextMsg", "(Ljava/lang/String;)V"),
                               (*env)->NewStringUTF(env, "{\"scene_code\":\"0x5001\",\"content_code\":\"Rc_Back\","
                                                    "\"prompt_code\":\"\",\"action\":\"Press\",\"ext_info\":\"0x3001\"}"));
    }
}

/* Called as (device id, key code, down). */
NATIVE(void, onKeyToCloud)(JNIEnv *env, jobject thiz, jint device, jint code, jint down)
{
    char key[48];
    snprintf(key, sizeof key, "key:%d:%d:%d", device, code, down);
    keep(key);
}

NATIVE(void, calteTixStop)(JNIEnv *env, jobject thiz)
{
    playing = 0;
}

NATIVE(void, calteTixFinal)(JNIEnv *env, jobject thiz)
{
}

NATIVE(void, cyberNativeUnInit)(JNIEnv *env, jobject thiz)
{
}

/* The keys received since the player's last init, one a line. */
JNIEXPORT jstring JNICALL Java_com_cloud_cyber_jni_CalteTixKeys_received(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, keys);
}
