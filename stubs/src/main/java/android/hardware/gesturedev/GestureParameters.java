/*
 * Stand-in for the device's camera gesture framework class
 * android.hardware.gesturedev.GestureParameters: the gesture device's settings as key=value pairs,
 * with the setters that the gestures part calls. Test and example class path only.
 */
package android.hardware.gesturedev;

import java.util.LinkedHashMap;
import java.util.Map;

public class GestureParameters {

    public static final String KEY_GESTURE_MODE = "gesture-mode";
    public static final String KEY_GESTURE_SUB_MODE = "gesture-sub-mode";
    public static final String KEY_CAMERA_INPUT = "camera-input";
    public static final String KEY_CURSOR_TYPE = "cursor-type";
    public static final String KEY_COORDINATE_MODE = "coordinate-mode";
    public static final String KEY_TOUCH_ENABLED = "touch-enabled";
    public static final String KEY_CLICK_MODE = "click-mode";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_COORDINATE_RANGE = "coordinate-range";

    /** The range of output coordinates on each axis. */
    public static class CoordinateRange {
        public final float xMin, xMax, yMin, yMax, zMin, zMax;

        public CoordinateRange(float xMin, float xMax, float yMin, float yMax, float zMin, float zMax) {
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
            this.zMin = zMin;
            this.zMax = zMax;
        }

        @Override
        public String toString() {
            return xMin + "," + xMax + "," + yMin + "," + yMax + "," + zMin + "," + zMax;
        }
    }

    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    public String get(String key) {
        return mValues.get(key);
    }

    public void setGestureMode(int mode) {
        mValues.put(KEY_GESTURE_MODE, Integer.toString(mode));
    }

    public int getGestureMode() {
        String mode = mValues.get(KEY_GESTURE_MODE);
        return mode == null ? 0 : Integer.parseInt(mode);
    }

    public void setGestureSubMode(int subMode) {
        mValues.put(KEY_GESTURE_SUB_MODE, Integer.toString(subMode));
    }

    public void setCameraInput(int cameraId) {
        mValues.put(KEY_CAMERA_INPUT, Integer.toString(cameraId));
    }

    public void setCursorType(int type) {
        mValues.put(KEY_CURSOR_TYPE, Integer.toString(type));
    }

    public void setCoordinateMode(int mode) {
        mValues.put(KEY_COORDINATE_MODE, Integer.toString(mode));
    }

    public void setTouchEnabled(boolean enabled) {
        mValues.put(KEY_TOUCH_ENABLED, Boolean.toString(enabled));
    }

    public void setClickMode(int mode) {
        mValues.put(KEY_CLICK_MODE, Integer.toString(mode));
    }

    public void setOrientation(int orientation) {
        mValues.put(KEY_ORIENTATION, Integer.toString(orientation));
    }

    public void setCoordinateRange(CoordinateRange range) {
        mValues.put(KEY_COORDINATE_RANGE, range.toString());
    }

    /** The settings as "key=value;key=value". */
    public String flatten() {
        StringBuilder flat = new StringBuilder();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            if (flat.length() > 0) {
                flat.append(';');
            }
            flat.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return flat.toString();
    }

    static GestureParameters unflatten(String flat) {
        GestureParameters parameters = new GestureParameters();
        for (String pair : flat.split(";")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.mValues.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return parameters;
    }
}
