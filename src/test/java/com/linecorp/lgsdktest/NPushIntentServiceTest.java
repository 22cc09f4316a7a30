/*
 * Delivers a push message intent to a push service under Robolectric and checks the notification
 * it posts. deliver builds the intent with the action, payload and track id, creates the service
 * and calls onStartCommand, then polls the shadow NotificationManager for the first posted
 * notification. The tests check its title, text, small icon and the data URI of its content
 * intent, for NPushIntentService in two packages and for an empty payload.
 */
package com.linecorp.lgsdktest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.nhn.npush.NPushBaseIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NPushIntentServiceTest {

    /** Delivers a push message to the service and returns the notification it posted. */
    private static Notification deliver(Class<? extends NPushBaseIntentService> service, String payload) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The trackId extra "track-7" is what each expected URI carries as its trid parameter.
        Intent message = new Intent(context, service).setAction(NPushBaseIntentService.ACTION_MESSAGE)
                .putExtra(NPushBaseIntentService.EXTRA_PAYLOAD, payload).putExtra("trackId", "track-7");
        // create() runs only onCreate, so the message is handed to onStartCommand explicitly, with
        // start id 1.
        Service started = Robolectric.buildService(service, message).create().get();
        started.onStartCommand(message, 0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for about five seconds (100 tries, 50 ms apart) rather than checking once, and
        // returns the first notification posted.
        for (int i = 0; i < 100; i++) {
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            if (!posted.isEmpty()) {
                return posted.get(0);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no notification was posted");
    }

    private static void assertOpens(Notification notification, String uri) {
        // Reads the Intent saved inside the content PendingIntent through its shadow and compares
        // its data URI as a string.
        assertEquals(uri, shadowOf(notification.contentIntent).getSavedIntent().getData().toString());
    }

    @Test
    public void aMessageBecomesANotification() throws Exception {
        Notification notification = deliver(NPushIntentService.class, "Your energy is full");

        assertEquals("LGSDKTest", shadowOf(notification).getContentTitle());
        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        // The expected icon is resolved at run time from the drawable ic_stat in the app package;
        // getIdentifier gives 0 if that drawable is missing.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getIdentifier("ic_stat", "drawable", "com.linecorp.lgsdktest"),
                notification.icon);
        assertOpens(notification, "LGSDKTEST://?trtype=push&trid=track-7");
    }

    @Test
    public void theOtherVersionsServiceDoesTheSame() throws Exception {
        Notification notification = deliver(com.linecorp.LGLP2.NPushIntentService.class, "Your energy is full");

        assertEquals("Your energy is full", shadowOf(notification).getContentText());
        assertOpens(notification, "LGSDKTEST://?trtype=push&trid=track-7");
    }

    @Test
    public void aMessageWithNoTextStillPosts() throws Exception {
        Notification notification = deliver(NPushIntentService.class, "");

        // An empty payload leaves the content text null, but a notification with the same launch
        // URI is still posted.
        assertEquals(null, shadowOf(notification).getContentText());
        assertOpens(notification, "LGSDKTEST://?trtype=push&trid=track-7");
    }
}
