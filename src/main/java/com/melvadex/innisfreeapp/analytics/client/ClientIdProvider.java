package com.melvadex.innisfreeapp.analytics.client;

import android.text.TextUtils;

import java.util.UUID;

import app.member.UserPreferences;
import com.melvadex.innisfreeapp.App;

/**
 * The analytics client id of this install: made once, kept in the tagging preferences (device_cid).
 */
public final class ClientIdProvider {

    private ClientIdProvider() {
    }

    public static synchronized String getClientId() {
        String clientId = UserPreferences.getDeviceCid(App.context);
        if (TextUtils.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString();
            UserPreferences.setDeviceCid(App.context, clientId);
        }
        return clientId;
    }
}
