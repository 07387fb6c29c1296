/*
 * Paired open and close notifications, both keyed by the same panel id.
 */
package com.zalsabex.support.gdx.util;

/**
 * Told when a floating panel opens or closes; panelId names the panel.
 */
public interface PanelCallback {
	void onPanelOpened(String panelId);

	void onPanelClosed(String panelId);
}
