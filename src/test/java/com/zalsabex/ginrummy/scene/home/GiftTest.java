/*
 * Drives the real home scene through DesktopHost to check the hourly gift. The first tap pays a
 * level-1 amount; later taps open a panel with a countdown based on the time server. An
 * unreachable server shows a no-connection message, and moving the last gift time back an hour
 * brings a new gift. The steps must run in this order, since each relies on the user state left by
 * the one before.
 */
package com.zalsabex.ginrummy.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.DesktopHost;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.stubs.TimeServer;
import com.zalsabex.support.common.RestClient;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.Test;

public class GiftTest extends DesktopHost {

    @Test
    public void giftIsPaidOnceThenCountsDownFromTheTimeServer() throws Exception {
        HomeScene home = (HomeScene) scene();
        UserData user = home.database.user;
        I18NBundle bundle = home.asset.getBundle("strings");
        // The promo shown at start is closed first so later clicks reach the gift button.
        waitFor(() -> home.ginOnlinePromo.isVisible());
        click(button(home.ginOnlinePromo, "close"));
        Actor gift = button(home.giftButton, "gift");

        // A new player has a gift waiting as soon as the time server answers.
        waitFor(() -> user.hasGift);
        long before = user.balance;
        click(gift);
        long paid = user.balance - before;
        assertTrue("level 1 gift is 150..300: " + paid, paid >= 150 && paid <= 300);
        assertFalse(user.hasGift);
        assertTrue(texts(home.giftButton).contains(bundle.get("noGift")));
        // Tapping the coin puts the new balance on the gold bar.
        click(home.bonusPopup);
        waitFor(() -> !home.bonusPopup.isVisible());
        // The gold bar shows the balance with German digit grouping.
        assertTrue(texts(home.goldButton).contains(NumberFormat.getNumberInstance(Locale.GERMAN).format(user.balance)));

        // The second tap pays nothing and opens the panel with an hour less a few seconds to wait.
        click(gift);
        // The balance is unchanged: still the amount after the first payment.
        assertEquals(before + paid, user.balance);
        Label message = find(home.giftPanel, Label.class);
        waitFor(() -> home.giftPanel.isOpened() && !home.giftPanel.hasActions()
                && message.getText().toString().matches("Next gift in 0h 59m \\d+s"));

        // With the time server gone the panel says there is no connection.
        click(gift);
        waitFor(() -> !home.giftPanel.isVisible());
        String url = System.getProperty(RestClient.TIME_SERVER_URL_PROPERTY);
        // A TimeServer started on port 0, which takes any free port, and stopped at once gives a
        // URL where nothing answers.
        TimeServer stopped = new TimeServer(0);
        stopped.start();
        stopped.stop();
        // From now on, gift requests go to the stopped server and fail.
        System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, stopped.getUrl());
        click(gift);
        waitFor(() -> home.giftPanel.isOpened() && !home.giftPanel.hasActions()
                && message.textEquals(bundle.get("noConnectionForGift")));
        // A failed check gives no gift.
        assertFalse(user.hasGift);

        // An hour after the last gift the next tap on the closed panel brings a new one.
        click(gift);
        waitFor(() -> !home.giftPanel.isVisible());
        // The working time server is restored before the last gift is asked for.
        System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, url);
        // Moving lastGiftTime back by 3600000 ms, one hour, makes the next gift due without
        // waiting.
        onGdx(() -> user.lastGiftTime -= 3600000L);
        click(gift);
        waitFor(() -> user.hasGift);
        // The gift text names the user's giftSender.
        assertTrue(texts(home.giftButton).contains(bundle.format("haveGift", user.giftSender.name)));
        long balance = user.balance;
        click(gift);
        assertTrue(user.balance > balance);
    }
}
