/*
 * Mutable width and height pair. The fields are public, so callers may write them directly as well
 * as through setSize.
 */
package com.zalsabex.support.gdx.util;

/**
 * A width and a height.
 */
public class Dimension {
	public float width;
	public float height;

	public Dimension(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
