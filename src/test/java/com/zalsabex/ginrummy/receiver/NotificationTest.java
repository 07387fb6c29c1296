/*
 * Robolectric test of the play reminder. Once AndroidLauncher has been set up, an alarm is
 * pending. Five days of fake time later it fires and posts notification 102 with the app's title
 * and text, the next alarm is set five days ahead, and the notification's tap intent starts
 * AndroidLauncher flagged as coming from the notification.
 */
package com.zalsabex.ginrummy.receiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalsabex.ginrummy.AndroidLauncher;
import com.zalsabex.rummy.R;
import com.zalsabex.support.common.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void reminderShowsTheNotificationRearmsAndOpensTheGame() throws Exception {
        // The activity is built and set up so the reminder gets scheduled, and is then taken off
        // the EventBus so it gets no bus events during the test.
        EventBus.unregister(Robolectric.buildActivity(AndroidLauncher.class).setup().get());
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Under Robolectric, SystemClock.sleep moves the fake clock forward instead of blocking.
        SystemClock.sleep(5 * 24 * 3600 * 1000L); // five days on, the alarm goes off
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper runs the work the fired alarm posted, so the notification exists
        // before it is read.
        shadowOf(getMainLooper()).idle();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
        assertEquals(app.getString(R.string.notification_title), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_text), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The new alarm is set five days from the current fake time, so the reminder keeps
        // repeating.
        assertEquals(SystemClock.elapsedRealtime() + 5 * 24 * 3600 * 1000L, alarms.peekNextScheduledAlarm().triggerAtTime);

        shown.contentIntent.send(); // the player taps it
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_notification", false));
    }
}
