// Stands in for the ad SDK behind PrineRelModule (com.ad): the callback of AdApi.
package com.ad;

public interface AdCallback {
    void onReady(String placement, int count);

    void onShown(String placement);

    void onClicked(String placement);

    void onDismiss(String placement);

    void onComplete(String placement);

    void onFail(int code);
}
