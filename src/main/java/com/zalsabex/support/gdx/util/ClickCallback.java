/*
 * Single-method callback, so a lambda can serve as the click handler.
 */
package com.zalsabex.support.gdx.util;

/**
 * Receives button clicks; buttonId names the clicked button.
 */
public interface ClickCallback {
	void onButtonClick(String buttonId);
}
