/*
 * Builds and runs the home screen. create lays out the top bar, the slide-in panels, the bottom
 * corner buttons and the full-screen popups, and wires each back to this scene as its panel or
 * click callback. Clicks are routed by string id: they open panels, claim a pending gift, or post
 * redirect and analytics events on the shared EventBus. While the scene is shown it is registered
 * on the bus, so it can react to reward-video and app-check results. Gift and video rewards add
 * gold to the user in database, save the user and post an encrypted snapshot.
 */
package com.zalsabex.ginrummy.scene.home;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.GinRummyGame;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.AppRateEvent;
import com.zalsabex.ginrummy.event.CheckAppEvent;
import com.zalsabex.ginrummy.event.QuitAppEvent;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.SaveSnapshotEvent;
import com.zalsabex.ginrummy.event.ShowAdEvent;
import com.zalsabex.ginrummy.game.GameBots;
import com.zalsabex.ginrummy.game.GameDynamics;
import com.zalsabex.ginrummy.scene.home.actor.BetSetPanel;
import com.zalsabex.ginrummy.scene.home.actor.BonusPopup;
import com.zalsabex.ginrummy.scene.home.actor.CenterPanel;
import com.zalsabex.ginrummy.scene.home.actor.CreditsPanel;
import com.zalsabex.ginrummy.scene.home.actor.GiftButton;
import com.zalsabex.ginrummy.scene.home.actor.GiftPanel;
import com.zalsabex.ginrummy.scene.home.actor.GinOnlineButton;
import com.zalsabex.ginrummy.scene.home.actor.GinOnlinePromo;
import com.zalsabex.ginrummy.scene.home.actor.GoldButton;
import com.zalsabex.ginrummy.scene.home.actor.HelpPanel;
import com.zalsabex.ginrummy.scene.home.actor.OptionsPanel;
import com.zalsabex.ginrummy.scene.home.actor.ProfileButton;
import com.zalsabex.ginrummy.scene.home.actor.ProfilePanel;
import com.zalsabex.ginrummy.scene.home.actor.StorePanel;
import com.zalsabex.ginrummy.scene.home.actor.TablesPanel;
import com.zalsabex.ginrummy.scene.home.actor.TitleButton;
import com.zalsabex.ginrummy.scene.home.actor.TopPanel;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.RestClient;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.squareup.otto.Subscribe;

/**
 * Every panel and button built in create reports back through these two callbacks, so the ids
 * passed to panelId and buttonId must match the strings tested in onPanelOpened and onButtonClick.
 */
public class HomeScene extends BaseScene implements PanelCallback, ClickCallback {
    public GinRummyGame ginRummyGame;

    public TopPanel topPanel;
    public TitleButton titleButton;

    public GinOnlineButton ginOnlineButton;

    public CenterPanel centerPanel;

    public OptionsPanel optionsPanel;
    public TablesPanel tablesPanel;
    public StorePanel storePanel;

    public BonusPopup bonusPopup;
    public BetSetPanel betSetPanel;
    public HelpPanel helpPanel;
    public CreditsPanel creditsPanel;

    public ProfilePanel profilePanel;
    public GiftPanel giftPanel;

    public ProfileButton profileButton;
    public GoldButton goldButton;
    public GiftButton giftButton;

    public GinOnlinePromo ginOnlinePromo;

    private I18NBundle bundle;

    /**
     * Holds the name of the scene that opened this one. show compares it case-insensitively, so
     * the constructor must not pass null.
     */
    String fromScene = "none";

    public HomeScene(BaseGame ginRummyGame, String fromScene) {
        super(ginRummyGame);
        // The cast only succeeds when the game passed in is a GinRummyGame; any other BaseGame
        // throws ClassCastException here.
        this.ginRummyGame = (GinRummyGame) ginRummyGame;
        this.fromScene = fromScene;
    }

    @Override
    public void create() {
        super.create();

        setBackgroundImage(new Texture("image/home_bg.jpg"));
        // bundle must be set before any checkGift callback formats its messages; the isCreated
        // guard in checkGift ensures create has run.
        bundle = asset.getBundle("strings");

        // The top bar is 40 units tall and pinned to the top edge. The title is centred by
        // offsetting half its 172-unit width, so a world 800 wide places it from x 314 to 486.
        topPanel = new TopPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, worldHeight - 40.0f, worldWidth, 40.0f);
        titleButton = new TitleButton.Builder()
                .with(this)
                .into(this)
                .bounds(worldWidth / 2.0f - 86.0f, worldHeight - 60.0f, 172.0f, 60.0f);
        // MathUtils.random(1, 2) is inclusive at both ends, so each creation picks
        // gin_online_1.png or gin_online_2.png at random. The button starts hidden.
        ginOnlineButton = new GinOnlineButton(this)
                .into(this)
                .buttonId("gin_online")
                .bounds(0.0f, worldHeight - 100.0f, 92.0f, 56.0f)
                .imageEnabled(asset.getTexture("gin_online_" + MathUtils.random(1, 2) + ".png"))
                .visible(false)
                .click(this);
        centerPanel = new CenterPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, worldHeight / 2.0f - 50.0f, worldWidth, 100.0f);
        // The slide-in panels start one viewport height below the screen and move to (0, 0). Each
        // panelId is the key that onPanelOpened receives.
        optionsPanel = new OptionsPanel.Builder()
                .with(this)
                .into(this)
                .panelId("options")
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .startPosition(0.0f, -viewport.getWorldHeight())
                .endPosition(0.0f, 0.0f)
                .callback(this);
        tablesPanel = new TablesPanel.Builder()
                .with(this)
                .into(this)
                .panelId("tables")
                .bounds(0.0f, -worldHeight, worldWidth, worldHeight)
                .startPosition(0.0f, -viewport.getWorldHeight())
                .endPosition(0.0f, 0.0f)
                .callback(this);
        storePanel = new StorePanel.Builder()
                .with(this)
                .into(this)
                .panelId("store")
                .bounds(0.0f, -worldHeight, worldWidth, worldHeight)
                .startPosition(0.0f, -worldHeight)
                .endPosition(0.0f, 0.0f)
                .callback(this);
        // The profile and gift cards are 143 by 170 and rise to y 30 at the left and right edges.
        // The gift card's x of worldWidth - 142 with width 143 mirrors the profile card's x of -1.
        profilePanel = new ProfilePanel.Builder()
                .with(this)
                .into(this)
                .panelId("profile")
                .bounds(-1.0f, -worldHeight, 143.0f, 170.0f)
                .startPosition(-1.0f, -worldHeight)
                .endPosition(-1.0f, 30)
                .callback(this);
        giftPanel = new GiftPanel.Builder()
                .with(this)
                .into(this)
                .panelId("gift")
                .bounds(worldWidth - 142.0f, -worldHeight, 143.0f, 170.0f)
                .startPosition(worldWidth - 142.0f, -worldHeight)
                .endPosition(worldWidth - 142.0f, 30)
                .callback(this);
        // Bottom row: profile at the left corner, gold just right of it at x 148, gift flush with
        // the right edge. Each button gets the user's data at build time; the gift button is
        // updated later through setGift and setNoGift.
        profileButton = new ProfileButton.Builder()
                .with(this)
                .into(this)
                .buttonId("profile")
                .user(database.user)
                .bounds(0.0f, 0.0f, 143.0f, 110.0f)
                .click(this);
        goldButton = new GoldButton.Builder()
                .with(this)
                .into(this)
                .buttonId("gold")
                .balance(database.user.balance)
                .bounds(148.0f, 0.0f, 184.0f, 43.0f)
                .click(this);
        giftButton = new GiftButton.Builder()
                .with(this)
                .into(this)
                .buttonId("gift")
                .gift(database.user.giftSender)
                .bounds(worldWidth - 143.0f, 0.0f, 143.0f, 110.0f)
                .click(this);
        // The popups use build() rather than a click or callback and cover the whole world area.
        betSetPanel = new BetSetPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .build();
        bonusPopup = new BonusPopup.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .build();
        helpPanel = new HelpPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .build();
        creditsPanel = new CreditsPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .build();
        ginOnlinePromo = new GinOnlinePromo.Builder()
                .with(this)
                .into(this)
                .bounds(0.0f, 0.0f, worldWidth, worldHeight)
                .visible(false)
                .build();
    }

    @Override
    public void onPanelClosed(String panelId) {

    }

    @Override
    public void onPanelOpened(String panelId) {
        // Only the store reacts to opening. Its products are loaded each time it opens, not in
        // create.
        switch (panelId) {
            case "store":
                storePanel.loadProducts();
                break;
        }
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "profile":
                profilePanel.navigate();
                sound.playClick();

                EventBus.post(new AnalyticsEvent("Button", "ButtonPressed_profile", null));
                break;

            case "gold":
                storePanel.navigate();
                sound.playClick();
                break;

            case "gift":
                // A pending gift is claimed on this click, and the method returns early. The gift
                // panel does not move, and neither the click sound nor the analytics event fires
                // for that click.
                if (giveGiftBonus()) {
                    return;
                }
                // The countdown is only refreshed when the panel is about to open. Because
                // checkGift waits on a network reply, the message may change after the panel has
                // started moving.
                if (!giftPanel.isOpened()) {
                    checkGift();
                }
                giftPanel.navigate();
                sound.playClick();

                EventBus.post(new AnalyticsEvent("Button", "ButtonPressed_gift", null));
                break;

            case "gin_online":
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.GIN_ONLINE));
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Registering here and unregistering in hide means the @Subscribe handlers only receive
        // events while the scene is shown.
        EventBus.register(this);
        checkGift();
        checkAppRate();

        // An ad is requested after returning from play, unless lastAdScreen already says play.
        // lastAdScreen is compared before it is cleared below.
        if (fromScene.equalsIgnoreCase("play") && !database.lastAdScreen.equalsIgnoreCase("play")) {
            EventBus.post(new ShowAdEvent(40));
        }

        if (fromScene.equalsIgnoreCase("splash")) {
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneFirstOpen", null));
        }

        // lastAdScreen is cleared after the comparison, so the next return from play is judged
        // afresh.
        database.lastAdScreen = "";
        // This CHECK event also reaches onCheckAppInstalled, because the scene is registered at
        // this point; that handler ignores it because only the RESULT action is handled.
        EventBus.post(new CheckAppEvent(CheckAppEvent.EventAction.CHECK, "com.sng.gin.rummy"));
    }

    @Override
    public void hide() {
        super.hide();

        EventBus.unregister(this);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void backPress() {
        // Back on the home screen leaves the app instead of navigating to another scene.
        EventBus.post(new QuitAppEvent());
    }

    @Subscribe
    public void onRewardVideoEvent(RewardVideoEvent event) {
        // Only a completed watch-and-earn video pays out. Other purposes and other statuses are
        // ignored.
        if (event.status == RewardVideoEvent.RewardVideoStatus.COMPLETED && event.purpose == RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN) {
            giveVideoBonus();
        }
    }

    @Subscribe
    public void onCheckAppInstalled(CheckAppEvent event) {
        Gdx.app.debug("CheckAppEvent", "call in home scene TOP");
        if (event.action == CheckAppEvent.EventAction.RESULT) {
            Gdx.app.debug("CheckAppEvent", "call in home scene RESULT");
            // The promo only opens when the checked package is not installed and the user's promo
            // data allows it.
            if (!event.isInstalled && database.user.getGinPromoData().canBeShow()) {
                Gdx.app.debug("CheckAppEvent", "call in home scene SHOW");
                ginOnlinePromo.show();
            }
        }
    }

    private void giveVideoBonus() {
        // The reward scales with the user's level. The user is saved before the snapshot is
        // posted, so the encrypted data includes the new balance.
        long bonus = GameDynamics.getVideoReward(database.user.level);
        database.user.incrementGolds(bonus);
        bonusPopup.show(bonus);
        sound.playBonus();

        database.saveUser();
        EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));
    }

    private boolean giveGiftBonus() {
        // Without a pending gift, nothing changes and the caller goes on to open the gift panel.
        if (!database.user.hasGift) {
            return false;
        }
        long bonus = GameDynamics.getBonus(database.user.level);
        database.user.incrementGolds(bonus);
        // The flag and sender are cleared before saving, so the same gift cannot be claimed twice.
        // A new one only appears once checkGift finds the interval elapsed.
        database.user.hasGift = false;
        database.user.giftSender = null;
        giftButton.setNoGift();
        bonusPopup.show(bonus);
        sound.playBonus();

        database.saveUser();
        EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));
        return true;
    }

    private void checkGift(boolean isConnected, long currentTime) {
        // This runs from a network callback that can arrive after the scene is destroyed or before
        // create, when the panels and bundle do not exist yet.
        if (isDestroyed() || !isCreated()) {
            return;
        }

        if (!isConnected) {
            giftPanel.setMessage(bundle.get("noConnectionForGift"));
            return;
        }

        long savedTime = database.user.lastGiftTime;
        // a new gift becomes available one hour after the last one
        long remainTime = GameDynamics.BONUS_MILLIS - (currentTime - savedTime);
        // Once more time than BONUS_MILLIS has passed, the difference goes negative. Clamping it
        // to 0 both marks the gift as due and keeps the formatted countdown from showing negative
        // parts.
        if (remainTime < 0) {
            remainTime = 0;
        }

        // A savedTime of -1 grants a gift no matter how much time has passed. Granting stamps
        // lastGiftTime with the server time, which restarts the countdown from now.
        if (remainTime == 0 || savedTime == -1) {
            database.user.hasGift = true;
            database.user.lastGiftTime = currentTime;
            database.user.giftSender = GameBots.generateBots(1, 1).get(0);
            giftButton.setGift(database.user.giftSender);
        } else {
            // When the countdown is still running, an unclaimed gift from an earlier check is
            // shown again on the button, such as after the scene is rebuilt.
            if (database.user.hasGift) {
                giftButton.setGift(database.user.giftSender);
            }
        }
        // The message splits remainTime into hour, minute and second parts through
        // StringUtil.timePeriod.
        giftPanel.setMessage(
                bundle.format(
                        "timeForDailyGift",
                        StringUtil.timePeriod(remainTime, "hour"),
                        StringUtil.timePeriod(remainTime, "min"),
                        StringUtil.timePeriod(remainTime, "sec")
                )
        );
    }

    private void checkGift() {
        // The countdown uses the time reported through RestClient rather than the device clock.
        // All gift logic runs in the listener once the reply arrives.
        RestClient.getInstance().getCurrentTime(new RestClient.RestClientListener() {
            @Override
            public void onCurrentTime(boolean isConnected, long currentTime) {
                checkGift(isConnected, currentTime);
            }
        });
    }

    private void checkAppRate() {
        // The rating prompt is only posted when a connection exists, using the same destroyed and
        // created guard as checkGift.
        RestClient.getInstance().checkConnection(new RestClient.RestClientListener() {
            @Override
            public void onConnection(boolean isConnected) {
                if (isDestroyed() || !isCreated()) {
                    return;
                }
                if (isConnected) {
                    EventBus.post(new AppRateEvent());
                }
            }
        });
    }
}
