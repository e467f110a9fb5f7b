// Stand-in for the Salesforce Marketing Cloud SDK (not served by any registry here): the members the app calls,
// see SFMCSdk.
package com.salesforce.marketingcloud.sfmcsdk;

public interface SFMCSdkReadyListener {
    void ready(SFMCSdk sdk);
}
