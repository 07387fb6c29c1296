package com.zalsabex.support.gdx.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;
import com.zalsabex.support.gdx.util.SpriteAccessor;

/**
 * Owns the modules and the current scene, and forwards lifecycle calls to that scene. It can also
 * swap scenes with a slide or fade animation captured into frame buffers.
 */
public class GdxGame implements ApplicationListener {

	public String TAG = this.getClass().getSimpleName();
	
	public static final int TRANSITION_SLIDE_TO_BOTTOM = 0x00;
	public static final int TRANSITION_SLIDE_TO_UP = 0x01;
	public static final int TRANSITION_FADE_INOUT = 0x02;
	
	// Display module
	public DisplayModule display;
	
	// Asset module
	public AssetModule asset;
	
	// Widget module
	public WidgetModule widget;
	
	// Default viewport - Commonly used by each stage
	public Viewport viewport;
	
	// AspectRatio = screenWidth / screenHeight
	public float aspectRatio;
	
	// Current game scene
	private GdxScene scene;
	private GdxScene nextScene;
	
	/** Following object is used in rendering time **/
	private TweenCallback tweenComplete;
	private boolean isSceneChanged;	// Transition in progress
	private boolean sceneChangeComplete;
	private TweenManager tweenManager;
	private SpriteBatch transitionBatch;
	// FrameBuffer과 Sprite가 이전과 새로운 씬의 Rendering Texture를 갖고 있다.
	private FrameBuffer currentBuffer;
	private Sprite currentSprite;
	private FrameBuffer nextBuffer;
	private Sprite nextSprite;
	/** Transition end **/
	
	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		Gdx.input.setCatchBackKey(true);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		// Order matters: asset needs display, and widget needs both. viewport must be set before
		// updateAspectRatio reads it.
		display = new DisplayModule();
		asset = new AssetModule(display);
		widget = new WidgetModule(asset, display);
		
		viewport = display.viewport;
		
		updateAspectRatio();
		
		// 초기 씬은 없다.
		scene = null;
	}

	@Override
	public void resize(int width, int height) {
		if (viewport != null) {
			// 현재의 viewport update를 호출하여 새로운 screen 사이즈를 반영한다.
			// center 파라미터가 true가 아니면 screen viewport의 중앙이 아니라 left, bootom 에서 시작한다.
			viewport.update(width, height, true);
		}
		
		// The aspect ratio is refreshed before the scene is told about the resize.
		updateAspectRatio();
		
		if (scene != null) {
			scene.resize(width, height);
		}
	}

	@Override
	public void render() {
		// 화면 지우기
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if (isSceneChanged) {
			renderTransition();
		} else {
			// The tween callback sets this during an earlier frame, and the switch happens here on
			// the next one. isHide is false because goScene already hid the old scene. create is
			// skipped because nextScene is already created.
			if (sceneChangeComplete) {
				sceneChangeComplete = false;
				disposeTransition();
				setScene(nextScene, false);
			}
			// 현재 씬에 대한 rendering 수행
			if (scene != null) {
				scene.render(Gdx.graphics.getDeltaTime());
			}
		}
	}

	// GdxGame의 pause, resume, dispose는 현재 씬으로 전달된다.
	@Override
	public void pause() {
		if (scene != null) {
			scene.pause();
		}
	}

	@Override
	public void resume() {
		if (scene != null) {
			scene.resume();
		}
	}

	// dispose에서 현재 씬과 트랜지션 자원이 정리됨
	@Override
	public void dispose() {
		if (scene != null) {
			scene.dispose();
		}
		// Transition buffers, the batch and the scene being switched to are released here too, in
		// case the game ends during a transition.
		if (nextScene != null) {
			nextScene.dispose();
		}
		disposeTransition();
		asset.dispose();
		
		display = null;
		asset = null;
		widget = null;
	}
	
	private void updateAspectRatio() {
		if (viewport != null) {
			aspectRatio = viewport.getScreenWidth() / (float) viewport.getScreenHeight();
		}
	}

	public void setTag(String tag)
	{
		TAG = tag;
	}
	
	public GdxScene getScene() {
		return scene;
	}

	private void setScene(GdxScene scene, boolean isHide) {
		if (this.scene != null) {
			// The outgoing scene is always disposed. Its stage and modules are gone afterwards, so
			// it cannot be shown again.
			if (isHide) {
				this.scene.hide();
			}

			// 현재 씬에 존재하는 Disposable Object들을 dispose 시킨다.
			this.scene.dispose();
			this.scene = null;
		}
		
		// 새로운 씬을 지정한다.
		this.scene = scene;
		if (this.scene != null) {
			// 씬 초기화가 되지 않았다면, 씬 초기화 이벤트(사용자 정의 이벤트)를 호출한다. 최초 한번만 수행된다.
			if (!this.scene.isCreated()) {
				this.scene.create();
				this.scene.setCreated(true);
			}
			
			this.scene.resize(viewport.getScreenWidth(), viewport.getScreenHeight());
			
			this.scene.show();
		}
		
		// Always cleared, so a finished transition cannot trigger a second switch.
		nextScene = null;
	}
	
	public void goScene(GdxScene scene) {
		setScene(scene, true);
	}
	
	// transition 설정
	public void goScene(GdxScene scene, int transitionType) {
		// A null target is ignored here. goScene(scene) instead disposes the current scene and
		// leaves none.
		if (scene == null) {
			return;
		}
		
		// With nothing on screen there is nothing to capture, so the switch is direct.
		if (this.scene == null) {
			setScene(scene, true);
			return;
		}
		// FrameBuffer를 생성해본다. IllegalStateException이 발생하면 FrameBuffer 객체가 생성될 수 없으므로
		// 트랜지션 없이 씬을 전환한다.
		// Color Buffer를 추가 하였다.
		FrameBuffer.FrameBufferBuilder frameBufferBuilder = new GLFrameBuffer.FrameBufferBuilder(viewport.getScreenWidth(), viewport.getScreenHeight());
		frameBufferBuilder.addBasicColorTextureAttachment(Pixmap.Format.RGB888);
		// The next-scene buffer doubles as a probe. If a frame buffer cannot be built, the scene
		// switches without a transition.
		try {
			nextBuffer = frameBufferBuilder.build();
		} catch (IllegalStateException e) {
			setScene(scene, true);
			return;
		}
		// 현재 씬에 대한 FrameBuffer를 생성
		frameBufferBuilder = new GLFrameBuffer.FrameBufferBuilder(viewport.getScreenWidth(), viewport.getScreenHeight());
		frameBufferBuilder.addBasicColorTextureAttachment(Pixmap.Format.RGB888);
		currentBuffer = frameBufferBuilder.build();
		
		// 트랜지션 준비 중에는 on-demand 렌더링 모드로 설정한다.
		Gdx.graphics.setContinuousRendering(false);

		// 현재 씬을 숨긴다.
		this.scene.hide();
		
		// 이후 씬을 생성
		// Next scene init
		nextScene = scene;
		nextScene.create();
		nextScene.setCreated(true);
		
		// Create sprite batch, 씬 트랜지션 작업을 위해 배치(draw call)를 생성한다. 투명도 등의 작업이 적용되기 위해서이다.
		transitionBatch = new SpriteBatch();
		// Create tween engine
		tweenManager = new TweenManager();
		// transition 작업 후 받을 수 있는 콜백(on completed)을 구현한다. 콜백을 받으면 화면 전환 작업(state transfer)을 전환한다.
		tweenComplete = new TweenCallback() {
			// 씬 체인지 작업 중지 후 콜백
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				isSceneChanged = false;
				sceneChangeComplete = true;
			}
		};
		
		// For SLIDE_TO_BOTTOM the next scene starts one screen height above and the current one
		// ends one height below. SLIDE_TO_UP mirrors this. A fade leaves both offsets at 0.
		int nextStartY = 0;
		int currentEndY = 0;
		if (transitionType == TRANSITION_SLIDE_TO_BOTTOM) {
			nextStartY = viewport.getScreenHeight();
			currentEndY = -viewport.getScreenHeight();
		} else if (transitionType == TRANSITION_SLIDE_TO_UP) {
			nextStartY = -viewport.getScreenHeight();
			currentEndY = viewport.getScreenHeight();
		}
		
		// Capture next scene
		nextBuffer.begin();
		nextScene.render(Gdx.graphics.getDeltaTime());
		nextBuffer.end();
		nextSprite = new Sprite(nextBuffer.getColorBufferTexture());
		nextSprite.setPosition(0, nextStartY);
		// Frame buffer textures are stored bottom-up, so both sprites are flipped vertically.
		nextSprite.flip(false, true);
		// Capture current scene
		currentBuffer.begin();
		this.scene.render(Gdx.graphics.getDeltaTime());
		currentBuffer.end();
		currentSprite = new Sprite(currentBuffer.getColorBufferTexture());
		currentSprite.setPosition(0, 0);
		currentSprite.flip(false, true);
		
		// Register accessor to sprite
		if (Tween.getRegisteredAccessor(Sprite.class) == null) {
			Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		}
		
		// 씬 트랜지션 효과 결정 (1: 위치, 5: 투명도 tween 타입)
		if (transitionType == TRANSITION_SLIDE_TO_UP || transitionType == TRANSITION_SLIDE_TO_BOTTOM) {
			// Both sprites move together for 0.6 s. The callback fires once the whole timeline
			// completes.
			Timeline.createSequence().beginParallel()
				.push(Tween.to(currentSprite, SpriteAccessor.POSITION_XY, 0.6f).target(0, currentEndY).ease(Quart.INOUT))
				.push(Tween.to(nextSprite, SpriteAccessor.POSITION_XY, 0.6f).target(0, 0).ease(Quart.INOUT))
				.end().setCallback(tweenComplete)
				.setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
		} else {
			// 그 외의 타입은 fade in/out 으로 처리한다.
			nextSprite.setAlpha(0.0f);
			// The current image fades out over 0.5 s, then the next one fades in over 0.5 s, 1 s
			// in total.
			Timeline.createSequence().beginSequence()
					.push(Tween.to(currentSprite, SpriteAccessor.ALPHA, 0.5f).target(0.0f, 0))
					.push(Tween.to(nextSprite, SpriteAccessor.ALPHA, 0.5f).target(1.0f, 1))
					.end().setCallback(tweenComplete)
					.setCallbackTriggers(TweenCallback.COMPLETE).start(tweenManager);
		}
		
		// Set last, so render only enters renderTransition once the sprites and timeline exist.
		isSceneChanged = true;
		
		Gdx.graphics.setContinuousRendering(true);
	}

	private void renderTransition() {
		// Advancing the tweens may fire the completion callback. The flags it sets take effect on
		// the next frame.
		tweenManager.update(Gdx.graphics.getDeltaTime());

		transitionBatch.begin();
		currentSprite.draw(transitionBatch);
		// The next sprite is drawn after the current one so it sits on top.
		nextSprite.draw(transitionBatch);
		transitionBatch.end();
	}
	
	private void disposeTransition() {
		if (nextBuffer != null) {
			nextBuffer.dispose();
			nextBuffer = null;
		}
		
		if (currentBuffer != null) {
			currentBuffer.dispose();
			currentBuffer = null;
		}
		
		if (nextSprite != null) {
			nextSprite.getTexture().dispose();
			nextSprite = null;
		}
		
		if (currentSprite != null) {
			currentSprite.getTexture().dispose();
			currentSprite = null;
		}
		
		if (transitionBatch != null) {
			transitionBatch.dispose();
			transitionBatch = null;
		}
		
		if (tweenManager != null) {
			// The tween manager is kept and only emptied.
			tweenManager.killAll();
		}
	}
	
}
