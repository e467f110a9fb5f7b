/*
 * Carries one Firebase RemoteMessage until the Marketing Cloud push module is ready, then hands
 * the message and module together to PushMessagingService.dispatchMessage.
 */
package app.push;

import com.melvadex.innisfreeapp.push.PushMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public final class PushMessageReadyListener implements PushModuleReadyListener {
    /**
     * Set at construction and read only when ready is called.
     */
    public final RemoteMessage message;
    public PushMessageReadyListener(RemoteMessage message) {
        this.message = message;
    }


    @Override
    public final void ready(PushModuleInterface module) {
        PushMessagingService.dispatchMessage(this.message, module);
    }
}
