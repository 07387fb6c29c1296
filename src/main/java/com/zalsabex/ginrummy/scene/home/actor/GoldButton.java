/*
 * Draws a 184x43 gold bar with a pressed variant, a decorative overlay, the "myGolds" caption, a
 * gold icon and a balance label. setBalance rewrites the balance using German number grouping. As
 * in the other bar buttons, only children take touches. setClickCallback hands both backgrounds to
 * InvisibleButton's setClickCallback and sets the hit area to the full 184x43 bar. The Builder
 * returns the button from click, which ends the chain.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;

import java.text.NumberFormat;
import java.util.Locale;

public class GoldButton extends InvisibleButton {

    Image bgImage;
    Image bgImagePressed;
    Label balanceLabel;

    public GoldButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // childrenOnly keeps the group itself out of hit detection, so only child actors can be
        // touched.
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");

        // background image
        bgImage = new Image(atlas.findRegion("chip_bar"));
        bgImage.setBounds(0, 0, 184, 43);
        addActor(bgImage);
        bgImagePressed = new Image(atlas.findRegion("chip_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 184, 43);
        // The pressed background starts hidden; both backgrounds go to the inherited
        // setClickCallback below.
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        Image bgImage2 = new Image(atlas.findRegion("chip_bar_fancy"));
        // The overlay spans y 14..48, so it rises 5 units above the 43-unit bar; that strip lies
        // outside the hit area set in setClickCallback.
        bgImage2.setBounds(0, 14, 184, 34);
        addActor(bgImage2);

        Label myGold = widget.newLabel(bundle.get("myGolds"), 11);
        // The caption sits in the upper half (y 24..38), above the balance row.
        myGold.setBounds(52, 24, 80, 14);
        myGold.setColor(Color.DARK_GRAY);
        myGold.setAlignment(Align.center);
        addActor(myGold);

        // gold icon
        Image goldIcon = new Image(commonAtlas.findRegion("gold"));
        goldIcon.setBounds(14, 3, 22, 22);
        addActor(goldIcon);

        // balance
        balanceLabel = widget.newLabel("0", 11);
        balanceLabel.setBounds(39, 6, 104, 14);
        balanceLabel.setAlignment(Align.center);
        addActor(balanceLabel);
    }

    public void setClickCallback(ClickCallback callback) {
        setClickCallback(callback, bgImage, bgImagePressed);
        // The hit area matches the 184x43 background exactly.
        setInvisibleBounds(0, 0, 184, 43);
    }

    public void setBalance(long balance) {
        // The German locale groups thousands with a period, so 1234567 becomes "1.234.567" and
        // -2500 becomes "-2.500". A new formatter is fetched on each call.
        balanceLabel.setText(NumberFormat.getNumberInstance(Locale.GERMAN).format(balance));
    }

    //-------------------------------------------------------------------------
    public static final class Builder {
        GoldButton ui;

        public Builder with(BaseScene scene) {
            this.ui = new GoldButton(scene);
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

        public Builder balance(long balance) {
            this.ui.setBalance(balance);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * @return the final button after the callback is registered
         */
        public GoldButton click(ClickCallback callback) {
            ui.setClickCallback(callback);
            return ui;
        }
    }
}
