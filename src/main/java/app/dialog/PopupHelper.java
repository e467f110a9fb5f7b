/*
 * Builds and shows the app's stock popups from fixed string resources and turns button presses
 * into integer results passed to the DialogCallback. In these methods 0 means the left button, 1
 * the right button and 2 the close button, and a button with an empty handler reports nothing.
 * MultiButtonDialog dismisses itself before calling the listener, so each of its presses closes
 * it, including presses with empty handlers. The callback must be non-null whenever a reporting
 * button can be pressed.
 */
package app.dialog;

import android.content.Context;

import app.click.ConfirmListener;
import app.click.DialogCallback;
import app.util.AppUtil;

import com.melvadex.innisfreeapp.R;

public class PopupHelper {

    /**
     * Only the positive right button reports 1; cancel and the negative left button report
     * nothing.
     */
    public static void showQuitDialog(Context context, DialogCallback dialogCallback) {
        EndPopupDialog dialog = new EndPopupDialog(context);

        dialog.setMessage(AppUtil.getString(R.string.dialog_quit_massage));
        dialog.setRightButtonText(AppUtil.getString(R.string.dialog_quit_positive_button));
        dialog.setLeftButtonText(AppUtil.getString(R.string.dialog_quit_negative_button));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Left reports 0 and right reports 1; closing reports nothing.
     */
    public static void showLoadFailedDialog(Context context, DialogCallback dialogCallback) {
        MultiButtonDialog dialog = new MultiButtonDialog(context);

        dialog.setHeader(AppUtil.getString(R.string.popup_header));
        dialog.setLeftText(AppUtil.getString(R.string.popup_webview_load_failed_refresh));
        dialog.setRightText(AppUtil.getString(R.string.popup_webview_load_failed_main));
        dialog.setContent(AppUtil.getString(R.string.popup_webview_load_failed_message));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onLeftClick() {
                dialogCallback.onResult(0);
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * No left text is set, so the left button is hidden. Right reports 1 and close reports 2.
     */
    public static void showNetworkDialog(Context context, DialogCallback dialogCallback) {
        MultiButtonDialog dialog = new MultiButtonDialog(context);

        dialog.setHeader(AppUtil.getString(R.string.popup_network_title));
        dialog.setTitle(AppUtil.getString(R.string.popup_network_falied));
        dialog.setRightText(AppUtil.getString(R.string.popup_network_center));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialogCallback.onResult(2);
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The caller supplies the content, which is parsed as HTML. All three buttons report: left 0,
     * right 1, close 2.
     */
    public static void showBarcodeScanPermissionDialog(Context context, String content, DialogCallback dialogCallback) {
        MultiButtonDialog dialog = new MultiButtonDialog(context);

        dialog.setTitle(AppUtil.getString(R.string.popup_permission_title));
        dialog.setContent(content);
        dialog.setRightText(AppUtil.getString(R.string.popup_barcode_scan_right));
        dialog.setLeftText(AppUtil.getString(R.string.popup_barcode_scan_left));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialogCallback.onResult(2);
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                dialogCallback.onResult(0);
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both left and right buttons are visible, but only right reports 1. No header is set, so the
     * default popup_header string is shown.
     */
    public static void showAgreeDoneDialog(Context context, DialogCallback dialogCallback) {
        MultiButtonDialog dialog = new MultiButtonDialog(context);

        dialog.setContent(AppUtil.getString(R.string.popup_setting_agree_done_content));
        dialog.setLeftText(AppUtil.getString(R.string.popup_setting_agree_done_left));
        dialog.setRightText(AppUtil.getString(R.string.popup_setting_agree_done_right));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * As in showNetworkDialog, the left button is hidden. Right reports 1 and close reports 2.
     */
    public static void showRootingDialog(Context context, DialogCallback dialogCallback) {
        MultiButtonDialog dialog = new MultiButtonDialog(context);

        dialog.setTitle(AppUtil.getString(R.string.popup_err_title));
        dialog.setContent(AppUtil.getString(R.string.popup_rooting_content));
        dialog.setRightText(AppUtil.getString(R.string.popup_network_center));
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialogCallback.onResult(2);
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                dialogCallback.onResult(1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
