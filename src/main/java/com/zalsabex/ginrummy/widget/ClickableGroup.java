/*
 * A group that gives visual press feedback and a click hook. Once setClickable(true) attaches the
 * shared listener, a touch down bounces the group to 1.2 scale and dims it to 0.9 alpha. A touch
 * up bounces it back to scale 1 at full alpha, and a completed click calls onClick, which is empty
 * here, so subclasses supply the action.
 */
package com.zalsabex.ginrummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;

public class ClickableGroup extends BaseGroup
{
    float animTime = 0.2f;
    float scaleAmount = 1.2f;

    public ClickableGroup(BaseScene scene)
    {
        super(scene);
    }

    /**
     * Adding and removing the one listener instance means a later false detaches exactly what an
     * earlier true attached.
     */
    public void setClickable(boolean clickable) {
        if (clickable) {
            addListener(clickListener);
        } else {
            removeListener(clickListener);
        }
    }

    public void scaleWithAnim(float scaleAmount) {
        // Centring the origin makes the scale grow outward from the middle instead of from the
        // bottom-left corner.
        setOrigin(Align.center);
        this.addAction(Actions.scaleTo(scaleAmount, scaleAmount, animTime, Interpolation.bounceOut));
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            scaleWithAnim(scaleAmount);
            setAlpha(0.9f);

            // Calling super keeps ClickListener's press tracking, which clicked() depends on, and
            // its true result claims the touch so touchUp is delivered here.
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            scaleWithAnim(1f);
            setAlpha(1f);

            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            onClick();
        }
    };

    public void onClick() {

    }
}
