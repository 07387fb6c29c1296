/*
 * Wraps one Label in a transformable group so it can be placed, rotated or scaled as a single
 * actor. setLabel creates the label, and setBounds keeps it filling the group. The Builder only
 * records settings until text() is called. build() then creates the wrapper; applies font, bounds,
 * color, alignment, parent and origin; and makes the whole wrapper ignore touches.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;

public class LabelWrapper extends GdxGroup {
    public Label label;

    public LabelWrapper(GdxScene scene) {
        super(scene);
        // Transform makes the group's origin, scale and rotation apply to the label as it is
        // drawn.
        setTransform(true);
    }

    public void setLabel(String text, int size) {
        label = widget.newLabel(text, size);
        addActor(label);
    }

    public void setLabel(String text, int size, String font) {
        label = widget.newLabel(text, size, font);
        addActor(label);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Keeps the label filling the group from (0, 0). The label must already exist, so setLabel
        // comes before any setBounds call.
        super.setBounds(x, y, width, height);
        label.setBounds(0,0,width, height);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public static final class Builder {
        Group parentGroup;
        GdxScene parentScene;

        GdxScene scene;
        Rectangle bound;
        String font;

        /**
         * -1 marks origin and alignment as unset, so build() leaves them alone.
         */
        int origin = -1;
        int alignment = -1;
        Color color;

        LabelWrapper wrapper;

        String text;
        int size;

        public Builder with(GdxScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(GdxScene scene) {
            this.parentScene = scene;
            return this;
        }

        public Builder into(Group group) {
            this.parentGroup = group;
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            bound = new Rectangle(x, y, width, height);
            return this;
        }

        public Builder font(String font) {
            this.font = font;
            return this;
        }

        public Builder origin(int origin) {
            this.origin = origin;
            return this;
        }

        public Builder alignment(int align) {
            this.alignment = align;
            return this;
        }

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public Builder color(float r, float g, float b, float a) {
            this.color = new Color(
                r, g, b, a
            );
            return this;
        }

        /**
         * Stores the color after any earlier color() call, so this one wins, then builds.
         */
        public LabelWrapper text(String text, int size, Color color) {
            this.text = text;
            this.size = size;
            this.color = color;

            return build();
        }

        public LabelWrapper text(String text, int size) {
            this.text = text;
            this.size = size;

            return build();
        }

        /**
         * Each call creates a fresh wrapper. The label is made before setBounds, which needs it.
         */
        private LabelWrapper build() {
            wrapper = new LabelWrapper(scene);

            if (font != null) {
                wrapper.setLabel(text, size, font);
            }
            else {
                wrapper.setLabel(text, size);
            }

            if (bound != null) {
                wrapper.setBounds(bound.x, bound.y, bound.width, bound.height);
            }

            if (color != null) {
                wrapper.label.setColor(color);
            }

            if (alignment != -1) {
                wrapper.label.setAlignment(alignment);
            }

            // A parent group takes precedence over a parent scene. With neither set, the wrapper
            // is returned unattached.
            if (parentGroup != null) parentGroup.addActor(wrapper);
            else if (parentScene != null) parentScene.addActor(wrapper);

            // Neither the wrapper nor its label takes input, so touches reach the actors beneath.
            wrapper.setTouchable(Touchable.disabled);

            // An origin given as an Align value is computed from the current size, so it must
            // follow setBounds.
            if (origin != -1) wrapper.setOrigin(origin);

            return wrapper;
        }
    }
}
