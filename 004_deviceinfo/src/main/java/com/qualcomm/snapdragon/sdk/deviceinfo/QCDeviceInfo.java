package com.qualcomm.snapdragon.sdk.deviceinfo;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * The QCDeviceInfo class allows an application to determine if
 * a device is Snapdragon-based. It is not indicative of a specific chipset. 
 *
 */
public class QCDeviceInfo {

	/**This key into the 'Bundle' retrieved from the getDeviceInfo() method represents the boolean pair value that 
	 * indicates if the Snapdragon chipset was detected or not.*/
	public static final String KEY_SNAPDRAGON_DETECTED = "SNAPDRAGON_DETECTED";
	
	/**This key into the 'Bundle' retrieved from the getDeviceInfo() method represents the integer pair value that 
	 * indicates how confident the application is that the Snapdragon chipset was detected. Possible values will be
	 * VALUE_LOW_CONFIDENCE, VALUE_MODERATE_CONFIDENCE, and VALUE_HIGH_CONFIDENCE. */
	public static final String KEY_SNAPDRAGON_DETECTED_CONFIDENCE = "SNAPDRAGON_DETECTED_CONFIDENCE";

	/**This indicates, as a value paired with KEY_SNAPDRAGON_DETECTED_CONFIDENCE, that the confidence in the detection is low.*/
	public static final int VALUE_LOW_CONFIDENCE = 1;

	/**This indicates, as a value paired with KEY_SNAPDRAGON_DETECTED_CONFIDENCE, that the confidence in the detection is moderate.*/
	public static final int VALUE_MODERATE_CONFIDENCE = 2;
	
	/**This indicates, as a value paired with KEY_SNAPDRAGON_DETECTED_CONFIDENCE, that the confidence in the detection is high.*/
	public static final int VALUE_HIGH_CONFIDENCE = 3;

	// The top level directory for devices running the Android operating system.
	private static final String ROOT_SYSTEM_PATH = Environment.getRootDirectory().getAbsolutePath();
	
	// The path relative to the TOP system directory where the OpenGL library files live.
	private static final String RELATIVE_PATH_EGL_DIRECTORY = "/lib/egl/";
	
	// Absolute path where we expect to find the build ID.
	private static final String ABSOLUTE_PATH_BUILD_ID_DIRECTORY = "/sys/devices/system/soc/soc0/";
	
	/**
	 * This must also stay upper case, since it is compared against upper-cased names.
	 */
	private static final String FILE_NAME_BUILD_ID = "BUILD_ID";
	
	/**
	 * This is matched as a substring of upper-cased names, so it must stay upper case.
	 */
	private static final String FILE_NAME_FRAGMENT_ADRENO = "ADRENO200";

	/**
	 * Returns true if the SDK Detects that Snapdragon is present.
	 * 
	 * Use this method as a quick way to determine whether to use Snapdragon
	 * optimized methods within your application. Does not indicate which chipset is on board.
	 * 
	 * Detection looks for a file named with the fragment "ADRENO200" in the system EGL
	 * library directory, or else for a "BUILD_ID" file in the SoC directory.
	 * 
	 * @return a value setting of TRUE if the chipset is detected to be Snapdragon, false if not.
	 */
	public static boolean isSnapdragon() {
		// The second check runs only when the EGL check fails. Both checks are substring matches,
		// so any file name containing the fragment counts.
		return isFileFound(ROOT_SYSTEM_PATH + RELATIVE_PATH_EGL_DIRECTORY, FILE_NAME_FRAGMENT_ADRENO) ||
				isFileFound(ABSOLUTE_PATH_BUILD_ID_DIRECTORY, FILE_NAME_BUILD_ID);
	}

	/**
	 * Checks the same indicator files as isSnapdragon() and reports the result in a Bundle
	 * with a status value filed against the Snapdragon key, and a confidence value.
	 * The confidence value is VALUE_LOW_CONFIDENCE when only the BUILD_ID file is found or nothing
	 * is detected, VALUE_MODERATE_CONFIDENCE when only the EGL file is found, and
	 * VALUE_HIGH_CONFIDENCE when both are.
	 * 
	 * Example of a successful detection return:<br>
	 * (Boolean)<em>SNAPDRAGON_DETECTED</em> ==> true<br> 
	 * (Integer)<em>SNAPDRAGON_DETECTED_CONFIDENCE</em> ==> 1<p>
	 * 
	 * Example of an unsuccessful detection result:<br>
	 * (Boolean)<em>SNAPDRAGON_DETECTED</em> ==> false <br>
	 * (Integer)<em>SNAPDRAGON_DETECTED_CONFIDENCE</em> ==> 1. 
	 * </p>
	 * 
	 * @return a Bundle containing the consolidated status and confidence values.
	 */
	public static Bundle getDeviceInfo() {
		int totalPossibleConfidence = 0;
		int confidenceResult = 0;
		boolean flagSnapdragonDetected = false;

		// The first check's result goes into totalPossibleConfidence and is then added to
		// confidenceResult. If only the EGL file is found, the running totals are 1 then 1+1=2.
		totalPossibleConfidence += isFileFound(ROOT_SYSTEM_PATH + RELATIVE_PATH_EGL_DIRECTORY, FILE_NAME_FRAGMENT_ADRENO) ? 1 : 0;
		confidenceResult += totalPossibleConfidence;
		// The second check adds to the running total, which is then added again. With both files
		// found, confidenceResult is 1+2=3. With only the BUILD_ID file, it is 0+1=1. With
		// neither, it stays 0.
		totalPossibleConfidence += isFileFound(ABSOLUTE_PATH_BUILD_ID_DIRECTORY, FILE_NAME_BUILD_ID) ? 1 : 0;
		confidenceResult += totalPossibleConfidence;

		// Any match counts as detected.
		if (0 < confidenceResult) {
			flagSnapdragonDetected = true;
		}
		else {
			flagSnapdragonDetected = false;
		}
		
		Bundle deviceInfo = new Bundle();
		deviceInfo.putBoolean(KEY_SNAPDRAGON_DETECTED, flagSnapdragonDetected);
		// The stored confidence is the computed value (1 to 3); without a detection it is low.
		deviceInfo.putInt(KEY_SNAPDRAGON_DETECTED_CONFIDENCE, flagSnapdragonDetected ? confidenceResult : VALUE_LOW_CONFIDENCE);
		
		return deviceInfo;
	}

	/**
	 * Searches the provided directory for a file whose upper-cased name contains the provided fragment.
	 * Returns as soon as a match is found.
	 *  
	 * @param directory - the absolute path of the directory to search
	 * @param fileNameFragment - a partial fragment to look for in the file names
	 * @return true if the fragment is found in one or more of the file names in the directory.
	 */
	private static boolean isFileFound(String directory, String fileNameFragment) {
		boolean match = false;
		File matchDirectory = new File(directory);
		String[] multipleNames;
		int numFiles;

		// Make sure the files are readable.
		if (matchDirectory.canRead() && matchDirectory.isDirectory()) {
			multipleNames = matchDirectory.list();
			// File.list() returns null if the directory cannot be read, so a null array counts as
			// no match.
			if (null != multipleNames) {
				// Iterate over the array and check each name for the fragment.
				numFiles = multipleNames.length;
				int index = 0;
				while (!match && index < numFiles) {
					// Names are upper-cased before the substring test, so matching ignores case on
					// the file side only. The fragment itself must therefore be upper case. The
					// loop stops at the first match.
					match = multipleNames[index++].toUpperCase().contains(fileNameFragment);
				}
			}
		}
		return match;
	}
}
