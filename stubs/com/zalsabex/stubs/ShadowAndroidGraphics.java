// Stands in for the phone's GPU under Robolectric: libGDX's AndroidGraphics asks EGL whether
// OpenGL ES 2 is there, and Robolectric has no EGL. This Robolectric shadow answers yes, so
// AndroidLauncher starts as on a phone (named in src/test/resources/robolectric.properties).
package com.zalsabex.stubs;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
