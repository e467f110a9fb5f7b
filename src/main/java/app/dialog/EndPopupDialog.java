/*
 * Shows the quit popup and routes its buttons to a ConfirmListener. Callers set the message, the
 * optional button texts and the listener, then show it. onCreate reads those fields once to fill
 * the layout, so values set after the first show never reach the views. The left button dismisses
 * the popup and then calls onLeftClick. The right button only calls onRightClick and leaves the
 * popup open. A cancel, such as the back key, calls onCancel.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;

import app.click.ConfirmListener;
import dialog.LoadingDialog;

/**
 * The quit popup: a message with a left and a right button. Left and back dismiss it; the right
 * button is left to the listener.
 */
public class EndPopupDialog extends LoadingDialog {
    private String message;
    private String leftButtonText;
    private String rightButtonText;
    private ConfirmListener listener;

    public EndPopupDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        // The window takes the attributes of a fresh LayoutParams, whose only set values are a dim
        // behind it at 0.8.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
            this.setCancelable(true);
        }
        // Fires on any cancel, such as the back key; dismissing through the left button is not a
        // cancel, so it never reaches onCancel.
        setOnCancelListener(d -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_end_popup_fragment);

        TextView contentTv = findViewById(R.id.content);
        Button leftBtn = findViewById(R.id.leftBtn);
        Button rightBtn = findViewById(R.id.rightBtn);

        contentTv.setText(message);
        if (leftButtonText != null) leftBtn.setText(leftButtonText);
        if (rightButtonText != null) rightBtn.setText(rightButtonText);

        leftBtn.setOnClickListener(this::onButtonClick);
        rightBtn.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            dismiss();
            if (listener != null) listener.onLeftClick();
        } else if (listener != null) {
            listener.onRightClick();
        }
    }
}
