/*
 * Adds self-returning setters to ImageButton so a button can be configured in one chain, plus
 * three animations. animate and animateTop make the button visible and slide it from x = -100 to x
 * = 0 over 1 s with elastic easing, while the enabled image pulses around its left-centre.
 * animatePulse only pulses the enabled image around its centre. cancelAnimates clears actions on
 * both the button and its enabled image.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class GinOnlineButton extends ImageButton {

    public GinOnlineButton(BaseScene scene) {
        super(scene);
    }

    public GinOnlineButton into(BaseScene scene) {
        scene.addActor(this);
        return this;
    }

    public GinOnlineButton into(GdxGroup group) {
        group.addActor(this);
        return this;
    }

    public GinOnlineButton buttonId(String buttonId) {
        this.setButtonId(buttonId);
        return this;
    }

    public GinOnlineButton imageEnabled(Texture imageEnabled) {
        setEnabledImage(imageEnabled);
        return this;
    }

    public GinOnlineButton bounds(float x, float y, float width, float height) {
        this.setBounds(x, y, width, height);
        return this;
    }

    public GinOnlineButton visible(boolean visible) {
        setVisible(visible);
        return this;
    }

    public GinOnlineButton click(ClickCallback callback) {
        setClickCallback(callback);
        return this;
    }

    public GinOnlineButton animate() {
        setVisible(true);
        // Only x is changed, to -100. The moveTo below then slides the button to x 0 whatever its
        // earlier x, keeping y, width and height.
        this.setBounds(-100, this.getY(), this.getWidth(), this.getHeight());
        this.addAction(moveTo(0, this.getY(), 1, Interpolation.elastic));
        // A left-centre origin keeps the image's left edge fixed while it grows. Each pulse scales
        // to 1.05 over 1.2 s and back over 1.2 s, a 2.4 s loop with no end.
        this.enabledImage.setOrigin(Align.center | Align.left);
        this.enabledImage.addAction(forever(sequence(scaleTo(1.05f, 1.05f, 1.2f), scaleTo(1f, 1f, 1.2f))));
        return this;
    }

    /**
     * Visibility and position are left alone. Each call adds another forever action, so
     * cancelAnimates should run before repeating it.
     */
    public GinOnlineButton animatePulse() {
        this.enabledImage.setOrigin(Align.center);
        this.enabledImage.addAction(forever(sequence(scaleTo(1.05f, 1.05f, 1.2f), scaleTo(1f, 1f, 1.2f))));
        return this;
    }

    public GinOnlineButton animateTop() {
        setVisible(true);
        this.setBounds(-100, this.getY(), this.getWidth(), this.getHeight());
        this.addAction(moveTo(0, this.getY(), 1, Interpolation.elastic));
        this.enabledImage.setOrigin(Align.center | Align.left);
        this.enabledImage.addAction(forever(sequence(scaleTo(1.05f, 1.05f, 1.2f), scaleTo(1f, 1f, 1.2f))));
        return this;
    }

    /**
     * Clearing stops every loop and slide mid-way; position and scale stay at whatever values they
     * had at that moment.
     */
    public void cancelAnimates(){
        this.clearActions();
        this.enabledImage.clearActions();
    }
}
