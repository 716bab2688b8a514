/*
 * Source-retained annotation whose int constants, 0 through 4, name connection states; the
 * annotation is discarded at compile time.
 */
package com.qualcomm.qti.openxr.input.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceConnectionState {
    
    int UNINITIALIZED = 0;
    int DISCONNECTED = 1;
    int CONNECTED = 2;
    int CONNECTING = 3;
    int ERROR = 4;
}
