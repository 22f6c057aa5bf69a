/*
 * Draws a circular volume gauge whose arcs are all stroked on one oval fitted inside the padding.
 * Each setter stores its value and asks for a redraw, and onDraw reads the fields fresh, so
 * changes show on the next frame in any order. The rim and bar colours are kept as fields because
 * the single dashed paint is recoloured on each draw: first to the rim colour for the turbo
 * stretch, then to the bar colour for progress inside it.
 */
package com.ralsavik.volumecontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsavik.volumecontrol.constants.ApplicationConstants;

/**
 * The volume wheel: a rim for the normal range and, over it, the bar for the current progress.
 * Progress is measured in degrees of sweep from minProgress, the angle the arc starts at (0 is
 * 3 o'clock, clockwise). When maxProgress reaches past the normal range, the turbo stretch is
 * drawn as a dashed arc, and progress past the normal range is drawn dashed over it.
 */
public class ProgressWheel extends View {

	/**
	 * Sweep in degrees from minProgress; the part above the normal range is only drawn while
	 * maxProgress is above that range too.
	 */
	private int progress;
	/**
	 * Only compared with the normal range, to decide whether the turbo stretch is drawn.
	 */
	private int maxProgress = ApplicationConstants.MAX_PROGRESS_NORMAL;
	private int minProgress = ApplicationConstants.PROGRESS_START_ANGLE;
	private int rimColor;
	private int barColor;
	private int startAngleForDashedPath = 39;
	private int sweepAngleForDashedPath = 24;
	private int dashedOnInterval = 40;
	private int dashedOffInterval = 5;

	/**
	 * The paints and the oval are made once and reused by onDraw, so drawing creates no objects.
	 */
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		rimColor = a.getColor(R.styleable.ProgressWheel_rimColor, 0xAADDDDDD);
		barColor = a.getColor(R.styleable.ProgressWheel_barColor, 0xAA000000);
		rimPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_rimWidth, 20));
		barPaint.setStrokeWidth(a.getDimension(R.styleable.ProgressWheel_barWidth, 20));
		a.recycle();
		rimPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStyle(Paint.Style.STROKE);
		dashedPaint.setStyle(Paint.Style.STROKE);
		// The dashed arcs copy the bar's stroke width once, here, as read from the attributes.
		dashedPaint.setStrokeWidth(barPaint.getStrokeWidth());
		rimPaint.setColor(rimColor);
		barPaint.setColor(barColor);
		updateDashEffect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Strokes are centred on the oval's edge, so the oval is pulled in by half the wider
		// stroke; with a rim of 20 and a bar of 10 the inset is 10 and no stroke is cut off at the
		// padding.
		float inset = Math.max(rimPaint.getStrokeWidth(), barPaint.getStrokeWidth()) / 2f;
		oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		int normal = ApplicationConstants.MAX_PROGRESS_NORMAL;
		canvas.drawArc(oval, minProgress, normal, false, rimPaint);
		boolean turbo = maxProgress > normal;
		if (turbo) {
			dashedPaint.setColor(rimColor);
			canvas.drawArc(oval, startAngleForDashedPath, sweepAngleForDashedPath, false, dashedPaint);
		}
		// Example: with progress at normal + 10, this arc stops at normal, and the dashed bar
		// below sweeps min(10, 24) = 10 degrees from 39 with the default angles.
		canvas.drawArc(oval, minProgress, Math.min(progress, normal), false, barPaint);
		if (turbo && progress > normal) {
			dashedPaint.setColor(barColor);
			canvas.drawArc(oval, startAngleForDashedPath,
					Math.min(progress - normal, sweepAngleForDashedPath), false, dashedPaint);
		}
	}

	/**
	 * DashPathEffect takes its intervals when it is built, so each change of interval builds a new
	 * one to replace the old.
	 */
	private void updateDashEffect() {
		dashedPaint.setPathEffect(new DashPathEffect(
				new float[] { dashedOnInterval, dashedOffInterval }, 0));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
		invalidate();
	}

	/**
	 * The angle the arc starts at.
	 */
	public void setMinProgress(int minProgress) {
		this.minProgress = minProgress;
		invalidate();
	}

	public void setRimColor(int rimColor) {
		this.rimColor = rimColor;
		rimPaint.setColor(rimColor);
		invalidate();
	}

	public void setBarColor(int barColor) {
		this.barColor = barColor;
		barPaint.setColor(barColor);
		invalidate();
	}

	public void setStartAngleForDashedPath(int startAngle) {
		startAngleForDashedPath = startAngle;
		invalidate();
	}

	public void setSweepAngleForDashedPath(int sweepAngle) {
		sweepAngleForDashedPath = sweepAngle;
		invalidate();
	}

	public void setDashedOnInterval(int onInterval) {
		dashedOnInterval = onInterval;
		updateDashEffect();
	}

	public void setDashedOffInterval(int offInterval) {
		dashedOffInterval = offInterval;
		updateDashEffect();
	}
}
