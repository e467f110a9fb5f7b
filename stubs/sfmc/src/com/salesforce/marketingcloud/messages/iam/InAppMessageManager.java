// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. In-app messages come from the Marketing Cloud server, which is not here: showMessage keeps the id.
package com.salesforce.marketingcloud.messages.iam;

import java.util.ArrayList;
import java.util.List;

public class InAppMessageManager {
    private final List<String> shown = new ArrayList<>();

    public synchronized void showMessage(String messageId) {
        shown.add(messageId);
    }

    public synchronized List<String> getShownMessageIds() {
        return new ArrayList<>(shown);
    }
}
