/*
 * Checks push message handling by creating the services that the manifest registers for the
 * messaging and token actions, then calling them directly. push builds a data map from alternating
 * keys and values, hands it to the messaging service, and returns the notification posted with id
 * 0, or null if there is none. In these tests type 1 posts a notification that opens a URL and may
 * carry a downloaded image, type 2 posts plain text titled with the app name, type 3 opens the URL
 * at once, and a message with no type posts nothing.
 */
package net.elvotro.moamma;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Creates the service that the manifest registers for the given action. */
    private static Service registered(String action) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // The first service that resolves for the action is used, so the test follows the manifest
        // rather than a fixed class. The get(0) fails if no service is registered.
        String name = app.getPackageManager().queryIntentServices(intent, 0).get(0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get();
    }

    private static Notification push(String... pairs) throws Exception {
        Map<String, String> data = new HashMap<>();
        // pairs must have an even length; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        ((FirebaseMessagingService) registered("com.google.firebase.MESSAGING_EVENT")).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification id 0 is looked up, so these tests hold only while the app posts under
        // that id.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void linkMessageNotifiesWithTheServedImageAndOpensTheUrl() throws Exception {
        // The image request reaches this server through the proxy settings, and try-with-resources
        // clears them afterwards.
        try (ProxyServer images = new ProxyServer()) {
            images.answers.put("/gift.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_giftbox.png")));
            Notification n = push("type", "1", "title", "هدیه", "message", "پیام", "url", "http://apps.example/gift",
                    "img_url", "http://apps.example/gift.png");
            assertEquals("هدیه", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("پیام", n.extras.getString(Notification.EXTRA_TEXT));
            assertNotNull(n.getLargeIcon());
            Intent open = shadowOf(n.contentIntent).getSavedIntents()[0];
            assertEquals(Uri.parse("http://apps.example/gift"), open.getData());
        }
    }

    @Test
    public void linkMessageWithAShortFailingOrNoImageNotifiesWithoutIt() throws Exception {
        try (ProxyServer images = new ProxyServer()) {
            assertNull(push("type", "1", "title", "t", "message", "m", "url", "http://a.b/", "img_url", "http://a.b").getLargeIcon());
            assertEquals(0, images.requests);
            // A path the server has no answer for gets a 404, which counts as one request and
            // still yields no icon.
            assertNull(push("type", "1", "title", "t", "message", "m", "url", "http://a.b/", "img_url", "http://apps.example/none.png").getLargeIcon());
            assertEquals(1, images.requests);
            // With no img_url at all, the request count stays at 1.
            assertNull(push("type", "1", "title", "t", "message", "m", "url", "http://a.b/").getLargeIcon());
            assertEquals(1, images.requests);
        }
    }

    @Test
    public void plainMessageIsTitledWithTheAppName() throws Exception {
        Notification n = push("type", "2", "message", "سلام");
        assertEquals("معما", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("سلام", n.extras.getString(Notification.EXTRA_TEXT));
        // The small icon must be the gift box drawable.
        assertEquals(R.drawable.ic_giftbox, n.getSmallIcon().getResId());
    }

    @Test
    public void messageWithoutANumericTypeIsIgnored() throws Exception {
        // With no type, nothing is posted, so the lookup returns null.
        assertNull(push("message", "m"));
    }

    @Test
    public void openMessageOpensTheUrlAtOnce() throws Exception {
        push("type", "3", "url", "http://apps.example/now", "title", "t");
        // Type 3 starts a view intent from the application context, so it is read from the
        // application's started activities.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://apps.example/now"), open.getData());
    }

    @Test
    public void tokenRefreshLogsTheToken() throws Exception {
        ((FirebaseInstanceIdService) registered("com.google.firebase.INSTANCE_ID_EVENT")).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The first line logged under moamma_log must carry the current token.
        assertEquals("token is: " + token, ShadowLog.getLogsForTag("moamma_log").get(0).msg);
    }
}
