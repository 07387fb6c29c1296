/*
 * Row of the three main home-screen actions, each an image with a localized title. Play asks the
 * bet panel to open for the best affordable table, Tables opens the tables panel, and Watch posts
 * a ShowVideoEvent for the watch-and-earn reward. Each of the three also posts its own analytics
 * event through EventBus. This panel only requests the video and does nothing with its outcome.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.ShowVideoEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageTitleButton;

public class CenterPanel extends BaseGroup implements ClickCallback {
    ImageTitleButton playButton;
    ImageTitleButton tableButton;
    ImageTitleButton watchButton;

    HomeScene homeScene;

    public CenterPanel(BaseScene scene) {
        super(scene);
        homeScene = (HomeScene) scene;
        init();
    }

    public void init() {
        // Only the three buttons take touches; the rest of the group's area passes them through.
        setTouchable(Touchable.childrenOnly);
        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        // Buttons sit at x 34, 182 and 334. Play and tables wrap standalone textures in a
        // TextureRegion, while watch uses a region from the home atlas.
        playButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("play")
                .bounds(34, 0, 120, 90).text(bundle.get("PLAY"), 14).textSize(130, 20)
                .imageEnabled(new TextureRegion(asset.getTexture("play_btn.png")))
                .imageSize(120, 90).space(2).click(this);
        tableButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("table")
                .bounds(182, 0, 118, 88).text(bundle.get("TABLES"), 14).textSize(132, 20)
                .imageEnabled(new TextureRegion(asset.getTexture("table_btn.png")))
                .imageSize(118, 88).space(10).click(this);
        watchButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("watch")
                .bounds(334, 0, 118, 88).text(bundle.get("WATCH"), 14).textSize(130, 20)
                .imageEnabled(homeAtlas.findRegion("store"))
                .imageSize(118, 88).click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
        case "play":
            // openForPlayNow opens nothing when no unlocked table's minimum bet fits the balance,
            // but the analytics event is still posted.
            homeScene.betSetPanel.openForPlayNow();
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeScenePlayNowButton", null));
            break;

        case "table":
            homeScene.tablesPanel.navigate();
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneTableButton", null));
            break;

        case "watch":
            // The reward purpose travels inside the event; nothing else in this panel reacts to
            // the video.
            EventBus.post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN));
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneWatchEarnButton", null));
            break;

        default:
            break;
        }
    }

    /**
     * As with the bottom panel, bounds returns the CenterPanel itself, so it must be the last
     * call, after with and into.
     */
    public static final class Builder {
        CenterPanel ui;

        public Builder with(BaseScene scene) {
            ui = new CenterPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public CenterPanel bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return ui;
        }
    }
}
