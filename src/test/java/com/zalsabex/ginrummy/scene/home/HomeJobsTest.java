package com.zalsabex.ginrummy.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.DesktopHost;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.event.RedirectEvent.RedirectTo;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.ginrummy.scene.home.actor.TablesItem;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.ginrummy.widget.MessagePopup;
import com.zalsabex.support.gdx.widget.FloatingGroup;
import com.zalsabex.support.gdx.widget.ImageSelector;
import com.zalsabex.support.gdx.widget.ScrollPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The home screen's panels, one window for all: tables, options, profile, help, credits, store, links. */
public class HomeJobsTest extends DesktopHost {

    static HomeScene home;
    static UserData user;
    static I18NBundle bundle;

    @BeforeClass
    public static void closePromo() {
        home = (HomeScene) scene();
        user = home.database.user;
        bundle = home.asset.getBundle("strings");
        waitFor(() -> home.ginOnlinePromo.isVisible());
        click(button(home.ginOnlinePromo, "close"));
        assertFalse(home.ginOnlinePromo.isVisible());
    }

    static void settled(FloatingGroup panel, boolean opened) {
        waitFor(() -> panel.isOpened() == opened && !panel.hasActions());
    }

    static void settled(FloatingPopup popup) {
        waitFor(() -> !popup.floatingPanel.hasActions());
    }

    static TablesItem table(int level) {
        return onGdx(() -> {
            List<Actor> all = new ArrayList<>();
            all.add(home.tablesPanel);
            for (int i = 0; i < all.size(); i++) {
                Actor actor = all.get(i);
                if (actor instanceof TablesItem && ((TablesItem) actor).getTableData().level == level)
                    return (TablesItem) actor;
                if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) all.add(child);
            }
            return null;
        });
    }

    @Test
    public void tablesOpenOnlyWhatLevelAndBalanceAllow() {
        click(button(home.centerPanel, "table"));
        settled(home.tablesPanel, true);
        List<String> shown = texts(home.tablesPanel);
        assertTrue(shown.contains("Min: 10 " + bundle.get("golds")));
        assertTrue(shown.contains(bundle.get("Level") + " 2"));

        click(table(2));
        assertFalse("locked table opened", home.betSetPanel.isVisible());
        onGdx(() -> user.balance = 5);
        click(table(1));
        assertFalse("table above the balance opened", home.betSetPanel.isVisible());

        onGdx(() -> user.balance = 30);
        click(table(1));
        settled(home.betSetPanel);
        assertTrue(home.betSetPanel.isVisible());
        // Dragged from the middle (30) past the right end: 40 and 50 are above the balance.
        Slider slider = find(home.betSetPanel, Slider.class);
        drag(slider, button(home.betSetPanel, "close"));
        assertEquals(30f, slider.getValue(), 0f);
        assertEquals(30, table(1).getTableData().betCount);
        assertTrue(texts(home.betSetPanel).contains("30"));

        click(button(home.betSetPanel, "close"));
        waitFor(() -> !home.betSetPanel.isVisible());
        click(button(home.tablesPanel, "close"));
        settled(home.tablesPanel, false);
        onGdx(() -> user.balance = 950);
    }

    @Test
    public void optionsChangeAvatarAndTopBarSwitchesSound() {
        click(button(home.topPanel, "options"));
        settled(home.optionsPanel, true);
        ImageSelector avatars = find(home.optionsPanel, ImageSelector.class);
        // The selector's children: background, picture, next arrow, back arrow.
        Actor next = avatars.getChildren().get(2), back = avatars.getChildren().get(3);
        click(next);
        assertEquals(2, user.avatarIndex);
        click(back);
        click(back);
        assertEquals("back from the first avatar wraps to the last", 46, user.avatarIndex);
        click(button(home.optionsPanel, "close"));
        settled(home.optionsPanel, false);

        click(button(home.topPanel, "sound"));
        assertFalse(user.sounds);
        click(button(home.topPanel, "sound"));
        assertTrue(user.sounds);
    }

    @Test
    public void profileStoreHelpAndCreditsOpenAndClose() {
        click(button(home.profileButton, "profile"));
        settled(home.profilePanel, true);
        assertTrue(texts(home.profilePanel).contains(bundle.get("Level") + ": " + user.level));
        click(button(home.profileButton, "profile"));
        settled(home.profilePanel, false);

        click(button(home.goldButton, "gold"));
        settled(home.storePanel, true);
        assertTrue(texts(home.storePanel).contains(bundle.get("ComingSoon")));
        click(button(home.storePanel, "close"));
        settled(home.storePanel, false);

        click(button(home.topPanel, "help"));
        settled(home.helpPanel);
        ScrollPage pages = find(home.helpPanel, ScrollPage.class);
        assertEquals(List.of(0), shownPages(pages));
        click(button(home.helpPanel, "right"));
        assertEquals(List.of(1), shownPages(pages));
        click(button(home.helpPanel, "left"));
        click(button(home.helpPanel, "left"));
        assertEquals("no page before the first", List.of(0), shownPages(pages));
        click(button(home.helpPanel, "close"));
        waitFor(() -> !home.helpPanel.isVisible());

        click(button(home.titleButton, "title"));
        settled(home.creditsPanel);
        assertTrue(texts(home.creditsPanel).contains(bundle.get("AppNameVer")));
        assertEquals(RedirectTo.SNG_PAGE, redirectOf(button(home.creditsPanel, "sng")));
        click(button(home.creditsPanel, "close"));
        waitFor(() -> !home.creditsPanel.isVisible());
    }

    static List<Integer> shownPages(ScrollPage pages) {
        waitFor(() -> !pages.getChildren().select(Actor::hasActions).iterator().hasNext());
        return onGdx(() -> {
            List<Integer> shown = new ArrayList<>();
            for (int i = 0; i < pages.getChildren().size; i++)
                if (pages.getChildren().get(i).isVisible()) shown.add(i);
            return shown;
        });
    }

    @Test
    public void linksPostTheirRedirects() {
        assertEquals(RedirectTo.FACEBOOK_PAGE, redirectOf(button(home.topPanel, "facebook")));
        assertEquals(RedirectTo.INSTAGRAM_PAGE, redirectOf(button(home.topPanel, "instagram")));
        click(button(home.topPanel, "games"));
        assertEquals(RedirectTo.SNG_GAMES, redirectOf(button(shownPopup(), "accept")));
        click(button(home.topPanel, "gin_online"));
        assertEquals(RedirectTo.GIN_ONLINE, redirectOf(button(shownPopup(), "accept")));

        // No player action shows the promo again in this window; the next start would.
        onGdx(() -> { home.ginOnlinePromo.show(); return null; });
        assertEquals(RedirectTo.GIN_ONLINE, redirectOf(button(home.ginOnlinePromo, "gin_online")));
        assertFalse(home.ginOnlinePromo.isVisible());
    }

    static MessagePopup shownPopup() {
        MessagePopup popup = find(home.getStage().getRoot(), MessagePopup.class);
        settled(popup);
        return popup;
    }

    /** Taps the button and returns where the redirect it posted goes. */
    static RedirectTo redirectOf(Actor button) {
        int before = posted.size();
        click(button);
        RedirectEvent event = last(RedirectEvent.class);
        assertTrue("no redirect posted", posted.indexOf(event) >= before);
        return event.redirectTo;
    }
}
