/*
 * A broadcast receiver that takes a ready-built Notification and an int id from the intent extras
 * and posts it.
 */
package com.galralia.myperiod;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the reminder alarm that MainActivity.scheduleNotification sets: posts the notification
 * carried in the intent under the carried id.
 */
public class NotificationPublisher extends BroadcastReceiver {
    /**
     * Extra keys shared with the sender, which must put the notification and its id under these
     * exact names.
     */
    public static final String NOTIFICATION_ID = "notification-id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        // A missing id falls back to 0. Posting with an id that is already showing replaces that
        // notification instead of adding another.
        notificationManager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
    }
}
