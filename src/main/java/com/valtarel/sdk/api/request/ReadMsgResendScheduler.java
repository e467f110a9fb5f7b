/*
 * Retries delivery of pending read-message reports through a loop of broadcasts and alarms. Either
 * start action arms one exact alarm ten seconds out. When that alarm fires, the resend action
 * raises a persisted attempt counter and passes the pending list to ReadMsgSender, whose callback
 * clears the counter on result "000". The counter in PrefStore is the only state kept between
 * broadcasts, and it caps a round at five attempts.
 */
package com.valtarel.sdk.api.request;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.common.util.TimeUtils;
import com.valtarel.sdk.network.ErrorFormatter;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadMsgResendScheduler extends BroadcastReceiver {

    private static final String ACTION_RESEND_START_FROM_DEVICECERT = "ACTION_RESEND_START_FROM_DEVICECERT";
    private static final String ACTION_RESEND_START_FROM_READMSG = "ACTION_RESEND_START_FROM_READMSG";
    private static final String ACTION_RESEND_RESEND = "ACTION_RESEND_RESEND";

    /**
     * PrefStore key for the attempt counter, which is read and written afresh on each broadcast
     * because the receiver keeps no state of its own between them.
     */
    private static final String PREF_READMSG_RESEND_COUNT = "PREF_READMSG_RESEND_COUNT";

    private AlarmManager alarmManager;

    public ReadMsgResendScheduler() {
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent, so a non-null
     * result means a resend PendingIntent with this action and request code already exists; both
     * must match buildResendIntent for the lookup to find it.
     */
    private boolean isResendScheduled(Context context) {
        Intent intent = new Intent(context, ReadMsgResendScheduler.class);
        intent.setAction(ACTION_RESEND_RESEND);
        int flag = PendingIntent.FLAG_NO_CREATE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 901231, intent, flag);
        if (pendingIntent != null)
            return true;
        else
            return false;
    }

    private PendingIntent buildResendIntent(Context context) {
        Intent intent = new Intent(context, ReadMsgResendScheduler.class);
        intent.setAction(ACTION_RESEND_RESEND);
        // The same action and request code give the same PendingIntent identity each time, so the
        // intent cancelled in onReceive is the one scheduled here.
        return PendingIntent.getBroadcast(context, 901231, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void scheduleAlarm(Context context, AlarmManager alarmManager) {
        Calendar startAt = Calendar.getInstance();
        // Fires 10000 ms (ten seconds) after the current wall-clock time, which RTC_WAKEUP reads
        // as wall-clock time and wakes the device for.
        long startMills = startAt.getTimeInMillis() + 10000;
        Logger.debug("AlarmManager Scheduled, next alarm at " + TimeUtils.formatTime(startMills));
        int deviceVersion = Build.VERSION.SDK_INT;
        Logger.info("Device os version: " + deviceVersion);
        try {
            // API 23 and up use setExactAndAllowWhileIdle so the alarm can fire while idle; API 19
            // to 22 use setExact; older releases fall back to set.
            if (deviceVersion >= Build.VERSION_CODES.M) {
                if (deviceVersion >= Build.VERSION_CODES.M) {
                    Logger.debug("Alarm schedule using setExactAndAllowWhileIdle.");
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startMills, buildResendIntent(context));
                }
            } else {
                if (deviceVersion >= Build.VERSION_CODES.KITKAT) {
                    Logger.debug("Alarm schedule using setExact.");
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, startMills, buildResendIntent(context));
                } else {
                    Logger.debug("Alarm schedule using set.");
                    alarmManager.set(AlarmManager.RTC_WAKEUP, startMills, buildResendIntent(context));
                }
            }
        } catch (Exception e) {
            // A failure here is only logged, so no alarm is armed and the counter stays as it was.
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("[onReceive] action=" + action);

        // A null or empty list ends the cycle at the final else without touching the counter.
        JSONArray unreadMessages = AppInfoUtil.getPendingReadMessages(context);

        if (unreadMessages != null && unreadMessages.length() > 0) {
            PrefStore prefStore = new PrefStore(context);
            int resendCount = prefStore.getInt(PREF_READMSG_RESEND_COUNT, 0);

            if (ACTION_RESEND_START_FROM_READMSG.equals(action) || ACTION_RESEND_START_FROM_DEVICECERT.equals(action)) {
                Logger.info("[ReadMsgResend] resendCount=" + resendCount);
                // Example: a counter of 4 still schedules; the resend raises it to 5, so if that
                // send also fails, the next start action falls to the else branch.
                if (resendCount < 5) {
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Cancelling before scheduling means repeated start actions push the single
                    // alarm back ten seconds rather than adding a second one.
                    if (isResendScheduled(context)) {
                        Logger.info("[ReadMsgResend] already Scheduled");
                        alarmManager.cancel(buildResendIntent(context));
                    }
                    scheduleAlarm(context, alarmManager);
                } else {
                    Logger.info("[ReadMsgResend] resend failed " + unreadMessages.toString());
                    // Resetting to 0 lets a later start action begin a fresh round of five
                    // attempts.
                    prefStore.putInt(PREF_READMSG_RESEND_COUNT, 0);
                }
            } else if (ACTION_RESEND_RESEND.equals(action)) {
                // The attempt is counted and stored before sending, so it counts even if no
                // callback ever arrives.
                resendCount++;
                prefStore.putInt(PREF_READMSG_RESEND_COUNT, resendCount);

                ReadMsgSender readMsgSender = new ReadMsgSender(context);
                // This branch arms no further alarm; another attempt needs another start action.
                readMsgSender.sendReadMessages(unreadMessages, new ErrorFormatter.ResultCallback() {
                    @Override
                    public void onResult(String resultCode, JSONObject jsonObject) {
                        Logger.info("[ReadMsgResend] code : " + resultCode + " json : " + jsonObject.toString());
                        // Only "000" clears the counter; any other code leaves it in place for the
                        // cap check.
                        if ("000".equals(resultCode)) {
                            PrefStore prefStore = new PrefStore(context);
                            prefStore.putInt(PREF_READMSG_RESEND_COUNT, 0);
                        }
                    }
                });
            }
        } else {
            Logger.info("[ReadMsgResend] completed");
        }
    }
}
