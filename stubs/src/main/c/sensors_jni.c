/*
 * Stand-in for the device's sensor-hub library libsensors_jni, which only a Snapdragon device
 * ships. It implements SscManager's native methods as a hub with every feature present: the
 * initialization and each enable or disable request succeed (0). The events that the hub would
 * send are played by the caller through SscManager's notify methods.
 */
#include <jni.h>

#define SSC_REQUEST(name) \
    JNIEXPORT jint JNICALL Java_com_qualcomm_snapdragon_sdk_sensors_SscManager_##name(JNIEnv *env, jclass cls) \
    { \
        (void) env; \
        (void) cls; \
        return 0; \
    }

SSC_REQUEST(initializeNativeLibrary)
SSC_REQUEST(sendEnableCmcReq)
SSC_REQUEST(sendDisableCmcReq)
SSC_REQUEST(sendEnableAmdReq)
SSC_REQUEST(sendDisableAmdReq)
SSC_REQUEST(sendEnableFacingReq)
SSC_REQUEST(sendDisableFacingReq)
SSC_REQUEST(sendEnableGesturesReq)
SSC_REQUEST(sendDisableGesturesReq)
SSC_REQUEST(sendEnableRmdReq)
SSC_REQUEST(sendDisableRmdReq)
SSC_REQUEST(sendEnableTapReq)
SSC_REQUEST(sendDisableTapReq)
SSC_REQUEST(sendEnableTiltReq)
SSC_REQUEST(sendDisableTiltReq)
