/*
 * A draw-pile button that layers a shadow, a highlight frame and a card-count badge with a label
 * onto an ImageButton. The constructors do not build these layers; init does, and the Builder
 * calls it. The Builder creates the button in with, applies each later call directly to that
 * button, and finishes with click or build, which both run init and return the button. with must
 * therefore come first, and init runs once for each click or build call.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.ImageButton;

public class DrawCardButton extends ImageButton {

    public static final Dimension DIMENS = new Dimension(55, 80);

    Image shadowImage, activeImage, countImage;
    Label countLabel;

    /**
     * The scene is cast to BaseScene, so a constructor given any other GdxScene throws
     * ClassCastException.
     */
    BaseScene playScene;

    public DrawCardButton(GdxScene scene) {
        super(scene);
        this.playScene = (BaseScene) scene;
    }

    public DrawCardButton(GdxScene scene, String buttonId) {
        super(scene, buttonId);
        this.playScene = (BaseScene) scene;
    }

    /**
     * Adds the extra layers on top of whatever the ImageButton already holds; it also disables the
     * frame and enables transform so scaling shows.
     */
    public void init() {
        TextureAtlas atlasTable = asset.getAtlas("atlas/table.atlas");

        // Card shadow image
        shadowImage =
                new ImageBuilder()
                        .into(this)
                        .bounds(
                                -3,
                                -3,
                                DIMENS.width + 6,
                                DIMENS.height + 6)
                        .image(
                                atlasTable.findRegion("card_shadow"));
        // Sends the shadow below every child added so far, so it sits beneath the button's own
        // image.
        shadowImage.toBack();

        // Card active image
        activeImage =
                new ImageBuilder()
                        .into(this)
                        .bounds(
                                -5,
                                -5,
                                DIMENS.width + 10,
                                DIMENS.height + 10)
                        .image(atlasTable.findRegion("card_active"));
        // Places the frame just above the shadow, so it draws over the shadow but under the later
        // children.
        activeImage.setZIndex(shadowImage.getZIndex() + 1);

        // Cards count image
        countImage =
                new ImageBuilder()
                        .into(this)
                        .bounds(
                                (DIMENS.width - 19) / 2f,
                                16,
                                19,
                                19)
                        .image(atlasTable.findRegion("deck_count"));

        // Cards count label
        countLabel =
                new LabelBuilder()
                        .with(playScene)
                        .into(this)
                        .bounds(
                                (DIMENS.width - 17) / 2f,
                                17,
                                17,
                                17)
                        .alignment(Align.center)
                        .color(Color.WHITE)
                        .text("00", 12);

        // Badge and label ignore touches, so taps on them still reach the button.
        countImage.setTouchable(Touchable.disabled);
        countLabel.setTouchable(Touchable.disabled);

        // Without transform a scene2d Group ignores its scale when drawing, and scaleWithAnim
        // would have no visible effect.
        setTransform(true);
        setActive(false);
    }

    @Override
    public void scaleWithAnim(float scale) {
        // Sets the origin to scaleAlign so the bounce scale grows and shrinks around that point
        // rather than the bottom-left corner.
        setOrigin(scaleAlign);

        // Scale with bounce animation
        addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }

    // Set decks cards count
    public void setCardCount(int count) {
        // Writes the plain integer with no padding, so 5 shows as "5" although the placeholder is
        // "00".
        countLabel.setText(String.valueOf(count));
    }

    // Enable/Disable active state
    public void setActive(boolean isEnable) {
        activeImage.setVisible(isEnable);
    }

    public static final class Builder {
        DrawCardButton button;

        public Builder() {}

        /**
         * Creates the button; every later builder call acts on it, so this call must come first.
         */
        public Builder with(GdxScene scene) {
            this.button = new DrawCardButton(scene);
            return this;
        }

        public Builder into(Group group) {
            // Adds the button to the group immediately rather than at build time.
            group.addActor(button);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(button);
            return this;
        }

        public Builder buttonId(String id) {
            button.setButtonId(id);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            button.setBounds(x, y, w, h);
            return this;
        }

        public Builder imageEnabled(TextureRegion region) {
            button.setEnabledImage(region);
            return this;
        }

        public Builder imageEnabled(Texture tex) {
            button.setEnabledImage(tex);
            return this;
        }

        /**
         * Sets the callback before init and returns the button itself, so it ends the chain like
         * build.
         */
        public DrawCardButton click(ClickCallback clickCallback) {
            button.setClickCallback(clickCallback);
            button.init();
            return button;
        }

        public DrawCardButton build() {
            button.init();
            return button;
        }
    }
}
