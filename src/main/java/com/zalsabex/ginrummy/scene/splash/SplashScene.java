/*
 * Shows a logo and a progress bar while requesting the game's assets, then fades out and switches
 * to HomeScene. create builds the widgets and requests every file; render then polls
 * asset.manager.update() once per frame, mirroring getProgress() on the bar until loading reports
 * completion. On completion the logo animation runs, and its final step changes the scene. The
 * logo texture is created directly rather than through the asset manager, so dispose releases it
 * itself.
 */
package com.zalsabex.ginrummy.scene.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.base.GdxGame;

public class SplashScene extends BaseScene {

    /**
     * True from the end of create until the asset manager first reports completion; render uses it
     * to stop polling.
     */
    boolean isAssetLoading;
    Image logoImage;
    Texture logoTexture;

    ProgressBar progressBar;
    Group progressContainer;

    public SplashScene(BaseGame game) {
        super(game);
    }

    @Override
    public void create() {
        super.create();

        // asset.skin is read before loadAssets requests anything, so the skin must already be
        // available when create runs.
        setBackgroundImage(new TextureRegion(asset.skin.getRegion("white")));

        logoTexture = new Texture("image/sng_logo.png");
        logoImage = new Image(logoTexture);
        // Centres a 160 by 80 logo; on an 800-wide world its x is 400 - 80 = 320.
        logoImage.setBounds(
                getViewport().getWorldWidth() / 2 - 80,
                getViewport().getWorldHeight() / 2 - 40,
                160,
                80
        );
        addActor(logoImage);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = asset.skin.getDrawable("slider_gray_4");
        progressBarStyle.knobBefore = asset.skin.getDrawable("slider_gold_4");
        // A 0 to 100 range matches the loading fraction multiplied by 100 in render.
        progressBar = new ProgressBar(0f, 100f, 1, false, progressBarStyle);
        progressBar.setBounds(logoImage.getX() + 12, 20, 140, 4);
        progressBar.setValue(0);
        // Value changes animate over one second instead of jumping.
        progressBar.setAnimateDuration(1f);
        addActor(progressBar);

        //Assets loading
        loadAssets();
        // Set after every file is requested, so the first render already polls the full queue.
        isAssetLoading = true;
    }

    private void animateLogoAndChangeScene() {
        logoImage.setOrigin(Align.center);
        // Waits 0.9 seconds, fades over 0.5 seconds, then replaces this scene, about 1.4 seconds
        // after loading ends.
        logoImage.addAction(Actions.sequence(
                Actions.delay(0.9f),
                Actions.fadeOut(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        getGame().goScene(new HomeScene(getGame(), "splash"), GdxGame.TRANSITION_FADE_INOUT);
                    }
                })
        ));
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // The && short-circuits, so once the flag is false update() is no longer called and this
        // block runs only once.
        if (isAssetLoading && asset.manager.update()) {
            isAssetLoading = false;
            // Writes the final progress before the animation starts.
            progressBar.setValue(asset.manager.getProgress() * 100);
            Gdx.app.debug("Assets", "loaded");

            animateLogoAndChangeScene();
        }

        if (isAssetLoading) {
            progressBar.setValue(asset.manager.getProgress() * 100);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Released here because it was created with new Texture rather than through the asset
        // manager.
        logoTexture.dispose();
    }

    /**
     * These calls only request files; render completes them by polling asset.manager.update(), so
     * nothing requested here is usable before that reports completion.
     */
    private void loadAssets() {
        //loadAtlas
        asset.loadAtlas("atlas/widgets.atlas");
        asset.loadAtlas("atlas/common.atlas");
        asset.loadAtlas("atlas/home.atlas");
        asset.loadAtlas("atlas/cards.atlas");
        asset.loadAtlas("atlas/seat_timer.atlas");
        asset.loadAtlas("atlas/table.atlas");
        asset.loadAtlas("atlas/levels.atlas");

        asset.loadAtlas("atlas/store.atlas");

        asset.loadAtlas("atlas/avatars_bot_female.atlas");
        asset.loadAtlas("atlas/avatars_bot_male.atlas");
        asset.loadAtlas("atlas/avatars_user.atlas");

        //loadTexture
        asset.loadTexture("sng_logo.png");
        asset.loadTexture("submenu_bg.png");
        asset.loadTexture("popup_bg.png");
        asset.loadTexture("popup_black_bg.png");
        asset.loadTexture("construction.png");
        asset.loadTexture("bonus_bg.png");
        asset.loadTexture("bonus_blue.png");
        asset.loadTexture("game_title.png");
        asset.loadTexture("scroll_shadow_left.png");

        //popup_seat_dialog
        asset.loadTexture("seat_dialog.png");

        //popup_round_result
        asset.loadTexture("score_title.png");
        asset.loadTexture("score_row.png");

        //popup_end_game
        asset.loadTexture("end_bg.png");
        asset.loadTexture("end_center.png");
        asset.loadTexture("end_winner.png");
        asset.loadTexture("end_top.png");
        asset.loadTexture("x2.png");

        //game_btn
        asset.loadTexture("ok_btn.png");
        asset.loadTexture("skip_btn.png");
        asset.loadTexture("table_btn.png");
        asset.loadTexture("play_btn.png");
        asset.loadTexture("sort_rep.png");
        asset.loadTexture("sort_seq.png");
        asset.loadTexture("bet_info.png");
        asset.loadTexture("table_back_btn.png");

        //help_page
        for (int i = 1; i <= 8; i++) {
            asset.loadTexture("help/help_page_" + i + ".png");
        }

        //popup_review_app
        asset.loadTexture("review_stars.png");

        asset.loadTexture("gin_online_1.png");
        asset.loadTexture("gin_online_2.png");

        asset.loadTexture("gin_promo_bg.jpg");
        asset.loadTexture("gin_promo_btn.png");
        asset.loadTexture("lucky_deck_btn.png");
        asset.loadTexture("lucky_deck_play.png");
        asset.loadTexture("gin_online_btn.png");
        asset.loadTexture("instagram_btn.png");
        asset.loadTexture("lucky_deck_icon.png");
        asset.loadTexture("save_icon.png");
        asset.loadTexture("save_icon2.png");
        asset.loadTexture("signout_icon.png");

        asset.loadSound("click.mp3");
        asset.loadSound("bonus.mp3");
        asset.loadSound("button.mp3");

        asset.loadSound("gold.mp3");
        asset.loadSound("golds.mp3");
        asset.loadSound("notification.mp3");
        asset.loadSound("gift_accept.mp3");

        asset.loadSound("applause.mp3");
        asset.loadSound("finish_game.mp3");
        asset.loadSound("tiles_finish.mp3");

        asset.loadSound("card_draw_0.mp3");
        asset.loadSound("card_move_0.mp3");
        asset.loadSound("card_move_1.mp3");
        asset.loadSound("card_move_2.mp3");

        asset.loadSound("card_draw_bot_0.mp3");
        asset.loadSound("card_move_bot_0.mp3");

        //loadFont
        asset.loadDefaultFont("Roboto-Medium.ttf");
        asset.loadFont("adam_gorry_lights.otf");

        //loadBundle
        asset.loadBundle("strings");
    }
}
