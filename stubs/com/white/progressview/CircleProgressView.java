// Stand-in for the progressview library's CircleProgressView: a ring in the normal colour with the
// reached part drawn over it in the reach colour.
package com.white.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint reachPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachPaint.setStyle(Paint.Style.STROKE);
        reachPaint.setStrokeWidth(6);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(6);
    }

    public void setReachBarColor(int color) {
        reachPaint.setColor(color);
    }

    public void setNormalBarColor(int color) {
        normalPaint.setColor(color);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        canvas.drawOval(bounds, normalPaint);
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, reachPaint);
    }
}
