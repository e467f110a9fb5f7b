/*
 * Shows a permission guide whose message is built from an HTML string resource. The back key is
 * ignored, so the confirm button, which finishes the activity, is the only way off the screen.
 */
package com.melvadex.innisfreeapp.ui.permission;

import app.util.AppUtil;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvadex.innisfreeapp.R;

public class PermissionGuideActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // 뒤로가기 버튼은 막는다.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);

        TextView tv_permission_guide_message = findViewById(R.id.tv_permission_guide_message);
        // Html.fromHtml turns the resource's markup into styled text before it is shown.
        tv_permission_guide_message.setText(Html.fromHtml(AppUtil.getString(R.string.permission_guide_message)));

        final PermissionGuideActivity activity = this;

        Button btn_permission_guide_confirm = findViewById(R.id.btn_permission_guide_confirm);
        // Tapping confirm is the only path to closeGuide, because onBackPressed does nothing.
        btn_permission_guide_confirm.setOnClickListener(v -> activity.closeGuide(v));
    }

    private void closeGuide(View v) {
        this.finish();
    }
}
