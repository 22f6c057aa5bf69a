/*
 * Turns drag gestures on a volume knob image into rotation angles. On press it records the touch
 * angle from the VolumeDialer. On each move it works out the wrapped change since that angle and
 * reports the proposed total to the AngleChangeListener. It rotates the knob and commits the total
 * only while that total stays within the current maximum. Press and release are broadcast through
 * shared observers, and callers such as the activity can also set cumulatedAngle and rotatedAngle
 * directly for button-driven steps.
 */
package com.ralsavik.volumecontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralsavik.volumecontrol.constants.ApplicationConstants;
import com.ralsavik.volumecontrol.observers.TouchEndedObserver;
import com.ralsavik.volumecontrol.observers.TouchStartedObserver;
import com.ralsavik.volumecontrol.volumecirclesensor.VolumeDialer;

public class VolumeKnobOnTouchListener implements View.OnTouchListener {

	/**
	 * Callbacks from onTouch: onRotatedAngleChange gets the proposed total on every move, while
	 * onCumulatedAngleChange fires only when the knob actually turns.
	 */
	public interface AngleChangeListener {
		public void onCumulatedAngleChange(double angle);

		public void onRotatedAngleChange(double angle);
	}

	/**
	 * Total accepted rotation; it advances only when the knob turns, and each move adds its delta
	 * to it.
	 */
	private double cumulatedAngle;
	/**
	 * Proposed total, cumulatedAngle plus the latest delta, written on moves when a listener is
	 * set; after a rejected move it holds a value outside the range while cumulatedAngle does not.
	 */
	private double rotatedAngle;
	/**
	 * Touch angle the next move is measured from; it is reset on press and after each accepted
	 * rotation.
	 */
	private double startAngle;
	private ImageView volumeKnobImageView;
	private AngleChangeListener angleChangeListener;
	private VolumeDialer volumeDialer;
	private Context mContext;
	private boolean isTurboOn;

	private GestureDetector volumeKnobGestureDetector;

	/**
	 * Setting the listener also applies the knob image to the dialer's matrix, so the dialer is
	 * used here and must already be given.
	 */
	public VolumeKnobOnTouchListener(Context context,
			AngleChangeListener listener, VolumeDialer volumeDialer,
			ImageView volumeKnobImageView, int volumeControlImageId) {

		mContext = context;
		this.volumeDialer = volumeDialer;
		this.volumeKnobImageView = volumeKnobImageView;
		setAngleChangeListener(listener, volumeControlImageId);

	}

	private void setListener(int volumeControlImageId) {
		this.volumeDialer.setVolumeKnobImageMatrix(volumeControlImageId);
	}

	public void setAngleChangeListener(AngleChangeListener listener,
			int volumeControlImageId) {
		this.angleChangeListener = listener;
		setListener(volumeControlImageId);
	}

	/**
	 * Returning true consumes the press, so the later move and release events reach this listener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			TouchStartedObserver.getSharedInstance().raiseNotification(null);
			startAngle = volumeDialer.getAngle(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: startAngle 10 and a current angle of 350 give a difference of -340, which
			// is wrapped to +20.
			double currentAngle = getCurrentAngle(event);
			double difference = getDifference(currentAngle);

			double angleOfRotation = getAbsoluteAngleForRotation(difference);

			if (angleChangeListener != null) {
				angleChangeListener.onRotatedAngleChange(cumulatedAngle
						+ angleOfRotation);
				setRotatedAngle(cumulatedAngle + angleOfRotation);

			}

			// Only turn the knob while the rotated angle stays within the allowed range
			if (shouldVolumeKnobRotate()) {
				rotateKnobAndSetAngles(angleOfRotation);
				// The reference moves only after a turn, so a rejected move keeps measuring from
				// the last accepted angle.
				startAngle = currentAngle;
			}

			break;
		case MotionEvent.ACTION_UP:
			TouchEndedObserver.getSharedInstance().raiseNotification(null);
			break;

		default:
			break;
		}

		// The detector's result is ignored; its fling handler only returns true.
		getGestureDetectorObject().onTouchEvent(event);
		// Stops parent views from intercepting the drag, for example a scrolling container, while
		// the knob is being touched.
		v.getParent().requestDisallowInterceptTouchEvent(true);

		return true;
	}

	private void rotateKnobAndSetAngles(double angleOfRotation) {
		angleChangeListener
				.onCumulatedAngleChange(cumulatedAngle + angleOfRotation);
		setCumulatedAngle(cumulatedAngle + angleOfRotation);

		volumeDialer.rotateVolumeKnob((float) angleOfRotation);
	}

	public void setCumulatedAngle(double cumulatedAngle) {
		this.cumulatedAngle = cumulatedAngle;
	}

	public void setRotatedAngle(double rotatedAngle) {
		this.rotatedAngle = rotatedAngle;
	}

	private double getCurrentAngle(MotionEvent event) {

		return this.volumeDialer.getAngle(event.getX(), event.getY());
	}

	private double getDifference(double currentAngle) {
		return startAngle - currentAngle;
	}

	// Wraps the angle difference into the range [-180, 180]
	private double getAbsoluteAngleForRotation(double angle) {
		if (angle > 180.0D)
			angle -= 360.0D;
		else if (angle < -180.0D)
			angle += 360.0D;
		return angle;
	}

	private boolean shouldVolumeKnobRotate() {
		int maxAngle = getMaxProgress();
		// Both bounds are exclusive with a margin of one, so whole values from 0 to maxAngle pass;
		// as doubles, values such as -0.5 or maxAngle + 0.5 also pass.
		if ((this.rotatedAngle > -1) && this.rotatedAngle < (maxAngle + 1)) {
			return true;
		}
		return false;
	}

	private int getMaxProgress() {
		return this.isTurboOn ? ApplicationConstants.MAX_PROGRESS_IN_TURBO_MODE
				: ApplicationConstants.MAX_PROGRESS_NORMAL;
	}

	/**
	 * Created lazily on the first touch, from the context given to the constructor.
	 */
	private GestureDetector getGestureDetectorObject() {
		if (volumeKnobGestureDetector == null) {
			volumeKnobGestureDetector = new GestureDetector(mContext,
					new MyGestureDetector());
		}
		return volumeKnobGestureDetector;
	}

	public void setStartAngle(double startAngle) {
		this.startAngle = startAngle;
	}

	public double getRotatedAngle() {
		return this.rotatedAngle;
	}

	public double getCumulatedAngle() {
		return this.cumulatedAngle;
	}

	/**
	 * Switches the bound used by shouldVolumeKnobRotate between the normal and turbo maxima.
	 */
	public void setTurboState(boolean isTurboOn) {
		this.isTurboOn = isTurboOn;
	}

	@SuppressWarnings("unused")
	private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent downEvent, MotionEvent upEvent,
				float velocityX, float velocityY) {
			return true;
		}
	}
}
