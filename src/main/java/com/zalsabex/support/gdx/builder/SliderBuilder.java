/*
 * Collects a slider's bounds, textures, drawable sizes and range into fields, then builds
 * everything in the single listener call. That call makes a SliderStyle from the two textures at
 * the chosen sizes and creates a horizontal Slider over the range. It then places the slider, adds
 * it to the parent group if one was given, and attaches the listener. Each call of listener builds
 * a new slider from the current fields.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.support.gdx.base.GdxScene;

/**
 * Fluent builder for a horizontal Slider. listener() ends the chain: it builds the slider,
 * attaches it and adds the change listener.
 */
public class SliderBuilder {
    Group parentGroup;
    
    GdxScene scene;
    Rectangle bound;
    TextureRegion background;
    TextureRegion knob;
    /**
     * These stay zero when backgroundSize or knobSize is skipped. sizedDrawable always applies
     * them, so the drawable's minimum size becomes 0 rather than the region's own size.
     */
    float backgroundWidth, backgroundHeight;
    float knobWidth, knobHeight;
    /**
     * Without minMaxStep the range is 0 to 1 in steps of 1, so the slider has only the two values
     * 0 and 1.
     */
    float min = 0, max = 1, step = 1;
    /**
     * Holds the slider made by the latest listener call.
     */
    Slider slider;
    
    public SliderBuilder(){}
    
    public SliderBuilder with(GdxScene scene) {
        this.scene = scene;
        return this;
    }
    
    public SliderBuilder into(Group group) {
        this.parentGroup = group;
        return this;
    }
    
    /**
     * Stored as a new Rectangle that listener reads. If bounds is never called, bound stays null
     * and listener throws a NullPointerException.
     */
    public SliderBuilder bounds(float x, float y, float w, float h) {
        this.bound = new Rectangle(x,y,w,h);
        return this;
    }
    
    public SliderBuilder background(TextureRegion texture) {
        this.background = texture;
        return this;
    }
    
    public SliderBuilder knob(TextureRegion texture) {
        this.knob = texture;
        return this;
    }
    
    /**
     * The bar is drawn across the slider's whole width at this height, centred vertically.
     */
    public SliderBuilder backgroundSize(float w, float h) {
        this.backgroundWidth = w;
        this.backgroundHeight = h;
        return this;
    }
    
    public SliderBuilder knobSize(float w, float h) {
        this.knobWidth = w;
        this.knobHeight = h;
        return this;
    }
    
    /**
     * Passed straight to the Slider constructor in listener, which rejects min above max and a
     * step of zero or less.
     */
    public SliderBuilder minMaxStep(float min, float max, float step) {
        this.min = min;
        this.max = max;
        this.step = step;
        return this;
    }
    
    /**
     * background(), knob() and bounds() must be set before this call.
     */
    public Slider listener(ChangeListener listener) {
        Slider.SliderStyle style = new Slider.SliderStyle();
        style.background = sizedDrawable(background, backgroundWidth, backgroundHeight);
        style.knob = sizedDrawable(knob, knobWidth, knobHeight);
        // false selects the horizontal orientation, the only one this builder makes.
        slider = new Slider(min, max, step, false, style);
        // Set after construction so the given bounds replace the slider's preferred size.
        slider.setBounds(bound.x, bound.y, bound.width, bound.height);
        // Without into(), the slider is returned unattached and the caller must add it to a group
        // or stage.
        if (parentGroup != null) {
            parentGroup.addActor(slider);
        }
        slider.addListener(listener);
        return slider;
    }
    
    // The slider draws its drawables at their minimum size, so the sizes go there.
    private TextureRegionDrawable sizedDrawable(TextureRegion region, float w, float h) {
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        drawable.setMinWidth(w);
        drawable.setMinHeight(h);
        return drawable;
    }
}
