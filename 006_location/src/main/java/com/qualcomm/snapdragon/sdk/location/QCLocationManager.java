package com.qualcomm.snapdragon.sdk.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *<b>DESCRIPTION</b>: QCLocationManager discovers Qualcomm location framework 
 *specific capabilities of the platform.
 */
public class QCLocationManager {

    /*
     * The class enables/disables verbose logging for this file using the flag VERBOSE 
     */

    private static String TAG = QCLocationManager.class.getSimpleName();
    private static final boolean VERBOSE = true;

    /**
     * Supported Feature Bit constant for precise indoor positioning.
     */
    public final static int FEATURE_BIT_PRECISE_INDOOR_POSITIONING = 0x01;

    /**
     * Supported Feature Bit constant for position mode optimization to meet geofence requirements.
     */
    public final static int FEATURE_BIT_OPTIMAL_GEOFENCING = 0x02;

    /**
     * Supported Feature Bit constant for position mode optimization for a given 
     * accuracy/energy request.
     */
    public final static int FEATURE_BIT_OPTIMAL_CRITERIA_POSITIONING = 0x04;


    /**
     * configuration file of gps.conf
     */
    private static final String CONF_FILE = "/etc/gps.conf";

    private final int mFeatures;

    /**
     * Return the features supported by the system.
     *
     * @return int a bit mask of FEATURE_BIT_*
     */
    public int getFeaturesSupported() {
        // The mask is computed once in the constructor and never refreshed.
        return mFeatures;
    }

    /**
     * Detect feature capabilities based on the QUIPC_ENABLED and 
     * CAPABILITIES properties in /etc/gps.conf and on the availability
     * of the location service.
     * @param context The Context of this application.
     */
    public QCLocationManager(Context context) {

        // Bits are collected in a local variable because mFeatures is final and must be assigned
        // exactly once.
        int features = 0;

        // Detect QuIPC indoor and CRITERIA
        try {
            File gps_conf_file = new File(CONF_FILE);
            FileInputStream stream = new FileInputStream(gps_conf_file);
            Properties properties = new Properties();
            properties.load(stream);
            stream.close();

            String str = properties.getProperty("QUIPC_ENABLED");
            if (VERBOSE)
                Log.v(TAG, "quipc - " + str);
            // Only a literal "0" turns indoor positioning off. A missing QUIPC_ENABLED key gives
            // null, which is not "0", so the bit is still set.
            if (!"0".equals(str)) {
                features |= FEATURE_BIT_PRECISE_INDOOR_POSITIONING;
            }

            str = properties.getProperty("CAPABILITIES");
            if (VERBOSE)
                Log.v(TAG, "capabilities - " + str);
            // CAPABILITIES is a hex value with a two-character prefix
            if (str != null && (Integer.parseInt(str.substring(2),16) 
                 & 0x20) == 0x20) {
                // For example, "0x37" becomes "37", which parses to 0x37. Since 0x37 & 0x20 =
                // 0x20, the criteria bit is set. A value like "0x17" leaves it clear.
                features |= FEATURE_BIT_OPTIMAL_CRITERIA_POSITIONING;
            }
        } catch (IOException ioe) {
            // If the file cannot be read, neither file-based bit is set. The geofencing check
            // below still runs.
            Log.w(TAG, "Could not open the configuration file " + CONF_FILE);
        } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
            // Indoor detection has already run by this point, so a malformed CAPABILITIES value,
            // such as one too short for its prefix, keeps the indoor bit and drops only the
            // criteria bit.
            Log.w(TAG, "bad form of capabilities in the confiuration file "
                  + CONF_FILE);
        }

        // detect the location service
        PackageManager pm = context.getPackageManager();
        // resolveService returns null when no installed service handles this action. The
        // geofencing bit therefore depends only on that service being present, not on the conf
        // file.
        if (null != pm.resolveService
            (new Intent("com.qualcomm.services.location"),0)) {
            features |= FEATURE_BIT_OPTIMAL_GEOFENCING;
        }

        mFeatures = features;
    }
}
