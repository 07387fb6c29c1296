/*
 * Builds scene2d labels, image buttons and text buttons, each with a new style object, taking
 * fonts from AssetModule and the scale factor from DisplayModule. Text size is applied as a scale
 * on the widget's own label, fontSize times fontScaleSize, so the shared font itself is left
 * unscaled. Backgrounds come from atlas regions or from whole textures wrapped as regions; up
 * shows at rest and down while pressed.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class WidgetModule {

    AssetModule   assetModule;
    DisplayModule displayModule;

    public WidgetModule (AssetModule assetModule, DisplayModule displayModule) {
        this.assetModule   = assetModule;
        this.displayModule = displayModule;
    }

    /**
     * The font is fetched under font/, which fails unless it was loaded; getFont also turns off
     * integer positions on that shared font.
     */
    public Label newLabel(CharSequence text, int fontSize, String fontName) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = this.assetModule.getFont(fontName);
        Label label = new Label(text, style);
        // Example: fontSize 25 with fontScaleSize 0.02 gives scale 0.5, half the generated glyph
        // size.
        label.setFontScale(fontSize * this.displayModule.fontScaleSize);
        // With ellipsis on, text wider than the label's width is cut and ends in an ellipsis
        // instead of running past it.
        label.setEllipsis(true);
        return label;
    }

    /**
     * Uses the font as given, without the integer-position setting that the named variant applies.
     */
    public Label newLabel(CharSequence text, int fontSize, BitmapFont bitmapFont) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = bitmapFont;
        Label label = new Label(text, style);
        label.setFontScale(fontSize * this.displayModule.fontScaleSize);
        label.setEllipsis(true);
        return label;
    }

    /**
     * Uses the default font, so loadDefaultFont must have run and loading must have finished.
     */
    public Label newLabel(CharSequence text, int fontSize) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = this.assetModule.getFont();
        Label label = new Label(text, style);
        label.setFontScale(fontSize * this.displayModule.fontScaleSize);
        label.setEllipsis(true);
        return label;
    }

    public ImageButton newImageButton(TextureAtlas.AtlasRegion normalRegion, TextureAtlas.AtlasRegion pushedRegion) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up   = new TextureRegionDrawable(normalRegion);
        style.down = new TextureRegionDrawable(pushedRegion);
        return new ImageButton(style);
    }

    public ImageButton newImageButton(Texture normalTexture, Texture pushedTexture) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        // Each texture is wrapped in a region that covers the whole texture.
        style.up   = new TextureRegionDrawable(new TextureRegion(normalTexture));
        style.down = new TextureRegionDrawable(new TextureRegion(pushedTexture));
        return new ImageButton(style);
    }

    public TextButton newTextButton(String caption, int fontSize, BitmapFont font
            , TextureAtlas.AtlasRegion normalRegion, TextureAtlas.AtlasRegion pushedRegion) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(normalRegion);
        style.down = new TextureRegionDrawable(pushedRegion);
        style.font = font;
        TextButton textButton = new TextButton(caption, style);
        // The scale is set on the button's own label, so other widgets sharing this font keep
        // their size.
        textButton.getLabel().setFontScale(fontSize * this.displayModule.fontScaleSize);
        return textButton;
    }

    public TextButton newTextButton(String caption, int fontSize, BitmapFont font
            , Texture normalTexture, Texture pushedTexture) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new TextureRegionDrawable(new TextureRegion(normalTexture));
        style.down = new TextureRegionDrawable(new TextureRegion(pushedTexture));
        style.font = font;
        TextButton textButton = new TextButton(caption, style);
        textButton.getLabel().setFontScale(fontSize * this.displayModule.fontScaleSize);
        return textButton;
    }

    public TextButton newTextButton(String caption, int fontSize, Texture normalTexture, Texture pushedTexture) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up   = new TextureRegionDrawable(new TextureRegion(normalTexture));
        style.down = new TextureRegionDrawable(new TextureRegion(pushedTexture));
        // Takes the default font, with the same requirement as the default-font label.
        style.font = this.assetModule.getFont();
        TextButton textButton = new TextButton(caption, style);
        textButton.getLabel().setFontScale(fontSize * this.displayModule.fontScaleSize);
        return textButton;
    }
}
