/*
 * Puts the EXTRA_READING string from the starting intent into tv_result unchanged, then has
 * TimeAndDateSetter fill the time, AM/PM and date views. Both steps need setContentView to have
 * run first, or findViewById finds none of these views.
 */
package com.selredor.beat.hb.scanner.prank;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the reading that Measure handed on, with the current time and date.
 */
public class Heartbeat_Result extends Activity {
    public static final String EXTRA_READING = "reading";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heartbeat_result);

        ((TextView) findViewById(R.id.tv_result)).setText(getIntent().getStringExtra(EXTRA_READING));
        new TimeAndDateSetter(findViewById(R.id.tv_time), findViewById(R.id.tv_am),
                findViewById(R.id.tv_date)).setTimeAndDate();
    }
}
