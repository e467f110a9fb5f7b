/*
 * Runs the tracker against a live collector at the pelralin_collector_url address, then polls that
 * collector over HTTP until the expected logs arrive or a timeout passes. A GET with service_id
 * returns a JSON array of packets, each holding a packet object with a logs array and a deflated
 * flag; the helpers at the bottom unpack these and filter them by session. Before every test the
 * active network is set to Wi-Fi, and after it the screen is stopped and the process-wide tracker
 * singleton is cleared.
 */
package app.pelralin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import com.melvadex.innisfreeapp.DeviceApp;
import com.melvadex.innisfreeapp.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import app.event.LogEntry;
import app.network.HttpNetworkClient;
import app.pelralin.log.SessionStartLog;
import app.telemetry.LogStore;
import app.tracker.EventSender;

/**
 * J12 against stubs/server's collector (bash stubs/server/run.sh start): what the SDK sends, as the
 * collector received it. App's own onCreate starts the SDK on a device with an ANDROID_ID (DeviceApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
public class PelraLinCollectorTest {
    private Application app;
    private String collector;
    private ActivityController<Activity> screen;

    @Before
    public void device() throws Exception {
        app = RuntimeEnvironment.getApplication();
        collector = app.getString(R.string.pelralin_collector_url);
        // the device's network: Wi-Fi (its ANDROID_ID is DeviceApp's)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers Wi-Fi capabilities on the active network, so the tracker reports network_type
        // wifi, which the cold-start test asserts.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    @After
    public void leave() throws Exception {
        // Stopping the screen ends its session before the tracker is dropped; screen stays null in
        // tests that built none.
        if (screen != null) screen.stop();
        dropTracker();
    }

    /** One tracker per process: each test leaves none, so the next test's App starts its own. */
    private static void dropTracker() throws Exception {
        // The singleton field is private, so it is cleared by reflection; for a static field, set
        // takes null as its target object.
        Field instance = PelraLin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void coldStartSendsAppOpenSessionStartAndHeartbeatThenALargeInflowDeflated() throws Exception {
        String service = app.getString(R.string.pelralin_service_id);
        assertTrue(PelraLin.TrackerCompanion.isInitialized()); // App.onCreate started it
        // Runs whatever start-up left queued on the main looper before the first screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(Activity.class).setup(); // App feeds the start
        // The session id is read only after the screen has started, and logsOfSession matches logs
        // by it as their log_id prefix.
        String session = PelraLinClient.getInstance().getSessionId();

        List<JSONObject> logs = awaitLogs(service, session, l -> names(l).containsAll(List.of("app_open", "session_start", "heartbeat")));
        // The device id sent is the MD5 hex of the ANDROID_ID, computed the same way by md5 below.
        String deviceId = md5(DeviceApp.ANDROID_ID);
        for (JSONObject log : logs) {
            assertEquals(service, log.getString("service_id"));
            assertEquals(deviceId, log.getString("device_id"));
            assertEquals("Android", log.getString("os"));
            assertEquals("1.0.0", log.getString("sdk_ver"));
            assertEquals("app", log.getString("sdk_type"));
            assertTrue(log.has("schema_ver") && log.has("app_ver") && log.has("device_type"));
            // Heartbeat logs skip the log_id, network and timestamp checks. The others must carry
            // a log_id made of the session id, a dot and six digits.
            if (!log.getString("log_name").equals("heartbeat")) {
                assertTrue(log.getString("log_id").matches(session + "\\.\\d{6}"));
                assertEquals("wifi", log.getString("network_type"));
                assertTrue(log.getLong("client_ts") > 0);
            }
        }
        JSONObject appOpen = find(logs, "app_open");
        assertEquals(app.getPackageName(), appOpen.getString("bundle_id"));
        assertEquals("true", appOpen.getString("first_open_yn"));

        // a deep link inflow longer than 4 KB: one conversion log, sent deflated, arrives whole
        StringBuilder pad = new StringBuilder();
        while (pad.length() < 6000) pad.append("campaign").append(pad.length());
        String link = "innimemapp://main?gfa_click_id=g42&utm_content=" + pad;
        PelraLinFacade.setInflow(Uri.parse(link));
        JSONObject conversion = null;
        // Rescans every packet for up to 20 s. Only a log in a packet flagged deflated whose
        // app_link equals the whole link counts, so a truncated link or an uncompressed send
        // leaves conversion null.
        long end = System.currentTimeMillis() + 20000;
        while (conversion == null && System.currentTimeMillis() < end) {
            for (JSONObject packet : received(service)) {
                for (JSONObject log : logsOf(packet.getJSONObject("packet"))) {
                    if (link.equals(log.optString("app_link")) && packet.getBoolean("deflated")) conversion = log;
                }
            }
            if (conversion == null) Thread.sleep(300);
        }
        assertNotNull("deflated inflow batch not received", conversion);
        assertEquals("conversion_event", conversion.getString("log_name"));
        assertEquals("app_open", conversion.getString("event_name"));
        // event_param is itself a JSON string, so it is parsed again to reach the attribution
        // info.
        JSONObject param = new JSONObject(conversion.getString("event_param"));
        assertEquals("g42", param.getJSONObject("attribution_info").getString("gfa_click_id"));
    }

    @Test
    public void samplingFromTheHeartbeatAnswerDropsWhatTheConfigSays() throws Exception {
        // the collector's data/collector/sampling/sampling-demo.json: conversion app_open and session_end at 0 %;
        // App's SDK logs as that service (no log is built before the first screen starts)
        PelraLinClient client = PelraLinClient.getInstance();
        // Re-initialises the tracker under the sampling-demo service with its current logging
        // options, so the logs are looked up under that service id.
        client.init(app, "sampling-demo", client.getLoggingOptions(), Phase.RELEASE);
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(Activity.class).setup();
        String first = PelraLinClient.getInstance().getSessionId();
        awaitLogs("sampling-demo", first, l -> names(l).contains("heartbeat"));
        // Once the first heartbeat has arrived, waits up to 5 s for the sampling config from its
        // answer to be saved in shared preferences, since the drops checked below depend on it.
        long end = System.currentTimeMillis() + 5000;
        while (app.getSharedPreferences("PelraLin_SharedPreference", 0).getString("PelraLin_SamplingInfo", "").isEmpty()
                && System.currentTimeMillis() < end) Thread.sleep(100);

        // The conversion log from this inflow belongs to the first session; the final assertion
        // requires that it never reached the collector.
        PelraLinFacade.setInflow(Uri.parse("innimemapp://main?sa_click_id=s1"));
        screen.stop(); // session_end: dropped
        screen.start(); // a new session: session_start is still sampled
        String second = PelraLinClient.getInstance().getSessionId();
        // The first session's logs are read only after the second session's session_start has
        // arrived.
        awaitLogs("sampling-demo", second, l -> names(l).contains("session_start"));

        List<String> firstNames = names(logsOfSession("sampling-demo", first));
        assertTrue(firstNames.contains("session_start"));
        assertFalse(firstNames.contains("session_end"));
        assertFalse(firstNames.contains("conversion_event"));
    }

    @Test
    public void eventsQueueInSqliteWhileTheCollectorIsDownAndGoOutWhenItIsBack() throws Exception {
        PelraLinClient client = PelraLinClient.getInstance();
        client.init(app, "queue-test", Collections.emptySet(), Phase.RELEASE);
        int port;
        // Opening a ServerSocket on port 0 gets a free port, and closing it at once leaves nothing
        // listening there, so the sender's first attempt fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        EventSender sender = new EventSender(app, "http://127.0.0.1:" + port + "/collect", "", new HttpNetworkClient());
        sender.start();
        // Three logs are queued; they stay as rows in the SQLite table until a send succeeds.
        for (int i = 0; i < 3; i++) sender.enqueueLog(new SessionStartLog(client));

        Thread.sleep(4000); // the first attempt (after 1 s) fails: nobody listens; the retry comes at 6 s
        assertEquals(3, storedRows());

        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        HttpServer back = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        back.createContext("/collect", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Answers 200 with length -1, which means no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        back.start();
        try {
            long end = System.currentTimeMillis() + 15000;
            while ((bodies.isEmpty() || storedRows() > 0) && System.currentTimeMillis() < end) Thread.sleep(200);
        } finally {
            back.stop(0);
        }
        // A single request carried all three logs.
        assertEquals(1, bodies.size());
        JSONArray logs = new JSONObject(bodies.get(0)).getJSONArray("logs");
        assertEquals(3, logs.length());
        // The first log carries retry 1 after the earlier failed attempt.
        assertEquals(1, logs.getJSONObject(0).getInt("retry"));
        assertEquals(0, storedRows());
    }

    @Test
    public void aSecondStoreInTheSharedFileGetsItsOwnTable() {
        // Counting rows in the events store first makes sure the shared file exists with the
        // events table before the second store opens it.
        new LogStore(app, "PELRALIN_EVENTS").getEntryCount(); // the shared file is made with the events table
        LogStore other = new LogStore(app, "PELRALIN_OTHER");
        // insert gives a positive row id on success, showing that the second store has a working
        // table of its own in the same file.
        assertTrue(other.insert(LogEntry.Companion.fromBytes("{\"a\":1}".getBytes(StandardCharsets.UTF_8))) > 0);
        assertEquals(1, other.getEntryCount());
    }

    private long storedRows() {
        // Opens the tracker's database file read-only and counts the events table's rows; the
        // finally block closes the handle even if the count throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("pelralin_log_v1.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "PELRALIN_EVENTS");
        } finally {
            db.close();
        }
    }

    private List<JSONObject> awaitLogs(String service, String session, Predicate<List<JSONObject>> done) throws Exception {
        // Polls every 300 ms for up to 20 s. The last assertion tests the condition again, so a
        // timeout fails with the names that did arrive.
        long end = System.currentTimeMillis() + 20000;
        List<JSONObject> logs = logsOfSession(service, session);
        while (!done.test(logs) && System.currentTimeMillis() < end) {
            Thread.sleep(300);
            logs = logsOfSession(service, session);
        }
        assertTrue("collector got " + names(logs), done.test(logs));
        return logs;
    }

    private List<JSONObject> logsOfSession(String service, String session) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject packet : received(service)) {
            for (JSONObject log : logsOf(packet.getJSONObject("packet"))) {
                // A log belongs to a session when its log_id starts with the session id.
                if (log.optString("log_id").startsWith(session)) out.add(log);
            }
        }
        return out;
    }

    private List<JSONObject> received(String service) throws Exception {
        // Each call fetches everything the collector holds for the service, so every poll rescans
        // all packets.
        HttpURLConnection c = (HttpURLConnection) new URL(collector + "?service_id=" + service).openConnection();
        try (InputStream in = c.getInputStream()) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<JSONObject> out = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) out.add(all.getJSONObject(i));
            return out;
        }
    }

    private static List<JSONObject> logsOf(JSONObject packet) throws Exception {
        JSONArray logs = packet.getJSONArray("logs");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < logs.length(); i++) out.add(logs.getJSONObject(i));
        return out;
    }

    private static List<String> names(List<JSONObject> logs) {
        List<String> out = new ArrayList<>();
        // optString gives an empty string for a log without log_name.
        for (JSONObject log : logs) out.add(log.optString("log_name"));
        return out;
    }

    private static JSONObject find(List<JSONObject> logs, String name) {
        // Returns the first log with the name and fails the test when there is none.
        for (JSONObject log : logs) if (name.equals(log.optString("log_name"))) return log;
        throw new AssertionError(name + " not received");
    }

    private static String md5(String s) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as positive, and %032x pads with leading zeros to 32
        // hex digits, so a digest starting with byte 0x0a keeps its leading 0.
        return String.format("%032x", new java.math.BigInteger(1, d));
    }
}
