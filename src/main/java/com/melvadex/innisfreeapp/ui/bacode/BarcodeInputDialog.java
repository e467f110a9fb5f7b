/*
 * Dialog for typing a barcode by hand, shown over the scan screen. The views exist only after
 * onCreate inflates the layout and calls bindViews, so showError and setContentGravity do nothing
 * until then. The right button passes the raw text to InputListener.onSubmit while the dialog
 * stays open. The left and close buttons call dismiss, which hides the keyboard and then calls
 * InputListener.onDismiss. The hosting activity reports server errors through showError, and
 * reports keyboard height through setContentGravity so the content can move above the keyboard.
 */
package com.melvadex.innisfreeapp.ui.bacode;

import app.util.AppUtil;

import dialog.LoadingDialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;

public class BarcodeInputDialog extends LoadingDialog {

    private final View.OnClickListener buttonClickListener = this::onButtonClick;

    private LinearLayout contentLayout;
    private TextView errorText;
    private EditText barcodeInput;
    private InputListener listener;

    BarcodeInputDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        // A fresh LayoutParams dims the background to 80% and asks the window to resize for the
        // soft keyboard.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
            // Opens the keyboard as soon as the dialog is shown, keeping the resize set above.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Being cancelable lets back or an outside touch close the dialog; cancel goes through
            // dismiss, so the listener is still told.
            this.setCancelable(true);
        }
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.dialog_content);
        errorText = findViewById(R.id.txt_error);
        barcodeInput = findViewById(R.id.edit_barcode);

        // Focus goes to the input at once so that typing can start with the keyboard opened by the
        // window's soft input mode.
        barcodeInput.requestFocus();
        // Turning off long click stops the text selection and paste menu from opening on a long
        // press.
        barcodeInput.setLongClickable(false);
        barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides the last server error, so a stale message does not stay under
                // corrected input.
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        findViewById(R.id.leftBtn).setOnClickListener(buttonClickListener);
        findViewById(R.id.rightBtn).setOnClickListener(buttonClickListener);
        findViewById(R.id.closeBtn).setOnClickListener(buttonClickListener);
    }

    private void onButtonClick(View v) {
        if (v.getId() == R.id.leftBtn || v.getId() == R.id.closeBtn) {
            dismiss();
        } else if (v.getId() == R.id.rightBtn) {
            submitBarcode();
        }
    }

    private void submitBarcode() {
        // The text is sent as typed, with no trimming or empty check. Checks are left to the
        // listener, and setListener must have been called before this button is pressed.
        String text = barcodeInput.getText().toString();
        listener.onSubmit(text);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden after the window is dismissed, and the listener is notified last.
        // The null check lets the dialog close even if no listener was set.
        super.dismiss();

        // 키보드 숨김처리
        AppUtil.hideKeyboard(context);

        if (listener != null) listener.onDismiss();
    }

    void showError(String message) {
        if (errorText == null) {
            return;
        }

        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * coveredHeight is the screen height hidden by the keyboard. For example, 0 keeps the content
     * centred, while 900 pins it to the top so it stays in the visible area above the keyboard.
     */
    void setContentGravity(int coveredHeight) {
        if (contentLayout == null) {
            return;
        }

        if (coveredHeight == 0) {
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            contentLayout.setGravity(Gravity.TOP);
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_edit_dialog);
        bindViews();
    }

    /**
     * onSubmit receives the unchecked input text. onDismiss fires after every dismiss, whether
     * from a button, back or the host.
     */
    public interface InputListener {
        void onSubmit(String result);

        void onDismiss();
    }
}
