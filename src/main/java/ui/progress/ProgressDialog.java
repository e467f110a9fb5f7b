/*
 * Shows a modal loading dialog with a looping Lottie animation over a lightly dimmed screen, and
 * plays the animation only between show and dismiss.
 */
package ui.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.melvadex.innisfreeapp.R;

import dialog.LoadingDialog;

public class ProgressDialog extends LoadingDialog {
    LottieAnimationView animationView;

    public ProgressDialog(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_progress_dialog);
        // Back presses and outside touches do not close the dialog, so code must call dismiss.
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
            // A dim of 0.2 darkens the screen behind only slightly, and the transparent background
            // leaves just the layout's own views visible.
            lpWindow.dimAmount = 0.2f;
            getWindow().setAttributes(lpWindow);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        animationView = findViewById(R.id.progress);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animationView != null) {
            // Cancelling stops the infinite repeat set in the constructor, so the animation does
            // not keep running while the dialog is hidden.
            animationView.cancelAnimation();
        }
    }

    @Override
    public void show() {
        super.show();
        if (animationView != null) {
            animationView.playAnimation();
        }
    }
}
