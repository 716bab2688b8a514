package com.qualcomm.snapdragon.sdk.sensors;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SscManager {

  private static final String TAG = SscManager.class.getSimpleName();

  /**
   * Told by processBrokenClientPipeMsg when the connection is lost; null until
   * setConnectionStatusListener is called.
   */
  private SscConnectionStatusListener connectionStatusListener = null;

  private final List<SscEventListener> activityRecognitionListeners = new ArrayList<SscEventListener>();
  private final List<SscEventListener> absoluteMotionDetectionListeners = new ArrayList<SscEventListener>();
  private final List<SscEventListener> facingListeners;
  private final List<SscEventListener> gestureListeners;
  private final List<SscEventListener> relativeMotionDetectionListeners;
  private final List<SscEventListener> tapListeners;
  private final List<SscEventListener> tiltListeners;

  /**
   * This public key is not read anywhere in this class.
   */
  public static final String KEY_MOTION_STATE_CONFIG = "MOTION_STATE";

  // Values reported by the native layer for each feature.

  private static final int SNS_SAM_CMC_MS_UNKNOWN_V01 = 0; /* SAM CMC unknown motion state. */
  private static final int SNS_SAM_CMC_MS_STATIONARY_V01 = 1; /* SAM CMC device stationary motion state. */
  private static final int SNS_SAM_CMC_MS_MOVE_V01 = 2; /* SAM CMC device in motion state. */
  private static final int SNS_SAM_CMC_MS_FIDDLE_V01 = 3; /* SAM CMC device fiddling motion state. */
  private static final int SNS_SAM_CMC_MS_PEDESTRIAN_V01 = 4; /* SAM CMC device moving with a pedestrian motion.*/
  private static final int SNS_SAM_CMC_MS_VEHICLE_V01 = 5; /* SAM CMC device moving with a vehicular motion.  */
  private static final int SNS_SAM_CMC_MS_WALK_V01 = 6; /* SAM CMC pedestrian state walking  */
  private static final int SNS_SAM_CMC_MS_RUN_V01 = 7; /* SAM CMC pedestrian state running */

  private static final int SNS_SAM_MOTION_UNKNOWN_V01 = 0; /* Unknown motion state */
  private static final int SNS_SAM_MOTION_REST_V01 = 1; /* Device at rest motion state */
  private static final int SNS_SAM_MOTION_MOVE_V01 = 2; /* Device on the move motion state */

  private static final int FACING_UP_V01 = 1; /* Facing Up */
  private static final int FACING_DOWN_V01 = 2; /* Facing Down */
  private static final int FACING_NEUTRAL_V01 = 3; /* Neutral with respect to Up/Down */

  private static final int BASIC_GESTURE_PUSH_V01 = 1; /*   Push */
  private static final int BASIC_GESTURE_PULL_V01 = 2; /*   Pull */
  private static final int BASIC_GESTURE_SHAKE_AXIS_LEFT_V01 = 3; /*   Shake left */
  private static final int BASIC_GESTURE_SHAKE_AXIS_RIGHT_V01 = 4; /*   Shake right */
  private static final int BASIC_GESTURE_SHAKE_AXIS_TOP_V01 = 5; /*   Shake top */
  private static final int BASIC_GESTURE_SHAKE_AXIS_BOTTOM_V01 = 6; /*   Shake bottom */
  private static final int BASIC_GESTURE_SHAKE_AXIS_UNKNOWN_V01 = 7; /*   Unknown axis */

  private static final int TAP_LEFT_V01 = 1; /*   Left  */
  private static final int TAP_RIGHT_V01 = 2; /*   Right */
  private static final int TAP_TOP_V01 = 3; /*   Top    */
  private static final int TAP_BOTTOM_V01 = 4; /*   Bottom */

  /**
   * Message codes are grouped in pairs, each feature's output code followed by its error code.
   * They must match the cases in NativeMessageHandler.handleMessage.
   */
  private static final int MESSAGE_TYPE_BROKEN_CLIENT_PIPE = 0x1;
  private static final int MESSAGE_TYPE_RETRY_CLIENT_OPEN = 0x2;
  private static final int MESSAGE_TYPE_CMC_OUTPUT = 0x3;
  private static final int MESSAGE_TYPE_CMC_ERROR = 0x4;
  private static final int MESSAGE_TYPE_AMD_OUTPUT = 0x5;
  private static final int MESSAGE_TYPE_AMD_ERROR = 0x6;
  private static final int MESSAGE_TYPE_FACING_OUTPUT = 0x9;
  private static final int MESSAGE_TYPE_FACING_ERROR = 0xA;
  private static final int MESSAGE_TYPE_GESTURES_OUTPUT = 0xB;
  private static final int MESSAGE_TYPE_GESTURES_ERROR = 0xC;
  private static final int MESSAGE_TYPE_RMD_OUTPUT = 0xD;
  private static final int MESSAGE_TYPE_RMD_ERROR = 0xE;
  private static final int MESSAGE_TYPE_TAP_OUTPUT = 0xF;
  private static final int MESSAGE_TYPE_TAP_ERROR = 0x10;
  private static final int MESSAGE_TYPE_TILT_OUTPUT = 0x18;
  private static final int MESSAGE_TYPE_TILT_ERROR = 0x19;

  private static final String MESSAGE_BUNDLE_ERROR = "MessageBundleErrorKey";

  public static final String MESSAGE_BUNDLE_TAP_OUTPUT = "MessageBundleTapOutputKey";
  public static final String MESSAGE_BUNDLE_FACING_OUTPUT = "MessageBundleFacingOutputKey";
  public static final String MESSAGE_BUNDLE_TILT_OUTPUT_X = "MessageBundleTiltOutputXKey";
  public static final String MESSAGE_BUNDLE_TILT_OUTPUT_Y = "MessageBundleTiltOutputYKey";
  public static final String MESSAGE_BUNDLE_TILT_OUTPUT_Z = "MessageBundleTiltOutputZKey";
  public static final String MESSAGE_BUNDLE_GESTURES_OUTPUT = "MessageBundleGesturesOutputKey";
  public static final String MESSAGE_BUNDLE_ACTIVITY_RECOG_OUTPUT = "MessageBundleCmcOutputKey";
  public static final String MESSAGE_BUNDLE_AMD_OUTPUT = "MessageBundleAmdOutputKey";
  public static final String MESSAGE_BUNDLE_RMD_OUTPUT = "MessageBundleRmdOutputKey";

  /**
   * Sensors configuration.
   */
  private enum SensorConfiguration {
    /*
     * preset for a sensor configured in periodic mode.
     */
    CONFIGURATION_PERIODIC,
    /*
     * preset for a sensor which supports one-shot motion.
     */
    CONFIGURATION_ON_CHANGE
  };

  /**
   * This class defines the set of Feature names used in subscriptions
   */
  public enum SensorFeature {
    /**
     * Gestures feature type
     */
    FEATURE_GESTURES,
    /**
     * Facing feature type
     */
    FEATURE_FACING,
    /**
     * Tap feature type
     */
    FEATURE_TAP,
    /**
     * Activity recognition feature type
     */
    FEATURE_ACTIVITY_RECOGNITION,
    /**
     * Relative motion detection feature type
     */
    FEATURE_RELATIVE_MOTION_DETECTION,
    /**
     * Absolute motion detection feature type
     */
    FEATURE_ABSOLUTE_MOTION_DETECTION,
    /**
     * Tilt feature type
     */
    FEATURE_TILT
  };

  /**
   * This class defines the set of values used to signify sensor accuracy.
   */
  public enum SensorAccuracy {
    /**
     * Accuracy is high
     */
    ACCURACY_HIGH,
    /**
     * Accuracy is medium
     */
    ACCURACY_MEDIUM,
    /**
     * Accuracy is low
     */
    ACCURACY_LOW,
    /**
     * Accuracy cannot be trusted
     */
    ACCURACY_UNRELIABLE
  };

  /**
   *
   * --- Facing ----
   * This class defines the set of values used for the state of the Facing
   */
  public enum SensorFacingState {
    /**
     * Facing state up
     */
    EVENT_SENSOR_GESTURES_FACING_UP,
    /**
     * Facing state down
     */
    EVENT_SENSOR_GESTURES_FACING_DOWN,
    /**
     * Facing state neutral (neither up nor down)
     */
    EVENT_SENSOR_GESTURES_FACING_NEUTRAL
  }

  /**
   * --- Absolute Motion Detection ----
   *
   * This class defines the set of values used for the state of the Absolute Motion Detection
   * feature
   */
  public enum SensorAMDState {

    /**
     * Unknown absolute motion
     */
    ABSOLUTE_MOTION_UNKNOWN,
    /**
     * Device is stationary
     */
    ABSOLUTE_MOTION_STATIONARY,
    /**
     * Device is in motion
     */
    ABSOLUTE_MOTION_MOVE
  };

  /**
   * --- Activity Recognition ----
   *
   * This class defines the set of values used by the Activity Recognition
   */
  public enum SensorActivityRecognitionState {
    /**
     * Motion unknown
     */
    MOTION_CLASSIFICATION_UNKNOWN,
    /**
     * Device is stationary
     */
    MOTION_CLASSIFICATION_STATIONARY,
    /**
     * Device is in a vehicle
     */
    MOTION_CLASSIFICATION_VEHICLE,
    /**
     * User is walking while moving the device
     */
    MOTION_CLASSIFICATION_WALK,
    /**
     * User is running while moving the device
     */
    MOTION_CLASSIFICATION_RUN
  };

  /**
   *
   * --- Gestures ----
   * This class defines the set of values used for Gestures state
   */
  public enum SensorGestureState {
    /**
     * Pull gesture
     */
    EVENT_SENSOR_GESTURES_PULL,
    /**
     * Push gesture
     */
    EVENT_SENSOR_GESTURES_PUSH,
    /**
     * Device shaken to the left
     */
    EVENT_SENSOR_GESTURES_SHAKE_LEFT,
    /**
     * Device shaken to the right
     */
    EVENT_SENSOR_GESTURES_SHAKE_RIGHT,
    /**
     * Device shaken towards the top
     */
    EVENT_SENSOR_GESTURES_SHAKE_TOP,
    /**
     * Device shaken towards the bottom
     */
    EVENT_SENSOR_GESTURES_SHAKE_BOTTOM,
    /**
     * Unknown axis for the shake gesture
     */
    EVENT_SHAKE_AXIS_UNKNOWN
  }

  /**
   * --- Relative Motion Detection ----
   *
   * This class defines the set of values used for the state of the Relative Motion Detection
   * feature
   */
  public enum SensorRMDState {
    /**
     * Unknown relative motion
     */
    RELATIVE_MOTION_UNKNOWN,
    /**
     * Device is stationary
     */
    RELATIVE_MOTION_STATIONARY,
    /**
     * Device is in motion
     */
    RELATIVE_MOTION_MOVE
  }

  /**
   * --- Tap ----
   * This class defines the set of values used for the tap coordinate in the Tap feature
   */
  public enum SensorTapState {
    /**
     * Tap from the left
     */
    EVENT_SENSOR_GESTURES_TAP_LEFT,
    /**
     * Tap from the right
     */
    EVENT_SENSOR_GESTURES_TAP_RIGHT,
    /**
     * Tap from the top
     */
    EVENT_SENSOR_GESTURES_TAP_TOP,
    /**
     * Tap from the bottom
     */
    EVENT_SENSOR_GESTURES_TAP_BOTTOM
  }

  /**
   *
   * Bundle identifiers for use with SscEventListener
   * For specific use with
   * public void onSscEventReceived(SensorFeature sensor, Bundle bundle);
   *
   * Use the constants
   *
   * MESSAGE_BUNDLE_TAP_OUTPUT
   * MESSAGE_BUNDLE_FACING_OUTPUT
   * MESSAGE_BUNDLE_TILT_OUTPUT_X
   * MESSAGE_BUNDLE_TILT_OUTPUT_Y
   * MESSAGE_BUNDLE_TILT_OUTPUT_Z
   * MESSAGE_BUNDLE_GESTURES_OUTPUT
   * MESSAGE_BUNDLE_ACTIVITY_RECOG_OUTPUT
   * MESSAGE_BUNDLE_AMD_OUTPUT
   * MESSAGE_BUNDLE_RMD_OUTPUT
   *
   * To retrieve data from the bundle.
   *
   * Example:
   *
   *  Bundle mBundle;
   *
   *  mBundle.getString(MESSAGE_BUNDLE_TAP_OUTPUT); will return a string
   *  mBundle.getFloat(MESSAGE_BUNDLE_TILT_OUTPUT_X); will return a float
   *
   */

  /*
   * This handler passes messages from the native JNI layer on to the registered listeners.
   */
  class NativeMessageHandler extends Handler {

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the constructing
     * thread. That thread is whichever one first calls getInstance.
     */
    public NativeMessageHandler() {
      super();
    }

    /**
     * Dispatches each message type to the listeners of its feature. Message types not listed here,
     * such as codes 0x7, 0x8 and 0x11 through 0x17, are dropped silently.
     */
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case MESSAGE_TYPE_BROKEN_CLIENT_PIPE: {
        this.processBrokenClientPipeMsg();
      }
        break;
      case MESSAGE_TYPE_RETRY_CLIENT_OPEN: {
        this.processRetryClientOpenMsg();
      }
        break;
      case MESSAGE_TYPE_TAP_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_TAP, tapListeners);
      }
        break;
      case MESSAGE_TYPE_TAP_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_TAP, tapListeners);
      }
        break;
      case MESSAGE_TYPE_FACING_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_FACING, facingListeners);
      }
        break;
      case MESSAGE_TYPE_FACING_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_FACING, facingListeners);
      }
        break;
      case MESSAGE_TYPE_AMD_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_ABSOLUTE_MOTION_DETECTION,
            absoluteMotionDetectionListeners);
      }
        break;
      case MESSAGE_TYPE_AMD_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_ABSOLUTE_MOTION_DETECTION,
            absoluteMotionDetectionListeners);
      }
        break;
      case MESSAGE_TYPE_RMD_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_RELATIVE_MOTION_DETECTION,
            relativeMotionDetectionListeners);
      }
        break;
      case MESSAGE_TYPE_RMD_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_RELATIVE_MOTION_DETECTION,
            relativeMotionDetectionListeners);
      }
        break;
      case MESSAGE_TYPE_CMC_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_ACTIVITY_RECOGNITION,
            activityRecognitionListeners);
      }
        break;
      case MESSAGE_TYPE_CMC_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_ACTIVITY_RECOGNITION,
            activityRecognitionListeners);
      }
        break;
      case MESSAGE_TYPE_GESTURES_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_GESTURES, gestureListeners);
      }
        break;
      case MESSAGE_TYPE_GESTURES_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_GESTURES, gestureListeners);
      }
        break;
      case MESSAGE_TYPE_TILT_OUTPUT: {
        this.processOutputMesg(msg, SensorFeature.FEATURE_TILT, tiltListeners);
      }
        break;
      case MESSAGE_TYPE_TILT_ERROR: {
        this.processErrorMesg(msg, SensorFeature.FEATURE_TILT, tiltListeners);
      }
        break;
      }
    }

    /**
     * Every listener receives the same Bundle instance. A change one listener makes is visible to
     * the listeners called after it.
     */
    private void processOutputMesg(Message msg, SensorFeature feature,
        List<SscEventListener> listeners) {
      Bundle data = msg.getData();
      if (data == null) {
        return;
      }
      // The loop iterates the live list. If a listener registers or unregisters from inside this
      // callback, the ArrayList iterator may throw ConcurrentModificationException.
      for (SscEventListener listener : listeners) {
        listener.onSscEventReceived(feature, data);
      }
    }

    /**
     * Error messages only tell listeners which feature failed. The error code stored in the bundle
     * under MESSAGE_BUNDLE_ERROR is not passed on.
     */
    private void processErrorMesg(Message msg, SensorFeature feature,
        List<SscEventListener> listeners) {
      Bundle data = msg.getData();
      if (data == null) {
        return;
      }

      for (SscEventListener listener : listeners) {
        listener.onErrorReceived(feature);
      }
    }

    /**
     * Clearing the flag makes registerListener refuse new listeners until isFeatureSupported
     * initializes the layer again. The hub has dropped every feature with the pipe, so the lists
     * are emptied too: the next listener registered for a feature enables it again.
     */
    private void processBrokenClientPipeMsg() {
      initialized = false;
      activityRecognitionListeners.clear();
      absoluteMotionDetectionListeners.clear();
      facingListeners.clear();
      gestureListeners.clear();
      relativeMotionDetectionListeners.clear();
      tapListeners.clear();
      tiltListeners.clear();
      if (connectionStatusListener != null) {
        connectionStatusListener.onConnectionLost();
      }
    }

    private void processRetryClientOpenMsg() {
      // Retry requests are ignored.
    }

  };

  /**
   * Every native callback posts through this handler, so listener callbacks run on the handler's
   * thread rather than the native caller's thread.
   */
  private final NativeMessageHandler nativeMessageHandler;

  // single instance of the SscManager
  private static SscManager _instance = null;

  /**
   * The flag is static and shared by all callers. It is set by initialize and cleared when the
   * client pipe breaks.
   */
  private static boolean initialized = false;

  // -------------------------- CONSTRUCTORS -------------------------

  /*
   * Constructor. Initializes the Manager object.
   */
  private SscManager() {

    this.facingListeners = new ArrayList<SscEventListener>();
    this.gestureListeners = new ArrayList<SscEventListener>();
    this.relativeMotionDetectionListeners = new ArrayList<SscEventListener>();
    this.tapListeners = new ArrayList<SscEventListener>();
    this.tiltListeners = new ArrayList<SscEventListener>();

    this.nativeMessageHandler = new NativeMessageHandler();
  }

  /**
   * Returns the singleton instance of the SscManager, creating it on first use.
   *
   * @return The singleton instance of this class.
   */
  public static SscManager getInstance() {

    if (_instance == null) {

      _instance = new SscManager();
    }
    return _instance;
  }

  /**
   * Runs at most one successful initialization. The library is loaded first because the native
   * init call cannot link without it. The flag is set only after the native call returns 0, so a
   * failed attempt is tried again on the next call.
   */
  private static boolean initialize() {

    if (initialized) {
      return true;
    }

    if (loadLibrary() == false) {
      return false;
    }

    // Any nonzero result from native initialization counts as failure. The flag stays false, and
    // later calls start again from loading the library.
    if (initializeNativeLibrary() != 0) {
      return false;
    }

    initialized = true;
    return true;
  }

  /**
   * Catches every Throwable so that a missing or broken library turns into a false return instead
   * of crashing the caller. UnsatisfiedLinkError is the usual case when the library is absent.
   */
  private static boolean loadLibrary() {
    try {
      System.loadLibrary("sensors_jni");
      return true;
    } catch (UnsatisfiedLinkError e) {
      Log.e(TAG, "Loading library libsensors_jni failed");
      return false;
    } catch (Exception ex) {
      Log.e(TAG, "Loading library libsensors_jni failed");
      return false;
    } catch (Throwable th) {
      // Only the cause is logged here, which may be null, so the log line can carry no stack
      // trace.
      Log.e(TAG, "Loading library libsensors_jni failed. Error:", th.getCause());
      return false;
    }
  }

  /**
   * Probes support by actually enabling the feature and, if that works, disabling it again
   * straight away, unless listeners are registered for it and need it on. Only a result of exactly
   * -1 means unsupported; any other value, including other negatives, counts as supported. This
   * call may initialize the native layer as a side effect.
   */
  public static boolean isFeatureSupported(SensorFeature feature) {

    int err = 0;
    boolean isSupported = false;

    // Initialization is triggered here, so this method is the path that sets the initialized flag
    // before listeners can register.
    if (!initialized) {
      initialized = initialize();
    }

    if (!initialized) {
      return false;
    }

    switch (feature) {
      case FEATURE_GESTURES: {
        // The disable result is not checked. The answer depends only on whether the enable step
        // succeeded. A feature with registered listeners is left enabled for them.
        err = sendEnableGesturesReq();
        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.gestureListeners.isEmpty()) {
            sendDisableGesturesReq();
          }
        }
      }
        break;

      case FEATURE_FACING: {
        err = sendEnableFacingReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.facingListeners.isEmpty()) {
            sendDisableFacingReq();
          }
        }
      }
        break;

      case FEATURE_TAP: {
        err = sendEnableTapReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.tapListeners.isEmpty()) {
            sendDisableTapReq();
          }
        }
      }
        break;

      case FEATURE_ACTIVITY_RECOGNITION: {
        err = sendEnableCmcReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.activityRecognitionListeners.isEmpty()) {
            sendDisableCmcReq();
          }
        }
      }
        break;

      case FEATURE_RELATIVE_MOTION_DETECTION: {
        err = sendEnableRmdReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.relativeMotionDetectionListeners.isEmpty()) {
            sendDisableRmdReq();
          }
        }
      }
        break;

      case FEATURE_ABSOLUTE_MOTION_DETECTION: {
        err = sendEnableAmdReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.absoluteMotionDetectionListeners.isEmpty()) {
            sendDisableAmdReq();
          }
        }
      }
        break;

      case FEATURE_TILT: {
        err = sendEnableTiltReq();

        if (-1 != err) {
          isSupported = true;
          if (_instance == null || _instance.tiltListeners.isEmpty()) {
            sendDisableTiltReq();
          }
        }
      }
        break;

      default: {
        Log.e(TAG, "Feature not recognized");
      }
        break;
    }

    return isSupported;
  }

  /**
   * Sets the listener that is told when the connection to the sensor hub is lost.
   */
  public void setConnectionStatusListener(SscConnectionStatusListener listener) {
    connectionStatusListener = listener;
  }

  /**
   * Adds a listener for one feature. Returns false without registering when the native layer has
   * not been initialized yet. Registering the same listener twice for the same feature is a no-op
   * that returns true.
   */
  public boolean registerListener(SensorFeature feature, SscEventListener listener)
      throws Exception {

    Log.d(TAG, "About to call registerListener() for " + feature.toString());

    if (initialized == false) {
      return false;
    }

    List<SscEventListener> list = null;

    switch (feature) {
      case FEATURE_GESTURES: {
        list = this.gestureListeners;
      }
        break;

      case FEATURE_FACING: {
        list = this.facingListeners;
      }
        break;

      case FEATURE_TAP: {
        list = this.tapListeners;
      }
        break;

      case FEATURE_ACTIVITY_RECOGNITION: {
        list = this.activityRecognitionListeners;
      }
        break;

      case FEATURE_RELATIVE_MOTION_DETECTION: {
        list = this.relativeMotionDetectionListeners;
      }
        break;

      case FEATURE_ABSOLUTE_MOTION_DETECTION: {
        list = this.absoluteMotionDetectionListeners;
      }
        break;

      case FEATURE_TILT: {
        list = this.tiltListeners;
      }
        break;

      default: {
        return false;
      }
    }

    if (list != null) {

      // A duplicate returns before the size check, so it never triggers a second native enable
      // request.
      if (list.contains(listener)) {
        return true;
      }

      int enableResult = 0;

      // The native feature is enabled only for the first listener.
      if (list.size() == 0) {

        switch (feature) {
          case FEATURE_GESTURES: {
            enableResult = sendEnableGesturesReq();
          }
            break;

          case FEATURE_FACING: {
            enableResult = sendEnableFacingReq();
          }
            break;

          case FEATURE_TAP: {
            enableResult = sendEnableTapReq();
          }
            break;

          case FEATURE_ACTIVITY_RECOGNITION: {
            enableResult = sendEnableCmcReq();
          }
            break;

          case FEATURE_RELATIVE_MOTION_DETECTION: {
            enableResult = sendEnableRmdReq();
          }
            break;

          case FEATURE_ABSOLUTE_MOTION_DETECTION: {
            enableResult = sendEnableAmdReq();
          }
            break;

          case FEATURE_TILT: {
            enableResult = sendEnableTiltReq();
          }
            break;

          default: {
            return false;
          }
        }

        // Only -1 is treated as failure here, which matches the rule used by isFeatureSupported.
        if (enableResult == -1) {
          Log.e(TAG, feature.name() + " Enable Request returned failure");
          return false;
        }
      }

      list.add(listener);
    }
    return true;
  }

  /**
   * Removes the listener from every feature list it appears in. The native feature is disabled
   * only when its list becomes empty and the layer is still initialized. A disable failure is
   * logged but does not stop the remaining lists from being processed.
   */
  public void unregisterListener(SscEventListener listener) throws Exception {
    int disableResult = 0;

    if (activityRecognitionListeners.contains(listener)) {
      // List.remove(Object) removes only the first match. The duplicate check in registerListener
      // keeps each listener at most once per list.
      activityRecognitionListeners.remove(listener);

      // After a broken pipe clears the initialized flag, emptying a list no longer sends a disable
      // request to the native layer.
      if (initialized && activityRecognitionListeners.size() == 0) {
        disableResult = sendDisableCmcReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableCmcReq returned failure");
        }
      }
    }

    if (absoluteMotionDetectionListeners.contains(listener)) {
      absoluteMotionDetectionListeners.remove(listener);

      if (initialized && absoluteMotionDetectionListeners.size() == 0) {
        disableResult = sendDisableAmdReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableAmdReq returned failure");
        }
      }
    }

    if (facingListeners.contains(listener)) {
      facingListeners.remove(listener);

      if (initialized && facingListeners.size() == 0) {
        disableResult = sendDisableFacingReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableFacingReq returned failure");
        }
      }
    }

    if (gestureListeners.contains(listener)) {
      gestureListeners.remove(listener);

      if (initialized && gestureListeners.size() == 0) {
        disableResult = sendDisableGesturesReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendGesturesDisableReq returned failure");
        }
      }
    }

    if (relativeMotionDetectionListeners.contains(listener)) {
      relativeMotionDetectionListeners.remove(listener);

      if (initialized && relativeMotionDetectionListeners.size() == 0) {
        disableResult = sendDisableRmdReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableRmdReq returned failure");
        }
      }
    }

    if (tapListeners.contains(listener)) {
      tapListeners.remove(listener);

      if (initialized && tapListeners.size() == 0) {
        disableResult = sendDisableTapReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableTapReq returned failure");
        }
      }
    }

    if (tiltListeners.contains(listener)) {
      tiltListeners.remove(listener);

      if (initialized && tiltListeners.size() == 0) {
        disableResult = sendDisableTiltReq();

        if (disableResult == -1) {
          Log.e(TAG, "sendDisableTiltReq returned failure");
        }
      }
    }

  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyCmcOutput(int cmcOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_CMC_OUTPUT);

    Bundle data = new Bundle();

    SensorActivityRecognitionState activityState = convertFromSnsSamCmcMotionStates(cmcOutput);

    // The value is stored as the enum name, for example "MOTION_CLASSIFICATION_WALK", so a
    // receiver can rebuild it with valueOf.
    data.putString(MESSAGE_BUNDLE_ACTIVITY_RECOG_OUTPUT, activityState.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyCmcError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_CMC_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyAmdOutput(int amdOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_AMD_OUTPUT);

    Bundle data = new Bundle();

    SensorAMDState amdState = convertFromSnsSamQmdMotionStatestoAMD(amdOutput);

    data.putString(MESSAGE_BUNDLE_AMD_OUTPUT, amdState.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyAmdError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_AMD_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyFacingOutput(int facingOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_FACING_OUTPUT);

    Bundle data = new Bundle();

    SensorFacingState state = convertFromSnsSamFacingMotionStates(facingOutput);

    data.putString(MESSAGE_BUNDLE_FACING_OUTPUT, state.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyFacingError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_FACING_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyGesturesOutput(int gesturesOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_GESTURES_OUTPUT);

    Bundle data = new Bundle();

    SensorGestureState state = convertFromSnsSamGesturesMotionStates(gesturesOutput);

    data.putString(MESSAGE_BUNDLE_GESTURES_OUTPUT, state.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyGesturesError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_GESTURES_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyRmdOutput(int rmdOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_RMD_OUTPUT);

    Bundle data = new Bundle();

    SensorRMDState state = convertFromSnsSamQmdMotionStatestoRMD(rmdOutput);

    data.putString(MESSAGE_BUNDLE_RMD_OUTPUT, state.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyRmdError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_RMD_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyTapOutput(int tapOutput) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_TAP_OUTPUT);

    Bundle data = new Bundle();

    SensorTapState state = convertFromSnsSamTapMotionStates(tapOutput);

    data.putString(MESSAGE_BUNDLE_TAP_OUTPUT, state.name());

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyTapError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_TAP_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyTiltOutput(float x, float y, float z) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_TILT_OUTPUT);

    Bundle data = new Bundle();

    data.putFloat(MESSAGE_BUNDLE_TILT_OUTPUT_X, x);
    data.putFloat(MESSAGE_BUNDLE_TILT_OUTPUT_Y, y);
    data.putFloat(MESSAGE_BUNDLE_TILT_OUTPUT_Z, z);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyTiltError(int error) {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_TILT_ERROR);

    Bundle data = new Bundle();

    data.putInt(MESSAGE_BUNDLE_ERROR, error);

    mesg.setData(data);
    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */

  private static int notifyBrokenPipe() {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_BROKEN_CLIENT_PIPE);

    mesg.sendToTarget();

    return 0;
  }

  /* This function is invoked by the native layer through the JNI interface. */
  private static int notifyRetryOpen() {

    SscManager sscMgr = SscManager.getInstance();
    Message mesg = sscMgr.nativeMessageHandler.obtainMessage(MESSAGE_TYPE_RETRY_CLIENT_OPEN);

    mesg.sendToTarget();

    return 0;
  }

  /**
   * Maps a native activity code to the public enum. Only stationary, vehicle, walk and run keep
   * their meaning. Every other code, including unrecognized ones, becomes
   * MOTION_CLASSIFICATION_UNKNOWN. For example, 4 (pedestrian) gives UNKNOWN and 6 gives WALK.
   */
  private static SensorActivityRecognitionState convertFromSnsSamCmcMotionStates(int cmcOutput) {
    switch (cmcOutput) {
      case SNS_SAM_CMC_MS_UNKNOWN_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_UNKNOWN;
      }

      case SNS_SAM_CMC_MS_STATIONARY_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_STATIONARY;
      }

      case SNS_SAM_CMC_MS_VEHICLE_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_VEHICLE;
      }

      case SNS_SAM_CMC_MS_WALK_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_WALK;
      }

      case SNS_SAM_CMC_MS_RUN_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_RUN;
      }

      // The native move state has no matching public value, so listeners receive
      // MOTION_CLASSIFICATION_UNKNOWN for it, just as they do for the pedestrian and fiddle
      // states.
      case SNS_SAM_CMC_MS_MOVE_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_UNKNOWN;
      }

      case SNS_SAM_CMC_MS_PEDESTRIAN_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_UNKNOWN;
      }

      case SNS_SAM_CMC_MS_FIDDLE_V01: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_UNKNOWN;
      }

      default: {
        return SensorActivityRecognitionState.MOTION_CLASSIFICATION_UNKNOWN;
      }
    }
  }

  /**
   * Absolute and relative motion detection share the same native motion codes. Rest maps to
   * STATIONARY, and any code outside 0 to 2 maps to UNKNOWN.
   */
  private static SensorAMDState convertFromSnsSamQmdMotionStatestoAMD(int qmdOutput) {
    switch (qmdOutput) {
      case SNS_SAM_MOTION_UNKNOWN_V01: {
        return SensorAMDState.ABSOLUTE_MOTION_UNKNOWN;
      }

      case SNS_SAM_MOTION_REST_V01: {
        return SensorAMDState.ABSOLUTE_MOTION_STATIONARY;
      }

      case SNS_SAM_MOTION_MOVE_V01: {
        return SensorAMDState.ABSOLUTE_MOTION_MOVE;
      }

      default: {
        return SensorAMDState.ABSOLUTE_MOTION_UNKNOWN;
      }
    }
  }

  /**
   * Uses the same code table as the absolute mapping but produces the relative enum. Change both
   * together if the native codes change.
   */
  private static SensorRMDState convertFromSnsSamQmdMotionStatestoRMD(int qmdOutput) {
    switch (qmdOutput) {
      case SNS_SAM_MOTION_UNKNOWN_V01: {
        return SensorRMDState.RELATIVE_MOTION_UNKNOWN;
      }

      case SNS_SAM_MOTION_REST_V01: {
        return SensorRMDState.RELATIVE_MOTION_STATIONARY;
      }

      case SNS_SAM_MOTION_MOVE_V01: {
        return SensorRMDState.RELATIVE_MOTION_MOVE;
      }

      default: {
        return SensorRMDState.RELATIVE_MOTION_UNKNOWN;
      }
    }
  }

  /**
   * Facing codes start at 1. A code of 0 has no case of its own and goes to the default.
   */
  private static SensorFacingState convertFromSnsSamFacingMotionStates(int facingOutput) {
    switch (facingOutput) {
      case FACING_UP_V01: {
        return SensorFacingState.EVENT_SENSOR_GESTURES_FACING_UP;
      }

      case FACING_DOWN_V01: {
        return SensorFacingState.EVENT_SENSOR_GESTURES_FACING_DOWN;
      }

      case FACING_NEUTRAL_V01: {
        return SensorFacingState.EVENT_SENSOR_GESTURES_FACING_NEUTRAL;
      }

      // An unrecognized facing code is reported as neutral. A listener sees the same value for 0
      // as for 3.
      default: {
        return SensorFacingState.EVENT_SENSOR_GESTURES_FACING_NEUTRAL;
      }
    }
  }

  private static SensorGestureState convertFromSnsSamGesturesMotionStates(int gesturesOutput) {
    switch (gesturesOutput) {
      // The push and pull codes map to enum values declared in the opposite order. Keep the
      // mapping by name, not by ordinal. For example, code 1 gives EVENT_SENSOR_GESTURES_PUSH,
      // whose ordinal is 1, while ordinal 0 is PULL.
      case BASIC_GESTURE_PUSH_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_PUSH;
      }

      case BASIC_GESTURE_PULL_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_PULL;
      }

      case BASIC_GESTURE_SHAKE_AXIS_LEFT_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_SHAKE_LEFT;
      }

      case BASIC_GESTURE_SHAKE_AXIS_RIGHT_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_SHAKE_RIGHT;
      }

      case BASIC_GESTURE_SHAKE_AXIS_TOP_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_SHAKE_TOP;
      }

      case BASIC_GESTURE_SHAKE_AXIS_BOTTOM_V01: {
        return SensorGestureState.EVENT_SENSOR_GESTURES_SHAKE_BOTTOM;
      }

      case BASIC_GESTURE_SHAKE_AXIS_UNKNOWN_V01: {
        return SensorGestureState.EVENT_SHAKE_AXIS_UNKNOWN;
      }

      // Any unrecognized gesture code falls back to EVENT_SHAKE_AXIS_UNKNOWN. This is the same
      // value used for a shake on an unknown axis.
      default: {
        return SensorGestureState.EVENT_SHAKE_AXIS_UNKNOWN;
      }
    }
  }

  private static SensorTapState convertFromSnsSamTapMotionStates(int tapOutput) {
    switch (tapOutput) {
      case TAP_LEFT_V01: {
        return SensorTapState.EVENT_SENSOR_GESTURES_TAP_LEFT;
      }

      case TAP_RIGHT_V01: {
        return SensorTapState.EVENT_SENSOR_GESTURES_TAP_RIGHT;
      }

      case TAP_TOP_V01: {
        return SensorTapState.EVENT_SENSOR_GESTURES_TAP_TOP;
      }

      case TAP_BOTTOM_V01: {
        return SensorTapState.EVENT_SENSOR_GESTURES_TAP_BOTTOM;
      }

      // An unrecognized tap code is reported as a tap from the bottom, not as a separate unknown
      // value. A listener therefore cannot tell a code of 0 or 9 apart from a real bottom tap.
      default: {
        return SensorTapState.EVENT_SENSOR_GESTURES_TAP_BOTTOM;
      }
    }
  }

  /**
   * Returns 0 on success. initialize treats any other value as failure.
   */
  private native static int initializeNativeLibrary();

  /**
   * Each enable and disable call returns -1 on failure. That is the only value the Java side
   * checks.
   */
  private native static int sendEnableCmcReq();

  private native static int sendDisableCmcReq();

  private native static int sendEnableAmdReq();

  private native static int sendDisableAmdReq();

  private native static int sendEnableFacingReq();

  private native static int sendDisableFacingReq();

  private native static int sendEnableGesturesReq();

  private native static int sendDisableGesturesReq();

  private native static int sendEnableRmdReq();

  private native static int sendDisableRmdReq();

  private native static int sendEnableTapReq();

  private native static int sendDisableTapReq();

  private native static int sendEnableTiltReq();

  private native static int sendDisableTiltReq();
};
