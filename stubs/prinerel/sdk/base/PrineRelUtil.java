// Stands in for the mediation SDK's PrineRelUtil.
package prinerel.sdk.base;

import android.content.res.Resources;

public final class PrineRelUtil {
    private PrineRelUtil() {
    }

    /** Pixels for the given density-independent pixels. */
    public static int getDip(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
