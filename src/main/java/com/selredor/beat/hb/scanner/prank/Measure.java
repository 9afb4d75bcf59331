/*
 * Runs a heart-rate measuring screen. Pressing a finger on the scanner image starts a timed wave
 * drawing, a twinkling heart, a progress wheel and an animated scan bar, and lifting the finger
 * stops them all. The WaveView drives a run through callbacks: on each tick it advances the wheel
 * and shows the current value, and on finish it shows the average or an error. The scan bar's
 * animation listener counts repeats and, after enough of them, closes this screen and opens the
 * result screen with the label's text. m_MeasureState ties the toggle button and the back key to
 * the current phase. Banner and interstitial ads are requested when the screen is created.
 */
package com.selredor.beat.hb.scanner.prank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selredor.beat.hb.scanner.prank.progressbar.ProgressWheel;
import com.selredor.beat.hb.scanner.prank.views.ProgressWheelFitButton;
import com.selredor.beat.hb.scanner.prank.views.TwinkleDrawable;
import com.selredor.beat.hb.scanner.prank.views.WaveView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class Measure extends Activity implements View.OnClickListener {
    private static final String TAG = "Start";
    private static final boolean DEBUG = true;

    /**
     * Length of one measurement in seconds. It sets the wave run time and, doubled, the progress
     * wheel's maximum.
     */
    private static final float MEASURE_DURATION = 60;
    /**
     * Seconds between wave ticks. With a 60 s run this gives 60 / 0.5 = 120 ticks, the same as the
     * wheel maximum of 120.
     */
    private static final float MEASURE_INTERVAL = 0.5F;
    private static final int ONE_SECOND = 1000;

    /**
     * Phases kept in m_MeasureState; onClick and onBackPressed branch on them.
     */
    private static final int MEASURE_STATE_START = 0;
    private static final int MEASURE_STATE_SAVE = 1;
    private static final int MEASURE_STATE_FAIL = 2;
    private static final int MEASURE_STATE_ING = 3;

    private ProgressWheel m_ProgressWheel;
    private ProgressWheelFitButton m_BtnToggle;
    private WaveView m_WaveView;
    private ImageView m_IvLine;
    private ImageView m_IvHeart;
    private TextView m_TvLabel;

    ImageView imgViewScanner;
    ImageView imgViewBar;


    private TwinkleDrawable m_HeartDrawable;

    /**
     * Current phase, set only by the changeUi methods. It starts at MEASURE_STATE_START and is
     * reset to it on each resume.
     */
    private int m_MeasureState = MEASURE_STATE_START;
    private boolean isMeasureSuccess = true;

    private InterstitialAd interstitialAd;

    Animation barAnimation;

    /**
     * Scan-bar repeats counted during the current touch. It goes back to 0 when the finger lifts
     * or the result screen opens.
     */
    int Counter = 0;
    /**
     * Scan-bar repeats counted since the activity was created. Unlike Counter, it is not cleared
     * when the finger lifts, so it keeps rising across touches.
     */
    int counterAnimation = 0;
    private StartAppAd startAppAd = new StartAppAd(this);

    private final BroadcastReceiver mScreenOnOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            }
        }
    };

    /**
     * Releases the heart drawable and stops the wave painting. The null checks let this run even
     * if those fields were never assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_HeartDrawable != null) {
            m_HeartDrawable.recycle();
        }
        if (m_WaveView != null) {
            m_WaveView.stopPaint();
        }

    }

    /**
     * Every return to the screen, including the first, puts the UI back into its idle phase, so a
     * run left half-finished before pausing is dropped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeUiToInitial();
        startAppAd.onResume();

    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);

        // The layout must be set before BannerAdmob and setViews, since both look up views in it.
        // setViews in turn must run before setValues and setListeners, which use the fields it
        // fills.
        setContentView(R.layout.measure);
        startAppAd = new StartAppAd(this);

        InterstitialAdmob();

        BannerAdmob();

        setViews();
        setValues();
        setListeners();

    }

    private void setViews() {

        m_ProgressWheel = findViewById(R.id.pw_heartrate);
        m_BtnToggle = findViewById(R.id.btn_toggle);
        m_WaveView = findViewById(R.id.wv_start);
        m_IvLine = findViewById(R.id.iv_line_start);
        m_IvHeart = findViewById(R.id.iv_heart_measure);
        m_TvLabel = findViewById(R.id.tv_data_measure);

        imgViewScanner = findViewById(R.id.ImageViewScanner);
        imgViewBar = findViewById(R.id.ImageViewBar);

        //load the animation
        barAnimation = AnimationUtils.loadAnimation(this,
                R.anim.translate);

    }

    private void setValues() {

        // The cast applies to MEASURE_DURATION alone: (int) 60 * 2 = 120, one wheel step per wave
        // tick.
        m_ProgressWheel.setMax((int) MEASURE_DURATION * 2);
        m_HeartDrawable = new TwinkleDrawable(m_IvHeart);
        m_HeartDrawable.addDrawable(getResources().getDrawable(R.drawable.ic_heart_big), true);
        m_HeartDrawable.addDrawable(getResources().getDrawable(R.drawable.ic_heart_small), false);
    }

    private void setListeners() {

        m_BtnToggle.setOnClickListener(this);

        // Whenever the wheel is resized, the toggle button is clipped to the wheel's new width,
        // height and rim width.
        m_ProgressWheel.setOnSizeChangedListener(new ProgressWheel.SizeChangedListener() {

            @Override
            public void onSizeChanged(ProgressWheel progressWheel) {
                m_BtnToggle.clip(progressWheel.getWidth(), progressWheel.getHeight(),
                        progressWheel.getRimWidth());
            }
        });


        m_WaveView.setOnPainterTrickListener(new WaveView.OnPainterTrickListener() {

            @Override
            public void onPainterTrick(int currentValue) {

                // Each tick advances the wheel by one step. A value of 0 leaves the label
                // unchanged; other values are zero-padded to three digits, e.g. 72 becomes "072".
                m_ProgressWheel.incrementProgress();
                if (currentValue != 0) {
                    changeUiOnLabel(true, String.format("%03d", currentValue));
                }
            }

            @Override
            public void onPainterFinished() {
                // At the end of a run, the wave view's average decides the outcome, and -1 takes
                // the failure path in onMeasureFinished.
                int average = m_WaveView.getAverage();
                onMeasureFinished(average);
            }

            @Override
            public int getPainterValue() {
                // Returns -1 for every request from the wave view.
                return -1;
            }
        });

        imgViewScanner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Runs for every touch event, so the bar is shown and raised before the action is
                // checked, even on ACTION_UP, which then hides it again.
                imgViewBar.setVisibility(View.VISIBLE);
                imgViewBar.bringToFront();

                Vibrator vibrator = (Vibrator) getApplication().getSystemService(
                        Context.VIBRATOR_SERVICE);
                // Only press, lift and cancel are handled. Other actions, such as moves, do
                // nothing beyond showing the bar.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // A press starts a full measurement, swaps in the pressed finger image and
                        // starts the scan bar animation, whose repeats decide when the result
                        // screen opens.
                        onMeasureStart();
                        imgViewScanner.setImageResource(R.drawable.finger_selector);
                        imgViewBar.startAnimation(barAnimation);
                        // Vibrates for 8000 ms. The cancel on ACTION_UP or ACTION_CANCEL stops it
                        // as soon as the finger lifts or the touch is cancelled.
                        vibrator.vibrate(ONE_SECOND * 8);

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // Lifting the finger or a cancelled touch aborts the run. The label goes
                        // back to 000, painting and the heart timer stop, and Counter restarts so
                        // the next touch must again reach three repeats.
                        m_TvLabel.setText("000");
                        m_WaveView.stopPaint();
                        m_HeartDrawable.stopTimer();
                        imgViewScanner.setImageResource(R.drawable.finger);
                        vibrator.cancel();
                        Counter=0;
                        imgViewBar.setBackgroundResource(R.drawable.bar);
                        imgViewBar.bringToFront();
                        imgViewBar.clearAnimation();
                        imgViewBar.setVisibility(View.INVISIBLE);

                        break;

                }

                // Returning true consumes the press, so the later ACTION_UP or ACTION_CANCEL of
                // the same gesture is delivered here.
                return true;
            }
        });

        barAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // The result screen opens only when the animation ends with Counter at exactly 3,
                // that is, after three repeats during the current touch.
                if(Counter==3) {
                    if (counterAnimation >= 2) {
                        Counter=0;
                        // This screen is finished, and the result screen receives the label text
                        // as it stands, e.g. "072", under Heartbeat_Result.EXTRA_READING.
                        Measure.this.finish();
                        Intent i = new Intent(Measure.this, Heartbeat_Result.class);
                        i.putExtra(Heartbeat_Result.EXTRA_READING, m_TvLabel.getText().toString());
                        Measure.this.startActivity(i);


                    }else
                    {
                        Toast.makeText(getApplicationContext(),"Please Try Again",Toast.LENGTH_SHORT).show();
                    }
                }



            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Both counters rise together on each repeat; only Counter is cleared on lift.
                counterAnimation += 1;
                Counter+=1;

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });


    }

    /**
     * wert is the measured value or -1, and the heart stops twinkling in both cases. Success shows
     * the zero-padded value and moves to MEASURE_STATE_SAVE. Failure shows the error string and
     * moves to MEASURE_STATE_FAIL, where the toggle can start a new run.
     */
    public void onMeasureFinished(int wert) {
        m_HeartDrawable.stopTwinkle();

        if (wert != -1) {
            changeUiOnLabel(true, String.format("%03d", wert));
            changeUiOnSuccessFinishMeasure();
        } else {
            changeUiOnLabel(false, getString(R.string.measure_rate_result_error));
            changeUiOnFailFinishMeasure();
        }
    }

    /**
     * Shared start path for the touch handler and the toggle button. The UI is switched to the
     * measuring phase before painting starts, so the wheel is already reset and the wave view
     * visible when painting begins.
     */
    public void onMeasureStart() {

        m_HeartDrawable.startTwinkle();
        changeUiOnStartMeasure();
        // Converts to milliseconds: 60000 ms of painting, at 500 ms per tick.
        m_WaveView.startPaint((long) MEASURE_DURATION * ONE_SECOND, (long) (MEASURE_INTERVAL * ONE_SECOND));
    }

    private void changeUiOnLabel(boolean flag, String text) {

        m_TvLabel.setText(text);
    }

    /**
     * Used on resume and when back is pressed after a finished run. It returns to
     * MEASURE_STATE_START, so the toggle starts a new measurement.
     */
    private void changeUiToInitial() {

        changeUiOnLabel(true, getString(R.string.measure_rate_default));
        m_ProgressWheel.resetCount(false);
        m_BtnToggle.setVisibility(View.VISIBLE);
        m_IvLine.setVisibility(View.VISIBLE);
        m_WaveView.setVisibility(View.INVISIBLE);
        m_MeasureState = MEASURE_STATE_START;
    }

    /**
     * Sets MEASURE_STATE_ING, in which onClick ignores the toggle, so a tap during a run does not
     * restart it.
     */
    private void changeUiOnStartMeasure() {

        changeUiOnLabel(true, getString(R.string.measure_rate_default));
        m_ProgressWheel.resetCount(false);
        m_IvLine.setVisibility(View.INVISIBLE);
        m_WaveView.setVisibility(View.VISIBLE);
        m_MeasureState = MEASURE_STATE_ING;
    }

    /**
     * The success and failure variants differ only in the state they set. That state decides
     * whether the toggle is ignored (SAVE) or may restart a run (FAIL).
     */
    private void changeUiOnSuccessFinishMeasure() {

        m_ProgressWheel.resetCount(false);
        m_IvLine.setVisibility(View.VISIBLE);
        m_WaveView.setVisibility(View.INVISIBLE);
        m_MeasureState = MEASURE_STATE_SAVE;
    }

    private void changeUiOnFailFinishMeasure() {

        m_ProgressWheel.resetCount(false);
        m_IvLine.setVisibility(View.VISIBLE);
        m_WaveView.setVisibility(View.INVISIBLE);
        m_MeasureState = MEASURE_STATE_FAIL;
    }



    @Override
    public void onClick(View v) {
        // The toggle acts only in the idle and failed phases. During a run or after a successful
        // one, taps do nothing.
        switch (v.getId()) {
            case R.id.btn_toggle:
                switch (m_MeasureState) {
                    case MEASURE_STATE_START:
                        onBtnClickStart();
                        break;
                    case MEASURE_STATE_FAIL:
                        onBtnClickFail();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void onBtnClickStart() {

        onMeasureStart();
    }

    private void onBtnClickFail() {

        onBtnClickStart();
    }


    @Override
    public void onBackPressed() {

        // After a finished run, back returns to the idle screen instead of leaving; in any other
        // phase it closes the activity. The ad SDK is told of the back press in both cases.
        if (m_MeasureState == MEASURE_STATE_SAVE || m_MeasureState == MEASURE_STATE_FAIL) {
            startAppAd.onBackPressed();
            changeUiToInitial();
        } else {
            startAppAd.onBackPressed();
            super.onBackPressed();
        }
    }

    /**
     * With DEBUG fixed to true in this class, every call writes a verbose log entry under the tag
     * "Start".
     */
    public void log(String text) {
        if (DEBUG) {
            Log.v(TAG, text);
        }
    }





    /**
     * Builds and requests an interstitial. The listener shows it as soon as loading completes,
     * without any user action.
     */
    public void InterstitialAdmob()
    {
        interstitialAd = new InterstitialAd(Measure.this);

        // Insert the Ad Unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

// Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

// Prepare an Interstitial Ad Listener
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Show the interstitial as soon as it is loaded
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }




    /**
     * Needs the layout set in onCreate, since the banner view is looked up in it. The banner loads
     * with a default request.
     */
    public void BannerAdmob()
    {
        //Locate the Banner Ad in the layout
        AdView adView = this.findViewById(R.id.adView);

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }





}
