// Stand-in for com.google.firebase.messaging.FirebaseMessaging (see FirebaseMessagingService): getToken answers
// this install's registration token, made on the device once and kept in its own preferences (no FCM server).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static Context appContext;
    private static FirebaseMessaging instance;

    /** Called by the app at start, as FirebaseApp.initializeApp would be. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = appContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
