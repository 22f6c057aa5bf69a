package com.ralsavik.volumecontrol.volumecirclesensor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Turns the knob image with an image matrix and measures touch angles about the knob's centre.
 * The image is centred and scaled to fit the view, then turned by the total angle; the matrix is
 * built again whenever the view is laid out, so turns made before the first layout are kept.
 */
public class VolumeDialer {

	private final ImageView volumeKnobImageView;
	private int drawableId;
	// Total turn of the knob image in degrees, clockwise positive.
	private float totalAngle;

	public VolumeDialer(Context context, ImageView volumeKnobImageView) {
		this.volumeKnobImageView = volumeKnobImageView;
		volumeKnobImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				applyMatrix();
			}
		});
	}

	/**
	 * Puts the drawable on the knob image. A skin change calls this again; the knob keeps its turn.
	 */
	public void setVolumeKnobImageMatrix(int drawableId) {
		volumeKnobImageView.setScaleType(ImageView.ScaleType.MATRIX);
		if (this.drawableId != drawableId) {
			this.drawableId = drawableId;
			volumeKnobImageView.setImageResource(drawableId);
		}
		applyMatrix();
	}

	/**
	 * Turns the knob image about the centre of the knob view. Positive degrees turn it clockwise.
	 */
	public void rotateVolumeKnob(float degrees) {
		totalAngle += degrees;
		applyMatrix();
	}

	/**
	 * Angle in degrees, from -180 to 180, of a point in view coordinates about the knob's centre.
	 * 0 is to the right of the centre and counter-clockwise is positive, so a clockwise drag makes
	 * the angle fall.
	 */
	public double getAngle(float x, float y) {
		double dx = x - volumeKnobImageView.getWidth() / 2.0;
		double dy = volumeKnobImageView.getHeight() / 2.0 - y;
		return Math.toDegrees(Math.atan2(dy, dx));
	}

	// Does nothing until the view has a size and the drawable one.
	private void applyMatrix() {
		Drawable drawable = volumeKnobImageView.getDrawable();
		int width = volumeKnobImageView.getWidth();
		int height = volumeKnobImageView.getHeight();
		if (drawable == null || width == 0 || height == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) width / drawable.getIntrinsicWidth(),
				(float) height / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f,
				(height - drawable.getIntrinsicHeight() * scale) / 2f);
		matrix.postRotate(totalAngle, width / 2f, height / 2f);
		volumeKnobImageView.setImageMatrix(matrix);
	}
}
