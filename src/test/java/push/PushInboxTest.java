/*
 * Robolectric tests of the app's push path and its message inbox. A Firebase messaging intent
 * started on PushMessagingService must post a notification and may store the message in
 * PushRepository. Tapping that notification goes through PushTaskActivity to MainActivity and
 * marks the message read. New tokens, login and logout must reach the Marketing Cloud SDK as a
 * token, a profile id and tags. AlarmActivity shows the inbox: it drops expired messages, lists
 * the rest newest first, and on a tap posts an EventBus payload and finishes. Work that finishes
 * later is polled with PushSdkTest.waitUntil, which also runs the main looper.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.member2.SettingsPrefs;
import app.push.PushHelper;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.db.PushMessage;
import com.melvadex.innisfreeapp.db.PushRepository;
import com.melvadex.innisfreeapp.push.PushMessagingService;
import com.melvadex.innisfreeapp.push.PushTaskActivity;
import com.melvadex.innisfreeapp.ui.etc.AlarmActivity;
import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import event.EventPayload;

/** J8 push messages, token and tags; J9 the inbox. */
@RunWith(RobolectricTestRunner.class)
public class PushInboxTest {
    private Application app;
    /**
     * Built fresh in setUp on this test's Application; the tests read what the service and the
     * inbox wrote through it, by title.
     */
    private PushRepository repository;

    @Before
    public void setUp() throws Exception {
        // The lifecycle library keeps the first test's Application in a static factory: drop it, so
        // MessageViewModel gets this test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // The cached factory is a private static field, so reflection must open it before it can
        // be set to null.
        factory.setAccessible(true);
        factory.set(null, null);
        app = RuntimeEnvironment.getApplication();
        repository = new PushRepository(app);
    }

    private void receive(String title, String subtitle, String url) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("_sid", "SFMC")
                .putExtra("alert", "Alert " + title).putExtra("title", title).putExtra("_od", url)
                .putExtra("_mediaUrl", "http://img/" + title + ".png");
        if (subtitle != null) {
            intent.putExtra("subtitle", subtitle);
        }
        Robolectric.buildService(PushMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The callback can only write to an effectively final holder, so a one-element array carries
     * the module out; if requestSdk has not called back by the time it returns, this gives null.
     */
    private static PushModuleInterface pushModule() {
        PushModuleInterface[] module = new PushModuleInterface[1];
        SFMCSdk.requestSdk(sdk -> sdk.mp(m -> module[0] = m));
        return module[0];
    }

    @Test
    public void messageIsShownStoredAndItsTapOpensMainAndMarksItRead() throws Exception {
        receive("Sale", "Today only", "http://shop/event/1");
        receive("NoSubtitle", null, "http://shop/event/2");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages are notified, including the one without a subtitle.
        assertEquals(2, shadowOf(nm).size());
        PushMessage stored = repository.findByTitle("Sale");
        assertEquals("http://shop/event/1", stored.url);
        assertEquals("http://img/Sale.png", stored.mediaUrl);
        assertFalse(stored.read);
        // The message without a subtitle was shown but is not kept in the inbox.
        assertNull(repository.findByTitle("NoSubtitle"));

        Notification sale = null;
        // The notification is found by its title rather than by its position in the list.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Sale".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) sale = n;
        }
        // The saved intent is the one wrapped in the notification's PendingIntent, so the tap can
        // be replayed without the system.
        Intent tap = shadowOf(sale.contentIntent).getSavedIntent();
        assertEquals(PushTaskActivity.class.getName(), tap.getComponent().getClassName());
        // PushTaskActivity must already be finishing after onCreate, having handed the tap on to
        // MainActivity.
        assertTrue(Robolectric.buildActivity(PushTaskActivity.class, tap).create().get().isFinishing());

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("START_SPLASH", main.getStringExtra("START_TYPE"));
        assertEquals("http://shop/event/1", main.getStringExtra("APP_PUSH_LINK"));
        // The read flag is written after the activity has started, so it is polled rather than
        // asserted at once.
        PushSdkTest.waitUntil(() -> repository.findByTitle("Sale").read);
    }

    @Test
    public void newTokenAndLoginReachTheMarketingCloudSdk() {
        Robolectric.buildService(PushMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1")).create().startCommand(0, 1);
        // The token is kept in the app's settings under "gcmid" as well as being passed to the
        // SDK.
        assertEquals("token-1", SettingsPrefs.getString("gcmid"));
        assertEquals("token-1", pushModule().getPushMessageManager().getPushToken());

        PushHelper.login("profile-7");
        // This assertion runs inside the callback, so it only checks anything if requestSdk calls
        // back.
        SFMCSdk.requestSdk(sdk -> assertEquals("profile-7", sdk.identity.getProfileId()));
        assertTrue(pushModule().getRegistrationManager().getTags().contains("LOGIN"));
        PushHelper.logout();
        // Logout must swap the tags: LOGOUT is added and LOGIN is removed.
        assertTrue(pushModule().getRegistrationManager().getTags().contains("LOGOUT"));
        assertFalse(pushModule().getRegistrationManager().getTags().contains("LOGIN"));
    }

    public static class Events {
        final List<EventPayload> payloads = new ArrayList<>();

        @Subscribe
        public void onPayload(EventPayload payload) {
            payloads.add(payload);
        }
    }

    private static PushMessage message(String title, long ageMillis) {
        PushMessage m = new PushMessage();
        m.title = title;
        m.alert = "Alert " + title;
        m.url = "http://shop/" + title;
        m.timestamp = System.currentTimeMillis() - ageMillis;
        return m;
    }

    @Test
    public void inboxDropsOldOnesListsNewestFirstAndOpensATappedMessage() throws Exception {
        // One minute past KEEP_MILLIS, so opening the inbox must delete it and show the empty
        // layout.
        repository.insert(message("old", PushRepository.KEEP_MILLIS + 60000));
        AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        View emptyView = activity.findViewById(R.id.nodataLayout);
        PushSdkTest.waitUntil(() -> emptyView.getVisibility() == View.VISIBLE);
        assertNull(repository.findByTitle("old"));

        // Two and one hour old, so newest first puts "latest" at adapter position 0.
        repository.insert(message("earlier", 7200000));
        repository.insert(message("latest", 3600000));
        RecyclerView list = activity.findViewById(R.id.listView);
        // The rows are laid out asynchronously, so the test polls until both exist before reading
        // position 0.
        PushSdkTest.waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, emptyView.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("latest", ((TextView) first.findViewById(R.id.title)).getText().toString());

        Events events = new Events();
        // The subscriber is registered before the click and removed in finally, so the shared
        // default bus does not keep it for later tests.
        EventBus.getDefault().register(events);
        try {
            first.findViewById(R.id.itemLayout).performClick();
            PushSdkTest.waitUntil(() -> repository.findByTitle("latest").read);
            // the row is redrawn as read
            PushSdkTest.waitUntil(() -> list.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.readIcon).getVisibility() == View.INVISIBLE);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The first payload the tap posted must carry the tapped message's link.
        assertEquals("http://shop/latest", events.payloads.get(0).getUrl());
        assertTrue(activity.isFinishing());
    }
}
