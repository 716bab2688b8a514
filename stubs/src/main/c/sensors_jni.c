/*
 * Stand-in for the device's sensor-hub library libsensors_jni, which only a Snapdragon device
 * ships. It implements SscManager's native methods as a hub with every feature present: the
 * initialization and each enable or disable request succeed (0). The hub keeps which features
 * are on (an initialization starts with none), which SensorHub.isEnabled tells. The events that
 * the hub would send are played by the caller through SscManager's notify methods.
 */
#include <jni.h>
#include <string.h>

/* Indexed as SensorHub's constants: CMC, AMD, FACING, GESTURES, RMD, TAP, TILT. */
static jboolean enabled[7];

#define SSC_REQUEST(name, statement) \
    JNIEXPORT jint JNICALL Java_com_qualcomm_snapdragon_sdk_sensors_SscManager_##name(JNIEnv *env, jclass cls) \
    { \
        (void) env; \
        (void) cls; \
        statement; \
        return 0; \
    }

#define SSC_FEATURE(feature, index) \
    SSC_REQUEST(sendEnable##feature##Req, enabled[index] = JNI_TRUE) \
    SSC_REQUEST(sendDisable##feature##Req, enabled[index] = JNI_FALSE)

SSC_REQUEST(initializeNativeLibrary, memset(enabled, 0, sizeof(enabled)))
SSC_FEATURE(Cmc, 0)
SSC_FEATURE(Amd, 1)
SSC_FEATURE(Facing, 2)
SSC_FEATURE(Gestures, 3)
SSC_FEATURE(Rmd, 4)
SSC_FEATURE(Tap, 5)
SSC_FEATURE(Tilt, 6)

JNIEXPORT jboolean JNICALL Java_com_qualcomm_snapdragon_sdk_stubs_SensorHub_isEnabled(JNIEnv *env, jclass cls, jint feature)
{
    (void) env;
    (void) cls;
    return enabled[feature];
}
