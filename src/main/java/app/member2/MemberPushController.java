/*
 * Loads membership data and keeps push and marketing consent in step with it. requestMembership
 * sends request code 104; on success the member model is saved, consent flags are copied into
 * SettingsPrefs, the push login runs with the decrypted customer id, and the consent popup may
 * open. Agreeing in that popup sends code 214, whose success clears PUSH_POPUP_YN. Network errors
 * and failures open dialogs, and the failure dialog can retry requestMembership.
 */
package app.member2;

import retrofit2.Response;

import app.click.ConfirmListener;
import app.dialog.MultiButtonDialog;
import app.dialog.PushAgreeDialog;
import app.analytics2.AnalyticsTracker;
import app.push.PushHelper;
import app.util.AesGcmCrypto;
import app.util.AppLog;
import app.util.AppUtil;

import event.EventMessage;

import android.content.Context;
import android.text.TextUtils;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.DxApi;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberModel;
import com.melvadex.innisfreeapp.api.service.ApiCallBack;
import com.melvadex.innisfreeapp.manager.KeyManager;
import com.melvadex.innisfreeapp.ui.bases.EventManager;

public class MemberPushController {

    private final Context context;

    private final ApiCallBack apiCallback = new ApiCallBack() {
        @Override
        public void complete(int requestCode) {

        }

        // error opens the dialog with no retry; fail opens the one that offers a retry.
        @Override
        public void error(int requestCode) {
            showNetworkErrorPopup();
        }

        @Override
        public void fail(int requestCode) {
            showNetworkFailPopup();
        }

        @Override
        public void success(int requestCode, Response data) {
            // Codes must match those set in requestMembership (104) and requestPushAgree (214).
            // Other codes are ignored.
            switch (requestCode) {
                case 104:
                    MemberModel memberModel = (MemberModel) data.body();
                    if (memberModel != null) {
                        MemberData.save(memberModel);

                        // Runs after MemberData.save because it reads every value back from
                        // MemberData.
                        syncMemberPreferences();
                        AppUtil.refreshWidget();
                    }
                    break;
                case 214:
                    // Clearing the flag after a successful consent update stops
                    // syncMemberPreferences from opening the popup again.
                    SettingsPrefs.putBoolean("PUSH_POPUP_YN", false);
                    break;
            }
        }
    };

    public MemberPushController(Context context) {
        this.context = context;
        try {
            // Analytics errors are logged and do not stop construction.
            AnalyticsTracker.updateUserProperties(context);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void syncMemberPreferences() {
        String push = MemberData.getPushCheck();
        String marketing = MemberData.getMarketingCheck();
        String nightPush = MemberData.getNightPushCheck();
        String ucstmId = MemberData.getUcstmId();
        // Without a customer id nothing is written and no push login happens, so the stored flags
        // stay as they were.
        if (!TextUtils.isEmpty(ucstmId)) {

            SettingsPrefs.putString("PUSH_CHK", push);
            SettingsPrefs.putString("MARKETING_CHK", marketing);
            SettingsPrefs.putString("NIGHT_PUSH_CHK", nightPush);

            // The popup opens only while PUSH_POPUP_YN is true and push or marketing consent is
            // "N". For example, push "Y" with marketing "N" opens it and leaves the flag set,
            // while "Y" and "Y" clears it. This class only ever sets the flag to false.
            if (SettingsPrefs.getBoolean("PUSH_POPUP_YN")) {
                if ("N".equals(push) || "N".equals(marketing)) {
                    showPushAgreePopup();
                } else {
                    SettingsPrefs.putBoolean("PUSH_POPUP_YN", false);
                }
            } else {
                SettingsPrefs.putBoolean("PUSH_POPUP_YN", false);
            }


            // The id is stored encrypted; an empty decryption result skips the push login.
            String decryptedUcstmId = AesGcmCrypto.decryptAesGcm(KeyManager.getKey(), ucstmId);

            if (!TextUtils.isEmpty(decryptedUcstmId)) {
                PushHelper.login(decryptedUcstmId);
            }

        }

    }

    private void showNetworkErrorPopup() {
        MultiButtonDialog dialog = new MultiButtonDialog(context);
        dialog.setHeader(AppUtil.getString(R.string.popup_network_title));
        dialog.setTitle(AppUtil.getString(R.string.popup_network_retry));
        dialog.setRightText(AppUtil.getString(R.string.popup_network_center));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Both the right button and cancel post event 1001; the left button does nothing.
                EventManager.getInstance().postEvent(new EventMessage(1001));
            }

            @Override
            public void onCancel() {
                EventManager.getInstance().postEvent(new EventMessage(1001));
            }
        });
        dialog.show();
    }

    private void showNetworkFailPopup() {
        MultiButtonDialog dialog = new MultiButtonDialog(context);
        dialog.setHeader(AppUtil.getString(R.string.popup_network_title));
        dialog.setTitle(AppUtil.getString(R.string.popup_network_content));
        dialog.setLeftText(AppUtil.getString(R.string.popup_no));
        dialog.setRightText(AppUtil.getString(R.string.popup_yes));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onLeftClick() {
                // Declining the retry leads to the error dialog, whose buttons end in event 1001.
                showNetworkErrorPopup();
            }

            @Override
            public void onRightClick() {
                // The retry reuses the same callback, so another failure opens this dialog again.
                requestMembership();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    public void requestMembership() {

        new DxApi(context)
                .setCallback(apiCallback)
                .setRequestCode(104)
                .requestMembership();
    }

    private void requestPushAgree(String push, String marketing, String nightPush) {

        new DxApi(context)
                .setCallback(apiCallback)
                .setRequestCode(214)
                .requestPushAgree(push, marketing, nightPush);
    }

    public void showPushAgreePopup() {
        try {
            PushAgreeDialog dialog = new PushAgreeDialog(context);
            // The dialog passes its three consent values straight to requestPushAgree.
            dialog.setAgreeListener(this::requestPushAgree);
            dialog.show();
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
