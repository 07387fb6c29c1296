/*
 * Robolectric tests that drive the Android activity only through bus events, as the game would,
 * and read its answers back. Each test builds a fresh activity and registers the Game collector.
 * post sends a request and runs the main looper. replies then drains the runnables the activity
 * queued for the game thread, which is where postToGdx leaves its answers. Sign-in is simulated by
 * answering the sign-in screen the activity started. Because the bus is static, stop unregisters
 * both the collector and the activity so no subscriber carries over to the next test.
 */
package com.zalsabex.ginrummy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.squareup.otto.Subscribe;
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
import com.zalsabex.support.common.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

/** The activity's jobs, asked for the way the game asks: through the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /** Collects what the activity sends back to the game. */
    public static class Game {
        /**
         * Filled on the test thread, either during post or while replies runs the queued
         * runnables.
         */
        final List<Object> replies = new ArrayList<>();

        @Subscribe public void on(LoadSnapshotEvent e) { replies.add(e); }
        @Subscribe public void on(RewardVideoEvent e) { replies.add(e); }
        @Subscribe public void on(RewardedAvailableEvent e) { replies.add(e); }
        @Subscribe public void on(CheckAppEvent e) { replies.add(e); }
    }

    AndroidLauncher activity;
    final Game game = new Game();

    @Before
    public void start() {
        // setup runs create, start and resume, so the activity is already registered on the bus
        // when each test begins.
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        EventBus.register(game);
    }

    @After
    public void stop() {
        // The bus is static. Without unregistering the activity, this one and the next test's
        // activity would both answer every request.
        EventBus.unregister(game);
        EventBus.unregister(activity);
        GoogleSignIn.getClient(activity, null).signOut(); // the stand-in account lives on between tests
    }

    private void post(Object event) {
        EventBus.post(event);
        // Idling the main looper runs the work the activity deferred to the UI thread before
        // anything looks for replies.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the game thread's queue, where EventBus.postToGdx leaves the replies. */
    private List<Object> replies() {
        shadowOf(getMainLooper()).idle();
        // Cleared first because CheckAppEvent and RewardedAvailableEvent requests share a type
        // with their replies. They were already recorded when post delivered them synchronously.
        game.replies.clear();
        // Copied and cleared before running, so any runnable queued while these run waits for the
        // next replies call instead of running twice.
        Runnable[] queued = activity.getRunnables().toArray(Runnable.class);
        activity.getRunnables().clear();
        for (Runnable runnable : queued) runnable.run();
        // Returned as a copy, so a later clear doesn't empty a list the caller still holds.
        return new ArrayList<>(game.replies);
    }

    private LoadSnapshotEvent onlyLoad() {
        List<Object> replies = replies();
        // Exactly one reply is required, so a duplicate load answer fails the check.
        assertEquals(1, replies.size());
        return (LoadSnapshotEvent) replies.get(0);
    }

    /** The player picks an account on the sign-in screen the game asked for. */
    private LoadSnapshotEvent signIn(String account) {
        post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
        // If the activity started no screen, screen is null and the next line fails.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_NAME, account));
        return onlyLoad();
    }

    @Test
    public void startsGameAdsAndOneReminderFiveDaysAhead() {
        assertTrue(activity.getApplicationListener() instanceof GinRummyGame);

        // Reads the alarms recorded during setup. get(0) requires that the launch scheduled at
        // least one.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Five days is 5 × 24 × 3600 × 1000 = 432,000,000 ms. The delta of 1000 allows for the
        // clock moving during setup.
        assertEquals(5 * 24 * 3600 * 1000L, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 1000);

        // After a minute of simulated time, the second launch must still have one alarm with the
        // original trigger time, not one pushed a minute later.
        SystemClock.sleep(60000); // the next launch, a minute later, leaves the reminder alone
        // Unregistered so only the new activity answers bus events.
        EventBus.unregister(activity);
        activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(alarm.triggerAtTime, alarms.getScheduledAlarms().get(0).triggerAtTime);
    }

    @Test
    public void startupRestoreGivesUnknownSignedOutAndTheCloudSaveSignedIn() {
        // Before any sign-in, a restore request is answered with UNKNOWN.
        post(new CheckSnapshotEvent());
        assertEquals(LoadSnapshotEvent.SnapshotResult.UNKNOWN, onlyLoad().result);

        // signIn consumes its own load reply, so only the restore's reply is checked below.
        signIn("restorer");
        post(new SaveSnapshotEvent(new byte[]{1, 2, 3}));
        post(new CheckSnapshotEvent());
        LoadSnapshotEvent load = onlyLoad();
        assertEquals(LoadSnapshotEvent.SnapshotResult.SUCCESS, load.result);
        assertArrayEquals(new byte[]{1, 2, 3}, load.savedDataBytes);
        assertEquals("restorer", load.userId);
        // Unlike the load that follows a sign-in, this requested restore must not ask for a
        // relaunch.
        assertFalse(load.needRelaunch);
    }

    @Test
    public void signInOpensTheSignInScreenAndLoadsWithRelaunchUnlessCancelled() {
        post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, screen.intent.getAction());
        // A cancelled sign-in produces no reply at all.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertTrue(replies().isEmpty());

        LoadSnapshotEvent load = signIn("player");
        assertEquals(LoadSnapshotEvent.SnapshotResult.SUCCESS, load.result);
        assertEquals("player", load.userId);
        assertTrue(load.needRelaunch);
    }

    @Test
    public void signOutLoadsUnknownWithRelaunchAndLaterSavesAreDropped() {
        signIn("leaver");
        // Sign-out answers UNKNOWN with needRelaunch set, like the answer to a sign-in.
        post(new SignInOutEvent(SignInOutEvent.SignAction.OUT));
        LoadSnapshotEvent load = onlyLoad();
        assertEquals(LoadSnapshotEvent.SnapshotResult.UNKNOWN, load.result);
        assertTrue(load.needRelaunch);

        // A save while signed out must not be kept. Signing back into the same account then loads
        // an empty byte array rather than {9}.
        post(new SaveSnapshotEvent(new byte[]{9}));
        assertEquals(0, signIn("leaver").savedDataBytes.length);
    }

    @Test
    public void rewardedVideoCompletesForItsPurposeAndIsAvailable() {
        // The first reply must be COMPLETED and carry the purpose the request named.
        post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.LUCKY_DECK));
        RewardVideoEvent video = (RewardVideoEvent) replies().get(0);
        assertEquals(RewardVideoEvent.RewardVideoStatus.COMPLETED, video.status);
        assertEquals(RewardVideoEvent.RewardVideoPurpose.LUCKY_DECK, video.purpose);

        // A CHECK request is answered by a RESULT event of the same type. replies dropped the
        // echoed CHECK, so get(0) is the answer.
        post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.CHECK));
        RewardedAvailableEvent available = (RewardedAvailableEvent) replies().get(0);
        assertEquals(RewardedAvailableEvent.CheckStatus.RESULT, available.checkStatus);
        assertTrue(available.isAvailable);
    }

    @Test
    public void interstitialAfterARewardedVideoPlaysWithoutAReward() {
        post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN));
        // Drains the rewarded video's replies so they aren't mixed with the interstitial's.
        replies();
        post(new ShowAdEvent(40));
        List<Object> replies = replies(); // the stand-in ad played through: completed, dismissed
        assertEquals(RewardVideoEvent.RewardVideoStatus.COMPLETED, ((RewardVideoEvent) replies.get(0)).status);
        // Every reply, not only the first, must carry purpose NONE.
        for (Object reply : replies) // an interstitial pays nothing out
            assertEquals(RewardVideoEvent.RewardVideoPurpose.NONE, ((RewardVideoEvent) reply).purpose);
    }

    private boolean installed(String packageName) {
        post(new CheckAppEvent(CheckAppEvent.EventAction.CHECK, packageName));
        CheckAppEvent result = (CheckAppEvent) replies().get(0);
        assertEquals(CheckAppEvent.EventAction.RESULT, result.action);
        return result.isInstalled;
    }

    @Test
    public void checkAppAnswersWhetherThePackageIsInstalled() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.sng.gin.rummy";
        shadowOf(activity.getPackageManager()).installPackage(app);
        assertTrue(installed("com.sng.gin.rummy"));
        assertFalse(installed("com.other.app"));
        // An empty package name is checked too and must report not installed.
        assertFalse(installed(""));
    }

    @Test
    public void eachRedirectOpensItsPage() {
        // Indexed by ordinal, so adding or reordering RedirectTo values needs this array changed
        // in the same order.
        String[] pages = { // in RedirectTo order
                "https://www.facebook.com/examplestudio/",
                "http://www.studio.example",
                "https://play.google.com/store/apps/dev?id=0000000000000000000",
                "market://details?id=com.example.rummy.gin",
                "https://play.google.com/store/apps/details?id=com.example.gin.rummy&referrer=utm_source%3Dginrummy_offline%26utm_medium%3Dinterstitial%26utm_content%3Dfirst_page%26utm_campaign%3Dgin_rummy",
                "https://www.instagram.com/examplestudio/"};
        for (RedirectEvent.RedirectTo to : RedirectEvent.RedirectTo.values()) {
            post(new RedirectEvent(to));
            // getNextStartedActivity consumes the intent, so each pass sees only the one its
            // redirect started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The enum name is the assertion message, so a failure names the redirect that opened
            // the wrong page.
            assertEquals(to.name(), pages[to.ordinal()], opened.getDataString());
        }
    }

    @Test
    public void quitFinishesTheActivity() {
        post(new QuitAppEvent());
        // isFinishing is true once finish has been called, even before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }
}
