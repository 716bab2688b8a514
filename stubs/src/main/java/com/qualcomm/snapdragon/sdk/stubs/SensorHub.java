/*
 * The test side of the sensor-hub stand-in (libsensors_jni, stubs/src/main/c/sensors_jni.c): asks
 * the hub which features it has on, as a device's hub would know. The library is the one that
 * SscManager loads. Test and example class path only.
 */
package com.qualcomm.snapdragon.sdk.stubs;

public final class SensorHub {

    public static final int CMC = 0;
    public static final int AMD = 1;
    public static final int FACING = 2;
    public static final int GESTURES = 3;
    public static final int RMD = 4;
    public static final int TAP = 5;
    public static final int TILT = 6;

    static {
        System.loadLibrary("sensors_jni");
    }

    private SensorHub() {
    }

    /** Whether the hub has the feature on: its last request was an enable since initialization. */
    public static native boolean isEnabled(int feature);
}
