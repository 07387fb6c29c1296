/*
 * Shared color constants for scene2d drawing, plus a helper that replaces only an actor's alpha
 * and keeps its red, green and blue.
 */
package com.zalsabex.support.gdx.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Static class for colors.
 */
public class Colors {
	/**
	 * libGDX reads each int as RGBA8888, so the last byte is alpha; 0x22 below gives about 0.13
	 * opacity. Only the references are final: the Color objects stay mutable, so changing one's
	 * fields changes it for every user.
	 */
	public final static Color COLOR_SILVER = new Color(0xEBEBEBFF);
	public final static Color COLOR_MIDNIGHT_BLUE = new Color(0x115A95FF);
	public final static Color COLOR_DARK_GRAY = new Color(0x333333FF);
	public final static Color COLOR_TRANSPARENT_WHITE = new Color(0xFFFFFF22);
	public final static Color COLOR_TRANSPARENT_GRAY = new Color(0x111111AF);
	public final static Color COLOR_GOLD = new Color(0xFFC864FF);
	public final static Color COLOR_GREEN = new Color(0x2ED94DFF);
	public final static Color COLOR_LIGHT_GREEN = new Color(0xA1FFADFF);
	public final static Color COLOR_RED = new Color(0xBE0A14FF);
	public final static Color COLOR_MAROON = new Color(0x800000FF);
	public final static Color COLOR_LIGHT_MAROON = new Color(0x901020FF);
	public final static Color COLOR_GRAY = new Color(0x888888FF);
	public final static Color COLOR_LIGHT_GRAY = new Color(0xBDBDBDFF);
	public final static Color COLOR_CREAM = new Color(0xF6F2D4FF);
	public final static Color COLOR_TRANSPARENT_BLACK = new Color(0x000000CD);
	public final static Color COLOR_TRANSPARENT_LIGHT = new Color(0x000000AA);
	public final static Color COLOR_TRANSPARENT_DARK = new Color(0x000000F0);
	
	/**
	 * Changing the actor's alpha without change actor's color
	 * @param actor - the actor to change
	 * @param value - alpha value between 0-1
	 */
	public static void setActorAlpha(Actor actor, float value) {
		// The current r, g and b are read first so that setColor writes them back unchanged and
		// only alpha takes the new value.
		Color c = actor.getColor();
		actor.setColor(c.r, c.g, c.b, value);
	}
	
}
