/*
 * Called back with the Marketing Cloud push module, it lets PushHelper.applyLogout tag the
 * registration LOGOUT and drop the LOGIN tag.
 */
package app.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public final class LogoutReadyListener implements PushModuleReadyListener {


    @Override
    public final void ready(PushModuleInterface module) {

        PushHelper.applyLogout(module);
    }
}
