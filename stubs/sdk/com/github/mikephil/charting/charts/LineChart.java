// Stand-in for MPAndroidChart 2.x's LineChart (com.github.mikephil.charting, not served on Maven): holds the axes and data and draws the line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public boolean isEmpty() {
        return data == null || data.getDataSet() == null || data.getDataSet().getEntryCount() == 0;
    }

    public void clearValues() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    /**
     * This and the setters below through animateX do nothing here, unlike in MPAndroidChart, so
     * these options have no effect.
     */
    public void setNoDataTextDescription(String text) {
    }

    public void setDescription(String description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setExtraTopOffset(float offset) {
    }

    public void animateX(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(30);
            canvas.drawText(noDataText, 10, getHeight() / 2f, paint);
            return;
        }
        int count = Math.max(data.getXValCount(), 1);
        float min = axisLeft.getAxisMinValue();
        // Only the left axis sets the range; with max not above min it spans 100 from min (min 0:
        // value 50 at mid-height), where MPAndroidChart fits unset limits to the data.
        float max = axisLeft.getAxisMaxValue() > min ? axisLeft.getAxisMaxValue() : min + 100;
        paint.setColor(data.getDataSet().getColor());
        paint.setStrokeWidth(3);
        float lastX = -1;
        float lastY = -1;
        for (Entry entry : data.getDataSet().getEntries()) {
            float x = getWidth() * (entry.getXIndex() + 0.5f) / count;
            float y = getHeight() - getHeight() * (entry.getVal() - min) / (max - min);
            canvas.drawCircle(x, y, 6, paint);
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
