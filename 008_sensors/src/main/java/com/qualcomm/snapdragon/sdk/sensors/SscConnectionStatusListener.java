/*
 * Callback interface whose single method is invoked to report that the connection has been lost.
 */
package com.qualcomm.snapdragon.sdk.sensors;

public interface SscConnectionStatusListener {
    void onConnectionLost();
}
