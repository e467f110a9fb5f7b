/*
 * Called back with the Marketing Cloud push module, it lets PushHelper.applyLogin tag the
 * registration LOGIN and show any held message.
 */
package app.push;

import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public final class LoginReadyListener implements PushModuleReadyListener {


    @Override
    public final void ready(PushModuleInterface module) {

        PushHelper.applyLogin(module);
    }
}
