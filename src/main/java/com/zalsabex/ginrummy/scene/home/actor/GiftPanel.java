/*
 * Provides a 142x160 floating panel with a background image and a wrapping message label whose
 * text is replaced through setMessage. The Builder creates the panel in with, then sets its id,
 * start and end positions and bounds. The chain ends with either callback, which registers a
 * PanelCallback, or build.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.util.PanelCallback;

public class GiftPanel extends FloatingPanel {

    I18NBundle bundle;

    Label messageLabel;

    public GiftPanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");

        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");

        // background image
        Image bgImage = new Image(atlas.findRegion("profile_info_bg"));
        bgImage.setBounds(0, 0, 142, 160);
        addActor(bgImage);

        // message
        messageLabel = widget.newLabel("", 13);
        // The label starts at x 14 and is 142 - 18 = 124 wide, so it ends at x 138 with a 4-unit
        // right margin. It spans y 80..142 in the upper half of the background.
        messageLabel.setBounds(14, 80, bgImage.getWidth() - 18, 62);
        // Align.center supplies vertical centring within the 62-unit height, and Align.left keeps
        // lines flush left.
        messageLabel.setAlignment(Align.center | Align.left);
        messageLabel.setWrap(true);
        // With ellipsis off, wrapped text that does not fit is not cut short with a trailing
        // ellipsis.
        messageLabel.setEllipsis(false);
        addActor(messageLabel);
    }

    public void setMessage(String message) {
        // The text replaces whatever was set before; the label starts empty.
        this.messageLabel.setText(message);
    }

    /**
     * with must run first because it creates the panel that every other builder step uses.
     */
    public static final class Builder {
        GiftPanel ui;

        public Builder with(BaseScene scene) {
            this.ui = new GiftPanel(scene);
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

        public Builder panelId(String panelId) {
            this.ui.setPanelId(panelId);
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

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * @return the final panel after the callback is registered
         */
        public GiftPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public GiftPanel build() {
            return ui;
        }
    }
}
