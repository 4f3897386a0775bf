/*
 * Stores the last 200 samples in a ring buffer, redraws on each addData, and draws one vertical
 * line per sample with the oldest on the left.
 */
package com.dalravik.edit.iseven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the latest samples it was given as bars around the middle line.
 */
public class WaveView extends View {
    private final short[] samples = new short[200];
    private int count;
    private final Paint paint = new Paint();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
        paint.setStrokeWidth(3);
    }

    public void addData(short sample) {
        // count keeps growing while the modulo wraps the slot, so sample 201 overwrites slot 0.
        samples[count++ % samples.length] = sample;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.min(count, samples.length);
        float step = getWidth() / (float) samples.length;
        float middle = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            // With count 250, i 0 reads slot 50, the oldest sample; an amplitude of 32768 reaches
            // the top and bottom edges.
            float h = Math.abs(samples[(count - n + i) % samples.length]) * middle / 32768f;
            canvas.drawLine(i * step, middle - h, i * step, middle + h, paint);
        }
    }
}
