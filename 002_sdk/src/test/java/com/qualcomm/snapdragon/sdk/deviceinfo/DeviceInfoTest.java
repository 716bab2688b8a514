/*
 * Robolectric tests of DeviceInfo's detection and feature checks. Each condition is set up through
 * the shadowed environment: a file under the system root, overridden system properties, config
 * files under /etc, or a resolvable service intent. Each test checks the answer both before and
 * after the condition is supplied, and removes any file it creates so that later checks see the
 * default again.
 */
package com.qualcomm.snapdragon.sdk.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void snapdragonIsDetectedFromTheAdrenoEglLibrary() throws IOException {
        // Only this library file is set up, and the test expects detection at low confidence from
        // it alone.
        File egl = new File(Environment.getRootDirectory(), "lib/egl/libGLESv2_adreno200.so");
        egl.getParentFile().mkdirs();
        assertTrue(egl.createNewFile());
        try {
            assertTrue(DeviceInfo.isSnapdragon());
            Bundle info = DeviceInfo.getDeviceInfo();
            assertTrue(info.getBoolean(DeviceInfo.KEY_SNAPDRAGON_DETECTED));
            assertEquals(DeviceInfo.VALUE_LOW_CONFIDENCE, info.getInt(DeviceInfo.KEY_SNAPDRAGON_DETECTED_CONFIDENCE));
        } finally {
            egl.delete();
        }
        // Once the file is gone, both the direct check and the info bundle report no detection.
        assertFalse(DeviceInfo.isSnapdragon());
        assertFalse(DeviceInfo.getDeviceInfo().getBoolean(DeviceInfo.KEY_SNAPDRAGON_DETECTED));
    }

    @Test
    public void fluenceAndSurroundSoundRecordingFollowTheFluenceProperties() {
        assertFalse(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_FLUENCE, context));
        assertFalse(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_SURROUND_SOUND_RECORDING, context));

        // One value of the type property turns on both features.
        ShadowSystemProperties.override("ro.qc.sdk.audio.fluencetype", "FluencePro");
        assertTrue(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_FLUENCE, context));
        assertTrue(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_SURROUND_SOUND_RECORDING, context));
        // The check must not leave a recording file in the app's files directory.
        assertFalse(new File(context.getFilesDir(), "snapdragon.wav").exists());

        ShadowSystemProperties.override("ro.qc.sdk.audio.fluencetype", "none");
        // With the type property set to none, the mode property alone still reports the feature.
        ShadowSystemProperties.override("persist.audio.fluence.mode", "endfire");
        assertTrue(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_FLUENCE, context));
    }

    @Test
    public void indoorPositioningFallsBackToIzatConfWhenGpsConfLacksTheKey() throws IOException {
        File gps = new File("/etc/gps.conf");
        File izat = new File("/etc/izat.conf");
        // These are real absolute paths, so an existing file means the test cannot control the
        // answer.
        if (gps.exists() || izat.exists()) {
            // A real device configuration is present: only check that the answer comes back.
            DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_INDOOR_POSITIONING, context);
            return;
        }
        assertFalse(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_INDOOR_POSITIONING, context));
        try {
            write(gps, "CAPABILITIES=0x37\n");
            // gps.conf has no QUIPC_ENABLED key, so the answer comes from izat.conf, whose value 1
            // gives true.
            write(izat, "QUIPC_ENABLED=1\n");
            assertTrue(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_INDOOR_POSITIONING, context));
            // Once gps.conf carries the key, its 0 wins over the 1 in izat.conf.
            write(gps, "QUIPC_ENABLED=0\n");
            assertFalse(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_INDOOR_POSITIONING, context));
        } finally {
            gps.delete();
            izat.delete();
        }
    }

    @Test
    public void lowPowerGeofenceNeedsTheLocationService() {
        assertFalse(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_LOW_POWER_GEOFENCE, context));
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.qualcomm.services.location";
        // Registering a resolve info for the action makes the service intent resolvable, which
        // turns the answer to true.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("com.qualcomm.services.location"), service);
        assertTrue(DeviceInfo.isFeatureSupported(DeviceInfo.Features.FEATURE_LOW_POWER_GEOFENCE, context));
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
