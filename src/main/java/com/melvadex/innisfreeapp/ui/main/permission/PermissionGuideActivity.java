/*
 * Shows a permission setup guide whose message comes from a string resource parsed as HTML, and
 * closes when its confirm button is tapped. Back presses are swallowed, so the confirm button is
 * the on-screen way out. The create, start and resume callbacks each wrap their super call in IMQA
 * render timing.
 */
package com.melvadex.innisfreeapp.ui.main.permission;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvadex.innisfreeapp.R;
import app.util.AppUtil;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

/**
 * 설명 : 퍼미션 설정 가이드
 */
public class PermissionGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_guide);

        TextView message = findViewById(R.id.tv_permission_guide_message);
        // Html.fromHtml turns the markup in the resource into styled text, so tags in it render
        // instead of showing as raw text.
        message.setText( Html.fromHtml(AppUtil.getString(R.string.permission_guide_message)) );


        Button confirm = findViewById(R.id.btn_permission_guide_confirm);
        confirm.setOnClickListener(v -> {
            onConfirmClicked(v);
        });

        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    /**
     * It only ends the activity and records nothing about the user's choice.
     */
    private void onConfirmClicked(View v) {

        finish();
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    public void onBackPressed() {
        // back navigation is blocked on this screen
    }
}
