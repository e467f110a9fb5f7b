/* Stand-in of the app's native library "main" (KeyManager.getKey): the real one holds a hidden key, which is
   not made here. getKey answers null, so decryption yields "" and the push login is skipped, as the app does
   when it has no key. Built by the pom into target/native/libmain.so. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_melvadex_innisfreeapp_manager_KeyManager_getKey(JNIEnv *env, jclass cls) {
    return NULL;
}
