/*
 * Stand-in for the game hall's native library jni_tool (util/JNITool), which is not here: it
 * hands AESSecretUtil keys and IVs of this stand-in's own, 16 bytes each as AES-128 and CBC need.
 * They match no key of the app's: data encrypted with them is readable only by this stand-in's
 * runs.
 */
#include <jni.h>

#define KEY(name, value) \
    JNIEXPORT jstring JNICALL Java_com_talrario_gamehalltv_util_JNITool_##name(JNIEnv *env, jclass cls) \
    { return (*env)->NewStringUTF(env, value); }

KEY(getBitmapCode, "standin-key-0001")
KEY(getBitmapIvCode, "standin-iv-00001")
KEY(getH5BitmapCode, "standin-key-0002")
KEY(getH5BitmapIvCode, "standin-iv-00002")
KEY(getiMiBitmapCode, "standin-key-0003")
KEY(getMiBitmapIvCode, "standin-iv-00003")
