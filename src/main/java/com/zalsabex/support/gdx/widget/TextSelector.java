/*
 * Builds a left/right selector: a centered label between a back button and a next button that
 * share one texture, with the back one turned 180 degrees. A click on either button steps
 * currIndex down or up, wrapping around over itemCount. It then passes selectorId and the new
 * index to the callback, whose returned string, when not null, replaces the label text. The
 * setters depend on order: bounds come before setText and setButtonImage, which size their actors
 * from the group. setButtonImage comes before setButtonSize and setCallback, and setText comes
 * before setTextSize and setTextColor. Builder chains these setters and returns the selector from
 * click or build.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;

public class TextSelector extends GdxGroup {

    /**
     * Default id passed to the callback when setSelectorId is never called.
     */
    String selectorId = "unknown";
    int itemCount = 0;
    int currIndex = 0;
    TextSelectorCallback callback;
    Label label;
    Image backImage;
    Image nextImage;
    ButtonType buttonType = ButtonType.NONE;
    boolean isClicked; // 연속클릭 방지용

    public TextSelector(BaseScene context) {
        super(context);
    }

    /**
     * Each call adds a new label. An earlier label stays a child of the group, but only the latest
     * one is sized, colored and updated.
     */
    public void setText (String text, int textSize) {
        this.label = widget.newLabel(text, textSize);
        this.label.setBounds(0, 0, getWidth(), getHeight());
        this.label.setAlignment(Align.center);
        this.addActor(label);
    }

    public void setText (String text, int textSize, String style) {
        this.label = widget.newLabel(text, textSize, style);
        this.label.setBounds(0, 0, getWidth(), getHeight());
        this.label.setAlignment(Align.center);
        this.addActor(label);
    }

    /**
     * Next is added first and back second, so back draws above next where they overlap. Both cover
     * the whole group until setButtonSize is called.
     */
    public void setButtonImage (TextureRegion imgRegion) {
        nextImage = new Image(imgRegion);
        nextImage.setBounds(0, 0, getWidth(), getHeight());
        this.addActor(nextImage);
        backImage = new Image(imgRegion);
        backImage.setBounds(0, 0, getWidth(), getHeight());
        this.addActor(backImage);
    }

    /**
     * Centers the label: with a 300x60 group and a 200x40 text area, xPos = 50 and yPos = 10.
     */
    public void setTextSize (float width, float height) {
        float xPos = (getWidth() - width) * 0.5f;
        float yPos = (getHeight() - height) * 0.5f;
        label.setBounds(xPos, yPos, width, height);
    }

    /**
     * Example: a 300x60 group with 40x40 buttons gives yPos = 10, next at x 260 and back at x 0.
     * Back is rotated about its own center, so it flips in place.
     */
    public void setButtonSize(float width, float height) {
        float yPos = (getHeight() - height) * 0.5f;
        nextImage.setBounds(getWidth() - width, yPos, width, height);
        backImage.setBounds(0, yPos, width, height);
        backImage.setOrigin(Align.center);
        backImage.setRotation(180);
    }

    /**
     * Each call adds another pair of listeners to the two buttons.
     */
    public void setCallback(TextSelectorCallback callback) {
        this.callback = callback;
        nextImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press the listener takes grows the button to 1.2 and its release returns it to
                // 1.0. Another mouse button is refused, as it gets no release.
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                scaleWithAnim(1.2f, ButtonType.NEXT);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.0f, ButtonType.NEXT);
                super.touchUp(event, x, y, pointer, button);
            }

            // Fires only when the release lands on the pressed button; it records which button was
            // clicked and runs clickAction at once.
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked) return;
                isClicked = true;
                buttonType = ButtonType.NEXT;
                clickAction();
            }
        });

        backImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                scaleWithAnim(1.2f, ButtonType.BACK);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.0f, ButtonType.BACK);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked) return;
                isClicked = true;
                buttonType = ButtonType.BACK;
                clickAction();
            }
        });
    }

    public void setSelectorId(String selectorId) {
        this.selectorId = selectorId;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setTextColor(Color textColor) {
        label.setColor(textColor);
    }

    public String getSelectorId() {
        return selectorId;
    }

    public Label getLabel() {
        return label;
    }

    public TextSelectorCallback getCallback() {
        return callback;
    }

    public ButtonType getButtonType () {
        return buttonType;
    }

    public int getCurrIndex () {
        return currIndex;
    }

    public void setCurrIndex (int index) {
        this.currIndex = index;
    }

    /**
     * Wraps to 0 past the end: with itemCount 3, index 2 becomes 0. With itemCount 0 the index
     * stays 0.
     */
    private void nextIndex () {
        currIndex++;
        if (currIndex >= itemCount) {
            currIndex = 0;
        }
    }

    /**
     * Wraps to the last item: with itemCount 3, index 0 becomes 2. With itemCount 0 it becomes -1.
     */
    private void backIndex () {
        currIndex--;
        if (currIndex < 0) {
            currIndex = itemCount - 1;
        }
    }

    /**
     * Scales around the button's center over 0.2 seconds with a bouncing ease. NONE and NEXT both
     * pick the next button.
     */
    public void scaleWithAnim(float scale, ButtonType buttonType) {
        Actor workActor = null;
        if (buttonType == ButtonType.BACK) {
            workActor = backImage;
        } else {
            workActor = nextImage;
        }
        workActor.setOrigin(Align.center);
        workActor.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.bounceOut));
    }

    /**
     * Returns the chosen button to scale 1 and then runs clickAction. The direction clickAction
     * takes comes from the buttonType field, not from the argument.
     */
    public void clickAnim(final ButtonType buttonType) {
        Actor workActor = null;
        if (buttonType == ButtonType.BACK) {
            workActor = backImage;
        } else {
            workActor = nextImage;
        }
        workActor.setOrigin(Align.center);
        workActor.addAction(
                Actions.sequence
                        (
                                Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.bounceOut),
                                Actions.run(new Runnable() { @Override public void run() {
                                    clickAction();
                                }})
                        )
        );
    }

    /**
     * The click guard is cleared before the index steps, so the next click is accepted right away.
     */
    private void clickAction () {
        isClicked = false;
        if (getButtonType() == ButtonType.BACK) {
            backIndex();
        } else {
            nextIndex();
        }
        if (getCallback() != null) {
            // The callback receives the index after the step and decides the shown text; null
            // leaves the label unchanged.
            String labelStr = getCallback().onTextSelectorChanged(getSelectorId(), getCurrIndex());
            if (labelStr != null) getLabel().setText(labelStr);
        }
    }

    /**
     * Calls take effect in the given order, so with must come first, and bounds must come before
     * text and button, because sizes are read from the selector at call time.
     */
    public static final class Builder {

        TextSelector selector;

        public Builder with (BaseScene context) {
            selector = new TextSelector(context);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(selector);
            return this;
        }

        public Builder into(BaseScene context) {
            context.addActor(selector);
            return this;
        }

        public Builder selectorId (String selectorId) {
            selector.setSelectorId(selectorId);
            return this;
        }

        public Builder itemCount (int itemCount) {
            selector.setItemCount(itemCount);
            return this;
        }

        public Builder currentIndex (int currIndex) {
            selector.setCurrIndex(currIndex);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            selector.setBounds(x, y, width, height);
            return this;
        }

        public Builder text(String text, int textSize) {
            selector.setText(text, textSize);
            return this;
        }

        public Builder text(String text, int textSize, String style) {
            selector.setText(text, textSize, style);
            return this;
        }

        public Builder textColor(Color textColor) {
            selector.setTextColor(textColor);
            return this;
        }

        public Builder textSize (float width, float height) {
            selector.setTextSize(width, height);
            return this;
        }

        public Builder button (TextureRegion imgRegion) {
            selector.setButtonImage(imgRegion);
            return this;
        }

        public Builder buttonSize(float width, float height) {
            selector.setButtonSize(width, height);
            return this;
        }

        /**
         * Ends the chain with listeners attached, while build returns the selector without any
         * click handling.
         */
        public TextSelector click(TextSelectorCallback callback) {
            selector.setCallback(callback);
            return selector;
        }

        public TextSelector build () {
            return selector;
        }
    }

    public interface TextSelectorCallback {
        String onTextSelectorChanged (String selectorId, int currIndex);
    }
    
    /**
     * NONE is only the initial value; clickAction treats anything other than BACK as next.
     */
    enum ButtonType {NONE, BACK, NEXT}
}
