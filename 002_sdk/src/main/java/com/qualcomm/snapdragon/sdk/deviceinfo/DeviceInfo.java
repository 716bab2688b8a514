package com.qualcomm.snapdragon.sdk.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.qualcomm.snapdragon.sdk.media.QCAudioCodec;
import com.qualcomm.snapdragon.sdk.media.QCMediaFileFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * This class provides functionality to check for individual Snapdragon features.
 */

public class DeviceInfo {

	/**
	 * Constant used to represent the low level of confidence that the device
	 * is a Snapdragon Device. 
	 */
	public static final int VALUE_LOW_CONFIDENCE = 1;

	/**
	 * Constant used to represent the moderate level of confidence that the device
	 * is a Snapdragon Device. 
	 */
	public static final int VALUE_MODERATE_CONFIDENCE = 2;
	
	/**
	 * Constant used to represent the high level of confidence that the device
	 * is a Snapdragon Device. 
	 */
	public static final int VALUE_HIGH_CONFIDENCE = 3;
	
	/**
	 * Key used to store the results of the snapdragon detection in the bundle
	 * returned by getDeviceInfo. 
	 */
	public static final String KEY_SNAPDRAGON_DETECTED = "SNAPDRAGON_DETECTED";

	/**
	 * Key used to store the confidence of the snapdragon detection in the bundle
	 * returned by getDeviceInfo. 
	 */
	public static final String KEY_SNAPDRAGON_DETECTED_CONFIDENCE = "SNAPDRAGON_DETECTED_CONFIDENCE";

	/**
	 * Enumerates Snapdragon feature offerings that may be tested using the
	 * isFeatureSupported method.
	 */
	public static enum Features { 
		/**
		 * The surround sound recording feature.
		 */
		FEATURE_SURROUND_SOUND_RECORDING,
		/**
		 * The Fluence noise cancellation feature. Fluence
		 * or FluencePro will be returned as true if available.
		 */
		FEATURE_FLUENCE,
		/**
		 * The indoor positioning feature.
		 */
		FEATURE_INDOOR_POSITIONING,
		/**
		 * The low power geo-fence feature.
		 */
		FEATURE_LOW_POWER_GEOFENCE
	};
	
	/**
	 * A tag to identify trace messages.
	 */
	private static final String TAG = "DeviceInfo";
	
	/**
	 * Resolved once at class load from the platform system directory, so the EGL search path
	 * follows the device rather than a fixed prefix.
	 */
	private static final String ROOT_SYSTEM_PATH = Environment.getRootDirectory().getAbsolutePath();
	/**
	 * Absolute path, read directly without the system root prefix; it is checked first and
	 * izat.conf is only read when this file yields no QUIPC_ENABLED value.
	 */
	private static final String ABSOLUTE_PATH_LOCATION_CONF_FILE = "/etc/gps.conf";
	private static final String ABSOLUTE_PATH_LOCATION_ALT_CONF_FILE = "/etc/izat.conf";
	private static final String PACKAGE_NAME_LOCATION_SERVICE = "com.qualcomm.services.location";
	private static final String CLASS_NAME_SYSTEM_PROPERTIES = "android.os.SystemProperties";
	private static final String KEY_FLUENCE_ENABLED = "ro.qc.sdk.audio.fluencetype";
	private static final String KEY_ALT_FLUENCE_ENABLED = "persist.audio.fluence.mode";
	private static final String KEY_INDOOR_POSITIONING_ENABLED = "QUIPC_ENABLED";
	private static final String VALUE_NO_FLUENCE = "none";
	private static final String VALUE_FLUENCE = "fluence";
	private static final String VALUE_FLUENCE_PRO = "fluencepro";
	private static final String VALUE_ENDFIRE = "endfire";
	private static final String VALUE_BROADSIDE = "broadside";
	private static final String RELATIVE_PATH_EGL_DIRECTORY = "/lib/egl/";
	/**
	 * Absolute sysfs directory, searched directly without the system root prefix.
	 */
	private static final String ABSOLUTE_PATH_BUILD_ID_DIRECTORY = "/sys/devices/system/soc/soc0/";
	private static final String FILE_NAME_BUILD_ID = "BUILD_ID";
	/**
	 * Matched as an uppercase substring of each listed file name, so it must stay uppercase or it
	 * can never match.
	 */
	private static final String FILE_NAME_FRAGMENT_ADRENO = "ADRENO200";

	/**
	 * Determines if the device is a Snapdragon Device or not.  
	 * @return <b>true</b> if the device is a Snapdragon
	 * Device or <b>false</b> if it is not.
	 */
	public static boolean isSnapdragon(){
		// Try to find evidence of a Snapdragon Device using two different
		// techniques, return true if successful in finding evidence.
		return isFileFound (ROOT_SYSTEM_PATH + RELATIVE_PATH_EGL_DIRECTORY, FILE_NAME_FRAGMENT_ADRENO) 
		|| isFileFound(ABSOLUTE_PATH_BUILD_ID_DIRECTORY, FILE_NAME_BUILD_ID);
	}
	
	/**
	 * Determines if a Snapdragon feature is supported by the existing code
	 * running on a Snapdragon device.
	 * @param feature Any member of Features may be entered for the feature
	 * to test.
	 * @param context The Context where this method is called.
	 * @return <b>true</b> if the feature is supported or <b>false</b> if
	 * either the feature is not supported or it is not a Snapdragon device.
	 */
	public static boolean isFeatureSupported (Features feature, Context context) {
		
		boolean isSupported = false;
		
		// A null feature throws NullPointerException here, because switching on an enum
		// dereferences it.
		switch (feature) {
			case FEATURE_SURROUND_SOUND_RECORDING:
				isSupported = isSsrEnabled(context);
				break;
			
			case FEATURE_FLUENCE:
				// Fluence Pro is checked first, and the Fluence check only runs when Pro is
				// absent.
				isSupported = isFluenceProEnabled(context) || isFluenceEnabled(context);
				break;
			
			case FEATURE_INDOOR_POSITIONING:
				isSupported = isIndoorPositioningEnabled();
				break;
			
			case FEATURE_LOW_POWER_GEOFENCE:
				isSupported = isLowPowerGeoFenceEnabled(context);
				break;
			
			default:
				break;
		} // switch
		
		return isSupported;
	}

	/**
	 * Any QUIPC_ENABLED value other than the exact string "0" counts as enabled, including an
	 * empty or non-numeric value; a missing key or unreadable files give false.
	 */
	private static boolean isIndoorPositioningEnabled() {

		boolean isEnabled = false;
		try {
			// Try to find gps.conf file indicating Indoor Positioning functionality
			String prop = null;
			File file = new File (ABSOLUTE_PATH_LOCATION_CONF_FILE);
			if (file.canRead()) {
				FileInputStream stream = new FileInputStream(file);
				Properties properties = new Properties();
				properties.load(stream);
				// If load throws, this close is skipped and the IOException handler returns false.
				stream.close();
				// QUIPC_ENABLED property must be non-zero to indicate support 
				prop = properties.getProperty(KEY_INDOOR_POSITIONING_ENABLED);
			} else {
				Log.v (TAG, "Configuration file: " + ABSOLUTE_PATH_LOCATION_CONF_FILE 
						+ " is not readable!");
			}
			
			// Fall back to the alternate conf file if the property was not found
			if (null == prop) {
				// Try to find izat.conf file indicating Indoor Positioning functionality
				file = new File (ABSOLUTE_PATH_LOCATION_ALT_CONF_FILE);
				if (file.canRead()) {
					FileInputStream stream = new FileInputStream(file);
					Properties properties = new Properties();
					properties.load(stream);
					stream.close();
					// QUIPC_ENABLED property must be non-zero to indicate support 
					prop = properties.getProperty(KEY_INDOOR_POSITIONING_ENABLED);
				} else {
					Log.v (TAG, "Configuration file: " + ABSOLUTE_PATH_LOCATION_ALT_CONF_FILE 
							+ " is not readable!");
				}
			}
			
			if (null != prop) {
				// This is an exact string comparison, so values such as "00" or " 0" are treated
				// as enabled.
				isEnabled = !prop.equals("0");
			}
		} catch (IOException e) {
			Log.w (TAG, "Could not open the configuration file " 
					+ ABSOLUTE_PATH_LOCATION_CONF_FILE); 
		} catch (NumberFormatException nfe) {
			Log.w (TAG, "bad form of capabilities in the configuration file " 
					+ ABSOLUTE_PATH_LOCATION_CONF_FILE);
		}
		
		return isEnabled;
	}

	private static boolean isLowPowerGeoFenceEnabled(Context context) {
		
		// Try to find the location service indicating low power geo-fence
		//	functionality
		boolean isEnabled = false;
		PackageManager pm = context.getPackageManager();
		if (null != pm) { 		
			// The package name is used as the Intent action, so the result is true only if some
			// service declares that action.
			ResolveInfo resolveInfo = pm.resolveService(new Intent 
					(PACKAGE_NAME_LOCATION_SERVICE), 0);			
			isEnabled = (null != resolveInfo);
		}			
		return isEnabled;
	}	

	/**
	 * True when the Fluence type property is exactly "fluence" ignoring case, or when the
	 * alternate mode property is "endfire"; any reflection failure yields false.
	 */
	private static boolean isFluenceEnabled(Context context) {
		
		// Try to find Fluence functionality
		boolean isEnabled = false;
		try {
			// First, use the class loader to load the class that contains
			//  the method to get the system properties.
			ClassLoader cl = context.getClassLoader();
			Class systemPropertiesClass = cl.loadClass(CLASS_NAME_SYSTEM_PROPERTIES);
			// Declare the types of parameters that will be used to get the method.
			Class[] paramTypes = new Class[] {String.class};
			Method get = systemPropertiesClass.getMethod("get", paramTypes);
			// Create an Object array to store parameter values.
			Object[] params = new Object[1];
			params[0] = KEY_FLUENCE_ENABLED;
			// Value of the Fluence Key
			String value = ((String)get.invoke(systemPropertiesClass, params));
			// toLowerCase uses the default locale, so the comparison can depend on it.
			if (value.toLowerCase().equals(VALUE_FLUENCE)) {
				isEnabled = true;
			} else {
				// Try an alternate key and check its value.
				params[0] = KEY_ALT_FLUENCE_ENABLED;
				value = ((String)get.invoke(systemPropertiesClass, params));
				isEnabled = value.toLowerCase().equals(VALUE_ENDFIRE);
			}
		} catch (ClassNotFoundException e) {
			Log.w (TAG, "isFluenceEnabled: ClassNotFoundException thrown for class: " 
					+ CLASS_NAME_SYSTEM_PROPERTIES + " with message: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.w (TAG, "isFluenceEnabled: IllegalAccessException thrown while invoking "
					+ "method with message: "+ e.getMessage());
		} catch (Exception e) {
			Log.w (TAG, "isFluenceEnabled: Generic Exception thrown with message: " 
					+ e.getMessage());
		}
		return isEnabled;
	}
	
	/**
	 * Only the primary property is consulted; the alternate mode key plays no part in the Pro
	 * check.
	 */
	private static boolean isFluenceProEnabled(Context context) {
		
		// Try to find Fluence Pro functionality
		boolean isEnabled = false;
		try {
			// First, use the class loader to load the class that contains
			//  the method to get the system properties.
			ClassLoader cl = context.getClassLoader();
			Class systemPropertiesClass = cl.loadClass(CLASS_NAME_SYSTEM_PROPERTIES);
			// Declare the types of parameters that will be used to get the method.
			Class[] paramTypes = new Class[] {String.class};
			Method get = systemPropertiesClass.getMethod("get", paramTypes);
			// Create an Object array to store parameter values.
			Object[] params = new Object[1];
			params[0] = KEY_FLUENCE_ENABLED;
			// Value of the Fluence Key
			String value = ((String)get.invoke(systemPropertiesClass, params));
			if (value.toLowerCase().equals(VALUE_FLUENCE_PRO)) {
				isEnabled = true;
			}
		} catch (ClassNotFoundException e) {
			Log.w (TAG, "isFluenceProEnabled: ClassNotFoundException thrown "
					+ "for class: " + CLASS_NAME_SYSTEM_PROPERTIES 
					+ " with message: " + e.getMessage());
		} catch (IllegalAccessException e) {
			Log.w (TAG, "isFluenceProEnabled: IllegalAccessException thrown while "
					+ "invoking method with message: "+ e.getMessage());
		} catch (Exception e) {
			Log.w (TAG, "isFluenceProEnabled: Generic Exception thrown with message: " 
					+ e.getMessage());
		}
		return isEnabled;
	}

	
	private static final String SSR_FILENAME = "snapdragon.wav";
	/**
	 * Determine if the Surround Sound Recording feature has been enabled
	 * on this device.
	 * @return <code>true</code> if SSR is enabled, otherwise false
	 */
	private static boolean isSsrEnabled (Context context) {
		// Get the support state for Surround Sound Recording by preparing
		//  the MediaRecorder without starting a recording.
		boolean isEnabled = false;
		// SSR requires Fluence or Fluence Pro, so check for those first.
		if (isFluenceEnabled (context) || isFluenceProEnabled (context)) {
			try {
				// Creates or truncates the file up front, so a failure to write app storage
				// returns false before any recorder is built.
				FileOutputStream fos = context.openFileOutput (SSR_FILENAME, 
						Context.MODE_PRIVATE);
				if (null != fos) {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				Log.w (TAG, "isSSREnabled could not open FileOutputStream and threw "
						+ "a FileNotFoundException with message:  " + e.getMessage());
				return isEnabled;
			} catch (IOException e) {
				Log.w (TAG, "isSSREnabled could not close FileOutputStream and threw "
						+ "an IOException with message:  " + e.getMessage());
				return isEnabled;
			}
			// Create a media recorder
			MediaRecorder testRecorder = new MediaRecorder();
			try {
				// Configure the recorder with the surround sound recording
				//	parameters.
				// Set the audio source
				testRecorder.setAudioSource
					(MediaRecorder.AudioSource.MIC);
				// Six channels is the surround configuration being probed; prepare fails if the
				// device rejects it.
				testRecorder.setAudioChannels(6);
				// If the QC format or codec constants were not filled in, they still hold
				// FEATURE_NOT_SUPPORTED, and the setter rejects them in the RuntimeException path.
				testRecorder.setOutputFormat (QCMediaFileFormat.WAVE);
				testRecorder.setAudioEncoder 
					(QCAudioCodec.LPCM);
				testRecorder.setOutputFile 
					(context.getFilesDir() + "/" + SSR_FILENAME);
				testRecorder.prepare();				
				// The recorder accepted the surround recording configuration
				// and reached the "prepared" state.
				isEnabled = true;				
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				Log.w (TAG, "MediaRecorder prepare() step failed with "
						+ "IOException " + e.getMessage());
			} catch (RuntimeException e) {
				Log.w (TAG,"RuntimeException Caught while setting audio"
						+ " parameters with message: " + e.getMessage());
			} finally {
				// Reset the recorder
				testRecorder.reset();
				// Release recorder resources
				testRecorder.release();
			}
			// Delete unneeded file
			context.deleteFile(SSR_FILENAME);
		}
		return isEnabled;
	}
	
	/**
	 * Retrieves information about the device on which it is running
	 * @return A bundle containing the information about the device. 
	 * Currently this class fills in the key KEY_SNAPDRAGON_DETECTED
	 * which is keyed to a boolean value indicating whether or not
	 * the device is a Snapdragon Device (but without providing 
	 * any supporting detail)
	 */
	public static Bundle getDeviceInfo () {
		
		// The result is never null: both branches create a Bundle.
		Bundle systemInfo = null;
		
		// Each detection technique adds 1, so this is 0, 1 or 2, but any nonzero count is still
		// reported as low confidence.
		int calculatedConfidenceLevel = 0;
		calculatedConfidenceLevel += isFileFound (ROOT_SYSTEM_PATH + RELATIVE_PATH_EGL_DIRECTORY, FILE_NAME_FRAGMENT_ADRENO) ? 1 : 0;
		calculatedConfidenceLevel += isFileFound (ABSOLUTE_PATH_BUILD_ID_DIRECTORY, FILE_NAME_BUILD_ID) ? 1 : 0;
		
		if (0 < calculatedConfidenceLevel) {
			systemInfo = new Bundle();
			systemInfo.putBoolean(KEY_SNAPDRAGON_DETECTED, true);
			systemInfo.putInt(KEY_SNAPDRAGON_DETECTED_CONFIDENCE, VALUE_LOW_CONFIDENCE);
		}
		else {
			systemInfo = new Bundle();
			systemInfo.putBoolean(KEY_SNAPDRAGON_DETECTED, false);
			systemInfo.putInt(KEY_SNAPDRAGON_DETECTED_CONFIDENCE, VALUE_LOW_CONFIDENCE);
		}
		
		return systemInfo;
	}	
	
	/**
	 * Inspects all the files in a directory to try to find a file matching
	 * the specified file name.
	 * 
	 * @param path The directory path
	 * @param filename The fragment of the file name to look for.
	 * @return true if a matching file is found. Otherwise, false.
	 */
	private static boolean isFileFound(String path, String filename) {
		
		// Find a file containing a specific name fragment
		boolean isFileFound = false;
		File targetFile = new File (path);
		// A missing, unreadable or non-directory path gives false without throwing.
		if(targetFile.canRead() && targetFile.isDirectory()) {
			// Obtain the name of each file in the directory.
			String[] directoryFileNames = targetFile.list();
			if (null != directoryFileNames && directoryFileNames.length > 0) {
				int fileCount = directoryFileNames.length;
				int fileIndex = 0;
				//	Search for a specific string within each file name in the
				//	directory.
				do {
					// Only the listed file name is uppercased, not the fragment, so the fragment
					// must be passed in uppercase.
					isFileFound = directoryFileNames[fileIndex].toUpperCase()
							.contains(filename);
					// Move count up unless a match is found.
				} while (false == isFileFound && ++fileIndex < fileCount);
			}		
		}
		return isFileFound;
	}
}
