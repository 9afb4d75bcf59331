/*
 * Draws a full grey ring and, over it, a red arc whose sweep is progress over max of 360 degrees.
 * Callers set max, then call incrementProgress once per step and resetCount to empty the wheel;
 * each change calls invalidate, so onDraw repaints. When the view gets its size, it fits both arcs
 * inside the stroke and tells a registered SizeChangedListener, which can use getRimWidth to size
 * content to the inner circle.
 */
package com.selredor.beat.hb.scanner.prank.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular rim with a progress arc over it, filled clockwise from the top one step at a time.
 */
public class ProgressWheel extends View {

    public interface SizeChangedListener {
        void onSizeChanged(ProgressWheel progressWheel);
    }

    private final Paint m_RimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_BarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_Bounds = new RectF();
    private final int m_RimWidth;
    private int m_Max = 100;
    private int m_Progress = 0;
    private SizeChangedListener m_SizeChangedListener;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The rim is 10 dp and the cast drops any fraction, so a density of 2.75 gives 27 px.
        m_RimWidth = (int) (10 * getResources().getDisplayMetrics().density);
        m_RimPaint.setStyle(Paint.Style.STROKE);
        m_RimPaint.setStrokeWidth(m_RimWidth);
        m_RimPaint.setColor(0xFFCFD8DC);
        // Copies the style and stroke width from the rim paint, so it must come after the rim
        // setup; after that only the colour differs.
        m_BarPaint.set(m_RimPaint);
        m_BarPaint.setColor(0xFFE53935);
    }

    public void setMax(int max) {
        m_Max = max;
        invalidate();
    }

    public void incrementProgress() {
        // Clamps at max, so extra steps leave the wheel full instead of sweeping past 360 degrees.
        m_Progress = Math.min(m_Progress + 1, m_Max);
        invalidate();
    }

    /**
     * Empties the wheel. The wheel has no reset animation, so it empties at once whatever animate says.
     */
    public void resetCount(boolean animate) {
        m_Progress = 0;
        invalidate();
    }

    public int getRimWidth() {
        return m_RimWidth;
    }

    public void setOnSizeChangedListener(SizeChangedListener listener) {
        m_SizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A stroke is centred on its path, so insetting the oval by half the rim keeps the whole
        // ring inside the view; a 300 px view with a 30 px rim gets bounds from 15 to 285.
        float half = m_RimWidth / 2f;
        m_Bounds.set(half, half, w - half, h - half);
        if (m_SizeChangedListener != null) {
            m_SizeChangedListener.onSizeChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(m_Bounds, 0, 360, false, m_RimPaint);
        // Starting at -90 degrees puts the start at the top. The sweep is computed in float, so
        // progress 25 of 100 gives 90 degrees.
        canvas.drawArc(m_Bounds, -90, 360f * m_Progress / m_Max, false, m_BarPaint);
    }
}
