/*
 * Feeds messages and tokens to FCMMessageHandler directly, and checks the notifications it posts,
 * the broadcasts it sends and where it stores the token. receive builds a RemoteMessage from key
 * and value strings, and posted fetches the notification by its fixed id after checking the
 * channel. Data messages produce a custom-view notification whose tap opens SplashActivity, while
 * notification-only messages use the title and body from the message. Token tests check the stored
 * preference and the user record in the backend, both when the user is already signed in and when
 * sign-in comes after the token.
 */
package com.app.triad.adoreretailer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    @Before
    public void appNotInFront() {
        // The foreground flag is static, so it is reset before each test. A value left by an
        // earlier test's activity would change how messages are handled.
        MainActivity.mIsInForegroundMode = null;
    }

    /** Hands the service a message the way the Firebase library builds one from FCM's bundle. */
    private static void receive(String... keysAndValues) {
        // The arguments alternate key and value, so an odd count would throw on keysAndValues[i +
        // 1]. The sender entry is always added.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service instance is set up for each message.
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private static Notification posted() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel with this id and display name must exist before the notification
        // is looked up.
        assertEquals("My Notifications", manager.getNotificationChannel("2323").getName().toString());
        Notification notification = shadowOf(manager).getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID);
        assertNotNull(notification);
        return notification;
    }

    /** Checks the custom view's lines and that a tap opens SplashActivity from a notification. */
    private static void assertCustomNotification(String title, String message) {
        Notification notification = posted();
        // The custom view is inflated from the notification's RemoteViews, so the text checked is
        // what the notification would actually display.
        View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals(title, ((TextView) view.findViewById(R.id.firstLine)).getText().toString());
        assertEquals(message, ((TextView) view.findViewById(R.id.secondLine)).getText().toString());
        // The time line must be 12-hour hh:mm with AM or PM, for example "09:05 PM".
        assertTrue(((TextView) view.findViewById(R.id.tv_set_date)).getText().toString().matches("(0[1-9]|1[0-2]):[0-5]\\d [AP]M"));
        // The saved tap intent must name SplashActivity and carry "noti" as "data" together with
        // the message title.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("data", tap.getStringExtra("noti"));
        assertEquals(title, tap.getStringExtra("title"));
    }

    @Test
    public void newTokenIsSavedAndSentForSignedInUser() throws Exception {
        signIn();
        Robolectric.setupService(FCMMessageHandler.class).onNewToken("token-1");
        assertEquals("token-1", PreferenceConfigration.getPreference("FCMToken"));
        // Sending to the server happens after the token is saved, so the test waits for the
        // sentTokenToServer flag before reading the user record.
        waitFor(() -> "true".equals(PreferenceConfigration.getPreference("sentTokenToServer")));
        assertEquals("token-1", backend.find("users", "uniquecode", "ADR1001").getString("device_token"));
    }

    @Test
    public void tokenHandedOverBeforeSignInIsSentOnceTheUserSignsIn() throws Exception {
        Robolectric.setupService(FCMMessageHandler.class).onNewToken("fcm-first-start-5521");
        signIn();
        // optString is used because the user record may not have a device_token until the delayed
        // send arrives.
        waitFor(() -> "fcm-first-start-5521".equals(backend.find("users", "uniquecode", "ADR1001").optString("device_token")));
    }

    @Test
    public void dataMessageInBackgroundShowsCustomNotificationOpeningSplash() {
        receive("title", "Stock audit", "message", "Audit on <b>Monday</b>");
        // The message's HTML markup is dropped, so "Audit on <b>Monday</b>" is shown as "Audit on
        // Monday".
        assertCustomNotification("Stock audit", "Audit on Monday");
    }

    @Test
    public void dataMessageWhileMainIsShownBroadcastsAndShowsNotification() throws Exception {
        signIn();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("customNotificationReceiver"));
        receive("title", "New scheme", "message", "Scheme live");
        // The main looper is idled so the local broadcast reaches the receiver before the count is
        // checked. Exactly one broadcast must arrive, carrying title and message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("New scheme", received.get(0).getStringExtra("title"));
        assertEquals("Scheme live", received.get(0).getStringExtra("message"));
        assertCustomNotification("New scheme", "Scheme live");
    }

    @Test
    public void notificationOnlyMessageShowsItsTitleAndBody() {
        // The gcm.notification keys form a notification message. Its title and body must end up in
        // the posted notification's standard extras instead of the custom view.
        receive("gcm.notification.e", "1", "gcm.notification.title", "Holiday", "gcm.notification.body", "Store closed");
        Notification notification = posted();
        assertEquals("Holiday", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Store closed", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
