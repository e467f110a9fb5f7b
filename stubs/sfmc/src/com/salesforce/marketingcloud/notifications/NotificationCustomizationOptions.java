// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. The small icon and the tap intent of the notifications the SDK shows.
package com.salesforce.marketingcloud.notifications;

public class NotificationCustomizationOptions {
    public final int smallIconResId;
    public final NotificationManager.NotificationLaunchIntentProvider launchIntentProvider;

    private NotificationCustomizationOptions(int smallIconResId, NotificationManager.NotificationLaunchIntentProvider provider) {
        this.smallIconResId = smallIconResId;
        this.launchIntentProvider = provider;
    }

    public static NotificationCustomizationOptions create(int smallIconResId, NotificationManager.NotificationLaunchIntentProvider provider) {
        return new NotificationCustomizationOptions(smallIconResId, provider);
    }
}
