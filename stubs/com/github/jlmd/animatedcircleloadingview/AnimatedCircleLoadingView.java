// Stand-in for the AnimatedCircleLoadingView library view: a ring and the percent in its middle.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private int percent;

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32);
    }

    public void startDeterminate() {
        started = true;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until startDeterminate, and after that this stub draws a still ring and
        // percent text, unlike the library, which animates its circle.
        if (!started) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4;
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
