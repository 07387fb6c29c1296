package com.zalsabex.ginrummy;

import static org.junit.Assert.assertTrue;

import com.zalsabex.ginrummy.event.CheckSnapshotEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;

import org.junit.Test;

public class StartTest extends DesktopHost {

    @Test
    public void startLoadsEveryAssetAndOpensHomeWithTheUser() {
        assertTrue(posted.get(0) instanceof CheckSnapshotEvent);
        HomeScene home = (HomeScene) scene();
        assertTrue(onGdx(() -> home.asset.manager.getProgress() == 1f));
        assertTrue(texts(home.profileButton).contains("Player"));
        System.out.println(texts(home.profileButton) + " " + texts(home.goldButton) + " " + texts(home.giftButton));
    }
}
