/*
 * Builds a scene2d actor group that takes its display, asset and widget modules and world
 * dimensions from the scene it is built for. World size and aspect ratio are read once, in the
 * constructor, and later viewport changes do not reach them. Dispose detaches the group from its
 * parent and empties it.
 */
package com.zalsabex.support.gdx.base;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;

/**
 * 액터 그룹 객체
 */
public class GdxGroup extends Group implements Disposable {

	public String TAG = this.getClass().getSimpleName();
	
	public DisplayModule display;
	public AssetModule asset;
	public WidgetModule widget;
	public Viewport viewport;
	public final float worldWidth;
	public final float worldHeight;
	public final float aspectRatio;
	
	public GdxGroup(GdxScene scene) {
		display = scene.display;
		asset = scene.asset;
		widget = scene.widget;
		viewport = display.viewport;
		worldWidth = viewport.getWorldWidth();
		worldHeight = viewport.getWorldHeight();
		aspectRatio = scene.aspectRatio;
        // With transform off, children are drawn offset by the group's position, but the group's
        // rotation and scale are not applied.
        setTransform(false);
	}
	
	/**
	 * Only the alpha changes; the current red, green and blue are kept.
	 */
	public void setAlpha(float alpha) {
		setColor(getColor().r, getColor().g, getColor().b, alpha);
	}
	
	@Override
	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}
	
	@Override
	public void dispose() {
		// The group is removed from its parent before clear() drops its children, and after that
		// the module references are nulled.
		Group parent = getParent();
		
		if (parent != null) {
			parent.removeActor(this);
		}
		clear();
		
		display = null;
		asset = null;
		widget = null;
	}
}
