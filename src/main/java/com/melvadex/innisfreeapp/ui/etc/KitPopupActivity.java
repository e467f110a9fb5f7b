/*
 * Shows a dimmed popup about the member service kit and handles its three buttons. onCreate dims
 * the window, inflates the layout and calls init, which sets the HTML titles, wires the close
 * button and then fills in the member data. The kit link and today-close buttons are only wired
 * for a logged-in member. The rendering agent's startRender and endRender calls bracket each
 * lifecycle stage, and an event with code 2 closes the popup.
 */
package com.melvadex.innisfreeapp.ui.etc;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;

import org.greenrobot.eventbus.Subscribe;

import app.member2.SettingsPrefs;
import app.util.AppUtil;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;
import io.ralvotro.mpm.event.IMQAOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import event.EventCode;

/**
 * 회원 서비스 KIT 안내 팝업
 */
public class KitPopupActivity extends BaseFragmentActivity {

    /**
     * All buttons share this listener, which sends each click to onButtonClick to be told apart by
     * view id.
     */
    private final View.OnClickListener clickListener = IMQAOnClickListener.newInstance(IMQAOnClickListener.newInstance( v -> onButtonClick(v), 99), 99);

    private void onButtonClick(View v) {
        if (v.getId() == R.id.kitBtn) {
            // The tag holds the absolute URL set in bindMemberKit, and the listener is only
            // attached when a link exists, so the tag is set whenever this runs.
            AppUtil.openLink(this, v.getTag().toString());
        } else if (v.getId() == R.id.todayCloseBtn) {
            Date date = new Date();
            // Stores today's date as an eight-digit year-month-day string under "kitTodayPopup"
            // before closing; comparing against this value is left to the callers that decide
            // whether to show the popup.
            SettingsPrefs.putString("kitTodayPopup", new SimpleDateFormat("yyyyMMdd").format(date));
            finish();
        } else if (v.getId() == R.id.closeBtn) {
            finish();
        }
    }

    private void init() {
        ((TextView)findViewById(R.id.title)).setText(Html.fromHtml(AppUtil.getString(R.string.kit_popup_title)));
        ((TextView)findViewById(R.id.todayCloseBtn)).setText(Html.fromHtml(AppUtil.getString(R.string.kit_popup_today_close)));
        // Only the close button is wired unconditionally, so a logged-out user can still dismiss
        // the popup.
        findViewById(R.id.closeBtn).setOnClickListener(clickListener);

        bindMemberKit();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes, keeping only the dim flag, with 0.7
        // darkening what lies behind to 70%.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        if (getWindow() != null) {
            getWindow().setAttributes(lpWindow);
        }
        setContentView(R.layout.activity_kit_popup);

        // init runs after setContentView because it looks up views in the inflated layout.
        init();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 회원 서비스 KIT 안내
     */
    public void bindMemberKit() {
        // When no member is logged in, the kit title, date and buttons keep their layout defaults
        // and stay without listeners.
        if (MemberData.isLogin()) {
            TextView titleTextView = findViewById(R.id.kitTtile);
            TextView kitButton = findViewById(R.id.kitBtn);
            TextView todayCloseBtn = findViewById(R.id.todayCloseBtn);
            TextView kitDate = findViewById(R.id.kitDate);
            titleTextView.setText( AppUtil.getString(R.string.member_kit_title_memberdayS));
            // The button text, date and link are each applied only when non-empty, so missing
            // member fields leave the layout defaults in place.
            if (!TextUtils.isEmpty(MemberData.getButtonText())) {
                kitButton.setText(MemberData.getButtonText());
            }
            if (!TextUtils.isEmpty(MemberData.getProcessDate())) {
                kitDate.setText( String.format(AppUtil.getString(R.string.member_kit_date), MemberData.getProcessDate()));
            }
            if (!TextUtils.isEmpty(MemberData.getLink())) {
                kitButton.setTag(AppUtil.toAbsoluteUrl(MemberData.getLink()));
                kitButton.setOnClickListener(clickListener);
            }
            todayCloseBtn.setOnClickListener(clickListener);
        }
    }

    @Override
    @Subscribe
    public void onCallEvent(EventCode e) {
        // Code 2 finishes the popup, and every other code is ignored.
        switch(e.getCode()) {
            case 2:
                finish();
                break;
        }
    }
}
