/*
 * Draws a gauge: a faint full-length background arc, a thicker progress arc whose sweep is
 * animated toward the current value, optional tick marks, a centred number with an optional unit,
 * and an optional title with an icon beneath it. The XML constructors read styled attributes in
 * initCofig and then build paints and geometry in initView; the single-argument constructor skips
 * the attributes and keeps field defaults. setMaxValues fixes the degrees-per-unit factor k,
 * setCurrentValues turns a value into a target angle, and setAnimation moves currentAngle there
 * frame by frame, with onDraw redrawing each frame.
 */
package com.dortazo.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dortazo.app.R;
import com.dortazo.app.view.CustomFontTextView.FontLoader;
import com.garmetro.mylibrary.utils.StringUtils;

import java.text.DecimalFormat;

/**
 * Setters take mixed units: setDiameter takes dp and converts it, while setTextSize,
 * setProgressWidth and setBgArcWidth store raw pixel values.
 */
public class ColorArcProgressBar extends View {

    // 圆弧宽度
    private float progressWidth = dipToPx(10);
    // 总进度
    private float maxValues = 60;
    // 当前进度
    private float curValues = 0;
    // 中间字体大小
    private int textSize;
    // 底部标题字体大小
    private float curSpeedSize = dipToPx(14);
    // 底部弧宽度
    private float bgArcWidth = dipToPx(2);
    // 圆弧所在矩形
    private RectF bgRect;
    // 底部弧画笔
    private Paint allArcPaint;
    // 进度弧画笔
    private Paint progressPaint;
    // 小刻度画笔
    private Paint degreePaint;
    // 刻度长度
    private float shortDegree;
    // 刻度线宽
    private float strokeWidth;
    // 中间字体画笔
    private Paint vTextPaint;
    // 单位画笔
    private Paint hintPaint;
    // 当前速度画笔
    private Paint curSpeedPaint;
    // 从多少度开始
    private float startAngle = 135f;
    // 扫多少度结束
    private float sweepAngle = 270f;
    // 当前刻度
    private float currentAngle = 0;
    // 最后当前刻度
    private float lastAngle;
    // 弧形直径
    private int diameter = 180;
    // 画布抗锯齿
    private PaintFlagsDrawFilter mDrawFilter;
    // 渐变器
    private SweepGradient sweepGradient;

    private Matrix rotateMatrix;

    // 底部标题
    private String titleString = "显示";
    // 动画时间
    private int aniSpeed = 1000;
    // 每单位数值对应的角度
    private float k;

    // view总宽度
    private int mWidth;
    // view总高度
    private int mHeight;
    // 圆弧中心坐标
    private float centerX;
    private float centerY;

    // 渐变颜色组
    private int[] colors = new int[]{Color.GREEN, Color.YELLOW, Color.RED, Color.RED};
    // 主体颜色
    private int contentColor;
    // 单位颜色
    private int unitColor;
    // 大标题颜色
    private int titleColor;
    // 长刻度颜色
    private String longDegreeColor = "#111111";
    // 短刻度颜色
    private String shortDegreeColor = "#111111";
    // 提示语字体颜色
    private String hintColor = "#676767";
    /**
     * Unit text size in dp; it is read only in initView, where dipToPx converts it for hintPaint.
     */
    private float hintSize;
    // 进度动画
    private ValueAnimator progressAnimator;
    // 数字是否居中
    private boolean isContentCenter;
    // 是否需要单位
    private boolean isNeedUnit;
    // 是否显示当前速度
    private boolean isShowCurrentSpeed = true;
    // 是否需要表刻度
    private boolean isNeedDial;
    // 是否需要底部标题
    private boolean isNeedTitle;
    // 是否需要中部进度
    private boolean isNeedContent;
    // 提示语
    private String hintString;
    // 是否需要图标
    private boolean isNeedArrow;
    /**
     * Cleared after the first number is drawn, so onDraw shrinks textSize for three- or
     * four-character values only once rather than on every frame.
     */
    private boolean isFirst = true;
    /**
     * Drawable resource decoded in onDraw and drawn to the right of the title when both the title
     * and arrow flags are set.
     */
    private int arrowResource;
    private String progressColor;

    /**
     * No attributes are read, so colours, flags and textSize keep their field defaults (zero or
     * false where none is given), and k stays 0 until setMaxValues is called, so setCurrentValues
     * animates to 0° until then.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initView();
    }

    /**
     * Converts dp to whole pixels, rounding half away from zero: at density 2.75, 10 dp gives 27.5
     * + 0.5, truncated to 28, and -10 dp gives -28.
     */
    private int dipToPx(float f) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * f + ((f >= 0) ? 0.5f : -0.5f));
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Attributes are read before initView because initView converts the configured diameter and
     * textSize and builds paints from the configured colours.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initCofig(context, attrs);
        initView();
    }


    /**
     * Same order as the two-argument constructor; defStyle goes to View only, since
     * obtainStyledAttributes is called without it.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCofig(context, attrs);
        initView();
    }

    /**
     * Reads styled attributes into fields; diameter and textSize stay in dp and sp here and are
     * converted in initView, while the getDimension values arrive already in pixels. The three
     * text colours also replace the default gradient colours, and the first one later colours the
     * ticks.
     */
    private void initCofig(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        this.contentColor = typedArray.getColor(R.styleable.ColorArcProgressBar_header_arc_color, Color.GREEN);
        // The unit and title colours fall back to the main colour when not given.
        this.unitColor = typedArray.getColor(R.styleable.ColorArcProgressBar_unit_color, contentColor);
        this.titleColor = typedArray.getColor(R.styleable.ColorArcProgressBar_title_color, contentColor);
        colors = new int[]{contentColor, unitColor, titleColor, contentColor};
        // sweep_angle is read before setMaxValues runs so that k divides the configured sweep:
        // 270° over a maximum of 60 gives k = 4.5° per unit.
        this.sweepAngle = typedArray.getInteger(R.styleable.ColorArcProgressBar_sweep_angle, 270);
        this.startAngle = typedArray.getInteger(R.styleable.ColorArcProgressBar_start_angle, 135);
        this.bgArcWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_bg_arc_width, dipToPx(2));
        this.strokeWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_degree_stroke_width, dipToPx(2));
        this.shortDegree = typedArray.getDimension(R.styleable.ColorArcProgressBar_degree_length, dipToPx(5));
        this.progressWidth = typedArray.getDimension(R.styleable.ColorArcProgressBar_front_arc_width, dipToPx(10));
        this.isNeedTitle = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
        this.isNeedContent = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, false);
        this.isContentCenter = typedArray.getBoolean(R.styleable.ColorArcProgressBar_content_center, true);
        this.isNeedUnit = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
        this.isNeedDial = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
        this.isNeedArrow = typedArray.getBoolean(R.styleable.ColorArcProgressBar_is_need_arrow, false);
        this.hintString = typedArray.getString(R.styleable.ColorArcProgressBar_unit_text);
        this.arrowResource = typedArray.getResourceId(R.styleable.ColorArcProgressBar_arrow_resource, R.mipmap.green_tran);
        this.titleString = typedArray.getString(R.styleable.ColorArcProgressBar_title_string);
        this.curValues = typedArray.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
        this.maxValues = typedArray.getFloat(R.styleable.ColorArcProgressBar_max_value, 60);
        // Stored in sp and converted in initView: 120 at a scaled density of 2 becomes 240 px.
        this.textSize = typedArray.getInteger(R.styleable.ColorArcProgressBar_text_size, 120);
        this.diameter = typedArray.getInteger(R.styleable.ColorArcProgressBar_diameter, 180);
        this.hintSize = typedArray.getInteger(R.styleable.ColorArcProgressBar_hint_size, 14);
        // k 须先算出，否则初始进度对应的角度为 0
        setMaxValues(maxValues);
        // Clamps curValues to [0, maxValues] and starts the entry animation from currentAngle 0;
        // with the defaults, current_value 20 animates the arc from 0° to 90° over aniSpeed ms.
        setCurrentValues(curValues);
        // Returns the TypedArray to the system pool; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Converts diameter and textSize in place, so it must run exactly once per instance or those
     * values would be scaled twice.
     */
    private void initView() {
        diameter = dipToPx(diameter);
        bgRect = new RectF();
        // The rectangle is inset by half the progress stroke so the thick stroke, centred on the
        // arc path, stays inside the view: with diameter 360 px and a 20 px stroke it spans
        // 10..370 and the centre is 190, inside a measured 380 px square.
        bgRect.top = progressWidth / 2;
        bgRect.left = progressWidth / 2;
        bgRect.right = diameter + progressWidth / 2;
        bgRect.bottom = diameter + progressWidth / 2;

        centerX = (progressWidth + diameter) / 2;
        centerY = (progressWidth + diameter) / 2;

        degreePaint = new Paint();
        // The tick colour set here is replaced by colors[0] every time the dial is drawn.
        degreePaint.setColor(Color.parseColor(longDegreeColor));

        allArcPaint = new Paint();
        allArcPaint.setAntiAlias(true);
        allArcPaint.setStyle(Paint.Style.STROKE);
        allArcPaint.setStrokeWidth(bgArcWidth);
        allArcPaint.setColor(contentColor);
        // Alpha 26 of 255 makes the background arc about 10% opaque; it must come after setColor,
        // which sets the colour's own alpha.
        allArcPaint.setAlpha(26);
        allArcPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(contentColor);

        vTextPaint = new Paint();
        // Converts the sp value to pixels once; later code treats textSize as pixels.
        textSize = sp2px(textSize);
        vTextPaint.setTextSize(textSize);
        vTextPaint.setColor(contentColor);

        vTextPaint.setTypeface(FontLoader.loadTypeface(getContext()));
        // Centre alignment makes the x passed to drawText the middle of the number, which the
        // offset and unit placement in onDraw rely on.
        vTextPaint.setTextAlign(Paint.Align.CENTER);

        hintPaint = new Paint();
        hintPaint.setTextSize(dipToPx(hintSize));
        hintPaint.setColor(unitColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        curSpeedPaint = new Paint();
        curSpeedPaint.setTextSize(curSpeedSize);
        curSpeedPaint.setColor(titleColor);
        curSpeedPaint.setTextAlign(Paint.Align.CENTER);

        // Applied to the canvas in onDraw to switch on anti-aliasing and bitmap filtering for
        // every paint, including ones created without those flags.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        sweepGradient = new SweepGradient(centerX, centerY, colors, null);
        rotateMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        //设置画刻标盘
        if (isNeedDial) {
            // Each tick starts 8 dp inside the arc's outer edge and runs inward by shortDegree,
            // drawn at the top and then rotated clockwise about the centre.
            int degreeInterval = dipToPx(8);
            // Eleven steps of 32.73° total about 360°, so the canvas ends close to its starting
            // orientation before the arcs are drawn; steps 5 and 6 (about 164° and 196° from the
            // top) draw nothing, leaving the bottom gap open like the arc's, so nine ticks appear.
            for (int i = 0; i < 11; i++) {
                if (i > 4 && i < 7) {
                    canvas.rotate(32.73f, centerX, centerY);
                    continue;
                }
                degreePaint.setStrokeWidth(strokeWidth);
                degreePaint.setColor(colors[0]);
                canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 + degreeInterval, centerX, centerY - diameter / 2 - progressWidth / 2 + degreeInterval + shortDegree, degreePaint);
                canvas.rotate(32.73f, centerX, centerY);
            }
        }
        // 绘制底部弧
        canvas.drawArc(bgRect, startAngle, sweepAngle, false, allArcPaint);
        // 绘制进度圆弧
        canvas.drawArc(bgRect, startAngle, currentAngle, false, progressPaint);

        //画进度数字
        float fontWidth = centerX;
        if (isNeedContent) {
            // "#.#" keeps at most one decimal and drops a trailing .0: 12.34 shows as 12.3 and 5.0
            // as 5.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String mCurSpeed = decimalFormat.format(curValues);
            if (!StringUtils.isEmpty(mCurSpeed)) {
                // When not centred, the number shifts left by its width divided by three times its
                // length: a two-character string 60 px wide moves 10 px, and five or more
                // characters stay at centerX.
                if (!isContentCenter) {
                    switch (mCurSpeed.length()) {
                        case 1://一
                            fontWidth = centerX - vTextPaint.measureText(mCurSpeed) / 3;
                            break;
                        case 2://二
                            fontWidth = centerX - vTextPaint.measureText(mCurSpeed) / 6;
                            break;
                        case 3://三
                            fontWidth = centerX - vTextPaint.measureText(mCurSpeed) / 9;
                            break;
                        case 4://四
                            fontWidth = centerX - vTextPaint.measureText(mCurSpeed) / 12;
                            break;
                        default:

                            break;
                    }
                }
                // Shrinks the size once, based on the first value drawn: 240 px becomes 204 px for
                // a three-character value such as 12.5 and 192 px for four characters; the unit
                // and title positions also use textSize, so they move too.
                if (isFirst) {
                    switch (mCurSpeed.length()) {
                        case 3:
                            textSize = (int) ((double) textSize * 0.85);
                            break;
                        case 4:
                            textSize = (int) ((double) textSize * 0.8);
                            break;
                        default:
                            break;
                    }
                    isFirst = false;
                }
                vTextPaint.setTextSize(textSize);
                // A baseline a quarter of the text size below the centre roughly centres the
                // digits vertically; textSize / 4 is integer division.
                canvas.drawText(mCurSpeed, fontWidth, centerY + textSize / 4, vTextPaint);
            }
        }

        // Placed 8 dp past the number's right edge, found as fontWidth plus half the number's
        // width because the number is centre-aligned, and raised 1 dp; fontWidth stays centerX
        // when the number isn't drawn.
        if (isNeedUnit && !StringUtils.isEmpty(hintString)) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            String mCurSpeed = decimalFormat.format(curValues);
            int right = dipToPx(8);
            canvas.drawText(hintString, fontWidth + vTextPaint.measureText(mCurSpeed) / 2 + right, centerY + textSize / 4 - dipToPx(1), hintPaint);
        }
        //画底部标识语
        if (isNeedTitle) {
            // With the arrow, the 12 dp title is centred 4 dp left of centre, and the icon's left
            // edge sits at centerX − 2 dp + half the title width, i.e. 2 dp past the title's right
            // end, with its top 10 dp above the title's baseline; the 12 dp size stays on
            // curSpeedPaint afterwards.
            if (isNeedArrow) {
                curSpeedPaint.setTextSize(dipToPx(12));
                int right = dipToPx(4);
                int down = dipToPx(10);
                if (!StringUtils.isEmpty(titleString)) {
                    canvas.drawText(titleString, centerX - right, centerY + textSize / 2 + down, curSpeedPaint);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), arrowResource);
                    canvas.drawBitmap(bitmap, centerX - dipToPx(6) + curSpeedPaint.measureText(titleString) / 2 + dipToPx(4), centerY + textSize / 2, curSpeedPaint);
                }
            } else if (!StringUtils.isEmpty(titleString)) {
                // Without the arrow, the title uses curSpeedPaint's current size (14 dp
                // initially), centred at centerX.
                canvas.drawText(titleString, centerX, centerY + textSize / 2 + dipToPx(10), curSpeedPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports a square of diameter plus progress stroke,
        // so layout_width and layout_height don't change the size.
        setMeasuredDimension((int) (diameter + progressWidth), (int) (diameter + progressWidth));
    }

    private void setIsNeedDial(boolean isNeedDial) {
        this.isNeedDial = isNeedDial;
    }

    private void setIsNeedTitle(boolean isNeedTitle) {
        this.isNeedTitle = isNeedTitle;
    }

    private void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
    }

    public void setArrowResource(int arrowResource) {
        this.arrowResource = arrowResource;
        invalidate();
    }

    /**
     * Converts sp to pixels with the font scale, rounding to nearest for non-negative input.
     */
    public int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Stores pixels only; the width is read solely in initView, so allArcPaint keeps its earlier
     * stroke.
     */
    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown format; colors is rebuilt
     * with the new colour at both ends, and alpha 26 is reapplied because setColor replaced it.
     */
    public void setColor(String color) {
        this.contentColor = Color.parseColor(color);
        this.colors = new int[]{contentColor, unitColor, titleColor, contentColor};
        allArcPaint.setColor(contentColor);
        allArcPaint.setAlpha(26);
        progressPaint.setColor(contentColor);
        vTextPaint.setColor(contentColor);
        invalidate();
    }

    /**
     * Animates from wherever the arc currently is, even mid-animation, to value × k: with k = 4.5,
     * 70 on a maximum of 60 is clamped to 60 and targets 270°.
     */
    public void setCurrentValues(float currentValues) {
        if (currentValues > maxValues) {
            currentValues = maxValues;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.curValues = currentValues;

        lastAngle = currentAngle;
        setAnimation(lastAngle, currentValues * k, aniSpeed);
    }

    /**
     * Converts dp to pixels; onMeasure and the dial read the new value, while bgRect and the
     * centre keep the values from initView.
     */
    public void setDiameter(int diameter) {
        this.diameter = dipToPx(diameter);
    }

    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }

    /**
     * Recomputes k only; the arc keeps its angle until the next setCurrentValues, so call this
     * first when changing both.
     */
    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        this.k = sweepAngle / maxValues;
    }

    public void setNeedArrow(boolean isNeedArrow) {
        this.isNeedArrow = isNeedArrow;
        invalidate();
    }

    /**
     * Stores pixels only: progressPaint's stroke, bgRect and the centre keep the values from
     * initView, while onMeasure and the dial ticks read the new width.
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * Changes only the number's colour; a later setColor resets it to contentColor.
     */
    public void setTextColor(String textColor) {
        vTextPaint.setColor(Color.parseColor(textColor));
        invalidate();
    }

    /**
     * Expects pixels, not sp; onDraw applies it to the number's paint, and if isFirst is still set
     * the one-time shrink applies too.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * No redraw is requested; the new title appears on the next draw.
     */
    public void setTitle(String titleString) {
        this.titleString = titleString;
    }

    public void setUnit(String hintString) {
        this.hintString = hintString;
        invalidate();
    }

    /**
     * 动画
     */
    private void setAnimation(float last, float current, int length) {
        // Cancelling the previous animator keeps it from writing currentAngle alongside the new
        // one.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(last, current);
        progressAnimator.setDuration(length);
        progressAnimator.setTarget(currentAngle);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the interpolated angle, which onDraw uses as the progress
                // arc's sweep, and requests a redraw.
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }
}
