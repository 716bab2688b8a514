package com.qualcomm.snapdragon.sdk.media;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides the various audio formats. Pass these codecs as
 * parameters to the MediaRecorder.setAudioEncoder() method during audio
 * recording to record in the formats supported by
 * this SDK. QCAudioCodec LPCM codec format is used during surround
 * sound recording.
 * <p>
 * For surround sound recording, LPCM needs to be used as the codec for audio recording. The
 * function call should look
 * like this: mediaRecorder.setAudioEncoder(QCAudioCodec.LPCM)
 * <p>
 */
public class QCAudioCodec {

	private static final String TAG = "QCAudioCodec";

	/*****  CODEC definitions - Filled in from the native framework values when available. *****/
	
	/**
	 * Enhanced Variable Rate Codec (EVRC) speech codec format, is set as the
	 * AudioEncoder value for MediaRecorder. The voice recording should be
	 * made on a telephone call in compliance with local laws.
	 */  
	public static int EVRC = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	/**
	 * Qualcomm proprietary Code Excited Linear Prediction (QCELP) codec
	 * format is set as the AudioEncoder value for MediaRecorder. The voice
	 * recording should be made on a telephone call in compliance with
	 * local laws.
	 */  
	public static int QCELP = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	/**
	 * Linear PCM codec format is set as the AudioEncoder value for
	 * MediaRecorder during surround sound recording.
	 */  
	public static int LPCM = QCAudioError.FEATURE_NOT_SUPPORTED;
	
	
	static {
		try {
			// The codec fields keep FEATURE_NOT_SUPPORTED unless this class exists, so on other
			// devices they stay at -998.
			Class<?> classQCAudioInfo = Class.forName(QCAudioCapabilities.QC_FRAMEWORK_AUDIO_CLASS_NAME);
			if(classQCAudioInfo != null) {
				Method methodGetQcCapabilities = classQCAudioInfo.getMethod(QCAudioCapabilities.GET_QC_CAPABILITIES_METHOD_NAME);
				if (methodGetQcCapabilities != null) {
					Bundle capabilitiesBundle = (Bundle) methodGetQcCapabilities.invoke(classQCAudioInfo.newInstance());

					Log.e(TAG, "Capabilities Bundle: " + capabilitiesBundle);

					//Retrieve the List of constant field values from the bundle
					Bundle constantFieldBundle = capabilitiesBundle.getBundle(QCAudioCapabilities.KEY_CONSTANT_FIELD_VALUES);

					Log.e(TAG, "Constant field bundle: " + constantFieldBundle);

					if (constantFieldBundle != null) {
						ArrayList<String> audioCodecsList = constantFieldBundle.getStringArrayList(QCAudioCapabilities.KEY_AUDIO_CODECS);

						Log.e(TAG, "Codecs List: " + audioCodecsList);
						// A null codec list throws NullPointerException here, which the outer
						// catch logs and leaves the remaining fields untouched.
						Iterator<String> audioCodecsListIter = audioCodecsList.iterator();
						while (audioCodecsListIter.hasNext()) {
							String nextKey = audioCodecsListIter.next();
							Log.e(TAG, "Next key: " + nextKey);

							try {
								Field intField = classQCAudioInfo.getField(nextKey);
								if (nextKey.startsWith("AUDIO_CODEC_") && intField != null) {
									String codecName = nextKey.substring("AUDIO_CODEC_".length());
									// The suffix after AUDIO_CODEC_ must exactly match a public static
									// field here, such as LPCM.
									Field codecField = QCAudioCodec.class.getField(codecName);
									if(codecField != null) {
										codecField.setInt(null, intField.getInt(null));
									}
								}
							} catch (NoSuchFieldException e) {
								// A key that either class does not declare is skipped; the later
								// codecs are still read.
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
