/*
 * Provides the base scene that GdxGame drives through a fixed lifecycle. GdxGame calls create only
 * while isCreated is false, then resize and show. It calls render on each frame, pause and resume
 * with the app, and hide and dispose when switching away. Each scene owns one Stage built on the
 * shared viewport. Input goes to that stage only between show or resume and the next hide or
 * pause. The module and viewport references come from the game when the scene is constructed.
 */
package com.zalsabex.support.gdx.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;

public class GdxScene {

	/* Log tag */
	public final String TAG = getClass().getSimpleName();
	GdxGame _game;
	
	// Display Module이 관리된다.
	public DisplayModule display;
	// Asset Module 관리된다.
	public AssetModule asset;
	// Widget Module이 관리된다.
	public WidgetModule widget;
	
	// From game display model for all scenes
	public final float worldWidth;
	public final float worldHeight;
	public Viewport viewport;
	public final float aspectRatio;
	
	private boolean isCreated;
	private boolean isDestroyed;
	
	/* Scene ui stage */
	Stage stage;
	
	/* Scene's background image */
	Image backgroundImage;
	
	/**
	 * The world size and aspect ratio are copied from the game here, so the game's create must
	 * already have run.
	 */
	public GdxScene(GdxGame game) {
		_game = game;
		display = _game.display;
		asset = _game.asset;
		widget = _game.widget;
		viewport = display.viewport;
		worldWidth = viewport.getWorldWidth();
		worldHeight = viewport.getWorldHeight();
		aspectRatio = _game.aspectRatio;
	}
	
	/* 씬 생성 */
	public void create() {
		Gdx.app.debug("Scene", TAG + " create");
		/* 씬 스테이지 생성 */
		stage = new Stage(viewport);
		// BACK or ESCAPE calls backPress. The listener returns false, so the key is never reported
		// as handled.
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Keys.BACK || keycode == Keys.ESCAPE) backPress();	// 백 버튼 트리거
				return false;
			}
		});
		stage.getRoot().setTransform(false);
        // Input stays detached until show, so a freshly created scene, including one being
        // prepared for a transition, does not receive events.
        Gdx.input.setInputProcessor(null);
	}
	
	/* 씬 라이프 사이클, 시작 */
	public void show() {
		Gdx.app.debug("Scene", TAG + " show");
		Gdx.input.setInputProcessor(stage);
	}
	
	/* 씬 라이프 사이클, 렌더 */
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}
	
	/* 씬 라이프 사이클, pause */
	public void pause() {
		Gdx.app.debug("Scene", TAG + " pause");
		Gdx.input.setInputProcessor(null);
	}
	
	/* 씬 라이프 사이클, resume */
	public void resume() {
		Gdx.app.debug("Scene", TAG + " resume");
		Gdx.input.setInputProcessor(stage);
	}

	public void hide() {
		Gdx.app.debug("Scene", TAG + " hide");
		Gdx.input.setInputProcessor(null);
	}
	
	/**
	 * Empty hook for subclasses; GdxGame calls it after create and on every window resize.
	 */
	public void resize(int width, int height) {
	}
	
	/* 씬 라이프 사이클, 종료 */
	public void dispose() {
		Gdx.app.debug("Scene", TAG + " dispose");
		
		// The flag is set before the stage is released, and it stays true even if no stage was
		// created.
		isDestroyed = true;
		
		if (stage != null) {
			stage.dispose();
		}
		
		display = null;
		asset = null;
		widget = null;
	}
	
	public boolean isCreated() {
		return isCreated;
	}

	public boolean isDestroyed() {
		return isDestroyed;
	}

	public void setCreated(boolean created) {
		isCreated = created;
	}
	
	public void backPress() {		
	}
	
	/**
	 * Actors added before create are silently dropped, because the stage is still null.
	 */
	public void addActor(Actor actor) {
		if (stage != null) {
			stage.addActor(actor); 
		}
	}
	
	/** 씬 배경 이미지 설정 */
	public void setBackgroundImage(Texture bgImage) {
		backgroundImage = new Image(bgImage);
		// The image is 480 wide and 360 tall (480 × 0.75), centered vertically: with a world
		// height of 800, y = (800 − 360) / 2 = 220. The stage must already exist, so call this
		// after create.
		backgroundImage.setBounds(0, (viewport.getWorldHeight() - 480*0.75f)*0.5f, 480, 480*0.75f);
		backgroundImage.setScaling(Scaling.fill);
		stage.addActor(backgroundImage);
	}
	
	public void setBackgroundImage(TextureRegion bgRegion) {
		backgroundImage = new Image(bgRegion);
		backgroundImage.setBounds(0, (viewport.getWorldHeight() - 480*0.75f)*0.5f, 480, 480*0.75f);
		backgroundImage.setScaling(Scaling.fill);
		stage.addActor(backgroundImage);
	}
	
	public Image getBackgroundImage() {
		return backgroundImage;
	}
	
	public Stage getStage() {
		return stage;
	}
	
	public Viewport getViewport() {
		return viewport;
	}
}
