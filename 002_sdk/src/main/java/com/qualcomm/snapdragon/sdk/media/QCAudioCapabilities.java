package com.qualcomm.snapdragon.sdk.media;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * This class provides functionality for checking audio capabilities supported on the
 * Qualcomm Snapdragon device.
 *
 */
public class QCAudioCapabilities {

	private static final String TAG = "QCAudioCapabilities";
	/**
	 * Lazily filled once and never refreshed; the filling is synchronized, so a concurrent first
	 * call waits until probing has finished.
	 */
	private static HashMap<Integer, Boolean> mAudioFeaturesMap = null;

	public class QCAudioFeature {
		/**
		 * The ECNS feature used during voice communication scenarios such as VoLTE, VoIP.
		 */
		public static final int FEATURE_ECNS_VOICE_COMMUNICATION = 0x1;
		
		/**
		 * The SSR feature used during audio recording scenarios.
		 */
		public static final int FEATURE_SURROUND_SOUND_RECORDING = 0x2;
	}

	/**
	 * Checks if a feature defined in QCAudioFeature is supported.
	 *
	 * @param context ApplicationContext
	 * @param qcAudioFeature Any member of QCAudioFeature is possible.
	 *
	 * @return <b>true</b> if the feature is supported or <b>false</b> if
	 *         the feature is not supported.
	 */
	public static boolean isFeatureSupported(Context context, int qcAudioFeature) {
		// Only the first call uses the context; later calls return cached answers whatever context
		// is passed.
		populateAudioFeatures(context);

		// Guard against a missing or empty feature map
		if(null != mAudioFeaturesMap) {
			if (!mAudioFeaturesMap.isEmpty()){
				// Feature ids that are not in the map return false.
				if (null != mAudioFeaturesMap.get(qcAudioFeature)) {
					return mAudioFeaturesMap.get(qcAudioFeature);
				}
			} else
				Log.e(TAG, "mAudioFeaturesMap is null");
		}
		return false;
	}

	private static synchronized void populateAudioFeatures(Context context) {
		boolean audioFluenceEnabled = false;
		boolean ssrEnabled = false;
		if (null == mAudioFeaturesMap) {
			// Both features start false, so any failed probe below leaves the default false.
			mAudioFeaturesMap = new HashMap<Integer, Boolean>();
			mAudioFeaturesMap.put(QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION, false);
			mAudioFeaturesMap.put(QCAudioFeature.FEATURE_SURROUND_SOUND_RECORDING, false);

			// A null AudioManager or a null parameter string throws here, and this throw is not
			// caught.
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			String fluenceRet = audioManager.getParameters(KEY_FLUENCE_TYPE);
			String fluenceRetTemp = audioManager.getParameters(QCAudioCapabilities.KEY_FLUENCE_TYPE_TEMP);

			// The substring "=fluence" also matches "=fluencepro", so either Fluence type enables
			// ECNS.
			if (fluenceRet.contains("=fluence")) {
				mAudioFeaturesMap.put(QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION, true);
			} else if (fluenceRet.equalsIgnoreCase("fluencetype=none")) {
				// Fluence is explicitly disabled; keep the default.
			} else if (fluenceRetTemp.contains("quadmic") || fluenceRetTemp.contains("dualmic")) {
				mAudioFeaturesMap.put(QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION, true);
			} else {
				try {
					// First, use the class loader to load the class that contains
					// the method to get the system properties
					ClassLoader cl = context.getClassLoader();
					Class systemPropertiesClass = cl.loadClass(SYSTEM_PROPERTIES_CLASS);

					// Declare the types of parameters that will be used to get the method.
					Class[] paramTypes = new Class[] {String.class};
					Method get = systemPropertiesClass.getMethod("get", paramTypes);

					// Create an Object array to store parameter values 
					Object[] params = new Object[1];
					params[0] = "persist.audio.fluence.mode";
					// Value of the Fluence Property
					String value = ((String)get.invoke(systemPropertiesClass, params));
					// Case-sensitive comparison, unlike the checks in DeviceInfo.
					audioFluenceEnabled = value.equals("dualmic") || value.equals("quadmic");

					mAudioFeaturesMap.put(QCAudioFeature.FEATURE_ECNS_VOICE_COMMUNICATION, audioFluenceEnabled);
				} catch (Exception e) {
					// If something goes wrong here, we assume that we do not have support.
				}
			}

			// SSR support is checked separately from fluence support
			fluenceRet = audioManager.getParameters(QCAudioCapabilities.KEY_SURROUND_RECORDING);
			if (fluenceRet.contains("=true")) {
				mAudioFeaturesMap.put(QCAudioFeature.FEATURE_SURROUND_SOUND_RECORDING, true);
			} else {
				try {
					ClassLoader cl = context.getClassLoader();
					Class systemPropertiesClass = cl.loadClass(SYSTEM_PROPERTIES_CLASS);

					Class[] paramTypes = new Class[] {String.class};
					Method get = systemPropertiesClass.getMethod("get", paramTypes);

					Object[] params = new Object[1];
					params[0] = "persist.audio.fluence.mode";
					String value = ((String)get.invoke(systemPropertiesClass, params));
					// For SSR, "endfire" qualifies along with the dual and quad mic modes.
					ssrEnabled = value.equals("dualmic") || value.equals("quadmic") || value.equals("endfire");

					mAudioFeaturesMap.put(QCAudioFeature.FEATURE_SURROUND_SOUND_RECORDING, ssrEnabled);
				} catch (Exception e) {
					// If something goes wrong here, we assume that we do not have support.
				}
			}
		}
	}

	static final String QC_FRAMEWORK_AUDIO_CLASS_NAME = "com.qualcomm.audio.QCAudioInfo";
	static final String GET_QC_CAPABILITIES_METHOD_NAME = "getCapabilities";
	static final String KEY_CONSTANT_FIELD_VALUES = "key_constant_field_values";
	static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

	static final String KEY_AUDIO_CODECS = "key_audio_codecs";
	static final String KEY_VOCODERS = "key_vocoders";
	static final String KEY_FILE_FORMATS = "key_file_formats";

	static final String KEY_FLUENCE_TYPE = "fluencetype";
	static final String KEY_FLUENCE_TYPE_TEMP = "fluence";
	static final String KEY_SURROUND_RECORDING = "ssr";
	
}
