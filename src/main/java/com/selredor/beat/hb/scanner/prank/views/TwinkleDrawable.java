/*
 * Cycles an ImageView through a list of drawables every 300 ms while twinkling, and otherwise
 * shows the one marked as rest. The timer is a Runnable posted on the ImageView itself, so
 * startTwinkle, stopTwinkle, stopTimer and recycle cancel it by removing that same Runnable.
 * Drawables must be added before any start or stop, because both the timer and the rest display
 * index into the list.
 */
package com.selredor.beat.hb.scanner.prank.views;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches an ImageView between its drawables on a timer while twinkling, and shows the rest
 * drawable otherwise.
 */
public class TwinkleDrawable {
    private static final long TWINKLE_INTERVAL = 300;

    private final ImageView m_ImageView;
    private final List<Drawable> m_Drawables = new ArrayList<>();
    private int m_RestIndex = 0;
    private int m_Index = 0;

    private final Runnable m_Twinkler = new Runnable() {
        @Override
        public void run() {
            // Steps to the next drawable and wraps at the end, so with two drawables the index
            // goes 0, 1, 0. This needs at least one drawable, because % 0 throws.
            m_Index = (m_Index + 1) % m_Drawables.size();
            m_ImageView.setImageDrawable(m_Drawables.get(m_Index));
            // Reposts itself, so it keeps ticking until removeCallbacks cancels it.
            m_ImageView.postDelayed(this, TWINKLE_INTERVAL);
        }
    };

    public TwinkleDrawable(ImageView imageView) {
        m_ImageView = imageView;
    }

    /**
     * Adds a drawable to twinkle through; the one added with atRest true is shown when not twinkling.
     */
    public void addDrawable(Drawable drawable, boolean atRest) {
        m_Drawables.add(drawable);
        if (atRest) {
            // The latest drawable added with atRest true wins, and it is shown at once.
            m_RestIndex = m_Drawables.size() - 1;
            showRest();
        }
    }

    public void startTwinkle() {
        // Removing any pending tick first keeps at most one timer chain, so two starts do not
        // double the speed.
        stopTimer();
        m_ImageView.postDelayed(m_Twinkler, TWINKLE_INTERVAL);
    }

    public void stopTwinkle() {
        stopTimer();
        showRest();
    }

    public void stopTimer() {
        m_ImageView.removeCallbacks(m_Twinkler);
    }

    public void recycle() {
        stopTimer();
        m_ImageView.setImageDrawable(null);
        // The list is cleared but the rest index is kept, so drawables must be added again before
        // stopTwinkle or startTwinkle is used.
        m_Drawables.clear();
    }

    private void showRest() {
        m_Index = m_RestIndex;
        m_ImageView.setImageDrawable(m_Drawables.get(m_Index));
    }
}
