/*
 * Checks that Snapdragon detection depends on one EGL library file under the system root
 * directory. With the file absent the answer is no at low confidence; once an empty file of that
 * name exists, the answer is yes at moderate confidence.
 */
package com.qualcomm.snapdragon.sdk.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class QCDeviceInfoTest {

    @Test
    public void snapdragonIsDetectedFromTheAdrenoEglLibrary() throws IOException {
        assertFalse(QCDeviceInfo.isSnapdragon());
        Bundle info = QCDeviceInfo.getDeviceInfo();
        assertFalse(info.getBoolean(QCDeviceInfo.KEY_SNAPDRAGON_DETECTED));
        assertEquals(QCDeviceInfo.VALUE_LOW_CONFIDENCE, info.getInt(QCDeviceInfo.KEY_SNAPDRAGON_DETECTED_CONFIDENCE));

        File egl = new File(Environment.getRootDirectory(), "lib/egl/eglsubAndroid_Adreno200.so");
        // The directory may not exist yet, and createNewFile needs it. The mkdirs result is
        // ignored because the directory may already be there.
        egl.getParentFile().mkdirs();
        assertTrue(egl.createNewFile());
        try {
            assertTrue(QCDeviceInfo.isSnapdragon());
            info = QCDeviceInfo.getDeviceInfo();
            assertTrue(info.getBoolean(QCDeviceInfo.KEY_SNAPDRAGON_DETECTED));
            // The EGL library alone counts twice: moderate confidence.
            assertEquals(QCDeviceInfo.VALUE_MODERATE_CONFIDENCE, info.getInt(QCDeviceInfo.KEY_SNAPDRAGON_DETECTED_CONFIDENCE));
        } finally {
            // Deleting in finally puts the file back to absent even when an assertion fails, so
            // later tests start from the first case again.
            egl.delete();
        }
    }
}
