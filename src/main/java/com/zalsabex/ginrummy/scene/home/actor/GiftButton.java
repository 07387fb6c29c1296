/*
 * Shows a 143x110 gift bar in one of two states. The no-gift state shows the gift icon and the
 * "noGift" text; the gift state shows the giver's avatar in a frame and "haveGift" formatted with
 * that player's name. setGift switches between them, and a null gift falls back to setNoGift. Only
 * children take touches. setClickCallback passes both background images to InvisibleButton's
 * setClickCallback and limits the invisible hit area to the bottom 43 units. The Builder returns
 * the button from click, so click ends the chain.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.helper.AssetHelper;
import com.zalsabex.ginrummy.model.PlayerData;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;

public class GiftButton extends InvisibleButton {

    Image bgImage;
    Image bgImagePressed;
    Image avatarBg;
    Image avatar;
    Image giftIcon;
    Label label;

    public GiftButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // childrenOnly keeps the group itself out of hit detection, so only child actors can be
        // touched.
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");
        TextureAtlas atlasCommon = asset.getAtlas("atlas/common.atlas");

        // background image
        bgImage = new Image(atlas.findRegion("gift_bar"));
        bgImage.setBounds(0, 0, 143, 110);
        // The normal background is excluded from touch, so it never consumes a touch meant for the
        // hit area.
        bgImage.setTouchable(Touchable.disabled);
        addActor(bgImage);
        // The pressed background starts hidden. Both backgrounds are handed to the inherited
        // setClickCallback in this class's setClickCallback.
        bgImagePressed = new Image(atlas.findRegion("gift_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 143, 110);
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        avatarBg = new Image(atlasCommon.findRegion("avatar_bg"));
        // The frame sits at (97,4) and is 40x40. The avatar at (98,5) is 38x38, so the frame shows
        // a 1-unit border on every side. Both stay hidden until setGift receives a non-null gift.
        avatarBg.setBounds(97, 4, 40, 40);
        avatarBg.setVisible(false);
        addActor(avatarBg);
        avatar = new Image();
        avatar.setBounds(98, 5, 38, 38);
        avatar.setVisible(false);
        addActor(avatar);

        // gift/no gift icon
        giftIcon = new Image(atlas.findRegion("gift_icon"));
        // The icon covers x 100..136, the same slot as the avatar, so each state toggles
        // visibility rather than moving actors.
        giftIcon.setBounds(100, 5, 36, 40);
        addActor(giftIcon);

        // message
        label = widget.newLabel(bundle.get("noGift"), 10);
        // The message fills x 6..92 beside the icon slot. It wraps and sits in the bottom-right
        // corner, so short text hugs the icon.
        label.setBounds(6, 4, 86, 40);
        label.setWrap(true);
        label.setAlignment(Align.bottomRight);
        addActor(label);
    }

    public void setClickCallback(ClickCallback callback) {
        setClickCallback(callback, bgImage, bgImagePressed);
        // The hit area is 143x43 at the bottom, covering the message and icon row. The rest of the
        // 110-high background lies outside it.
        setInvisibleBounds(0, 0, 143, 43);
    }

    public void setNoGift() {
        avatarBg.setVisible(false);
        avatar.setVisible(false);
        giftIcon.setVisible(true);
        I18NBundle bundle = asset.getBundle("strings");
        // The bundle is looked up again on every call, and "noGift" is formatted with no
        // arguments.
        label.setText(bundle.format("noGift"));
    }

    public void setGift(PlayerData gift) {
        if (gift == null) {
            setNoGift();
            return;
        }
        avatarBg.setVisible(true);
        avatar.setVisible(true);
        giftIcon.setVisible(false);
        I18NBundle bundle = asset.getBundle("strings");
        // The player's name is passed as the first format argument of "haveGift".
        label.setText(bundle.format("haveGift", gift.name));
        // AssetHelper picks the avatar drawable from the asset manager and the gift's PlayerData.
        avatar.setDrawable(AssetHelper.getAvatarDrawable(asset, gift));
    }

    //-------------------------------------------------------------------------
    public static final class Builder {
        GiftButton ui;

        public Builder with(BaseScene scene) {
            this.ui = new GiftButton(scene);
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

        public Builder buttonId(String buttonId) {
            this.ui.setButtonId(buttonId);
            return this;
        }

        public Builder gift(PlayerData gift) {
            this.ui.setGift(gift);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * @return the final button after the callback is registered
         */
        public GiftButton click(ClickCallback callback) {
            ui.setClickCallback(callback);
            return ui;
        }
    }
}
