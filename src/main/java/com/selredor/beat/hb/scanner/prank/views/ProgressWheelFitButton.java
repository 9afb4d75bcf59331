/*
 * Resizes a button to the largest square that fits inside the inner circle of a ProgressWheel's
 * rim, given the wheel's size and rim width.
 */
package com.selredor.beat.hb.scanner.prank.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * The toggle button in the middle of a ProgressWheel, sized to fit inside its rim.
 */
public class ProgressWheelFitButton extends Button {

    public ProgressWheelFitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes this button the square that fits in the circle inside a rim of rimWidth on a wheel of
     * width by height.
     */
    public void clip(int width, int height, int rimWidth) {
        // A square inscribed in a circle of diameter d has side d/√2. A 300 px wheel with a 20 px
        // rim leaves d = 260, which truncates to a side of 183.
        int side = (int) ((Math.min(width, height) - 2 * rimWidth) / Math.sqrt(2));
        // The button needs layout params already, as an inflated child of a layout has; if it has
        // none, params is null and the next line throws.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = side;
        params.height = side;
        // The wheel reports its size from inside a layout pass, which may have laid this button out
        // already and would drop a layout request made now.
        post(() -> setLayoutParams(params));
    }
}
