/*
 * Base dialog that keeps the context it was created with and refuses to show when
 * AppUtil.isActivityDead reports that context dead. It also owns a ProgressDialog, created lazily,
 * which showProgress and hideProgress open and close. Both check the dialog's context first and
 * log any exception through AppLog instead of throwing it.
 */
package dialog;

import app.util.AppLog;
import app.util.AppUtil;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import ui.progress.ProgressDialog;

public class LoadingDialog extends Dialog {

    protected Context context;
    private ProgressDialog progressDialog;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        initContext(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initContext(context);
    }

    private void initContext(@NonNull Context context) {
        this.context = context;
    }

    public void hideProgress() {
        try {
            if (AppUtil.isActivityDead(getContext())) return;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void showProgress() {
        try {
            if (AppUtil.isActivityDead(getContext())) return;

            // The spinner is created on first use and reused afterwards; show is skipped while it
            // is already visible.
            if (progressDialog == null) progressDialog = new ProgressDialog(getContext());
            if (!progressDialog.isShowing()) progressDialog.show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void show() {
        // A null context also stops the dialog from showing.
        if (this.context != null) {
            if (!AppUtil.isActivityDead(this.context)) {
                super.show();
            }
        }
    }
}
