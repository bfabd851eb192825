/*
 * Draws five dots centred in the view and moves the lit one a place every 300 ms. Attaching to a
 * window starts the step runnable, which redraws and then schedules itself again. Detaching
 * removes it, so the loop runs only while attached. lit is the one piece of shared state: step
 * changes it and onDraw reads it.
 */
package com.ixvoto.eventapp.CustomUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dots with one lit dot that moves along it while the view is on screen.
 */
public class HorizontalDottedProgress extends View {
    private static final int DOTS = 5;
    private static final long STEP_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last dot back to the first, so with DOTS at 5, lit runs 0, 1, 2, 3,
            // 4, 0.
            lit = (lit + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public HorizontalDottedProgress(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step first; otherwise the self-posting runnable would keep
        // rescheduling itself after detach.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 5 * getResources().getDisplayMetrics().density;
        float gap = 3 * radius;
        // Starts left of centre by half the row's span so the row is centred: at density 1 the
        // radius is 5 and the gap 15, so the first dot sits 15 * 4 / 2 = 30 px left of centre.
        float x = getWidth() / 2f - gap * (DOTS - 1) / 2f;
        for (int i = 0; i < DOTS; i++, x += gap) {
            paint.setColor(i == lit ? Color.WHITE : Color.GRAY);
            // The lit dot is drawn white at 1.5 times the radius, the others grey at the plain
            // radius.
            canvas.drawCircle(x, getHeight() / 2f, i == lit ? radius * 1.5f : radius, paint);
        }
    }
}
