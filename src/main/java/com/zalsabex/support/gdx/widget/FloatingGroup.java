package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.PanelCallback;

/**
 * A panel that slides between startPos (closed) and endPos (open). It stays hidden while closed.
 */
public class FloatingGroup extends GdxGroup {

	String panelId = "unknown";
	PanelCallback panelCallback;
	
	/**
	 * isOpened flips when an animation starts, not when it ends. isAnimating stays true until the
	 * matching callback runs.
	 */
	boolean isOpened, isAnimating;
	
	boolean isFadeActive = true;
	float animTime = 0.3f;
	Interpolation interpolation = Interpolation.linear;
	
	private final RunnableAction openCallback = new RunnableAction() {
		@Override
		public void run() {
			isAnimating = false;
			onOpenFinish();
			if (getPanelCallback() != null)
				getPanelCallback().onPanelOpened(getPanelId());
		}
	};
	
	private final RunnableAction closeCallback = new RunnableAction() {
		@Override
		public void run() {
			// Hidden once back at the start position, so a closed panel is not drawn.
			setVisible(false);
			isAnimating = false;
			onCloseFinish();
			if (getPanelCallback() != null)
				getPanelCallback().onPanelClosed(getPanelId());
		}
	};
	
	Vector2 startPos = new Vector2();
	Vector2 endPos = new Vector2();
	
	public FloatingGroup(GdxScene scene) {
		super(scene);
		setVisible(false);
	}
	
	public String getPanelId() {
		return panelId;
	}
	
	public void setPanelId(String panelId) {
		this.panelId = panelId;
	}

	public Vector2 getStartPos() {
		return startPos;
	}

	/**
	 * Moves the group immediately; setEndPosition() only stores the target.
	 */
	public void setStartPosition(float x, float y) {
		startPos = new Vector2(x, y);
		setPosition(x, y);
	}

	public Vector2 getEndPos() {
		return endPos;
	}

	public void setEndPosition(float x, float y) {
		endPos = new Vector2(x, y);
	}
	
	public PanelCallback getPanelCallback() {
		return panelCallback;
	}

	public void setPanelCallback(PanelCallback panelCallback) {
		this.panelCallback = panelCallback;
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void setIsOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}
	
	public boolean isFadeActive() {
		return isFadeActive;
	}

	public void setIsFadeActive(boolean isFadeActive) {
		this.isFadeActive = isFadeActive;
	}
	
	public void setAnimTime(float time) {
		animTime = time;
	}
	
	public void setInterpolation(Interpolation interpolation) {
		this.interpolation = interpolation;
	}

	/**
	 * Override this method to add a callback method while the floating group reach the 
	 * opening start position. This method called one times
	 */
	public void onOpenStart(){}
	
	/**
	 * Override this method to add a callback method while the floating group reach the 
	 * opening finish position. This method called one times
	 */
	public void onOpenFinish(){}
	
	/**
	 * Override this method to add a callback method while the floating group reach the 
	 * closing start position. This method called one times
	 */
	public void onCloseStart(){}
	
	/**
	 * Override this method to add a callback method while the floating group reach the 
	 * closing finish position. This method called one times
	 */
	public void onCloseFinish(){}
	
	/**
	 * Open the group with the given animation (go from start position to end position)
	 */
	public void open() {
		// fadeIn goes from the current alpha to 1. After a faded close, alpha is 0, so the next
		// open fades in.
		if (isFadeActive)
			addAction(
				Actions.sequence(
					Actions.parallel(
						Actions.moveTo(endPos.x, endPos.y, animTime, interpolation), 
						Actions.fadeIn(animTime)), 
					openCallback));
		else 
			addAction(
				Actions.sequence(
					Actions.moveTo(endPos.x, endPos.y, animTime, interpolation), 
					openCallback));
			
	}
	
	/**
	 * Close the group with the given animation (go from end position to start position)
	 */
	public void close() {
		// The run callback comes after both the move and the fade have finished.
		if (isFadeActive)
			addAction(
				Actions.sequence(
					Actions.parallel(
						Actions.moveTo(startPos.x, startPos.y, animTime, interpolation), 
						Actions.fadeOut(animTime)), 
					closeCallback));
		else
			addAction(
				Actions.sequence(
					Actions.moveTo(startPos.x, startPos.y, animTime, interpolation),
					closeCallback));
			
	}
	
	/**
	 * Swapping between open and close. 
	 */
	public void navigate() {
		// Ignores toggles until the current animation's callback clears isAnimating. Calling
		// open() or close() directly skips this guard and the flags.
		if (isAnimating) return;
		
		isAnimating = true;
		if (!isOpened) {
			isOpened = true;
			// Made visible before moving, so the slide-in can be seen.
			setVisible(true);
			onOpenStart();
			open();
		} else {
			isOpened = false;
			onCloseStart();
			close();
		}
	}
	
}
