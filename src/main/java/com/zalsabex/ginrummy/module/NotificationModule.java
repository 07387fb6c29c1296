/*
 * Schedules a local reminder notification through AlarmManager and records in shared preferences
 * that one has been scheduled. scheduleNotification builds the whole notification up front,
 * including a tap action that opens AndroidLauncher with a from_notification extra, and packs it
 * into a broadcast to NotificationReceiver that the alarm fires after the delay. The receiver
 * posts it and calls the one-argument scheduleNotification again, so once started the reminder
 * repeats every five days. scheduleNotificationFirst starts the chain only when the preference
 * flag is unset, and cancelScheduleNotification stops a pending alarm by its request code.
 */
package com.zalsabex.ginrummy.module;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.zalsabex.ginrummy.AndroidLauncher;
import com.zalsabex.ginrummy.receiver.NotificationReceiver;

public class NotificationModule {

    public static boolean isNotificationScheduled(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(com.zalsabex.rummy.R.string.notification_preferences), Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or cleared app data reads as not scheduled.
        return preferences.getBoolean("notification_first", false);
    }

    public static void setNotificationScheduled(Context context){
        SharedPreferences preferences = context.getSharedPreferences(context.getString(com.zalsabex.rummy.R.string.notification_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notification_first", true);
        // apply writes to disk in the background, while the in-memory preferences show the new
        // value at once.
        editor.apply();
    }

    public static void scheduleNotification(Context context, long delay, int notificationID) {

        // The flag is set before the alarm is registered and nothing here clears it, so after
        // cancelScheduleNotification a later scheduleNotificationFirst call does not schedule
        // again.
        setNotificationScheduled(context);

        int icon = com.zalsabex.rummy.R.mipmap.ic_launcher;
        // From API 21 the small icon is a silhouette drawable; older versions use the launcher
        // mipmap.
        if (Build.VERSION.SDK_INT >= 21) icon = com.zalsabex.rummy.R.drawable.icon_silhouette;

        String bodyText = context.getString(com.zalsabex.rummy.R.string.notification_text);

        // The vibration pattern alternates off and on durations in milliseconds, starting with a
        // 100 ms wait.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "miscellaneous")
                .setSmallIcon(icon)
                .setContentTitle(context.getString(com.zalsabex.rummy.R.string.notification_title))
                .setContentText(bodyText)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setAutoCancel(true);

        Intent intent = new Intent(context, AndroidLauncher.class);
        intent.putExtra("from_notification", true);

        // Builds the back stack for the launch Intent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the parent stack, then the launch Intent on top of it
        stackBuilder.addParentStack(AndroidLauncher.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one tap PendingIntent
        // and replaces its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        Notification notification = builder.build();

        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra(NotificationReceiver.NOTIFICATION_ID, notificationID);
        // The built Notification is Parcelable and travels inside the broadcast, so the receiver
        // posts it without rebuilding it.
        notificationIntent.putExtra(NotificationReceiver.NOTIFICATION, notification);

        // The notification ID doubles as the request code, and FLAG_CANCEL_CURRENT cancels any
        // earlier broadcast with that code, so scheduling again with one ID leaves only the newest
        // alarm able to fire.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Elapsed realtime counts from boot, including sleep, so wall-clock changes do not move
        // the alarm, and the WAKEUP type wakes the device to deliver it.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    public static void cancelScheduleNotification(Context context, int notificationID){
        AlarmManager alarmManager;
        Intent intent;
        PendingIntent pendingIntent;

        intent = new Intent(context, NotificationReceiver.class);
        // Intent matching ignores extras, so this intent with the same ID identifies the broadcast
        // set by scheduleNotification.
        pendingIntent = PendingIntent.getBroadcast(
                context, notificationID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 432000000 ms is 432000 s, which is 120 hours or 5 days; the fixed ID 102 makes each call
     * replace the previous reminder.
     */
    public static void scheduleNotification(Context context) {
        // 5 days
        scheduleNotification(context, 432000000L, 102);
    }

    public static void scheduleNotificationFirst(Context context) {
        if (!isNotificationScheduled(context))
            scheduleNotification(context);
    }
}
