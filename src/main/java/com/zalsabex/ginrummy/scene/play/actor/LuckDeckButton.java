/*
 * A card-sized 55 by 80 button that stacks a shadow, an active highlight, a play icon, a
 * usage-count label and a caption on top of the base ImageButton. Building happens in two steps.
 * The Builder creates, attaches and sizes the button, and init() then adds the child actors.
 * init() runs only from the Builder's click() or build(), so one of those must be the last call in
 * the chain. After that, setUsageCount and setActive change the usage text and the highlight, and
 * scaleWithAnim scales the whole group.
 */
package com.zalsabex.ginrummy.scene.play.actor;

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
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.ImageButton;

public class LuckDeckButton extends ImageButton {

    public static final Dimension DIMENS = new Dimension(55f, 80f);
    Image shadowImage;
    Image activeImage;
    Image playImage;
    /**
     * Set by casting the constructor's scene, so a GdxScene that is not a BaseScene throws
     * ClassCastException at construction.
     */
    BaseScene playScene;
    Label usageLabel;
    Label captionLabel;

    public LuckDeckButton(GdxScene scene) {
        super(scene);
        playScene = (BaseScene) scene;
    }

    public LuckDeckButton(GdxScene scene, String buttonId) {
        super(scene, buttonId);
        playScene = (BaseScene) scene;
    }

    public void init() {
        TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");

        // The shadow reaches 3 units past each edge, so it is 61 by 86 and starts at (-3, -3).
        shadowImage = new ImageBuilder().into(this).bounds(-3f, -3f, DIMENS.width + 6f, DIMENS.height + 6f)
                .image(tableAtlas.findRegion("card_shadow"));
        // Sent to the back so every other child draws over the shadow.
        shadowImage.toBack();

        activeImage = new ImageBuilder().into(this).bounds(-5f, -5f, DIMENS.width + 10f, DIMENS.height + 10f)
                .image(tableAtlas.findRegion("card_active"));
        // The highlight is 5 units larger on each side and sits directly above the shadow. It
        // stays under the icon and labels, which are added after it.
        activeImage.setZIndex(shadowImage.getZIndex() + 1);

        // Both offsets come from the width: x = (55 - 19) / 2 - 2 = 16 and y = (55 - 24) / 2 + 2 =
        // 17.5.
        playImage = new ImageBuilder().into(this)
                .bounds((DIMENS.width - 19f) / 2f - 2f, (DIMENS.width - 24f) / 2f + 2f, 23f, 24f)
                .image(asset.getTexture("lucky_deck_play.png"));

        int fontSize = 11;
        // The offsets follow the play icon's: x = 18 + 6 = 24 and y = 15.5 + 6 - 1.75 = 19.75.
        usageLabel = new LabelBuilder().with(playScene).into(this)
                .bounds((DIMENS.width - 19f) / 2f + 6f, (DIMENS.width - 24f) / 2f + 6f - 1.75f, 23f, 24f)
                .alignment(Align.center).color(Colors.COLOR_CREAM).text("x1", fontSize);

        fontSize = 8;
        captionLabel = new LabelBuilder().with(playScene).into(this).bounds(0f, 0f, 55f, 20f).alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GREEN).text("Watch&Draw", fontSize);

        // With touch turned off on these children, scene2d hit tests skip them and the button
        // group receives the tap.
        playImage.setTouchable(Touchable.disabled);
        captionLabel.setTouchable(Touchable.disabled);
        usageLabel.setTouchable(Touchable.disabled);

        // Transform is switched on so the scale from scaleWithAnim also applies to the children
        // when they are drawn.
        setTransform(true);

        // The count label starts hidden, and setUsageCount changes only its text, not its
        // visibility.
        usageLabel.setVisible(false);
    }

    @Override
    public void scaleWithAnim(float scale) {
        // The origin is set to the inherited alignment first, so the bounce-out scale over
        // animTime pivots there and not at the bottom-left corner.
        setOrigin(scaleAlign);
        addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }

    public void setUsageCount(int count) {
        // The count is shown as bare digits, without the "x" of the initial text.
        usageLabel.setText(String.valueOf(count));
    }

    public void setActive(boolean active) {
        activeImage.setVisible(active);
    }

    //-----------------------------------------------------------------
    // Builder class
    //-----------------------------------------------------------------
    public static final class Builder {
        LuckDeckButton button;

        public Builder with(GdxScene scene) {
            // This call must come first, because every other Builder method works on the button it
            // creates.
            this.button = new LuckDeckButton(scene);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(button);
            return this;
        }

        public Builder into(BaseScene parent) {
            parent.addActor(button);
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

        public Builder imageEnabled(TextureRegion texture) {
            button.setEnabledImage(texture);
            return this;
        }

        public Builder imageEnabled(Texture texture) {
            button.setEnabledImage(texture);
            return this;
        }

        /**
         * Ends the chain by setting the callback and then running init. Calling both click() and
         * build() would run init twice and add a second set of children.
         */
        public LuckDeckButton click(ClickCallback callback) {
            button.setClickCallback(callback);
            button.init();
            return button;
        }

        public LuckDeckButton build() {
            button.init();
            return button;
        }
    }
}
