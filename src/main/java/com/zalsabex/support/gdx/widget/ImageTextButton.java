/*
 * Adds one text label on top of the image button from ImageButton, and scales the whole group,
 * label included, when pressed. setText creates the label sized to the button's current bounds and
 * replaces any earlier one. The color, alignment and padding setters change that label, so text
 * must be set after bounds and before them. The Builder forwards each step to the one button
 * created in with().
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageTextButton extends ImageButton {
    Label textLabel;
    String text;

    public ImageTextButton(GdxScene scene) {
        super(scene);
        // Without transform, the group's own scale is not applied to its children when drawing, so
        // the press animation on the group would not show.
        setTransform(true);
    }

    public void setText(final String text, int size, Color textColor, int textAlign) {
        setText(text, size);
        setTextColor(textColor);
        setTextAlign(textAlign);
    }

    public void setText(final String text, int size, Color textColor) {
        setText(text, size);
        setTextColor(textColor);
    }

    /**
     * Alignment given without a color makes the text white.
     */
    public void setText(final String text, int size, int textAlign) {
        setText(text, size);
        setTextColor(Color.WHITE);
        setTextAlign(textAlign);
    }

    public void setText(final String text, int size) {
        this.text = text;
        // A new text replaces the label of the last one.
        if (textLabel != null) textLabel.remove();
        textLabel = widget.newLabel(text, size);
        // Sized from the button's size at this moment, so bounds should be set before text.
        textLabel.setBounds(0,0,getWidth(),getHeight());
        // Disabled so the label never takes a touch meant for the button underneath.
        textLabel.setTouchable(Touchable.disabled);
        textLabel.setAlignment(Align.center);

        addActor(textLabel);
    }

    public void setTextColor(Color textColor) {
        textLabel.setColor(textColor);
    }

    public void setTextAlign(int textAlign) {
        textLabel.setAlignment(textAlign);
    }

    /**
     * Insets the label from each edge. In a 200x80 button, pads of left 10, bottom 5, top 15 and
     * right 20 give bounds (10, 5, 170, 60).
     */
    public void setTextPads(float leftPad, float botPad, float topPad, float rightPad) {
        textLabel.setBounds(leftPad, botPad, getWidth() - (rightPad + leftPad), getHeight() - (topPad + botPad));
    }

    /**
     * Scales this whole group around scaleAlign rather than a single image, so the text grows with
     * the button.
     */
    @Override
    public void scaleWithAnim(final float amount) {
        setOrigin(scaleAlign);
        addAction(Actions.scaleTo(amount, amount, animTime, Interpolation.bounceOut));
    }

    public static final class Builder {
        ImageTextButton button;

        public ImageTextButton.Builder with(GdxScene scene) {
            button = new ImageTextButton(scene);
            return this;
        }

        public ImageTextButton.Builder into(Group actor) {
            actor.addActor(button);
            return this;
        }

        public ImageTextButton.Builder into(BaseScene scene) {
            scene.addActor(button);
            return this;
        }

        public ImageTextButton.Builder buttonId(String id) {
            button.setButtonId(id);
            return this;
        }

        public ImageTextButton.Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);

            return this;
        }

        public ImageTextButton.Builder imageEnabled(TextureRegion imageRegion) {
            button.setEnabledImage(imageRegion);

            return this;
        }

        public ImageTextButton.Builder imageEnabled(Texture texture) {
            button.setEnabledImage(texture);

            return this;
        }

        public ImageTextButton.Builder imageDisabled(TextureRegion imageRegion) {
            button.setDisabledImage(imageRegion);

            return this;
        }

        public ImageTextButton.Builder imageDisabled(Texture texture) {
            button.setDisabledImage(texture);

            return this;
        }

        public ImageTextButton.Builder imageBackgorund(TextureRegion imageRegion) {
            button.setBackgroundImage(imageRegion);

            return this;
        }

        public ImageTextButton.Builder imageBackgorund(Texture texture) {
            button.setBackgroundImage(texture);

            return this;
        }

        public ImageTextButton.Builder padding(float padding) {
            button.setPadding(padding);

            return this;
        }

        public ImageTextButton.Builder switchable(boolean switchable) {
            button.setSwitchable(switchable);

            return this;
        }

        public ImageTextButton.Builder isEnabled(boolean isEnabled) {
            // build() returns the same button, so this applies the enabled state right away.
            build().setEnabled(isEnabled);

            return this;
        }

        public ImageTextButton.Builder clickSize(float width, float height) {
            button.setInvisibleSize(width, height);

            return this;
        }

        public ImageTextButton.Builder clickBounds(float x, float y, float width, float height) {
            button.setInvisibleBounds(x, y, width, height);

            return this;
        }

        public ImageTextButton.Builder scaleAlign(int align) {
            button.setScaleAlign(align);

            return this;
        }

        public ImageTextButton.Builder delayOnClick(boolean delayOnClick) {
            button.isDelayOnClick = delayOnClick;

            return this;
        }

        /**
         * Must come before textAlign, textColor and textPads, which change the label this creates.
         */
        public ImageTextButton.Builder text(String text, int fontSize) {
            button.setText(text, fontSize);
            return this;
        }

        public ImageTextButton.Builder textAlign(int textAlign) {
            button.setTextAlign(textAlign);
            return this;
        }

        public ImageTextButton.Builder textColor(Color textColor) {
            button.setTextColor(textColor);
            return this;
        }

        public ImageTextButton.Builder textPads(float leftPad, float botPad, float topPad, float rightPad) {
            button.setTextPads(leftPad, botPad, topPad, rightPad);
            return this;
        }

        /**
         * Ends the chain by setting the click callback and returning the button.
         */
        public ImageTextButton click(ClickCallback clickCallback) {
            button.setClickCallback(clickCallback);

            return button;
        }

        public ImageTextButton build() {
            return button;
        }
    }
}
