/*
 * Wraps the Chartboost SDK's static API for one rewarded-video location and receives its delegate
 * callbacks. initChartboost starts the SDK, registers this object as the delegate and caches a
 * first video. The host activity must forward its lifecycle calls and back presses to the matching
 * methods. When a video completes, the registered callback is told and another video is cached for
 * the next show, and onDestroy drops the callback reference.
 */
package com.zalsabex.ginrummy.module;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostModule extends ChartboostDelegate {

    public static final String TAG = "ChartboostModule";

    /**
     * Every cache, check and show call uses this one location, so a video cached here is the one
     * showRewardedVideo finds.
     */
    private final String LOCATION = "Default";

    /**
     * Set by setCallback and cleared in onDestroy; it may be null, which didCompleteRewardedVideo
     * checks before use.
     */
    private ChartboostCallback callback;

    public interface ChartboostCallback{
        void onChartboostVideoReward();
    }

    public ChartboostModule(){

    }

    public void initChartboost(Activity activity, String appID, String appSignature) {
        // Configure the Chartboost SDK
        Chartboost.startWithAppId(activity, appID, appSignature);
        // The delegate is set before the first cache request, so the delegate methods below are in
        // place to report that request.
        Chartboost.setDelegate(this);

        // Cache a rewarded video in the default location
        Chartboost.cacheRewardedVideo(LOCATION);
    }

    public void setCallback(ChartboostCallback callback) {
        this.callback = callback;
    }

    public void cacheRewardedVideo(){
        Chartboost.cacheRewardedVideo(LOCATION);
    }

    public boolean hasRewardedVideo(){
        return Chartboost.hasRewardedVideo(LOCATION);
    }

    public void showRewardedVideo(){
        // When no video is ready, nothing is shown and a new cache request is made instead, so the
        // caller has to try again later.
        if (Chartboost.hasRewardedVideo(LOCATION)) {
            Chartboost.showRewardedVideo(LOCATION);
            Log.d(TAG, "showRewardedVideo");

        } else {
            Chartboost.cacheRewardedVideo(LOCATION);
            Log.d(TAG, "cacheRewardedVideo");

        }
    }

    public void onCreate(final Activity activity){
        Chartboost.onCreate(activity);
    }

    public void onStart(Activity activity){
        Chartboost.onStart(activity);
    }

    public void onResume(Activity activity){
        Chartboost.onResume(activity);
    }

    public void onPause(Activity activity){
        Chartboost.onPause(activity);
    }

    public void onStop(Activity activity){
        Chartboost.onStop(activity);
    }

    public void onDestroy(Activity activity){
        Chartboost.onDestroy(activity);
        callback = null;
    }

    public boolean onBackPressed(){
        // Gives the SDK the back press first; the activity can skip its own handling when this
        // returns true.
        return Chartboost.onBackPressed();
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        // The reward amount and location are ignored; the callback only learns that a video
        // finished.
        if (null != callback){
            callback.onChartboostVideoReward();
        }
        // Caches again after each completion so another video is loading for the next show.
        Chartboost.cacheRewardedVideo(LOCATION);
    }

    @Override
    public boolean shouldDisplayRewardedVideo(String location) {
        Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
        // Always allows display, so any cached video for the location is shown when requested.
        return true;
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", (location == null ? "null" : location)));
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location == null ? "null" : location), error.name()));
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", (location == null ? "null" : location)));
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location == null ? "null" : location)));
    }
}
