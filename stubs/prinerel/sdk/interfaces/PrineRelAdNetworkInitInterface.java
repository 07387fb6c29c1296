// Stands in for the mediation SDK's PrineRelAdNetworkInitInterface, the base of a network's init
// adapter: it records the ad formats the network serves and whether it is initialized. The
// adapter's first four values say nothing the stand-in needs, so they are not kept.
package prinerel.sdk.interfaces;

import android.app.Activity;

public abstract class PrineRelAdNetworkInitInterface {
    public final String[] adFormats;
    private boolean initialized;

    protected PrineRelAdNetworkInitInterface(boolean option1, int number1, int number2, boolean option2, String... adFormats) {
        this.adFormats = adFormats;
    }

    public abstract String getAdapterVersion();

    public abstract String getMinSdkVersion();

    public abstract void initialize(Activity activity, String[] param);

    protected void setAsInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
