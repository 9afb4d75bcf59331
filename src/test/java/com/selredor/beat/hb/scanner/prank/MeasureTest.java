/*
 * Robolectric tests of the Measure screen. They drive it by touches on the scanner image, clicks
 * on the toggle button, back presses and direct onMeasureFinished calls. They then check the
 * visible views, the reading text, vibration, the heart image, the wheel's progress and the wave's
 * stored readings. Private state is read by reflection through field, which HeartbeatResultTest
 * also uses. Only the paused main looper moves time: idle jumps the clock, while runUntil steps
 * one task at a time so a test can stop at an exact wheel step or repeat.
 */
package com.selredor.beat.hb.scanner.prank;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selredor.beat.hb.scanner.prank.views.WaveView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private Measure measure;
    private WaveView wave;

    @Before
    public void setUp() {
        measure = Robolectric.buildActivity(Measure.class).setup().get();
        wave = measure.findViewById(R.id.wv_start);
    }

    static Object field(Object owner, String name) {
        try {
            // Looks only at fields declared by the object's own class, not its superclasses, and
            // turns any reflection failure into a test failure, so a renamed field fails the test
            // instead of being skipped.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private int wheelProgress() {
        // ProgressWheel has no getter for its progress, so its private counter is read directly.
        return (int) field(measure.findViewById(R.id.pw_heartrate), "m_Progress");
    }

    private void idle(long millis) {
        // Moves Robolectric's clock on and runs every task that falls due, including ticks that
        // repost themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper a task at a time until done, as idle() runs a bar animation to its end. */
    private void runUntil(BooleanSupplier done) {
        // The cap of 10,000 stops a condition that never holds from looping forever; the asserts
        // that follow then report the failure.
        for (int i = 0; i < 10_000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private void touch(int action) {
        // The obtain arguments are down time, event time, action, x, y and meta state, so each
        // call is a fresh event at point (10, 10).
        measure.findViewById(R.id.ImageViewScanner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private boolean shown(int id) {
        return measure.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean vibrating() {
        // Robolectric's shadow vibrator records whether a vibration is in effect.
        return shadowOf((Vibrator) measure.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private Drawable image(int id) {
        return ((ImageView) measure.findViewById(id)).getDrawable();
    }

    private void toggle() {
        measure.findViewById(R.id.btn_toggle).performClick();
    }

    private String text() {
        return ((TextView) measure.findViewById(R.id.tv_data_measure)).getText().toString();
    }

    @Test
    public void startsInInitialStateAndShowsTheLoadedInterstitial() {
        assertEquals(measure.getString(R.string.measure_rate_default), text());
        assertEquals(0, wheelProgress());
        assertTrue(shown(R.id.btn_toggle) && shown(R.id.iv_line_start) && !shown(R.id.wv_start));
        // The expected order has the banner requested before the interstitial is shown, which fits
        // the stub reporting loaded in a later main-looper task.
        assertEquals(List.of("interstitial requested", "banner requested", "interstitial shown"),
                ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void pressStartsBarVibrationTwinkleAndOneWheelStepATick() {
        touch(MotionEvent.ACTION_DOWN);
        // getCreatedFromResId names the resource the shown drawable came from, so this proves the
        // finger image swapped to the selector on press.
        assertEquals(R.drawable.finger_selector, shadowOf(image(R.id.ImageViewScanner)).getCreatedFromResId());
        assertTrue(shown(R.id.ImageViewBar) && shown(R.id.wv_start) && !shown(R.id.iv_line_start) && vibrating());
        Set<Drawable> hearts = new HashSet<>();
        // Stepping one task at a time lets the set collect every heart image shown between wheel
        // steps; two distinct drawables prove that the twinkle alternated.
        runUntil(() -> {
            hearts.add(image(R.id.iv_heart_measure));
            return wheelProgress() == 3;
        });
        assertEquals(2, hearts.size());
        List<?> readings = (List<?>) field(wave, "m_Values");
        // The test expects one wave reading per wheel step.
        assertEquals(3, readings.size());
        // The label shows the latest reading padded to three digits, so 72 shows as 072.
        assertEquals(String.format("%03d", readings.get(2)), text());
    }

    @Test
    public void liftStopsAllAndResetsTheRepeatCount() {
        touch(MotionEvent.ACTION_DOWN);
        // Waits until Measure.Counter reaches 1, so the lift comes after a first repeat.
        runUntil(() -> measure.Counter == 1);
        touch(MotionEvent.ACTION_UP);
        assertEquals(0, measure.Counter);
        assertEquals("000", text());
        assertEquals(R.drawable.finger, shadowOf(image(R.id.ImageViewScanner)).getCreatedFromResId());
        assertFalse(vibrating() || shown(R.id.ImageViewBar));
        int progress = wheelProgress();
        Drawable heart = image(R.id.iv_heart_measure);
        // Five seconds with nothing changing shows that no wheel, twinkle or finish task was left
        // queued after the lift.
        idle(5000);
        assertEquals(progress, wheelProgress());
        assertSame(heart, image(R.id.iv_heart_measure));
        assertFalse(measure.isFinishing());
    }

    @Test
    public void holdingThroughThreeRepeatsOpensTheResultWithTheReading() {
        touch(MotionEvent.ACTION_DOWN);
        // Without a lift the run repeats on its own until Measure finishes itself to open the
        // result.
        runUntil(() -> measure.isFinishing());
        assertEquals(3, measure.counterAnimation);
        Intent next = shadowOf(measure).getNextStartedActivity();
        assertEquals(Heartbeat_Result.class.getName(), next.getComponent().getClassName());
        assertTrue(text().matches("\\d{3}"));
        // The result receives exactly the three-digit text shown on the label.
        assertEquals(text(), next.getStringExtra(Heartbeat_Result.EXTRA_READING));
    }

    @Test
    public void toggleStartsFromStartAndFailOnly() {
        toggle();
        assertTrue(shown(R.id.wv_start));
        // After a second on the clock the label must hold a three-digit reading.
        idle(1000);
        String reading = text();
        assertTrue(reading.matches("\\d{3}"));
        // A toggle during a run stops it and leaves the last reading on the label.
        toggle();
        assertEquals(reading, text());
        // Calling onMeasureFinished with -1 puts the label in its error state.
        measure.onMeasureFinished(-1);
        assertEquals(measure.getString(R.string.measure_rate_result_error), text());
        // From the error state a toggle starts a new run and resets the label.
        toggle();
        assertTrue(shown(R.id.wv_start));
        assertEquals(measure.getString(R.string.measure_rate_default), text());
    }

    @Test
    public void fullMeasurementShowsTheAverageAndBackReturnsToStart() {
        toggle();
        // Each redraw moves Robolectric's clock on a frame, so the 120 ticks take a little over 60 s.
        idle(70_000);
        List<Integer> readings = (List<Integer>) field(wave, "m_Values");
        assertEquals(120, readings.size());
        // All readings fall within 60 to 90, the range in which WaveView keeps readings it makes
        // up, and more than one distinct value shows they were not constant.
        assertTrue(readings.stream().allMatch(v -> v >= 60 && v <= 90) && readings.stream().distinct().count() > 1);
        // The final label is the integer mean, rounded down as in WaveView.getAverage, and padded
        // to three digits.
        assertEquals(String.format("%03d", readings.stream().mapToInt(v -> v).sum() / 120), text());
        assertEquals(R.drawable.ic_heart_big, shadowOf(image(R.id.iv_heart_measure)).getCreatedFromResId());
        assertEquals(0, wheelProgress());
        toggle();
        assertFalse(shown(R.id.wv_start));
        // After a finished run, back returns to the start state instead of leaving, both from the
        // result and from the error state.
        measure.onBackPressed();
        assertEquals(measure.getString(R.string.measure_rate_default), text());
        measure.onMeasureFinished(-1);
        assertEquals(measure.getString(R.string.measure_rate_result_error), text());
        measure.onBackPressed();
        assertEquals(measure.getString(R.string.measure_rate_default), text());
        assertFalse(measure.isFinishing());
    }

    @Test
    public void backLeavesWhenNoMeasurementHasFinished() {
        toggle();
        // With no finished measurement, back leaves the screen even in the middle of a run.
        measure.onBackPressed();
        assertTrue(measure.isFinishing());
    }
}
