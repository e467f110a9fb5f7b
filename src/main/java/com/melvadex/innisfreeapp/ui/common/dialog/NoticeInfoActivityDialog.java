/*
 * Shows a notice popup as an activity: onCreate inflates notice_info_popup, and initViews fills it
 * from IntroData's current NoticeInfo. The notice's type chooses between the text layout and the
 * large-image layout. All clickable views share one listener that forwards to onViewClicked, which
 * either opens the notice link or closes the popup. Window animations are suppressed on opening
 * and finishing, and the IMQA agent brackets the create, start and resume steps with render timing
 * calls.
 */
package com.melvadex.innisfreeapp.ui.common.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvadex.innisfreeapp.R;
import com.melvadex.innisfreeapp.api.data.IntroData;
import com.melvadex.innisfreeapp.api.data.model.intro.NoticeInfo;
import com.melvadex.innisfreeapp.ui.bases.BaseFragmentActivity;
import app.util.AppUtil;
import com.bumptech.glide.Glide;

import io.ralvotro.core.dump.ActivityRenderData;
import io.ralvotro.mpm.IMQAMpmAgent;

public class NoticeInfoActivityDialog extends BaseFragmentActivity {
    /**
     * Set in initViews and read by openLink; it is null when IntroData has no notice, and then
     * link taps do nothing.
     */
    NoticeInfo noticeInfo;

    /**
     * The large image and the link button open the notice's link; the close text closes the
     * popup. Other views sharing the listener fall through with no effect.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.large_img || id == R.id.link_bt) {
            openLink();
        } else if (id == R.id.close_txt) {
            finish();
        }
    }

    private void openLink() {
        if (this.noticeInfo != null) {
            // A null or empty link is passed on as an empty string rather than null.
            AppUtil.openLink(this, TextUtils.isEmpty(this.noticeInfo.getLnk()) ? "" : this.noticeInfo.getLnk());
        }
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.title_text);
        ImageView smallImageView = findViewById(R.id.small_img);
        TextView contentsView = findViewById(R.id.contents_txt);
        Button linkButton = findViewById(R.id.link_bt);
        ImageView largeImageView = findViewById(R.id.large_img);
        TextView closeView = findViewById(R.id.close_txt);
        this.noticeInfo = IntroData.getNoticeInfo();
        if (this.noticeInfo != null) {
            // A null type becomes an empty string, which matches neither branch; any type other
            // than "0" or "1" leaves every view with its layout defaults and loads no image.
            String type = TextUtils.isEmpty(this.noticeInfo.getType()) ? "" : this.noticeInfo.getType();
            // "0": text notice with a small image, "1": large image only
            if (type.equalsIgnoreCase("0")) {
                largeImageView.setVisibility(View.GONE);
                SpannableString spannableString = new SpannableString(TextUtils.isEmpty(this.noticeInfo.getTitle()) ? "" : this.noticeInfo.getTitle());
                // The title is underlined across its full length only when it is non-empty;
                // otherwise titleView keeps the text from the layout.
                if (!TextUtils.isEmpty(spannableString.toString())) {
                    spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                    titleView.setText(spannableString);
                }
                contentsView.setText(TextUtils.isEmpty(this.noticeInfo.getContents()) ? "" : this.noticeInfo.getContents());
                // Image URLs pass through toAbsoluteUrl before Glide loads them, with common_no_img
                // as the placeholder drawable.
                Glide.with(this).load(AppUtil.toAbsoluteUrl(this.noticeInfo.getSmallImg())).apply(AppUtil.getPlaceholderOptions(R.drawable.common_no_img)).into(smallImageView);
            } else if (type.equalsIgnoreCase("1")) {
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                largeImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(AppUtil.toAbsoluteUrl(this.noticeInfo.getLargeImg())).apply(AppUtil.getPlaceholderOptions(R.drawable.common_no_img)).into(largeImageView);
            }
        }
        // Listeners are attached even when noticeInfo is null, so the close text still finishes
        // the popup.
        findViewById(R.id.checkbox_layout).setOnClickListener(this.clickListener);
        closeView.setOnClickListener(this.clickListener);
        largeImageView.setOnClickListener(this.clickListener);
        linkButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after super.finish cancels the exit animation so the popup disappears at
        // once; onCreate does the same for entry.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // startRender runs before super.onCreate and endRender after initViews, so the measured
        // span covers layout inflation and data binding; onStart and onResume wrap only the super
        // call.
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.CREATED);
        super.onCreate(bundle);
        overridePendingTransition(0, 0);
        setContentView(R.layout.notice_info_popup);
        initViews();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.CREATED);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.RESUMED);
        super.onResume();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.RESUMED);
    }

    @Override
    protected void onStart() {
        IMQAMpmAgent.getInstance().startRender(this, ActivityRenderData.STARTED);
        super.onStart();
        IMQAMpmAgent.getInstance().endRender(this, ActivityRenderData.STARTED);
    }

    /**
     * Initialised during construction, so it is non-null by the time initViews attaches it, even
     * though it is declared last.
     */
    private View.OnClickListener clickListener = view -> onViewClicked(view);
}
