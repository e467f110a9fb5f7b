/*
 * Base activity that notes when the app leaves the foreground and reacts when it comes back. A
 * receiver active from onCreate to onDestroy stores a timestamp in shared preferences on
 * screen-off or the home key. onStart fires event 4373 when that timestamp is more than five
 * seconds old, and -1 stored in it means nothing is pending. The activity also queues image
 * downloads through DownloadManager and shows a toast when the latest one succeeds. It checks for
 * root on every resume, shares one progress dialog, and closes itself when the root or network
 * dialog returns.
 */
package com.melvadex.innisfreeapp.ui.bases;

import app.member2.SettingsPrefs;

import app.dialog.PopupHelper;

import app.util.AppUtil;
import app.util.DeviceUtils;

import ui.progress.ProgressDialog;

import web.filechooser.FileChooserHandler;

import event.EventCode;

import org.greenrobot.eventbus.Subscribe;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvadex.innisfreeapp.R;

public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate; used both to queue downloads and to query their status in
     * downloadReceiver.
     */
    private DownloadManager downloadManager;
    /**
     * Id of the most recent download queued by downloadImage, or -1 before any; each new download
     * replaces it, so only the latest one can raise the completion toast.
     */
    private long downloadId = -1;

    private ProgressDialog progressDialog;

    private FileChooserHandler fileChooserHandler;

    /**
     * Set to this in onCreate; the receivers and lifecycle methods pass it to the preference
     * helpers.
     */
    public Context context;

    private long lastTimestamp = 0;

    private void unregisterEventBus() {
        if (EventManager.getInstance().getBus().isRegistered(this)) {
            EventManager.getInstance().getBus().unregister(this);
        }
    }

    private void checkRooting() {
        if (DeviceUtils.isRooted()) {
            PopupHelper.showRootingDialog(this, this::onRootingDialogResult);
        }
    }

    /**
     * Reads the value written by saveBackgroundTime; -1 when nothing was saved or the value was
     * cleared.
     */
    private static long getLastBackgroundTime(@NonNull final Context context) {
        return context.getSharedPreferences("save_check_last_background", Context.MODE_PRIVATE)
                .getLong("last_background_timestamp", -1);
    }

    private boolean isEmpty(@Nullable final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Both dialog callbacks ignore the result and close the activity.
     */
    private void onRootingDialogResult(int result) {
        finish();
    }

    private void onNetworkDialogResult(int result) {
        finish();
    }

    /**
     * onResume runs on every return to the foreground, and EventBus throws if the same subscriber
     * is registered twice, so registration is skipped when already done.
     */
    private void registerEventBus() {
        if (!EventManager.getInstance().getBus().isRegistered(this)) {
            EventManager.getInstance().getBus().register(this);
        }
    }

    @Subscribe
    public void onCallEvent(EventCode event) {

    }

    /**
     * Writing -1 clears the pending background time; apply saves without blocking the caller.
     */
    private static void saveBackgroundTime(@NonNull final Context context, final long timestamp) {
        context.getSharedPreferences("save_check_last_background", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_background_timestamp", timestamp)
                .apply();
    }

    /**
     * Registered in onResume and unregistered in onPause, so a download that completes while the
     * activity is paused raises no toast here.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // Only the download this activity queued last is handled: with downloadId 42,
                    // an extra of 42 is queried and 43 is ignored.
                    if (id != -1 && downloadId != -1 && id == downloadId) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor c = downloadManager.query(query);
                        // The cursor has no row if the download was removed; it is closed either
                        // way.
                        if (c.moveToFirst()) {
                            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                Toast.makeText(BaseFragmentActivity.this, AppUtil.getString(R.string.popup_download_complete_title), Toast.LENGTH_SHORT).show();
                            }
                        }
                        c.close();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!isEmpty(action)) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.d("mBroadcastReceiver", "SCREEN_OFF");
                    // Screen-off counts as going to the background, so onStart can later measure
                    // the gap.
                    saveBackgroundTime(BaseFragmentActivity.this.context, System.currentTimeMillis());
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    Log.d("mBroadcastReceiver", "SCREEN_ON");
                } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The "reason" extra tells the home key apart from the recent-apps key.
                    final String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            Log.i("mBroadcastReceiver", ">>> HOME_KEY Event");
                            // The home key records the time, fires event 4 and sets the
                            // KEY_PIP_ENTER_HOME preference.
                            saveBackgroundTime(BaseFragmentActivity.this.context, System.currentTimeMillis());
                            EventManager.getInstance().createTrigger(4).fire();
                            SettingsPrefs.putBoolean("KEY_PIP_ENTER_HOME", Boolean.TRUE);
                        } else if (reason.equals("recentapps")) {
                            Log.i("mBroadcastReceiver", ">>> RECENT_APPS Event");
                            // Recent apps only fires event 6; no timestamp is stored, so onStart
                            // will not fire 4373 for it.
                            EventManager.getInstance().createTrigger(6).fire();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back clears the timestamp, so a later onStart does not treat it as a return
        // from the background.
        saveBackgroundTime(context, -1);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
        fileChooserHandler = new FileChooserHandler(this);
        fileChooserHandler.setCaptureEnabled(true);
        // Must be set before saveBackgroundTime below and before the receiver can call back with
        // it.
        this.context = this;
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerExportedReceiver(screenReceiver, screenFilter);
        // Clears any timestamp left from an earlier run so a fresh start does not fire 4373.
        saveBackgroundTime(context, -1);

    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        unregisterEventBus();
        // Unregistering can throw; catching it lets super.onDestroy still run.
        try {
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
            saveBackgroundTime(context, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRooting();
        registerEventBus();
        if (downloadReceiver != null) {
            // Registered on each resume to pair with the unregister in onPause.
            registerExportedReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            final long saveTime = getLastBackgroundTime(context);
            Log.i("mBroadcastReceiver", "  saveTime : " + saveTime);
            if (saveTime > 0) {
                final long curTime = System.currentTimeMillis();
                // Whole seconds by integer division: saved 10000 ms and now 16500 gives 6 and
                // fires, while now 15900 gives 5 and keeps the timestamp for a later start.
                final long diffTime = (curTime - saveTime) / 1000;
                Log.i("mBroadcastReceiver", "  curTime : " + curTime);
                Log.i("mBroadcastReceiver", "  diffTime : " + diffTime);
                // Posts event 4373 once the app has been in the background for more than 5 seconds
                if (diffTime > 5) {
                    EventManager.getInstance().createTrigger(4373).fire();
                    // Cleared after firing so one background period fires the event only once.
                    saveBackgroundTime(context, -1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // androidx.core 1.5.0 has no ContextCompat.registerReceiver(..., flags): the framework call it makes
    private void registerExportedReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            // Below API 33 the two-argument form applies, which takes no export flag.
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Does nothing when the activity is dead or no dialog is showing.
     */
    public void dismissProgressDialog() {
        if (AppUtil.isActivityDead(this)) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The file name comes from the "dt" query parameter: dt=a/b/photo is saved as
     * Pictures/innisfree/photo.jpg. Nothing is queued for a null uri or a missing or empty name.
     */
    public void downloadImage(final Uri uri) {
        if (uri != null) {
            String name = uri.getQueryParameter("dt");
            if (name != null) {
                // Keeps only the part after the last separator, so the file lands directly in the
                // innisfree folder.
                name = new File(name).getName();
            }
            if (!TextUtils.isEmpty(name)) {
                final DownloadManager.Request request = new DownloadManager.Request(uri)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "innisfree/" + name + ".jpg")
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                if (downloadManager != null) {
                    // The returned id is what downloadReceiver matches against on completion.
                    downloadId = downloadManager.enqueue(request);
                }
            }
        }
    }

    public FileChooserHandler getFileChooserHandler() {
        // Before onCreate this returns a new handler that is not stored and has capture left
        // unset.
        return fileChooserHandler == null ? new FileChooserHandler(this) : fileChooserHandler;
    }

    public void showNetworkDialog() {
        PopupHelper.showNetworkDialog(this, this::onNetworkDialogResult);
    }

    /**
     * One dialog is created lazily and reused, and show is skipped while it is already visible.
     */
    public void showProgressDialog() {
        if (AppUtil.isActivityDead(this)) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
