/*
 * Receives the alarm broadcast set by NotificationModule, posts the notification carried in it and
 * schedules the next reminder. The notification and its ID arrive as intent extras under the two
 * keys declared here, which the sender uses too.
 */
package com.zalsabex.ginrummy.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsabex.ginrummy.module.NotificationModule;

public class NotificationReceiver extends BroadcastReceiver {

    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing ID extra defaults to 0.
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
        // Rescheduling runs even when the notification manager is unavailable, which keeps the
        // five-day cycle going.
        NotificationModule.scheduleNotification(context);
    }
}
