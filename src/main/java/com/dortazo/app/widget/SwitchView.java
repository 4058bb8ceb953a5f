/*
 * Draws an animated toggle: a rounded track, a white inner shape that grows or shrinks, and a knob
 * with a radial shadow that slides and stretches. onSizeChanged computes all geometry from the
 * view size. onDraw lowers sAnim and bAnim by 0.1 each frame and redraws until both reach zero. A
 * tap in a stable state moves to a transitional state (OFF2 or ON2) and calls the listener. The
 * default listener then calls toggleSwitch with the final state. calcBTranslate places the knob
 * from the difference between state and lastState.
 */
package com.dortazo.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带动画效果的开关控件
 */
public class SwitchView extends View {

	private final Paint paint = new Paint();

	/**
	 * Track outline in stadium shape. It is used both for the coloured track and for the scaled
	 * inner shape.
	 */
	private final Path sPath = new Path();
	private float sWidth;
	private float sHeight;

	private float bWidth;
	private float bStrokeWidth;

	private float sLeft;
	private float sTop;
	private float sRight;
	private float sBottom;
	private float sCenterX;
	private float sCenterY;

	private float bLeft;
	private float bTop;
	private float bRight;
	private float bBottom;

	private float shadowHeight;
	private RadialGradient shadowGradient;

	private float bRadius;

	/**
	 * Knob left edges for the on, off and two transitional positions. bOffset is how far the
	 * knob's right half stretches.
	 */
	private float bOnLeftX;
	private float bOffLeftX;
	private float bOff2LeftX;
	private float bOn2LeftX;
	private float bOffset;

	/**
	 * sScale is the inner shape's full scale. sAnim and bAnim count down from 1 to 0 for the track
	 * and knob animations.
	 */
	private float sScale;
	private float sAnim;
	private float bAnim;

	private final Path bPath = new Path();
	private final RectF bRectF = new RectF();

	/**
	 * 未打开状态 Off
	 */
	public static final int STATE_SWITCH_OFF = 1;
	/**
	 * 未打开的状态下,点击后处于过渡状态
	 */
	public static final int STATE_SWITCH_OFF2 = 2;
	/**
	 * 打开的状态下,点击后处于过渡状态
	 */
	public static final int STATE_SWITCH_ON2 = 3;
	/**
	 * 打开状态
	 */
	public static final int STATE_SWITCH_ON = 4;

	/**
	 * Constants are ordered so that state minus lastState identifies the transition. OFF to OFF2
	 * gives 1, OFF2 to ON gives 2, ON to OFF gives -3.
	 */
	private int state = STATE_SWITCH_OFF;
	private int lastState = STATE_SWITCH_OFF;

	public SwitchView(Context context) {
		this(context, null);
	}

	private boolean nightMode = false;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The helper that sets a software layer carries the NewApi suppression, so it is only
		// reached behind this version check.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			setLayerType();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);

		final boolean isStateOn = this.state == STATE_SWITCH_ON
				|| this.state == STATE_SWITCH_ON2;

		paint.setStyle(Paint.Style.FILL);
		if (nightMode) {
			paint.setColor(isStateOn ? 0x664CAF50 : 0x66999999);
		} else {
			paint.setColor(isStateOn ? 0xFF02BB70 : 0xFFE3E3E3);
		}
		canvas.drawPath(sPath, paint);

		// Each frame lowers both values by 0.1, clamped at 0, so an animation started at 1 lasts
		// about ten frames.
		sAnim = sAnim - 0.1f > 0 ? sAnim - 0.1f : 0;
		bAnim = bAnim - 0.1f > 0 ? bAnim - 0.1f : 0;
		// When on, the inner shape shrinks toward nothing as sAnim falls; when off, it grows to
		// sScale. The pivot moves toward the knob's on-position centre by the same fraction.
		final float sRealScale = sScale * (isStateOn ? sAnim : 1.0f - sAnim);
		final float sTransX = (bOnLeftX + bRadius - sCenterX)
				* (isStateOn ? 1.0f - sAnim : sAnim);

		canvas.save();
		canvas.scale(sRealScale, sRealScale, sCenterX + sTransX, sCenterY);
		if (nightMode) {
			paint.setColor(0x66666666);
		} else {
			paint.setColor(0xFFFFFFFF);
		}
		canvas.drawPath(sPath, paint);
		canvas.restore();

		canvas.save();
		// The knob is first drawn shifted down by shadowHeight with the gradient shader, which
		// produces the shadow beneath it.
		canvas.translate(calcBTranslate(bAnim), shadowHeight);
		boolean invert = this.state == STATE_SWITCH_ON2
				|| this.state == STATE_SWITCH_OFF2;
		// In transitional states the stretch uses 1 - bAnim, so the knob widens as the animation
		// ends. In stable states it narrows back.
		calcBPath(invert ? 1.0f - bAnim : bAnim);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF333333);
		paint.setShader(shadowGradient);
		canvas.drawPath(bPath, paint);
		paint.setShader(null);

		// The shadow offset is undone, then the knob is drawn slightly smaller about its centre so
		// the shadow rim stays visible.
		canvas.translate(0, -shadowHeight);
		canvas.scale(0.98f, 0.98f, this.bWidth / 2f, this.bWidth / 2f);
		paint.setStyle(Paint.Style.FILL);
		if (nightMode) {
			paint.setColor(0xFF666666);
		} else {
			paint.setColor(0xFFFFFFFF);
		}
		canvas.drawPath(bPath, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(this.bStrokeWidth * 0.5f);
		if (nightMode) {
			paint.setColor(isStateOn ? 0x664CAF50 : 0x66999999);
		} else {
			paint.setColor(isStateOn ? 0xFF00AD50 : 0xFFBFBFBF);
		}
		canvas.drawPath(bPath, paint);
		canvas.restore();

		// Reset clears style, stroke width and antialiasing. Antialiasing is set again at the
		// start of each draw.
		paint.reset();

		if (sAnim > 0 || bAnim > 0) {
			invalidate();
		}
	}

	/**
	 * Builds the knob from a left semicircle on the base rectangle and a right semicircle shifted
	 * right by offsetPercentage * bOffset. Example: bOffset 10 and percentage 0.5 move the right
	 * half 5 px. Only left and right are changed here; top and bottom come from onSizeChanged.
	 */
	private void calcBPath(float offsetPercentage) {
		bPath.reset();

		bRectF.left = this.bLeft + this.bStrokeWidth / 2f;
		bRectF.right = this.bRight - this.bStrokeWidth / 2f;
		bPath.arcTo(bRectF, 90, 180);

		bRectF.left = this.bLeft + offsetPercentage * this.bOffset
				+ this.bStrokeWidth / 2f;
		bRectF.right = this.bRight + offsetPercentage * this.bOffset
				- this.bStrokeWidth / 2f;
		bPath.arcTo(bRectF, 270, 180);
		bPath.close();
	}

	// 根据状态的变化计算滑块的水平位移
	private float calcBTranslate(float offsetPercentage) {
		// Example: lastState ON2 (3) to state OFF (1) gives -2. As bAnim falls from 1 to 0, the
		// knob moves from bOn2LeftX to bOffLeftX.
		final int delta = this.state - lastState;
		float bLeftXOffset = 0;

		switch (delta) {
		// Direct ON to OFF: with percentage 1 the knob is at the on position, and it reaches the
		// off position at 0.
		case -3:
			bLeftXOffset = this.bOffLeftX + (this.bOnLeftX - this.bOffLeftX)
					* offsetPercentage;
			break;
		case 3:
			bLeftXOffset = this.bOnLeftX - (this.bOnLeftX - this.bOffLeftX)
					* offsetPercentage;
			break;
		// ON2 to ON slides from bOn2LeftX back to bOnLeftX. OFF to OFF2 stays put because
		// bOff2LeftX equals bOffLeftX.
		case 1:
			if (this.state == STATE_SWITCH_OFF2) {
				bLeftXOffset = bOff2LeftX - (bOff2LeftX - this.bOffLeftX)
						* offsetPercentage;
			} else if (this.state == STATE_SWITCH_ON) {
				bLeftXOffset = this.bOnLeftX - (this.bOnLeftX - this.bOn2LeftX)
						* offsetPercentage;
			} else {
				bLeftXOffset = 0;
			}
			break;
		// ON to ON2 moves from bOnLeftX to bOn2LeftX as the percentage falls.
		case -1:
			if (this.state == STATE_SWITCH_OFF) {
				bLeftXOffset = this.bOffLeftX + (bOff2LeftX - this.bOffLeftX)
						* offsetPercentage;
			} else if (this.state == STATE_SWITCH_ON2) {
				bLeftXOffset = this.bOn2LeftX + (this.bOnLeftX - this.bOn2LeftX)
						* offsetPercentage;
			} else {
				bLeftXOffset = 0;
			}
			break;
		// OFF2 to ON moves from bOff2LeftX at percentage 1 to bOnLeftX at 0.
		case 2:
			if (this.state == STATE_SWITCH_ON) {
				bLeftXOffset = this.bOnLeftX - (this.bOnLeftX - bOff2LeftX)
						* offsetPercentage;
			} else if (this.state == STATE_SWITCH_ON) {
				bLeftXOffset = this.bOn2LeftX - (this.bOn2LeftX - this.bOffLeftX)
						* offsetPercentage;
			} else {
				bLeftXOffset = 0;
			}
			break;
		case -2:
			if (this.state == STATE_SWITCH_OFF) {
				bLeftXOffset = this.bOffLeftX + (this.bOn2LeftX - this.bOffLeftX)
						* offsetPercentage;
			} else if (this.state == STATE_SWITCH_OFF2) {
				bLeftXOffset = bOff2LeftX + (this.bOnLeftX - bOff2LeftX)
						* offsetPercentage;
			} else {
				bLeftXOffset = 0;
			}
			break;
		}
		// The result is relative to the off position, because canvas drawing starts from the
		// knob's off placement.
		return bLeftXOffset - this.bOffLeftX;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 0.65 of the given width, whatever the height spec says. Example: width
		// 100 gives height 65.
		final int height = (int) (width * 0.65f);
		setMeasuredDimension(width, height);
	}

	private int mWidth;
	private int mHeight;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;

		sTop = 0;
		sLeft = 0;
		sRight = mWidth;
		// The track takes the top 91% of the height and the rest is the shadow band. Example: h
		// 100 gives sBottom 91 and shadowHeight 9.
		sBottom = mHeight * 0.91f;

		sWidth = sRight - sLeft;
		sHeight = sBottom - sTop;
		sCenterX = (sRight + sLeft) / 2f;
		sCenterY = (sBottom + sTop) / 2f;
		shadowHeight = mHeight - sBottom;

		bTop = 0;
		bLeft = this.bTop;
		bBottom = sBottom;
		// The knob is a square whose side equals the track height.
		bRight = sBottom;

		bWidth = bRight - bLeft;

		// Example with sBottom 91: delta 45.5, bRadius 43.225, bOffset 8.645, bStrokeWidth 4.55.
		final float delta = (sBottom - sTop) / 2f;
		bRadius = delta * .95f;
		bOffset = bRadius * .2f;
		bStrokeWidth = (delta - bRadius) * 2f;

		// The on position puts the knob flush with the track's right end. ON2 sits bOffset further
		// left, so the stretched knob still ends at that edge.
		bOnLeftX = sWidth - bWidth;
		bOffLeftX = 0;

		bOn2LeftX = bOnLeftX - bOffset;
		bOff2LeftX = bOffLeftX;

		// Example: 1 - 4.55 / 91 = 0.95, so the inner shape leaves a border one stroke wide around
		// it.
		sScale = 1.0f - bStrokeWidth / sHeight;

		// The left semicircle fits the square from 0 to sBottom, and the right one fits the square
		// ending at sRight. Closing the path joins them.
		final RectF sRectF = new RectF(sLeft, sTop, sBottom, sBottom);
		sPath.reset();
		sPath.arcTo(sRectF, 90f, 180f);
		sRectF.left = sRight - sBottom;
		sRectF.right = sRight;
		sPath.arcTo(sRectF, 270f, 180f);
		sPath.close();

		bRectF.left = bLeft;
		bRectF.right = bRight;
		bRectF.top = bTop + bStrokeWidth / 2f;
		bRectF.bottom = bBottom - bStrokeWidth / 2f;

		// The shadow is centred on the knob with radius half its width, fading from black to
		// transparent.
		shadowGradient = new RadialGradient(bWidth / 2f, bWidth / 2f,
				bWidth / 2f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are handled only in a stable state and once at least one of the two animation
		// values has reached zero.
		if ((this.state == STATE_SWITCH_ON || this.state == STATE_SWITCH_OFF)
				&& sAnim * bAnim == 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true on DOWN is what lets this view receive the following UP.
				return true;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_UP:
				// Only UP toggles.
				lastState = this.state;
				if (this.state == STATE_SWITCH_OFF) {
					refreshState(STATE_SWITCH_OFF2);
				} else if (this.state == STATE_SWITCH_ON) {
					refreshState(STATE_SWITCH_ON2);
				}
				// The knob animation starts here. The track animation starts only when
				// toggleSwitch is called with the final state.
				bAnim = 1;
				if (listener != null) {
					if (this.state == STATE_SWITCH_OFF2) {
						// A custom listener must call toggleSwitch or setState itself. Otherwise
						// the switch stays transitional and later taps are ignored.
						listener.toggleToOn(this);
					} else if (this.state == STATE_SWITCH_ON2) {
						listener.toggleToOff(this);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The default listener completes the toggle at once by moving to the final state.
	 */
	private OnStateChangedListener listener = new OnStateChangedListener() {

		@Override
		public void toggleToOn(View view) {
			toggleSwitch(STATE_SWITCH_ON);
		}

		@Override
		public void toggleToOff(View view) {
			toggleSwitch(STATE_SWITCH_OFF);
		}
	};

	/**
	 * 设置夜间或日间模式，日间为默认模式
	 */
	public void setNightMode(boolean model) {
		// Only stores the flag; the new colours appear on the next draw.
		this.nightMode = model;
	}

	/**
	 * 设置监听器
	 */
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		// A null listener is rejected, so the field always holds a listener.
		if (listener == null) {
			throw new IllegalArgumentException("empty listener");
		}
		this.listener = listener;
	}

	/**
	 * 设置状态
	 */
	public void setState(boolean st) {
		// Jumps to the state without restarting sAnim or bAnim.
		refreshState(st ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
	}

	/**
	 * 切换状态
	 */
	public synchronized void toggleSwitch(int targetState) {
		// Transitional states are not valid targets and are ignored.
		if (targetState != STATE_SWITCH_ON && targetState != STATE_SWITCH_OFF) {
			return;
		}
		// lastState is read before refreshState changes it. The track animation restarts only when
		// crossing between the off side and the on side. The knob animation restarts on every
		// call.
		if (targetState == STATE_SWITCH_ON
				&& (lastState == STATE_SWITCH_OFF || lastState == STATE_SWITCH_OFF2)
				|| targetState == STATE_SWITCH_OFF
				&& (lastState == STATE_SWITCH_ON || lastState == STATE_SWITCH_ON2)) {
			sAnim = 1.0f;
		}
		bAnim = 1.0f;
		refreshState(targetState);
	}

	/**
	 * 切换状态
	 */
	public void toggleSwitch(boolean on) {
		final int targetState;
		if (on) {
			targetState = STATE_SWITCH_ON;
		} else {
			targetState = STATE_SWITCH_OFF;
		}
		// The change runs 300 ms later on the view's message queue.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleSwitch(targetState);
			}
		}, 300);
	}

	public int getState() {
		return state;
	}

	private void refreshState(int targetState) {
		lastState = this.state;
		this.state = targetState;
		// postInvalidate requests a redraw and may be called from a thread other than the UI
		// thread.
		postInvalidate();
	}

	@SuppressLint("NewApi")
	private void setLayerType() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * toggleToOn follows a tap on an off switch (state OFF2), and toggleToOff follows a tap on an
	 * on switch (state ON2).
	 */
	public static interface OnStateChangedListener {

		/**
		 * 触发打开事件
		 */
		void toggleToOn(View view);

		/**
		 * 触发关闭事件
		 */
		void toggleToOff(View view);
	}
}
