/*
 * Stand-in for the native library (libJ3D) of Java 3D 1.3.1, which no registry serves for this
 * machine. Java 3D loads it when its VirtualUniverse class first loads (as TransformGroup.setTransform
 * does). It answers the calls made then, so scene graphs can be built and read; nothing renders.
 * Built into target/native by pom.xml; the tests run with it on java.library.path.
 */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_javax_media_j3d_MasterControl_getAWT(JNIEnv *env, jobject mc)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_javax_media_j3d_MasterControl_initializeJ3D(JNIEnv *env, jobject mc,
    jboolean disableXinerama)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_javax_media_j3d_MasterControl_getNumberOfProcessor(JNIEnv *env, jobject mc)
{
    return 1;
}

JNIEXPORT void JNICALL Java_javax_media_j3d_MasterControl_setThreadConcurrency(JNIEnv *env, jobject mc,
    jint concurrency)
{
}

JNIEXPORT jint JNICALL Java_javax_media_j3d_MasterControl_getThreadConcurrency(JNIEnv *env, jobject mc)
{
    return 1;
}

JNIEXPORT jint JNICALL Java_javax_media_j3d_MasterControl_getMaximumLights(JNIEnv *env, jobject mc)
{
    return 8;
}
