// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. A push message's notification fields, read from its data.
package com.salesforce.marketingcloud.notifications;

import java.util.Map;

public class NotificationMessage {
    private final Map<String, String> payload;

    public NotificationMessage(Map<String, String> payload) {
        this.payload = payload;
    }

    public String id() {
        return payload.get("_m");
    }

    public String alert() {
        return payload.get("alert");
    }

    public String title() {
        return payload.get("title");
    }

    public String subTitle() {
        return payload.get("subtitle");
    }

    public String mediaUrl() {
        return payload.get("_mediaUrl");
    }

    public String url() {
        return payload.get("_od");
    }

    public Map<String, String> payload() {
        return payload;
    }
}
