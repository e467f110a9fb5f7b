/*
 * Robolectric tests of the older push SDK: plain, animated and slide notifications, quiet hours
 * and consent flags, badge actions, cold-start clicks and read receipts. Messages come in through
 * FCMPushService or as broadcasts to PushReceiver. Services the receiver starts are only recorded,
 * so each test builds and starts them itself. Before each test, setUp logs in a member and runs
 * the membership sync until the SDK's "noti_flag" reads "Y". Read receipts go to the server named
 * by push_sdk_server_url; readBack asks that server what it recorded for this device. waitUntil is
 * static and package-visible, so PushInboxTest shares it.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.member2.MemberPushController;
import member.MemberTestSupport;

import com.melvadex.innisfreeapp.ui.main.MainActivity;
import com.valtarel.sdk.R;
import com.valtarel.sdk.api.request.ReadMsgResendScheduler;
import com.valtarel.sdk.api.request.ReadMsgSender;
import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.db.MessageDatabase;
import com.valtarel.sdk.push.FCMPushService;
import com.valtarel.sdk.push.NotificationAnimatedService;
import com.valtarel.sdk.push.NotificationSlideService;
import com.valtarel.sdk.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** L9: the older push SDK's receiver, services, click receiver and read-receipt resend. */
@RunWith(RobolectricTestRunner.class)
public class PushSdkTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The Robolectric NotificationManager, whose shadow lists what each test posted.
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        consent(MemberTestSupport.M1_KEY, MemberTestSupport.M1_VAL, "Y"); // stubs/server's m1: push Y
    }

    /** The member's consent as the app stores it after the membership sync; the SDK's flag follows. */
    private void consent(String lgkey, String lgval, String push) throws Exception {
        // The consent is only taken in through the sync, so the method waits for the SDK
        // preference to match: for example, "N" for the member set up in
        // doNotDisturbAndFlagsHoldMessagesBack.
        MemberTestSupport.login(lgkey, lgval);
        // A throwaway Activity is set up because the controller is built from one.
        new MemberPushController(Robolectric.buildActivity(Activity.class).setup().get()).requestMembership();
        waitUntil(() -> push.equals(PrefStore.getString(app, "noti_flag")));
    }

    /**
     * With notiType null this is a plain message. Otherwise "data" is a JSON string whose "img" is
     * itself a JSON array string of two banner URLs (the server URL plus "banner1.png" and
     * "banner2.png"), so the images are encoded twice.
     */
    private String payload(String msgId, String notiType) throws Exception {
        JSONObject o = new JSONObject().put("msgId", msgId).put("notiTitle", "Title " + msgId).put("notiMsg", "Text " + msgId)
                .put("msgType", "T").put("link", "http://shop/event/" + msgId);
        if (notiType != null) {
            String images = app.getString(R.string.push_sdk_server_url) + "banner";
            o.put("notiType", notiType).put("data", new JSONObject().put("img", new JSONArray().put(images + "1.png").put(images + "2.png").toString()).toString());
        }
        return o.toString();
    }

    /**
     * The receiver runs on the main looper, so the looper is idled before returning so that the
     * message has been handled.
     */
    private void broadcast(String json) {
        app.sendBroadcast(new Intent(app, PushReceiver.class).setAction("com.google.android.fcm.intent.RECEIVE")
                .putExtra("org.mosquitto.android.mqtt.MSG", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fcmMessage(String msgId) {
        // "from" is set to the SDK's configured sender ids from resources; the other fields are
        // flat extras rather than one JSON string.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", app.getString(R.string.push_sdk_sender_ids))
                .putExtra("msgId", msgId).putExtra("notiTitle", "Title " + msgId).putExtra("notiMsg", "Text " + msgId)
                .putExtra("msgType", "T").putExtra("link", "http://shop/event/" + msgId);
        Robolectric.buildService(FCMPushService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesShowPlainAnimatedAndSlideNotificationsOnce() throws Exception {
        fcmMessage("m1");
        // The same msgId arrives twice, and the next assertion allows only one notification.
        fcmMessage("m1");
        assertEquals(1, shadowOf(nm).size());
        Notification plain = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Title m1", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        broadcast(payload("m2", "A"));
        Intent animated = shadowOf(app).getNextStartedService();
        assertEquals(NotificationAnimatedService.class.getName(), animated.getComponent().getClassName());
        // The recorded service start for notiType "A" is replayed here, because Robolectric does
        // not run it.
        Robolectric.buildService(NotificationAnimatedService.class, animated).create().startCommand(0, 1);
        assertEquals(R.layout.notification_animated_expanded_v24, shadowOf(nm).getNotification(236).bigContentView.getLayoutId());

        broadcast(payload("m3", "S"));
        Intent slide = shadowOf(app).getNextStartedService();
        // The slide type travels in an extra keyed by the SDK's package name.
        assertEquals("S", slide.getStringExtra("com.valtarel.sdk.push"));
        Robolectric.buildService(NotificationSlideService.class, slide).create().startCommand(0, 1);
        assertEquals(R.layout.notification_slide_expanded_v24, shadowOf(nm).getNotification(235).bigContentView.getLayoutId());
    }

    /** Taps before any banner is cached (stubs/server has no banner images): each returns, none spins. */
    @Test
    public void tapsBeforeAnyBannerIsCachedReturn() throws Exception {
        broadcast(payload("t1", "A"));
        Intent animated = shadowOf(app).getNextStartedService();
        ServiceController<NotificationAnimatedService> a = Robolectric.buildService(NotificationAnimatedService.class, animated).create().startCommand(0, 1);
        // imageUrls is private, so reflection reads how many banners the service has taken from
        // the payload.
        Field urls = NotificationAnimatedService.class.getDeclaredField("imageUrls");
        urls.setAccessible(true);
        assertEquals(2, ((List<?>) urls.get(a.get())).size()); // each banner once
        // The same service instance gets the pause-or-start action as a second start (startId 2).
        a.withIntent(new Intent(animated).setAction("NotificationAnimatedService.ACTION_PAUSE_OR_START")).startCommand(0, 2);
        // Any animation thread the tap started must end within five seconds; it is found by its
        // class's simple name.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("AnimateThread")) {
                t.join(5000);
                assertFalse("play", t.isAlive());
            }
        }

        broadcast(payload("t2", "S"));
        Intent slideIntent = shadowOf(app).getNextStartedService();
        NotificationSlideService slide = Robolectric.buildService(NotificationSlideService.class, slideIntent).create().startCommand(0, 1).get();
        for (String action : new String[] {"NotificationSlideService.ACTION_NEXT", "NotificationSlideService.ACTION_PREV"}) {
            // Each tap runs on its own daemon thread, so a tap that never returns fails the
            // assertion instead of hanging the test or keeping the JVM alive.
            Thread tap = new Thread(() -> slide.onStartCommand(new Intent(slideIntent).setAction(action), 0, 2));
            tap.setDaemon(true);
            tap.start();
            tap.join(5000);
            assertFalse(action, tap.isAlive());
        }
    }

    @Test
    public void doNotDisturbAndFlagsHoldMessagesBack() throws Exception {
        // A quiet window from "0000" to "2400" covers the whole day, so q1 arrives inside it.
        PrefStore.putString(app, "etq_start", "0000");
        PrefStore.putString(app, "etq_end", "2400");
        broadcast(payload("q1", null));
        // With etq_end cleared, q2 arrives under the member's "N" consent instead.
        PrefStore.putString(app, "etq_end", "");
        consent("L|00c4de5f", "77aa1c0d93", "N"); // m3: push and marketing N
        broadcast(payload("q2", null));
        assertEquals(0, shadowOf(nm).size());
        // Messages held back are still stored, so each can be found by its msgId.
        assertNotNull(MessageDatabase.getInstance(app).selectMessage("q1"));
        assertNotNull(MessageDatabase.getInstance(app).selectMessage("q2"));
    }

    @Test
    public void badgeActionsCountAndClear() throws Exception {
        broadcast(payload("b1", null));
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent(app, PushReceiver.class).setAction("pushreceiver.badge.action").putExtra("pushreceiver.badge.type", 1));
        }
        app.sendBroadcast(new Intent(app, PushReceiver.class).setAction("pushreceiver.badge.action")
                .putExtra("pushreceiver.badge.type", 4).putExtra("pushreceiver.badge.extra", true));
        shadowOf(Looper.getMainLooper()).idle();
        // The counter holds the three type-1 actions; the type-4 action did not add to it.
        assertEquals(3, new PrefStore(app).getIntValue("pushreceiver.badge.update.countInTime"));
        // After the type-4 action with extra true, the shown notification is gone.
        assertEquals(0, shadowOf(nm).size());
        // Counts every badge update broadcast sent so far in this test, including the one sent
        // when b1 was shown.
        long badgeUpdates = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).count();
        assertEquals(5, badgeUpdates); // shown, three dismissals, clear
    }

    @Test
    public void coldClickOpensMainWithTheLinkAndSendsTheReadReceipt() throws Exception {
        MainActivity.isAlive = false; // the app is closed
        // A token that differs on each run registers a device id of its own, so the receipts
        // readBack lists come only from this test.
        Robolectric.buildService(FCMPushService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "dev-" + System.nanoTime())).create().startCommand(0, 1);
        fcmMessage("c1");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The tap is replayed by broadcasting the intent held in the notification's PendingIntent.
        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("START_SPLASH", started.getStringExtra("START_TYPE"));
        assertEquals("http://shop/event/c1", started.getStringExtra("APP_PUSH_LINK"));
        assertEquals("LD17", started.getStringExtra("ARG_CODE"));
        // The pending list empties once the receipt has been accepted, so the test waits for that
        // before asking the server.
        waitUntil(() -> AppInfoUtil.getPendingReadMessages(app).length() == 0);
        assertTrue(readBack().contains("\"c1\""));
    }

    private String readBack() throws Exception {
        // The device id is the registration id that the SDK saved after the token arrived.
        String device = PrefStore.getString(app, "registration_id");
        try (InputStream in = new URL(app.getString(R.string.push_sdk_server_url) + "readMsg?deviceId=" + device).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void receiptsRefusedBeforeTheRegistrationIdGoWithTheNextOne() throws Exception {
        // A one-element array lets the callback hand the result code back to the test thread.
        String[] code = new String[1];
        new ReadMsgSender(app).sendReadMessages(new JSONArray().put("p1"), (c, json) -> code[0] = c);
        waitUntil(() -> "101".equals(code[0])); // no registration id yet
        Robolectric.buildService(FCMPushService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "dev-" + System.nanoTime())).create().startCommand(0, 1);
        new ReadMsgSender(app).sendReadMessages(new JSONArray().put("p2"), (c, json) -> code[0] = c);
        waitUntil(() -> "000".equals(code[0]));
        assertEquals(0, AppInfoUtil.getPendingReadMessages(app).length());
        // The refused receipt stays pending and goes out in front of the next one, as a single
        // array in that order.
        assertTrue(readBack().contains("[\"p1\",\"p2\"]"));
    }

    @Test
    public void readReceiptsAreResentAtMostFiveTimes() throws Exception {
        // no registration id: the server refuses the receipt
        AppInfoUtil.setPendingReadMessages(app, new JSONArray().put("r1"));
        // Starts the resend cycle; each fired alarm below is one resend attempt.
        app.sendBroadcast(new Intent(app, ReadMsgResendScheduler.class).setAction("ACTION_RESEND_START_FROM_READMSG"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        PrefStore prefs = new PrefStore(app);
        int resends = 0;
        // The loop stops after thirty seconds at most, so a scheduler that never stops cannot hang
        // the test.
        long end = System.currentTimeMillis() + 30000;
        // until a resend failed and the count went back to 0 with nothing scheduled
        while (System.currentTimeMillis() < end && !(resends > 0 && prefs.getIntValue("PREF_READMSG_RESEND_COUNT") == 0
                && alarms.peekNextScheduledAlarm() == null)) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
            if (next != null) {
                // Alarms do not fire by themselves under Robolectric, so the next one is fired
                // here and counted.
                alarms.fireAlarm(next);
                resends++;
                // The looper is idled again so the fired alarm's receiver runs before the next
                // check.
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(20);
        }
        // The scheduler gives up after exactly five attempts and leaves no alarm behind.
        assertEquals(5, resends);
        assertNull(alarms.peekNextScheduledAlarm());
        // Giving up keeps the receipt pending; it is not discarded.
        assertFalse(AppInfoUtil.getPendingReadMessages(app).length() == 0);
    }

    /**
     * Polls for up to twenty seconds. Each round advances the main looper's clock by 20 ms and
     * sleeps 20 ms so background threads can work. A condition that is already true returns at
     * once, and the final assertion fails the test if the condition never holds.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
