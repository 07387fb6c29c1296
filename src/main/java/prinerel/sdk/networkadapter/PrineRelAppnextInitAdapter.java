/*
 * Registers Appnext with PrineRel's network setup. The constructor passes fixed settings and the
 * supported slot names, the getters return version strings, and initialize marks the adapter as
 * ready, starts the Appnext SDK and passes the user's personalised-ads choice as the consent
 * parameter.
 */
package prinerel.sdk.networkadapter;

import prinerel.sdk.base.PrineRel;
import prinerel.sdk.interfaces.PrineRelAdNetworkInitInterface;

import android.app.Activity;

import com.appnext.base.Appnext;

public class PrineRelAppnextInitAdapter extends PrineRelAdNetworkInitInterface {

    public PrineRelAppnextInitAdapter() {
        super(true, 0, 17, false, "fullscreen_banner", "fullscreen_video", "banner_banner", "banner_native");
    }

    @Override
    public String getAdapterVersion() {
        return ".a10";
    }

    @Override
    public String getMinSdkVersion() {
        return "1.8.7";
    }

    @Override
    public void initialize(Activity activity, String[] param) {
        setAsInitialized();
        Appnext.init(PrineRel.getInstance().getContext());
        Appnext.setParam("consent", PrineRel.getInstance().getConfiguration().showPersonalizedAd() ? "true" : "false"); // true = show personal ads.
    }
}
