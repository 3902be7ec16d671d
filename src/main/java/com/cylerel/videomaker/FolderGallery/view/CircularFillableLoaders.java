/*
 * Clips drawing to a circle centred in the padded area and paints a rectangle rising from its
 * bottom edge; setWaveColor and setProgress each store their value and invalidate so that onDraw
 * repaints.
 */
package com.cylerel.videomaker.FolderGallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled from the bottom up to a percent, in the wave colour.
 */
public class CircularFillableLoaders extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private float progress;

    public CircularFillableLoaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        circle.reset();
        circle.addCircle((left + right) / 2f, (top + bottom) / 2f, Math.min(right - left, bottom - top) / 2f, Path.Direction.CW);
        canvas.save();
        // save and restore limit the clip to this draw, so anything drawn afterwards is not cut to
        // the circle.
        canvas.clipPath(circle);
        // The fill height is a share of the padded height: with 200 px and progress 25, the
        // rectangle covers the bottom 50 px.
        canvas.drawRect(left, bottom - (bottom - top) * progress / 100, right, bottom, paint);
        canvas.restore();
    }
}
