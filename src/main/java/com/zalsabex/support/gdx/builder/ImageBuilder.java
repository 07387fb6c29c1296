/*
 * Builds scene2d Images from stored bounds, fill-parent and visibility settings, attaching each to
 * a parent group or else the scene. The image overloads turn a Texture into a full-size
 * TextureRegion and a region into a drawable, all ending in image(Drawable); build() does the same
 * steps with an empty Image. Every call creates a new Image, so the builder can be reused.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.support.gdx.base.GdxScene;

public class ImageBuilder {
    GdxScene parentScene;
    Group parentGroup;
    
    /**
     * Stays null unless bounds() is called; the image then keeps the size Image gives it.
     */
    Rectangle bound;
    Image image;
    GdxScene scene;
    boolean fillParent;
    boolean isVisible = true;
    
    public ImageBuilder(){}
    
    public ImageBuilder with(GdxScene scene) {
        this.scene = scene;
        return this;
    }
    
    public ImageBuilder into(GdxScene sc) {
        this.parentScene = sc;
        return this;
    }
    
    public ImageBuilder into(Group group) {
        this.parentGroup = group;
        return this;
    }
    
    public ImageBuilder bounds(float x, float y, float w, float h) {
        bound = new Rectangle(x,y,w,h);
        return this;
    }
    
    public ImageBuilder fillParent(boolean isfillParent) {
        this.fillParent = isfillParent;
        return this;
    }
    
    public ImageBuilder visible(boolean visible) {
        this.isVisible = visible;
        return this;
    }
    
    /**
     * Creates the image, applies bounds, adds it to the parent group (preferred) or the scene,
     * then sets fill-parent and visibility.
     */
    public Image image(Drawable drawable) {
        image = new Image(drawable);
        if (bound != null) {
            image.setBounds(bound.x, bound.y, bound.width, bound.height);
        }
        if (parentGroup != null) {
            parentGroup.addActor(image);
        }
        else if (parentScene != null) {
            parentScene.addActor(image);
        }
        // With fill-parent on, the parent's size takes over from the bounds when the image is laid
        // out.
        image.setFillParent(fillParent);
        image.setVisible(isVisible);
        return image;
    }
    
    public Image image(TextureRegion tex) {
        return image(new TextureRegionDrawable(tex));
    }
    
    /**
     * Example: a 64x32 texture becomes a region covering all 64x32 pixels, then a drawable of that
     * size.
     */
    public Image image(Texture tex) {
        return image(new TextureRegion(tex));
    }
    
    /**
     * Same steps as image(Drawable), but the Image has no drawable.
     */
    public Image build() {
        image = new Image();
        if (bound != null) {
            image.setBounds(bound.x, bound.y, bound.width, bound.height);
        }
        if (parentGroup != null) {
            parentGroup.addActor(image);
        }
        else if (parentScene != null) {
            parentScene.addActor(image);
        }
        image.setFillParent(fillParent);
        image.setVisible(isVisible);
        return image;
    }
}
