/*
 * Popup with a header, a message, an optional icon, a close button and one confirm button. The
 * texts, icon and listener are set before showing and applied once in onCreate. Each click
 * dismisses the dialog and then calls the listener, reporting confirm as onLeftClick and close as
 * onCancel.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;

import app.click.ConfirmListener;
import app.util.AppUtil;
import dialog.LoadingDialog;

public class OneButtonDialog extends LoadingDialog {
    private String title;
    private String message;
    private ConfirmListener listener;
    private int iconRes;
    private final View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Confirm is reported through onLeftClick; any id other than close and confirm is ignored.
     */
    private void onButtonClick(View v) {
        dismiss();
        final ConfirmListener l = listener;
        if (l != null) {
            final int id = v.getId();
            if (id == R.id.closeBtn) {
                l.onCancel();
            } else if (id == R.id.btn_confirm) {
                l.onLeftClick();
            }
        }
    }

    public OneButtonDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
            this.setCancelable(true);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any value above zero is used as a drawable resource id. The default 0 leaves the icon view
     * as the layout defines it.
     */
    public void setIconRes(int resId) {
        this.iconRes = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_popup_one_btn);

        TextView headerTv = findViewById(R.id.header);
        TextView contentTv = findViewById(R.id.content);
        ImageButton closeBtn = findViewById(R.id.closeBtn);
        Button rightBtn = findViewById(R.id.btn_confirm);
        ImageView iconView = findViewById(R.id.iv_icon);

        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }

        // A null or blank title shows the popup_header string in the header view instead.
        if (title == null || title.trim().isEmpty()) {
            headerTv.setText(AppUtil.getString(R.string.popup_header));
        } else {
            headerTv.setText(title);
        }

        // The message is set as plain text, without HTML parsing.
        contentTv.setText(message);

        closeBtn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
    }
}
