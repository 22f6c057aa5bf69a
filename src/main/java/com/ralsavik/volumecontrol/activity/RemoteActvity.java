/*
 * Shows a screen with a rotatable volume knob, a ProgressWheel and plus and minus buttons, all
 * driven by the angles kept in one VolumeKnobOnTouchListener. Dragging the knob reaches
 * onCumulatedAngleChange, which moves the wheel and the percent label. Holding a button runs a
 * Handler loop that steps both angles by a fixed amount, updates the wheel and the label, and
 * turns the knob to match. onCreate must wire the listener before onResume reads its angle, and
 * onPause stores the rotated angle through SharedMethods.
 */
package com.ralsavik.volumecontrol.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavik.volumecontrol.ProgressWheel;
import com.ralsavik.volumecontrol.R;
import com.ralsavik.volumecontrol.SharedMethods;
import com.ralsavik.volumecontrol.VolumeKnobOnTouchListener;
import com.ralsavik.volumecontrol.constants.ApplicationConstants;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

public class RemoteActvity extends Activity implements
        VolumeKnobOnTouchListener.AngleChangeListener {

    /**
     * Moved by one step with each button-driven knob turn in setVolumeKnobPosition.
     */
    private double startAngle;
    private boolean isTurboOn;
    static int lastSavedProgress;
    /**
     * Chooses the direction of the repeating button loop; it is set by whichever button was
     * pressed last.
     */
    private boolean shouldDecrementProgress;
    VolumeDialer volumeDialer;
    VolumeKnobOnTouchListener touchListener;
    /**
     * Upper bound for button stepping, set in onResume from isTurboOn.
     */
    private int maxProgress;

    ProgressWheel volumeProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_activity);
        // touchListener is created here, and onResume and onPause both read it, so they rely on
        // this running first.
        setListenerForViews();
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Persists only the rotated angle; the cumulated angle is not saved.
        SharedMethods.saveVolumeKnobProgressInSharedPreferences(this,
                touchListener.getRotatedAngle());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Progress is applied to the wheel before setVolumeProgressLimits sets its max and min.
        setVolumeControlStatus();
        setVolumeProgressLimits();
        setMaxProgress();
    }

    private void setMaxProgress() {
        if (isTurboOn) {
            maxProgress = ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
        } else {
            maxProgress = ApplicationConstants.MAX_PROGRESS_NORMAL;
        }
    }

    /**
     * Built lazily on the knob image; this same dialer is handed to touchListener.
     */
    private VolumeDialer getVolumeDialerObject() {
        if (volumeDialer == null) {
            volumeDialer = new VolumeDialer(this, getVolumeKnobImageView());
        }
        return volumeDialer;
    }

    private ProgressWheel getVolumeProgressView() {
        if (volumeProgressBar == null) {
            volumeProgressBar = (ProgressWheel) findViewById(R.id.volume_progressbar);
        }

        return volumeProgressBar;
    }

    private void setVolumeControlStatus() {
        setProgressBarStatus();
        setVolumeKnobPosition((int) touchListener.getRotatedAngle(),
                false);
    }

    /**
     * Sets the wheel's range and maxProgress together from isTurboOn; the minimum is
     * PROGRESS_START_ANGLE in both modes.
     */
    private void setVolumeProgressLimits() {
        if (isTurboOn) {
            getVolumeProgressView().setMaxProgress(ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE);
            maxProgress = ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE;
        } else {
            getVolumeProgressView().setMaxProgress(ApplicationConstants.MAX_PROGRESS_NORMAL);
            maxProgress = ApplicationConstants.MAX_PROGRESS_NORMAL;
        }

        getVolumeProgressView().setMinProgress(ApplicationConstants.PROGRESS_START_ANGLE);
    }

    private void setListenerForViews() {

        setVolumeButtonsTouchListeners();
        ImageView volumeKnob = getVolumeKnobImageView();
        touchListener = new VolumeKnobOnTouchListener(this, this,
                getVolumeDialerObject(), volumeKnob,
                R.drawable.black_dial_circle_point);
        volumeKnob.setOnTouchListener(touchListener);

        ViewTreeObserver viewObserver = volumeKnob.getViewTreeObserver();
        // Reapplies the knob image matrix on every global layout pass, once the view has been
        // measured and placed.
        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                getVolumeDialerObject().setVolumeKnobImageMatrix(
                        R.drawable.black_dial_circle_point);
            }
        });

    }

    private ImageView getVolumeKnobImageView() {
        return (ImageView) findViewById(R.id.volume_knob_inner_layout);
    }

    /**
     * Created while the activity is constructed, so it posts to the UI thread and the loop can
     * touch views directly.
     */
    final Handler volumeButtonOnTouchHandler = new Handler();

    // Repeatedly steps the volume while a volume button is held down
    final Runnable onVolumeButtonTouched = new Runnable() {

        @Override
        public void run() {
            // The decrement branch stops once the rotated angle is 1 or lower, returning without
            // reposting, so the loop ends there.
            if (shouldDecrementProgress) {
                if (!(touchListener.getRotatedAngle() > 1)) {
                    return;
                }
                decreaseVolume();
                setIncreasedVolumePercentageInView(getPercentText());

                setVolumeKnobPosition((int) touchListener.getRotatedAngle(),
                        false);
            } else {
                // The increment branch stops, without reposting, at or above maxProgress.
                if (touchListener.getRotatedAngle() >= maxProgress) {

                    return;
                } else if (touchListener.getRotatedAngle() < maxProgress) {

                    increaseVolume();

                    setVolumeKnobPosition((int) touchListener.getRotatedAngle(),
                            true);
                    setIncreasedVolumePercentageInView(getPercentText());
                }
            }

            // Reposts itself every 15 ms until a guard returns or the button's up or cancel event
            // removes it.
            volumeButtonOnTouchHandler.postDelayed(this, 15);
        }
    };

    /**
     * Example with a step of S: from angle 40 the wheel is set to 40 - S, then both the rotated
     * and cumulated angles drop by S, so they stay in step.
     */
    private void decreaseVolume() {
        double currentRotatedAngle = touchListener.getRotatedAngle();
        if (currentRotatedAngle <= 0.0d) {
            return;
        } else {
            // The wheel is set to the new value before the angle drops, as in increaseVolume.
            getVolumeProgressView().setProgress(
                    (int) currentRotatedAngle - ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
            touchListener.setRotatedAngle(touchListener.getRotatedAngle()
                    - ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
            touchListener.setCumulatedAngle(touchListener.getCumulatedAngle()
                    - ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
        }
    }

    private void increaseVolume() {

        double currentRotatedAngle = touchListener.getRotatedAngle();
        // At or past the maximum this only clamps rotatedAngle to maxProgress, leaving the wheel
        // and the cumulated angle as they are.
        if (currentRotatedAngle >= maxProgress) {

            touchListener.setRotatedAngle(maxProgress);
        } else {
            // The wheel value is taken from the angle before it changes, old angle plus one step,
            // so it matches the angle after the update.
            getVolumeProgressView().setProgress(
                    (int) touchListener.getRotatedAngle()
                            + ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
            touchListener.setRotatedAngle(touchListener.getRotatedAngle()
                    + ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
            touchListener.setCumulatedAngle(touchListener.getCumulatedAngle()
                    + ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
        }
    }

    private String getPercentText() {
        // Example: a rotated angle of 130 gives 130 / 260 = 0.5, shown as 50%; angles above 260
        // show more than 100%.
        float percent = (float) touchListener.getRotatedAngle() / 260.0F;
        return Math.round(percent * 100.0F) + "%";
    }

    private void setIncreasedVolumePercentageInView(String percentText) {

        TextView percentageTextView = (TextView) findViewById(R.id.progress_textview);
        percentageTextView.setText(percentText);
    }

    private void setVolumeButtonsTouchListeners() {

        final Button increaseVolumeButton = (Button) findViewById(R.id.increase_volume_button);
        // Both button listeners return false, so the Button still handles the touch itself, for
        // example its pressed state.
        increaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                increaseVolumeButtonTouched(event);

                return false;
            }

        });

        final Button decreaseVolumeButton = (Button) findViewById(R.id.decrease_volume_button);
        decreaseVolumeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                decreaseVolumeButtonTouched(event);

                return false;
            }
        });
    }

    private void increaseVolumeButtonTouched(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Uses exact equality: a press when the angle equals maxProgress starts no loop.
            if (touchListener.getRotatedAngle() == maxProgress) {
            } else {
                // The first step waits 50 ms, and the flag is set before that delay passes, so run
                // sees the right direction.
                volumeButtonOnTouchHandler
                        .postDelayed(onVolumeButtonTouched, 50);
                shouldDecrementProgress = false;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Removing the callback on up or cancel ends the loop even if a step is already
            // queued.
            volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
        }
    }

    private void decreaseVolumeButtonTouched(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener.getRotatedAngle() <= 0.0d) {
            } else {
                // The decrease loop starts after 100 ms, compared with 50 ms for the increase
                // loop.
                volumeButtonOnTouchHandler
                        .postDelayed(onVolumeButtonTouched, 100);
                shouldDecrementProgress = true;
            }
        } else if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
            volumeButtonOnTouchHandler.removeCallbacks(onVolumeButtonTouched);
        }
    }

    /**
     * Turns the knob one step through the dialer rather than to an absolute angle, so it is called
     * once per step; only a rotated angle of exactly 0 snaps the knob to
     * VOLUME_KNOB_ABSOLUTE_POSITION.
     */
    private void setVolumeKnobPosition(float currentRotationangle,
                                       boolean increaseAngle) {

        ImageView volumeKnob = (ImageView) findViewById(R.id.volume_knob_inner_layout);
        if (touchListener.getRotatedAngle() == 0.0d) {

            volumeKnob.setRotation(ApplicationConstants.VOLUME_KNOB_ABSOLUTE_POSITION);
        } else {
            if (increaseAngle) {
                getVolumeDialerObject().rotateVolumeKnob(
                        ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
                startAngle += ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS;
            } else {
                getVolumeDialerObject().rotateVolumeKnob(
                        -ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS);
                startAngle -= -ApplicationConstants.INCREMENT_PROGRESS_BY_POINTS;
            }

        }

    }

    private void setProgressBarStatus() {
        getVolumeProgressView().setProgress(
                (int) touchListener.getRotatedAngle());
    }

    /**
     * touchListener calls this only when a drag is accepted, so the wheel and the label follow the
     * committed total.
     */
    @Override
    public void onCumulatedAngleChange(double angle) {
        getVolumeProgressView().setProgress((int) angle);

        setIncreasedVolumePercentageInView(getPercentText());
    }

    /**
     * Proposed angles from every move are ignored here; only committed angles update the views.
     */
    @Override
    public void onRotatedAngleChange(double angle) {
    }

}
