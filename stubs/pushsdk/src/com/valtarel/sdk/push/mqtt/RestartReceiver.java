// Stand-in for the push SDK's missing internals (com.valtarel.sdk): the restart of its own MQTT connection to a
// private push server, which this app does not use (its flags are "N"); it logs the request.
package com.valtarel.sdk.push.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtarel.sdk.common.util.Logger;

public class RestartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("MQTT restart requested: " + intent.getAction());
    }
}
