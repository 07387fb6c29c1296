/*
 * Plays the regions of a texture atlas as a timed frame animation on a scene2d actor. act advances
 * stateTime only while the state is ANIMATING. draw turns that time into a key frame and paints it
 * with the actor's transform and tint; once the animation is finished it stops, hides and notifies
 * the listener with the actor id. The public methods move between the three states and set
 * visibility, and Builder creates an animator and attaches it to a scene or group.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalsabex.support.gdx.base.GdxScene;

public class Animator extends Actor {
	
	public interface AnimatorCallback {
		public void onAnimationFinish(int id);
	}
	
	private enum AnimationState {
		ANIMATING,
		PAUSED,
		STOPPED
	}
	
	private Animation animation;
	private float frameTime;
	private TextureRegion current_region;
	private float stateTime = 0;
	private TextureAtlas animAtlas;
	private AnimatorCallback listener;
	private int actorId;
	
	private AnimationState animState;
	
	public Animator(TextureAtlas atlas, float animSec) {
		animAtlas = atlas;
		// Spreads the total time over all regions, so 1.2 seconds and 12 regions give 0.1 seconds
		// a frame. An empty atlas divides by 1 instead of 0.
		frameTime = animSec / (animAtlas.getRegions().size > 0 ? animAtlas.getRegions().size:1);
		animation = new Animation(frameTime, animAtlas.getRegions());
		animState = AnimationState.STOPPED;
		current_region = (TextureRegion) animation.getKeyFrame(stateTime);
		actorId = -1;
		this.setVisible(false);
	}
	
	/**
	 * frameCount sets only the frame time, and the animation still holds every atlas region. With
	 * 1 second, frameCount 10 and 20 regions, each frame lasts 0.1 seconds and a run takes 2
	 * seconds.
	 */
	public Animator(TextureAtlas atlas, float animSec, int frameCount) {
		animAtlas = atlas;
		frameTime = animSec / frameCount;
		animation = new Animation(frameTime, animAtlas.getRegions());
		animState = AnimationState.STOPPED;
		current_region = (TextureRegion) animation.getKeyFrame(stateTime);
		actorId = -1;
		this.setVisible(false);
	}
	
	public void setActorId(int id) {
		actorId = id;
	}
	
	public void setAnimatorListener(AnimatorCallback listener) {
		this.listener = listener;
	}
	
	public AnimationState getAnimState() {
		return animState;
	}
	
	public void show() {
		animState = AnimationState.PAUSED;
		setVisible(true);
	}
	
	/**
	 * hide also moves a STOPPED animator to PAUSED, so a later resume plays it again from the
	 * current stateTime.
	 */
	public void hide() {
		animState = AnimationState.PAUSED;
		setVisible(false);
	}
	
	public void start() {
		stateTime = 0;
		animState = AnimationState.ANIMATING;
		setVisible(true);
	}
	
	/**
	 * current_region is left as it was, so a later show draws that frame rather than the first
	 * one.
	 */
	public void stop() {
		stateTime = 0;
		animState = AnimationState.STOPPED;
		setVisible(false);
	}
	
	public void pause() {
		if (animState == AnimationState.ANIMATING)
			animState = AnimationState.PAUSED;
	}
	
	public void resume() {
		if (animState == AnimationState.PAUSED) {
			animState = AnimationState.ANIMATING;
			setVisible(true);
		}
	}
	
	public void pauseInvisible() {
		if (animState == AnimationState.ANIMATING) {
			animState = AnimationState.PAUSED;
			setVisible(false);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Paused and stopped animators keep drawing the last region picked here.
		if (animState == AnimationState.ANIMATING)
			current_region = (TextureRegion) animation.getKeyFrame(stateTime);
		
		batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
		batch.draw(current_region, 
				getX(), getY(), 
				getOriginX(), getOriginY(), 
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(), 
				getRotation());
		
		// Only a running animation finishes, so the listener fires once per run and show() after a
		// finished run keeps the last frame up. It receives -1 if no id was set.
		if (animation.isAnimationFinished(stateTime) && animState == AnimationState.ANIMATING) {
			// the last frame is drawn once more before the animator goes into the STOPPED state
			animState = AnimationState.STOPPED;
			setVisible(false);
			if (listener != null)
				listener.onAnimationFinish(actorId);
		}
		
	}
	
	@Override
	public void act(float delta) {
		// stateTime is the only clock for frames, so pausing stops the frame count while actions
		// run by super.act keep going.
		super.act(delta);
		if (animState == AnimationState.ANIMATING)
			stateTime += delta;
	}
	
	/**
	 * Fields default to zero, and build always sets the id, so an animator from this builder
	 * reports 0 to the listener, not -1, unless animatorId was called. A scene takes precedence
	 * over a group, and with neither set the animator is left unattached.
	 */
	public static final class Builder {
		GdxScene parentScene;
		Group parentGroup;
		TextureAtlas atlas;
		int actorId;
		Animator ui;
		float x,y,w,h,sec;
		public Builder into(GdxScene scene) { this.parentScene = scene; return this;}
		public Builder into(Group group) { this.parentGroup = group; return this; }
		public Builder animatorId(int id) { this.actorId = id;return this; }
		public Builder bounds(float x, float y, float w, float h) { this.x = x; this.y = y; this.w = w; this.h = h; return this;}
		public Builder atlas(TextureAtlas atlas) { this.atlas = atlas; return this; }
		public Builder time(float sec) { this.sec = sec; return this; }
		
		public Animator build() {
			ui = new Animator(atlas, sec);
			ui.setBounds(x, y, w, h);
			ui.setActorId(actorId);
			if (parentScene != null)
				parentScene.addActor(ui);
			else if (parentGroup != null)
				parentGroup.addActor(ui);
			return ui;
		}		
		
	}

}
