/*
 * Draws a smoothed line chart of ChartValue items with a configurable axis, a warning guide line,
 * labels and a touch marker. setConfig takes the data and styling, picks the X label interval from
 * the data size, rebuilds the paints and calls startAnimation, which lays out points with
 * layoutData, builds the curve and either reveals it over time with PathMeasure segments or marks
 * it done at once. draw flips the canvas so chart y grows upward from the bottom margin, and the
 * drawDone and animating flags decide whether a partial or the full curve is drawn. onSizeChanged
 * sets the chart area and lays out again, so point positions depend on a known size. Touches and
 * selectPoint set touchX and touched and report the nearest point through ChartListener.
 */
package com.view.ybchartskit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChartView extends View {
    /**
     * Spacing of major ticks and X labels; setConfig derives it from the data size, and layoutData
     * rounds xCount up to a multiple of it.
     */
    public int xLabelInterval = 5;
    /**
     * Only created when an animation is set up; onSizeChanged re-measures the rebuilt curve only
     * if it exists.
     */
    private PathMeasure measure;
    public ChartListener chartListener;// 监听器
    /**
     * Unchecked exception whose fixed message says the data is null.
     */
    class NullDataException extends RuntimeException{
        NullDataException(){
            super("数据为null");
        }
    }

    /**
     * A point in chart coordinates: x from the left edge of the chart area, y upward from its
     * bottom, matching the flipped canvas in draw.
     */
    class Point {
        public float x;
        public float y;

        Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
    /**
     * onDataChanged fires after every layoutData, onAnimationEnd when the reveal reaches 1 or at
     * once when there is no animation, and onPointSelected with an x in view coordinates.
     */
    public interface ChartListener {// 相关回调
        void onAnimationEnd();// 动画结束

        void onDataChanged();// 数据初始化完毕

        void onPointSelected(float value, int index, ChartValue extraValue);// 选中某个点
    }

    /**
     * Top of the Y scale; with baseValue it sets yScale.
     */
    private int maxY = 100;
    /**
     * Value of the dashed guide line and of one Y label.
     */
    private int warnY = 90;
    /**
     * Value drawn at chart y = 0; layoutData derives it from the smallest data value.
     */
    private int baseValue = 0;//定义开始刻度
    private int maxValue = 0;
    private int maxIndex = 0;//最大值下表
    private int minValue = 0;//最小值
    private int xCount = 10;//X刻度
    /**
     * Pixels per data unit, chartHeight / (maxY - baseValue).
     */
    private float yScale = 0;//每个Y尺度跨度
    /**
     * Pixels between neighbouring X slots, chartWidth / (xCount - 1).
     */
    private float xStep = 0;//每隔单位的距离
    private float touchX = -1;//触摸的地方的X坐标  -1表示未触摸
    /**
     * Only used to post the delayed animator start; the no-argument Handler binds to the Looper of
     * the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Paint linePaint;//定义线条的画笔
    private Paint gridPaint;
    private Paint dashPaint;//寸止线
    private Paint guidePaint;//选中点的线条
    private Paint dotPaint;//选中点
    private Paint xLabelPaint;//X刻度
    private Paint yLabelPaint;//Y刻度
    private Paint highlightPaint;//高亮
    /**
     * Once true, the markers snap to the nearest point instead of following the raw touch x;
     * nothing in this class sets it back to false.
     */
    private boolean touched = false;//是否触摸到了点
    /**
     * draw shows the full curve only when this is true and animating is false; before the
     * animator's first update both are false and no curve is drawn.
     */
    private boolean drawDone = false;//绘制完毕
    private boolean animating = false;//是否开启动画
    private Rect textBounds;
    private ValueAnimator animator;
    private float pathLength = 0;//折线的总长度
    private Path fullPath = null;//完整的折线
    private Path segmentPath;//动画绘制路径片段
    /**
     * Fraction of pathLength that draw reveals.
     */
    private float animProgress = 0;//动画进度[0-1]
    private ArrayList<Point> points;
    /**
     * A default instance lets the two- and three-argument constructors build paints before any
     * setConfig.
     */
    private YbChartsKit.ChartConfig config = new YbChartsKit.ChartConfig();
    private float chartHeight = 0;//除去内边距后的图表绘制区域
    private float chartWidth = 0;
    //四个内边距
    private float marginLeft = 27.5f;
    private float marginRight = 27.5f;
    private float marginTop = 14.7f;
    private float marginBottom = 33.5f;
    private ArrayList<ChartValue> dataList = new ArrayList<ChartValue>();

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public ChartView(Context context) {
        super(context);
    }

    public void setChartListener(ChartListener listener) {
        this.chartListener = listener;
    }

    /**
     * Any running animator is cancelled and drawDone cleared before the new data is laid out, so
     * the old curve is not drawn as finished.
     */
    public void setConfig(YbChartsKit.ChartConfig config) {
        this.config = config;
        dataList = config.getDataList();
        if (animator != null && animator.isRunning())
            animator.cancel();
        drawDone = false;
        maxY = config.getMaxY();
        warnY = config.getWarnY();
        // Fewer values get denser labels: 40 values give 5, 180 give 25, 800 give 100.
        if (config.getDataList().size() <= 50){
            xLabelInterval = 5;
        }else if (config.getDataList().size() <= 100){
            xLabelInterval = 10;
        }else if (config.getDataList().size() <= 200){
            xLabelInterval = 25;
        }else if (config.getDataList().size() <= 500){
            xLabelInterval = 50;
        }else if (config.getDataList().size() <= 1000){
            xLabelInterval = 100;
        }else {
            // Above 1000 values the interval scales with the digit count: 1500 has 4 digits, so
            // deep = 1000, d = ceil(1.5) = 2 and the interval is 2 * 100 = 200.
            int size = ((""+config.getDataList().size()).length());
            int count = config.getDataList().size();
            int deep = (int) Math.pow(10,size-1);
            if (deep==0){
                xLabelInterval = 100;
            }else {
                double d = Math.ceil(count*1.0f/deep*1.0f);
                xLabelInterval = (int)(d*(deep/10));
            }
        }
        // Must run after config is replaced so the paints and margins follow it; it also zeroes
        // maxValue and maxIndex, which layoutData only raises.
        initPaints();
        startAnimation();
    }

    /**
     * Lays out with whatever chartWidth and chartHeight are current; before the first
     * onSizeChanged they are 0, and onSizeChanged lays out again later.
     */
    private void startAnimation() {
        layoutData();
        fullPath = buildCurve();
        // A single point or disabled animation skips the reveal: drawDone is set, onAnimationEnd
        // fires and the full curve is drawn on the next frame.
        if (dataList != null && dataList.size() > 1 && this.config.isAnimEnabled()) {
            measure = new PathMeasure();
            measure.setPath(fullPath, false);
            // The length is taken once here; onSizeChanged updates it when the curve is rebuilt.
            pathLength = measure.getLength();
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(this.config.getAnimDuration());
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animating = true;
                    animProgress = (float) animation.getAnimatedValue();
                    invalidate();
                    Log.i("value",animProgress+"");
                    // At progress 1 the flags switch to the finished state so draw shows fullPath
                    // instead of a segment.
                    if (animProgress >= 1.f) {
                        animating = false;
                        drawDone = true;
                        animator.cancel();
                        if (chartListener != null) {
                            chartListener.onAnimationEnd();
                        }
                    }
                }
            });
            // The start waits getStartDelay milliseconds; cancelling first makes a repeated start
            // begin again from 0.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animator != null) {
                        if (animator.isRunning())
                            animator.cancel();
                        animator.start();
                    }
                }
            }, this.config.getStartDelay());
        } else {
            this.drawDone = true;
            if (this.chartListener != null) {
                this.chartListener.onAnimationEnd();
            }
            invalidate();
        }
    }

    /**
     * Rebuilds every paint from the current config, converting sizes from dp.
     */
    public void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(this.config.getLineColor());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(this.config.getLineWidth()));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        if (this.config.hasShadow()) {
            // The Y offset is negated because draw flips the canvas vertically, so a positive
            // config offset still moves the shadow down on screen.
            linePaint.setShadowLayer(5.0f, dpToPx(this.config.getShadowOffset()[0]), -dpToPx(this.config.getShadowOffset()[1]), this.config.getShadowColor());
        }
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#F7F7F7"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dpToPx(1));
        dashPaint = new Paint();
        dashPaint.setColor(this.config.getDashColor());
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dpToPx(this.config.getDashWidth()));
        // Dash pattern in raw pixels: 20 drawn, 10 skipped.
        float[] value = {20, 10};
        DashPathEffect dashEffect = new DashPathEffect(value, 0);
        dashPaint.setPathEffect(dashEffect);
        guidePaint = new Paint();
        guidePaint.setColor(this.config.getGuideColor());
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(dpToPx(0.5f));
        dotPaint = new Paint();
        dotPaint.setColor(this.config.getDotColor());
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(dpToPx(0.5f));
        highlightPaint = new Paint();
        highlightPaint.setColor(this.config.getHighlightColor());
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setStrokeWidth(dpToPx(0.5f));
        yLabelPaint = new Paint();
        yLabelPaint.setTextSize(dpToPx(this.config.getYLabelSize()));
        yLabelPaint.setColor(this.config.getYLabelColor());
        xLabelPaint = new Paint();
        xLabelPaint.setTextSize(dpToPx(this.config.getXLabelSize()));
        xLabelPaint.setColor(this.config.getXLabelColor());
        textBounds = new Rect();
        this.marginTop = dpToPx(this.config.getMarginTop());
        this.marginLeft = dpToPx(this.config.getMarginLeft());
        this.marginRight = dpToPx(this.config.getMarginRight());
        this.marginBottom = dpToPx(this.config.getMarginBottom());
        segmentPath = new Path();
        // 关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maxIndex = 0;
        maxValue = 0;
    }

    /**
     * With no data it falls back to a fresh default ChartConfig and its list; layoutData, which
     * onSizeChanged calls next, recomputes baseValue, xStep and yScale.
     */
    private void resetData() {
        if (dataList.size() == 0) {
            config = new YbChartsKit.ChartConfig();
            dataList = config.getDataList();
            minValue = 0;
            baseValue = 80;
            xStep = chartWidth / (xCount - 1);
            yScale = chartHeight / (maxY - baseValue);
        }
    }

    /**
     * Example: baseValue 70, maxY 100 and chartHeight 300 give yScale 10, so value 85 maps to 150
     * px above the chart bottom.
     */
    private float yPosition(int value) {
        return (value - baseValue) * yScale;
    }

    /**
     * Built in flipped coordinates: the Y axis runs up from 0, the X axis starts 20 px left of it,
     * and ticks rise from the X axis.
     */
    private Path buildAxes() {
        Path path =new Path();
        path.moveTo(0,chartHeight);
        path.lineTo(0,0);
        path.moveTo(-20,0);
        path.lineTo(chartWidth,0);
        for (int i=0;i<xCount;++i){
            float dx = i*xStep;
            // Slot i is tall when i + 1 is a multiple of xLabelInterval, the same slots drawLabels
            // labels with its 1-based numbers.
            if ((i+1)%xLabelInterval==0){
                path.moveTo(dx,dpToPx(10));
            }else {
                path.moveTo(dx,dpToPx(4));
            }
            path.lineTo(dx,0);
        }
        // Short 5 dp stubs on the Y axis mark maxY and warnY.
        path.moveTo(0,yPosition(maxY));
        path.lineTo(dpToPx(5),yPosition(maxY));
        path.moveTo(0,yPosition(warnY));
        path.lineTo(dpToPx(5),yPosition(warnY));
        return path;
    }

    /**
     * Each segment is a cubic with both control points at the midpoint x, the first at the start
     * height and the second at the end height, giving flat tangents at every point and no
     * overshoot between them; N points give N - 1 cubics.
     */
    private Path buildCurve(){
        Path path =new Path();
        if (points==null || points.size()==0){
            return path;
        }
        path.moveTo(points.get(0).x,points.get(0).y);
        if (points.size()>1){
            for (int i=0;i<points.size();++i){
                if (i+1 <= points.size() -1) {
                    Point p = points.get(i);
                    Point pt = points.get(i + 1);
                    path.cubicTo((p.x+pt.x)/2,p.y,
                            (p.x+pt.x)/2,pt.y,
                            pt.x,pt.y);
                }
            }
        }
        return path;
    }

    /**
     * Dashed horizontal line at warnY, starting 10 dp right of the Y axis.
     */
    private Path buildGuide() {
        Path path = new Path();
        path.moveTo(dpToPx(10),yPosition(warnY));
        path.lineTo(chartWidth,yPosition(warnY));
        return path;
    }

    /**
     * touchX is in view coordinates and is shifted by marginLeft into chart coordinates; a touched
     * marker snaps to the nearest point, otherwise it is clamped to [0, chartWidth].
     */
    private Path buildMarkerLine(boolean touched, float touchX) {
        Path path =new Path();
        if (points==null || touchX==-1 || points.size()==0){
            return path;
        }
        float drawX = touchX - marginLeft;
        if (touched){
            float x =points.get(indexAt(drawX)).x;
            // chartHeight + marginTop in flipped coordinates is the top edge of the view, so the
            // line spans from there to the chart bottom.
            path.moveTo(x,chartHeight+marginTop);
            path.lineTo(x,0);
        }else {
            if (drawX<0){
                drawX =0;
            }
            if (drawX>chartWidth){
                drawX = chartWidth;
            }
            path.moveTo(drawX,chartHeight+marginTop-dpToPx(3));
            path.lineTo(drawX,0);
        }
        return path;
    }

    /**
     * When touched it adds a 2.5 dp circle on the point; in both cases it adds a small triangle
     * hanging 3 dp down from the view's top edge above the marker.
     */
    private Path buildMarkerTriangle(boolean touched, float touchX) {
        Path path =new Path();
        if (points==null || touchX==-1 || points.size()==0){
            return path;
        }
        float drawX = touchX - marginLeft;
        if (touched){
            float x = points.get(indexAt(drawX)).x;
            // The snapped x equals index * xStep, so indexAt returns the same index again.
            float y = points.get(indexAt(x)).y;
            path.addCircle(x,y,dpToPx(2.5f), Path.Direction.CW);
            path.moveTo(x-dpToPx(3.5f),chartHeight+marginTop);
            path.lineTo(x+dpToPx(3.5f),chartHeight+marginTop);
            path.lineTo(x,chartHeight+marginTop-dpToPx(3));
            path.lineTo(x-dpToPx(3.5f),chartHeight+marginTop);
        }else {
            if (drawX<0){
                drawX = 0;
            }
            if (drawX>chartWidth){
                drawX = chartWidth;
            }
            path.moveTo(drawX-dpToPx(3.5f),chartHeight+marginTop);
            path.lineTo(drawX+dpToPx(3.5f),chartHeight+marginTop);
            path.lineTo(drawX,chartHeight+marginTop-dpToPx(3));
            path.lineTo(drawX-dpToPx(3.5f),chartHeight+marginTop);

        }
        return path;
    }

    /**
     * Only a touched marker gets a shape: the same 2.5 dp circle, drawn with highlightPaint in
     * draw.
     */
    private Path buildMarkerCircle(boolean touched, float touchX) {
        Path path =new Path();
        if (points==null || points.size()==0 || touchX==-1 ){
            return path;
        }
        float drawX = touchX-marginLeft;
        if (touched){
            float x = points.get(indexAt(drawX)).x;
            float y = points.get(indexAt(x)).y;
            path.addCircle(x,y,dpToPx(2.5f), Path.Direction.CW);
        }
        return path;
    }

    /**
     * Rounds to the nearest slot, clamped to 0 and the last point; with xStep 20, x = 47 gives
     * round(2.35) = 2.
     */
    private int indexAt(float x) {
        if (points==null || points.size()==0){
            return 0;
        }
        if (x<0){
            return 0;
        }
        // When xCount exceeds the number of values the points fill only the left part, so any x
        // past the last point maps to it.
        if (x>chartWidth || x>(points.size()-1)*xStep){
            return points.size()-1;
        }
        int index = Math.round(x/xStep);
        return index;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Anti-aliasing and bitmap filtering are forced on for every paint drawn on this canvas.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        canvas.save();
        // The origin moves to the bottom-left corner of the chart area and y is flipped so chart y
        // grows upward.
        canvas.translate(marginLeft,canvas.getHeight()-marginBottom);
        canvas.scale(1,-1);
        canvas.drawPath(buildAxes(),gridPaint);
        if (!drawDone && animating){
            if (measure!=null){
                float stop = pathLength*animProgress;
                segmentPath.reset();
                // Copies the first animProgress share of the curve's length into segmentPath; with
                // pathLength 600 and progress 0.25 the first 150 px are drawn.
                measure.getSegment(0,stop,segmentPath,true);
                canvas.drawPath(segmentPath,linePaint);
            }
        }else if (!animating && drawDone){
            canvas.drawPath(fullPath,linePaint);
            if (animator!=null&&animator.isRunning()) {
                animator.cancel();
            }
        }
        if (this.config.isGuideEnabled()) {
            canvas.drawPath(buildGuide(), dashPaint);
        }
        canvas.drawPath(buildMarkerLine(touched, touchX), guidePaint);
        if (config.isDotEnabled()) {
            canvas.drawPath(buildMarkerTriangle(touched, touchX), dotPaint);
        }
        if (config.isHighlightEnabled()) {
            canvas.drawPath(buildMarkerCircle(touched, touchX), highlightPaint);
        }
        canvas.restore();
        // Labels are drawn after restore because text on the flipped canvas would appear mirrored.
        drawLabels(canvas);
    }

    /**
     * Uses chartWidth and chartHeight from the last onSizeChanged; a size change lays out the
     * existing points again.
     */
    private void layoutData() throws NullDataException {
        // A null list is replaced with an empty one so the rest of the layout runs.
        if (dataList==null){
            dataList = new ArrayList<ChartValue>();
        }
        // points is cleared, not reallocated; it is only created when a value is added, so with no
        // data it stays empty or null.
        if (points!=null){
            points.clear();
        }
        //如果当前集合没有数据，设置纵坐标为0,横坐标轴按照默认设定值xCount进行布局
        if (dataList.size() == 0){
            minValue = 0;
            xCount = this.config.getXCount();
        }else {
            // xCount is at least the configured count, or the number of values if larger, so each
            // value gets its own slot.
            if (dataList.size()>this.config.getXCount()){
                xCount = dataList.size();
            }else {
                xCount = this.config.getXCount();
            }
            // The comparator returns 1 on ties, which is enough for Collections.min to find the
            // smallest value.
            minValue = Collections.min(dataList, new Comparator<ChartValue>() {
                @Override
                public int compare(ChartValue o1, ChartValue o2) {
                    return o1.value < o2.value ? -1 :1;
                }
            }).value;
        }
        //让横坐标个数是xLabelInterval的倍数
        if (xCount % xLabelInterval !=0){
            // Example: 23 slots with interval 5 leave 3, so 2 are added to reach 25.
            xCount += xLabelInterval - xCount % xLabelInterval;
        }
        //按照规则预算开始刻度
        if (minValue>=warnY){
            // With warnY 90 and smallest value 95 the base becomes 85, keeping the guide line on
            // the chart.
            baseValue = warnY-5;
        }else if (minValue>9){
            // The *10/10 leaves the value unchanged, so a smallest value of 42 gives base 32.
            baseValue = Math.abs(minValue-10)*10/10;
        }else {
            baseValue =0;
        }
        if (dataList.size() == 0){
            baseValue = this.config.getMinDefault();
        }
        // Example: chartHeight 300 with maxY 100 and base 70 gives 10 px per unit; chartWidth 480
        // with 25 slots gives xStep 20.
        yScale = chartHeight /(maxY-baseValue);
        xStep = chartWidth / (xCount-1);
        for (int i=0;i<dataList.size();++i){
            // With >= a repeated maximum goes to its last index; maxValue is only zeroed in
            // initPaints.
            if (dataList.get(i).value>=maxValue){
                maxValue = dataList.get(i).value;
                maxIndex = i;
            }
            if (points==null){
                points = new ArrayList<Point>();
            }
            //根据缩放系数算出当前点在走满格的时候的坐标
            points.add(new Point(xStep*i, yPosition(dataList.get(i).value)));
        }
        // Fires on every layout, including the one from onSizeChanged.
        if (chartListener!=null){
            chartListener.onDataChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed but ignored until the curve is finished and points exist.
        if (!drawDone){
            return true;
        }
        if (points==null || points.size()==0){
            return true;
        }
        touchX = event.getX();
        // Stops a scrolling parent from taking over the drag while the finger is on the chart.
        getParent().requestDisallowInterceptTouchEvent(true);
        int index = indexAt(touchX - marginLeft);
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                touched = true;
                if (touched){
                    // Reports the snapped point's x in view coordinates, not the raw touch x.
                    notifyPointSelected(points.get(index).x+marginLeft,
                            dataList.get(indexAt(touchX -marginLeft)),
                            index);
                }else {
                    notifyPointSelected(touchX, dataList.get(index), index);
                }
                invalidate();
                break;
            // ACTION_DOWN has no case, but returning true keeps MOVE and UP events coming to this
            // view.
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touched = true;
                if (chartListener!=null){
                    notifyPointSelected(points.get(index).x+marginLeft, dataList.get(index), index);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes use the margins set in initPaints.
        chartHeight = h - marginTop - marginBottom;
        chartWidth = w - marginLeft - marginRight;
        resetData();
        layoutData();
        fullPath = buildCurve();
        // Re-measuring the rebuilt curve lets a running reveal continue on the resized path.
        if (measure != null) {
            measure.setPath(fullPath, false);
            pathLength = measure.getLength();
        }
    }

    /**
     * value is an x position in view coordinates; the listener receives the arguments as value,
     * index, extraValue.
     */
    public void notifyPointSelected(float value, ChartValue extraValue, int index) {
        if (this.chartListener != null) {
            this.chartListener.onPointSelected(value, index, extraValue);
        }
    }

    /**
     * 绘制X和Y刻度线的信息
     * @param canvas
     */
    private void drawLabels(Canvas canvas) {

        // Y labels end labelPadding dp left of the chart and are centred on their value: view y =
        // chartHeight - yPosition(v) + marginTop + half the text height, so maxY sits at the top
        // of the chart area.
        yLabelPaint.getTextBounds(maxY + "", 0, (maxY + "").length(), textBounds);
        canvas.drawText(maxY + "", marginLeft - textBounds.width() - dpToPx(this.config.getLabelPadding()), (chartHeight - yPosition(maxY)) + marginTop + textBounds.height() / 2, yLabelPaint);

        yLabelPaint.getTextBounds(warnY + "", 0, (warnY + "").length(), textBounds);
        canvas.drawText(warnY + "", marginLeft - textBounds.width() - dpToPx(this.config.getLabelPadding()), (chartHeight - yPosition(warnY)) + marginTop + textBounds.height() / 2, yLabelPaint);

        // The minimum label appears only when it is at least 5 below warnY and there are points.
        if (minValue <= (warnY - 5) && points != null && points.size() != 0) {
            yLabelPaint.getTextBounds(minValue + "", 0, (minValue + "").length(), textBounds);
            canvas.drawText(minValue + "", marginLeft - textBounds.width() - dpToPx(this.config.getLabelPadding()), (chartHeight - yPosition(minValue)) + marginTop + textBounds.height() / 2, yLabelPaint);
        }
        if (this.config.isShowBaseLine()) {
            yLabelPaint.getTextBounds(this.baseValue + "", 0, (this.baseValue + "").length(), textBounds);
            canvas.drawText(this.baseValue + "", marginLeft - textBounds.width() - dpToPx(this.config.getLabelPadding()), (chartHeight - yPosition(baseValue)) + marginTop + textBounds.height() / 2, yLabelPaint);
        }
        // Labels are 1-based: label i sits under slot i - 1, so with interval 5 and 25 slots it
        // shows 1, 5, 10, 15, 20 and 25, centred below the chart bottom.
        for (int i = 1; i <= xCount; ++i) {
            if (i == 1 || i % xLabelInterval == 0) {
                Rect bounds = new Rect();
                xLabelPaint.getTextBounds(i + "", 0, (i + "").length(), bounds);
                canvas.drawText(i + "", ((i - 1) * xStep + marginLeft) - bounds.width() / 2.0f, chartHeight + marginTop + bounds.height() + dpToPx(5.0f), xLabelPaint);
            }
        }
    }

    /**
     * Rounds to the nearest whole pixel: 2.5 dp at density 3 gives 7.5 + 0.5 = 8.
     */
    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void selectPoint(int index) {
        // An index of points.size() or more returns early, both before and after SELECT_MAX is
        // replaced with maxIndex.
        if (points == null || points.size() == 0 || index >= points.size())
            return;
        if (index == YbChartsKit.SELECT_MAX) {
            index = maxIndex;
        }
        if (index >= points.size()) {
            return;
        }
        // Unlike touch, this works before the animation finishes, and the marker snaps because
        // touched is set.
        touchX = points.get(index).x + marginLeft;
        if (this.chartListener != null) {
            notifyPointSelected(touchX, this.dataList.get(index), index);
        }
        touched = true;
        invalidate();
    }
}
