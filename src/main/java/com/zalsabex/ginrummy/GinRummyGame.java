/*
 * Game entry point that holds back user loading until the Android side reports the cloud snapshot
 * result. create marks loading as started and posts CheckSnapshotEvent. onLoadSnapshotEvent loads
 * the user according to the result, clears the loading flag, picks the next scene and posts a
 * save. pause and resume read both flags, so they only save or load locally once that result has
 * arrived.
 */
package com.zalsabex.ginrummy;

import com.badlogic.gdx.Gdx;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.event.CheckSnapshotEvent;
import com.zalsabex.ginrummy.event.LoadSnapshotEvent;
import com.zalsabex.ginrummy.event.SaveSnapshotEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.splash.SplashScene;
import com.zalsabex.support.common.EventBus;
import com.squareup.otto.Subscribe;

public class GinRummyGame extends BaseGame {

	/**
	 * True from create until the first LoadSnapshotEvent is handled.
	 */
	boolean isSnapshotLoading;
	boolean isUserLoaded;

	@Override
	public void create() {
		super.create();
		EventBus.register(this);
		isSnapshotLoading = true;
		EventBus.post(new CheckSnapshotEvent());
	}


	@Override
	public void pause() {
		super.pause();
		// Skipped while the snapshot is still loading, so a pause before the result arrives does
		// not post a save over data that has not been read yet.
		if (!isSnapshotLoading && isUserLoaded) {
			database.saveUser();
			EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));
		}
	}

	@Override
	public void resume() {
		super.resume();
		// Covers the case where the snapshot result came in but loading the user failed; the load
		// is tried again locally.
		if (!isSnapshotLoading && !isUserLoaded) {
			database.loadUser();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		EventBus.unregister(this);
	}

	@Subscribe
	public void onLoadSnapshotEvent(LoadSnapshotEvent loadSnapshotEvent) {
		switch (loadSnapshotEvent.result) {
			case UNKNOWN:
				Gdx.app.debug(TAG, "SNAPSHOT UNKNOWN AND SIGN IN PROBLEM");
				isUserLoaded = database.loadUser();
				database.isUserSignedIn = false;
				break;
			case FAIL:
				Gdx.app.debug(TAG, "SNAPSHOT FAIL AND NO DATA");
				isUserLoaded = database.loadUser(loadSnapshotEvent.userId);
				database.isUserSignedIn = true;
				break;
			case SUCCESS:
				// A success with null or zero-length bytes counts as no data and loads the user by
				// id instead.
				if (loadSnapshotEvent.savedDataBytes == null || loadSnapshotEvent.savedDataBytes.length == 0) {
					Gdx.app.debug(TAG, "SNAPSHOT SUCCESS BUT NO DATA");
					isUserLoaded = database.loadUser(loadSnapshotEvent.userId);
				} else {
					Gdx.app.debug(TAG, "SNAPSHOT SUCCESS AND DATA LOADED");
					isUserLoaded = database.loadUserFromEncryptedData(loadSnapshotEvent.savedDataBytes, loadSnapshotEvent.userId);
				}
				database.isUserSignedIn = true;
				break;
			default:
				break;
		}
		isSnapshotLoading = false;
		// Sign-in and sign-out results set needRelaunch and go to the home scene; the first check
		// at startup goes to the splash scene.
		if (loadSnapshotEvent.needRelaunch)
			goScene(new HomeScene(this, "splash"));
		else
			goScene(new SplashScene(this));
		EventBus.post(new SaveSnapshotEvent(database.userEncryptedData()));
	}


}
