/*
 * Checks when the messaging service posts a notification. One is expected only for a message with
 * a notification part, and only while the start flag in SharedPref is off. The posted notification
 * carries the message's title and body. Its content intent opens HomeActivity with the notify
 * extra set to true.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylerel.videomaker.Activities.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceServiceTest {

    /**
     * Creates the service, stores the start flag, and hands it a RemoteMessage built straight from
     * a Bundle. It returns the notification manager's shadow so the test can see what was posted.
     */
    private ShadowNotificationManager receive(boolean start, boolean notification) {
        MyFirebaseInstanceService service = Robolectric.buildService(MyFirebaseInstanceService.class).create().get();
        new SharedPref(service).setStart(start);
        Bundle message = new Bundle();
        if (notification) {
            // The gcm.n.e value of "1" marks the bundle as having a notification part, and without
            // it getNotification gives null. The title and body go under the gcm.n. keys.
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", "New frames");
            message.putString("gcm.n.body", "Make a video");
        }
        service.onMessageReceived(new RemoteMessage(message));
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageAfterTheStartShowsANotificationThatOpensHome() {
        ShadowNotificationManager notifications = receive(false, true);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New frames", shadowOf(notification).getContentTitle().toString());
        assertEquals("Make a video", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the intent held by the content PendingIntent, so the tap target is
        // checked without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("notify", false));
    }

    @Test
    public void aMessageDuringTheStartOrWithDataOnlyShowsNothing() {
        assertEquals(0, receive(true, true).size());
        // With no gcm.n keys the message is data-only, and nothing is posted even while the start
        // flag is off.
        assertEquals(0, receive(false, false).size());
    }
}
