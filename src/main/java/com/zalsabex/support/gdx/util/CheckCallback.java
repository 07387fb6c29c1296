/*
 * Callback through which a check button reports its id and its state after the toggle.
 */
package com.zalsabex.support.gdx.util;

/**
 * Told when a check button is toggled, with its new state.
 */
public interface CheckCallback {
	void onButtonChecked(String buttonId, boolean checked);
}
