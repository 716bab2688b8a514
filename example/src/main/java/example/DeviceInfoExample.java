/*
 * Creates an Adreno EGL library file under the system root directory, sets a Fluence Pro system
 * property and registers a resolvable location service intent. It then prints the Snapdragon
 * checks of both device info classes, each DeviceInfo feature's answer, and the location manager's
 * feature mask in hex. The file created at the start is deleted at the end.
 */
package example;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;

import com.qualcomm.snapdragon.sdk.deviceinfo.DeviceInfo;
import com.qualcomm.snapdragon.sdk.deviceinfo.QCDeviceInfo;
import com.qualcomm.snapdragon.sdk.location.QCLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;

/**
 * 002_sdk DeviceInfo, 004_deviceinfo QCDeviceInfo and 006_location QCLocationManager on a device
 * whose root holds an Adreno EGL library, with Fluence Pro and the location service.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File egl = new File(Environment.getRootDirectory(), "lib/egl/libGLESv2_adreno200.so");
        // The parent folders are needed first, because createNewFile throws IOException when the
        // parent directory does not exist.
        egl.getParentFile().mkdirs();
        // createNewFile returns false without error if the file is already there, so a file left
        // over from an earlier run does not stop the test.
        egl.createNewFile();
        ShadowSystemProperties.override("ro.qc.sdk.audio.fluencetype", "fluencepro");
        // The ResolveInfo carries only a package name. addResolveInfoForIntent makes
        // PackageManager queries for an Intent with this action return it.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.qualcomm.services.location";
        Shadows.shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent("com.qualcomm.services.location"), service);

        System.out.println("[deviceinfo] DeviceInfo.isSnapdragon: " + DeviceInfo.isSnapdragon()
                + " " + DeviceInfo.getDeviceInfo());
        System.out.println("[deviceinfo] QCDeviceInfo.isSnapdragon: " + QCDeviceInfo.isSnapdragon()
                + " " + QCDeviceInfo.getDeviceInfo());
        // Iterating values() covers every Features constant.
        for (DeviceInfo.Features feature : DeviceInfo.Features.values()) {
            System.out.println("[deviceinfo] " + feature + ": " + DeviceInfo.isFeatureSupported(feature, context));
        }
        // toHexString prints the mask as unsigned with no leading zeros; for example, 5 gives
        // "0x5" and -1 gives "0xffffffff".
        System.out.println("[location] features supported: 0x"
                + Integer.toHexString(new QCLocationManager(context).getFeaturesSupported()));
        egl.delete();
    }
}
