/*
 * Stand-in for the pay SDK's native core mg20pbase, which is not here. MiguSdk loads it before it
 * reflects on com.zendarel.sdk.apiiner.MiguSdkMain; that class's stand-in (stubs/) does the work
 * and answers unpaid, so this library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
