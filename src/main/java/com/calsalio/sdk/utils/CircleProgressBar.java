/*
 * setProgress stores a percentage and asks for a redraw; onDraw then sizes a ring from the view's
 * smaller side, draws the full background ring, and draws the progress arc over it.
 */
package com.calsalio.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calsalio.sdk.R;

/**
 * 圆形进度条: a grey ring with the done part (percent of 100) drawn over it from the top.
 */
public class CircleProgressBar extends View {
    /**
     * Assigning this field directly skips the invalidate that setProgress does, so the view is not
     * redrawn.
     */
    public float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float percent) {
        this.progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, e.g. a 200 by 120 view gets a 12 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole stroke inside the view, e.g. a 200 px
        // square with a 20 px stroke gets the oval 10 to 190.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_progress_background));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_generator));
        // -90 degrees is the top of the ring; the sweep is 360 times progress over 100, e.g. 25
        // gives 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
