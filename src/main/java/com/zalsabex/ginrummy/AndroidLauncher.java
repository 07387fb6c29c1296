/*
 * Android activity that hosts the libGDX gin rummy game and answers the requests the game posts on
 * the shared EventBus. onCreate registers on the bus, builds the ad, redirect and Google services
 * helpers, starts the game view and schedules a notification. Most handlers move their work onto
 * the UI thread and reply to the game through EventBus.postToGdx. Sign-in outcomes, whether from
 * the silent check, the sign-in intent or a sign-out, all end in loadSnapshot. loadSnapshot posts
 * a LoadSnapshotEvent with a result and a relaunch flag. Bus registration is dropped in onPause
 * and added again in onResume.
 */
package com.zalsabex.ginrummy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.AppRateEvent;
import com.zalsabex.ginrummy.event.CheckAppEvent;
import com.zalsabex.ginrummy.event.CheckSnapshotEvent;
import com.zalsabex.ginrummy.event.LoadSnapshotEvent;
import com.zalsabex.ginrummy.event.QuitAppEvent;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.RewardedAvailableEvent;
import com.zalsabex.ginrummy.event.SaveSnapshotEvent;
import com.zalsabex.ginrummy.event.ShowAdEvent;
import com.zalsabex.ginrummy.event.ShowVideoEvent;
import com.zalsabex.ginrummy.event.SignInOutEvent;
import com.zalsabex.ginrummy.module.PrineRelModule;
import com.zalsabex.ginrummy.module.NotificationModule;
import com.zalsabex.ginrummy.module.RedirectModule;
import com.zalsabex.ginrummy.services.GoogleServiceHelper;
import com.zalsabex.support.common.EventBus;
import com.squareup.otto.Subscribe;

public class AndroidLauncher extends AndroidApplication {

	/**
	 * Analytics tracker read by handleIntentExtra, which checks it for null, and by
	 * onAnalyticsEvent.
	 */
	Tracker tracker;
	/**
	 * Ad module, created in onCreate and released in onDestroy; it serves interstitials and
	 * rewarded videos and reports whether a video is ready.
	 */
	PrineRelModule prineRelModule;
	RedirectModule redirectModule;
	GoogleServiceHelper googleServiceHelper;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the game is initialized, so this activity is already a subscriber when
		// the game starts posting requests.
		EventBus.register(this);
		initFabric();
		initFlurry();
		initGoogleAnalytics();
		initPrineRel();
		initRedirect();
		initAppRate();
		initGame();
		initNotificationSchedule();
		initFacebook();
		// Created after initGame, but the handlers that use it run through runOnUiThread, and
		// runnables posted to the UI thread run only after onCreate returns.
		initGoogleServiceHelper();
		handleIntentExtra();
	}

	private void initPrineRel() {
		prineRelModule = new PrineRelModule();
		prineRelModule.initPrineRel(this);
	}

	private void initRedirect() {
		redirectModule = new RedirectModule();
	}

	private void initGame() {
		// Accelerometer and compass are turned off and immersive mode is on; immersiveFullScreen
		// applies the matching flags again later.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useImmersiveMode = true;
		initialize(new GinRummyGame(), config);
	}

	private void initNotificationSchedule() {
		// A notification is scheduled only when none is pending, so relaunching the app does not
		// schedule another.
		if (!NotificationModule.isNotificationScheduled(getContext())) {
			NotificationModule.scheduleNotification(getContext());
		}
	}

	private void initGoogleServiceHelper() {
		googleServiceHelper = new GoogleServiceHelper();
		googleServiceHelper.init(this);
	}

	private void initAppRate() {
	}

	private void initFacebook() {
	}

	private void initFlurry() {
	}

	private void initGoogleAnalytics() {
	}

	private void initFabric() {
	}

	private void handleIntentExtra() {
		Intent intent = getIntent();
		// A missing extra reads as false; a launch from the notification is sent as the event User
		// / Launch / Notification.
		boolean fromNotification = intent.getBooleanExtra("from_notification", false);
		if (fromNotification && tracker != null) {
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory("User")
					.setAction("Launch")
					.setLabel("Notification")
					.build());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered here and registered again in onResume, so the bus handlers are detached
		// while the activity is paused.
		EventBus.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.register(this);
		immersiveFullScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		prineRelModule.destroyPrineRel();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flags are set again whenever focus returns, so the bars stay hidden after another
		// window such as a dialog has taken focus.
		if (hasFocus) {
			immersiveFullScreen();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void immersiveFullScreen() {
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 (KITKAT); on older devices the UI
		// flags are left unchanged.
		if (Build.VERSION.SDK_INT < 19) return;
		getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The sign-in result is handed to the helper before super; on success the snapshot loads
		// with isRelaunch true, so the game moves to the home scene.
		googleServiceHelper.onActivityResult(this, requestCode, resultCode, data, new GoogleServiceHelper.SignInListener() {
			@Override
			public void onSignedIn(boolean signedIn) {
				if (signedIn) loadSnapshot(true, true);
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void onQuitAppEvent(QuitAppEvent quitAppEvent) {
		// onBackPressed touches the UI, so it is posted to the UI thread instead of running on the
		// thread that delivered the event.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onBackPressed();
			}
		});
	}



	@Subscribe
	public void onAppRateEvent(AppRateEvent appRateEvent) {
	}

	@Subscribe
	public void onShowAdEvent(final ShowAdEvent showAdEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The probability from the event is passed through unchanged; the module decides
				// whether an interstitial is shown.
				prineRelModule.showInterstitial(showAdEvent.probability);
			}
		});
	}

	@Subscribe
	public void onShowVideoEvent(final ShowVideoEvent showVideoEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With no video loaded, the game gets NOT_READY for the same purpose and nothing is shown.
				if (!prineRelModule.isRewardedVideAvailable())
					EventBus.postToGdx(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.NOT_READY, showVideoEvent.purpose));
				else prineRelModule.showRewardedVideo(showVideoEvent.purpose.name());
			}
		});
	}

	@Subscribe
	public void onRewardedAvailableEvent(final RewardedAvailableEvent rewardedAvailableEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only CHECK requests get an answer; RESULT events, such as the reply posted
				// below, return without a second reply.
				if (rewardedAvailableEvent.checkStatus != RewardedAvailableEvent.CheckStatus.CHECK)
					return;
				EventBus.postToGdx(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.RESULT, prineRelModule.isRewardedVideAvailable()));
			}
		});
	}

	@Subscribe
	public void onRedirectEvent(final RedirectEvent redirectEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each target opens its page through RedirectModule.
				switch (redirectEvent.redirectTo) {
					case THIS_GAME:
						redirectModule.openThisGame(AndroidLauncher.this);
						break;
					case FACEBOOK_PAGE:
						redirectModule.openFacebookPage(AndroidLauncher.this);
						break;
					case INSTAGRAM_PAGE:
						redirectModule.openInstagramPage(AndroidLauncher.this);
						break;
					case SNG_PAGE:
						redirectModule.openSngPage(AndroidLauncher.this);
						break;
					case SNG_GAMES:
						redirectModule.openSngGames(AndroidLauncher.this);
						break;
					case GIN_ONLINE:
						redirectModule.openGinOnline(AndroidLauncher.this);
						break;
				}
			}
		});

	}

	@Subscribe
	public void onAnalyticsEvent(final AnalyticsEvent analyticsEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception while building or sending the hit is printed and dropped, so
					// the runnable never throws on the UI thread.
					tracker.send(new HitBuilders.EventBuilder()
							.setCategory(analyticsEvent.catagory)
							.setAction(analyticsEvent.action)
							.setLabel(analyticsEvent.label)
							.setNonInteraction(analyticsEvent.isNonInteraction)
							.build());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Subscribe
	public void onCheckAppInstalledEvent(final CheckAppEvent event) {
		// Runs on the delivering thread with no UI hop. A null or empty package name gives false,
		// and a name the PackageManager cannot find also gives false.
		if (event.action == CheckAppEvent.EventAction.CHECK) {
			boolean isInstalled = false;
			if (event.packagename != null && !event.packagename.isEmpty()) {
				try {
					getApplicationContext().getPackageManager().getPackageInfo(event.packagename, PackageManager.GET_ACTIVITIES);
					isInstalled = true;
				} catch (PackageManager.NameNotFoundException e) {
					isInstalled = false;
				}
			}
			EventBus.postToGdx(new CheckAppEvent(CheckAppEvent.EventAction.RESULT, isInstalled));
		}
	}

	@Subscribe
	public void onCheckSnapshotEvent(final CheckSnapshotEvent checkSnapshotEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A silent sign-in feeds loadSnapshot with isRelaunch false, so the game goes to
				// the splash scene once the result arrives.
				googleServiceHelper.signInSilently(AndroidLauncher.this, new GoogleServiceHelper.SignInListener() {
					@Override
					public void onSignedIn(boolean signedIn) {
						loadSnapshot(signedIn, false);
					}
				});
			}
		});
	}

	@Subscribe
	public void onSaveSnapshotEvent(final SaveSnapshotEvent saveSnapshotEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not signed in means nothing is saved; on completion the task is only logged,
				// whether it succeeded or not.
				if (!googleServiceHelper.isSignedIn(AndroidLauncher.this)) return;
				googleServiceHelper.saveSnapshot(AndroidLauncher.this, saveSnapshotEvent.saveDataBytes, new GoogleServiceHelper.SnapshotSaveListener() {
					@Override
					public void onSaveSnapshot(Task<SnapshotMetadata> task) {
						Log.d("AndroidLauncher", "save snapshot done!");
					}
				});
			}
		});
	}

	@Subscribe
	public void onSignInOutEvent(final SignInOutEvent signInOutEvent) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// OUT posts UNKNOWN with relaunch true after a successful sign-out. IN only starts
				// the sign-in intent; its outcome returns through onActivityResult.
				switch (signInOutEvent.signAction) {
					case OUT:
						googleServiceHelper.signOut(AndroidLauncher.this, new GoogleServiceHelper.SignOutListener() {
							@Override
							public void onSignedOut(boolean signedOut) {
								if (signedOut) loadSnapshot(false, true);
							}
						});
						break;
					case IN:
						googleServiceHelper.startSignInIntent(AndroidLauncher.this);
						break;
				}
			}
		});
	}

	/**
	 * Turns a sign-in outcome into exactly one LoadSnapshotEvent, each carrying isRelaunch as
	 * needRelaunch. Not signed in gives UNKNOWN; a read that succeeds gives SUCCESS with the
	 * bytes; any other read gives FAIL.
	 */
	public void loadSnapshot(boolean signedIn, final boolean isRelaunch) {
		if (!signedIn) {
			Log.d("AndroidLauncher", "sign in problem!");
			LoadSnapshotEvent event = new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.UNKNOWN);
			event.needRelaunch = isRelaunch;
			EventBus.postToGdx(event);
			return;
		}
		googleServiceHelper.loadSnapshot(AndroidLauncher.this, new GoogleServiceHelper.SnapshotLoadListener() {
			@Override
			public void onReadSnapshot(Task<byte[]> task, String userIdFromSnapshot) {
				// A null task is treated the same as a failed read: FAIL, with the user id from
				// the helper still attached.
				if (task != null && task.isSuccessful()) {
					Log.d("AndroidLauncher", "retrieve snapshot done!");
					LoadSnapshotEvent event = new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.SUCCESS, task.getResult(), userIdFromSnapshot);
					event.needRelaunch = isRelaunch;
					EventBus.postToGdx(event);
				} else {
					LoadSnapshotEvent event = new LoadSnapshotEvent(LoadSnapshotEvent.SnapshotResult.FAIL, userIdFromSnapshot);
					event.needRelaunch = isRelaunch;
					EventBus.postToGdx(event);
				}
			}
		});
	}


}
