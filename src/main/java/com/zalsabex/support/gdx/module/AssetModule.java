/*
 * Queues and fetches game assets through one libGDX AssetManager, keyed by paths built from fixed
 * folder prefixes, and builds a default skin of solid-colour textures in code. Each load method
 * only queues an asset. The matching get method rebuilds the same path and returns the asset once
 * the manager has finished loading it, so a name must be passed the same way to both. Font
 * generation reads its pixel size from the DisplayModule, and the size helpers scale fonts by that
 * module's fontScaleSize. The constructor builds the manager and the skin at once, and dispose
 * releases both.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.support.gdx.util.Colors;

/** Asset Module
 *
 * Loads and provides images, sounds, fonts, bundles and the default UI skin through a single Asset Manager.
 *
 */
public class AssetModule {

    // Asset Manager
    public AssetManager manager;
    /**
     * Folder prefix for atlases, textures and particles; the load and get methods both prepend it,
     * so changing it moves all three lookups together.
     */
    String imagePath;
    /**
     * One shared parameter object, reused for every loadTexture call, so each queued texture gets
     * the same linear filtering.
     */
    TextureLoader.TextureParameter textureParameter;

    /**
     * Source of the font pixel size and the scale factor; its fields are read each time a font is
     * queued or a size is applied.
     */
    DisplayModule displayModule;
    /**
     * Name under the font folder used by the no-name getFont and getFontWithSize; it stays null
     * until loadDefaultFont runs.
     */
    public String defaultFont;

    // Default UI Skin
    public Skin skin;

    /**
     * Builds the manager, loaders and skin immediately, so a graphics context must already exist,
     * because initDefaultSkin creates textures.
     */
    public AssetModule(DisplayModule displayModule) {
        this.displayModule = displayModule;
        init();
    }

    private void init() {
        manager = new AssetManager();
        imagePath = "image/";
        textureParameter = new TextureLoader.TextureParameter();
        // Linear min and mag filtering smooths textures drawn at a scale, instead of nearest-pixel
        // sampling.
        textureParameter.minFilter = Texture.TextureFilter.Linear;
        textureParameter.magFilter = Texture.TextureFilter.Linear;

        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // The FreeType font loader asks the manager for a FreeTypeFontGenerator asset first, so
        // the generator loader must be registered as well.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Loaders are chosen by suffix: only BitmapFont paths ending in .ttf or .otf are generated
        // by FreeType, and other BitmapFont paths still use the manager's default loader.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        manager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));

        initDefaultSkin();
        Gdx.app.debug("Assets", "initialized");
    }

    /**
     * Builds a fresh parameter for each font, so every queued font gets its own object; the size
     * comes from DisplayModule.fontParameterSize, for example 50 pixels at density 2.
     */
    private FreeTypeFontGenerator.FreeTypeFontParameter generateFontParameter() {
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameter.size = displayModule.fontParameterSize;
        fontParameter.minFilter = Texture.TextureFilter.Linear;
        fontParameter.magFilter = Texture.TextureFilter.Linear;
        // Appends the listed accented letters to the default character set so glyphs are generated
        // for them; characters outside the set are not in the font.
        fontParameter.characters = fontParameter.characters + "çğıöşüÇĞİÖŞÜ";
        return fontParameter;
    }

    /**
     * Queues only: nothing can be fetched until the manager's update or finishLoading has
     * completed, and getBundle then uses the same i18n/ path.
     */
    public void loadBundle(String bundleName) {
        manager.load("i18n/" + bundleName, I18NBundle.class);
    }

    public void loadAtlas(String atlasName) {
        manager.load(imagePath + atlasName, TextureAtlas.class);
    }

    public void loadTexture(String textureName) {
        manager.load(imagePath + textureName, Texture.class, textureParameter);
    }

    public void loadParticle(String particleName) {
        ParticleEffectLoader.ParticleEffectParameter particleEffectParameter = new ParticleEffectLoader.ParticleEffectParameter();
        // The effect file's image references are resolved inside the particle subfolder of
        // imagePath, the same folder the effect itself is loaded from.
        particleEffectParameter.imagesDir = Gdx.files.internal(imagePath + "particle/");
        manager.load(imagePath + "particle/" + particleName, ParticleEffect.class, particleEffectParameter);
    }

    public void loadSound(String soundName) {
        manager.load("sound/" + soundName, Sound.class);
    }

    public void loadMusic(String musicName) {
        manager.load("sound/" + musicName, Music.class);
    }

    public void loadFont(String fontName) {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontLoaderParameter = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        // fontFileName is the source file the generator reads, while the load path is the manager
        // key; both use font/, so getFont finds the asset under the same name.
        fontLoaderParameter.fontFileName = "font/" + fontName;
        fontLoaderParameter.fontParameters = generateFontParameter();
        manager.load("font/" + fontName, BitmapFont.class, fontLoaderParameter);
    }

    /**
     * Records the name before queueing so the no-argument getters can find it later; calling this
     * again replaces the default but leaves earlier fonts loaded.
     */
    public void loadDefaultFont(String fontName) {
        defaultFont = fontName;
        loadFont(defaultFont);
    }

    /**
     * Uses the name as the full path with no folder prefix; without a .ttf or .otf suffix, the
     * manager's default BitmapFont loader handles it.
     */
    public void loadBitmapFont(String fontName) {
        manager.load(fontName, BitmapFont.class);
    }

    /**
     * Each getter rebuilds the path its load method used, and AssetManager throws if that asset
     * has not finished loading.
     */
    public I18NBundle getBundle(String bundleName) {
        return manager.get("i18n/" + bundleName, I18NBundle.class);
    }

    public TextureAtlas getAtlas(String atlasName) {
        return manager.get(imagePath + atlasName, TextureAtlas.class);
    }

    public Texture getTexture(String textureName) {
        return manager.get(imagePath + textureName, Texture.class);
    }

    public ParticleEffect getParticle(String particleName) {
        return manager.get(imagePath + "particle/" + particleName, ParticleEffect.class);
    }

    public Sound getSound(String soundName) {
        return manager.get("sound/" + soundName, Sound.class);
    }

    public Music getMusic(String musicName) {
        return manager.get("sound/" + musicName, Music.class);
    }

    public BitmapFont getFont(String fontName) {
        BitmapFont font = manager.get("font/" + fontName, BitmapFont.class);
        font.setUseIntegerPositions(false); // do not round positions to integer values, for smooth font movement.
        return font;
    }

    public BitmapFont getFont() {
        return getFont(defaultFont);
    }

    /**
     * The scale is set on the manager's cached font, not on a copy, so it stays for later getFont
     * calls with that name. With fontParameterSize 50, fontScaleSize is 0.02, and size 30 gives
     * scale 0.6, which is size/fontParameterSize.
     */
    public BitmapFont getFontWithSize(int size) {
        BitmapFont    bitmapFont = getFont(defaultFont);
        bitmapFont.setUseIntegerPositions(false);
        bitmapFont.getData().setScale(size * this.displayModule.fontScaleSize);
        return bitmapFont;
    }

    /**
     * Same as the default-font variant but for a named font under font/; here too the scale stays
     * on that cached font.
     */
    public BitmapFont getFontWithSize(int size, String fontName) {
        BitmapFont    bitmapFont = getFont(fontName);
        bitmapFont.setUseIntegerPositions(false);
        bitmapFont.getData().setScale(size * this.displayModule.fontScaleSize);
        return bitmapFont;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The skin goes first because its dispose frees the code-built textures and pixmap copies;
     * setting each field to null makes a second call skip both.
     */
    public void dispose() {
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
        Gdx.app.debug("Assets", "disposed");
    }

    /**
     * Builds solid-colour textures in code. The pixmap is refilled between textures. A managed
     * texture uploads its pixmap again when the graphics context is lost, so each one gets its
     * own copy of the fill; the others upload once, and a later fill does not change them.
     */
    public void initDefaultSkin() {
        // A new Skin each call; the 4x2 pixmap below backs the four slider textures and the 4x4
        // pixmap backs the rest.
        skin = new Skin();
        Pixmap pixmap2;
        PixmapTextureData data2;

        // Tries formats from richest to leanest and moves to the next when IllegalStateException
        // is thrown; an exception in the RGB565 step is not caught and leaves the method.
        try {
            pixmap2 = new Pixmap(4, 2, Pixmap.Format.RGBA8888);
            data2 = new PixmapTextureData(pixmap2, Pixmap.Format.RGBA8888, false, false, true);
        } catch (IllegalStateException ex) {
            try {
                pixmap2 = new Pixmap(4, 2, Pixmap.Format.RGBA4444);
                data2 = new PixmapTextureData(pixmap2, Pixmap.Format.RGBA4444, false, false, true);
            } catch (IllegalStateException ex2) {
                try {
                    pixmap2 = new Pixmap(4, 2, Pixmap.Format.RGB888);
                    data2 = new PixmapTextureData(pixmap2, Pixmap.Format.RGB888, false, false, true);
                } catch (IllegalStateException ex3) {
                    pixmap2 = new Pixmap(4, 2, Pixmap.Format.RGB565);
                    data2 = new PixmapTextureData(pixmap2, Pixmap.Format.RGB565, false, false, true);
                }
            }
        }
        // Each colour fills the whole pixmap before its copy is taken, so each set, fill and add
        // group must stay together and in this order.
        pixmap2.setColor(Color.GRAY);
        pixmap2.fill();
        addManagedTexture("slider_gray_4", pixmap2);
        pixmap2.setColor(Color.GREEN);
        pixmap2.fill();
        addManagedTexture("slider_green_4", pixmap2);
        pixmap2.setColor(Color.YELLOW);
        pixmap2.fill();
        addManagedTexture("slider_yellow_4", pixmap2);
        pixmap2.setColor(Color.GOLD);
        pixmap2.fill();
        addManagedTexture("slider_gold_4", pixmap2);


        Pixmap pixmap;
        PixmapTextureData data;

        try {
            pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
            data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA8888, false, false, true);
        } catch (IllegalStateException ex) {
            try {
                pixmap = new Pixmap(4, 4, Pixmap.Format.RGBA4444);
                data = new PixmapTextureData(pixmap, Pixmap.Format.RGBA4444, false, false, true);
            } catch (IllegalStateException ex2) {
                try {
                    pixmap = new Pixmap(4, 4, Pixmap.Format.RGB888);
                    data = new PixmapTextureData(pixmap, Pixmap.Format.RGB888, false, false, true);
                } catch (IllegalStateException ex3) {
                    pixmap = new Pixmap(4, 4, Pixmap.Format.RGB565);
                    data = new PixmapTextureData(pixmap, Pixmap.Format.RGB565, false, false, true);
                }
            }
        }
        // These colours come from Colors; with RGB888 or RGB565 the pixmap has no alpha channel,
        // so their transparency would not be kept.
        pixmap.setColor(Colors.COLOR_TRANSPARENT_DARK);
        pixmap.fill();
        addManagedTexture("transparent_dark", pixmap);
        pixmap.setColor(Colors.COLOR_TRANSPARENT_BLACK);
        pixmap.fill();
        addManagedTexture("transparent_black", pixmap);
        pixmap.setColor(Colors.COLOR_TRANSPARENT_LIGHT);
        pixmap.fill();
        addManagedTexture("transparent_light", pixmap);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        // A plain Texture from the pixmap, registered only as a Texture, so the skin has no Pixmap
        // entry named white, black or fire.
        skin.add("white", new Texture(pixmap));
        pixmap.setColor(Color.BLACK);
        pixmap.fill();
        skin.add("black", new Texture(pixmap));
        pixmap.setColor(Color.FIREBRICK);
        pixmap.fill();
        skin.add("fire", new Texture(pixmap));
        // Both source pixmaps are freed only after every texture is built; managed textures keep
        // their own copies, so freeing them here does not affect reloading.
        pixmap2.dispose();
        pixmap.dispose();
    }

    /**
     * Adds a managed texture of the pixmap's current pixels under name. Its copy of the pixels is
     * kept in the skin, which disposes it with the texture.
     */
    private void addManagedTexture(String name, Pixmap pixmap) {
        Pixmap copy = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
        // Without Blending.None, drawPixmap would blend the source over the copy's blank pixels
        // and change semi-transparent colours; None copies each pixel unchanged.
        copy.setBlending(Pixmap.Blending.None);
        copy.drawPixmap(pixmap, 0, 0);
        // Stored under the same name as the texture but as Pixmap.class, so lookups by type keep
        // the two apart, and skin.dispose frees the copy.
        skin.add(name, copy, Pixmap.class);
        // The managed flag makes the texture upload again from copy after a context loss, so copy
        // must live as long as the texture.
        skin.add(name, new Texture(new PixmapTextureData(copy, copy.getFormat(), false, false, true)));
    }

}
