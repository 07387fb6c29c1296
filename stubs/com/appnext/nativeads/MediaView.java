// Stands in for the Appnext SDK's MediaView, where a native ad plays its media; the stand-in ad
// has none, so it draws nothing.
package com.appnext.nativeads;

import android.content.Context;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        super(context);
    }
}
