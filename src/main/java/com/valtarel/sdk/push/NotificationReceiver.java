package com.valtarel.sdk.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valtarel.sdk.common.util.AppInfoUtil;
import com.valtarel.sdk.common.util.Logger;
import com.valtarel.sdk.model.PushMessage;

/**
 * 푸시 메시지 클릭 리시버
 * <p>
 * 상속받은 클래스는 super.onReceive(context, intent); 를 먼저 호출해야 합니다.<br>
 * Notification Content Intent 에서 전달한 데이터는 아래와 같이 받을 수 있습니다.
 * <pre>
 *   PushMessage pushMessage = getPushData();
 * </pre>
 */
public class NotificationReceiver extends BroadcastReceiver {
    /** 푸시 메시지 클릭 시 전달된 Context */
    private Context context;

    /** 푸시 메시지 클릭 시 전달된 Intent */
    private Intent intent;

    /** Notification Content Intent 로 전달된 Push Message */
    public PushMessage getPushData() {
        // Only valid after onReceive has stored the context and intent. Otherwise it logs and
        // returns null, so subclasses must call super.onReceive first.
        if (context != null && intent != null) {
            return new PushMessage(intent.getExtras());
        }

        Logger.error("[NotificationReceiver] must be declared \"super.onReceive(context, intent);\" first");
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append( "[NotificationReceiver] onReceive()" );

        String action = intent.getAction();
        if ( !TextUtils.isEmpty(action) ) {
            logBuilder.append( " action=" + action );
        }

        String innerIntent = AppInfoUtil.getInnerIntent(context);
        ComponentName componentName = intent.getComponent();
        // Services are stopped only when the click is aimed at the configured inner class. A
        // broadcast built only from the action leaves the services running.
        if ( innerIntent != null && componentName != null && innerIntent.equals(componentName.getClassName()) ) {
            String notificationKey = intent.getStringExtra("com.valtarel.sdk.push");
            if ( !TextUtils.isEmpty(notificationKey) ) {
                logBuilder.append( " notificationKey=" + notificationKey );

                // Notification Key 에 맞는 서비스 중지
                if ( "A".equals(notificationKey) ) {
                    Intent serviceIntent = new Intent(context, NotificationAnimatedService.class);
                    context.stopService(serviceIntent);
                } else if ( "S".equals(notificationKey) ) {
                    Intent serviceIntent = new Intent( context, NotificationSlideService.class );
                    context.stopService(serviceIntent);
                }
            }
        }

        Logger.info( logBuilder.toString() );
    }
}
