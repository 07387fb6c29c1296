// Stands in for the Appnext SDK's BannerView: a banner for one placement that loads at once and
// reports a click on the view as an ad click. It draws nothing.
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in banner draws nothing, so its size is the layout's. */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        listener.onAdLoaded(placementId);
    }

    @Override
    public boolean performClick() {
        listener.onAdClicked();
        return super.performClick();
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        listener = new BannerListener();
    }
}
