/*
 * Stand-in for the platform's handling of implicit service intents for older apps. Android lets an
 * app that targets an SDK before 21 (Lollipop) start a service by an implicit intent, with a warning;
 * Robolectric's ContextImpl refuses every implicit service intent. This shadow answers as the
 * platform does for such an app: no service here handles the intent, so startService returns null.
 * Registered through robolectric.properties (shadows=...) in the modules that need it.
 */
package com.qualcomm.snapdragon.sdk.stubs;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyServiceContextImpl extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        if (service.getComponent() == null && service.getPackage() == null
                && RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                        < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        return super.startService(service);
    }
}
