// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk. Keeps the profile id it was given.
package com.salesforce.marketingcloud.sfmcsdk.components.identity;

public class Identity {
    private volatile String profileId;

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileId() {
        return profileId;
    }
}
