// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. The contact's tags, changed through an editor and applied together on commit.
package com.salesforce.marketingcloud.registration;

import java.util.LinkedHashSet;
import java.util.Set;

public class RegistrationManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public Editor edit() {
        return new Editor();
    }

    public synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    public class Editor {
        private final Set<String> added = new LinkedHashSet<>();
        private final Set<String> removed = new LinkedHashSet<>();

        public Editor addTag(String tag) {
            removed.remove(tag);
            added.add(tag);
            return this;
        }

        public Editor removeTag(String tag) {
            added.remove(tag);
            removed.add(tag);
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                tags.removeAll(removed);
                tags.addAll(added);
            }
            return true;
        }
    }
}
