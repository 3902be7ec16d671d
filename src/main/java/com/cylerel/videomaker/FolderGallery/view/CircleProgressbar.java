/*
 * Draws an 8-pixel dark grey outline arc inside the padded area; setProgress stores a value from 0
 * to 100 and invalidates, and onDraw turns that value into the sweep.
 */
package com.cylerel.videomaker.FolderGallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc, from the top clockwise, shows a percent.
 */
public class CircleProgressbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.DKGRAY);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Canvas angles start at three o'clock, so -90 begins at the top; progress 25 sweeps 90
        // degrees round to three o'clock, and 100 closes the ring.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, paint);
    }
}
