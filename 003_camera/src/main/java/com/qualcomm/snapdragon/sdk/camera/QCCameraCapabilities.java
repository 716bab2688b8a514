package com.qualcomm.snapdragon.sdk.camera;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemProperties;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class helps to identify the camera Capabilities.
 * 
 */
public class QCCameraCapabilities {

	/**
	 * Camera handle whose parameters every query and setter reads and writes; the constructor
	 * stores it without checking for null.
	 */
	private Camera mCamera;

	/**
	 * Cloning always fails, so each instance keeps its own camera handle and cached support flags.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Constants for Camera Feature recognition
	 * 
	 */
	private static final String TAG = "QCCameraSDK";
	/**
	 * The same static method name is looked up on both the face class and the parameters class.
	 */
	private static final String GET_QC_CAPABILITIES_METHOD_NAME = "getCapabilities";
	private static final String QC_FRAMEWORK_CAMERA_PARAMETERS_CLASS_NAME = "com.qualcomm.camera.QCParameters";
	private static final String QC_FRAMEWORK_CAMERA_FACE_CLASS_NAME = "com.qualcomm.camera.QCFace";
	/**
	 * Camera parameter holding an integer bit mask of the FEATURE_* values below.
	 */
	private static final String KEY_QC_SUPPORTED_CAMERA_FEATURES = "qc-camera-features";
	/**
	 * isFeatureSupported re-reads the camera parameters only when this system property is exactly
	 * "true".
	 */
	private static final String KEY_QC_SYSTEM_PROP_FACIAL = "ro.qc.sdk.camera.facialproc";
	private static final String KEY_ACTIVE_METHOD_NAMES = "key_active_method_names";
	private static final String STR_TRUE = "true";
	private static final String STR_FALSE = "false";

	/**
	 * Camera Feature sets. Use the Bits to enable/disable Camera Features Power
	 * of 2 : like 1, 2, 4, 8, 16 ... so on. 
	 */
	public static final int FEATURE_FACIAL_PROCESSING = 1;  
	/**
	 * Each feature is its own power of two so it can be tested with a bitwise AND against the
	 * reported mask.
	 */
	public static final int FEATURE_BURST_CAPTURE= 2;


	/**
	 * The capabilities for the camera. 
	 * @param cameraObj     a reference to the Camera object
	 */
	public QCCameraCapabilities (Camera cameraObj) {
		mCamera = cameraObj;
		// Both populate steps fill static maps once per process, so later instances reuse whatever
		// the first instance found.
		populateFacialProcessingDeviceCapabilities();
		// Must run after facial setup only because both write into the shared features map; they
		// touch different keys.
		populateCaptureParameters();
	}

	/**
	 * Returns the support for the specific camera feature requested.
	 * @param qcCameraFeature    the Android SDK QC Camera feature to check
	 * @return                   true if feature is supported
	 */
	public boolean isFeatureSupported(int qcCameraFeature) {
		String qcCameraFeaturesStr;
		int qcCameraFeaturesInt;
		Boolean value;

		// If the property is not "true", the cached flag of this feature is returned unchanged: false
		// on a fresh instance, or the last computed result.
		if (STR_TRUE.equals(SystemProperties.get(KEY_QC_SYSTEM_PROP_FACIAL))) {
			// The result is cached as the feature's bit in mSupportedFeatures, which getBlinkInfo,
			// getFaceTrackingInfo (facial processing) and the ZSL setters (burst capture) check, so
			// this method must be called for that feature before those.
			qcCameraFeaturesStr = mCamera.getParameters().get(
					KEY_QC_SUPPORTED_CAMERA_FEATURES);
			Log.e(TAG, "qcCameraFeaturesStr: " + qcCameraFeaturesStr);
			// A camera that does not report the features key clears any earlier positive result.
			if(null == qcCameraFeaturesStr){
				mSupportedFeatures = 0;
				return false;
			}
			else {
				// Parsed as an integer; a value that is not numeric makes getInt throw instead of
				// returning false.
				qcCameraFeaturesInt = mCamera.getParameters().getInt(
						KEY_QC_SUPPORTED_CAMERA_FEATURES);
				// The requested feature's bit gates the lookup in the features map; without it the
				// feature is unsupported.
				if(0 != (qcCameraFeaturesInt & qcCameraFeature) &&
						null != mCameraFeaturesMap) {
					// An empty map leaves the cached flag as it was instead of clearing it.
					if(!mCameraFeaturesMap.isEmpty()){
						value = mCameraFeaturesMap.get(qcCameraFeature);
						// A feature with no map entry counts as unsupported.
						mSupportedFeatures = (null == value || !value) ? mSupportedFeatures & ~qcCameraFeature
								: mSupportedFeatures | qcCameraFeature;
					}
					else {
						Log.e(TAG, "mCamearFeaturesMap is null");
					}
				} else {
					mSupportedFeatures &= ~qcCameraFeature;
				}
			}
		}
		// Each feature has its own bit, so checking one feature does not change what the methods
		// of another see.
		return 0 != (mSupportedFeatures & qcCameraFeature);
	}  


	/**
	 * Retrieve smile value from a Camera.Face object.
	 *
	 * @param faceObject
	 *            Standard Camera FD Face object
	 * @return the smile value, or QCCameraError.FEATURE_NOT_SUPPORTED
	 */
	public int getSmileValue(Camera.Face faceObject) {
		// Not gated by the cached flag; it depends only on whether the method was found during
		// setup.
		return getIntMethodFromReflection(faceObject, METHOD_SMILE_DEGREE);
	}


	/**
	 * Retrieve eye blink information from a Camera.Face object.
	 *
	 * The result array holds the left eye blink degree at index 0 and the
	 * right eye blink degree at index 1. An entry is
	 * QCCameraError.FEATURE_NOT_SUPPORTED (-998) if that value could not be read.
	 *
	 * It is the responsibility of the calling application to validate the values contained
	 * in the blinkInfo array.
	 *
	 * @param faceObject
	 * @return the blink values, or null if the feature is not supported
	 */
	public int[] getBlinkInfo(Camera.Face faceObject) {
		// Each entry falls back to FEATURE_NOT_SUPPORTED on its own, so one eye may read and the
		// other may not.
		if(0 == (mSupportedFeatures & FEATURE_FACIAL_PROCESSING)) return null;
		int[] blinkInfo = new int[2];
		blinkInfo[0] = getIntMethodFromReflection(faceObject, METHOD_LEFT_EYE_BLINK_DEGREE);
		blinkInfo[1] = getIntMethodFromReflection(faceObject, METHOD_RIGHT_EYE_BLINK_DEGREE);
		return blinkInfo;
	}


	/**
	 * Retrieves the best Qualcomm tracking state for a given Face object.
	 * Face detection must be enabled.
	 *
	 *  Returns null if no cases are satisfied, maybe an incompatible or missing faceObject
	 *  or isFeatureSupported check not called for the camera instance (which is required).
	 *
	 * @param faceObject		= reference to Face object
	 * @param cameraIsMirrored 	= camera is mirror or not
	 * @param cameraRotationDegrees = camera rotation indegrees.
	 * @return qcFaceTrackingInfoObject if all the invoking object, parents are compatible else null
	 */
	public QCFaceTrackingInfo getFaceTrackingInfo(Camera.Face faceObject, boolean cameraIsMirrored, int cameraRotationDegrees) {
		Method m;
		Bundle info;

		// The facial processing method must have been found during setup, or the map lookup yields
		// null and this returns null.
		if(0 == (mSupportedFeatures & FEATURE_FACIAL_PROCESSING)) return null;

		m = mFacialProcessingMethodMap.get(METHOD_GET_QCFACE_INFO);

		if (m != null) {
			try {
				// Called with no arguments; faceObject must be an instance of the vendor face
				// class, or invoke throws IllegalArgumentException.
				info = (Bundle) m.invoke(faceObject, (Object[]) null);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "METHOD: ILLEGAL ARGUMENT");
				e.printStackTrace();
				return null;
			} catch (IllegalAccessException e) {
				Log.e(TAG, "METHOD: ILLEGAL ACCESS");
				e.printStackTrace();
				return null;
			} catch (InvocationTargetException e) {
				Log.e(TAG, "METHOD: INVOCATION TARGET");
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				Log.e(TAG, "METHOD: OTHER ERROR");
				return null;
			}
			if (info == null) {
				return null;
			}
			// Bundle.getInt returns 0 for any missing key, so absent values read as 0 rather than
			// failing.
			return new QCFaceTrackingInfo(info.getInt(BUNDLE_KEY_SMILE_VALUE),
					info.getInt(BUNDLE_KEY_LEFT_EYE_CLOSED_VALUE),
					info.getInt(BUNDLE_KEY_RIGHT_EYE_CLOSED_VALUE),
					info.getInt(BUNDLE_KEY_FACE_YAW_DEGREE),
					info.getInt(BUNDLE_KEY_FACE_PITCH_DEGREE),
					info.getInt(BUNDLE_KEY_FACE_ROLL_DEGREE),
					info.getInt(BUNDLE_KEY_GAZE_LEFT_RIGHT_DEGREE),
					info.getInt(BUNDLE_KEY_GAZE_UP_DOWN_DEGREE),
					cameraIsMirrored, cameraRotationDegrees);
		} else {
			return null;
		}
	}


	/**
	 * Set ZSL Camera Mode on/off.
	 * 
	 * @param cameraModeOn  
	 * 			    True to set ZSL mode on
	 *			    False to set ZSL mode off
	 * @return Either QCCameraError.SUCCESS or QCCameraError.FEATURE_NOT_SUPPORTED.
	 */
	public int setZSLModeActive(boolean cameraModeOn) {
		// The parameter keys come from the vendor class; burst capture is only supported when all
		// of them were found.
		if(0 != (mSupportedFeatures & FEATURE_BURST_CAPTURE)) {
			// Parameters are read, changed and written back as one unit so other camera settings
			// are kept.
			Camera.Parameters params = mCamera.getParameters();
			// Set ZSL mode active
			params.set(mCaptureParameterKeys.get(KEY_ZSL_CAMERA_MODE), cameraModeOn?1:0);
			// Set preference key
			params.set(mCaptureParameterKeys.get(KEY_ZSL_PREFERENCE_KEY), cameraModeOn?1:0);
			// Both the mode key and the preference key get the same value, 1 for on and 0
			// for off.
			mCamera.setParameters(params);
			return QCCameraError.SUCCESS;
		}
		else
			return QCCameraError.FEATURE_NOT_SUPPORTED;
	}


	/**
	 * Determines how many frames (if any) to capture with ZSL.
	 * Calling setZSLBurstCaptureFrames will automatically activate ZSL mode, so it is not necessary to call setZSLModeActive()
	 *
	 * @param imagesPerCapture 
	 *				int number of images to capture with zsl each time it's called
	 *
	 * @return Either QCCameraError.SUCCESS or QCCameraError.FEATURE_NOT_SUPPORTED.
	 */
	public int setZSLBurstCaptureFrames(int imagesPerCapture) {
		// Turning ZSL on first is required because the frame count applies only in ZSL mode; it
		// also costs an extra read and write of the parameters.
		if (0 != (mSupportedFeatures & FEATURE_BURST_CAPTURE)) {
			// Need to activate ZSL mode to set this value, so just do it
			setZSLModeActive(true);
			Camera.Parameters params = mCamera.getParameters();
			// Default to 1 if the value passed in is 1 or less
			int num = 1;
			// Values of zero or less are raised to 1, so there is always at least one frame, e.g.
			// -3 becomes 1 and 5 stays 5.
			if (imagesPerCapture > 1)
				num = imagesPerCapture;
			params.set(mCaptureParameterKeys.get(KEY_NUM_SNAPS_PER_SHUTTER), num);
			mCamera.setParameters(params);
			return QCCameraError.SUCCESS;
		}
		else {
			return QCCameraError.FEATURE_NOT_SUPPORTED;
		}
	}


	/**
	 * Returns the integer result for the method name passed of the QCFace class.
	 * @param faceObj		the FD face object
	 * @param methodStr     the method name to abstract
	 * @return				the value of the method abstracted (including error/fail return values)
	 */
	private int getIntMethodFromReflection (Camera.Face faceObj, String methodStr){
		Method m;

		// Only methods listed as active by the vendor capabilities are in this map; any other name
		// gives FEATURE_NOT_SUPPORTED.
		m = mFacialProcessingMethodMap.get(methodStr);

		if (m != null) {
			Integer res;
			try {
				// A null result would throw NullPointerException at intValue, which the general
				// catch turns into FEATURE_NOT_SUPPORTED.
				res = (Integer) m.invoke(faceObj, (Object[]) null);
				return res.intValue();
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "METHOD: ILLEGAL ARGUMENT");
				e.printStackTrace();
				return QCCameraError.FEATURE_NOT_SUPPORTED;
			} catch (IllegalAccessException e) {
				Log.e(TAG, "METHOD: ILLEGAL ACCESS");
				e.printStackTrace();
				return QCCameraError.FEATURE_NOT_SUPPORTED;
			} catch (InvocationTargetException e) {
				Log.e(TAG, "METHOD: INVOCATION TARGET");
				e.printStackTrace();
				return QCCameraError.FEATURE_NOT_SUPPORTED;
			} catch (Exception e) {
				Log.e(TAG, "METHOD: OTHER ERROR");
				return QCCameraError.FEATURE_NOT_SUPPORTED;
			}
		} else {
			return QCCameraError.FEATURE_NOT_SUPPORTED;
		}
	}


	/**
	 * Constants from QCFaceClass for BUNDLE
	 */
	private static final String BUNDLE_KEY_SMILE_SCORE = "smileScore";
	private static final String BUNDLE_KEY_SMILE_VALUE = "smileValue";
	private static final String BUNDLE_KEY_BLINK_DETECTED = "blinkDetected";
	private static final String BUNDLE_KEY_LEFT_EYE_CLOSED_VALUE = "leftEyeClosedValue";
	private static final String BUNDLE_KEY_RIGHT_EYE_CLOSED_VALUE = "rightEyeClosedValue";
	private static final String BUNDLE_KEY_FACE_PITCH_DEGREE = "facePitchDegree";
	private static final String BUNDLE_KEY_FACE_YAW_DEGREE = "faceYawDegree";
	private static final String BUNDLE_KEY_FACE_ROLL_DEGREE = "faceRollDegree";
	private static final String BUNDLE_KEY_GAZE_UP_DOWN_DEGREE = "gazeUpDownDegree";
	private static final String BUNDLE_KEY_GAZE_LEFT_RIGHT_DEGREE = "gazeLeftRightDegree";
	private static final String BUNDLE_KEY_FACE_RECOGNIZED = "faceRecognized";

	private static final String METHOD_SMILE_DEGREE = "getSmileDegree";
	private static final String METHOD_SMILE_SCORE = "getSmileScore";
	private static final String METHOD_BLINK_DETECTED = "getBlinkDetected";
	private static final String METHOD_GAZE_ANGLE = "getGazeAngle";
	private static final String METHOD_UP_DOWN_DIRECTION = "getUpDownDirection";
	private static final String METHOD_LEFT_RIGHT_DIRECTION = "getLeftRightDirection";
	private static final String METHOD_ROLL_DIRECTION = "getRollDirection";
	private static final String METHOD_LEFT_RIGHT_GAZE_DEGREE = "getLeftRightGazeDegree";
	private static final String METHOD_TOP_BOTTOM_GAZE_DEGREE = "getTopBottomGazeDegree";
	private static final String METHOD_LEFT_EYE_BLINK_DEGREE = "getLeftEyeBlinkDegree";
	private static final String METHOD_RIGHT_EYE_BLINK_DEGREE = "getRightEyeBlinkDegree";
	private static final String METHOD_FACE_RECOGNIZED = "getFaceRecognized";
	private static final String METHOD_GET_QCFACE_INFO = "getQCFaceInfo";

	/**
	 * Map the method name to it's method in the Face Object.
	 */
	private static HashMap<String, Method> mFacialProcessingMethodMap = null;

	/**
	 * Map the sdk keys to the framework/vendor key map (framework_key/value).
	 */
	private static HashMap<String, String> mCaptureParameterKeys = null;

	/**
	 * Map the qc cameras features.
	 */   
	private static HashMap<Integer, Boolean> mCameraFeaturesMap = new HashMap<Integer,Boolean>();

	/**
	 * Constants from QCCameraParameters
	 * */
	private static final String KEY_CONSTANT_FIELD_VALUES = "key_constant_field_values";
	private static final String KEY_FRAME_CAPTURE_KEYS = "key_frame_capture_keys";
	private static final String KEY_ZSL_CAMERA_MODE = "KEY_ZSL_CAMERA_MODE";
	private static final String KEY_ZSL_PREFERENCE_KEY = "KEY_ZSL_PREFERENCE_KEY";
	private static final String KEY_NUM_SNAPS_PER_SHUTTER = "KEY_NUM_SNAPS_PER_SHUTTER";

	/**
	 * The FEATURE_* bits that isFeatureSupported last found supported on this camera.
	 */
	private int mSupportedFeatures = 0;

	/**
	 * Populates the facial processing class descriptions.
	 */
	private void populateFacialProcessingDeviceCapabilities() {
		// Runs only on first construction; a failed attempt still leaves an empty map, so it is
		// never retried.
		if (mFacialProcessingMethodMap == null) {
			mFacialProcessingMethodMap = new HashMap<String, Method>();
			Class<?> classQCFaceClass;
			try {
				classQCFaceClass = Class.forName(QC_FRAMEWORK_CAMERA_FACE_CLASS_NAME);

				if (classQCFaceClass != null) {
					Method methodGetQcCapabilities = classQCFaceClass.getMethod(GET_QC_CAPABILITIES_METHOD_NAME);
				
					if (methodGetQcCapabilities != null) {
						// Requires a public no-argument constructor on the vendor face class.
						Bundle capabilitiesBundle = (Bundle) methodGetQcCapabilities.invoke(classQCFaceClass.newInstance());
						ArrayList<String> activeMethodsList = capabilitiesBundle.getStringArrayList(KEY_ACTIVE_METHOD_NAMES);
						Iterator<String> methodIter = activeMethodsList.iterator();

						while (methodIter.hasNext()) {
							String methodStr = methodIter.next();
							Method m;
							// Only no-argument methods are looked up, matching how they are
							// invoked later.
							m = classQCFaceClass.getMethod(methodStr,(Class[]) null);
							if (m != null) {
								mFacialProcessingMethodMap.put(methodStr,m);
							}
						}
					} 
				} else {
					Log.e(TAG, "Error: QCFaceClass is null");
				}
			} catch (Exception e) {
				Log.e(TAG, "Error: QCFaceClass errors");
			}

			Log.e(TAG,"Method Map: " + mFacialProcessingMethodMap);

			// Facial processing is marked supported only if the combined face info method is
			// available.
			if(mFacialProcessingMethodMap.containsKey(METHOD_GET_QCFACE_INFO)) {
				mCameraFeaturesMap.put(FEATURE_FACIAL_PROCESSING, true);
			}
		}
	}


	/**
	 *  Get an Array or relavant sdk key param values at run time as mapped in camera apk.
	 *  Use Java reflection to get the exact key parameter names. Parse and store the values
	 *  in a Hashmap.
	 */
	private void populateCaptureParameters() {
		// Same run-once rule as the facial map; after a failure the map stays empty for the rest
		// of the process.
		if (null == mCaptureParameterKeys) {
			mCaptureParameterKeys = new HashMap<String, String>();
			try {
				Class<?> classQCParameters = Class.forName(QC_FRAMEWORK_CAMERA_PARAMETERS_CLASS_NAME);

				if (classQCParameters != null) {
					Method methodGetQcCapabilities = classQCParameters.getMethod(GET_QC_CAPABILITIES_METHOD_NAME);
					if (methodGetQcCapabilities != null) {
						Bundle capabilitiesBundle = (Bundle) methodGetQcCapabilities.invoke(classQCParameters.newInstance());
						Bundle constantFieldValuesBundle = capabilitiesBundle.getBundle(KEY_CONSTANT_FIELD_VALUES);
						ArrayList<String> parameterKeysList = constantFieldValuesBundle.getStringArrayList(KEY_FRAME_CAPTURE_KEYS);

						Iterator<String> iterator = parameterKeysList.iterator();

						while (iterator.hasNext()) {
							String sdkKeyName = iterator.next();
							// Each listed name must be a public static String field; its value is
							// the real camera parameter key.
							Field field = classQCParameters.getField(sdkKeyName);
							String parameterKeyName = (String) field.get(null);
							mCaptureParameterKeys.put(sdkKeyName, parameterKeyName);
						}				
					}
				} else {
					Log.e(TAG, "Error: QCParameters class not found");
				}
			} catch (Exception e) {
				Log.e(TAG, "QCParameters class not found: " + e.getLocalizedMessage());
				e.printStackTrace();
			}

			// Burst capture is marked supported only if all three keys the ZSL setters use were
			// resolved.
			if(mCaptureParameterKeys.containsKey(KEY_ZSL_CAMERA_MODE) &&
					mCaptureParameterKeys.containsKey(KEY_ZSL_PREFERENCE_KEY) &&
					mCaptureParameterKeys.containsKey(KEY_NUM_SNAPS_PER_SHUTTER)
					) {
				mCameraFeaturesMap.put(FEATURE_BURST_CAPTURE, true);
			}
		}
	}

}
