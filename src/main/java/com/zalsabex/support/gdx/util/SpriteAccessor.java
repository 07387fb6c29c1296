/*
 * Lets the aurelienribon tween engine read and write a sprite's position or alpha, chosen by tween
 * type. getValues fills returnValues and returns how many values it wrote, two for position and
 * one for alpha. setValues writes the same number of values back.
 */
package com.zalsabex.support.gdx.util;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween accessor for sprites, used by the scene transitions.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {
	/** x and y */
	public static final int POSITION_XY = 1;
	/** alpha, 0-1 */
	public static final int ALPHA = 5;

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		// An unknown type writes nothing and returns -1; setValues likewise ignores types it
		// doesn't know.
		switch (tweenType) {
			case POSITION_XY:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				return 2;
			case ALPHA:
				// Alpha is read from the sprite's color, the same value setAlpha writes, so both
				// directions agree.
				returnValues[0] = target.getColor().a;
				return 1;
			default:
				return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case POSITION_XY:
				target.setPosition(newValues[0], newValues[1]);
				break;
			case ALPHA:
				target.setAlpha(newValues[0]);
				break;
		}
	}
}
