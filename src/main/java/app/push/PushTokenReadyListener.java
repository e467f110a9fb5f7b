/*
 * Holds a push token until the Marketing Cloud push module is ready, then passes it to
 * PushHelper.applyPushToken, which sets it on the push message manager.
 */
package app.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public final class PushTokenReadyListener implements PushModuleReadyListener {
    public final String token;

    public PushTokenReadyListener(String token) {
        this.token = token;
    }


    @Override
    public final void ready(PushModuleInterface module) {

        PushHelper.applyPushToken(this.token, module);
    }
}
