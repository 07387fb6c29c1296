/*
 * Builds an image button with a title label along its bottom edge, plus an optional disabled image
 * shown in place of the enabled one. A ClickListener on the whole group grows the enabled image to
 * scaleAmount on press and returns it to 1 on release. On click, it passes buttonId to the
 * ClickCallback. While isDisabled is set, presses do not animate and clicks are dropped. Images
 * and label are sized from the group's size when created, so bounds must come first; setImageSize,
 * setSpace and setTextSize then adjust them.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageTitleButton extends GdxGroup {
    Image _enabledImage;
    Image _disabledImage;
    Label _label;
    String _title;

    ClickCallback clickCallback;

    // user interaction
    boolean isClicked;
    /**
     * Holds only the flag; setDisabled also swaps the visible image.
     */
    boolean isDisabled;
    /**
     * Scale of the enabled image while pressed; release returns it to 1.
     */
    float scaleAmount = 1.2f;
    /**
     * Duration in seconds of every scale animation in this class.
     */
    float animTime = .2f;

    // application defined
    String buttonId;

    public ImageTitleButton(GdxScene scene) {
        // The id stays "unknown" until setButtonId is called.
        this(scene, "unknown");
    }

    public ImageTitleButton(GdxScene scene, String buttonId) {
        super(scene);
        this.buttonId = buttonId;
    }

    public void setEnabledImage(final TextureRegion imageRegion) {
        _enabledImage = new Image(imageRegion);
        _enabledImage.setBounds(0, 0, getWidth(), getHeight());

        addActor(_enabledImage);
    }

    public void setDisabledImage(final TextureRegion imageRegion) {
        _disabledImage = new Image(imageRegion);
        _disabledImage.setBounds(0, 0, getWidth(), getHeight());
        // Hidden until setDisabled(true). It is added after the enabled image, so it would draw
        // over it.
        _disabledImage.setVisible(false);

        addActor(_disabledImage);
    }

    /**
     * Centers the images inside the group: in a 100x120 group, 80x80 images land at (10, 20). The
     * enabled image must exist; the disabled one is optional.
     */
    public void setImageSize(final float lessWidth, final float lessHeight) {
        float offsetX = (getWidth() - lessWidth) * .5f;
        float offsetY = (getHeight() - lessHeight) * .5f;

        _enabledImage.setSize(lessWidth, lessHeight);
        _enabledImage.setPosition(offsetX, offsetY);

        if (_disabledImage != null) {
            _disabledImage.setSize(lessWidth, lessHeight);
            _disabledImage.setPosition(offsetX, offsetY);
        }
    }

    public void setText(String title, int fontSize) {
        _title = title;
        // A new title replaces the label of the last one.
        if (_label != null) _label.remove();
        _label = widget.newLabel(title, fontSize);
        _label.setBounds(0,0,getWidth(),getHeight());
        // Bottom-centered over the full button, so the title sits below an image raised by
        // setSpace.
        _label.setAlignment(Align.bottom | Align.center);

        addActor(_label);
    }

    public void setTextSize(final float lessWidth, final float lessHeight) {
        // Centers the label horizontally only and keeps it on the bottom edge at y 0. For example,
        // a 100 wide group with an 80 wide label gives x 10.
        float offsetX = (getWidth() - lessWidth) * .5f;

        _label.setSize(lessWidth, lessHeight);
        _label.setPosition(offsetX, 0);
    }

    /**
     * Raises both images by space from where they are now, so calling it twice raises them twice.
     * Call it after setImageSize, which sets their position afresh.
     */
    public void setSpace(final float space) {
        _enabledImage.setPosition(_enabledImage.getX(), _enabledImage.getY() + space);
        if (_disabledImage != null) {
            _disabledImage.setPosition(_disabledImage.getX(), _disabledImage.getY() + space);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        // The listener covers the whole group, not only the image. It reads the callback field,
        // so a later call only swaps the callback.
        if (getListeners().size > 0) return;
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press the listener refuses (another mouse button) gets no release, so no look.
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                if (!isDisabled()) scaleWithAnim(scaleAmount);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores full size on release whether or not the press becomes a click.
                if (!isDisabled()) scaleWithAnim(1f);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click while disabled is dropped without marking the button as clicked.
                if (isClicked || isDisabled()) return;

                // Set before the callback runs; clickImmediate clears it just before calling the
                // callback.
                isClicked = true;

                clickImmediate();
            }
        });
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;

        // Without a disabled image, the enabled image stays visible and only the flag changes.
        if (_disabledImage == null) return;

        _enabledImage.setVisible(!disabled);
        _disabledImage.setVisible(disabled);
    }

    public static final class Builder {
        ImageTitleButton button;

        public ImageTitleButton.Builder with(GdxScene scene) {
            button = new ImageTitleButton(scene);
            return this;
        }

        public ImageTitleButton.Builder into(Group actor) {
            actor.addActor(button);
            return this;
        }

        public ImageTitleButton.Builder into(BaseScene scene) {
            scene.addActor(button);
            return this;
        }

        public ImageTitleButton.Builder buttonId(String id) {
            button.setButtonId(id);
            return this;
        }

        public ImageTitleButton.Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);

            return this;
        }

        public ImageTitleButton.Builder imageEnabled(TextureRegion imageRegion) {
            button.setEnabledImage(imageRegion);

            return this;
        }

        public ImageTitleButton.Builder imageDisabled(TextureRegion imageRegion) {
            button.setDisabledImage(imageRegion);

            return this;
        }

        public ImageTitleButton.Builder imageSize(float lessWidth, float lessHeight) {
            button.setImageSize(lessWidth, lessHeight);

            return this;
        }

        public ImageTitleButton.Builder text(String text, int fontSize) {
            button.setText(text, fontSize);
            return this;
        }

        public ImageTitleButton.Builder textSize(float lessWidth, float lessHeight) {
            button.setTextSize(lessWidth, lessHeight);

            return this;
        }

        public ImageTitleButton.Builder textColor(Color fontColor) {
            // Changes the label's style color directly, so text() must come first.
            button._label.getStyle().fontColor = fontColor;

            return this;
        }

        /**
         * Use after imageSize(), since setImageSize resets the image positions.
         */
        public ImageTitleButton.Builder space(float space) {
            button.setSpace(space);

            return this;
        }

        public ImageTitleButton click(ClickCallback clickCallback) {
            button.setClickCallback(clickCallback);

            return button;
        }
    }

    /**
     * Scales only the enabled image around its center; the label and disabled image keep their
     * size.
     */
    public void scaleWithAnim(final float amount) {
        _enabledImage.setOrigin(Align.center);
        _enabledImage.addAction(Actions.scaleTo(amount, amount, animTime, Interpolation.bounceOut));
    }

    /**
     * Eases back to full size, then clears the click guard and calls the callback when the
     * animation ends, so the callback runs animTime seconds after this call.
     */
    public void clickAnim() {
        _enabledImage.setOrigin(Align.center);
        _enabledImage.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, animTime, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;

                        if (clickCallback != null) getClickCallback().onButtonClick(getButtonId());
                    }
                })
        ));
    }

    /**
     * The click listener takes this path: the guard is cleared and the callback runs at once,
     * without waiting for an animation.
     */
    public void clickImmediate() {
        isClicked = false;

        if (clickCallback != null) getClickCallback().onButtonClick(getButtonId());
    }
}
