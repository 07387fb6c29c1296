/*
 * A 220 by 120 floating menu for the play scene, with close, quit, sound and help buttons. The
 * panel is its own ClickCallback, so every button sends its id to onButtonClick. The constructor
 * builds all children right away and sets a swing interpolation with a 0.5 second animation. The
 * Builder only configures and attaches the panel. Quit moves to HomeScene with a fade and posts an
 * analytics event. Sound copies the button state into database.user.sounds, and help opens the
 * PlayScene's help panel.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.PlayScene;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.ginrummy.widget.MessagePopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class MenuPanel extends FloatingPanel implements ClickCallback {

    public static final Vector2 SIZE = new Vector2(220f, 120f);
    PlayScene playScene;
    ImageButton quitButton;
    ImageButton closeButton;
    ImageButton helpButton;
    ImageButton soundButton;
    I18NBundle bundle;

    public MenuPanel(BaseScene scene) {
        super(scene);
        // The scene must be a PlayScene, because onButtonClick reaches its game and helpPanel. Any
        // other scene throws ClassCastException here.
        this.playScene = (PlayScene) scene;
        this.init();

        this.setInterpolation(Interpolation.swing);
        this.setAnimTime(.5f);
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas common = asset.getAtlas("atlas/common.atlas");
        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");
        asset.getAtlas("atlas/widgets.atlas");
        TextureAtlas table = asset.getAtlas("atlas/table.atlas");

        new ImageBuilder().with(scene).into(this).bounds(0, 0, SIZE.x, SIZE.y).image(asset.getTexture("popup_bg.png"));
        // The title row starts 34 below the top, at y = 120 - 34 = 86.
        new LabelBuilder().with(scene).into(this).bounds(0, SIZE.y - 34f, SIZE.x, 30f).alignment(Align.center)
                .text(bundle.get("MENU"), 16, Colors.COLOR_GOLD);
        // The close button sits in the top-right corner at (220 - 34, 120 - 34) = (186, 86).
        closeButton = new ImageButton.Builder().with(scene).into(this).buttonId("close")
                .bounds(SIZE.x - 34f, SIZE.y - 34f, 28f, 28f).imageEnabled(common.findRegion("cancel_btn"))
                .click(this);
        // Quit, sound and help form one row at y = 30. They start at x = 25, 90 and 155, 65 apart,
        // each 40 wide.
        quitButton = new ImageButton.Builder().with(scene).into(this).buttonId("quit").bounds(25f, 30f, 40f, 40f)
                .imageEnabled(table.findRegion("quit_btn")).click(this);
        // If any step of the switchable build throws, for example while reading
        // database.user.sounds, the catch builds a plain sound button instead. That button has no
        // off image, is not set as switchable and starts enabled.
        try {
            soundButton = new ImageButton.Builder().with(scene).into(this).buttonId("sound").bounds(90f, 30f, 40f, 40f)
                    .imageEnabled(atlas.findRegion("sound_on")).imageDisabled(atlas.findRegion("sound_off"))
                    .switchable(true).enabled(database.user.sounds).click(this);
        } catch (Exception e) {
            soundButton = new ImageButton.Builder().with(scene).into(this).buttonId("sound").bounds(90f, 30f, 40f, 40f)
                    .imageEnabled(atlas.findRegion("sound_on")).enabled(true).click(this);
        }
        helpButton = new ImageButton.Builder().with(scene).into(this).buttonId("help").bounds(155f, 30f, 40f, 40f)
                .imageEnabled(atlas.findRegion("help_btn")).click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // An id that matches no case is ignored.
        switch (buttonId) {
            case "close":
                this.navigate();
                break;
            case "quit":
                // HomeScene is given the tag "play", and the switch uses a fade-in/fade-out
                // transition.
                playScene.getGame().goScene(new HomeScene(playScene.getGame(), "play"), GdxGame.TRANSITION_FADE_INOUT);
                EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneQuitGameNotCompleted", null));
                break;
            case "sound":
                // Stores the button's enabled state after the click as the user's sound setting.
                database.user.sounds = soundButton.isEnabled();
                break;
            case "help":
                // Opens the play scene's help panel and leaves this menu as it is.
                playScene.helpPanel.navigate();
                break;
        }
    }

    @Override
    public void onOpenStart() {
        super.onOpenStart();
    }

    @Override
    public void onCloseFinish() {
        super.onCloseFinish();
    }

    private void showAboutPause() {
        database.user.isAboutPause = true;
        new MessagePopup.Builder().with(scene).into(scene).textSize(15).showMessageOnly(bundle.get("aboutPause"));
    }

//----------------------------------------------------------------
// Builder class
//----------------------------------------------------------------

    public static final class Builder {
        MenuPanel ui;

        /**
         * This call must come first, because the other Builder methods use the panel it creates.
         * The constructor has already built the children.
         */
        public Builder with(BaseScene scene) {
            this.ui = new MenuPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder panelId(String id) {
            this.ui.setPanelId(id);
            return this;
        }

        public Builder startPosition(float x, float y) {
            this.ui.setStartPosition(x, y);
            return this;
        }

        public Builder endPosition(float x, float y) {
            this.ui.setEndPosition(x, y);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.ui.setBounds(x, y, w, h);
            return this;
        }

        /**
         * Sets the panel callback and returns the panel, which ends the chain just as build()
         * does.
         */
        public MenuPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public MenuPanel build() {
            return ui;
        }
    }
}
