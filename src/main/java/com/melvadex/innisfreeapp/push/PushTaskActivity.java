/*
 * Opens the app from a tapped push notification and then closes itself. The link and title are
 * read from the intent extras, in onCreate for a fresh start and in onNewIntent when reused. It
 * builds an intent for MainActivity: a splash start in a new task when MainActivity.isAlive is
 * false, or a plain CLEAR_TOP otherwise. Before starting MainActivity it marks the stored message
 * with that title as read on a background thread, without waiting for that work to finish.
 */
package com.melvadex.innisfreeapp.push;

import app.util.AppLog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.melvadex.innisfreeapp.db.PushMessage;
import com.melvadex.innisfreeapp.db.PushRepository;
import com.melvadex.innisfreeapp.ui.main.MainActivity;

public class PushTaskActivity extends AppCompatActivity {

    private PushRepository messageDb;

    private void handleIntent(Intent intent) {
        // Both values stay null when there is no intent, so MainActivity is still started, just
        // without a link.
        String pushLink = null;
        String pushTitle = null;
        if (intent != null) {
            pushLink = intent.getStringExtra("APP_PUSH_LINK");
            pushTitle = intent.getStringExtra("APP_PUSH_TITLE");
        }
        startMainActivity(pushLink, pushTitle);
    }

    private void markMessageRead(String title) {
        // Only the message that findByTitle returns is changed; if it returns null, nothing is
        // updated.
        PushMessage message = messageDb.findByTitle(title);
        if (message != null) {
            message.read = true;
            messageDb.update(message);
        }
    }

    private void startMainActivity(String pushLink, String pushTitle) {
        Intent intent = new Intent(this, MainActivity.class);
        try {
            // setFlags in the else branch replaces all flags with CLEAR_TOP alone. Any exception
            // here falls back to the same splash start used when MainActivity is not alive.
            if (!MainActivity.isAlive) {
                intent.putExtra("START_TYPE", "START_SPLASH");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } catch (Exception e){
            intent.putExtra("START_TYPE", "START_SPLASH");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The link and the "LD17" code are added only for a non-empty link, so a push with no link
        // just opens MainActivity.
        if (!TextUtils.isEmpty(pushLink)) {
            intent.putExtra("ARG_CODE", "LD17");
            intent.putExtra("APP_PUSH_LINK", pushLink);
        }

        readPushMessage(pushTitle);
        startActivity(intent);
        finish();
    }

    private void readPushMessage(String pushTitle) {
        try {
            AppLog.logWarnArgs("SFMC readPushDb : "+pushTitle);
            // The field is assigned before the thread starts because markMessageRead reads it from
            // that thread. Exceptions are swallowed so that a failure here never blocks the
            // navigation that follows.
            messageDb = new PushRepository(getApplication());
            new Thread(() -> markMessageRead(pushTitle)).start();
        } catch (Exception e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
