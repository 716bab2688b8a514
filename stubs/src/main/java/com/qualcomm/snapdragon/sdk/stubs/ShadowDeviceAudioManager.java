/*
 * Stand-in for the device's audio HAL parameters. Robolectric's AudioManager keeps what
 * setParameters("key=value;") is given but answers null from getParameters; this shadow answers
 * "key=value" for each requested key that was set, and "" for none, as the audio HAL does.
 * Registered through robolectric.properties (shadows=...) in the modules that need it.
 */
package com.qualcomm.snapdragon.sdk.stubs;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

@Implements(AudioManager.class)
public class ShadowDeviceAudioManager extends ShadowAudioManager {

    @Implementation
    @Override
    protected String getParameters(String keys) {
        List<String> pairs = new ArrayList<String>();
        for (String key : keys.split(";")) {
            String value = getParameter(key);
            if (value != null) {
                pairs.add(key + "=" + value);
            }
        }
        return String.join(";", pairs);
    }
}
