/*
 * Image view that clips its drawing so only the top two corners are rounded.
 */
package com.melvadex.innisfreeapp.ui.optionbar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.AppUtil;

public class ImageViewRadius extends AppCompatImageView {

    /**
     * Static, so every instance shares one 3 dp radius in pixels.
     */
    static public float radius = AppUtil.dpToPx(3);
    public ImageViewRadius(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // round only the top corners by extending the clip rect below the view
        Path clipPath = new Path();
        // The bottom edge is pushed down by radius so the lower corners fall outside the view. For
        // example, a 100x50 view with radius 6 clips to 100x56.
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight()+radius);
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

}
