/*
 * Shows the member's barcode in a dialog. On creation it binds the views, renders a Code 128 image
 * and its text from the stored BARCODE setting, adds a grade icon and name for a logged-in member,
 * and raises screen brightness to full. The window's layout params are kept in a field so
 * applyBrightness can change and restore them on the same object. Dismissing the dialog puts the
 * saved brightness back, and showing is gated by LoadingDialog.show.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.MemberData;
import com.melvadex.innisfreeapp.api.data.model.member.MemberInfoModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.melvadex.innisfreeapp.barcode.BarcodeEncoder;

import app.member2.SettingsPrefs;
import app.util.AppUtil;
import dialog.LoadingDialog;

public class BarcodeDialog extends LoadingDialog {
    private ImageView barcodeImage;
    private TextView barcodeText;
    private ImageView gradeImage;
    private TextView nameText;
    private float savedBrightness;
    private final View.OnClickListener clickListener = this::onCloseClick;
    /**
     * The same params object is applied to the window in the constructor and rewritten by
     * applyBrightness, which pushes it to the window again with setAttributes.
     */
    private final WindowManager.LayoutParams layoutParams;
    private final int barcodeWidth;
    private final int barcodeHeight;

    private void onCloseClick(View v) {
        dismiss();
    }

    public BarcodeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        this.layoutParams = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            getWindow().setAttributes(this.layoutParams);
            this.setCancelable(true);
        }

        // The barcode image is 248 by 60 dp, converted to pixels once and passed to the encoder on
        // each render.
        this.barcodeWidth = (int) AppUtil.dpToPx(248f);
        this.barcodeHeight = (int) AppUtil.dpToPx(60f);
    }

    /**
     * Reads the code from SettingsPrefs under the key BARCODE. The text view shows the same string
     * even when encoding throws WriterException.
     */
    private void renderBarcode() {
        final String barcodeString = SettingsPrefs.getString("BARCODE");
        try {
            Bitmap bitmap = BarcodeEncoder.createBarcode(barcodeString, BarcodeFormat.CODE_128, this.barcodeWidth, this.barcodeHeight);
            this.barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
        this.barcodeText.setText(barcodeString);
    }

    /**
     * With full set to true it saves the current screenBrightness and sets 1.0f, the maximum. With
     * false it writes back the saved value. A freshly built LayoutParams holds the no-override
     * value -1, so restoring it hands brightness back to the system setting. Without a window
     * nothing changes.
     */
    private void applyBrightness(boolean full) {
        if (getWindow() != null && layoutParams != null) {
            if (full) {
                this.savedBrightness = layoutParams.screenBrightness;
                this.layoutParams.screenBrightness = 1.0f;
            } else {
                this.layoutParams.screenBrightness = this.savedBrightness;
            }
            getWindow().setAttributes(this.layoutParams);
        }
    }

    private void bindViews() {
        ImageButton closeBtn = findViewById(R.id.btn_close);
        this.barcodeImage = findViewById(R.id.iv_barcode);
        this.barcodeText = findViewById(R.id.tv_barcode);
        this.gradeImage = findViewById(R.id.grade_img);
        this.nameText = findViewById(R.id.name_txt);

        closeBtn.setOnClickListener(this.clickListener);
    }

    /**
     * Both views start hidden. They become visible only when the member is logged in, the info
     * model is present, and both grade code and name are non-empty. Grade code CA02 picks
     * popup_barcode_icon_vip, CA04 picks popup_barcode_icon_green, and any other value keeps
     * popup_barcode_icon_welcome. The name is inserted into the member_name format string.
     */
    private void bindMemberInfo() {
        MemberInfoModel data = MemberData.getMemberInfo();

        this.gradeImage.setVisibility(View.GONE);
        this.nameText.setVisibility(View.GONE);
        if (MemberData.isLogin() && data != null) {
            String gradeCode = data.getGradeCode();
            String name = data.getName();

            if (!TextUtils.isEmpty(gradeCode) && !TextUtils.isEmpty(name)) {
                int gradeImgResId = R.drawable.popup_barcode_icon_welcome;
                if ("CA02".equals(gradeCode)) {
                    gradeImgResId = R.drawable.popup_barcode_icon_vip;
                } else if ("CA04".equals(gradeCode)) {
                    gradeImgResId = R.drawable.popup_barcode_icon_green;
                }
                this.gradeImage.setVisibility(View.VISIBLE);
                this.nameText.setVisibility(View.VISIBLE);
                this.gradeImage.setImageResource(gradeImgResId);
                this.nameText.setText(String.format(AppUtil.getString(R.string.member_name), name));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the brightness that onCreate raised to full.
        applyBrightness(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_dialog);

        // Views must be bound first, because the next three steps write to the fields filled here.
        bindViews();
        renderBarcode();
        bindMemberInfo();
        applyBrightness(true);
    }

    @Override
    public void show() {
        super.show();
    }
}
