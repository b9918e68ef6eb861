/*
 * Stand-in for the SDK's native dead-reckoning library (libandroidPodometro), which
 * es.zaltaren.sdk.v1.nat.NativePedometer loads; the real library can't be had here. It keeps what
 * the Java side gives it (the server pose, the motion mode, the engines created) and answers with
 * a device at rest: no steps, no height change, and the rotation of the given heading.
 * Built by the pom (antrun, gcc) into target/native, which is the tests' java.library.path.
 */
#include <jni.h>
#include <math.h>

static jboolean initialized = JNI_FALSE;
static jboolean running = JNI_FALSE;
static jlong engines = 0;
static jchar motionMode = 0;
static jfloat pose[3];

static jfloatArray floats(JNIEnv *env, const jfloat *values, jsize count) {
    jfloatArray array = (*env)->NewFloatArray(env, count);
    (*env)->SetFloatArrayRegion(env, array, 0, count, values);
    return array;
}

JNIEXPORT jboolean JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_isInitialized(JNIEnv *env, jobject self) {
    return initialized;
}

JNIEXPORT jlong JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_newPedometer__Z(JNIEnv *env, jobject self, jboolean auxiliar) {
    initialized = JNI_TRUE;
    return ++engines;
}

JNIEXPORT jlong JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_newPedometer__ZC(JNIEnv *env, jobject self, jboolean auxiliar, jchar modo) {
    motionMode = modo;
    initialized = JNI_TRUE;
    return ++engines;
}

JNIEXPORT jlong JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_newAltimeter(JNIEnv *env, jobject self) {
    return ++engines;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendAcc(JNIEnv *env, jobject self, jfloatArray accel, jfloat timestamp) {
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendGyro(JNIEnv *env, jobject self, jfloatArray gyro, jfloat timestamp) {
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendMagneticField(JNIEnv *env, jobject self, jfloatArray field, jint movimiento, jfloat timestamp) {
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_sendPressure(JNIEnv *env, jobject self, jlong timestamp, jfloat pressure, jfloat altitude) {
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_initDeadReckoning(JNIEnv *env, jobject self) {
    running = JNI_TRUE;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_stopDeadReckoning(JNIEnv *env, jobject self) {
    running = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_setServerPose(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat phi) {
    pose[0] = x;
    pose[1] = y;
    pose[2] = phi;
}

/* distance, speed, cadence, average speed, heading, moving, two reserved values, vector x, y, z */
JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getData(JNIEnv *env, jobject self) {
    jfloat data[11] = {0};
    data[4] = pose[2];
    return floats(env, data, 11);
}

JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getDataAltimeter(JNIEnv *env, jobject self) {
    jfloat data[4] = {0};
    return floats(env, data, 4);
}

/* the 3x3 rotation about the vertical axis by phi radians, row by row */
JNIEXPORT jfloatArray JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_getRotationMatrix(JNIEnv *env, jobject self, jfloat phi) {
    jfloat c = cosf(phi), s = sinf(phi);
    jfloat matrix[9] = {c, -s, 0, s, c, 0, 0, 0, 1};
    return floats(env, matrix, 9);
}

JNIEXPORT void JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_setMotionMode(JNIEnv *env, jobject self, jchar modo) {
    motionMode = modo;
}

JNIEXPORT jboolean JNICALL Java_es_zaltaren_sdk_v1_nat_NativePedometer_isPhoneInHand(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}
