// Stands in for the mediation SDK's PrineRelFullScreenInterface, the base of a network's
// interstitial and rewarded video adapter. The host sets mBannerResponseItem and drives the
// load/show/destroy methods (from this package); the outcomes the adapter reports are recorded
// in amrOutcomes, in order.
package prinerel.sdk.interfaces;

import java.util.ArrayList;
import java.util.List;

public abstract class PrineRelFullScreenInterface {
    public final List<String> amrOutcomes = new ArrayList<>();

    protected BannerResponseItem mBannerResponseItem;
    protected boolean isSingleton;
    protected boolean isSingletonForIntAndRewardedBoth;
    protected Object mAd1;

    protected abstract void loadInterstitial();

    protected abstract void loadVideo();

    protected abstract void showInterstitial();

    protected abstract void destroyInterstitial();

    protected abstract void showVideo();

    protected abstract void destroyVideo();

    protected void onAmrReady() {
        amrOutcomes.add("ready");
    }

    protected void onAmrClick() {
        amrOutcomes.add("click");
    }

    protected void onAmrFail() {
        amrOutcomes.add("fail");
    }

    protected void onAmrDismiss() {
        amrOutcomes.add("dismiss");
    }

    protected void onAmrComplete() {
        amrOutcomes.add("complete");
    }

    protected void onAmrFailToShow() {
        amrOutcomes.add("failToShow");
    }
}
