/*
 * Creates a scene2d Label through the widget factory of the scene given to with(), applies
 * optional bounds, position, color and alignment, attaches it to a parent group or the scene, and
 * turns off its touch handling. The text calls are the only way to build, so with() must come
 * before them. Settings stay in the builder, so repeated text calls make labels that share them.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalsabex.support.gdx.base.GdxScene;

public class LabelBuilder {
    GdxScene parentScene;
    Group parentGroup;
    
    GdxScene scene;
    Rectangle bound;
    Vector2 pos;
    Label label;
    String font;
    Color color;
    /**
     * -1 marks alignment as unset, so the label keeps its default alignment.
     */
    int alignment = -1;
    
    String text;
    int size;
    
    public LabelBuilder(){}
    
    public LabelBuilder with(GdxScene sc) {
        this.scene = sc;
        return this;
    }
    
    public LabelBuilder into(GdxScene sc) {
        this.parentScene = sc;
        return this;
    }
    
    public LabelBuilder into(Group group) {
        this.parentGroup = group;
        return this;
    }
    
    public LabelBuilder bounds(float x, float y, float w, float h) {
        this.bound = new Rectangle(x,y,w,h);
        return this;
    }
    
    public LabelBuilder position(float x, float y) {
        this.pos = new Vector2(x, y);
        return this;
    }
    
    public LabelBuilder font(String font) {
        this.font = font;
        return this;
    }
    
    public LabelBuilder alignment(int alignment) {
        this.alignment = alignment;
        return this;
    }
    
    public LabelBuilder color(Color color) {
        this.color = color;
        return this;
    }
    
    public LabelBuilder color(float r, float g, float b, float a) {
        this.color = new Color(r, g, b, a);
        return this;
    }
    
    /**
     * Stores the color even when null; a null color then leaves the label's own color untouched.
     */
    public Label text(String text, int size, Color color) {
        this.text = text;
        this.size = size;
        this.color = color;
        return build();
    }
    
    public Label text(String text, int size) {
        this.text = text;
        this.size = size;
        return build();
    }
    
    /**
     * A font name, when given, selects the three-argument factory call; otherwise the two-argument
     * one is used.
     */
    private Label build() {
        if (font != null) {
            label = scene.widget.newLabel(text, size, font);
        }
        else {
            label = scene.widget.newLabel(text, size);
        }
        if (bound != null) {
            label.setBounds(bound.x, bound.y, bound.width, bound.height);
        }
        // Position goes after bounds and replaces only x and y: bounds(10, 20, 100, 30) then
        // position(50, 60) yields a 100x30 label at (50, 60).
        if (pos != null) {
            label.setPosition(pos.x, pos.y);
        }
        if (color != null) {
            label.setColor(color);
        }
        if (alignment != -1) {
            label.setAlignment(alignment);
        }
        if (parentGroup != null) {
            parentGroup.addActor(label);
        }
        else if (parentScene != null) {
            parentScene.addActor(label);
        }
        // With touch disabled, hits skip the label and reach actors behind it.
        label.setTouchable(Touchable.disabled);
        return label;
    }
}
