/*
 * Stand-in for the device camera's vendor parameters class com.qualcomm.camera.QCParameters,
 * which only a Snapdragon device ships: it names the device's ZSL camera parameter keys and lists
 * those field names through getCapabilities().
 * Test and example class path only.
 */
package com.qualcomm.camera;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class QCParameters {

    public static String KEY_ZSL_CAMERA_MODE = "zsl";
    public static String KEY_ZSL_PREFERENCE_KEY = "zsl-preference";
    public static String KEY_NUM_SNAPS_PER_SHUTTER = "num-snaps-per-shutter";

    public QCParameters() {
    }

    public Bundle getCapabilities() {
        Bundle constants = new Bundle();
        constants.putStringArrayList("key_frame_capture_keys", new ArrayList<String>(Arrays.asList(
                "KEY_ZSL_CAMERA_MODE", "KEY_ZSL_PREFERENCE_KEY", "KEY_NUM_SNAPS_PER_SHUTTER")));
        Bundle capabilities = new Bundle();
        capabilities.putBundle("key_constant_field_values", constants);
        return capabilities;
    }
}
