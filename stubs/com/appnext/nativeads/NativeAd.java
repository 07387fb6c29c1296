// Stands in for the Appnext SDK's NativeAd: an ad for one placement that loads at once and
// reports a click on any of its clickable views. The stand-in network serves no creative, so the
// image URLs and texts are null and nothing is drawn into the views it is given.
package com.appnext.nativeads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final List<View> clickableViews = new ArrayList<>();
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        listener.onAdLoaded(this);
    }

    public String getIconURL() {
        return null;
    }

    public String getWideImageURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public String getCTAText() {
        return null;
    }

    public void downloadAndDisplayImage(ImageView imageView, String url) {
        imageView.setImageURI(url == null ? null : Uri.parse(url));
    }

    public void registerClickableViews(List<View> views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(NativeAd.this);
                }
            });
            clickableViews.add(view);
        }
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }

    public void destroy() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }
}
