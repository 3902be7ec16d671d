/*
 * Turns incoming push messages into a system notification that opens HomeActivity with a notify
 * extra. onMessageReceived filters on the saved START flag and on a notification payload being
 * present. Only then does it call showNotification, which reads that payload's title and body.
 */
package com.cylerel.videomaker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        SharedPref pref = new SharedPref(this);
        // START defaults to true, so no notification is shown until setStart(false) has been
        // saved. A data-only message has no notification to show.
        if (!pref.getStart() && remoteMessage.getNotification() != null)
            showNotification(remoteMessage);

    }

    public void showNotification(RemoteMessage remoteMessage) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android O, and creating one with an existing id does nothing.
        // The id must match the one passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "channel-01";
            String name = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            nm.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-01")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setAutoCancel(true)
                .setContentText(remoteMessage.getNotification().getBody());
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("notify", true);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing HomeActivity at the top
        // instead of stacking a new one. NEW_TASK is needed because a service is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new message replace the previous notification.
        nm.notify(1, builder.build());
    }
}
