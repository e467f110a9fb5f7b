// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. The push module: one set of managers for the app.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.iam.InAppMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

public class MarketingCloudSdk implements PushModuleInterface {
    private final PushMessageManager pushMessageManager;
    private final RegistrationManager registrationManager = new RegistrationManager();
    private final InAppMessageManager inAppMessageManager = new InAppMessageManager();

    public MarketingCloudSdk(Context context, NotificationCustomizationOptions options) {
        pushMessageManager = new PushMessageManager(context, options);
    }

    @Override
    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    @Override
    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    @Override
    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }
}
