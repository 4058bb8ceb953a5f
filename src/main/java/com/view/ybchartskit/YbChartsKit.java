/*
 * Stacks a pluggable head bubble over a chart view and keeps them in step: the chart's callbacks
 * drive the bubble, and the kit remembers the last selected index. setConfig clears that index,
 * sends the maximum to the head and passes the config to the chart. When the chart then reports a
 * data change, the kit selects the config's start index, but only if no point has been picked
 * since. Bubble clicks are passed on only while an index is held. ChartConfig carries the data and
 * the settable values; the remaining drawing values are fixed.
 */
package com.view.ybchartskit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The score chart: a head bubble (the headView attribute names a BaseHeadView class, default
 * DefaultBaseHeadView) above a ChartView. Selecting a point moves the bubble over it; tapping the
 * bubble reports the selected index. Each setConfig selects the config's start index once the data
 * is laid out (SELECT_MAX: the highest value).
 */
public class YbChartsKit extends LinearLayout {
    /**
     * Negative, so it cannot clash with a real point index.
     */
    public static final int SELECT_MAX = -1;

    public interface OnHeadClickListener {
        void onClick(int index);
    }

    private BaseHeadView headView;
    private ChartView chartView;
    private ChartConfig config;
    private OnHeadClickListener headClickListener;
    /**
     * -1 means no point has been picked since the last setConfig; it gates both the start
     * selection and head clicks.
     */
    private int selectedIndex = -1;

    public YbChartsKit(Context context) {
        this(context, null);
    }

    public YbChartsKit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String headClass = null;
        if (attrs != null) {
            // Reads the head class name from XML; with no attrs, as from the code constructor, the
            // default head is used.
            TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.YbChartsKit);
            headClass = a.getString(R$styleable.YbChartsKit_headView);
            a.recycle();
        }
        headView = createHeadView(context, headClass);
        // Added before inflating, so the head sits above the chart in this vertical layout.
        addView(headView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Inflates into this layout itself, so the chart layout becomes the next child after the
        // head.
        LayoutInflater.from(context).inflate(R$layout.ybchartview, this, true);
        chartView = findViewById(R$id.chartview);
        chartView.setChartListener(new ChartView.ChartListener() {
            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onDataChanged() {
                // Applies the start index only while nothing is selected; once onPointSelected has
                // stored an index, later data changes leave it alone.
                if (config != null && selectedIndex < 0) {
                    chartView.selectPoint(config.getStartIndex());
                }
            }

            @Override
            public void onPointSelected(float value, int index, ChartValue extraValue) {
                selectedIndex = index;
                // Shown again here because setConfig makes it invisible when the data list is
                // empty.
                headView.setVisibility(VISIBLE);
                headView.updateView(value, extraValue);
            }
        });
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any point is selected the index is -1, and the click is dropped.
                if (headClickListener != null && selectedIndex >= 0) {
                    headClickListener.onClick(selectedIndex);
                }
            }
        });
    }

    /**
     * Builds the head by reflection from a class name whose class has a public constructor taking
     * a Context. An empty name, a missing class or constructor, a constructor that throws, or a
     * class that is not a BaseHeadView all fall back to DefaultBaseHeadView.
     */
    private static BaseHeadView createHeadView(Context context, String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                return (BaseHeadView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception ignored) {
            }
        }
        return new DefaultBaseHeadView(context);
    }

    public void setConfig(ChartConfig config) {
        this.config = config;
        // Reset so that the next data change applies the new start index instead of keeping a
        // point from the old data.
        selectedIndex = -1;
        headView.setMaxValue(config.getMaxY());
        // INVISIBLE keeps the head's space, so the chart does not shift up when there are no
        // points.
        headView.setVisibility(config.getDataList().isEmpty() ? INVISIBLE : VISIBLE);
        // Passed last, after the index reset, so a data-change callback from the chart sees the
        // new config and an index of -1.
        chartView.setConfig(config);
    }

    public void setOnHeadClickListener(OnHeadClickListener listener) {
        this.headClickListener = listener;
    }

    /**
     * Chart settings. Full and pass score are the top and the warning line of the y axis; the
     * paddings are in dp.
     */
    public static class ChartConfig {
        /**
         * Never null: setPoints replaces null with an empty list, which setConfig relies on when
         * it calls isEmpty.
         */
        private ArrayList<ChartValue> dataList = new ArrayList<>();
        /**
         * Also sent to the head through setMaxValue in setConfig.
         */
        private int maxY = 100;
        private int warnY = 90;
        private int fillColor = Color.TRANSPARENT;
        private int designWidth = 750;
        private float startPadding = 24.5f;
        private float endPadding = 24.5f;
        /**
         * The default start selection is SELECT_MAX.
         */
        private int startIndex = SELECT_MAX;
        /**
         * Milliseconds; zero or less turns animation off through isAnimEnabled.
         */
        private long animDuration = 300;

        public void setPoints(ArrayList<ChartValue> points) {
            this.dataList = points == null ? new ArrayList<ChartValue>() : points;
        }

        public ArrayList<ChartValue> getDataList() {
            return dataList;
        }

        public void setFullScore(int fullScore) {
            this.maxY = fullScore;
        }

        public void setPassScore(int passScore) {
            this.warnY = passScore;
        }

        public int getMaxY() {
            return maxY;
        }

        public int getWarnY() {
            return warnY;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        public void setDesignWidth(int designWidth) {
            this.designWidth = designWidth;
        }

        public void setStartPadding(float startPadding) {
            this.startPadding = startPadding;
        }

        public void setEndPadding(float endPadding) {
            this.endPadding = endPadding;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setAnimDuration(long animDuration) {
            this.animDuration = animDuration;
        }

        public long getAnimDuration() {
            return animDuration;
        }

        public boolean isAnimEnabled() {
            return animDuration > 0;
        }

        public long getStartDelay() {
            return 0;
        }

        public int getLineColor() {
            return Color.parseColor("#32C45D");
        }

        public float getLineWidth() {
            return 2f;
        }

        public boolean hasShadow() {
            // A shadow is drawn only when a fill color other than transparent is set, and that
            // same color serves as the shadow color.
            return fillColor != Color.TRANSPARENT;
        }

        public float[] getShadowOffset() {
            return new float[]{0f, 3f};
        }

        public int getShadowColor() {
            return fillColor;
        }

        public int getDashColor() {
            return Color.parseColor("#FF5A5A");
        }

        public float getDashWidth() {
            return 1f;
        }

        public int getGuideColor() {
            return Color.parseColor("#DDDDDD");
        }

        public int getDotColor() {
            return Color.parseColor("#32C45D");
        }

        public int getHighlightColor() {
            return Color.parseColor("#32C45D");
        }

        public float getYLabelSize() {
            return 10f;
        }

        public int getYLabelColor() {
            return Color.parseColor("#999999");
        }

        public float getXLabelSize() {
            return 10f;
        }

        public int getXLabelColor() {
            return Color.parseColor("#999999");
        }

        public float getMarginTop() {
            return 10f;
        }

        public float getMarginLeft() {
            return startPadding;
        }

        /**
         * In dp, like the left margin; ChartView converts it to pixels.
         */
        public float getMarginRight() {
            return endPadding;
        }

        public float getMarginBottom() {
            return 20f;
        }

        public float getLabelPadding() {
            return 4f;
        }

        public int getXCount() {
            return 10;
        }

        public int getMinDefault() {
            return 0;
        }

        public boolean isGuideEnabled() {
            return true;
        }

        public boolean isDotEnabled() {
            return true;
        }

        public boolean isHighlightEnabled() {
            return true;
        }

        public boolean isShowBaseLine() {
            return false;
        }
    }
}
