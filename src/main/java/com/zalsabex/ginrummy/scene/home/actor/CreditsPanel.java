/*
 * Builds a fixed 280x180 popup inside the floatingPanel inherited from FloatingPopup. It holds a
 * background, a close button, a clickable logo button and three centred text lines read from the
 * "strings" bundle. The panel gets a start position centred horizontally on the top edge of the
 * world and an end position centred in the world. Opening the panel starts a looping scale
 * animation on the logo, and closing it clears that animation. Clicks from both buttons come back
 * through onButtonClick, which either calls navigate() or posts a RedirectEvent on the EventBus.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CreditsPanel extends FloatingPopup implements ClickCallback {

    I18NBundle bundle;

    ImageButton closeBtn;
    ImageButton sngLogo;
    Label appNameLabel;
    Label webLabel;
    Label peopleLabel;

    /**
     * init runs right after super, so it depends on asset, worldWidth, worldHeight and
     * floatingPanel being ready once the superclass constructor returns.
     */
    public CreditsPanel(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");

        Vector2 panelSize = new Vector2(280, 180);

        floatingPanel.setBounds(0, 0, panelSize.x, panelSize.y);
        // The start x centres the panel, so a world 800 wide gives (800 - 280) / 2 = 260. A y of
        // worldHeight puts the panel's bottom edge on the world's top edge.
        floatingPanel.setStartPosition((worldWidth - panelSize.x) / 2, worldHeight);
        // The end position centres the panel on both axes, so a world 480 high gives y = (480 -
        // 180) / 2 = 150.
        floatingPanel.setEndPosition((worldWidth - panelSize.x) / 2, (worldHeight - panelSize.y) / 2);

        // popup background
        new ImageBuilder().with(scene).into(floatingPanel).bounds(0, 0, panelSize.x, panelSize.y).image(asset.getTexture("popup_bg.png"));
        // close button
        closeBtn = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("close").bounds(panelSize.x - 36, panelSize.y - 36, 30, 30).imageEnabled(atlas.findRegion("cancel_btn")).click(this);
        // The logo's bounds come from the panel size: x = (280 - 128) / 2 = 76 and y = 180 - 86 =
        // 94. It is registered under id "sng" with this panel as its click callback.
        sngLogo = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("sng").bounds((panelSize.x - 128) / 2, panelSize.y - 86, 120, 60).imageEnabled(asset.getTexture("sng_logo.png")).click(this);
        // app info
        appNameLabel = new LabelBuilder().with(scene).into(floatingPanel).bounds(0, sngLogo.getY() - 15, panelSize.x, 20).color(Colors.COLOR_GOLD).alignment(Align.center).text(bundle.get("AppNameVer"), 15);
        // Each text line is placed relative to the line above it. The app name sits at 94 - 15 =
        // 79, the web line at 59 and the people line at 39, and each spans the full 280 width.
        webLabel = new LabelBuilder().with(scene).into(floatingPanel).bounds(0, appNameLabel.getY() - 20, panelSize.x, 20).color(Colors.COLOR_LIGHT_GRAY).alignment(Align.center).text(bundle.get("CreditsWeb"), 13);
        // Top alignment pins the first line of the people text to the top of its 20-unit box, so
        // taller text runs downward instead of being centred on the web line.
        peopleLabel = new LabelBuilder().with(scene).into(floatingPanel).bounds(0, webLabel.getY() - 20, panelSize.x, 20).color(Colors.COLOR_DARK_GRAY).alignment(Align.center | Align.top).text(bundle.get("CreditsPeople"), 10);
    }

    private void startLogoAnimation() {
        // Transform is switched on so the scale actions below are drawn. The centre origin makes
        // the logo grow around its middle rather than its lower-left corner.
        sngLogo.setTransform(true);
        sngLogo.setOrigin(Align.center);
        // Each cycle stretches the logo to 1.25 horizontally over 1 s, springs back to 1 with an
        // elastic ease over 1 s, then waits 1 s. The 3 s loop repeats until the actions are
        // cleared.
        sngLogo.addAction(forever(sequence(scaleTo(1.25f, 1f, 1f), scaleTo(1f, 1f, 1f, Interpolation.elasticOut), delay(1f))));
    }

    private void stopLogoAnimation() {
        // clearActions stops the loop wherever it is without restoring the scale. The next
        // startLogoAnimation begins its first scaleTo from that leftover scale.
        sngLogo.setTransform(false);
        sngLogo.clearActions();
    }

    @Override
    public void onPanelOpened(String panelId) {
        // The inherited handling runs first, and the logo loop starts only after it.
        super.onPanelOpened(panelId);
        startLogoAnimation();
    }

    @Override
    public void onPanelClosed(String panelId) {
        super.onPanelClosed(panelId);
        stopLogoAnimation();
    }

    @Override
    public void onButtonClick(String buttonId) {
        // The cases match the buttonId strings given to the two buttons in init. Any other id is
        // ignored.
        switch (buttonId) {
            case "close":
                navigate();
                break;
            case "sng":
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.SNG_PAGE));
                break;
        }
    }


    /**
     * with must be called first because it creates the panel; into and bounds dereference ui,
     * which is null until then.
     */
    public static final class Builder {
        CreditsPanel ui;

        public Builder with(BaseScene scene) {
            this.ui = new CreditsPanel(scene);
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

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public CreditsPanel build() {
            return ui;
        }
    }

}
