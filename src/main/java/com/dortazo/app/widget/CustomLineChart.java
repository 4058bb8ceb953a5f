/*
 * Draws a score line chart for a list of Examination records: a dashed pass line, six horizontal
 * background lines, slot numbers along the bottom, and a polyline with ringed points. setExamData
 * sizes the coordinate arrays, and setExamRule sets the full and pass scores. onMeasure widens the
 * view so points keep a fixed spacing and rebuilds the paints; onDraw recomputes the vertical band
 * and draws the layers in order. drawFont fills mPtsX and drawLineChart fills mPtsY, and
 * onTouchEvent reads both to report a tapped record to the listener.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.greendao.Examination;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义View，折线图
 */

public class CustomLineChart extends View {
    private Context mContext;
    //画笔
    private Paint mLinePaint, mChartLinePaint, mCirclePaint, mFontPaint, mPassLinePaintGreen, mPassLinePaintWhite, mEmojiPaint;
    /**
     * Color for the pass-line dashes, polyline and point fill, read from index 0 of the
     * CustomLineChart styleable and defaulting to c_39afff.
     */
    private int mThemeColor;
    //高，宽，字体大小
    private int mViewHeight, mViewWidth;
    private float mTextSize = 12;
    //x轴最少显示的坐标个数
    private int mLimit = 10;
    //实心圆半径为5，画空心圆时，圆环线条宽度为2.5
    private int mCircleRadius = 5;
    private float mCircleStrokeWidth = 2.5f;
    //画坐标轴时所用到的变量
    private int mUnitDis = 0;
    /**
     * Set on each draw: mTop and mBottom are 24dp margins and mRetainH is the plotting height
     * between them. Score 0 sits at mTop + mRetainH and full score at mTop.
     */
    private float mBottom, mTop, mRetainH;
    //数据
    private List<Examination> mExaminations = new ArrayList<>();

    /**
     * Set by setExamRule; scores are scaled as examPoint / mFullScore, and a zero full score makes
     * drawPassLine return early.
     */
    private int mFullScore;
    private int mPassScore;

    private onCirclePointClickListener mClickListener;

    public interface onCirclePointClickListener {
        void onCirclePointClick(Examination record);
    }

    //点横纵坐标
    private float[] mPtsX, mPtsY;

    public CustomLineChart(Context context) {
        this(context, null);
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomLineChart);
        mThemeColor = a.getColor(0, getResources().getColor(R.color.c_39afff));
        a.recycle();
    }

    /**
     * 画及格线
     */
    private void drawPassLine(Canvas canvas){
        if(mFullScore == 0){
            return;
        }
        // Dash count is the width over 4dp. An even count is made odd and the dash width stretched
        // so the segments span the whole width and start and end with a theme-colored dash, e.g.
        // 1080px at 12px per dash gives 90, so 91 dashes of about 11.87px.
        int dotNum = mViewWidth/ScreenUtils.dip2px(mContext,4);
        float dotWid = ScreenUtils.dip2px(mContext,4);
        // Same mapping as the points: with mTop 72, mRetainH 400 and a pass score of 60 out of
        // 100, passY = 72 + 400 × 0.4 = 232.
        float passY = (float) (mTop+mRetainH*(1-(float) mPassScore/mFullScore));
        if(dotNum %2 ==0){
            dotNum ++;
            dotWid = (float) mViewWidth/dotNum;
        }
        //画虚线
        for(int i=0;i<dotNum;i++){
            float startX = dotWid*i;
            float endX = dotWid*i+ dotWid;
            // Even segments use the theme color and odd ones white, which produces the dashed
            // look.
            if(i % 2 == 0){
                canvas.drawLine(startX,passY,endX,passY,mPassLinePaintGreen);
            }else{
                canvas.drawLine(startX,passY,endX,passY,mPassLinePaintWhite);
            }
        }
    }

    /**
     * 画横向背景线
     */
    private void drawBackgroundLine(Canvas canvas) {
        if (mRetainH == 0) {
            return;
        }
        // 24 floats hold six lines of four coordinates each. i / 4 is the line index, so the lines
        // sit at mTop plus 0 to 5 fifths of mRetainH, matching scores of 100%, 80% down to 0%.
        float[] pts = new float[24];
        float unitDis = mRetainH / 5;
        for (int i = 0; i < pts.length; i = i + 4) {
            pts[i] = 0;
            pts[i + 1] = mTop + i / 4 * unitDis;
            pts[i + 2] = mViewWidth;
            pts[i + 3] = pts[i + 1];
        }
        canvas.drawLines(pts, mLinePaint);
    }

    /**
     * 画底部坐标轴
     */
    private void drawFont(Canvas canvas) {
        if (mPtsX == null) {
            return;
        }
        // Baseline is half the text size above the view bottom, inside the 24dp bottom margin.
        float y = mViewHeight - ScreenUtils.dip2px(mContext, mTextSize) / 2.0F;
        // At least mLimit labels are drawn even with fewer records; setExamData sized mPtsX the
        // same way, so these writes stay in range.
        int size = mPtsX.length >= mLimit ? mPtsX.length : mLimit;
        for (int i = 0; i < size; i++) {
            // 底部坐标
            float startX = (mViewWidth - ScreenUtils.dip2px(mContext, mCircleRadius + 2) * 2.0F) / (size - 1) * i + ScreenUtils.dip2px(mContext, mCircleRadius + 2);
            mPtsX[i] = startX;
            canvas.drawText(String.valueOf(i + 1), mPtsX[i], y, mFontPaint);
        }
    }

    /**
     * 画成绩表
     */
    private void drawLineChart(Canvas canvas) {
        if(mExaminations == null){
            return;
        }
        if (mPtsX == null) {
            return;
        }
        // First pass builds one polyline through all points and caches each y in mPtsY; it needs
        // mPtsX already filled by drawFont earlier in the same onDraw.
        Path path = new Path();
        for (int i = 0; i < mExaminations.size(); i++) {
            if (mExaminations.get(i) == null) {
                continue;
            }
            // Score 0 maps to the bottom of the plotting band and full score to mTop.
            float y = (float) (mTop + mRetainH * (1 - (float) mExaminations.get(i).getExamPoint() / mFullScore));
            mPtsY[i] = y;
            if (i == 0) {
                path.moveTo(mPtsX[i], mPtsY[i]);
            } else {
                path.lineTo(mPtsX[i], mPtsY[i]);
            }
        }
        canvas.drawPath(path, mChartLinePaint);

        // Second pass draws the points after the line so they sit on top of it.
        for (int i = 0; i < mExaminations.size(); i++) {
            if (mExaminations.get(i) == null) {
                continue;
            }
            int Score = mExaminations.get(i).getExamPoint();
            float y = (float) (mTop + mRetainH * (1 - (float) Score / mFullScore));
            //画实心点
            mCirclePaint.setColor(mThemeColor);
            canvas.drawCircle(mPtsX[i], y, ScreenUtils.dip2px(mContext, mCircleRadius), mCirclePaint);
            //画圆环
            mCirclePaint.setColor(Color.parseColor("#FFFFFF"));
            // A smaller white circle over the filled one leaves a theme-colored ring 2.5dp wide.
            canvas.drawCircle(mPtsX[i], y, ScreenUtils.dip2px(mContext, mCircleRadius - mCircleStrokeWidth), mCirclePaint);
            // Only a perfect, nonzero full score gets the emoji marker, drawn centered 12dp above
            // the point.
            if (Score == mFullScore && Score != 0) {
                //绘制emoji
                canvas.drawText("\uD83D\uDCAF", mPtsX[i], y - ScreenUtils.dip2px(mContext, 12), mEmojiPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Margins and plotting height are recomputed on every draw so they follow the latest
        // measured height.
        mBottom = ScreenUtils.dip2px(mContext, 24);
        mTop = ScreenUtils.dip2px(mContext, 24);
        mRetainH = mViewHeight - mBottom - mTop;
        // Order matters: drawFont fills mPtsX, which drawLineChart reads, and later layers paint
        // over earlier ones.
        drawPassLine(canvas);
        drawBackgroundLine(canvas);
        drawFont(canvas);
        drawLineChart(canvas);
    }

    /**
     * 根据数据个数计算折线图宽度，并初始化画笔
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0) {
            // Spacing for mLimit slots inside the padded width, e.g. width 1080 and pad 20 gives
            // 1040 / 9 = 115px. With 20 records the view needs 19 × 115 = 2185px, wider than the
            // parent, while fewer records fall back to the given width.
            mUnitDis = (width - ScreenUtils.dip2px(mContext, mCircleRadius + 2) * 2) / (mLimit - 1);
            if (mExaminations != null) {
                mViewWidth = (mExaminations.size() - 1) * mUnitDis;
            }
            if (mViewWidth < width) {
                mViewWidth = width;
            }
        }
        // With no width on the first pass, or a width smaller than the padding, mUnitDis is not
        // positive, so a 90px spacing gives a width of 810px.
        if (mUnitDis <= 0) {
            mUnitDis = 90;
            mViewWidth = (mLimit - 1) * mUnitDis;
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
        // Paints are rebuilt on every measure, after the theme color is known.
        initPaint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up action is tested. Returning true below claims the whole gesture, so
        // ACTION_UP reaches this view.
        if (event.getAction() == event.ACTION_UP) {
            if (mExaminations != null && mClickListener != null) {
                float touchX = event.getX();
                float touchY = event.getY();
                // Hit area is a square reaching 8dp on each side of the point center. Every point
                // inside it is reported, so overlapping points each call the listener.
                int circleRadius = ScreenUtils.dip2px(mContext, 8);
                for (int i = 0; i < mExaminations.size(); i++) {
                    // Relies on setExamData and an earlier draw having filled mPtsX and mPtsY for
                    // these indexes.
                    float circleX = mPtsX[i];
                    float circleY = mPtsY[i];
                    if (touchX >= circleX - circleRadius && touchX <= circleX + circleRadius && touchY >= circleY - circleRadius && touchY <= circleY + circleRadius) {
                        mClickListener.onCirclePointClick(mExaminations.get(i));
                    }
                }
            }
        }
        return true;
    }

    public void setClickListener(onCirclePointClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Keeps the list by reference and neither remeasures nor redraws: the width uses the list only
     * at the next measure, and show() triggers the redraw.
     */
    public void setExamData(List<Examination> examinations) {
        mExaminations = examinations;
        if (mExaminations == null) {
            mExaminations = new ArrayList<>();
        }
        // Arrays hold at least mLimit slots, e.g. 4 records still get 10, because drawFont writes
        // one x per label.
        int size = mExaminations.size() >= mLimit ? mExaminations.size() : mLimit;
        mPtsX = new float[size];
        mPtsY = new float[size];
    }

    public void setExamRule(int fullScore,int passScore){
        mFullScore = fullScore;
        mPassScore = passScore;
    }

    /**
     * 重绘视图
     */
    public void show() {
        invalidate();
    }

    private void initPaint() {
        // Each paint is created once and reused. The helper resets it to an anti-aliased black
        // stroke before its own color and width are applied.
        if (mPassLinePaintGreen == null) {//及格线虚线
            mPassLinePaintGreen = new Paint();
        }
        initPaint(mPassLinePaintGreen);
        mPassLinePaintGreen.setColor(mThemeColor);
        mPassLinePaintGreen.setStrokeWidth(ScreenUtils.dip2px(mContext, 1));

        if (mPassLinePaintWhite == null) {//及格线虚线
            mPassLinePaintWhite = new Paint();
        }
        initPaint(mPassLinePaintWhite);
        mPassLinePaintWhite.setColor(Color.parseColor("#FFFFFF"));
        mPassLinePaintWhite.setStrokeWidth(ScreenUtils.dip2px(mContext, 1));

        if (mLinePaint == null) {//面板背景格水平线
            mLinePaint = new Paint();
        }
        initPaint(mLinePaint);
        mLinePaint.setColor(Color.parseColor("#F7F7F7"));
        mLinePaint.setStrokeWidth(ScreenUtils.dip2px(mContext, 1));

        if (mFontPaint == null) {//底部数字
            mFontPaint = new Paint();
        }
        initPaint(mFontPaint);
        mFontPaint.setStyle(Paint.Style.FILL);
        mFontPaint.setTextAlign(Paint.Align.CENTER);
        mFontPaint.setTextSize(ScreenUtils.dip2px(mContext, mTextSize));
        mFontPaint.setColor(Color.parseColor("#666666"));

        if (mChartLinePaint == null) {//折线
            mChartLinePaint = new Paint();
        }
        initPaint(mChartLinePaint);
        mChartLinePaint.setColor(mThemeColor);
        mChartLinePaint.setStrokeWidth(ScreenUtils.dip2px(mContext, 3));

        if (mCirclePaint == null) {//节点圆点
            mCirclePaint = new Paint();
        }
        initPaint(mCirclePaint);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mThemeColor);

        if(mEmojiPaint == null){
            mEmojiPaint = new Paint();
        }
        // The emoji paint skips the helper, so apart from centering and size it keeps Paint
        // defaults.
        mEmojiPaint.setTextAlign(Paint.Align.CENTER);
        mEmojiPaint.setTextSize(ScreenUtils.dip2px(mContext, 10));
    }

    private void initPaint(Paint paint) {
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
    }
}
