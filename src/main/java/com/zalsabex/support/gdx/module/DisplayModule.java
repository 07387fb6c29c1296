/*
 * Sets up a camera and a bounded viewport. From the screen density and diagonal size it then picks
 * an asset density label, a font generation size in pixels, and the reciprocal of that size as a
 * scale factor. The constructor runs these steps in order, because the scale depends on the font
 * size.
 */
package com.zalsabex.support.gdx.module;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Display Module
 *
 * Sets up the camera and viewport and derives asset density and font sizes from the screen.
 *
 */
public class DisplayModule {

    public String assetDPI;
    public int fontParameterSize;
    public float fontScaleSize;
    public OrthographicCamera camera;
    public Viewport           viewport;

    public static final int MAX_WIDTH  = 480;
    public static final int MIN_WIDTH  = 480;
    public static final int MAX_HEIGHT = 360;
    public static final int MIN_HEIGHT = 233;

    public DisplayModule() {
        this.camera = new OrthographicCamera();
        // The world is 480 units wide, and between 233 and 360 tall depending on the aspect ratio.
        this.viewport = new ExtendViewport(MIN_WIDTH, MIN_HEIGHT, MAX_WIDTH, MAX_HEIGHT, camera);
        // Passing true centres the camera on the world.
        this.viewport.apply(true);
        initialize();
    }

    private void initialize() {
        initAssetDPI();
        initFontParameterSize();
        initFontScaleSize();
    }

    private void initAssetDPI() {
        // Densities up to 2 give xhdpi and higher ones give xxhdpi; without a graphics backend,
        // xhdpi is used.
        if (Gdx.graphics == null) { assetDPI = "xhdpi"; return; }
        float density = Gdx.graphics.getDensity();
        if (density <= 1) assetDPI = "xhdpi";
        else if (density <= 2) assetDPI = "xhdpi";
        else assetDPI = "xxhdpi";
    }

    private void initFontParameterSize() {
        if (Gdx.graphics == null) { fontParameterSize = 50; return; }
        float density = Gdx.graphics.getDensity();
        double inch = calculateScreenInch();
        // Example: density 1 on a 10-inch screen gives 25, and density 2.5 gives 80.
        if      (density <= 1 && inch >= 7) fontParameterSize = 25;
        else if (density <= 1  ) fontParameterSize = 16;
        else if (density <= 1.5) fontParameterSize = 25;
        else if (density <= 2  ) fontParameterSize = 50;
        else if (density <= 3  ) fontParameterSize = 80;
        else                     fontParameterSize = 100;
        Gdx.app.debug("Display", "fontSize:" + fontParameterSize);
    }

    private void initFontScaleSize() {
        // Example: fontParameterSize 50 gives 0.02, so a requested size of 50 draws at scale 1.
        fontScaleSize = 1f / fontParameterSize;
    }

    // calculate inch using pythagorean theorem
    private double calculateScreenInch() {
        // Pixels divided by pixels per inch gives inches per side; 1080x1920 at 400 ppi gives 2.7
        // and 4.8, a diagonal of about 5.5.
        float x = Gdx.graphics.getWidth()  / Gdx.graphics.getPpiX();
        float y = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
        return Math.sqrt(x * x + y * y);
    }
}
