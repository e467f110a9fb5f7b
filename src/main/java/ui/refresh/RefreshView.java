/*
 * Draws a pull-to-refresh indicator: a grey disc, a green pie wedge growing clockwise from twelve
 * o'clock, and an icon on top. Of the Refreshable callbacks, only finish and reset act. finish
 * starts an endless animator that sweeps the wedge from 0 to 360 degrees and redraws on each
 * frame, while reset and detaching from the window stop it. The radius and the icon are fixed at
 * construction, and onSizeChanged recentres the drawing square.
 */
package ui.refresh;

import app.util.AppUtil;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melvadex.innisfreeapp.R;

import java.io.IOException;

public class RefreshView extends View implements Refreshable {
    // 채우기용 페인트
    private final Paint backgroundPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final Paint iconPaint = new Paint();
    private final RectF bounds = new RectF(); // 그리기 영역
    private float radius = 0; // 반지름
    private float startAngle; // 시작 각도
    private float sweepAngle; // 진행 각도
    private Bitmap iconBitmap; // 아이콘 비트맵
    /**
     * This is non-null only between startSpin and cancelSpin, and cancelSpin relies on that to
     * tell whether a spin is running.
     */
    private ValueAnimator spinner; // 회전 애니메이터

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initDefaults must run first because initPaints sizes the icon from radius.
        initDefaults();
        initPaints();
    }

    private void loadIconBitmap() {
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_refresh_icn);
        // The cast applies before the multiplication, so a radius of 28.6 px gives a 56×56 bitmap.
        iconBitmap = Bitmap.createScaledBitmap(iconBitmap, (int) radius * 2, (int) radius * 2, true);
    }

    // --- 핵심 로직 ---

    private void drawContent(Canvas canvas) {
        // 배경 원
        canvas.drawArc(bounds, startAngle, 360f, true, backgroundPaint);

        // 실제 진행바
        canvas.drawArc(bounds, startAngle, sweepAngle, true, progressPaint);
        // 아이콘 그리기
        canvas.drawBitmap(iconBitmap, bounds.left, bounds.top, null);
    }

    private void initDefaults() {
        radius = AppUtil.dpToPx(14f);
        startAngle = 270f; // 12시 방향부터 시작
        sweepAngle = 0f;
    }

    @SuppressLint("WrongThread")
    private void initPaints() {
        // 배경 페인트 (회색)
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#dddddd"));

        // 진행바 페인트 (초록색)
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#12b560"));

        // ImageDecoder decodes straight to the target size through configureDecoder. Older
        // versions, and any decode failure, take the decode-then-scale path instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.Source source = ImageDecoder.createSource(getResources(), R.drawable.common_refresh_icn);
            try {
                iconBitmap = ImageDecoder.decodeBitmap(source, this::configureDecoder);
            } catch (IOException exception) {
                loadIconBitmap();
            }
        } else {
            loadIconBitmap();
        }
    }

    private void configureDecoder(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // ImageDecoder calls this before decoding, so the bitmap comes out at a 2 × radius square
        // with no later scaling.
        imageDecoder.setTargetSize((int) radius * 2, (int) radius * 2);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        sweepAngle = (Float) animation.getAnimatedValue();
        // postInvalidate schedules onDraw from any thread, so every animator frame repaints with
        // the new sweep.
        postInvalidate();
    }

    // --- Refreshable 인터페이스 구현 ---

    @Override
    public void prepare() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void setOffset(float offset, float max) {
    }

    @Override
    public void finish() {
        // The animator's updates then replace this value, counting up from 0 on each cycle.
        sweepAngle = 360.0f; // 360도 채우기
        startSpin();         // 회전 시작
    }

    @Override
    public void release() {
    }

    private void cancelSpin() {
        if (spinner != null) {
            spinner.cancel();
            // Removing the listeners as well as cancelling stops a discarded animator from writing
            // sweepAngle, and setting the field to null marks that no spin is active.
            spinner.removeAllUpdateListeners();
            spinner = null;
        }
    }

    @Override
    public void reset() {
        // The spin is cancelled before the angles are restored, so animator updates cannot
        // overwrite the zero sweep.
        cancelSpin();
        startAngle = 270;
        sweepAngle = 0;
    }

    // 회전 애니메이션 시작 (무한 반복)
    private void startSpin() {
        spinner = ValueAnimator.ofFloat(0f, 360f);

        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(this::onAnimationUpdate);
        spinner.setRepeatMode(ValueAnimator.RESTART);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        // Each full sweep takes 1100 ms at a constant rate because of the linear interpolator, and
        // RESTART begins each cycle again at 0.
        spinner.setDuration(1100);
        spinner.start();
    }

    // --- Framework Lifecycle Overrides ---

    @Override
    protected void onDetachedFromWindow() {
        // This stops the infinite animator from invalidating a view that is no longer attached.
        cancelSpin(); // 애니메이션 종료
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawContent paints the background disc, then the green pie slice drawn to the centre,
        // then the icon at the top-left of bounds, so the icon must be 2 × radius to cover the
        // circle.
        drawContent(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // This centres a 2 × radius square in the view. For example, a 200×120 px view with a
        // radius of 28 gives bounds (72, 32, 128, 88).
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }
}
