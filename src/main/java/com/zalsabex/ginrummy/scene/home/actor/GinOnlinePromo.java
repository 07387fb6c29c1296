/*
 * Shows a full-world overlay with a background image and a close button at the top left. It also
 * has three targets that all report "gin_online": a pulsing GinOnlineButton at the bottom centre,
 * an invisible 100x100 square at the centre and an invisible 30x30 square at the top right. A
 * "gin_online" click posts a RedirectEvent to GIN_ONLINE and then closes the overlay. close stops
 * the pulse and hides the group. Builder.build always returns the overlay hidden, so show is
 * needed to display it.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class GinOnlinePromo extends BaseGroup implements ClickCallback {

    GinOnlineButton ginOnlineButton;

    public GinOnlinePromo(BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/home.atlas");

        // popup background
        new ImageBuilder().into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("gin_promo_bg.jpg"));
        // close button
        new ImageButton.Builder().with(scene).into(this)
                .buttonId("close")
                .bounds(6, worldHeight - 36, 30, 30)
                .imageEnabled(atlas.findRegion("cancel_btn"))
                .click(this);

        // actions button
        ginOnlineButton = new GinOnlineButton(scene).into(this)
                .buttonId("gin_online")
                .bounds(worldWidth * .5f - 80, 12, 160, 52)
                .imageEnabled(asset.getTexture("gin_promo_btn.png"))
                .click(this);

        // The square is centred on the world, so an 800x480 world puts it at (350,190).
        new InvisibleButton.Builder().with(scene).into(this)
                .bounds(worldWidth * .5f - 50, worldHeight * .5f - 50, 100, 100)
                .buttonId("gin_online")
                .click(this);

        // This target fills the 30x30 top-right corner, opposite the close button's 30x30 target
        // near the top-left corner.
        new InvisibleButton.Builder().with(scene).into(this)
                .bounds(worldWidth - 30, worldHeight - 30, 30, 30)
                .buttonId("gin_online")
                .click(this);
    }



    /**
     * Each show adds a new pulse loop, which close removes.
     */
    public void show() {
        setVisible(true);
        ginOnlineButton.animatePulse();
    }

    public void close() {
        // The pulse is cancelled before hiding, so no forever action keeps running on the hidden
        // button.
        ginOnlineButton.cancelAnimates();
        setVisible(false);
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "close":
                close();
                break;
            case "gin_online":
                // The redirect is posted before the overlay hides itself.
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.GIN_ONLINE));
                close();
                break;
        }
    }

    public static final class Builder {
        GinOnlinePromo ui;

        public Builder with(BaseScene scene) {
            this.ui = new GinOnlinePromo(scene);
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

        public Builder visible(boolean visible) {
            ui.setVisible(visible);
            return this;
        }

        /**
         * build forces the overlay hidden, overriding any earlier visible(true) in the chain.
         */
        public GinOnlinePromo build() {
            ui.setVisible(false);
            return ui;
        }
    }

}
