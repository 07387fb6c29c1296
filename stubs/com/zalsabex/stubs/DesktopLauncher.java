// Stands in for the phone: runs GinRummyGame in a desktop window (LWJGL3) and answers the bus
// requests that AndroidLauncher answers on a device, as its code does with no Google account
// signed in, the stand-in ad network and no other app installed. It also starts the stand-in
// time server and points RestClient at it.
package com.zalsabex.stubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.squareup.otto.Subscribe;
import com.zalsabex.ginrummy.GinRummyGame;
import com.zalsabex.ginrummy.event.CheckAppEvent;
import com.zalsabex.ginrummy.event.CheckSnapshotEvent;
import com.zalsabex.ginrummy.event.LoadSnapshotEvent;
import com.zalsabex.ginrummy.event.QuitAppEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.RewardedAvailableEvent;
import com.zalsabex.ginrummy.event.ShowVideoEvent;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.RestClient;

public class DesktopLauncher {

    public static void main(String[] args) throws Exception {
        TimeServer timeServer = new TimeServer(0);
        timeServer.start();
        System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, timeServer.getUrl());
        EventBus.register(new DesktopLauncher());
        new Lwjgl3Application(new GinRummyGame(), config());
        timeServer.stop();
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Gin Rummy");
        config.setWindowedMode(800, 480);
        return config;
    }

    @Subscribe
    public void onCheckSnapshotEvent(CheckSnapshotEvent event) {
        EventBus.postToGdx(new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.UNKNOWN));
    }

    @Subscribe
    public void onRewardedAvailableEvent(RewardedAvailableEvent event) {
        if (event.checkStatus == RewardedAvailableEvent.CheckStatus.CHECK)
            EventBus.postToGdx(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.RESULT, true));
    }

    @Subscribe
    public void onShowVideoEvent(ShowVideoEvent event) {
        EventBus.postToGdx(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.COMPLETED, event.purpose));
    }

    @Subscribe
    public void onCheckAppEvent(CheckAppEvent event) {
        if (event.action == CheckAppEvent.EventAction.CHECK)
            EventBus.postToGdx(new CheckAppEvent(CheckAppEvent.EventAction.RESULT, false));
    }

    @Subscribe
    public void onQuitAppEvent(QuitAppEvent event) {
        Gdx.app.exit();
    }
}
