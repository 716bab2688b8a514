package com.qualcomm.snapdragon.sdk.media;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides vocoders supported by the Qualcomm Snapdragon SDK.
 *
 */
public class QCAudioVocoder {

	private static final String TAG = "QCAudioVocoder";

	/***** Vocoder definitions - Filled in from the native framework values when available. *****/

	/**
	 * Adaptive Multi-Rate (AMR) Narrow-Band 8 kilohertz sampling rate codec,
	 * which is used during voice recording.
	 */ 
	public static int AMR_NB = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	/**
	 * Adaptive Multi-Rate (AMR) Wide-Band 16 kilohertz sampling rate codec,
	 * which is used during voice recording.
	 */ 
	public static int AMR_WB = QCAudioError.FEATURE_NOT_SUPPORTED;

	/**
	 * Enhanced Variable Rate Codec (EVRC), which is used during voice
	 * recording. The voice recording should be made on telephone call in
	 * compliance with local laws.
	 */  
	public static int EVRC = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	/**
	 * Enhanced Variable Rate Codec B (EVRC-B), which is used during
	 * voice recording. The voice recording should be
	 * made on telephone call in compliance with local laws.
	 */ 
	public static int EVRCB = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	/**
	 * Enhanced Variable Rate Codec Wide Band (EVRCWB), which is used during
	 * voice recording. The voice recording should be made on
	 * a telephone call in compliance with local laws.
	 */  
	public static int EVRCWB = QCAudioError.FEATURE_NOT_SUPPORTED;

	static {
		try {
			Class<?> classQCAudioInfo = Class.forName(QCAudioCapabilities.QC_FRAMEWORK_AUDIO_CLASS_NAME);
			if(classQCAudioInfo != null) {
				Method methodGetQcCapabilities = classQCAudioInfo.getMethod(QCAudioCapabilities.GET_QC_CAPABILITIES_METHOD_NAME);
				if (methodGetQcCapabilities != null) {
					Bundle capabilitiesBundle = (Bundle) methodGetQcCapabilities.invoke(classQCAudioInfo.newInstance());

					//Retrieve the List of constant field values from the bundle
					Bundle constantFieldBundle = capabilitiesBundle.getBundle(QCAudioCapabilities.KEY_CONSTANT_FIELD_VALUES);

					// The vocoder list is read before the null check below, so a missing constants
					// bundle throws here and the catch handles it.
					ArrayList<String> vocodersList = constantFieldBundle.getStringArrayList(QCAudioCapabilities.KEY_VOCODERS);

					if (constantFieldBundle != null) {
						Iterator<String> vocodersListIter = vocodersList.iterator();
						while (vocodersListIter.hasNext()) {
							String nextKey = vocodersListIter.next();

							try {
								Field intField = classQCAudioInfo.getField(nextKey);
								if (nextKey.startsWith("VOCODER_") && intField != null) {
									String vocoderName = nextKey.substring("VOCODER_".length());
									// Names after the VOCODER_ prefix must match these field names
									// exactly, such as AMR_NB.
									Field vocoderField = QCAudioVocoder.class.getField(vocoderName);
									if (vocoderField != null) {
										vocoderField.setInt(null, intField.getInt(null));
									}
								}
							} catch (NoSuchFieldException e) {
								// A key that either class does not declare is skipped; the later
								// vocoders are still read.
							}
						}
					}
				}
			} else {
				Log.e(TAG, "Error: QCAudioInfo class is null");
			}
		} catch(Exception e) {
			Log.e(TAG, "Reflection error: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
