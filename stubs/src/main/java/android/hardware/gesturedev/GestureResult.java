/*
 * Stand-in for the device's camera gesture framework class android.hardware.gesturedev.GestureResult:
 * one result that the gesture device computes from camera frames. Here the test or example fills
 * the fields and hands it to GestureDevice.deliverResults. Test and example class path only.
 */
package android.hardware.gesturedev;

public class GestureResult {

    /** A point of the result, in the device's coordinate range. */
    public static class Point3D {
        public float x, y, z;

        public Point3D(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public int type;
    public int subtype;
    public int id;
    /** In microseconds. */
    public long timestamp;
    public Point3D[] location = new Point3D[0];
    public float confidence;
    public float velocity;
}
