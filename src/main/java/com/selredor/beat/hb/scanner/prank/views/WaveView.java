/*
 * Runs a timed series of ticks on the view's own message queue. startPaint sets the tick count to
 * duration over interval and posts the painter. Each tick asks the listener for a reading, makes
 * one up when it gets -1, stores it, redraws and reports it. After the last tick the painter tells
 * the listener the run is finished and posts nothing more. stopPaint cancels a pending tick but
 * keeps the readings, so getAverage and the drawn line still show them. A listener must be set
 * before startPaint, because every tick calls it.
 */
package com.selredor.beat.hb.scanner.prank.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Paints a wave through the readings of a timed run, taking one reading per interval.
 */
public class WaveView extends View {

    public interface OnPainterTrickListener {
        void onPainterTrick(int currentValue);

        void onPainterFinished();

        /**
         * The reading for this tick, or -1 when the caller has none and the view makes one up.
         */
        int getPainterValue();
    }

    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path m_Path = new Path();
    private final Random m_Random = new Random();
    private final List<Integer> m_Values = new ArrayList<>();
    private OnPainterTrickListener m_Listener;
    private long m_Interval;
    private long m_Ticks;

    private final Runnable m_Painter = new Runnable() {
        @Override
        public void run() {
            // A value from the listener is stored as it is; only readings made up here are held to
            // 60 to 90.
            int value = m_Listener.getPainterValue();
            if (value == -1) {
                // A resting heart rate: 60 to 90, moving at most 4 from the last reading.
                int last = m_Values.isEmpty() ? 72 : m_Values.get(m_Values.size() - 1);
                // nextInt(9) - 4 gives -4 to 4 before clamping, so a last reading of 88 with a
                // draw of 8 gives 92, which is held to 90.
                value = Math.max(60, Math.min(90, last + m_Random.nextInt(9) - 4));
            }
            m_Values.add(value);
            invalidate();
            m_Listener.onPainterTrick(value);
            // The end is judged by the count of stored readings, which startPaint clears, so each
            // run takes m_Ticks ticks; with m_Ticks of 0 or 1 the first tick ends the run.
            if (m_Values.size() >= m_Ticks) {
                m_Listener.onPainterFinished();
            } else {
                postDelayed(this, m_Interval);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        m_Paint.setColor(0xFFE53935);
    }

    public void setOnPainterTrickListener(OnPainterTrickListener listener) {
        m_Listener = listener;
    }

    public void startPaint(long duration, long interval) {
        // Cancels any earlier run so two painter chains never add to the same list.
        stopPaint();
        m_Values.clear();
        m_Interval = interval;
        // This is integer division, so 60000 over 500 gives 120 ticks and any remainder is
        // dropped. An interval of 0 throws here.
        m_Ticks = duration / interval;
        // The first reading comes one interval after the start, not at once.
        postDelayed(m_Painter, interval);
    }

    public void stopPaint() {
        removeCallbacks(m_Painter);
    }

    /**
     * The mean of this run's readings, or -1 when it has none.
     */
    public int getAverage() {
        if (m_Values.isEmpty()) {
            return -1;
        }
        int sum = 0;
        for (int value : m_Values) {
            sum += value;
        }
        // The mean is rounded down: readings 70, 71 and 71 sum to 212 and give 70.
        return sum / m_Values.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        m_Path.reset();
        // The step spreads m_Ticks readings over the width, so the last reading lands one step
        // short of the right edge. Before any run, m_Ticks is 0 and the step is infinite, but with
        // no readings nothing is drawn.
        float step = (float) getWidth() / m_Ticks;
        for (int i = 0; i < m_Values.size(); i++) {
            // Readings from 40 to 120 span the height, higher ones nearer the top.
            float y = getHeight() * (120 - m_Values.get(i)) / 80f;
            // The first reading starts the path at the left edge; each later one joins it with a
            // straight segment.
            if (i == 0) {
                m_Path.moveTo(0, y);
            } else {
                m_Path.lineTo(i * step, y);
            }
        }
        canvas.drawPath(m_Path, m_Paint);
    }
}
