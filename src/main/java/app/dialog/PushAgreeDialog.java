/*
 * Collects the member's push and marketing consent as two "Y"/"N" choices and hands them to an
 * AgreeListener on save. The constructor seeds both choices from the stored flags. Each on or off
 * click overwrites one choice and re-marks the four buttons. The save button dismisses the dialog
 * and reports the two choices together with the stored night push flag. Nothing is written back
 * here; storing the choices is left to the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;

import app.member2.SettingsPrefs;
import dialog.LoadingDialog;

/**
 * Asks for the push and marketing consent: an on and an off choice for each, then save. The
 * choices start from the stored flags; night push is sent as stored.
 */
public class PushAgreeDialog extends LoadingDialog {

    private String pushCheck;
    private String marketingCheck;
    private AgreeListener agreeListener;
    private View pushOn, pushOff, marketingOn, marketingOff;
    /**
     * One listener instance serves all five clickable views, and onButtonClick tells them apart by
     * id.
     */
    private final View.OnClickListener clickListener = this::onButtonClick;

    public PushAgreeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
            this.setCancelable(true);
        }
        // Any stored value other than "Y", including no value at all, starts the choice as "N".
        pushCheck = "Y".equals(SettingsPrefs.getString("PUSH_CHK")) ? "Y" : "N";
        marketingCheck = "Y".equals(SettingsPrefs.getString("MARKETING_CHK")) ? "Y" : "N";
    }

    public void setAgreeListener(AgreeListener listener) {
        this.agreeListener = listener;
    }

    private void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.push_on_txt) {
            pushCheck = "Y";
        } else if (id == R.id.push_off_txt) {
            pushCheck = "N";
        } else if (id == R.id.maketing_on_txt) {
            marketingCheck = "Y";
        } else if (id == R.id.maketing_off_txt) {
            marketingCheck = "N";
        } else if (id == R.id.saveBtn) {
            dismiss();
            if (agreeListener != null) {
                // Night push is not offered here, so its stored value is passed on unchanged, or
                // "N" when none is stored.
                agreeListener.onAgree(pushCheck, marketingCheck, SettingsPrefs.getStringWithDefault("NIGHT_PUSH_CHK", "N"));
            }
            // Returns before showChecks, so the views of the dismissed dialog are not updated.
            return;
        }
        showChecks();
    }

    /**
     * Each pair shows exactly one selected button, because each choice only ever holds "Y" or "N";
     * it needs the views that onCreate looks up.
     */
    private void showChecks() {
        pushOn.setSelected("Y".equals(pushCheck));
        pushOff.setSelected("N".equals(pushCheck));
        marketingOn.setSelected("Y".equals(marketingCheck));
        marketingOff.setSelected("N".equals(marketingCheck));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_agree_dialog);

        pushOn = findViewById(R.id.push_on_txt);
        pushOff = findViewById(R.id.push_off_txt);
        marketingOn = findViewById(R.id.maketing_on_txt);
        marketingOff = findViewById(R.id.maketing_off_txt);
        pushOn.setOnClickListener(clickListener);
        pushOff.setOnClickListener(clickListener);
        marketingOn.setOnClickListener(clickListener);
        marketingOff.setOnClickListener(clickListener);
        findViewById(R.id.saveBtn).setOnClickListener(clickListener);
        showChecks();
    }

    public interface AgreeListener {
        void onAgree(String pushCheck, String marketingCheck, String nightPushCheck);
    }
}
