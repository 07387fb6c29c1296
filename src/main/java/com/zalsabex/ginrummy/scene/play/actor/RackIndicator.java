/*
 * A thin progress bar that fills from 0 to 100 over a set duration, can be paused and resumed, and
 * starts hidden. It works through ProgressBar's animate duration. A setValue made while the
 * duration is 0 jumps at once, and one made while the duration is non-zero animates toward the new
 * value. pause() saves the value shown so far, and resume() uses it to scale down the time left.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;

@Deprecated
public class RackIndicator extends BaseGroup {

    ProgressBar progressBar;
    float animationDuration;
    float lastValue;

    public RackIndicator(BaseScene scene) {
        super(scene);
        this.init();
    }

    private void init() {
        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = asset.skin.getDrawable("slider_gray_4");
        progressBarStyle.knobAfter = asset.skin.getDrawable("slider_green_4");

        progressBar = new ProgressBar(0f, 100f, 1f, false, progressBarStyle);
        progressBar.setBounds(0, 0, 100f, 4f);
        progressBar.setValue(0f);
        this.addActor(progressBar);

        this.hide();
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        // The bar always fills the whole group, at the group's size.
        progressBar.setBounds(0, 0, width, height);
    }

    public void show(float animationDuration) {
        this.animationDuration = animationDuration;

        // The duration is zeroed first so the reset to 0 is instant rather than animated back
        // down.
        progressBar.setAnimateDuration(0f);
        progressBar.setValue(0f);
        progressBar.setAnimateDuration(animationDuration);
        progressBar.setValue(100f);
        this.setVisible(true);
    }

    public void pause() {
        // Captures the value shown partway through the animation and holds the bar there.
        lastValue = progressBar.getVisualValue();
        progressBar.setValue(lastValue);
        progressBar.setAnimateDuration(0f);

        this.setVisible(false);
    }

    public void resume() {
        // If pause() was never called, lastValue is 0 and the full duration is used.
        float duration = this.animationDuration;
        float restValue = this.lastValue;

        progressBar.setValue(restValue);
        // The time left is proportional to what is unfilled. With a 4 s duration paused at 25, it
        // is 4 * (1 - 25 / 100) = 3 s.
        progressBar.setAnimateDuration(duration * (1f - restValue / 100f));
        progressBar.setValue(100f);
        this.setVisible(true);
    }

    public void hide() {
        this.setVisible(false);
    }

    //-----------------------------------------------------------------
    // Builder class
    //-----------------------------------------------------------------
    public static final class Builder {
        RackIndicator ui;

        public Builder with(BaseScene scene) {
            this.ui = new RackIndicator(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.ui.setBounds(x, y, w, h);
            return this;
        }

        public RackIndicator build() {
            return this.ui;
        }
    }
}
