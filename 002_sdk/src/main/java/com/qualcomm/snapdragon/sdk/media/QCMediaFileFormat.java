package com.qualcomm.snapdragon.sdk.media;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class provides supported media file formats.
 * Pass these formats as parameters to the MediaRecorder.setOutputFormat() method to record to one of the supported formats.
 * <p>
 */
public class QCMediaFileFormat {

	private static final String TAG = "QCAudioFileFormat";

	/*****  File format definitions - Filled in from the native framework values when available. *****/
	
	/**
	 * This media file format is typically used for voice recordings.
	 */
	public static int QCP = QCAudioError.FEATURE_NOT_SUPPORTED;

	
	/**
	 * WAVE file format, used together with LPCM for surround sound recording.
	 */
	public static int WAVE = QCAudioError.FEATURE_NOT_SUPPORTED;


	static {
		try {
			Class<?> classQCAudioInfo = Class.forName(QCAudioCapabilities.QC_FRAMEWORK_AUDIO_CLASS_NAME);
			if(classQCAudioInfo != null) {
				Method methodGetQcCapabilities = classQCAudioInfo.getMethod(QCAudioCapabilities.GET_QC_CAPABILITIES_METHOD_NAME);
				if (methodGetQcCapabilities != null) {
					Bundle capabilitiesBundle = (Bundle) methodGetQcCapabilities.invoke(classQCAudioInfo.newInstance());

					//Retrieve the List of constant field values from the bundle
					Bundle constantFieldBundle = capabilitiesBundle.getBundle(QCAudioCapabilities.KEY_CONSTANT_FIELD_VALUES);

					// Read before the null check, so a missing constants bundle is caught as an
					// exception and both formats stay unsupported.
					ArrayList<String> fileFormatList = constantFieldBundle.getStringArrayList(QCAudioCapabilities.KEY_FILE_FORMATS);

					if (constantFieldBundle != null) {
						Iterator<String> fileFormatListIter = fileFormatList.iterator();
						while (fileFormatListIter.hasNext()) {
							String nextKey = fileFormatListIter.next();

							try {
								Field intField = classQCAudioInfo.getField(nextKey);
								if (nextKey.startsWith("FILE_FORMAT_") && intField != null) {
									String fileFormatName = nextKey.substring("FILE_FORMAT_".length());
									// The suffix after FILE_FORMAT_ must exactly match QCP or WAVE;
									// any other format is skipped below.
									Field fileFormatField = QCMediaFileFormat.class.getField(fileFormatName);
									if (fileFormatField != null) {
										fileFormatField.setInt(null, intField.getInt(null));
									}
								}
							} catch (NoSuchFieldException e) {
								// A key that either class does not declare is skipped; the later
								// formats are still read.
							}
						}
					}
				}
			}
			else{
				Log.e(TAG, "Error: QCAudioInfo class is null");
			}
		} catch(Exception e) {
			Log.e(TAG, "Reflection error: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
