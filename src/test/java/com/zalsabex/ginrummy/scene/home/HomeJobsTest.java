/*
 * Exercises the home screen's panels on one shared HomeScene: which tables level and balance
 * allow, the bet slider's limit, avatars, sign-in buttons, the sound switch, profile, store, help
 * pages, credits, link redirects, skin textures after a lost graphics context, and widgets changed
 * after they are built. closePromo runs once and fills the static fields every test uses. Each
 * test closes what it opened, because the next one starts from the same screen. Scene state is
 * changed through onGdx, and panel animations are waited out with settled.
 */
package com.zalsabex.ginrummy.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.DesktopHost;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.event.SignInOutEvent;
import com.zalsabex.ginrummy.event.RedirectEvent.RedirectTo;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.ginrummy.scene.home.actor.TablesItem;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.ginrummy.widget.MessagePopup;
import com.zalsabex.support.gdx.dynamiclistview.DynamicItem;
import com.zalsabex.support.gdx.dynamiclistview.DynamicListView;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.Animator;
import com.zalsabex.support.gdx.widget.FloatingGroup;
import com.zalsabex.support.gdx.widget.ImageSelector;
import com.zalsabex.support.gdx.widget.ImageTextButton;
import com.zalsabex.support.gdx.widget.ImageTitleButton;
import com.zalsabex.support.gdx.widget.ScrollPage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

/** The home screen's panels, one window for all: tables, options, profile, help, credits, store, links. */
public class HomeJobsTest extends DesktopHost {

    /**
     * Shared by every test and set once in closePromo.
     */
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
        // A panel counts as settled once its open state matches and its animation actions are
        // done, so the next click does not land on a panel that is still moving.
        waitFor(() -> panel.isOpened() == opened && !panel.hasActions());
    }

    static void settled(FloatingPopup popup) {
        // Popups are settled when their floatingPanel has no actions left; visibility is checked
        // separately by callers.
        waitFor(() -> !popup.floatingPanel.hasActions());
    }

    static TablesItem table(int level) {
        // Breadth-first walk over the tables panel's actors: each Group's children are appended to
        // the list being walked. Returns the first TablesItem whose table has the given level, or
        // null if there is none.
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
        // The first table asks at least 10 golds, and another table shows level 2.
        assertTrue(shown.contains("Min: 10 " + bundle.get("golds")));
        assertTrue(shown.contains(bundle.get("Level") + " 2"));

        click(table(2));
        // The level-2 table is locked for a level-1 user, so no bet panel opens.
        assertFalse("locked table opened", home.betSetPanel.isVisible());
        // A balance of 5 is below the first table's minimum of 10, so the tap is refused.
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
        // The slider stays at 30 although it was dragged past the right end: 40 and 50 are above
        // the balance.
        assertEquals(30f, slider.getValue(), 0f);
        // The chosen bet is also stored on the table's data.
        assertEquals(30, table(1).getTableData().betCount);
        assertTrue(texts(home.betSetPanel).contains("30"));

        click(button(home.betSetPanel, "close"));
        waitFor(() -> !home.betSetPanel.isVisible());
        click(button(home.tablesPanel, "close"));
        settled(home.tablesPanel, false);
        // The balance is left at 950 for whichever test runs next.
        onGdx(() -> user.balance = 950);
    }

    @Test
    public void optionsChangeAvatarAndTopBarSwitchesSound() {
        click(button(home.topPanel, "options"));
        settled(home.optionsPanel, true);
        // Signed out: only sign-in shows; a tap while it is disabled is dropped, not the next one.
        ImageTitleButton signIn = (ImageTitleButton) button(home.optionsPanel, "signIn");
        assertFalse(visible(home.optionsPanel, "signOut"));
        onGdx(() -> { signIn.setDisabled(true); return null; });
        int before = posted.size();
        click(signIn);
        onGdx(() -> { signIn.setDisabled(false); return null; });
        click(signIn);
        // Only SignInOutEvents posted since before are counted, and there must be exactly one,
        // from the enabled tap.
        assertEquals(1, posted.subList(before, posted.size()).stream().filter(e -> e instanceof SignInOutEvent).count());
        ImageSelector avatars = find(home.optionsPanel, ImageSelector.class);
        // The selector's children: background, picture, next arrow, back arrow.
        Actor next = avatars.getChildren().get(2), back = avatars.getChildren().get(3);
        click(next);
        // One tap on next moves the avatar index to 2.
        assertEquals(2, user.avatarIndex);
        click(back);
        click(back);
        // From 2, one back gives 1, and the next back wraps round to 46.
        assertEquals("back from the first avatar wraps to the last", 46, user.avatarIndex);
        click(button(home.optionsPanel, "close"));
        settled(home.optionsPanel, false);

        // Opened again once signed in: only sign-out shows, and the panel still closes.
        onGdx(() -> home.database.isUserSignedIn = true);
        click(button(home.topPanel, "options"));
        settled(home.optionsPanel, true);
        assertTrue(visible(home.optionsPanel, "signOut"));
        assertFalse(visible(home.optionsPanel, "signIn"));
        // The flag is reset before closing so later tests see a signed-out user.
        onGdx(() -> home.database.isUserSignedIn = false);
        click(button(home.optionsPanel, "close"));
        settled(home.optionsPanel, false);

        click(button(home.topPanel, "sound"));
        // Each tap on the sound button flips user.sounds.
        assertFalse(user.sounds);
        click(button(home.topPanel, "sound"));
        assertTrue(user.sounds);
    }

    static boolean visible(Actor root, String buttonId) {
        // A button counts as shown when findButton locates it under root; the actor's own visible
        // flag is not checked here.
        return onGdx(() -> findButton(root, buttonId) != null);
    }

    @Test
    public void profileStoreHelpAndCreditsOpenAndClose() {
        click(button(home.profileButton, "profile"));
        settled(home.profilePanel, true);
        assertTrue(texts(home.profilePanel).contains(bundle.get("Level") + ": " + user.level));
        // The same profile button that opened the panel closes it.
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
        // Only page 0 is shown when help first opens.
        assertEquals(List.of(0), shownPages(pages));
        click(button(home.helpPanel, "right"));
        assertEquals(List.of(1), shownPages(pages));
        click(button(home.helpPanel, "left"));
        click(button(home.helpPanel, "left"));
        // Left from page 1 goes to 0, and a further left stays on 0.
        assertEquals("no page before the first", List.of(0), shownPages(pages));
        click(button(home.helpPanel, "close"));
        waitFor(() -> !home.helpPanel.isVisible());

        click(button(home.titleButton, "title"));
        settled(home.creditsPanel);
        // Hidden at once while open, the popup opens again on the next tap.
        onGdx(() -> { home.creditsPanel.hide(); return null; });
        click(button(home.titleButton, "title"));
        settled(home.creditsPanel);
        assertTrue(texts(home.creditsPanel).contains(bundle.get("AppNameVer")));
        // The credits' sng button posts the SNG_PAGE redirect.
        assertEquals(RedirectTo.SNG_PAGE, redirectOf(button(home.creditsPanel, "sng")));
        click(button(home.creditsPanel, "close"));
        waitFor(() -> !home.creditsPanel.isVisible());
    }

    static List<Integer> shownPages(ScrollPage pages) {
        // Waits until no page is still animating, then lists the indices of visible pages. More
        // than one index would mean a page change left an old page showing.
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
        // The games button opens a message popup, and its accept button posts the redirect.
        assertEquals(RedirectTo.SNG_GAMES, redirectOf(button(shownPopup(), "accept")));
        click(button(home.topPanel, "gin_online"));
        assertEquals(RedirectTo.GIN_ONLINE, redirectOf(button(shownPopup(), "accept")));

        // No player action shows the promo again in this window; the next start would.
        onGdx(() -> { home.ginOnlinePromo.show(); return null; });
        assertEquals(RedirectTo.GIN_ONLINE, redirectOf(button(home.ginOnlinePromo, "gin_online")));
        // Following the promo's link also hides the promo.
        assertFalse(home.ginOnlinePromo.isVisible());
    }

    @Test
    public void skinColoursComeBackWhenALostGraphicsContextIsRestored() {
        Skin skin = home.asset.skin;
        onGdx(() -> {
            Texture.invalidateAllTextures(Gdx.app); // what the backend does on a new context
            // After invalidation the skin textures must still be their solid colours; only the
            // first pixel is compared.
            assertEquals(Color.rgba8888(Color.GRAY), pixel(skin.get("slider_gray_4", Texture.class)));
            assertEquals(Color.rgba8888(Colors.COLOR_TRANSPARENT_LIGHT), pixel(skin.get("transparent_light", Texture.class)));
            return null;
        });
    }

    static int pixel(Texture texture) {
        // Reads the bound texture back through GL11 into an RGBA byte buffer. Reading the first
        // four bytes big-endian packs them as R, G, B, A from high to low, the layout
        // Color.rgba8888 returns. A current GL context is needed, so it is called inside onGdx.
        texture.bind();
        ByteBuffer rgba = BufferUtils.newByteBuffer(texture.getWidth() * texture.getHeight() * 4);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgba);
        return rgba.order(ByteOrder.BIG_ENDIAN).getInt(0);
    }

    /**
     * Widgets changed after they are built: a new title or text replaces the old one, new pages
     * replace the old ones, wide cards still lie on an arc, and a finished timer shown again stays.
     */
    @Test
    public void widgetsChangedAfterTheyAreBuiltShowOnlyTheirNewState() {
        // Every widget is built and changed inside one onGdx block.
        onGdx(() -> {
            ImageTitleButton title = new ImageTitleButton(home);
            title.setSize(60, 60);
            title.setText("Old", 11);
            title.setText("New", 11);
            // Setting a second title leaves only one label, with the new text.
            assertEquals(List.of("New"), labels(title));
            ImageTextButton text = new ImageTextButton(home);
            text.setSize(80, 30);
            text.setText("Old", 14);
            text.setText("New", 14);
            assertEquals(List.of("New"), labels(text));

            ScrollPage pages = new ScrollPage(home);
            pages.addPages(new ArrayList<>(List.of(new Actor(), new Actor())));
            Actor page = new Actor();
            pages.addPages(new ArrayList<>(List.of(page)));
            // The second addPages replaces the two earlier pages instead of adding to them, and
            // the new page is visible.
            assertEquals(1, pages.getChildren().size);
            assertTrue(page.isVisible());

            DynamicListView hand = new DynamicListView(new Group());
            for (int i = 0; i < 2; i++) {
                DynamicItem card = new DynamicItem();
                // Each card is wider than the empty group the list sits in, yet its position on
                // the arc must still be a number.
                card.setSize(300, 100);
                hand.addItemToEnd(card);
                assertFalse(Float.isNaN(card.basePos.y));
            }

            Animator timer = new Animator(home.asset.getAtlas("atlas/seat_timer.atlas"), 1f);
            int[] finished = {0};
            timer.setAnimatorListener(id -> finished[0]++);
            Batch batch = home.getStage().getBatch();
            batch.begin();
            timer.start();
            // act(2f) runs the 1-second timer past its end, so the listener fires during this
            // step.
            timer.act(2f);
            timer.draw(batch, 1f);
            timer.show();
            timer.draw(batch, 1f);
            batch.end();
            assertEquals(1, finished[0]);
            // A finished timer shown again stays visible after the next draw, and its listener
            // fired only once.
            assertTrue(timer.isVisible());
            return null;
        });
    }

    static MessagePopup shownPopup() {
        // Takes the first MessagePopup under the stage root and waits for its opening animation to
        // finish.
        MessagePopup popup = find(home.getStage().getRoot(), MessagePopup.class);
        settled(popup);
        return popup;
    }

    /** Taps the button and returns where the redirect it posted goes. */
    static RedirectTo redirectOf(Actor button) {
        int before = posted.size();
        click(button);
        RedirectEvent event = last(RedirectEvent.class);
        // The last RedirectEvent must come from this tap: its position in posted must be at or
        // after the size recorded before the click.
        assertTrue("no redirect posted", posted.indexOf(event) >= before);
        return event.redirectTo;
    }
}
