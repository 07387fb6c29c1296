/*
 * Opens external pages by firing ACTION_VIEW intents at fixed URLs: social pages, the studio site,
 * the developer's store page, this game's store listing and a companion app's listing with a
 * referrer. Each method builds its intent and starts it from the given activity, catching any
 * exception so that a link no installed app can handle does not crash the game; the failure is
 * only printed. No state is kept between calls.
 */
package com.zalsabex.ginrummy.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RedirectModule {

    private static final String GIN_ONLINE_APP_PACKAGE = "com.example.gin.rummy";
    private static final String GAME_APP_PACKAGE = "com.example.rummy.gin";

    /**
     * The referrer value is URL-encoded, with %3D for '=' and %26 for '&', so the store receives
     * utm_source, utm_medium, utm_content and utm_campaign packed into a single referrer
     * parameter.
     */
    private static final String GIN_ONLINE_PLAY_STORE_REFERNCE = "https://play.google.com/store/apps/details?id=com.example.gin.rummy&referrer=utm_source%3Dginrummy_offline%26utm_medium%3Dinterstitial%26utm_content%3Dfirst_page%26utm_campaign%3Dgin_rummy";
    /**
     * Appended to the Play Store developer page URL in openSngGames.
     */
    private static final String SNG_PLAY_STORE_ID = "0000000000000000000";

    private static final String SNG_WEB_PAGE = "http://www.studio.example";
    private static final String FACEBOOK_PAGE = "https://www.facebook.com/examplestudio/";
    private static final String INSTAGRAM_PAGE = "https://www.instagram.com/examplestudio/";

    // open facebook page
    public void openFacebookPage(Activity activity){
        Intent webViewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(FACEBOOK_PAGE));
        // An ActivityNotFoundException, raised when nothing handles VIEW for the URL, falls under
        // this catch.
        try {
            activity.startActivity(webViewIntent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // open web page
    public void openSngPage(Activity activity){
        Intent webViewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(SNG_WEB_PAGE));
        try {
            activity.startActivity(webViewIntent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void openSngGames(Activity activity){
        Intent webViewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/dev?id=" + SNG_PLAY_STORE_ID));
        try {
            activity.startActivity(webViewIntent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void openThisGame(Activity activity){
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + GAME_APP_PACKAGE));
        try {
            activity.startActivity(appStoreIntent);

        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    public void openGinOnline(Activity activity){
        Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(GIN_ONLINE_PLAY_STORE_REFERNCE));
        try {
            activity.startActivity(appStoreIntent);

        } catch(Exception e) {
            e.printStackTrace();

        }
    }

    public void openInstagramPage(Activity activity){
        Intent webViewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(INSTAGRAM_PAGE));
        try {
            activity.startActivity(webViewIntent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
