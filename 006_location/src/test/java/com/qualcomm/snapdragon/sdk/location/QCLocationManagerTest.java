/*
 * Checks that QCLocationManager.getFeaturesSupported combines two inputs: the QUIPC_ENABLED and
 * CAPABILITIES lines of /etc/gps.conf, and whether the location service intent resolves. Each case
 * writes the file and builds a fresh manager, and the file is deleted at the end.
 */
package com.qualcomm.snapdragon.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class QCLocationManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is an absolute path on the machine running the test. It is written only when absent, so
     * an existing configuration is never overwritten.
     */
    private final File gps = new File("/etc/gps.conf");

    @Test
    public void featuresComeFromGpsConfAndTheLocationService() throws IOException {
        if (gps.exists()) {
            // A real device configuration is present: only check that the answer comes back.
            new QCLocationManager(context).getFeaturesSupported();
            return;
        }
        // No gps.conf: neither file bit.
        assertEquals(0, new QCLocationManager(context).getFeaturesSupported());

        // Registering a service for the location intent makes it resolvable for every case below.
        // In each of them the geofencing bit is expected, even when CAPABILITIES cannot be read.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.qualcomm.services.location";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("com.qualcomm.services.location"), service);
        try {
            write("QUIPC_ENABLED=1\nCAPABILITIES=0x37\n");
            // QUIPC_ENABLED=1 with 0x37 gives all three bits. QUIPC_ENABLED=0 with 0x17 below
            // gives geofencing alone.
            assertEquals(QCLocationManager.FEATURE_BIT_PRECISE_INDOOR_POSITIONING
                    | QCLocationManager.FEATURE_BIT_OPTIMAL_CRITERIA_POSITIONING
                    | QCLocationManager.FEATURE_BIT_OPTIMAL_GEOFENCING,
                    new QCLocationManager(context).getFeaturesSupported());

            write("QUIPC_ENABLED=0\nCAPABILITIES=0x17\n");
            assertEquals(QCLocationManager.FEATURE_BIT_OPTIMAL_GEOFENCING,
                    new QCLocationManager(context).getFeaturesSupported());

            // A malformed CAPABILITIES keeps the indoor bit only.
            write("QUIPC_ENABLED=1\nCAPABILITIES=0xZZ\n");
            assertEquals(QCLocationManager.FEATURE_BIT_PRECISE_INDOOR_POSITIONING
                    | QCLocationManager.FEATURE_BIT_OPTIMAL_GEOFENCING,
                    new QCLocationManager(context).getFeaturesSupported());
            // So does one without its hex prefix.
            write("QUIPC_ENABLED=1\nCAPABILITIES=7\n");
            assertEquals(QCLocationManager.FEATURE_BIT_PRECISE_INDOOR_POSITIONING
                    | QCLocationManager.FEATURE_BIT_OPTIMAL_GEOFENCING,
                    new QCLocationManager(context).getFeaturesSupported());
        } finally {
            gps.delete();
        }
    }

    /**
     * FileWriter without append truncates, so each call replaces the whole file instead of adding
     * lines to it.
     */
    private void write(String text) throws IOException {
        try (FileWriter writer = new FileWriter(gps)) {
            writer.write(text);
        }
    }
}
