/*
 * Posts two notifications through two separate NotificationBuilder instances on the Robolectric
 * application, then inspects what the shadow NotificationManager recorded and where the first
 * notification's tap leads.
 */
package com.selbedex.electricsheep.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zallalor.planningpme.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A notification set up with its message alone: posted once, with its settings, and a tap
 * delivers the latest message.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    @Test
    public void messageAlonePostsOneNotificationThatOpensTheActivityWithIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationBuilder builder = new NotificationBuilder(context, HomeActivity.class);
        builder.setMessage("first");
        builder.sendNotification();

        // The shadow manager counts posted notifications, so exactly one must exist after the
        // first send.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Masking with FLAG_AUTO_CANCEL isolates that one bit, so any other flags the builder sets
        // do not affect the check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // The small icon is expected to be a resource icon with a real id.
        assertNotEquals(-1, notification.getSmallIcon().getResId());

        builder = new NotificationBuilder(context, HomeActivity.class);
        builder.setMessage("second");
        builder.sendNotification();
        // A count of 2 means the second post did not replace the first one.
        assertEquals(2, shadowOf(manager).size());
        // This reads the first notification's content intent after the second post and expects
        // "second" under "payload". Tapping an older notification is meant to deliver the newest
        // message.
        assertEquals("second", shadowOf(notification.contentIntent).getSavedIntent().getCharSequenceExtra("payload"));
    }
}
