/*
 * A picture button whose touchable area is a separate invisible actor, with two click styles. With
 * a disabled image and switching off, a press swaps the enabled image for the disabled one and a
 * click calls the callback directly. Otherwise a press dims and enlarges the shown image. The
 * click, guarded against repeats by isClicked, either waits for the shrink-back animation or fires
 * at once, flips the enabled state when switchable, and then passes buttonId to the callback.
 * Bounds must be set before the images, setEnabledImage must run before the click area is sized,
 * and setClickCallback comes last because it adds the click area.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageButton extends GdxGroup {

    public Image enabledImage;
    public Image disabledImage;
    public Image backgroundImage;

    /**
     * Hit area for the click listener. It is created by setEnabledImage at the widget's size but
     * only added as a child in setClickCallback, and it can be made larger or smaller than the
     * picture.
     */
    Actor invisibleActor;
    String buttonId = "unknown";
    /**
     * Set while a click is being handled so that further clicks are ignored until clickAnim's end
     * step or clickImmediate clears it.
     */
    boolean isClicked;
    boolean isEnabled;
    boolean isSwitchable;
    boolean isDelayOnClick;

    public int scaleAlign = Align.center;
    public float scaleAmount = 1.2f;
    public float animTime = 0.2f;

    ClickCallback clickCallback;

    public ImageButton(GdxScene scene) {
        super(scene);
    }

    public ImageButton(GdxScene scene, String buttonId) {
        super(scene);

        this.buttonId = buttonId;
    }

    public void setEnabledImage(TextureRegion textureRegion) {

        // Adding the enabled image marks the button enabled, so Builder.enabled(false) must come
        // after it for the button to start disabled.
        isEnabled = true;
        enabledImage = new Image(textureRegion);
        enabledImage.setBounds(0, 0, getWidth(), getHeight());

        invisibleActor = new Actor();
        invisibleActor.setBounds(0, 0, getWidth(), getHeight());

        addActor(enabledImage);
    }

    public void setEnabledImage(Texture texture) {
        setEnabledImage(new TextureRegion(texture));
    }

    /**
     * Starts hidden; setEnabled and presses switch between it and the enabled image.
     */
    public void setDisabledImage(TextureRegion textureRegion) {
        disabledImage = new Image(textureRegion);
        disabledImage.setBounds(0, 0, getWidth(), getHeight());
        disabledImage.setVisible(false);

        addActor(disabledImage);
    }

    public void setDisabledImage(Texture texture) {
        setDisabledImage(new TextureRegion(texture));
    }

    /**
     * Children draw in the order they are added, so calling this after the other images puts the
     * background on top of them.
     */
    public void setBackgroundImage(TextureRegion textureRegion) {
        backgroundImage = new Image(textureRegion);
        backgroundImage.setBounds(0, 0, getWidth(), getHeight());

        addActor(backgroundImage);
    }

    public void setBackgroundImage(Texture texture) {
        setBackgroundImage(new TextureRegion(texture));
    }

    /**
     * Coordinates are relative to the button.
     */
    public void setInvisibleBounds(float x, float y, float w, float h) {
        invisibleActor.setBounds(x ,y ,w ,h);
    }

    /**
     * Centres the area on the button. A 100×60 button with a 140×100 area puts it at (-20, -20),
     * reaching 20 pixels past each edge.
     */
    public void setInvisibleSize(float w, float h) {
        float posX = (getWidth() - w) * 0.5f;
        float posY = (getHeight() - h) * 0.5f;

        invisibleActor.setBounds(posX ,posY ,w ,h);
    }

    /**
     * Insets both images by px on every side: a 100×60 button with px 5 gives a 90×50 image at (5,
     * 5). Both images must exist.
     */
    public void setPadding(float px) {
        enabledImage.setBounds(px, px, getWidth() - (2*px), getHeight() - (2*px));
        disabledImage.setBounds(px, px, getWidth() - (2*px), getHeight() - (2*px));
    }

    public void setClickCallback(ClickCallback callback) {
        clickCallback = callback;

        // Added after the images, so it lies on top of them and receives the touches.
        addActor(invisibleActor);
        invisibleActor.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // A press the listener refuses (another mouse button) gets no release, so no look.
                if (!super.touchDown(event, x, y, pointer, button)) return false;

                // A disabled, non-switchable button gets no press look, but the press is still
                // accepted.
                if(isEnabled() || isSwitchable()) {

                    if(disabledImage != null && !isSwitchable) {
                        enabledImage.setVisible(false);
                        disabledImage.setVisible(true);
                    } else {

                        // Switchable buttons, and buttons with no disabled image, show a press by
                        // dimming and enlarging.
                        setAlpha(0.9f);
                        scaleWithAnim(scaleAmount);
                    }
                }

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if(isEnabled() || isSwitchable()) {

                    if(disabledImage != null && !isSwitchable) {
                        enabledImage.setVisible(true);
                        disabledImage.setVisible(false);
                    } else {

                        setAlpha(1f);
                        scaleWithAnim(1f);
                    }
                }

                // The parent call runs after the look is restored; it is what decides whether
                // clicked fires.
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(final InputEvent event, float x, float y) {

                if(isEnabled() || isSwitchable()) {

                    // In swap mode the callback runs straight away, with no animation or repeat
                    // guard.
                    if(disabledImage != null && !isSwitchable) {
                        if(getClickCallback() != null) {
                            getClickCallback().onButtonClick(getButtonId());
                        }
                    } else {
                        // Ignores clicks while an earlier one is still pending.
                        if(!isClicked) {
                            isClicked = true;

                            if(isDelayOnClick) {
                                clickAnim();
                            } else {
                                clickImmediate();
                            }
                        }
                    }
                }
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

    /**
     * Without a disabled image only the flag changes and the picture stays as it is.
     */
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;

        if(disabledImage == null) return;

        enabledImage.setVisible(isEnabled);
        disabledImage.setVisible(!isEnabled);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setSwitchable(boolean enabled) {
        isSwitchable = enabled;
    }

    public boolean isSwitchable() {
        return isSwitchable;
    }

    public void setScaleAlign(int align) {
        scaleAlign = align;
    }

    public void scaleWithAnim(float scaleValue) {

        Actor actor;
        // For a switchable button in the off state the disabled image is the one showing, so it is
        // the one scaled.
        actor = (isSwitchable && !isEnabled) ? disabledImage : enabledImage;

        actor.setOrigin(scaleAlign);
        actor.addAction(Actions.scaleTo(scaleValue, scaleValue, animTime, Interpolation.bounceOut));
    }

    /**
     * The click takes effect only once the image has shrunk back to normal size over animTime. The
     * run step then clears isClicked, flips the state if switchable and calls the callback.
     */
    public void clickAnim() {
        float minValue = 1f;

        Actor actor;
        actor = (isSwitchable && !isEnabled) ? disabledImage : enabledImage;

        actor.setOrigin(scaleAlign);
        actor.addAction(Actions.sequence(
                Actions.scaleTo(minValue, minValue, animTime, Interpolation.bounceOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;

                        if(isSwitchable){
                            // Toggling here means the visible image changes only after the
                            // animation ends.
                            setEnabled(!isEnabled());
                        }

                        if (clickCallback != null)
                            getClickCallback().onButtonClick(getButtonId());
                    }
                })
        ));

    }

    /**
     * Performs the same end steps as clickAnim's run step, without waiting.
     */
    public void clickImmediate() {

        isClicked = false;

        if(isSwitchable){
            setEnabled(!isEnabled());
        }

        if (clickCallback != null)
            getClickCallback().onButtonClick(getButtonId());
    }

    @Override
    public void dispose() {
        super.dispose();

        // Drops the callback reference so the button no longer holds on to it.
        clickCallback = null;
    }


    // ##########  BUILDER  ##########  //
    public static final class Builder {

        /**
         * Holds the button made by with(); every other step calls through to it, so with must come
         * first. bounds should come before the image steps, since the images take the current
         * size.
         */
        ImageButton button;

        public Builder with(GdxScene scene) {
            button = new ImageButton(scene);
            return this;
        }

        public Builder into(Group group) {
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

        public Builder imageEnabled(TextureRegion textureRegion) {
            button.setEnabledImage(textureRegion);
            return this;
        }

        public Builder imageEnabled(Texture texture) {
            button.setEnabledImage(texture);
            return this;
        }

        public Builder imageDisabled(TextureRegion textureRegion) {
            button.setDisabledImage(textureRegion);
            return this;
        }

        public Builder imageDisabled(Texture texture) {
            button.setDisabledImage(texture);
            return this;
        }

        public Builder imageBackgorund(TextureRegion textureRegion) {
            button.setBackgroundImage(textureRegion);
            return this;
        }

        public Builder imageBackgorund(Texture texture) {
            button.setBackgroundImage(texture);
            return this;
        }

        public Builder padding(float px) {
            button.setPadding(px);
            return this;
        }

        public Builder switchable(boolean isSwitch) {
            button.setSwitchable(isSwitch);
            return this;
        }

        public Builder enabled(boolean isEnabled) {
            button.setEnabled(isEnabled);
            return this;
        }

        public Builder clickSize(float w, float h) {
            button.setInvisibleSize(w, h);
            return this;
        }

        public Builder clickBounds(float x, float y, float w, float h) {
            button.setInvisibleBounds(x, y, w, h);
            return this;
        }

        public Builder scaleAlign(int align) {
            button.setScaleAlign(align);
            return this;
        }

        /**
         * Sets the field directly, since the button has no setter for it.
         */
        public Builder delayOnClick(boolean isDelay) {
            button.isDelayOnClick = isDelay;
            return this;
        }

        /**
         * Ends the chain and adds the click area; without this call the button has no click
         * listener.
         */
        public ImageButton click(ClickCallback callback) {
            button.setClickCallback(callback);
            return button;
        }

        public ImageButton build() {
            return button;
        }
    }
    // ##########  BUILDER  ##########  //
}
