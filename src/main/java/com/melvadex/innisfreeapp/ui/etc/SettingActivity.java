/*
 * Runs the settings screen for push, marketing and night-push consent, auto login and the app
 * version. onCreate binds views and shows the installed and server versions. Each onResume
 * requests membership with request code 104; on success the member is stored, the three consent
 * flags are copied into prefs and the toggles are redrawn from them. A consent tap flips a local
 * flag and posts all three flags through DxApi, and the shared apiCallBack routes the reply to
 * onPushCheckResult. The fields agreeType, showResultPopup and pushSettingNeeded carry the tap's
 * context until that reply and its result popup arrive.
 */
package com.melvadex.innisfreeapp.ui.etc;

import app.analytics.MarketingConsentTracker;
import app.analytics.SideMenuTracker;
import app.click.ConfirmListener;
import app.dialog.MultiButtonDialog;
import app.dialog.OneButtonDialog;
import app.dialog.PopupHelper;
import event.EventCode;
import app.member2.SettingsPrefs;
import app.util.AppLog;
import app.util.AppUtil;
import app.util.WebUrls;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.IntroData;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberInfoModel;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.data.model.push.PushCheckModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Description :  설정 > 푸시/마케팅/버전관리화면
 */

public class SettingActivity extends BaseFragmentActivity
{
    /**
     * Set only in showLatestVersion, when the server version is above the installed one. It
     * gates the update-row tap.
     */
    private boolean updateAvailable;
    /**
     * Copied from savePushAgree's argument; decides whether a successful save shows
     * showAgreeResultPopup. showMarketingConfirm passes false because it shows its own dialog.
     */
    private boolean showResultPopup;
    /**
     * These hold "Y"/"N" values. They are flipped locally on tap, sent together to the server, and
     * written back to prefs only on return code "0000"; any other code reloads them from prefs.
     */
    private String pushCheck, marketingCheck, nightPushCheck;

    private ImageButton pushButton;
    private ImageButton marketingButton;
    private ImageButton autoLoginButton;
    private ImageButton nightPushButton;

    private TextView pushMsgView;

    /**
     * Records which toggle was tapped last: SYSTEM, MKT or NIGHT. showAgreeResultPopup picks its
     * message from this and falls back to the push message for any other value.
     */
    private String agreeType = "SYSTEM";

    /**
     * Auto login lives only in prefs under auto_login_fl_omni; case is ignored, so y and Y both
     * count as on.
     */
    private boolean isAutoLoginEnabled()
    {
        String autoLoginYn = SettingsPrefs.getString("auto_login_fl_omni");

        return "y".equalsIgnoreCase(autoLoginYn);
    }

    /**
     * Besides answering, this reloads marketingCheck from prefs; refreshToggles relies on that to
     * resync the field with stored state, for example after a rejected save.
     */
    private boolean isMarketingAgreed()
    {
        marketingCheck = SettingsPrefs.getString("MARKETING_CHK");

        return "y".equalsIgnoreCase(marketingCheck);
    }

    /**
     * Reads with a default of N, so a missing key shows as off; like its siblings, it also reloads
     * its field, here nightPushCheck.
     */
    private boolean isNightPushAgreed()
    {
        nightPushCheck = SettingsPrefs.getStringWithDefault("NIGHT_PUSH_CHK", "N");

        return "y".equalsIgnoreCase(nightPushCheck);
    }

    /**
     * Also reloads pushCheck from prefs as a side effect.
     */
    private boolean isPushAgreed()
    {
        pushCheck = SettingsPrefs.getString("PUSH_CHK");

        return "y".equalsIgnoreCase(pushCheck);
    }


    private final View.OnClickListener clickListener = this::onButtonClick;
    /**
     * Set after a consent tap to whether the tapped flag is now Y. It is read when the result
     * popup's left button is tapped, to decide on the notification-settings prompt.
     */
    private boolean pushSettingNeeded;


    private void onButtonClick(View v)
    {
        if (v.getId() == R.id.btnMainBack)
        {
            finish();
        }
        else if (v.getId() == R.id.pushAgree)
        {
            agreeType = "SYSTEM";

            // Only N, in any case, becomes Y. Y becomes N, and so does a null field, since
            // pushCheck stays null until refreshToggles has read prefs.
            pushCheck = "N".equalsIgnoreCase(pushCheck) ? "Y" : "N";

            if (MemberData.isLogin())
            {
                // Turning push off also turns marketing and night push off locally, so the single
                // request below sends all three as N.
                if ("N".equals(pushCheck))
                {
                    marketingCheck = "N";
                    nightPushCheck = "N";

                    marketingButton.setSelected(false);
                    nightPushButton.setSelected(false);
                }
                // The reply comes back through apiCallBack; the push button itself is redrawn only
                // in onPushCheckResult.
                savePushAgree(true);

                pushSettingNeeded = "Y".equalsIgnoreCase(pushCheck);
            }
            else
            {
                // When logged out, the flipped value stays in the field unsent and the login
                // prompt is shown instead.
                requestLogin();
            }
        }
        else if (v.getId() == R.id.maketingAgree)
        {
            // Marketing consent depends on push consent: while pushCheck is exactly N, the tap
            // only shows an alert and nothing is flipped or sent.
            if ("N".equals(pushCheck))
            {
                String msg = getString(R.string.popup_setting_disagree_msg);
                showAlert(msg);
                return;
            }

            agreeType = "MKT";
            marketingCheck = "N".equalsIgnoreCase(marketingCheck) ? "Y" : "N";

            if (MemberData.isLogin())
            {
                // Consent is logged as TRUE or FALSE before the request, so the log records the
                // requested state, not the server's answer.
                MarketingConsentTracker.logConsent("Y".equalsIgnoreCase(marketingCheck) ? "TRUE" : "FALSE");
                savePushAgree(true);

                pushSettingNeeded = "Y".equalsIgnoreCase(marketingCheck);
            }
            else
            {
                requestLogin();
            }
        }
        else if (v.getId() == R.id.nightPushAgree)
        {
            // Uses the same push-consent gate as the marketing toggle.
            if ("N".equals(pushCheck))
            {
                String msg = getString(R.string.popup_setting_disagree_msg);
                showAlert(msg);
                return;
            }

            agreeType = "NIGHT";

            nightPushCheck = "N".equalsIgnoreCase(nightPushCheck) ? "Y" : "N";

            if (MemberData.isLogin())
            {
                savePushAgree(true);

                pushSettingNeeded = "Y".equalsIgnoreCase(nightPushCheck);
            }
            else
            {
                requestLogin();
            }
        }
        else if (v.getId() == R.id.autoLoginAgree)
        {
            // Auto login needs no server call. The next state comes from prefs rather than from
            // the button, is written back as Y or N, and the button follows it.
            boolean nextState = !isAutoLoginEnabled();

            saveAutoLoginFlag(nextState ? "Y" : "N");
            autoLoginButton.setSelected(nextState);
        }
        else if (v.getId() == R.id.updateVersion)
        {
            // Taps on the version row do nothing until showLatestVersion has found a newer server
            // version.
            if(updateAvailable)
                openMarketPage();
        }
    }

    /**
     * The result code is ignored; whatever the login dialog returns, WebUrls.loginReturnUrl is
     * handed to AppUtil.showMessage.
     */
    private static void onLoginResult(int resultCode)
    {
        AppUtil.showMessage(WebUrls.loginReturnUrl);
    }

    private void savePushAgree(boolean showPopup)
    {
        showResultPopup = showPopup;
        // apiCallBack.complete closes this progress dialog; onPushCheckResult also closes it for
        // codes other than 0000.
        showProgressDialog();

        // All three flags are sent together, whichever toggle was tapped. This call sets no
        // request code, and apiCallBack treats every code other than 104 as a PushCheckModel
        // reply.
        new DxApi(this).setCallback(apiCallBack).requestPushAgree(pushCheck, marketingCheck, nightPushCheck);
    }

    private void saveAutoLoginFlag(String value)
    {
        AppLog.logWarnArgs("WEB_LOG setAutoLoginFlag KEY_AUTO_LOGIN_FL false");
        SettingsPrefs.putString("auto_login_fl_omni", value);
    }

    private void showVersion()
    {
        String version = AppUtil.getAppVersion();
        String message = String.format("%s %s", AppUtil.getString(R.string.setting_title3_1), version);

        TextView txtVersion = findViewById(R.id.curVersion);
        txtVersion.setText(message);
    }

    private void bindViews()
    {
        pushButton = findViewById(R.id.pushAgree);
        marketingButton = findViewById(R.id.maketingAgree);
        autoLoginButton = findViewById(R.id.autoLoginAgree);
        nightPushButton = findViewById(R.id.nightPushAgree);

        pushMsgView = findViewById(R.id.tv_push_msg);

        TextView txtContent = findViewById(R.id.txt_content);
        txtContent.setText(Html.fromHtml(AppUtil.getString(R.string.setting_content1_2)));

        txtContent = findViewById(R.id.maketingContent);
        txtContent.setText(Html.fromHtml(AppUtil.getString(R.string.setting_title1_2_content)));

        findViewById(R.id.btnMainBack).setOnClickListener(clickListener);
        findViewById(R.id.updateVersion).setOnClickListener(clickListener);
        autoLoginButton.setOnClickListener(clickListener);

        pushButton.setOnClickListener(clickListener);
        marketingButton.setOnClickListener(clickListener);
        nightPushButton.setOnClickListener(clickListener);
    }

    /**
     * Shared by both requests on this screen. success tells them apart only by request code 104
     * and casts any other body to PushCheckModel.
     */
    private final ApiCallBack apiCallBack = new ApiCallBack()
    {
        @Override
        public void complete(int requestCode)
        {
            dismissProgressDialog();
        }

        @Override
        public void error(int requestCode)
        {
            // error and fail show the same network dialog; the local flags keep their flipped
            // values until prefs are read again.
            showNetworkDialog();
        }

        @Override
        public void fail(int requestCode)
        {
            showNetworkDialog();
        }

        @Override
        public void success(int requestCode, Response responseBody)
        {
            if (requestCode == 104)
            {
                MemberModel memberModel = (MemberModel) responseBody.body();

                if (memberModel != null)
                {
                    // The member is stored first, so the MemberData getters below return this
                    // reply's consent flags.
                    MemberData.save(memberModel);

                    SettingsPrefs.putString("PUSH_CHK", MemberData.getPushCheck());
                    SettingsPrefs.putString("MARKETING_CHK", MemberData.getMarketingCheck());
                    SettingsPrefs.putString("NIGHT_PUSH_CHK", MemberData.getNightPushCheck());

                    // Runs after prefs are written, so refreshToggles inside it reads the server's
                    // values back into the fields.
                    applyMemberInfo(memberModel);
                }
            }
            else
            {
                PushCheckModel pushCheckModel = (PushCheckModel) responseBody.body();

                if (pushCheckModel != null)
                {
                    onPushCheckResult(pushCheckModel);
                }
            }
        }
    };

    private void onPushCheckResult(PushCheckModel pushCheckModel)
    {
        // A body without a header is ignored, which leaves the progress dialog to
        // apiCallBack.complete.
        if (pushCheckModel == null || pushCheckModel.getHeader() == null)
        {
            return;
        }

        // Only return code "0000" commits: buttons and prefs take the new values. Other codes close
        // the progress dialog and redraw the toggles from prefs, which also resets the flags.
        if ("0000".equals(pushCheckModel.getHeader().getReturnCode()))
        {
            pushButton.setSelected("Y".equals(pushCheck));
            marketingButton.setSelected("Y".equals(marketingCheck));
            nightPushButton.setSelected("Y".equals(nightPushCheck));

            SettingsPrefs.putString("PUSH_CHK", pushCheck);
            SettingsPrefs.putString("MARKETING_CHK", marketingCheck);
            SettingsPrefs.putString("NIGHT_PUSH_CHK", nightPushCheck);

            if (showResultPopup)
            {
                // When no popup is wanted, as for showMarketingConfirm, a successful save ends
                // silently.
                showAgreeResultPopup();
            }
        }
        else
        {
            dismissProgressDialog();
            refreshToggles();
        }
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10.0" is newer than "1.9.0". Digits
     * are read from each part and a missing part counts as 0.
     */
    private static int compareVersion(String a, String b)
    {
        // Worked example: comparing 1.10.0 with 1.9 gives parts [1,10,0] and [1,9]; index 0 ties
        // at 1, then index 1 compares 10 with 9 and returns a positive value.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++)
        {
            // The 0 prefix keeps parseInt from failing on a part with no digits, so beta or an
            // empty part reads as 0. A part with more digits than an int can hold still makes
            // parseInt throw NumberFormatException.
            int diff = Integer.compare(i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0,
                    i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0);
            if (diff != 0)
            {
                return diff;
            }
        }
        return 0;
    }

    private void showLatestVersion()
    {
        // The flag and the update row are reset first, so every call starts from the no-update
        // state.
        updateAvailable = false;

        String newVersion = IntroData.getVersion();

        TextView txtVersion;

        View viewUpdate = findViewById(R.id.updateVersion);
        viewUpdate.setVisibility(View.GONE);

        // An empty server version shows the same text as an up-to-date app. Only a strictly
        // greater server version opens the update path, so an equal version, or 1.9 on the server
        // against an installed 1.10, changes nothing.
        if (TextUtils.isEmpty(newVersion))
        {
            txtVersion = findViewById(R.id.newVersion);
            txtVersion.setText(AppUtil.getString(R.string.setting_title3_2));
        }
        else
        {
            String message = AppUtil.getString(R.string.setting_title3_2);

            txtVersion = findViewById(R.id.newVersion);
            txtVersion.setText(message);

            // 서버 버전이 더 크면 업데이트 창을 보여준다.
            if (compareVersion(newVersion, AppUtil.getAppVersion()) > 0)
            {
                updateAvailable = true;

                // The version text and the update row swap places, and the update popup opens at
                // once.
                txtVersion.setVisibility(View.GONE);

                viewUpdate = findViewById(R.id.updateVersion);
                viewUpdate.setVisibility(View.VISIBLE);

                showUpdatePopup();
            }
        }
    }

    /**
     * When logged out, all three consent toggles show off whatever prefs hold, and the fields are
     * not reloaded. When logged in, the three agreed-checks both select the buttons and resync
     * pushCheck, marketingCheck and nightPushCheck.
     */
    private void refreshToggles()
    {
        if (MemberData.isLogin())
        {
            pushButton.setSelected(isPushAgreed());
            marketingButton.setSelected(isMarketingAgreed());
            nightPushButton.setSelected(isNightPushAgreed());
        }
        else
        {
            pushButton.setSelected(false);
            marketingButton.setSelected(false);
            nightPushButton.setSelected(false);
        }
    }

    private void refreshAutoLoginToggle()
    {
        boolean enabled = isAutoLoginEnabled();

        if (MemberData.isLogin())
        {
            autoLoginButton.setSelected(enabled);
        }
        else
        {
            autoLoginButton.setSelected(enabled);
        }
    }

    /**
     * Opened from onCreate for the SETTING_MKT_ON entry. The left button and cancel do nothing;
     * the right button selects the push and marketing buttons before any server reply and
     * continues to showMarketingConfirm.
     */
    private void showMarketingPopup()
    {
        MultiButtonDialog popupDialog = new MultiButtonDialog(this);

        String content = AppUtil.getString(R.string.popup_mkt_on_content);
        String leftButton = AppUtil.getString(R.string.popup_mkt_on_left_btn);
        String rightButton = AppUtil.getString(R.string.popup_mkt_on_right_btn);

        popupDialog.setTitle(content);
        popupDialog.setLeftText(leftButton);
        popupDialog.setRightText(rightButton);

        popupDialog.setListener(new ConfirmListener()
        {
            @Override
            public void onLeftClick()
            {
            }

            @Override
            public void onRightClick()
            {
                pushButton.setSelected(true);
                marketingButton.setSelected(true);

                showMarketingConfirm();
            }

            @Override
            public void onCancel()
            {
            }
        });

        popupDialog.show();
    }

    private void showMarketingConfirm()
    {
        // Forces push and marketing on, leaves night push as it is, and saves without the result
        // popup because this method shows its own confirmation.
        pushCheck = "Y";
        marketingCheck = "Y";
        MarketingConsentTracker.logConsent("TRUE");
        savePushAgree(false);

        // INAPP_MSG_COMPLETE is set as soon as the request is sent, before the server answers.
        SettingsPrefs.putBoolean("INAPP_MSG_COMPLETE", Boolean.TRUE);

        MultiButtonDialog popupDialog = new MultiButtonDialog(this);

        Date mDate = new Date();

        // Today's date, formatted year.month.day in the default locale, is passed to the dialog as
        // its expire date.
        final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

        String curDate = mFormat.format(mDate);

        popupDialog.setExpireDate(curDate);
        popupDialog.setTitle(getString(R.string.popup_mkt_on_confirm_title));
        popupDialog.setContent(getString(R.string.popup_mkt_on_confirm_contents));

        String rightButton = AppUtil.getString(R.string.confirm);

        popupDialog.setRightText(rightButton);

        popupDialog.setListener(new ConfirmListener()
        {
            @Override
            public void onLeftClick()
            {
            }

            @Override
            public void onRightClick()
            {
                showPushSettingPopup();
            }

            @Override
            public void onCancel()
            {
            }
        });

        popupDialog.show();
    }

    private void showPushSettingPopup()
    {
        NotificationManagerCompat compat = NotificationManagerCompat.from(getApplication());
        // Reads the system's notification switch for the app; when notifications are already
        // enabled, nothing is shown.
        boolean enabled = compat.areNotificationsEnabled();

        if (!enabled)
        {

            OneButtonDialog popupDialog = new OneButtonDialog(context);

            popupDialog.setTitle(AppUtil.getString(R.string.popup_push_setting_title));
            popupDialog.setMessage(AppUtil.getString(R.string.popup_push_setting_msg2));
            popupDialog.setIconRes(R.drawable.icon_alert_smile);


                popupDialog.setListener(new ConfirmListener()
                {
                    @Override
                    public void onLeftClick()
                    {
                        // The left button passes this activity to
                        // AppUtil.openNotificationSettings.
                        AppUtil.openNotificationSettings(SettingActivity.this);
                    }

                    @Override
                    public void onRightClick()
                    {
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
            popupDialog.show();
        }
    }

    private void refreshMembership()
    {
        requestMembership();
    }

    private void applyMemberInfo(MemberModel memberObj)
    {
        MemberInfoModel memberInfo = memberObj.getMemberInfo();

        if (memberInfo != null)
        {
            String loginCheck = memberInfo.getLoginCheck();
            String snsType = memberInfo.getSnsType();

            // A non-empty snsType makes the three consent buttons unclickable and deselects them;
            // refreshToggles below may select them again from prefs when loginCheck is Y.
            if (!TextUtils.isEmpty(snsType))
            {
                if ("".equals(snsType))
                {
                    pushButton.setClickable(true);
                    marketingButton.setClickable(true);
                    nightPushButton.setClickable(true);
                }
                else
                {
                    pushButton.setSelected(false);
                    marketingButton.setSelected(false);
                    nightPushButton.setSelected(false);

                    pushButton.setClickable(false);
                    marketingButton.setClickable(false);
                    nightPushButton.setClickable(false);
                }
            }

            // Only loginCheck Y, in any case, redraws the consent toggles. Otherwise the
            // auto-login row is hidden and the consent toggles keep their current state.
            if (!TextUtils.isEmpty(loginCheck) && loginCheck.equalsIgnoreCase("Y"))
            {
                // 로그인된 경우
                refreshToggles();
            }
            else
            {
                LinearLayout autoLogin = findViewById(R.id.layoutAutoLogin);
                autoLogin.setVisibility(View.GONE);
            }

            refreshAutoLoginToggle();
        }
    }

    private void init()
    {
        showVersion();
        showLatestVersion();
    }

    public void openMarketPage()
    {
        try
        {
            // Builds a store details link from this app's package name. Any exception, for example
            // when no app handles the market scheme, is swallowed, so the tap has no effect.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        catch (Exception e)
        {
        }
    }

    public void requestMembership()
    {
        // Tagged with request code 104, so apiCallBack.success parses the body as a MemberModel.
        new DxApi(context).setCallback(apiCallBack).setRequestCode(104).requestMembership();
    }

    /**
     * 업데이트 팝업
     */
    public void showUpdatePopup()
    {
        MultiButtonDialog popupDialog = new MultiButtonDialog(this);

        String title = AppUtil.getString(R.string.popup_setting_update_title);
        String content = AppUtil.getString(R.string.popup_setting_update_content);
        String leftButton = AppUtil.getString(R.string.popup_setting_update_left);
        String rightButton = AppUtil.getString(R.string.popup_setting_update_right);

        popupDialog.setTitle(title);
        popupDialog.setContent(content);
        popupDialog.setLeftText(leftButton);
        popupDialog.setRightText(rightButton);

        // Only the right button does anything here: it opens the store page.
        popupDialog.setListener(new ConfirmListener()
        {
            @Override
            public void onLeftClick()
            {
            }

            @Override
            public void onRightClick()
            {
                openMarketPage();
            }

            @Override
            public void onCancel()
            {
            }
        });

        popupDialog.show();
    }

    public void showAlert(String message)
    {
        OneButtonDialog popupDialog = new OneButtonDialog(context);

        popupDialog.setMessage(message);
        popupDialog.show();
    }

    public void showAgreeResultPopup()
    {
        OneButtonDialog popupDialog = new OneButtonDialog(context);
        Date mDate = new Date();
        final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Every result message ends with the current local time, formatted year-month-day
        // hour:minute, in parentheses.
        String curDate = "(일시:" + mFormat.format(mDate) + ")";

        // agreeType picks the message family, and the new value of that flag picks the confirm or
        // the cancel text; SYSTEM and any unknown type fall through to the push messages.
        if ("MKT".equals(agreeType))
        {
            if ("Y".equals(marketingCheck))
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_confirm_content1) + curDate);
            }
            else
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_cancel_content1) + curDate);
            }
        }
        else if ("NIGHT".equals(agreeType))
        {
            if ("Y".equals(nightPushCheck))
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_confirm_content2) + curDate);
            }
            else
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_cancel_content2) + curDate);
            }
        }
        else
        {
            if ("Y".equals(pushCheck))
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_confirm_content0) + curDate);
            }
            else
            {
                popupDialog.setMessage(AppUtil.getString(R.string.popup_setting_agree_cancel_content0) + curDate);
            }
        }

        popupDialog.setListener(new ConfirmListener()
        {
            @Override
            public void onLeftClick()
            {
                // Offers the notification-settings prompt only if the tap that led here turned its
                // flag on.
                if (pushSettingNeeded)
                {
                    showPushSettingPopup();
                }
            }

            @Override
            public void onRightClick()
            {
            }

            @Override
            public void onCancel()
            {
            }
        });
        popupDialog.show();
    }

    public void requestLogin()
    {
        // Login is not started here; onLoginResult handles the helper dialog's result.
        PopupHelper.showAgreeDoneDialog(this, SettingActivity::onLoginResult);
    }


    @Override
    public void finish()
    {
        super.finish();
        // Slides this screen out to the right, with no enter animation for the screen beneath.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Subscribe
    @Override
    public void onCallEvent(EventCode event)
    {
        // Event bus code 2 closes this screen like the back button does; other codes are ignored.
        if (event.getCode() == 2)
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_right_in, R.anim.exit_none);

        setContentView(R.layout.activity_etc_setting);

        // bindViews must run first, because the buttons it stores are used by showMarketingPopup
        // below and by every later callback.
        bindViews();
        init();

        SideMenuTracker.logSettingsScreen();

        String settingType = getIntent().getStringExtra("SETTING_TYPE");

        if ("SETTING_MKT_ON".equals(settingType))
        {
            // Opening this screen with SETTING_TYPE set to SETTING_MKT_ON shows the marketing
            // consent popup right away.
            showMarketingPopup();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to the screen, so the toggles are re-read from the server each
        // time.
        refreshMembership();
    }
}
