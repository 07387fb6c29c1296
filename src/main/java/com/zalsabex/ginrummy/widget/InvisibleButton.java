/*
 * A button that draws nothing itself. A bare Actor child catches touches, optionally swaps a
 * normal and a pressed image while held, and on a completed click passes the button id to a
 * ClickCallback. Builder creates the button, adds it to a group or scene, and sets its id and
 * bounds. click() then attaches the callback with no images and returns the button.
 */
package com.zalsabex.ginrummy.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class InvisibleButton extends BaseGroup {
    String buttonId;
    Actor invisibleActor = new Actor();
    ClickCallback clickCallback;

    public InvisibleButton(BaseScene scene) {
        super(scene);
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * Call after the button has its size, because the hit actor copies the current width and
     * height once and keeps them if the group is resized later.
     */
    public void setClickCallback(ClickCallback clickCallback, final Image bgImage, final Image bgImagePressed) {
        this.clickCallback = clickCallback;

        addActor(invisibleActor);
        invisibleActor.setBounds(0, 0, getWidth(), getHeight());
        invisibleActor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Either image may be null and only non-null ones are toggled, so with both null
                // there is no visible press state.
                if (bgImage != null) {
                    bgImage.setVisible(false);
                }

                if (bgImagePressed != null) {
                    bgImagePressed.setVisible(true);
                }

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (bgImage != null) {
                    bgImage.setVisible(true);
                }

                if (bgImagePressed != null) {
                    bgImagePressed.setVisible(false);
                }

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (getClickCallback() != null) {
                    getClickCallback().onButtonClick(getButtonId());
                }
            }
        });
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    /**
     * Coordinates are local to the button. setClickCallback resets the hit actor to the full group
     * size, so call this afterwards for the bounds to stick.
     */
    public void setInvisibleBounds(float x, float y, float width, float height) {
        invisibleActor.setBounds(x, y, width, height);
    }

    /**
     * with() must come first, since every other method works on the button it creates. bounds()
     * must precede click(), because click() sizes the hit actor from the bounds set at that
     * moment.
     */
    public static final class Builder {
        InvisibleButton button;

        public Builder with(BaseScene scene) {
            button = new InvisibleButton(scene);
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

        public Builder buttonId(String buttonId) {
            button.setButtonId(buttonId);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);
            return this;
        }

        public InvisibleButton click(ClickCallback clickCallback) {
            button.setClickCallback(clickCallback, null, null);
            return button;
        }

        public InvisibleButton build() {
            return button;
        }
    }
}
