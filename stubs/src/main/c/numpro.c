/*
 * Stand-in for the native library numpro (com.sellelor.NumPro), which is not here: it turns a
 * phone number into the account token that UserInfoSysService and the pay tasks hand on. The
 * stand-in's own token is "NP" followed by each digit moved on by seven; it matches no token of
 * the real library's.
 */
#include <jni.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_sellelor_NumPro_native_1setPhoneNumber(JNIEnv *env, jobject self, jstring number)
{
    char token[64] = "NP";
    const char *digits;
    size_t i, n;

    if (number == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    digits = (*env)->GetStringUTFChars(env, number, NULL);
    n = strlen(digits);
    for (i = 0; i < n && i + 3 < sizeof(token); i++) {
        char c = digits[i];
        token[i + 2] = (c >= '0' && c <= '9') ? (char) ('0' + (c - '0' + 7) % 10) : c;
    }
    token[i + 2] = '\0';
    (*env)->ReleaseStringUTFChars(env, number, digits);
    return (*env)->NewStringUTF(env, token);
}
