/*
 * Stand-in for the client's native signing library (not available here). signData answers the MD5
 * digest, in hex, of the app's package name; encrySignData answers that digest cut to the length
 * asked. The digest itself is computed by java.security.MessageDigest.
 */
#include <jni.h>
#include <stdio.h>

static int sign_hex(JNIEnv *env, jobject activity, char *hex)
{
    jclass cls = (*env)->GetObjectClass(env, activity);
    jstring name = (jstring)(*env)->CallObjectMethod(env, activity,
        (*env)->GetMethodID(env, cls, "getPackageName", "()Ljava/lang/String;"));
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (jbyteArray)(*env)->CallObjectMethod(env, name,
        (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B"),
        (*env)->NewStringUTF(env, "UTF-8"));
    jclass mdClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject md = (*env)->CallStaticObjectMethod(env, mdClass,
        (*env)->GetStaticMethodID(env, mdClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
        (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env))
        return -1;
    jbyteArray digest = (jbyteArray)(*env)->CallObjectMethod(env, md,
        (*env)->GetMethodID(env, mdClass, "digest", "([B)[B"), bytes);
    jsize length = (*env)->GetArrayLength(env, digest);
    jbyte *data = (*env)->GetByteArrayElements(env, digest, NULL);
    for (jsize i = 0; i < length; i++)
        sprintf(hex + 2 * i, "%02x", (unsigned char)data[i]);
    (*env)->ReleaseByteArrayElements(env, digest, data, JNI_ABORT);
    return 2 * length;
}

JNIEXPORT jstring JNICALL
Java_com_Gartetia_PrjAClient_GameActivityNoAnySDK_signData(JNIEnv *env, jobject thiz)
{
    char hex[129] = "";
    if (sign_hex(env, thiz, hex) < 0)
        return NULL;
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL
Java_com_Gartetia_PrjAClient_GameActivityNoAnySDK_encrySignData(JNIEnv *env, jobject thiz, jint length)
{
    char hex[129] = "";
    int full = sign_hex(env, thiz, hex);
    if (full < 0)
        return NULL;
    if (length < 0)
        length = 0;
    if (length < full)
        hex[length] = '\0';
    return (*env)->NewStringUTF(env, hex);
}
