/*
 * Drives one complete app start in a single JUnit method and prints what a user would see.
 * launch() holds the loop: each round advances the main looper, launches every activity intent the
 * app queued, then report() and actAsUser() look at the stack. If any of these changes something,
 * the quiet counter resets. The fields carry state across rounds: stack mirrors the live
 * activities in start order, shown and loaded remember what was already printed or given a page
 * load, and shots numbers the PNG files. The run stops after 100 rounds without change or 60 s of
 * wall time, whichever comes first.
 */
package com.melvadex.innisfreeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The README start (not a test: its name is outside Surefire's includes, run it with
 * -Dtest=AppLaunch). Robolectric hosts the app; this class plays the device and the user: it
 * starts the manifest's LAUNCHER activity, starts every activity the app asks for, finishes the
 * web pages' loads, drives the main looper, prints each activity and dialog that shows with its
 * visible texts and writes a PNG of each screen to target/launch/. The user taps through the
 * first-run screens (the permission guide's OK, the tutorial's start button). The device has an
 * ANDROID_ID (DeviceApp), so the event SDK starts; at the end it prints what stubs/server's collector
 * received from this run, by log name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    /**
     * Activities in the order they were started, with the last one treated as the top; report()
     * prunes finishing or destroyed ones every round.
     */
    private final List<Activity> stack = new ArrayList<>();
    /**
     * Maps each activity to the joined texts last printed for it and each dialog to an empty
     * marker, so an activity is printed again whenever its texts change but a dialog only once;
     * identity keys keep distinct objects apart.
     */
    private final Map<Object, String> shown = new IdentityHashMap<>();
    /**
     * WebViews already given a simulated page load; each gets one, on the first round its last
     * loaded URL is non-null.
     */
    private final Map<WebView, Boolean> loaded = new IdentityHashMap<>();
    /**
     * Incremented before use, so the first PNG is numbered 01.
     */
    private int shots;
    private File outDir;

    @Test
    public void launch() throws Exception {
        // The launch.out system property can override the directory; mkdirs' result is ignored, so
        // an existing directory is fine.
        outDir = new File(System.getProperty("launch.out", "target/launch"));
        outDir.mkdirs();
        // Wall-clock start, used at the end to drop collector packets from earlier runs.
        long since = System.currentTimeMillis();
        // Installing the known certificate before the first activity keeps the splash off its
        // unknown-certificate branch.
        StartDevice.installSigned();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("LAUNCHER: " + launcher.getComponent().getClassName());
        start(launcher);

        // Two stop conditions: the 60 s wall-clock limit and quiet, the count of consecutive
        // rounds without change; 100 quiet rounds of 50 ms looper time is 5 s of simulated
        // idleness.
        long end = System.currentTimeMillis() + 60_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 100) {
            // Advances the Robolectric main-looper clock by 50 ms and runs what falls due; the
            // short real sleep gives background network threads time to post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            boolean changed = false;
            Intent next;
            while ((next = StartDevice.nextStarted()) != null) {
                // An implicit intent, such as a store or browser link, names no activity of this
                // app to launch, so it is only logged.
                if (next.getComponent() == null) {
                    System.out.println("INTENT to the system: " + next.getAction() + " " + next.getData());
                    continue;
                }
                start(next);
                changed = true;
            }
            // The |= is not short-circuit, so report() and actAsUser() both run every round even
            // after something has already changed.
            changed |= report();
            changed |= actAsUser();
            // A launch, page load, new text or tap resets quiet to 0; a round with none of these
            // adds 1.
            quiet = changed ? 0 : quiet + 1;
        }
        System.out.println("END: " + describeStack());
        System.out.println("COLLECTOR received: " + collected(app, since));
    }

    /** The logs stubs/server's collector received for the app's service since the start, counted by log name. */
    private static Map<String, Integer> collected(Context app, long since) throws Exception {
        // The response is a JSON array of packets, each with an "at" time in milliseconds and a
        // packet.logs array.
        URL url = new URL(app.getString(R.string.pelralin_collector_url) + "?service_id="
                + app.getString(R.string.pelralin_service_id));
        JSONArray packets;
        try (InputStream in = url.openStream()) {
            packets = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Map<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < packets.length(); i++) {
            // The collector may still hold packets from earlier runs; only those at or after this
            // run's start are counted.
            if (packets.getJSONObject(i).getLong("at") < since) continue;
            JSONArray logs = packets.getJSONObject(i).getJSONObject("packet").getJSONArray("logs");
            for (int j = 0; j < logs.length(); j++) {
                // TreeMap keeps log names sorted in the printout; a log without log_name counts
                // under the empty string, which optString returns.
                counts.merge(logs.getJSONObject(j).optString("log_name"), 1, Integer::sum);
            }
        }
        return counts;
    }

    private void start(Intent intent) throws Exception {
        Activity activity = StartDevice.launch(intent).get();
        // The newly set-up activity becomes the top for report() and actAsUser().
        stack.add(activity);
    }

    /** Prints and shoots each activity and dialog the first time it is on top, and loads their web pages. */
    private boolean report() throws Exception {
        boolean changed = false;
        // Pruning first makes the top the last activity still alive.
        stack.removeIf(a -> a.isFinishing() || a.isDestroyed());
        for (Activity activity : stack) {
            // Every live activity is searched, not just the top, because a page behind the top,
            // such as Main's under the splash, still needs its load.
            for (WebView web : webViews(activity.getWindow().getDecorView())) {
                if (!loaded.containsKey(web) && shadowOf(web).getLastLoadedUrl() != null) {
                    loaded.put(web, true);
                    System.out.println("PAGE " + activity.getClass().getSimpleName() + ": " + shadowOf(web).getLastLoadedUrl());
                    StartDevice.pageLoaded(web);
                    changed = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            Activity top = stack.get(stack.size() - 1);
            String seen = texts(top.getWindow().getDecorView(), new ArrayList<>()).toString();
            // Comparing the joined texts catches both a new top and an old top whose visible texts
            // changed, for example a progress view turning visible.
            if (!seen.equals(shown.get(top))) {
                shown.put(top, seen);
                print("ACTIVITY " + top.getClass().getName(), top.getWindow().getDecorView());
                changed = true;
            }
        }
        // getShownDialogs keeps every dialog shown in the run; isShowing skips dismissed ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !shown.containsKey(dialog)) {
                shown.put(dialog, "");
                print("DIALOG " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
                changed = true;
            }
        }
        return changed;
    }

    /** The user's taps on the first-run screens. */
    private boolean actAsUser() {
        if (stack.isEmpty()) return false;
        Activity top = stack.get(stack.size() - 1);
        // Stays 0 for any screen other than the two known ones, and 0 means nothing is tapped.
        int button = 0;
        String name = top.getClass().getSimpleName();
        if (name.equals("PermissionGuideActivity")) button = R.id.btn_permission_guide_confirm;
        if (name.equals("TutorialActivity")) button = R.id.tutorial_start;
        View view = button == 0 ? null : top.findViewById(button);
        // A layout without the button also means no tap and no change for this round.
        if (view == null) return false;
        System.out.println("USER taps " + top.getResources().getResourceEntryName(button) + " on " + name);
        // If the activity stays on top after the click, the next round taps the button again.
        view.performClick();
        return true;
    }

    private void print(String title, View root) throws Exception {
        System.out.println(title);
        for (String text : texts(root, new ArrayList<>())) System.out.println("    \"" + text + "\"");
        // Two-digit counter plus the title's last dotted segment; for example, a third shot titled
        // "ACTIVITY x.y.MainActivity" becomes 03-MainActivity.png.
        File png = new File(outDir, String.format("%02d-%s.png", ++shots, title.substring(title.lastIndexOf('.') + 1)));
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // a window the host has not laid out yet: measure it against the screen
            android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
            // AT_MOST lets the window take only the size its content asks for, capped at the
            // screen size.
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // A window still sized zero after measuring gets no PNG, though its shot number is already
        // used.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // A white background keeps transparent areas from coming out transparent in the PNG.
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screen: " + png.getPath());
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, even children that are
        // themselves VISIBLE.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and newlines are escaped so each text prints on one line.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim().replace("\n", "\\n"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order, so texts come out in the order of the view tree.
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    private static List<WebView> webViews(View view) {
        List<WebView> out = new ArrayList<>();
        // The check does not stop at a match, so views nested inside a WebView are searched too.
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(webViews(group.getChildAt(i)));
        }
        return out;
    }

    private String describeStack() {
        List<String> names = new ArrayList<>();
        // Finishing activities are left out, because the last round's report() may not have pruned
        // them.
        for (Activity a : stack) if (!a.isFinishing()) names.add(a.getClass().getSimpleName());
        return names.toString();
    }
}
