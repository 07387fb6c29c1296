// Stands in for the Appnext SDK's Appnext. The stand-in ads need no set-up and no parameters
// (such as consent: they are never personalised), so these change nothing.
package com.appnext.base;

import android.content.Context;

public final class Appnext {
    private Appnext() {
    }

    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
    }
}
