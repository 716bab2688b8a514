/*
 * Stand-in for the device's camera gesture framework class android.hardware.gesturedev.GestureDevice,
 * which only a Snapdragon device with camera gestures ships. It keeps what it is given (its
 * parameters, started or stopped, the registered listener and error callback, the frames it was
 * handed). How many gesture devices there are is a setting (setNumberOfGestureDevices), and so is
 * whether another client holds them, so that open fails as busy (setBusy). The results
 * that a real device computes from camera frames are handed to it (deliverResults, deliverError)
 * and passed on to the registered listener.
 */
package android.hardware.gesturedev;

import java.util.ArrayList;
import java.util.List;

public class GestureDevice {

    public interface GestureListener {
        void onGestureResult(GestureResult[] results, GestureDevice device);
    }

    public interface ErrorCallback {
        void onError(int error, GestureDevice device);
    }

    /** A frame handed to processFrame. */
    public static class Frame {
        public final long timestamp;
        public final byte[] data;
        public final int width;
        public final int height;

        Frame(long timestamp, byte[] data, int width, int height) {
            this.timestamp = timestamp;
            this.data = data.clone();
            this.width = width;
            this.height = height;
        }
    }

    private static int sNumberOfDevices = 0;
    private static boolean sBusy = false;
    private static final List<GestureDevice> sOpened = new ArrayList<GestureDevice>();

    private final int mId;
    private GestureParameters mParameters = new GestureParameters();
    private boolean mStarted = false;
    private boolean mClosed = false;
    private GestureListener mListener = null;
    private ErrorCallback mErrorCallback = null;
    private final List<Frame> mFrames = new ArrayList<Frame>();

    private GestureDevice(int id) {
        mId = id;
    }

    /** The setting: how many gesture devices this device has. */
    public static synchronized void setNumberOfGestureDevices(int number) {
        sNumberOfDevices = number;
    }

    /** The setting: whether another client holds the gesture devices. */
    public static synchronized void setBusy(boolean busy) {
        sBusy = busy;
    }

    public static synchronized int getNumberOfGestureDevices() {
        return sNumberOfDevices;
    }

    public static synchronized GestureDevice open(int id) {
        if (id < 0 || id >= sNumberOfDevices) {
            throw new RuntimeException("No gesture device " + id);
        }
        if (sBusy) {
            throw new RuntimeException("Gesture device " + id + " is busy");
        }
        GestureDevice device = new GestureDevice(id);
        sOpened.add(device);
        return device;
    }

    public static synchronized void close(GestureDevice device) {
        device.mStarted = false;
        device.mClosed = true;
    }

    /** The device most recently opened with this id, open or closed; null if none was. */
    public static synchronized GestureDevice lastOpened(int id) {
        for (int i = sOpened.size() - 1; i >= 0; i--) {
            if (sOpened.get(i).mId == id) {
                return sOpened.get(i);
            }
        }
        return null;
    }

    public synchronized GestureParameters getParameters() {
        return GestureParameters.unflatten(mParameters.flatten());
    }

    public synchronized int setParameters(GestureParameters parameters) {
        mParameters = GestureParameters.unflatten(parameters.flatten());
        return 0;
    }

    public synchronized void startGesture() {
        mStarted = true;
    }

    public synchronized void stopGesture() {
        mStarted = false;
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public synchronized boolean isClosed() {
        return mClosed;
    }

    public synchronized void registerGestureListener(GestureListener listener, boolean register) {
        if (register) {
            mListener = listener;
        } else if (mListener == listener) {
            mListener = null;
        }
    }

    public synchronized void registerErrorCallback(ErrorCallback callback, boolean register) {
        if (register) {
            mErrorCallback = callback;
        } else if (mErrorCallback == callback) {
            mErrorCallback = null;
        }
    }

    public synchronized void processFrame(long timestamp, byte[] data, int width, int height) {
        mFrames.add(new Frame(timestamp, data, width, height));
        notifyAll();
    }

    /** The frames handed to processFrame so far, waiting up to timeoutMillis for the count. */
    public synchronized List<Frame> awaitFrames(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (mFrames.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return new ArrayList<Frame>(mFrames);
    }

    /** Hands results, as the device computes them from frames, to the registered listener. */
    public void deliverResults(GestureResult... results) {
        GestureListener listener;
        synchronized (this) {
            listener = mListener;
        }
        if (listener != null) {
            listener.onGestureResult(results, this);
        }
    }

    /** Reports a device error to the registered error callback. */
    public void deliverError(int error) {
        ErrorCallback callback;
        synchronized (this) {
            callback = mErrorCallback;
        }
        if (callback != null) {
            callback.onError(error, this);
        }
    }
}
