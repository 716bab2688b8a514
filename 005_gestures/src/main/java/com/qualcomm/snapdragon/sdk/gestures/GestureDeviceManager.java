package com.qualcomm.snapdragon.sdk.gestures;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.hardware.gesturedev.GestureDevice;
import android.hardware.gesturedev.GestureParameters;
import android.hardware.gesturedev.GestureResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * This class provides APIs to control a camera based gesture device. The camera
 * device is used to detect different hand gestures based on a real-time frame
 * of data that is captured from the camera. <br/>
 * The current implementation focuses on pointer generation and control. When
 * the hand is close enough to the screen, the system steers a pointer along the
 * x-y plane of the screen. When the hand moves further away from the screen, a
 * cursor appears in the center of the screen. It may be moved to any point on
 * the screen by moving the hand towards that point on the screen. Swipes of
 * the hand may be accomplished when the hand is moved quickly to the left,
 * right, up, or down. <br/>
 * Some Limitations: <br/>
 * --There is currently a single set of gestures that the system recognizes. <br/>
 * --The framework requires that the hand be the most prominent item in the
 * camera's view. If there are other large controls in the view such as an
 * overlay, the other controls must be removed. <br/>
 */
public class GestureDeviceManager {

    /** The available modes for use. */
    public static final String FEATURE_CAMERA_GESTURES = "feature_camera_gestures";

    /**
     * This feature means that proximity detection may be used (see
     * {@link NearListener})
     */
    public static final String FEATURE_GESTUREMODE_NEAR_GESTURE = "feature_mode_near_gesture";

    /**
     * This feature means that the in-air gesture methods to detect swipes of a
     * hand may be used (see SwipeEvents to the
     * {@link SwipeListener#onLeftSwipe(com.qualcomm.snapdragon.sdk.gestures.SwipeListener.SwipeEvent)}
     * , {@link SwipeListener#onRightSwipe(com.qualcomm.snapdragon.sdk.gestures.SwipeListener.SwipeEvent)}
     * , etc...).
     */
    public static final String FEATURE_GESTUREMODE_ENGAGEMENT_GESTURE = "feature_mode_engagement_gesture";

    /**
     * This feature means that the system is capable of displaying a pointer
     * onscreen.
     */
    public static final String FEATURE_GESTUREMODE_POINTER = "feature_mode_pointer";

    /**
     * This feature means the gesture modes that an app can use are limited to
     * just a set of engagement detection modes (for example, EngagementModes).
     * This includes:
     * <UL>
     * <LI>{@link GestureMode#OFF gesture mode OFF}
     * <LI>{@link GestureMode#ENGAGEMENT_DETECTION engagement detection mode}
     * <LI>{@link GestureMode#ENGAGEMENT_AND_POINTER_PROXIMITY engagement and pointer proximity}
     * 
     * .
     */
    public static final String FEATURE_GESTUREMODE_ENGAGEMENT_DETECTION = "feature_mode_engagement_detection";

    /**
     * This feature means that the system is capable of injecting touch events
     * onscreen, or that it is sending touch events to an internal listener.
     */
    public static final String FEATURE_TOUCH_INJECTION = "feature_touch_injection";

    /** This feature means that an overlay service is available. */
    public static final String FEATURE_OVERLAY_SERVICE = "feature_overlay_service";

    /**
     * This feature means that the NEAR and POINTER modes are available.
     */
    public static final String FEATURE_GESTUREMODE_NEAR_AND_POINTER = "feature_mode_near_and_pointer";

    /**
     * This feature means that the NEAR and ENGAGEMENT_GESTURE modes are available.
     */
    public static final String FEATURE_GESTUREMODE_NEAR_AND_ENGAGEMENT_GESTURE = "feature_mode_near_and_engagement_gesture";

    /**
     * Tests to see if the {@link GestureMode#CLICK_AND_DRAG} can be used.
     */
    public static final String FEATURE_GESTUREMODE_CLICK_AND_DRAG = "feature_mode_click_and_drag";

    /**
     * Tests for the ability to use the {@link GestureMode#CIRCLE} mode.
     */
    public static final String FEATURE_GESTUREMODE_CIRCLE = "feature_mode_circle";

    /**
     * Tests for the ability to use the {@link GestureMode#HAND_ZOOM} mode.
     */
    public static final String FEATURE_GESTUREMODE_HAND_ZOOM = "feature_mode_hand_zoom";

    /**
     * Tests for the ability to set/get the {@link GestureMode#HAND_ZOOM} mode
     * to GestureDirect mode using
     * {@link GestureParameters#setGestureSubMode(int)}.
     */
    public static final String FEATURE_DIRECT_MODE = "feature_direct_mode";

    /**
     * When this constant is used as the
     * {@link GestureParameters#KEY_CLICK_MODE}, no clicks are generated by the
     * system.
     * 
     */
    public static final int CLICK_MODE_NONE = 0;

    /**
     * This constant indicates that the hover gesture, AKA "circle select"
     * should generate a click when invoked. For a list of available modes, see
     * KEY_CLICK_MODE. This value is typically set after a pointer is moved to
     * a new location onscreen.
     */
    public static final int CLICK_MODE_HOVER = 1;

    private static final String TAG = "GestureManager";

    public enum CameraSource {
        /** The system's native camera is the camera that is used for gestures. */
        SOURCE_SYS(0),
        /**
         * An external application's camera is the camera that is used for
         * gestures. The application must push the image data to the Gesture
         * framework as the camera is in use by that application. The rest of
         * the Gesture framework is otherwise unchanged (the camera id, etc are
         * still used, but have no effect on the external app's camera)
         * 
         * @see GestureDeviceManager#setFrame(byte[], int, int, int, boolean)
         */
        SOURCE_APP(1);

        private int id = 0;

        private CameraSource(int id) {
            this.id = id;
        }

        /** Gets the id of the gesture device used for this source. */
        private int getDeviceId() {
            return id;
        }

        /**
         * Gets the int that represents this source type.
         */
        public int value() {
            return id;
        }

        /**
         * Gets the CameraSource related to the input Device Id.
         * 
         * @param deviceId
         *            the id of the device that the GestureManager will operate
         *            on.
         */
        public static CameraSource getCameraSource(int deviceId) {
            // An unknown id falls back to SOURCE_SYS instead of failing.
            for (CameraSource source : values()) {
                if (source.value() == deviceId) {
                    return source;
                }
            }
            return CameraSource.SOURCE_SYS;
        }
    }

    private Context mAppContext = null;
    private Activity mRegisteredActivity = null; // activity used to check in
    // lifecycle method
    private EngagementListener engagementListener = null;
    private HandDetectionListener handDetectionListener = null;
    private SwipeListener swipeListener = null;
    private CoverListener coverListener = null;
    private CircleListener circleListener = null;
    private GestureDevice mGestDevice = null;
    private GestureMode mGestureMode = GestureMode.OFF;
    private OverlayPreferences mOverlayPrefs = null;
    private GestureDevice.GestureListener mGestListener = null;
    private GestureDevice.ErrorCallback mGestErrorCallback = null;
    private OverlayView mOverlayView = null;
    private boolean mOpeningDevice = false;
    private boolean mClosingDevice = false;
    private boolean mEnableTouchInjection = false;
    private boolean mCancelled = false;
    private final String INTENT_GESTURE_DEVICE_REQUEST = "INTENT_GESTURE_DEVICE_REQUEST";
    private final String GESTURE_DEVICE_REQUEST = "GESTURE_DEVICE_REQUEST";
    private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
    private int retries = 0;
    private final int MAX_RETRIES = 10;
    private final float NO_INIT_Z = -1;
    private float initZ = NO_INIT_Z;
    private float prevZ = 0;
    private BroadcastReceiver mBroadcastReceiver = null;
    private IntentFilter mIntentFilter = null;
    private static final String KEY_QC_SYSTEM_PROP_CAMERA_GESTURES = "ro.qc.sdk.gestures.camera";
    private static HashMap<String, Boolean> mFeaturesMap = new HashMap<String, Boolean>();
    private OrientationEventListener mOrientationListener = null;
    private int mRotation = Surface.ROTATION_0;
    private OpenAndStartGestureDeviceTask mAsyncTask;
    private int mCameraId = 1;
    private CameraSource mCameraSource = CameraSource.SOURCE_SYS;
    private boolean mActivityOnTop = false;

    private static final int STATUS_NO_ERROR = 0;
    private ProcessThread processThread ;
    private NotificationManager mNotificationManager;
    private int mNotificationIcon = -1;
    private int mNotificationId = -1;
    private boolean mInitialized = false;
    private ActivityLifecycleHandler mActivityHandler;
    /**
     * 
     * Constructor
     * 
     * @param appContext
     *            - Context of the application requesting use of the gesture
     *            sensor, currently the context should be an Activity context
     */
    public GestureDeviceManager(Activity appContext) {
        this(appContext, GestureMode.OFF);
        // Ensure that GestureDeviceManager is in OFF mode
    }

    /**
     * Constructor that allows the user to select a specific gestureMode.
     * 
     * @param appContext
     *            Context of the application requesting use of the gesture
     *            sensor, currently the context should be an Activity context.
     * @param mode
     *            the initial requested GestureMode.
     */
    public GestureDeviceManager(Activity appContext, GestureMode mode) throws RuntimeException {
        // If the gesture framework is missing or unsupported, the constructor returns early
        // without calling init. mInitialized stays false, and all later lifecycle callbacks leave
        // the manager inactive.
        Log.d(TAG, "Creating Gesture Manager with mode " + mode);
        try {
            // This call is made only to probe the framework. Both Exception and Error are caught,
            // because a missing native or framework class can surface as either.
            GestureDevice.getNumberOfGestureDevices();
        } catch (Exception e) {
            Log.d(TAG, "Exception getting the number of devices. " + e.getMessage());
            Log.d(TAG, "Camera gestures is not enabled or supported on this device.");
            return;
        } catch (Error e) {
            Log.d(TAG, "Error getting the number of devices. " + e.getMessage());
            Log.d(TAG, "Camera gestures is not enabled or supported on this device.");
            return;
        }
        if (!isCameraGestureSupported()) {
            Log.d(TAG, "Camera gestures is not enabled or supported on this device.");
            return;
        }
        // A missing camera permission is the only case in which the constructor throws. An
        // unsupported device just leaves the manager inert.
        if (!checkCameraPermission(appContext)) {
            Log.e(TAG, " Permission failure: " + CAMERA_PERMISSION);
            throw new RuntimeException(" Permission failure: " + CAMERA_PERMISSION);
        }
        init(appContext);
        setMode(mode);
    }

    /**
     * 
     * Sets the requested gesture mode. Gesture modes are used to modify the
     * interaction behavior when a gesture is detected. <br/>
     * <br/>
     * For example, suppose that GestureMode.NEAR_AND_OVERLAY_POINTER is
     * requested by a game application that already handles swipe events. The
     * user's hand will be controllable only as a near hand until the user is
     * holding a pointer above the screen. When the hand is in this pose, moving
     * the pointer accurately is a challenge. In this case, requesting
     * GestureMode.NEAR_AND_OVERLAY_POINTER will cause the mode to change to
     * GestureMode.NEAR_GESTURE immediately while the hand is close to the
     * screen, and then to GestureMode.POINTER_PROXIMITY when the user is
     * pointing at the screen. This is done for the user's benefit in order to
     * improve the user's ability to control the cursor.<br>
     * The behavior above holds true for
     * {@link GestureMode#NEAR_AND_ENGAGEMENT_GESTURE} , which will cause the
     * mode to switch between near gesture and engagement gesture based on the
     * pointer's presence in the air above the screen.
     * 
     * @param mode
     *            - the requested mode
     * @see GestureMode
     */
    public void setMode(GestureMode mode) {
        // This only logs, and the mode is still applied below.
        if (mCameraSource == CameraSource.SOURCE_APP) {
            Log.d(TAG, "Cannot set mode in SOURCE_APP mode.");
        }
        setGestureMode(mode.value());
    }

    /**
     * Sets the gesture mode from its int value and turns off the overlay.
     * 
     * @param mode
     *            int the new supported mode
     */
    public void setGestureMode(int mode) {
        try {
            Log.d(TAG, "setGestureMode " + mode);
            mGestureMode = GestureMode.getGestureMode(mode);
            // Without an open device only the field is updated. setDefaultParameters applies it
            // when the device is next opened.
            if (null != mGestDevice) {
                GestureParameters gestParams = mGestDevice.getParameters();
                gestParams.setGestureMode(mode);
                setGestureDeviceParameters(gestParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception caught in setGestureMode()", e);
        } catch (NoSuchMethodError e1) {
            Log.d(TAG,
                    "setGestureMode() failed. The gesture framework is not compatible or not installed on the system.");
            // Stop the Gestures manager.
            stop();
        }

        if (null != mOverlayView) {
            mOverlayView.turnOff();
        }
    }

    /**
     * Gets the current gesture mode.
     * 
     * @return gesture mode
     * @see #setGestureMode(int)
     */
    public GestureMode getGestureMode() {
        // The device's current mode is preferred. The cached mode is returned when no device is
        // open or the query fails.
        try {
            if (null != mGestDevice) {
                GestureParameters gestParams = mGestDevice.getParameters();
                if (null != gestParams) {
                    return GestureMode.getGestureMode(gestParams.getGestureMode());
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error in getGestureMode. Device may not be available. " + e.getMessage());
        }
        return mGestureMode;
    }

    /**
     * Sets the visual preferences used by the overlay pointer and engagement
     * progress indicator. Initial preferences will be created with default
     * values. If an update is needed, use this method to update the
     * preferences.
     * 
     * @param overlayPrefs
     *            the desired preferences to set.
     */
    public void setOverlayPreferences(OverlayPreferences overlayPrefs) {
        // A null argument is ignored and the previous preferences are kept.
        if (null == overlayPrefs) {
            return;
        }

        mOverlayPrefs = overlayPrefs;

        if (null != mOverlayView) {
            // update changes to the View
            mOverlayView.updatePrefs(mOverlayPrefs);
        }
    }

    /**
     * Gets the preferences that manage how the OverlayPointer is displayed.
     * 
     */
    public OverlayPreferences getOverlayPreferences() {
        return mOverlayPrefs;
    }

    /**
     * Registers a listener that will be notified when the engagement state
     * changes.
     * 
     * @param listener
     *            the provided listener
     */
    public void setEngagementListener(EngagementListener listener) {
        engagementListener = listener;
    }

    /**
     * Registers a hand detection listener. The listener will be notified with
     * hand detection events as they are received.
     * 
     * @param listener
     *            the provided listener
     */
    public void setHandDetectionListener(HandDetectionListener listener) {
        handDetectionListener = listener;
    }

    /**
     * Registers a swipe listener The listener will be notified with swipe
     * events as they are received.
     */
    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    /**
     * Registers a cover event listener The listener will be notified with
     * events which represent that the camera lens has been covered or
     * uncovered.
     */
    public void setCoverListener(CoverListener listener) {
        coverListener = listener;
    }

    /**
     * Registers a circle listener The listener will be notified with events
     * which represent that a circle gesture has been started, has moved, or has
     * stopped.
     * 
     * @param listener
     *            the provided listener
     */
    public void setCircleListener(CircleListener listener) {
        circleListener = listener;
    }

    /**
     * Enables or disables touch injection (This calls
     * GestureParameters#setTouchEnabled. The
     * {@link GestureParameters#KEY_TOUCH_ENABLED KEY_TOUCH_ENABLED} value is
     * stored in GestureDevice).
     * 
     * @param enable
     *            True if touch injection should be enabled, false otherwise.
     */
    public void enableTouchInjection(boolean enable) {
        mEnableTouchInjection = enable;
        Log.d(TAG, "mEnableTouchInjection = " + mEnableTouchInjection);
        // The flag is stored even without an open device, and setDefaultParameters applies it on
        // the next open.
        try {
            if (null != mGestDevice) {
                GestureParameters gestParams = mGestDevice.getParameters();
                gestParams.setTouchEnabled(mEnableTouchInjection);
                setGestureDeviceParameters(gestParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception caught in enableTouchInjection()", e);
        } catch (NoSuchMethodError e1) {
            Log.d(TAG,
                    "enableTouchInjection() failed. The gesture framework is not compatible or not installed on the system.");
            // Stop the Gestures manager.
            stop();
        }
    }

    private boolean isOverlayServiceAvailable() {
        if (null != mOverlayView) {
            return mOverlayView.isOverlayServiceAvailable();
        }
        return false;
    }

    /**
     * Checks to see if the camera is supported on the system. Calling this
     * method should be the first step in performing engagement actions.
     * 
     * @return {@code True} if gestures hardware and feature is present on the
     *         system and enabled on the system.
     */
    @SuppressWarnings({
            "unchecked"
            })
        public static boolean isCameraGestureSupported() {
        try {
        	// android.os.SystemProperties is reached through reflection. The property must equal
        	// "true", ignoring case, and at least one gesture device must be reported.
        	Class clazz = Class.forName("android.os.SystemProperties");
        	Method method = clazz.getDeclaredMethod("get", String.class);
        	String value = (String) method.invoke(null,KEY_QC_SYSTEM_PROP_CAMERA_GESTURES );
        	// Check to see if the gesture library has been enabled.
            if (!value.equalsIgnoreCase("true")) {
                Log.d(TAG, "Camera Gestures is not supported");
                return false;
            }

            // Check to see if that is a Gestures Device on the system
           if (GestureDevice.getNumberOfGestureDevices() <= 0)
                return false;

        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Library may not be installed.");
            e.printStackTrace();
            return false;
        } catch (ExceptionInInitializerError e) {
            Log.d(TAG, "Library not installed or is not compatible with this version.");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Tests for a feature supported on this platform and internal APIs. Calling
     * this method should be the first step in performing a custom action.
     * 
     * @param feature
     *            the feature to check for
     * @return <code>true</code> if the requested feature is supported,
     *         <code>false</code> otherwise.
     * 
     * @see GestureDeviceManager#FEATURE_GESTUREMODE_NEAR_GESTURE
     * @see GestureDeviceManager#FEATURE_GESTUREMODE_ENGAGEMENT_GESTURE
     * @see GestureDeviceManager#FEATURE_GESTUREMODE_POINTER
     * @see GestureDeviceManager#FEATURE_GESTUREMODE_ENGAGEMENT_DETECTION
     * @see GestureDeviceManager#FEATURE_TOUCH_INJECTION
     * @see GestureDeviceManager#FEATURE_CAMERA_GESTURES
     * @see GestureDeviceManager#FEATURE_OVERLAY_SERVICE
     */
    public static boolean isFeatureSupported(String feature) {
        boolean isSupported = false;
        // The feature map is static and empty until init has run, so every feature reads false
        // before a manager is constructed. Unknown feature names also return false.
        if (null != mFeaturesMap && !mFeaturesMap.isEmpty()) {
            Boolean val = mFeaturesMap.get(feature);
            isSupported = (null != val) ? val : false;
            // Print all the features to the log.
            for (Map.Entry<String, Boolean> f : mFeaturesMap.entrySet()) {
                Log.d(TAG, f.getKey() + '=' + f.getValue());
            }
        }
        return isSupported;
    }

    /**
     * Sets the camera id to use. Requires that the gesture device be closed and
     * reopened. This method assumes that the id provided is available on the
     * system. The default camera id is camera 1. The CameraSource may also
     * determine which camera is used, please see
     * {@link #setCameraSource(CameraSource)} for more information.
     * 
     * @param id
     *            the desired device id.
     * @throws IllegalArgumentException
     *             if the camera id is out of range.
     * @see #setCameraSource(CameraSource)
     */
    public void setCameraId(int id) throws IllegalArgumentException {
        int max = Camera.getNumberOfCameras() - 1;
        Log.d(TAG, "Setting camera id to " + id);
        // Valid ids are 0 to getNumberOfCameras() - 1. With two cameras, only 0 and 1 are
        // accepted.
        if ((id < 0 || id > max)) {
            Log.d(TAG, "Invalid camera id " + id + ". Use [0-" + max + "].");
            throw new IllegalArgumentException("Invalid camera id " + id + ". Use [0-" + max + "].");
        }

        mCameraId = id;
        // Re-applying the camera source closes the gesture device and reopens
        // it, so the new camera id is passed to the device with the default
        // parameters.
        setCameraSource(mCameraSource);
    }

    /**
     * Establishes a camera source for gestures. This dictates which camera is
     * used for gesture detection, not the camera that will be used to capture
     * images in general.
     * 
     * The options are to use the system camera (the one typically used internal
     * apps to take pictures and video), or to use an external camera source
     * that is provided by a third party application. Note
     * that {@link #isFeatureSupported(String)} can be used to confirm that the
     * requested feature is supported on the device.
     * 
     * @param source
     *            the camera source.
     * @throws IllegalArgumentException
     *             if the source is not supported by the device.
     */
    public void setCameraSource(CameraSource source) throws IllegalArgumentException {
        // SOURCE_APP needs a second gesture device, the one with id 1. With exactly one device
        // the request is refused, and the caller is told.
        if (source == CameraSource.SOURCE_APP && GestureDevice.getNumberOfGestureDevices() == 1) {
            throw new IllegalArgumentException("Camera source is not supported. Query isFeatureSupported().");
        }
        try {
            Log.d(TAG, "setCameraSource to " + source.toString());

            // The device is closed before the source changes and is only reopened if the
            // registered activity is currently resumed. Otherwise the next onActivityResumed
            // reopens it.
            stopGestures();
            setupCameraSource(source);
            if (mActivityOnTop) {
                resumeGestures();
            }
        } catch (Exception e) {
            // handle exception.
            e.printStackTrace();
            Log.d(TAG, "Exception in setCameraSource " + e.toString());
        }
    }

    private void setupCameraSource(CameraSource source) {
        mCameraSource = source;
        // Resetting to -1 forces the next setFrame to push its orientation to the newly opened
        // device.
        mCameraOrientation = -1;
        // Any earlier process thread is stopped, whichever source is chosen.
        if (null != processThread) {
            processThread.stopThread();
            processThread = null;
        }
        if (source == CameraSource.SOURCE_APP) {
            // Switching to SOURCE_APP forces ENGAGEMENT_DETECTION mode. A new process thread is
            // started for frames pushed by the app.
            setMode(GestureMode.ENGAGEMENT_DETECTION);
            // No GL surface view So process YUV frames.
            processThread = new ProcessThread();
            processThread.startThread();
        }
    }

    /**
     * Sets an icon to be shown as a notification while using the Gestures API.
     * If no icon is set, the notification is left to the overlay.
     * 
     * @param id
     *            the resource id of the icon to be used
     */
    public void setNotificationIcon(int id) {
        mNotificationIcon = id;
        // The notification is replaced immediately only while the activity is on top and a device
        // is open. Otherwise the new icon is used at the next resume.
        if (mActivityOnTop && (mGestDevice != null)) {
            stopNotification();
            startNotification();
        }
    }

    /**
     * Gets the camera source selected.
     * 
     * @return a CameraSource representing the currently selected source for the
     *         camera.
     */
    public CameraSource getCameraSource() {
        return mCameraSource;
    }

    private int mCameraOrientation = -1;

    private GestureResultCallback mResultListener;

    /**
     * Should be called when the mCameraSource is set to SOURCE_APP. {@link #setCameraSource(com.qualcomm.snapdragon.sdk.gestures.GestureDeviceManager.CameraSource)}
     * This allows the Gesture APIs to analyze a single frame of data captured from an external camera. 
     * @param data the frame to be analyzed
     * @param width the usable width for the input frame
     * @param height the usable height for the input frame
     * @param cameraOrientation the orientation for the camera
     * @param isMirrored whether the image is mirrored
     */
    public void setFrame(byte[] data, int width, int height, int cameraOrientation, boolean isMirrored) {
        try {
            if (mCameraSource != CameraSource.SOURCE_APP) {
                Log.e(TAG, "Camera source is not set to SOURCE_APP. Throwing away frame.");
                return;
            }
            // Frames arriving before the process thread exists, or after a pause stopped it, are
            // dropped rather than queued.
            if (null == processThread) {
                Log.e(TAG, "The process thread is null. Call setCameraSource(CameraSource.SOURCE_APP) first.");
                return;
            }

            // Check to see if the orientation has changed. Only set if different
            // to prevent unnecessary calls to setParameters().
            if ((cameraOrientation != mCameraOrientation) && (null != mGestDevice)) {
                mCameraOrientation = cameraOrientation;

                int rotation = 0;
                int degrees = getRotation() * 90;
                // If the camera is front facing and the image is mirrored, provide rotation adjustment for mirrored image
                if (isMirrored)
                {
              	  // For a mirrored image the camera and display rotations are added, then negated
              	  // modulo 360. Example: (270 + 90) % 360 = 0, and (360 - 0) % 360 = 0.
              	  rotation = (mCameraOrientation + degrees) % 360;
              	  rotation = (360 - rotation)%360;
                }
                else
                {
                   // Adding 360 before the modulo keeps the result non-negative when degrees
                   // exceeds the camera orientation. Example: (90 - 180 + 360) % 360 = 270.
                   rotation = ((mCameraOrientation - degrees) + 360) % 360;
                }
               
                // Convert the rotation in degrees to the orientation value
                // expected by the gesture device.
                switch (rotation) {
                case 0:
                    rotation = 0;
                    break;
                case 90:
                    rotation = 1;
                    break;
                case 180:
                    rotation = 2;
                    break;
                case 270:
                    rotation = 3;
                    break;

                }
                // Set the camera orientation parameter.
                GestureParameters gestParams = mGestDevice.getParameters();
                gestParams.setOrientation(rotation);
                setGestureDeviceParameters(gestParams);
            }

            // elapsedRealtime is in milliseconds. Multiplying by 1000 gives microseconds, the same
            // unit the result timestamps are divided back from.
            long now = SystemClock.elapsedRealtime();
            // Call GestureDevice to process the frame.
            processThread.Process(now * 1000, data, width, height);
        } catch (Exception e) {
            Log.d(TAG, "Exception in onPreviewFrame. " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This class is responsible for performing all actions associated with the
     * activity's lifecycle methods that would interfere with or impact the
     * GestureManger.
     * 
     */
    class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.d(TAG, "onActivityDestroyed");

            // Only the activity given to the constructor is tracked. Callbacks for other
            // activities in the same application are ignored.
            if (activity.equals(mRegisteredActivity)) {
                ((Activity) mAppContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityHandler);
                if (null != mOverlayView) {
                    mOverlayView.turnOff();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.d(TAG, "onActivityPaused");
            // On pause the notification, the overlay, the frame thread and the device are all
            // released, so no camera is held while the activity is in the background.
            if (activity.equals(mRegisteredActivity)) {
                mActivityOnTop = false;
                // Stop the notification
                stopNotification();

                // Turn off the overlay, if it's been turned on.
                if (null != mOverlayView) {
                    mOverlayView.onPause();
                }
                
                try{
                if (null != processThread) {
                    // Stop the thread.
                    processThread.stopThread();

                    processThread = null;
                }
                }catch(Exception e){
                	e.printStackTrace();
                     Log.d(TAG, "Exception stopping ProcessThread: " + e.getMessage());
                }

                // Stop the Gestures manager.
                stopGestures();
            } else {
                Log.d(TAG, "Activity is not the registered activity.");
            }

            // This runs for every paused activity, including unregistered ones, so orientation is
            // always re-sent on the next frame.
            mCameraOrientation = -1;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.d(TAG, "onActivityResumed");
            // Resuming is ignored unless init completed, which covers construction on unsupported
            // devices.
            if (activity.equals(mRegisteredActivity) && mInitialized) {
                mActivityOnTop = true;

                // If the overlay was turned on, turn it back on.
                if (null != mOverlayView) {
                    mOverlayView.onResume();
                }
                // permanent notification
                startNotification();

                // If the camera source is APP, then create the process thread.
                if (mCameraSource == CameraSource.SOURCE_APP) {
                    // The process thread stopped on pause is recreated here for SOURCE_APP.
                    setupCameraSource(mCameraSource);
                }

                // Start the Gestures manager.
                resumeGestures();
            } else {
                Log.d(TAG, "Activity is not the registered activity.");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Log.d(TAG, "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.d(TAG, "onActivityStarted");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.d(TAG, "onActivityStopped");
            if (activity.equals(mRegisteredActivity)) {
                // Turn off the overlay, if it's been turned on.
                if (null != mOverlayView) {
                    mOverlayView.turnOff();
                }
            }
        }
    }

    private void stopNotification() {
        // A value other than -1 means a notification was posted through mNotificationManager. It
        // is only set that way when an icon was supplied.
        if (mNotificationId != -1) {
            mNotificationManager.cancel(mNotificationId);
            mNotificationId = -1;
        } else if (mOverlayView != null) {
            mOverlayView.startNotification(false);
        }
    }

    private void stopGestures() {
        stop();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    private void resumeGestures() {
        start();
        try {
            mOrientationListener = new OrientationEventListener(mAppContext, SensorManager.SENSOR_DELAY_NORMAL) {
                public void onOrientationChanged(int orientation) {

                    int rotate = Surface.ROTATION_0;
                    // Each target rotation has a band of about ±20° around 0, 90, 180 or 270.
                    // Readings between bands return early, so the last chosen rotation is kept
                    // until the device is clearly turned.
                    if (((orientation > 340 || orientation < 20) && mRotation != Surface.ROTATION_0)) {
                        rotate = Surface.ROTATION_0;
                    } else if (orientation > 250 && orientation < 290 && mRotation != Surface.ROTATION_270) {
                        rotate = Surface.ROTATION_270;
                    } else if (orientation > 160 && orientation < 200 && mRotation != Surface.ROTATION_180) {
                        rotate = Surface.ROTATION_180;
                    } else if (orientation > 70 && orientation < 110 && mRotation != Surface.ROTATION_90) {
                        rotate = Surface.ROTATION_90;
                    } else {
                        return;
                    }

                    // Parameters are only pushed on an actual change and while a device is open.
                    // The value sent comes from the display rotation, not from the sensor angle.
                    if (mRotation != rotate && mGestDevice != null) {
                        mRotation = rotate;
                        // Set the camera orientation parameter.
                        GestureParameters gestParams = mGestDevice.getParameters();
                        gestParams.setOrientation(getRotation());
                        setGestureDeviceParameters(gestParams);
                        Log.d(TAG, "Orientation changed " + mRotation);
                    }
                }
            };
            mOrientationListener.enable();
        } catch (Exception e) {
            // Do nothing;
        }

    }

    /**
     * Check to see if the permission to use the camera is granted
     * 
     * @return {True} if the permission is granted
     */
    private boolean checkCameraPermission(Context c) {
        boolean ret = false;
        try {
            int res = c.checkCallingOrSelfPermission(CAMERA_PERMISSION);
            if (res == PackageManager.PERMISSION_GRANTED) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Internal constructor logic
     * 
     * @param appContext
     *            Context of the application requesting use of the gesture
     *            sensor, currently the context should be an Activity context
     */
    private void init(Activity appContext) {

        // Any exception or missing class during setup leaves mInitialized false and mOverlayPrefs
        // null. The lifecycle handler may already be registered by that point.
        try {
            Log.d(TAG, "Init GestureDeviceManager");
            // Register callbacks.
            mActivityHandler = new ActivityLifecycleHandler();
            mRegisteredActivity = appContext;
            mAppContext = appContext;
            appContext.getApplication().registerActivityLifecycleCallbacks(mActivityHandler);
            Log.d(TAG, "Activity registered is " + appContext.getLocalClassName());

            Log.d(TAG, "Created.");
            // The preferences object is shared with the overlay view. Later calls to
            // setOverlayPreferences replace it and push it to the view.
            mOverlayPrefs = new OverlayPreferences();
            // Create the view that will listen for all gestures
            mOverlayView = new OverlayView(appContext, mOverlayPrefs);
            mGestListener = new GestureDeviceListener();
            mGestErrorCallback = new GestureDeviceErrorCallback();
            // Initialize the list of supported features.
            initFeatureList();
            mInitialized = true;
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "NoClassDefFoundError. GestureDevice may not be installed on the system");
            mOverlayPrefs = null;
            e.printStackTrace();
        } catch (Exception e) {
            mOverlayPrefs = null;
            e.printStackTrace();
        }
    }

    private void initFeatureList() {
        try {
            boolean isGesturesAvailable = isCameraGestureSupported();
            if (mFeaturesMap == null) {
                mFeaturesMap = new HashMap<String, Boolean>();
            }
            // Each init rebuilds the shared map from scratch, so the last manager constructed
            // decides what every caller sees.
            mFeaturesMap.clear();
            mFeaturesMap.put(FEATURE_GESTUREMODE_NEAR_GESTURE, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_ENGAGEMENT_GESTURE, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_POINTER, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_ENGAGEMENT_DETECTION, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_TOUCH_INJECTION, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_CAMERA_GESTURES, isGesturesAvailable);
            mFeaturesMap.put(FEATURE_OVERLAY_SERVICE, isOverlayServiceAvailable() && isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_NEAR_AND_POINTER, isOverlayServiceAvailable() && isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_NEAR_AND_ENGAGEMENT_GESTURE, isOverlayServiceAvailable() && isGesturesAvailable);
            mFeaturesMap.put(FEATURE_GESTUREMODE_NEAR_AND_ENGAGEMENT_GESTURE, isOverlayServiceAvailable() && isGesturesAvailable);
            // Additional features available only with more than one gesture device.
            
            if (GestureDevice.getNumberOfGestureDevices() > 1) {
                mFeaturesMap.put(FEATURE_GESTUREMODE_CLICK_AND_DRAG, isGesturesAvailable);
                mFeaturesMap.put(FEATURE_GESTUREMODE_CIRCLE, isGesturesAvailable);
                mFeaturesMap.put(FEATURE_GESTUREMODE_HAND_ZOOM, isGesturesAvailable);
                mFeaturesMap.put(FEATURE_DIRECT_MODE, isGesturesAvailable);
            }
        } catch (NoClassDefFoundError e) {
            Log.d(TAG, "Libraries not found. Gestures may not be available on this device. " + e.getMessage());
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "Error loading libraries. Gestures may not be available on this device. " + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "Error initializing gestures. " + e.getMessage());
        }
    }

    /**
     * Starts the gesture input device. This method is called when the
     * registered Activity is resumed.
     * 
     * @see android.app.Activity#onResume()
     * 
     */
    private void start() {
        Log.d(TAG, "Starting Gesture Manager...");
        // Clearing mCancelled here is what lets startDevice, setDefaultParameters and retry
        // proceed again after an earlier broadcast. Each start gets the full MAX_RETRIES.
        mCancelled = false;
        retries = 0;
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(GESTURE_DEVICE_REQUEST);
        mIntentFilter.addAction(INTENT_GESTURE_DEVICE_REQUEST);

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, GESTURE_DEVICE_REQUEST + " received");
                // When the broadcast arrives, pending opens and retries are marked cancelled and
                // any open device is stopped. mCancelled stays set until the next start clears it.
                mCancelled = true;
                mOpeningDevice = false;

                if (null != mGestDevice) {
                    stop();
                }
            }
        };

        // The receiver is registered before the request intent is sent and before the device is
        // opened. stop unregisters it and tolerates it already being gone.
        mAppContext.registerReceiver(mBroadcastReceiver, mIntentFilter);
        try {
            mAppContext.startService(new Intent(INTENT_GESTURE_DEVICE_REQUEST));
        } catch (Exception e) {
            // Platforms that refuse implicit service intents throw here; the device is opened anyway.
            Log.d(TAG, "Gesture device request not sent. " + e.getMessage());
        }
        Log.d(TAG, "Registered broadcast receiver.");

        startGestureDevice();
        Log.d(TAG, "Started.");

    }

    /**
     * Stops the gesture device.
     * 
     * @see android.app.Activity#onPause()
     */
    private void stop() {
        Log.d(TAG, "Stopping Gesture Manager...");
        stopAndCloseGestureDevice();
        try {
            if (null != mBroadcastReceiver) {
                mAppContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (Exception e) {
            Log.d(TAG, "mBroadcastReceiver not registered.");
        }

        mOpeningDevice = false;
        Log.d(TAG, "Stopped.");
    }

    /**
     * Starts the process of opening the gesture device asynchronously.
     * 
     * @see #startDevice()
     * @see #stopAndCloseGestureDevice()
     */
    private void startGestureDevice() {
        if (mGestDevice != null) {
            Log.d(TAG, "Gesture device is already open.");
            return;
        }
        if (!isCameraGestureSupported()) {
            Log.d(TAG, "Camera gestures is not supported");
            return;
        }

        try {
            // mOpeningDevice prevents a second open task while one is running. It is cleared in
            // onPostExecute, by stop, and by the broadcast receiver.
            if (!mOpeningDevice) {
                mOpeningDevice = true;
                mAsyncTask = new OpenAndStartGestureDeviceTask();
                mAsyncTask.execute();
            } else {
                Log.d(TAG, "Already trying to open device");
            }
        } catch (UnsatisfiedLinkError e) {
            mGestDevice = null;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the gesture device. Calls {@link #stopDevice()}.
     * 
     * @see #startDevice()
     * @see #setDefaultParameters()
     */
    private void stopAndCloseGestureDevice() {
        if (mAsyncTask != null) {
            // Cancelling the open task first keeps it from opening and starting a device after
            // this close has finished.
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }

        // mClosingDevice stops a nested close, for example when a parameter call fails during
        // stop, from running stop and close a second time.
        if ((mGestDevice != null) && !mClosingDevice) {
            mClosingDevice = true;
            stopDevice();
            closeDevice();
            mClosingDevice = false;
        }
    }

    /**
     * Tells the camera to start capturing images. The parameter provided by
     * {@link #setDefaultParameters()} should be used instead.
     * 
     * @see #stopAndCloseGestureDevice()
     * @see #setDefaultParameters()
     * 
     */
    private void startDevice() {
        try {
            // Starting is skipped after cancellation, so an open task that finishes after a
            // broadcast does not begin capture.
            if ((mGestDevice != null) && !mCancelled) {
                Log.d(TAG, "started the device");
                mGestDevice.startGesture();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error starting device: " + e.getMessage());
        }
    }

    /**
     * Tells the camera to stop capturing images.
     * 
     * @see #stopAndCloseGestureDevice()
     * @see #setDefaultParameters()
     */
    private void stopDevice() {
        if (mGestDevice != null) {
            Log.d(TAG, "stopped the device");
            mGestDevice.stopGesture();
        }
    }

    /**
     * The default parameters for standard gesture behavior.
  
     */
    private void setDefaultParameters() {
        if (mGestDevice != null) {
            try {
                // After cancellation no parameters are pushed to the device.
                if (!mCancelled) {
                    Log.d(TAG, "set default params to the device");
                    GestureParameters param = mGestDevice.getParameters();
                    // mCameraId is only applied here, that is, when the device is reopened.
                    // setCameraId relies on setCameraSource closing and reopening the device.
                    param.setCameraInput(mCameraId);
                    param.setGestureMode(mGestureMode.value());
                    // Do not set the gesture sub mode as 1. It is used for direct pointer mode.
                    param.setGestureSubMode(0);
                    param.setCursorType(0);
                    param.setCoordinateMode(0);
                    param.setTouchEnabled(mEnableTouchInjection);
                    // This second cursor type call overrides the earlier 0. Pointer modes get
                    // cursor type 1, and all other modes get 0.
                    param.setCursorType(mGestureMode.isPointer() ? 1 : 0);
                    param.setClickMode(CLICK_MODE_HOVER);
                    // Set the camera orientation.
                    param.setOrientation(getRotation());
                    
                    // Pass in the size of onscreen display for gesture
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) mAppContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The coordinate range is the full display size in pixels when parameters are
                    // set. It is not updated on later rotation.
                    GestureParameters.CoordinateRange coordinateRange = new GestureParameters.CoordinateRange(0, (float) metrics.widthPixels, 0, (float) metrics.heightPixels, 0, 0);
                    param.setCoordinateRange(coordinateRange);

                    Log.e(TAG, "Parameters: " + param.flatten());
                    int result = mGestDevice.setParameters(param);
                    Log.d(TAG, "SetParameters status: " + result);
                    if (result != STATUS_NO_ERROR) {
                        Log.d(TAG, "Error setting GestureDevice Parameters: " + result);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "Error setting default device parameters.");
            } catch (NoSuchMethodError e1) {
                // An incompatible framework stops the manager instead of starting a device with
                // default parameters.
                Log.d(TAG, "setParameters() failed. The gesture framework is not compatible or not installed on the system.");
                // Stop the Gestures manager.
                stop();
            }
        }

    }

    /**
     * Sets the device parameters
     * 
     * @param p
     *            the parameters to be set
     */
    private void setGestureDeviceParameters(GestureParameters p) {
        if (mGestDevice != null) {
           // A non-zero status is only logged. Callers are not told that the parameters were
           // rejected.
           int result = mGestDevice.setParameters(p);
            if (result != STATUS_NO_ERROR) {
                Log.d(TAG, "setGestureDeviceParameters failed : " + result);
            }
        }
    }

    /**
     * Turns off the device. Opening the gesture device can be expensive, and
     * should be done only if the device will not be needed again for a while.
     */
    private void closeDevice() {
        try {
            if (mGestDevice != null) {
                Log.d(TAG, "closing the device");
                // Listeners are unregistered before closing so that no callbacks arrive for a
                // closed device. The process thread is then given the null device so it stops
                // feeding frames to it.
                mGestDevice.registerGestureListener(mGestListener, false);
                mGestDevice.registerErrorCallback(mGestErrorCallback, false);
				GestureDevice.close(mGestDevice);
                mGestDevice = null;
                if (processThread != null) {
                    processThread.setGestureDevice(mGestDevice);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Error closing device.");
            e.printStackTrace();
        }
    }

    /**
     * Requests the gesture device.
     */
    private void openDevice() {
        try {
            if (!mCancelled) {
                if ((GestureDevice.getNumberOfGestureDevices() > 0) && (mGestDevice == null)) {
                    Log.d(TAG, "Opening device " + mCameraSource.getDeviceId());
                    mGestDevice = GestureDevice.open(mCameraSource.getDeviceId());
                    if (mGestDevice != null) {
                        // The error callback and the gesture listener are registered before the
                        // process thread receives the device.
                        mGestDevice.registerErrorCallback(mGestErrorCallback, true);
                        mGestDevice.registerGestureListener(mGestListener, true);
                        if (processThread != null) {
                            processThread.setGestureDevice(mGestDevice);
                        }
                    }
                }
            }
             } catch (RuntimeException e) {
            Log.d(TAG, "Error opening gestureDevice. Device may be busy. " + e.getMessage());
            e.printStackTrace();
            mGestDevice = null;
            // A RuntimeException from open is taken to mean the device is busy. Another open
            // attempt begins, counted against MAX_RETRIES.
            retry();
        }catch (Exception e) {
           e.printStackTrace();
            Log.d(TAG, "Exception opening device: " + e.getMessage());
        }
    }

    /**
     * Task to open and start gesture device. This is done because opening the
     * device can take a long time, and should be done on a separate thread.
     */
    public class OpenAndStartGestureDeviceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The device count and the null check are repeated here because the task runs
                // later than startGestureDevice. A device may have been opened in between.
                if ((GestureDevice.getNumberOfGestureDevices() > 0) && (mGestDevice == null)) {
                    openDevice();
                    Log.d(TAG, "GestureDevice open completed.");
                    // A pause cancels this task. A device opened after that is closed again
                    // instead of being started in the background.
                    if (isCancelled()) {
                        closeDevice();
                        return null;
                    }
                    // The order matters. Parameters can only be set once open has produced a
                    // device, and setDefaultParameters and startDevice both do nothing if
                    // mCancelled was set meanwhile.
                    setDefaultParameters();
                    startDevice();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d(TAG, "Gesture device opened: " + (mGestDevice != null));
            mOpeningDevice = false;
            // If no device was obtained and nothing cancelled the attempt, the open is retried.
            // Otherwise the counter is reset and the overlay is left off.
            if ((null == mGestDevice) && !mCancelled) {
                // The gesture device is null, but we have to wait for it to
                // become available.
                retry();
            } else {
                retries = 0;
                // The overlayViewwill be turned on by onResume intent, so turn
                // it off here.
                if (null != mOverlayView) {
                    mOverlayView.onResume(); // Resume the overlay Flags.
                    mOverlayView.turnOff(); // Don't turn on the overlay.
                }
            }
        }
    }

    private void startNotification() {
        // The calling thread's id is used as the notification id. stopNotification later cancels
        // exactly this id.
        mNotificationId = android.os.Process.myTid();
        if (mNotificationIcon != -1) {
            //Show the notification on user's behalf.
            mNotificationManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(mAppContext).setContentTitle("Gestures")
                    .setContentText("Gestures is Enabled.").setSmallIcon(mNotificationIcon).setLargeIcon((android.graphics.Bitmap) null).build();
            mNotificationManager.notify(mNotificationId, notification);
            Log.d(TAG, "Displayed user-provided notification.");
        } else { //Let the OverlayView show the notification.
        	// -1 marks that the overlay, not this class, owns the notification. stopNotification
        	// uses this value to decide which one to stop.
        	mNotificationId = -1;
        	if (mOverlayView != null){
        		mOverlayView.startNotification(true);
        	}
        }
    }

    /**
     * Attempts to reopen the gesture device after a short sleep, up to
     * MAX_RETRIES times. Used when the device is not immediately opened, for
     * example while it is still in use after a previous activity was closed.
     */
    private void retry() {
        // sleep briefly and then try again
        try {
            // The 100 ms sleep runs on whichever thread called retry. When called from
            // onPostExecute, that is the main thread.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // retries is post-incremented, so a sequence allows up to MAX_RETRIES (10) further
        // attempts. A cancellation from the broadcast receiver ends the chain early.
        if (retries++ < MAX_RETRIES && !mCancelled) {
            Log.d(TAG, "Retrying gesture device, retry " + retries);
            startGestureDevice();
        }
    }

    /**
     * Dispatches the results received from the gesture device by result type.
     */
    private class GestureDeviceListener implements GestureDevice.GestureListener {
        @Override
        public void onGestureResult(GestureResult[] results, GestureDevice device) {
            long currentTime = System.currentTimeMillis();

            for (int i = 0; i < results.length; i++) {
                GestureResult result = results[i];
                // Result type codes: 201 is hand detection, 202 engagement, 204 swipe, 207
                // proximity, 208 cover and 211 circle. 203, 205 and 206 are ignored without
                // logging.
                switch (result.type) {
                case 201:
                    Log.d(TAG, "Received GestureResult.GESTURE_EVENT_RESULT_TYPE_DETECTION event.");
                    handleHandDetectionEvent(result, currentTime);
                    break;
                case 202:
                    Log.d(TAG, "Received GestureResult.GESTURE_EVENT_RESULT_TYPE_ENGAGEMENT event.");
                    handleEngagementEvent(result, mGestureMode.isEngagementGesture(), currentTime);
                    break;
                case 203:
                case 205:
                case 206:
                    break;
                case 204:
                    Log.d(TAG, "Received GestureResult.GESTURE_EVENT_RESULT_TYPE_SWIPE event.");
                    // Swipes toggle the overlay only when the mode is not an engagement gesture
                    // mode. Engagement progress shows arrows only in such modes.
                    handleSwipeEvent(result, !mGestureMode.isEngagementGesture(), currentTime);
                    break;
                case 207:
                    Log.d(TAG, "Received PROXIMITY RESULT.");
                    break;
                case 208:
                    handleCoverEvent(result, currentTime);
                    break;
                case 211:
                    handleCircleEvent(result, currentTime);
                    break;
                default:
                    Log.d(TAG, (result == null ? "Null event received." : ("Unknown event type " + result.type)));
                }
            }
            if(mResultListener != null){
            	// The raw results are always passed on after dispatch. fps is 0 when no process
            	// thread exists, that is, with SOURCE_SYS.
            	mResultListener.onGestureResult(results, (processThread == null? 0: processThread.GetFrameRate()));
            }
        }
    }

    /**
     * Set a listener to be notified when an updated GestureResult is available.
     * 
     * @param listener
     * @see GestureResult
     * @see GestureResultCallback
     */
    public void setGestureResultCallback(GestureResultCallback listener) {
        mResultListener = listener;
    }
    
    /**
     *  This callback is to be used with {@link #setGestureResultCallback}
     *
     */
    public interface GestureResultCallback{
    	/**
    	 * Called when a new set of gesture results is available.
    	 * 
    	 */
    	public abstract void onGestureResult(GestureResult[] results, double fps);
    }
    
    private PointF mCircleStart = new PointF();
    private PointF mPrevPoint = new PointF(0, 0);
    private double cumulativeAngle = 0;

    private void handleCircleEvent(GestureResult result, long resultTime) {
        if (null == result) {
            return;
        }
        try {
            // Result timestamps are in microseconds, so dividing by 1000 gives milliseconds. This
            // matches System.currentTimeMillis when latency is computed.
            long timestamp = result.timestamp / 1000; // convert to milliseconds
            CircleListener.CircleEvent e = new CircleListener.CircleEvent(timestamp, result.id, CircleListener.CircleEvent.Direction.None);

            if (result.location.length > 0) {
                e.center = new PointF(result.location[0].x, result.location[0].y);
                if (result.location.length > 1) {
                    e.point = new PointF(result.location[1].x, result.location[1].y);
                }
            }

            // Direction codes: velocity 0 means no direction, 1 means clockwise, and any other
            // value means counter-clockwise.
            e.direction = (result.velocity == 0) ? CircleListener.CircleEvent.Direction.None : ((result.velocity == 1) ? CircleListener.CircleEvent.Direction.CW
                    : CircleListener.CircleEvent.Direction.CCW);

            
            // Circle subtypes: 901 is start, 903 is move and 904 is stop. Other subtypes build the
            // event but notify nothing.
            switch (result.subtype) {
            case 901: // circle start
                e.start.set(e.point.x, e.point.y);
                // Angle is measured from starting point where angle = 0;
                cumulativeAngle = 0.0;
                e.angle = cumulativeAngle;
                circleListener.OnCircle(e);
                mCircleStart.set(0, 0);
                break;
            case 903: // circle move
                double angleStart = 0.0;
                // The start angle is measured from the previous event's point, which is stored in
                // mPrevPoint after each event. If the previous point equals the centre, the angle
                // stays 0.
                double y = mPrevPoint.y - e.center.y;
                double x = mPrevPoint.x - e.center.x;
                if (!(y == 0.0 && x == 0.0)) {
                    // atan2 returns a value between -pi to +pi;
                    // atan2(y, x) gives the angle between ray (origin to (x,y)) & x-axis.
                    // Convert the value to degrees.
                    angleStart = Math.atan2(y, x) * 180.0 / Math.PI;
                }
                // atan2 returns values in (-180, 180] degrees. Adding 360 maps them onto [0, 360),
                // so both angles share one scale before subtracting.
                if (angleStart < 0) {
                    angleStart += 360;
                }

                double angleCurrent = 0.0;
                y = e.point.y - e.center.y;
                x = e.point.x - e.center.x;
                if (!(y == 0.0 && x == 0.0)) {
                    // Positive y-axis is pointing down (P) & hence clockwise
                    // (CW) rotation has a positive angle.
                    // CCW movement has negative angle.
                    // atan2 returns a value between -pi to +pi;
                    // atan2(y, x) gives the angle between ray (origin to (x,y)) & x-axis.
                    // Convert the value to degrees.
                    angleCurrent = Math.atan2(y, x) * 180.0 / Math.PI;
                }
                if (angleCurrent < 0) {
                    angleCurrent += 360;
                }

                // The step is wrapped into [-180, 180] so that crossing the 0/360 boundary counts
                // as a small move. Example: from 350° to 10° the raw difference is -340, which
                // becomes +20.
                double arc = angleCurrent - angleStart;
                if (arc > 180) {
                    arc = arc - 360;
                } else if (arc < -180) {
                    arc = arc + 360;
                }

                e.step = arc;
                // cumulativeAngle adds up the wrapped steps since the last circle start. It can
                // therefore exceed ±360 over several turns. It is reset to 0 on start and stop.
                cumulativeAngle += arc;
                e.angle = cumulativeAngle;
                circleListener.OnCircleMove(e);
                break;
            case 904: // circle stop
                cumulativeAngle = 0;
                e.angle = cumulativeAngle;
                e.center.set(0, 0);
                e.start.set(0, 0);
                circleListener.OnCircleStop(e);
                mCircleStart.set(0, 0);
                break;
            default:
                break;
            }
            long latency = resultTime - timestamp;
            Log.d(TAG, "CircleEvent=" + result.id + ";timestamp=" + timestamp + ";type=" + result.subtype + ";direction=" + e.direction + ";latency="
                    + latency + ";angle=" + e.angle + ";step=" + e.step);
            // The current point becomes the reference for the next move's start angle. This also
            // happens for start and stop events.
            mPrevPoint.set(e.point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCoverEvent(GestureResult result, long resultTime) {
        if (null == result) {
            return;
        }

        long timestamp = result.timestamp / 1000; // convert to milliseconds
        long latency = resultTime - timestamp;
        Log.d(TAG,
                "CoverEvent=" + result.id + ";timestamp=" + timestamp + ";result="
                        + ((result.subtype == 801) ? "Cover" : ((result.subtype == 802) ? "Uncover"
                                : "Unknown")) + ";latency=" + latency);
        if (coverListener != null) {
            // Subtype 801 means covered and 802 means uncovered. Any other subtype is logged as
            // Unknown and not delivered.
            if (result.subtype == 801) {
                coverListener.onCover(result.id, timestamp);
            } else if (result.subtype == 802) {
                coverListener.onUncover(result.id, timestamp);
            }
        }
    }

    /**
     * Converts a hand detection result into a HandDetectionEvent with the
     * hand's bounding box and smoothed depth, and notifies the listener.
     */
    private void handleHandDetectionEvent(GestureResult result, long resultTime) {
        if (null == result) {
            return;
        }

        HandDetectionListener.HandDetectionEvent e = new HandDetectionListener.HandDetectionEvent(result.timestamp / 1000, // convert
                // to
                // milliSec
                result.id);
        if ((null != result.location) && (result.location.length > 0)) {
            Point corner1, corner2;
            float left = 0;
            float right = 0;
            float top = 0;
            float bottom = 0;
            float rawZ = 0;
            float ZSmooth = 0.2f;         // Smoothing factor for Z-Depth

            if (result.location.length > 0) {
                corner1 = new Point((int) result.location[0].x, (int) result.location[0].y);
                // Set the bounding box based on the 1st point.
                left = corner1.x;
                right = corner1.x;
                top = corner1.y;
                bottom = corner1.y;

                // Check the second point. It may have a greater x or y value than x1,y1.
                if (result.location.length > 1) {
                    corner2 = new Point((int) result.location[1].x, (int) result.location[1].y);
                    if (corner2.x < corner1.x) {
                        left = corner2.x;
                    } else {
                        right = corner2.x;
                    }
                    if (corner2.y < corner1.y) {
                        top = corner2.y;
                    } else {
                        bottom = corner2.y;
                    }
                }

                // Set the raw Z depth value:
                rawZ = result.location[0].z;

                // Set the initial Z depth value if not set:
                if (initZ == NO_INIT_Z) {
                	initZ = rawZ;
                	prevZ = initZ;
                }
                
                // Set the bounding box:
                e.boundingBox = new RectF(left, top, right, bottom);
                
                // Apply a low-pass filter to the Z-depth value
                e.Z = prevZ + ZSmooth*(rawZ - prevZ);
                prevZ = e.Z;
                
                // Set Inital Z
                e.initZ = initZ;
            }

            // Calculate the relative Z depth value:
            if (e.initZ > 0 && e.initZ < 1) {
        		// Set up a quadratic vertex form to cover the range from [0...1]
            	// We need to know how much "free space" we have around initZ within [0...1]
            	float range = (float)Math.min(Math.min(1-e.initZ, e.initZ), 0.15);
            	float minRelZ = 0.5f;         // Minimum allowed value for relZ
            	float maxRelZ = 2.0f;        // Maximum allowed value for relZ
            	// Coefficients of a parabola through three points: relZ = minRelZ at initZ -
            	// range, 1 at initZ, and maxRelZ at initZ + range. Example with initZ = 0.5: range
            	// = 0.15, a ≈ 11.11, b ≈ -6.11 and c ≈ 1.28. That gives Z = 0.35 → 0.5, Z = 0.5 →
            	// 1.0 and Z = 0.65 → 2.0.
            	float a = (maxRelZ + minRelZ - 2f)/(2*range*range);
            	float b = (maxRelZ - minRelZ)/(2*range) - e.initZ * (maxRelZ + minRelZ - 2)/(range*range);
            	float c = 1 - e.initZ * (maxRelZ - minRelZ)/(2*range) + e.initZ*e.initZ*(maxRelZ + minRelZ - 2)/(2*range*range);
           	
                // Limit the allowed input range to +/-range
        		if (e.Z > e.initZ + range)
        			e.relZ = maxRelZ;
        		else if (e.Z < e.initZ - range)
        			e.relZ = minRelZ;	
        		else
        			e.relZ =  a*e.Z*e.Z + b*e.Z + c;
            } else {
            	e.relZ = 1.0f;     // In the case we don't know the initial Z position, we will just set the relZ to 1.
            	Log.d(TAG, "Initial Z out of range, set Relative Z to 1");
            }

            Log.d(TAG, "BB left " + left + ", right " + right +  "BB top " + top + ", bottom " + bottom);
            Log.d(TAG, "Initial Z: " + e.initZ + "Raw Z: " + rawZ + "Filtered Z: " + e.Z + "Relative Z: " + e.relZ);

        }

        // 301 and 302 map to the left and right open palm. Other subtypes leave the pose at the
        // event's default.
        switch (result.subtype) {
        case 301: // left open palm
            e.pose = Pose.LEFT_OPEN_PALM;
            break;
        case 302: // right open palm
            e.pose = Pose.RIGHT_OPEN_PALM;
            break;
        default:
            Log.d(TAG, "Unknown hand detection engagement subtype: " + result.subtype);
        }
        e.confidence = result.confidence;
        long latency = resultTime - e.timestamp;
        Log.d(TAG, "HandDetectionEvent:" + "id=" + e.id + ";timestamp=" + e.timestamp + ";pose=" + e.pose.toString() + ";boundBox=" + e.boundingBox.left
                + "," + e.boundingBox.top + "," + e.boundingBox.right + "," + e.boundingBox.bottom + ";confidence=" + e.confidence + ";latency=" + latency);
        if (null != handDetectionListener) {
            handDetectionListener.onHandDetected(e);
        }
    }

    private void handleEngagementEvent(GestureResult result, boolean showArrows, long resultTime) {
        if (null == result) {
            return;
        }

//      Reset initZ while the engagement is not yet complete
        if (result.confidence < 100) {
        	initZ = NO_INIT_Z;
        }
        Log.d(TAG, "Engagement: " + result.confidence + " subtype: " + result.subtype);
        showEngagement(result.confidence, showArrows);
        EngagementListener.EngagementEvent e = new EngagementListener.EngagementEvent(result.timestamp / 1000, // convert
                // to
                // milliSec
                result.id, result.confidence);
        switch (result.subtype) {
        case 301: // left open palm
            e.pose = Pose.LEFT_OPEN_PALM;
            break;
        case 302: // right open palm
            e.pose = Pose.RIGHT_OPEN_PALM;
            break;
        default:
            Log.d(TAG, "Unknown engagement subtype: " + result.subtype);
        }
        long latency = resultTime - e.timestamp;
        Log.d(TAG, "EngagementEvent:" + "id=" + e.id + ";timestamp=" + e.timestamp + ";engagePercent=" + e.engagePercent + ";pose=" + e.pose.toString()
                + ";latency=" + latency);
        if (null != engagementListener) {
            engagementListener.onEngagementChanged(e);
        }
    }

    /**
     * Converts a swipe result into a SwipeEvent, shows it on the overlay and
     * notifies the swipe listener.
     */
    private void handleSwipeEvent(GestureResult result, boolean toggleOffOn, long resultTime) {
        if (null == result) {
            return;
        }

        // Only type 204 results are swipes. Other types passed in are ignored.
        if (result.type != 204) {
            return;
        }

        // GestureResult has an array of points; use the first one.
        SwipeListener.SwipeEvent.SwipeType swipe_type = SwipeListener.SwipeEvent.SwipeType.NEAR;
        if ((null != result.location) && (result.location.length > 0)) {
            // A depth of exactly 0 on the first point marks a near swipe, and any other depth a
            // far one. With no points the swipe defaults to NEAR.
            swipe_type = (result.location[0].z == 0) ? SwipeListener.SwipeEvent.SwipeType.NEAR : SwipeListener.SwipeEvent.SwipeType.FAR;
        }

        // new swipe event to broadcast
        SwipeListener.SwipeEvent e = new SwipeListener.SwipeEvent(result.timestamp / 1000, // convert to
                // milliSec
                result.id, 0 /* GestureResult has no velocity w/ swipe */, swipe_type);

        // Subtypes 501–504 are left, right, up and down. The overlay is updated even when no swipe
        // listener is set.
        switch (result.subtype) {
        case 501: // left swipe
            showLeft(toggleOffOn);
            if (null != swipeListener) {
                swipeListener.onLeftSwipe(e);
            }
            break;
        case 502: // right swipe
            showRight(toggleOffOn);
            if (null != swipeListener) {
                swipeListener.onRightSwipe(e);
            }
            break;
        case 503: // up swipe
            showUp(toggleOffOn);
            if (null != swipeListener) {
                swipeListener.onUpSwipe(e);
            }
            break;
        case 504: // down swipe
            showDown(toggleOffOn);
            if (null != swipeListener) {
                swipeListener.onDownSwipe(e);
            }
            break;
        default:
            Log.d(TAG, "Unknown swipe subtype: " + result.subtype);
        }
        long latency = resultTime - e.timestamp;
        Log.d(TAG, "SwipeEvent:" + "id=" + e.id + ";timestamp=" + e.timestamp + ";swipe=" + result.subtype + "swipeType=" + e.swipe_type + ";latency="
                + latency);
    }

    private void showEngagement(float confidence, boolean showArrows) {
        // If pointer engagement and 100% engagement, remove overlay view.

        if (mGestureMode.isPointer() && (confidence >= 100)) {
            // Remove the view from the layout
            mOverlayView.turnOff();
            return;
        }

        if (null != mOverlayView) {
            mOverlayView.updateEngagement(confidence, showArrows);
        }
    }

    private void showLeft(boolean toggleOffOn) {
        if (null != mOverlayView) {
            if (toggleOffOn) {
                toggleOverlayOffOn();
            }
            mOverlayView.swipeLeft();
        }
    }

    private void showRight(boolean toggleOffOn) {
        if (null != mOverlayView) {
            if (toggleOffOn) {
                toggleOverlayOffOn();
            }
            mOverlayView.swipeRight();
        }
    }

    private void showUp(boolean toggleOffOn) {
        if (null != mOverlayView) {
            if (toggleOffOn) {
                toggleOverlayOffOn();
            }
            mOverlayView.swipeUp();
        }
    }

    private void showDown(boolean toggleOffOn) {
        if (null != mOverlayView) {
            if (toggleOffOn) {
                toggleOverlayOffOn();
            }
            mOverlayView.swipeDown();
        }
    }

    /**
     * The overlay is turned off and on again so that the following swipe animation starts from a
     * fresh view.
     */
    private void toggleOverlayOffOn() {
        // Small problem where the view is not removed. When moving the mouse,
        // this works
        // as the view gets updated.
        if (null != mOverlayView) {
            mOverlayView.turnOff();
            mOverlayView.turnOn(true);
        }
    }

    /**
     * Errors from the device are only logged. The device stays open and no state changes.
     */
    private class GestureDeviceErrorCallback implements GestureDevice.ErrorCallback {
        @Override
        public void onError(int error, GestureDevice device) {
            Log.d(TAG, "Got gesture device error callback. error= " + error);
        }
    }

    /**
     * Returns a Surface.ROTATION_* constant (0–3), not degrees. If the display query fails, it
     * falls back to ROTATION_0.
     */
    private int getRotation() {
        int rotation = Surface.ROTATION_0;
        WindowManager windowManager = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
        try {
            Display display = windowManager.getDefaultDisplay();
            int surfaceRotation = display.getRotation();
            switch (surfaceRotation) {
                case Surface.ROTATION_0:
                    rotation = Surface.ROTATION_0;
                    break;
                case Surface.ROTATION_90:
                    rotation = Surface.ROTATION_90;
                    break;
                case Surface.ROTATION_180:
                    rotation = Surface.ROTATION_180;
                    break;
                case Surface.ROTATION_270:
                    // Display rotations other than the four constants leave ROTATION_0.
                    rotation = Surface.ROTATION_270;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotation;
    }
}
