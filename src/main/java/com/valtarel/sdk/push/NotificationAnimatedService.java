/*
 * Plays the image URLs of a push message as a frame-by-frame banner inside one foreground
 * notification with id 236. onStartCommand parses the URLs and frame delay from the intent extras.
 * ACTION_START downloads the first image with Volley, shows it and preloads the rest into
 * bitmapCache; ACTION_PAUSE_OR_START toggles an AnimateThread; any other action stops the service.
 * The thread advances frameIndex and posts commands to UpdateNotificationHandler, which rebuilds
 * the notification through showNotification on the main thread, where onCreate created the
 * handler. onCreate and onDestroy bracket the service with badge broadcasts to PushReceiver, and
 * onDestroy stops the thread before it clears the shared list, cache and extras.
 */
package com.valtarel.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.valtarel.sdk.R;
import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.common.util.NotificationFactory;
import com.valtarel.sdk.common.util.PrefStore;
import com.valtarel.sdk.common.util.StringUtils;
import com.valtarel.sdk.common.util.TimeUtils;
import com.valtarel.sdk.model.PushMessage;
import com.valtarel.sdk.network.ErrorFormatter;
import com.valtarel.sdk.network.RequestManager;
import com.valtarel.sdk.view.BitmapCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 애니메이션 배너 알림을 처리
 */
public class NotificationAnimatedService extends Service {
    /** Notification Channel ID */
    private final String channelId = "NotificationAnimatedService.ID";

    /** Service 화면에 보여주는 기본 주기 (밀리초 단위) */
    private final long defaultFrameDelay = 1000;

    /**
     * Created and started in onCreate and shared by every ImageLoader in this service; onDestroy
     * cancels all its requests and drops it.
     */
    private RequestQueue requestQueue;

    /**
     * Current playback thread, or null when playback is stopped; the thread's own loop checks this
     * field, so nulling it ends the loop at the next pass.
     */
    private AnimateThread animateThread;

    /**
     * True while the animate thread steps through the frames.
     * Flipped by ACTION_PAUSE_OR_START. While true, showNotification hides the pause image and
     * attaches no click intent to the pause container.
     */
    private boolean animating;

    /**
     * Set by showNotification to match whether the last built banner shows the pause image, and
     * reset in onCreate and onDestroy.
     */
    private boolean pauseImageShown;

    /**
     * Index into imageUrls of the frame on screen. It is written by the animate thread through
     * nextFrameIndex, wrapping to 0, and read by the handler when it picks the bitmap to show.
     */
    private int frameIndex;

    /**
     * Maps each requested URL to its downloaded bitmap. Image listeners fill it, it survives
     * across onStartCommand calls, and onDestroy clears and nulls it.
     */
    private HashMap<String, Bitmap> bitmapCache;

    /**
     * Created in onCreate, so its messages run on the main thread; it is nulled in onDestroy after
     * a final ANIMATE_FINISHED message.
     */
    private static UpdateNotificationHandler handler;

    /**
     * Replaced with a freshly parsed list on every onStartCommand, including pause/start taps,
     * because those intents carry the same extras.
     */
    private List<String> imageUrls;

    /**
     * Milliseconds the animate thread sleeps between frames, never below 250 once parsed.
     */
    private long frameDelay;

    /**
     * Extras of the latest start intent; copied into every notification intent and into the badge
     * decrement broadcast.
     */
    private Bundle extras;

    /**
     * 이미지 URL이 화면에 보여지는 주기에 대해서 정의된 값을 확인하여 보여지는 주기에 대한 값을 결정
     */
    private long parseFrameDelay(String frameDelayTime) {
        // A missing or empty value falls back to defaultFrameDelay (1000 ms).
        if (TextUtils.isEmpty(frameDelayTime)) {
            return defaultFrameDelay;
        }

        try {
            long frameDelay = Long.parseLong(frameDelayTime);
            // Example: "100" and "-5" both become 250, while "1500" stays 1500.
            if (frameDelay < 250) { // 0.25초 미만 불가
                frameDelay = 250;
            }

            // 서비스 화면에 보여지는 주기를 정의된 값으로 설정
            Logger.info("getFrameDelayTime : " + frameDelay);
            return frameDelay;
        } catch (Exception e) {
            // Non-numeric input such as "abc" throws NumberFormatException and also yields 1000.
            return defaultFrameDelay;
        }
    }

    /**
     * Notification Content Intent 를 생성
     * Inner Intent 가 설정되지 않았다면 Notification Action 을 Intent Action 으로 하는 Intent 생성
     * 생성된 Intent 에 "A" 키값을 삽입
     */
    private PendingIntent createContentIntent() {
        // Stays null unless the inner intent class resolves, which selects the fallback below.
        Intent intent = null;

        // Intent Action
        String notificationAction = AppInfoUtil.getNotificationAction(getApplicationContext());

        // Push Message 를 처리할 Content 가 설정 되어 있을 경우
        String innerIntent = AppInfoUtil.getInnerIntent(getApplicationContext());
        if (innerIntent != null) {
            try {
                // The inner intent setting is a fully qualified class name, so the click goes
                // explicitly to that component.
                Class<?> clazz = Class.forName(innerIntent);
                intent = new Intent(getApplicationContext(), clazz);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                if (notificationAction != null) {
                    intent.setAction(notificationAction);
                }
            } catch (ClassNotFoundException err) {
                // Only logs, leaving intent null so the implicit action intent below is used
                // instead.
                Logger.error(err.getMessage());
            }
        }

        if (intent == null) {
            Logger.debug("innerIntent == null");
            // Fallback implicit intent addressed only by the notification action.
            intent = new Intent(notificationAction);
            if (extras != null) {
                intent.putExtras(extras);
            }
        }

        // NotificationReceiver.onReceive reads this key and, on the value "A", stops
        // NotificationAnimatedService when the click reaches the inner intent class.
        intent.putExtra("com.valtarel.sdk.push", "A");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
        // request code 236, so every rebuild carries the latest extras.
        return PendingIntent.getBroadcast(getApplicationContext(), 236, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns a new list, so the animate thread never sees the field's list emptied. Empty data,
     * an empty "img" value, an empty array or malformed JSON all return an empty list, and
     * onStartCommand then stops the service.
     */
    private List<String> parseImageUrls(PushMessage pushMessage) {
        // A new list is built on every call, so the list the animate thread already holds is never
        // cleared.
        List<String> imageUrls = new ArrayList<>();

        // 화면에 보여질 이미지 URL 목록을 설정(JSON String)
        String data = pushMessage.data;
        if (TextUtils.isEmpty(data)) {
            return imageUrls;
        }

        try {
            /* JSON 형태의 데이터 파싱
             * {"img":"[\"file1\", \"file2\", \"file3\", \"file4\", \"file5\"]"} */
            JSONObject jObject = new JSONObject(data);
            // getString throws JSONException when "img" is absent, which the catch turns into an
            // empty list.
            String jsonUrlArray = jObject.getString("img");
            if (TextUtils.isEmpty(jsonUrlArray)) {
                return imageUrls;
            }

            // The "img" value is itself a JSON string holding an array, so it is parsed a second
            // time.
            JSONArray urlArray = new JSONArray(jsonUrlArray);
            if (urlArray.length() == 0) {
                return imageUrls;
            }

            // 이미지 URL 추출
            imageUrls.add(urlArray.getString(0));
            // Index 0 is added above, so the loop continues from 1, keeping the array order as
            // frame order.
            for (int i=1; i<urlArray.length(); i++) {
                imageUrls.add(urlArray.getString(i));
            }

        } catch (JSONException e) {
            // Any URLs added before the exception stay in the returned list.
            e.printStackTrace();
        }

        return imageUrls;
    }

    /**
     *  위에서 정의한 Notification Channel ID 로 SDK 가 직접 Notification 을 생성
     *
     * @param bitmap 수신한 푸시 메시지에 포함된 이미지에서 추출된 Bitmap
     * @param refreshData true 이면 foreground service 로 시작
     * @param extras Push Intent 의 extras
     */
    private void showNotification(Bitmap bitmap, boolean refreshData, Bundle extras) {
        Context context = getApplicationContext();

        // badge 사용여부 ("Y", "N")
        boolean showBadge = "Y".equals(PrefStore.getString(context, "noti_o_badge"));

        // Notification Manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification Builder
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel Check - 없으면 생성
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            // The channel is created only once; later badge-preference changes do not reach an
            // existing channel, because Android fixes most channel settings after creation.
            if (channel == null) {
                // Channel Name
                String channelName = AppInfoUtil.getAppName(context);

                // Channel importance
                int importance = NotificationManager.IMPORTANCE_HIGH;

                channel = new NotificationChannel(channelId, channelName, importance);

                // badge 수신여부
                channel.setShowBadge(showBadge);

                // 표시등
                channel.enableLights(false);

                // 바이브레이션
                channel.enableVibration(false);

                // 소리
                channel.setSound(null, null);

                // 화면 잠금 표시 여부 - Visibility.PUBLIC 고정
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                notificationManager.createNotificationChannel(channel);
            }

            // On O and later the channel id is required for the notification to be shown.
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        String title = null;
        String description = null;
        String time = null;
        // Built from the extras parameter, which the caller passes as the field extras.
        PushMessage pushMessage = new PushMessage(extras);

        // 수신된 푸시 메시지의 제목을 builder에 set
        title = pushMessage.title;
        builder.setContentTitle(NotificationFactory.getInstance().formatText(title));

        // 고정 문구가 설정되어 있지 않으면 수신된 푸시 메시지의 메시지를 builder에 set
        description = StringUtils.isEmpty(AppInfoUtil.getFixedMessage(context)) ? pushMessage.message : AppInfoUtil.getFixedMessage(context);
        builder.setContentText(NotificationFactory.getInstance().formatText(description));
        // The ticker uses the raw message, without the fixed-message override or formatText.
        builder.setTicker(pushMessage.message);

        // 클릭 시 자동 취소
        builder.setAutoCancel(true);

        // accent color
        int largeIconBackgroundColor = NotificationFactory.getInstance().getAccentColor(context);
        if (largeIconBackgroundColor != Color.TRANSPARENT) {
            builder.setColor(largeIconBackgroundColor);
        }

        // 아이콘 설정
        int iconResourceId =  NotificationFactory.getInstance().getSmallIconResId(context);
        builder.setSmallIcon(iconResourceId);

        // An empty vibration pattern asks for no vibration on releases that read it from the
        // builder.
        builder.setVibrate(new long[0]); // 진동 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        // Time/Date String
        time = TimeUtils.getCurrentTime();

        // Notification Large Icon 용 bitmap
        Bitmap largeIconBitmap = NotificationFactory.getInstance().getLargeIconBitmap(context, bitmap);

        // On N and later the large icon goes into remoteViewSmall instead of the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && largeIconBitmap != null) {
            builder.setLargeIcon(largeIconBitmap);
        }

        // Set Content Intent
        PendingIntent pendingIntent = createContentIntent();
        builder.setContentIntent(pendingIntent);

        RemoteViews remoteViewSmall = null;
        RemoteViews remoteViewLarge = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The decorated style keeps the system header around the custom views.
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

            // Head Up Display Layout 레이아웃
            remoteViewSmall = new RemoteViews(getPackageName(), R.layout.notification_collapsed_v24);

            // 제목 설정
            int titleId = R.id.notification_textview_title;
            remoteViewSmall.setTextViewText(titleId, NotificationFactory.getInstance().formatText(title));

            // 설명 설정
            int messageId = R.id.notification_textview_description;
            remoteViewSmall.setTextViewText(messageId, NotificationFactory.getInstance().formatText(description));

            // 푸시 내려가있을때 노출되는 Large Icon 설정
            int largeIconRelativeLayoutId = R.id.notification_relativelayout_largeIcon;
            int largeIconImageViewId = R.id.notification_imageview_largeIcon;
            if (largeIconBitmap != null) {
                remoteViewSmall.setViewVisibility(largeIconRelativeLayoutId , View.VISIBLE);
                remoteViewSmall.setViewVisibility(largeIconImageViewId, View.VISIBLE);
                remoteViewSmall.setImageViewBitmap(largeIconImageViewId, largeIconBitmap);

            } else {
                remoteViewSmall.setViewVisibility(largeIconRelativeLayoutId, View.GONE);
                remoteViewSmall.setViewVisibility(largeIconImageViewId, View.GONE);
            }

            // 확장되었을 때 notification layout
            remoteViewLarge = new RemoteViews(getPackageName(), R.layout.notification_animated_expanded_v24);
            // The expanded v24 layout gets the raw title and message, while the collapsed layout
            // gets formatted title and description.
            remoteViewLarge.setTextViewText(titleId, title);
            remoteViewLarge.setTextViewText(messageId, pushMessage.message);

        } else {
            // N 미만
            remoteViewLarge = new RemoteViews(getPackageName(), R.layout.notification_animated_expanded_v21);

            // accent color 가 Color.TRANSPARENT 가 아닐 경우에만 color tint 값 설정
            if (largeIconBackgroundColor != Color.TRANSPARENT) {
                // Both placeholders are tinted only when an accent color exists; otherwise the
                // layout defaults remain.
                remoteViewLarge.setInt(R.id.notification_imageview_smallIconPlaceholder, "setColorFilter", largeIconBackgroundColor);
                remoteViewLarge.setInt(R.id.notification_imageview_largeIconPlaceholder, "setColorFilter", largeIconBackgroundColor);
            }

            remoteViewLarge.setTextViewText(R.id.notification_textview_title, NotificationFactory.getInstance().formatText(title));
            remoteViewLarge.setTextViewText(R.id.notification_textview_description, NotificationFactory.getInstance().formatText(pushMessage.message));
            remoteViewLarge.setTextViewText(R.id.notification_textview_time, time);

            // small icon 노출 부분
            int smallIconImageViewId = R.id.notification_imageview_smallIcon;
            remoteViewLarge.setImageViewResource(smallIconImageViewId, iconResourceId);

            // A large icon fills the large slot and hides its placeholder.
            if (largeIconBitmap != null) {
                remoteViewLarge.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.VISIBLE);
                remoteViewLarge.setViewVisibility(R.id.notification_imageview_largeIcon, View.VISIBLE);

                remoteViewLarge.setImageViewBitmap(R.id.notification_imageview_largeIcon, largeIconBitmap);
                remoteViewLarge.setViewVisibility(R.id.notification_imageview_largeIconPlaceholder, View.GONE);
            } else {
                remoteViewLarge.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.GONE);
                remoteViewLarge.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);

                // Without a large icon, the small icon and its placeholder are hidden and the app
                // icon moves into the largeIconSmall slot instead.
                remoteViewLarge.setViewVisibility(smallIconImageViewId, View.GONE);
                remoteViewLarge.setViewVisibility(R.id.notification_imageview_smallIconPlaceholder, View.GONE);

                remoteViewLarge.setViewVisibility(R.id.notification_imageview_largeIconSmall, View.VISIBLE);
                remoteViewLarge.setImageViewResource(R.id.notification_imageview_largeIconSmall, iconResourceId);
            }

            // One tint derived from the accent color is applied to both small-icon views,
            // whichever is visible.
            int colorFilter = NotificationFactory.getInstance().getIconTintColor(largeIconBackgroundColor);

            // small icon color filter 지정
            remoteViewLarge.setInt(R.id.notification_imageview_smallIcon, "setColorFilter", colorFilter);
            // large icon small color filter 지정
            remoteViewLarge.setInt(R.id.notification_imageview_largeIconSmall, "setColorFilter", colorFilter);
        }

        // Receives the current frame bitmap, which is null on the first O+ call from ACTION_START.
        NotificationFactory.getInstance().applyExpandedView(context, remoteViewLarge, iconResourceId, bitmap);

        // pause, start
        int pauseContainerId = R.id.notification_relativelayout_pause;
        int pauseImageViewId = R.id.notification_imageview_pause;

        // While playing, the pause view is hidden; when paused or not yet started, it is shown and
        // tapping it sends ACTION_PAUSE_OR_START back to this service.
        if (animating) {
            pauseImageShown = false;
            remoteViewLarge.setViewVisibility(pauseImageViewId, View.GONE);
        } else {
            pauseImageShown = true;
            remoteViewLarge.setViewVisibility(pauseImageViewId, View.VISIBLE);

            Intent innerIntentForStart = new Intent(context, NotificationAnimatedService.class);
            // The extras must travel with the intent, because onStartCommand stops the service
            // when extras are missing and re-parses the URLs from them.
            innerIntentForStart.putExtras(extras);
            innerIntentForStart.setAction("NotificationAnimatedService.ACTION_PAUSE_OR_START");
            PendingIntent pendingForStart = PendingIntent.getService(context, 3, innerIntentForStart, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViewLarge.setOnClickPendingIntent(pauseContainerId, pendingForStart);
        }

        // active view
        int activeViewId = R.id.notification_imageview;
        // The frame image; null leaves the view empty, as on the first foreground call.
        remoteViewLarge.setImageViewBitmap(activeViewId, bitmap);

        // close
        int closeContainerId = R.id.notification_relativelayout_close;

        Intent innerIntentForClose = new Intent(context, NotificationAnimatedService.class);
        innerIntentForClose.putExtras(extras);
        innerIntentForClose.setAction("NotificationAnimatedService.ACTION_STOP");
        // Tapping close sends ACTION_STOP, which reaches the final else branch in onStartCommand
        // and calls stopSelf, leading to onDestroy.
        PendingIntent pendingForClose = PendingIntent.getService(context, 2, innerIntentForClose, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewLarge.setOnClickPendingIntent(closeContainerId, pendingForClose);

        builder.setCustomBigContentView(remoteViewLarge);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the collapsed view doubles as the heads-up view.
            builder.setCustomHeadsUpContentView(remoteViewSmall);
            builder.setCustomContentView(remoteViewSmall);
        }

        // With grouping enabled, only the group summary alerts; otherwise N and later get a group
        // named after the notification id.
        if (AppInfoUtil.useNotificationGroup(context)) {
            builder.setGroup("com.valtarel.sdk.notification_type");
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // API 24 has support for grouping
                builder.setGroup(String.valueOf(236));
            }
        }

        // Each frame calls notify again with the same id, and this keeps those updates from
        // alerting again.
        builder.setOnlyAlertOnce(true);

        // Only the first show per start passes true; frame updates from the handler pass false.
        if (refreshData) {
            // 최초에만 foreground service 적용
            startForeground(236, builder.build());
        }

        // Same id as startForeground, so each call replaces the foreground notification in place.
        notificationManager.notify(236, builder.build());
    }

    /**
     * Playback loop that shows frames 1 to n-1 once each, then returns to frame 0 and stops
     * itself.
     */
    class AnimateThread extends Thread {
        private UpdateNotificationHandler handler;

        public AnimateThread(UpdateNotificationHandler notificationHandler) {
            // The thread keeps its own handler reference, so it can still post after the static
            // field is nulled.
            handler = notificationHandler;
        }

        @Override
        public void run() {
            super.run();

            try {
                // Runs until stopAnimateThread clears the field or the thread is interrupted; an
                // interrupt during sleep ends the loop through the catch.
                while (animateThread != null && !animateThread.isInterrupted()) {
                    // Advances first, so playback resumes with the frame after the one currently
                    // shown.
                    frameIndex = nextFrameIndex();
                    String imageUrl = imageUrls.get(frameIndex);

                    // 화면이 보여지는 주기가 왔을때 캐쉬된 이미지가 아니라면 다음 이미지로 넘어감
                    // (frame 0 ends the cycle even when it is not cached)
                    if (getCachedBitmap(imageUrl) == null) { // check cache
                        // Skips uncached frames. Example with 4 URLs where frames 2 and 3 are not
                        // cached, starting from 1: 2 is uncached, then 3 is uncached, then the
                        // index wraps to 0 and the loop stops there.
                        do {
                            frameIndex = nextFrameIndex();
                        } while (frameIndex != 0 && getCachedBitmap(imageUrls.get(frameIndex)) == null); // check cache
                    }

                    // 애니메이션 관련 모든 이미지가 진행 끝
                    if (frameIndex == 0) {
                        // Reaching frame 0 marks the end: the banner is redrawn with frame 0 and
                        // the pause image, then PLAYING_END clears the thread and re-requests
                        // missing images.
                        animating = false;
                        sendCommand(handler, UpdateNotificationHandler.COMMAND_REFRESH_BANNER);
                        sendCommand(handler, UpdateNotificationHandler.COMMAND_PLAYING_END);
                        this.interrupt();
                        return;
                    }

                    // The handler draws the frame at the frameIndex current when it processes the
                    // message.
                    sendCommand(handler, UpdateNotificationHandler.COMMAND_NEXT);
                    // Sleeps one frame delay; an interrupt here throws and ends the thread.
                    Thread.sleep(frameDelay);
                }
            } catch (InterruptedException e) {
                Logger.info("animateThread is stoppped");
            }
        }
    }

    /**
     * 애니메이션 이미지는 여러 개의 이미지가 순차적으로 보여질 때 처리하는 로직을 담고 있음
     * 배너 상태를 변경해야되는 일들은 아래와 같음
     * NEXT: 현재 이미지로 알림 갱신
     * REFRESH_BANNER: 현재 이미지로 알림 갱신
     * PLAYING_END: 애니메이션 쓰레드 중지 및 누락된 이미지 재요청
     * ANIMATE_FINISHED: 대기 중인 메시지 제거
     */
    class UpdateNotificationHandler extends Handler {
        static final int COMMAND_NEXT = 1;
        static final int COMMAND_REFRESH_BANNER = 3;
        static final int COMMAND_PLAYING_END = 4;
        /**
         * Sent only from onDestroy.
         */
        static final int COMMAND_ANIMATE_FINISHED = 237;

        /**
         * A weak reference, so queued messages do not keep the service alive.
         */
        private final WeakReference<NotificationAnimatedService> serviceRef;

        public UpdateNotificationHandler(NotificationAnimatedService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NotificationAnimatedService animatedService = serviceRef.get();
            if (animatedService == null) {
                return;
            }

            // After onDestroy, imageUrls and bitmapCache are null, so messages still queued are
            // dropped here.
            if (imageUrls == null) {
                return;
            }

            if (bitmapCache == null) {
                return;
            }

            // Uses the shared frameIndex at handling time, not at posting time.
            String url = imageUrls.get(frameIndex);
            int command = msg.what;
            Logger.debug("UpdateNotificationHandler " + frameIndex + " command : " + command + " url : " + url);

            switch (command) {

                case COMMAND_NEXT:
                case COMMAND_REFRESH_BANNER:
                    Bitmap bitmap = getCachedBitmap(url);
                    // Frame updates pass false, so only ACTION_START moves the service into the
                    // foreground.
                    showNotification(bitmap, false, extras);

                    break;

                case COMMAND_PLAYING_END:
                    animating = false;
                    // Drops the thread reference, so a later PAUSE_OR_START starts a fresh thread.
                    stopAnimateThread();

                    // 중간에 이미지 캐쉬 리스트중 삭제된 이미지가 있는지를 체크
                    if (imageUrls.size() != bitmapCache.size()) {
                        // Example: 4 URLs with 3 cached gives 4 != 3, so preloadImages requests
                        // only the missing URL for the next playback.
                        preloadImages(imageUrls);
                    }
                    break;

                case COMMAND_ANIMATE_FINISHED:
                    // Clears any remaining finish messages; other queued commands are dropped by
                    // the null guards above.
                    this.removeMessages(COMMAND_ANIMATE_FINISHED);
                    break;

            }

        }
    }

    private void sendCommand(Handler handler, int command) {
        // obtainMessage reuses a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.what = command;
        handler.sendMessage(message);
    }

    private void preloadImages(final List<String> imageList) {
        for (int i=0; i<imageList.size(); i++) {
            final int index = i;
            final String url = imageList.get(index);

            // Empty entries are skipped, so they never enter the cache and their frames are
            // skipped during playback.
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            // 캐쉬 리스트와 비교하여 존재하지 않는 이미지라면 요청
            if (!bitmapCache.containsKey(url)) {
                // Each loader gets a new BitmapCache, so the loader's memory cache is not shared
                // and bitmapCache is the only store this service reads.
                ImageLoader loader = new ImageLoader(requestQueue, new BitmapCache());
                loader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader first calls onResponse immediately with a null
                        // bitmap when the image is not in its cache, so only the later call with a
                        // bitmap is stored.
                        if (response == null) {
                            return;
                        }

                        Bitmap bitmap = response.getBitmap();
                        if (bitmap == null) {
                            return;
                        }

                        // image loading is complete.
                        Logger.debug("requestImageList() image " + index + " loading is complete " + url);
                        // Keyed by the requested URL, which getCachedBitmap and the size check in
                        // PLAYING_END both rely on.
                        bitmapCache.put(url, bitmap);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed preload is only logged; the frame stays uncached and playback
                        // skips it.
                        String errMessage = ErrorFormatter.getInstance(getApplicationContext()).getErrorMessage(error);
                        Logger.error("onErrorResponse:" + errMessage);
                    }
                });
            }
        }
    }

    private int nextFrameIndex() {
        // Example with 3 URLs: 0 to 1, 1 to 2, and 2 wraps to 0.
        frameIndex++;
        if (frameIndex >= imageUrls.size()) {
            frameIndex = 0;
        }

        return frameIndex;
    }

    private Bitmap getCachedBitmap(String key) {
        // Null after onDestroy, when a late caller gets null instead of an exception.
        if (bitmapCache == null) {
            return null;
        } else {
            if (bitmapCache.containsKey(key)) {
                return bitmapCache.get(key);
            }
        }
        return null;
    }

    /**
     * Sent from onCreate with badge type 5. sendBadgeDecrement sends type 1 together with the message
     * extras.
     */
    private void sendBadgeIncrement() {
        // Explicit broadcast to PushReceiver, sent once per service creation.
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 5);
        sendBroadcast(intent);
    }

    private void sendBadgeDecrement() {
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 1);
        // Called in onDestroy before extras is cleared, so the message extras are still present.
        intent.putExtras(extras);
        sendBroadcast(intent);
    }

    private void startAnimateThread() {
        // Stops any previous thread first, so the one this method started last is the only one
        // held in the field.
        stopAnimateThread();
        // The static handler is passed in, so frame commands are handled on the main thread.
        animateThread = new AnimateThread(handler);
        animateThread.start();
        Logger.info("animateThread is started");
    }

    private void stopAnimateThread() {
        if (animateThread == null) {
            return;
        }

        if (!animateThread.isInterrupted()) {
            // Interrupting wakes the thread from Thread.sleep so its loop ends.
            animateThread.interrupt();
        }
        // Nulling the field makes the thread's loop condition false, even if the interrupt lands
        // outside sleep.
        animateThread = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bitmapCache = new HashMap<>();
        imageUrls = new ArrayList<>();
        // Created on the main thread in onCreate, so handleMessage runs on the main looper.
        handler = new UpdateNotificationHandler(this);

        animating = false;
        pauseImageShown = true;
        frameIndex = 0;

        requestQueue = RequestManager.getInstance().newRequestQueue(4);
        // The queue must be started before ImageLoader requests can be dispatched.
        requestQueue.start();

        // Paired with sendBadgeDecrement in onDestroy.
        sendBadgeIncrement();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug("NotificationAnimatedService onDestroy()");

        // Must precede the extras clearing below, because the decrement broadcast carries those
        // extras.
        sendBadgeDecrement();

        if (animateThread != null) {
            if (!animateThread.isInterrupted()) {
                animateThread.interrupt();
            }
            // The thread reads imageUrls and bitmapCache, which are cleared below.
            try {
                animateThread.join();
            } catch (InterruptedException e) {
                Logger.error(e.getMessage());
            }

            animateThread = null;
        }

        if (handler != null) {
            // The message is posted before the static field is nulled; the handler's guards then
            // see the cleared fields.
            handler.sendEmptyMessage(UpdateNotificationHandler.COMMAND_ANIMATE_FINISHED);
            handler = null;
        }

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }

        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }

        if (extras != null) {
            extras.clear();
            extras = null;
        }

        if (requestQueue != null) {
            // A filter that matches every request cancels all pending image downloads, so no
            // listener fills the cleared cache.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true; // cancelAll 메소드를 호출하면 모든 Image 요청을 취소한다.
                }
            });
            requestQueue = null;
        }

        animating = false;
        pauseImageShown = false;
        // true also removes the foreground notification with id 236 from the shade.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Push Event 를 수신하여 이벤트 action 을 처리
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each early return below stops the service without touching the current notification
        // state.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        Bundle tempExtra = intent.getExtras();
        if (tempExtra == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        Logger.debug("NotificationAnimatedService startId : " + startId + " action : " + action);

        // Notification extras
        extras = intent.getExtras();

        // 푸시 메시지 생성
        PushMessage pushMessage = new PushMessage(extras);

        // An empty list means no usable "img" data, so the service stops here.
        imageUrls = parseImageUrls(pushMessage);
        if (imageUrls.size() == 0) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // 수신된 푸시 메시지의 이미지가 화면에 보여지는 주기를 set
        frameDelay = parseFrameDelay(pushMessage.delayTime);

        if ("NotificationAnimatedService.ACTION_START".equals(action)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 최소 한번은 show notification해야 show foreground 완료됨.
                showNotification(null, true, extras);
            }

            // Each start plays from the first URL.
            frameIndex = 0;

            // 최초 이미지를 캐쉬하고, 나머지 이미지들을 캐쉬
            final String url = imageUrls.get(frameIndex);
            final Bitmap bitmap = getCachedBitmap(url);
            if (bitmap == null) {
                // The first image must be downloaded before the banner can show it; the remaining
                // images load only after it succeeds.
                ImageLoader loader = new ImageLoader(requestQueue, new BitmapCache());
                loader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response == null) {
                            return;
                        }

                        Bitmap bitmap = response.getBitmap();
                        if (bitmap == null) {
                            return;
                        }

                        Logger.debug("action_start image 0 is cashed " + url);
                        bitmapCache.put(url, bitmap);

                        // true moves the service into the foreground below O, where no earlier
                        // foreground call was made.
                        showNotification(bitmap, true, extras);
                        // Starts preloading after the first frame is shown; the first URL is
                        // already cached and is skipped.
                        preloadImages(imageUrls);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errMessage = ErrorFormatter.getInstance(getApplicationContext()).getErrorMessage(error);
                        Logger.error("onErrorResponse:" + errMessage);
                        // Without the first image there is nothing to show, so the service ends
                        // through onDestroy.
                        stopSelf();
                    }
                });
            } else {
                // A repeated start in the same service instance reuses the cached first image and
                // skips the preload.
                showNotification(bitmap, true, extras);
            }

        } else if ("NotificationAnimatedService.ACTION_PAUSE_OR_START".equals(action)) {
            // 애니메이션 중지/시작 처리
            if (animating) {
                animating = false;
                stopAnimateThread();
                // animating is already false, so the redrawn banner shows the current frame with
                // the pause image and its start intent.
                sendCommand(handler, UpdateNotificationHandler.COMMAND_REFRESH_BANNER);

            } else {
                animating = true;
                // The new thread continues from frameIndex, so a resumed playback picks up after
                // the paused frame.
                startAnimateThread();
            }

        } else {
            // ACTION_STOP 및 그 외 action
            stopSelf();
        }
        // NOT_STICKY keeps the system from recreating the service after it is killed.
        return Service.START_NOT_STICKY;
    }
}
