/*
 * Generic popup with a header, an optional title, content, sub content and expiry row, a close
 * button, and left and right buttons. Callers set the texts and a ConfirmListener through the
 * setters before showing. onCreate runs when the dialog is first shown, reads the fields once, and
 * hides or fills each view. Every button click first dismisses the dialog and then tells the
 * listener, if one is set, which button was pressed.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;

import app.click.ConfirmListener;
import app.util.AppUtil;
import dialog.LoadingDialog;

public class MultiButtonDialog extends LoadingDialog {
    private String title;
    private String header;
    private String content;
    private String subContent;
    private String expireDate;
    private String rightText;
    private String leftText;
    private ConfirmListener listener;
    /**
     * When true, content is shown as plain text with the accent string colored, instead of being
     * parsed as HTML.
     */
    private boolean highlight;
    /**
     * Horizontal alignment applied to the HTML content and the sub content; it is not applied on
     * the highlight path.
     */
    private int gravity = Gravity.LEFT;
    private final View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Dismisses before notifying, so listeners run with the dialog already closed. closeBtn maps
     * to onCancel, leftBtn to onLeftClick and rightBtn to onRightClick; any other id is ignored.
     * The listener is read into a local once, so the null check and the call use the same
     * reference.
     */
    private void onButtonClick(View v) {
        dismiss();
        final ConfirmListener l = listener;
        if (l != null) {
            final int id = v.getId();
            if (id == R.id.closeBtn) {
                l.onCancel();
            } else if (id == R.id.leftBtn) {
                l.onLeftClick();
            } else if (id == R.id.rightBtn) {
                l.onRightClick();
            }
        }
    }

    public MultiButtonDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);

        // Dims whatever is behind the dialog by 0.8. The params and cancelable flag are applied
        // only when a window exists.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
            this.setCancelable(true);
        }
    }

    /**
     * The text must be set with BufferType.SPANNABLE so that getText can be cast to Spannable.
     * Only the first occurrence of the camera_audio_info_text_accent string is colored, from its
     * start index to start plus its length, so that string must occur in the text.
     */
    private void highlightAccent(TextView contentView, String text) {
        String accentString = AppUtil.getString(R.string.camera_audio_info_text_accent);

        contentView.setText(text, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable) contentView.getText();
        int start = text.indexOf(accentString);
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#024137")), start, start + accentString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_popup_fragment);

        TextView headerTv = findViewById(R.id.header);
        TextView titleTv = findViewById(R.id.title);
        TextView contentTv = findViewById(R.id.content);
        TextView subContentTv = findViewById(R.id.content2);
        ImageButton closeBtn = findViewById(R.id.closeBtn);
        Button leftBtn = findViewById(R.id.leftBtn);
        Button rightBtn = findViewById(R.id.rightBtn);
        View mLyExpireDate = findViewById(R.id.ly_expire_date);
        TextView mTvExpireDate = findViewById(R.id.tv_expire_date);

        // TextUtils.isEmpty treats a whitespace-only date as present, unlike the trim checks
        // below. When the date is empty, the row keeps the visibility the layout gives it.
        if(!TextUtils.isEmpty(expireDate)){
            mLyExpireDate.setVisibility(View.VISIBLE);
            mTvExpireDate.setText(expireDate);
        }

        // A null or blank header falls back to the popup_header string; for example, "  " gives
        // the default header.
        if (header == null || header.trim().isEmpty()) {
            headerTv.setText(AppUtil.getString(R.string.popup_header));
        } else {
            headerTv.setText(header);
        }

        // The title and both content fields are parsed as HTML, and a blank value hides its view
        // with GONE.
        if (title == null || title.trim().isEmpty()) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(Html.fromHtml(title));
            titleTv.setTextColor(AppUtil.getColorCompat(R.color.color_222222));
            titleTv.setVisibility(View.VISIBLE);
        }

        if (content == null || content.trim().isEmpty()) {
            contentTv.setVisibility(View.GONE);
        } else {
            if (highlight){
                highlightAccent(contentTv, content);
            }else {
                contentTv.setText(Html.fromHtml(content));
                contentTv.setGravity(gravity);
            }

        }

        if (subContent == null || subContent.trim().isEmpty()) {
            subContentTv.setVisibility(View.GONE);
        } else {
            subContentTv.setVisibility(View.VISIBLE);
            subContentTv.setText(Html.fromHtml(subContent));
            subContentTv.setGravity(gravity);
        }

        // The left button is hidden when its text is blank, so callers wanting two buttons must
        // set leftText.
        if (leftText == null || leftText.trim().isEmpty()) {
            leftBtn.setVisibility(View.GONE);
        } else {
            leftBtn.setText(leftText);
            leftBtn.setVisibility(View.VISIBLE);
        }

        // A blank right text leaves the button visible, showing the text from the layout.
        if (rightText != null && !rightText.trim().isEmpty()) {
            rightBtn.setText(rightText);
        }

        // All three buttons share one listener, which dispatches by view id.
        closeBtn.setOnClickListener(clickListener);
        leftBtn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
    }
}
