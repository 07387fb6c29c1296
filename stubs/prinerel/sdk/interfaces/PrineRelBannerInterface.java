// Stands in for the mediation SDK's PrineRelBannerInterface, the base of a network's banner and
// native ad adapter. The host sets mBannerResponseItem and drives the load/get/destroy methods
// (the protected ones from this package); the outcomes the adapter reports are recorded in
// amrOutcomes, in order.
package prinerel.sdk.interfaces;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import prinerel.sdk.PrineRelViewBinder;

public abstract class PrineRelBannerInterface {
    public final List<String> amrOutcomes = new ArrayList<>();

    protected BannerResponseItem mBannerResponseItem;
    protected Object mAd;
    protected boolean hasAdIcon;
    protected boolean hasAdImage;

    public abstract boolean loadBanner(WeakReference<Activity> wrActivity);

    protected abstract boolean loadNative(WeakReference<Activity> wrActivity);

    protected abstract View getBannerAdView(WeakReference<Activity> wrActivity);

    protected abstract View getNativeAdView(LayoutInflater inflater, PrineRelViewBinder prineRelViewBinder, WeakReference<Activity> wrActivity, ViewGroup root);

    public abstract void destroyBanner();

    protected abstract void destroyNative();

    protected void onAmrReady() {
        amrOutcomes.add("ready");
    }

    protected void onAmrClick() {
        amrOutcomes.add("click");
    }

    protected void onAmrFail() {
        amrOutcomes.add("fail");
    }
}
