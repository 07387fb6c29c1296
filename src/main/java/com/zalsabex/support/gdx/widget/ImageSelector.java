/*
 * Builds a left/right picker: a background, a centered foreground image, and two arrow buttons
 * made from one shared image, with the back copy turned half around. Pressing an arrow grows it to
 * 1.2, and releasing returns it to 1.0. A click moves currIndex one step, wrapping over itemCount,
 * and asks the ImageSelectorCallback for the picture at the new index. The layout setters size
 * each image from the group's current width and height, so bounds must be set first. Images are
 * drawn in the order they were added. The Builder creates the selector in with() and forwards each
 * step to the matching setter.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;

/**
 * 이미지를 선택하는 컨트롤.
 * 지정된 위젯 전체 사이즈에 좌측(BACK)/우측(NEXT) 버튼이 붙고
 * 중앙에는 지정된 이미지 사이즈 만큼 foreground 이미지만 바뀐다.
 * 
 * setForegroundImage() 로 이미지 삽입
 */
public class ImageSelector extends GdxGroup {
    Image backgroundImage; // 전체 size
    Image foregroundImage; // 이미지 size
    Image backImage;
    Image nextImage;

    ImageSelectorCallback callback;

    String selectorId = "unknown";
    int itemCount = 0;
    /**
     * Stepping keeps this within 0..itemCount-1 when itemCount is positive; setCurrIndex stores
     * its value unchecked.
     */
    int currIndex = 0;

    // user interaction
    ButtonType buttonType = ButtonType.NONE;
    /**
     * Guards clicked() against a second click while one is being handled; clickAction clears it as
     * its first step, so on the direct click path it is true only while that call runs.
     */
    boolean isClicked = false;

    enum ButtonType {
        NONE,
        BACK,
        NEXT
    }

    public interface ImageSelectorCallback {
        // 새 foreground 이미지를 반환한다. null 이면 기존 이미지를 유지한다.
        TextureRegion onImageSelectorChanged(String selectorId, int index);
    }

    // 이미지 배경 (buttonedImage size)
    public void setBackgroundImage(final TextureRegion imageRegion) {
        // Stretched over the whole group at its present size; setImageSize later shrinks it to the
        // image area.
        backgroundImage = new Image(imageRegion);
        backgroundImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(backgroundImage);
    }

    // 이미지 (imageSize)
    public void setForegroundImage(final TextureRegion imageRegion) {
        // Drawn above any background added before it and below buttons added after it, since a
        // group draws its children in the order they were added.
        foregroundImage = new Image(imageRegion);
        foregroundImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(foregroundImage);
    }

    // 좌/우 exact 이미지
    public void setButtonImage(final TextureRegion imageRegion) {
        // Both arrows share one region, and setButtonSize later turns the back copy 180 degrees so
        // it points the other way. Until then both cover the full group.
        nextImage = new Image(imageRegion);
        nextImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(nextImage);

        backImage = new Image(imageRegion);
        backImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(backImage);
    }

    // 좌/우 버튼을 제외한 size 이용
    public void setImageSize(final float imageWidth, final float imageHeight, final float imageMarginPixels) {
        // Centers the image area: for a 400x200 group and a 300x150 image, startX is 50 and startY
        // is 25.
        float startX = (getWidth() - imageWidth) * .5f;
        // With a 10 pixel margin, the foreground from that example sits at (60, 35) and is
        // 280x130. foregroundImage is used without a null check, so setForegroundImage must run
        // before this.
        float startY = (getHeight() - imageHeight) * .5f;

        // backgroundImage : 이미지 size
        if (backgroundImage != null) backgroundImage.setBounds(startX, startY, imageWidth, imageHeight);

        // foregroundImage : 컨트롤 중앙 size
        foregroundImage.setBounds(
                startX + imageMarginPixels,
                startY + imageMarginPixels,
                imageWidth - imageMarginPixels * 2,
                imageHeight - imageMarginPixels * 2);
    }

    // 버튼영역 size
    public void setButtonSize(final float buttonWidth, final float buttonHeight) {
        // Centers both buttons vertically and pins them to the edges: NEXT sits flush right at
        // getWidth() - buttonWidth, and BACK sits at x 0. setButtonImage must run first.
        float startY = (getHeight() - buttonHeight) * .5f;

        nextImage.setBounds(getWidth() - buttonWidth, startY, buttonWidth, buttonHeight);

        backImage.setBounds(0, startY, buttonWidth, buttonHeight);
        // The origin must be the center before rotating, or the 180 degree turn would swing the
        // image around its bottom-left corner and out of the group.
        backImage.setOrigin(Align.center);
        backImage.setRotation(180);
    }

    public void setCallback(ImageSelectorCallback callback) {
        this.callback = callback;

        // Listeners are attached to both arrow images here, so setButtonImage must already have
        // run.
        nextImage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press the listener takes (not another mouse button, which gets no release)
                // grows the button to 1.2; the release returns it to 1.0, click or not.
                if (!super.touchDown(event, x, y, pointer, button)) return false;
                scaleWithAnim(1.2f, ButtonType.NEXT);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Shrinks the arrow before the superclass handles the release, which is where
                // ClickListener reports a click, if there is one.
                scaleWithAnim(1.0f, ButtonType.NEXT);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked) return;

                isClicked = true;
                // Records the direction in the shared field that clickAction reads.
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

    public void setItemCount(final int itemCount) {
        this.itemCount = itemCount;
    }

    public String getSelectorId() {
        return selectorId;
    }

    public Image getForegroundImage() {
        return foregroundImage;
    }

    public ImageSelector.ImageSelectorCallback getCallback() {
        return callback;
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Wraps forward: with itemCount 3, index 2 steps to 0.
     */
    private void nextIndex() {
        currIndex++;
        if (currIndex >= itemCount) currIndex = 0;
    }

    /**
     * Wraps backward: with itemCount 3, index 0 steps to 2.
     */
    private void backIndex() {
        currIndex--;
        if (currIndex < 0) currIndex = itemCount - 1;
    }

    public ImageSelector(GdxScene scene) {
        super(scene);
    }

    /**
     * Scales around the center so the arrow grows in place, using bounceOut over 0.2 seconds. Any
     * type other than BACK targets the next arrow.
     */
    public void scaleWithAnim(final float amount, final ButtonType buttonType) {
        Actor targetActor = (buttonType == ButtonType.BACK) ? backImage : nextImage;

        targetActor.setOrigin(Align.center);
        targetActor.addAction(Actions.scaleTo(amount, amount, .2f, Interpolation.bounceOut));
    }

    /**
     * Eases the arrow back to normal size, then steps the index through clickAction once the
     * animation ends, using whatever buttonType holds at that moment.
     */
    public void clickAnim(final ButtonType buttonType) {
        Actor targetActor = (buttonType == ButtonType.BACK) ? backImage : nextImage;

        targetActor.setOrigin(Align.center);
        targetActor.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, .2f, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        clickAction();
                    }
                })
        ));
    }

    /**
     * Clears the click guard and steps currIndex in the direction recorded in buttonType. It then
     * passes the selector id and new index to the callback. A returned region replaces the
     * foreground drawable in place; null leaves the current picture. Without a callback, only the
     * index moves.
     */
    private void clickAction() {
        isClicked = false;

        if (getButtonType() == ButtonType.BACK) backIndex();
        else nextIndex();

        if (getCallback() != null) {
            TextureRegion imageRegion = getCallback().onImageSelectorChanged(getSelectorId(), getCurrIndex());
            if (imageRegion != null) getForegroundImage().setDrawable(new TextureRegionDrawable(imageRegion));
        }
    }

    /**
     * Each step acts on the selector made by with(), so with() must come first. bounds() should
     * come before the image steps, because they size themselves from the group. button() must come
     * before buttonSize() and selector().
     */
    public static final class Builder {
        ImageSelector selector;

        public ImageSelector.Builder with(BaseScene scene) {
            selector = new ImageSelector(scene);
            return this;
        }

        public ImageSelector.Builder into(Group actor) {
            actor.addActor(selector);
            return this;
        }

        public ImageSelector.Builder into(BaseScene scene) {
            scene.addActor(selector);
            return this;
        }

        public ImageSelector.Builder selectorId(String id) {
            selector.setSelectorId(id);
            return this;
        }

        public ImageSelector.Builder itemCount(int itemCount) {
            selector.setItemCount(itemCount);
            return this;
        }

        public ImageSelector.Builder currentIndex(int currIndex) {
            selector.setCurrIndex(currIndex);
            return this;
        }

        public ImageSelector.Builder bounds(float x, float y, float width, float height) {
            selector.setBounds(x, y, width, height);
            return this;
        }

        public ImageSelector.Builder background(final TextureRegion imageRegion) {
            selector.setBackgroundImage(imageRegion);
            return this;
        }

        public ImageSelector.Builder foreground(final TextureRegion imageRegion) {
            selector.setForegroundImage(imageRegion);
            return this;
        }

        public ImageSelector.Builder imageSize(float imageWidth, float imageHeight, float imageMarginPixels) {
            selector.setImageSize(imageWidth, imageHeight, imageMarginPixels);
            return this;
        }

        public ImageSelector.Builder button(final TextureRegion imageRegion) {
            selector.setButtonImage(imageRegion);
            return this;
        }

        public ImageSelector.Builder buttonSize(final float buttonWidth, final float buttonHeight) {
            selector.setButtonSize(buttonWidth, buttonHeight);
            return this;
        }

        /**
         * Ends the chain by attaching click handling to the arrows and returning the selector.
         */
        public ImageSelector selector(final ImageSelector.ImageSelectorCallback callback) {
            selector.setCallback(callback);
            return selector;
        }

        public ImageSelector build() {
            return selector;
        }
    }
}
