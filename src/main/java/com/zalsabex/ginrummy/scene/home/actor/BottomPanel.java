/*
 * Bottom bar of the home screen with three buttons built from the current user's data: profile at
 * the left, the gold balance beside it, and gift at the right edge. Each button reports its id to
 * onButtonClick, which opens the matching home scene panel through its navigate method. The bar is
 * assembled with its Builder, ending with bounds.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.util.ClickCallback;

@Deprecated
public class BottomPanel extends BaseGroup implements ClickCallback {
    public ProfileButton profileButton;
    public GoldButton goldButton;
    public GiftButton giftButton;

    HomeScene homeScene;

    public BottomPanel(BaseScene scene) {
        super(scene);
        homeScene = (HomeScene) scene;
        init();
    }

    public void init() {
        // Only the buttons take touches; empty space in the bar passes touches through to actors
        // beneath it.
        setTouchable(Touchable.childrenOnly);
        profileButton = new ProfileButton.Builder().with(scene).into(this).buttonId("profile")
                .user(database.user).bounds(0, 0, 143, 110).click(this);
        goldButton = new GoldButton.Builder().with(scene).into(this).buttonId("gold")
                .balance(database.user.balance).bounds(148, 0, 184, 43).click(this);
        // Anchored to the right edge: x is the world width minus the button's own 143 width.
        giftButton = new GiftButton.Builder().with(scene).into(this).buttonId("gift")
                .gift(database.user.giftSender).bounds(viewport.getWorldWidth() - 143, 0, 143, 110).click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
        case "profile":
            homeScene.profilePanel.navigate();
            break;

        case "gold":
            homeScene.storePanel.navigate();
            break;

        case "gift":
            homeScene.giftPanel.navigate();
            break;

        default:
            break;
        }
    }

    /**
     * bounds ends the chain and returns the panel itself, so it must come last, after with and
     * into; there is no build.
     */
    public static final class Builder {
        BottomPanel ui;

        public Builder with(BaseScene scene) {
            ui = new BottomPanel(scene);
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

        public BottomPanel bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return ui;
        }
    }
}
