/*
 * Draws a square 3x3 unlock grid and records the order in which a finger crosses its points. Touch
 * events add points to the shared list and set the status to Touched; on release, the point
 * indexes are joined into a string for the PatternListener. onDraw paints the connecting lines,
 * point images and direction arrows from that list, coloured by status. Callers reset or flag the
 * pattern through setStatus, which also repaints.
 */
package com.fentalix.screensaver.saver.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.screensaver.ResourceHelper;

import java.util.ArrayList;

/**
 * 3x3 解锁图案。点按行从 0 到 8 编号，手指依次经过的点连成字符串（如 "0125"），抬起时交给
 * PatternListener。状态 Normal 不显示连线，Touched 用绿色、Wrong 用红色显示已经过的点。
 */
public class LockPatternModuleSaver extends View {

	private PatternListener patternListener;

	/**
	 * Only Wrong changes the drawing colours; any other status draws green.
	 */
	private PatternStatus status = PatternStatus.Normal;

	/** 已经过的点，按经过的顺序 */
	private final ArrayList<Integer> points = new ArrayList<Integer>();

	/** 手指是否按着；按着时最后一个点连到手指处 */
	private boolean drawing;

	/**
	 * The last touch position, used by onDraw for the segment that runs from the last point to the
	 * finger.
	 */
	private float touchX;

	private float touchY;

	/**
	 * Point images: the button for the centre and the area for the ring, both chosen in onDraw by
	 * whether the point is in the pattern; the arrow drawn upward is rotated per segment, and
	 * Wrong picks the red variants.
	 */
	private final Drawable btnNormal;
	private final Drawable btnTouch;
	private final Drawable areaDefault;
	private final Drawable areaGreen;
	private final Drawable areaRed;
	private final Drawable arrowGreen;
	private final Drawable arrowRed;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternModuleSaver(Context context) {
		this(context, null);
	}

	public LockPatternModuleSaver(Context context, AttributeSet attrs) {
		super(context, attrs);
		btnNormal = load(context, "lock_pattern_btn_derault");
		btnTouch = load(context, "lock_pattern_btn_touch");
		areaDefault = load(context, "lock_pattern_point_area_default");
		areaGreen = load(context, "lock_pattern_point_area_green");
		areaRed = load(context, "lock_pattern_point_area_red");
		arrowGreen = load(context, "lock_pattern_direction_green_up");
		arrowRed = load(context, "lock_pattern_direction_red_up");
		// Lines are stroked with round caps; the width and colour are set again on every draw.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private static Drawable load(Context context, String name) {
		return context.getResources().getDrawable(ResourceHelper.getDrawableRes(context, name));
	}

	public final void setPatternListener(PatternListener listener) {
		this.patternListener = listener;
	}

	/**
	 * Normal 同时清掉已画的点。
	 */
	public final void setStatus(PatternStatus status) {
		this.status = status;
		// Only Normal clears the points; Touched and Wrong keep them so the drawn pattern stays
		// visible.
		if (status == PatternStatus.Normal) {
			points.clear();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 正方形：默认每格为点区域图片的大小，至少 80dp
		int cell = Math.max(areaDefault.getIntrinsicWidth(),
				(int) (80 * getResources().getDisplayMetrics().density));
		// resolveSize honours EXACTLY and AT_MOST limits, and taking the smaller result keeps the
		// view square; for example, 240 wide by 300 high gives 240 x 240.
		int size = Math.min(resolveSize(3 * cell, widthMeasureSpec), resolveSize(3 * cell, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	private float cell() {
		// A cell is a third of the shorter side, so a non-square view still draws a square grid
		// from its top-left corner.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int point) {
		// Point i sits in column i % 3 and row i / 3; for example, point 5 is column 2, row 1,
		// with its centre at (2.5, 1.5) cells.
		return (point % 3 + 0.5f) * cell();
	}

	private float centerY(int point) {
		return (point / 3 + 0.5f) * cell();
	}

	/** 把(x, y)处未经过的点加到图案里 */
	private void addPointAt(float x, float y) {
		// A point counts as hit within 0.35 of a cell from its centre, so the hit circles of
		// neighbours one cell apart never overlap.
		float radius = cell() * 0.35f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			// Points already used are skipped, so each index appears at most once, a pattern has
			// at most nine digits, and at most one point is added per event.
			if (dx * dx + dy * dy < radius * radius && !points.contains(i)) {
				points.add(i);
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The position is stored for every action so that onDraw can trail the line to the finger.
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch always starts a fresh pattern, dropping the earlier points and any
				// Wrong state.
				points.clear();
				status = PatternStatus.Touched;
				drawing = true;
				if (patternListener != null) {
					patternListener.onPatternStarted();
				}
				addPointAt(touchX, touchY);
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves that arrive after an UP without a new DOWN are ignored.
				if (drawing) {
					addPointAt(touchX, touchY);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (drawing) {
					drawing = false;
					// Digits are joined in visiting order, so points 0, 1, 2, 5 give "0125";
					// indexes run 0-8, so each point is exactly one character.
					StringBuilder pwd = new StringBuilder();
					for (int p : points) {
						pwd.append(p);
					}
					// 没经过任何点时不算画了图案
					if (pwd.length() > 0 && patternListener != null) {
						patternListener.onPasswordChecked(pwd.toString());
					}
				}
				break;
			default:
				break;
		}
		// Repaints after every event; returning true keeps the following MOVE and UP events coming
		// to this view.
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cell();
		boolean wrong = status == PatternStatus.Wrong;
		// The first colour is used for Wrong, the second for Touched and Normal.
		linePaint.setColor(wrong ? 0xC0FF3030 : 0xC030D030);
		// The stroke is a tenth of a cell wide, for example 24 px for a 240 px cell.
		linePaint.setStrokeWidth(cell / 10);
		// One segment joins each consecutive pair of points, in the order they were visited.
		for (int i = 1; i < points.size(); i++) {
			canvas.drawLine(centerX(points.get(i - 1)), centerY(points.get(i - 1)),
					centerX(points.get(i)), centerY(points.get(i)), linePaint);
		}
		// While the finger is down, a trailing segment runs from the last point to the touch
		// position.
		if (drawing && !points.isEmpty()) {
			int last = points.get(points.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = points.contains(i);
			int cx = (int) centerX(i);
			int cy = (int) centerY(i);
			// The ring spans 80% of a cell and the button a third of a cell, both centred on the
			// point.
			Drawable area = on ? (wrong ? areaRed : areaGreen) : areaDefault;
			int half = (int) (cell * 0.4f);
			area.setBounds(cx - half, cy - half, cx + half, cy + half);
			area.draw(canvas);
			Drawable btn = on ? btnTouch : btnNormal;
			half = (int) (cell / 6);
			btn.setBounds(cx - half, cy - half, cx + half, cy + half);
			btn.draw(canvas);
		}
		// 每个点（最后一个除外）上的箭头指向下一个点；图片的箭头朝上
		Drawable arrow = wrong ? arrowRed : arrowGreen;
		// Each arrow is a fifth of a cell square, centred 0.3 of a cell above the point before it
		// is rotated.
		int half = (int) (cell / 10);
		for (int i = 0; i + 1 < points.size(); i++) {
			float cx = centerX(points.get(i));
			float cy = centerY(points.get(i));
			// atan2 gives the angle to the next point with 0 pointing right, and adding 90 turns
			// the upward image to match. A next point directly to the right gives 0 + 90 = 90,
			// which turns the arrow right; a point directly below gives 180, which turns it down.
			double angle = Math.toDegrees(Math.atan2(centerY(points.get(i + 1)) - cy,
					centerX(points.get(i + 1)) - cx)) + 90;
			// save and restore keep each arrow's rotation from carrying over to the next one.
			canvas.save();
			canvas.rotate((float) angle, cx, cy);
			int top = (int) (cy - cell * 0.3f);
			arrow.setBounds((int) cx - half, top - half, (int) cx + half, top + half);
			arrow.draw(canvas);
			canvas.restore();
		}
	}
}
