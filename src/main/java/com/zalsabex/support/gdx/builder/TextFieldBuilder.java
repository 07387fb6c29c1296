/*
 * Assembles a scene2d TextField: with() creates a fresh style that the texture, font and color
 * setters fill in, and build() makes a centered field with the stored text, bounds, name and
 * length limit and attaches it. listener() builds and then sets a text-field listener, so it
 * stands in for build() as the last call. Calling with() again discards earlier style settings.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxScene;

public class TextFieldBuilder {
    GdxScene parentScene;
    Group parentGroup;
    
    GdxScene scene;
    String text = "";
    String name = "unknown";
    /**
     * 0 is passed straight to setMaxLength, which in scene2d means no length limit.
     */
    int maxLen = 0;
    Rectangle bound;
    TextField textField;
    TextField.TextFieldStyle style;
    
    public TextFieldBuilder(){}
    
    public TextFieldBuilder with(GdxScene sc) {
        this.scene = sc;
        this.style = new TextField.TextFieldStyle();
        return this;
    }
    
    public TextFieldBuilder into(GdxScene sc) {
        this.parentScene = sc;
        return this;
    }
    
    public TextFieldBuilder into(Group group) {
        this.parentGroup = group;
        return this;
    }
    
    public TextFieldBuilder textFieldName(String name) {
        this.name = name;
        return this;
    }
    
    public TextFieldBuilder bounds(float x, float y, float w, float h) {
        this.bound = new Rectangle(x,y,w,h);
        return this;
    }
    
    /**
     * Needs with() first, since style is created there; the same holds for every style setter
     * below.
     */
    public TextFieldBuilder background(TextureRegion texture) {
        style.background = new TextureRegionDrawable(texture);
        return this;
    }
    
    public TextFieldBuilder selection(TextureRegion texture) {
        style.selection = new TextureRegionDrawable(texture);
        return this;
    }
    
    public TextFieldBuilder cursor(TextureRegion texture) {
        style.cursor = new TextureRegionDrawable(texture);
        ((TextureRegionDrawable)style.cursor).getRegion().setRegionWidth(1);
        return this;
    }
    
    public TextFieldBuilder font(BitmapFont font) {
        style.font = font;
        return this;
    }
    
    public TextFieldBuilder fontColor(Color fontColor) {
        style.fontColor = fontColor;
        return this;
    }
    
    public TextFieldBuilder text(String text) {
        this.text = text;
        return this;
    }
    
    public TextFieldBuilder maxLength(int len) {
        this.maxLen = len;
        return this;
    }
    
    /**
     * bounds() and one of the into() calls must come first: bound is read with no null check, and
     * without a parent group the scene is used directly.
     */
    public TextField build() {
        textField = new TextField(text, style);
        // Text is always centered; no setter changes this alignment.
        textField.setAlignment(Align.center);
        textField.setBounds(bound.x, bound.y, bound.width, bound.height);
        textField.setName(name);
        textField.setMaxLength(maxLen);
        if (parentGroup != null) {
            parentGroup.addActor(textField);
        }
        else {
            parentScene.addActor(textField);
        }
        return textField;
    }
    
    /**
     * Builds a new field on each call, so calling build() before it would make a second field.
     */
    public TextField listener(TextField.TextFieldListener listener) {
        build();
        textField.setTextFieldListener(listener);
        return textField;
    }
}
