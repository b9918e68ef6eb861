/*
 * Stand-in for the SDK's native positioning core (libserver), which
 * es.zaltaren.sdk.v1.provider.inphone.NativeCore loads; the real engine can't be had here. It
 * takes the building files, graphs and sensor messages the SDK sends and computes no indoor
 * position from them: it never calls receiveProtobufPose, so locations come from the SDK's other
 * providers (GPS). Routes are computed by the SDK's own graph search, so shortestPath and
 * calculateIndications answer with an empty list.
 * Built by the pom (antrun, gcc) into target/native, which is the tests' java.library.path.
 */
#include <jni.h>

static jboolean loaded = JNI_FALSE;
static jlong messages = 0;

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_sendProtobufMessage(JNIEnv *env, jobject self, jbyteArray bytes) {
    if (loaded)
        messages++;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_load(JNIEnv *env, jobject self, jstring baseDirectory, jobjectArray buildingFilenames, jchar useMotionDetector) {
    loaded = JNI_TRUE;
    messages = 0;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_loadGraph(JNIEnv *env, jobject self, jstring buildingIdentifier, jstring graphJson) {
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_stop(JNIEnv *env, jobject self) {
    loaded = JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_getRtlsVersion(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jstring JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_calculateIndications(JNIEnv *env, jobject self, jstring buildingId, jstring route) {
    return (*env)->NewStringUTF(env, "[]");
}

JNIEXPORT jstring JNICALL Java_es_zaltaren_sdk_v1_provider_inphone_NativeCore_shortestPath(JNIEnv *env, jobject self, jint startFloorId, jfloat startX, jfloat startY, jint endFloorId, jfloat endX, jfloat endY, jstring graphFormat) {
    return (*env)->NewStringUTF(env, "[]");
}
