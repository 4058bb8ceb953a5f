/*
 * Shows a driving-exam history screen: a line chart of scores, an average score, and a tappable
 * list of past exams. onCreate settles carType and subjectType from the arguments, falling back to
 * the Variable globals. onCreateView then runs initViews, initListeners and initData in that
 * order. loadExams fills the one shared examList that the adapter reads and passes the same
 * records to setChartData. updateEmptyState then chooses between the empty layout and the scroll
 * content, and tapping a row opens ExamResultActivity for that exam.
 */
package com.dortazo.app.module.license.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.ExamResultActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 模拟考试记录
 */
public class ExamStatisticFragment extends BaseFragment {

    /**
     * Set once in onCreate and then used for the history query, the title, the level thresholds in
     * the adapter and the extras passed on a tap.
     */
    protected CarType carType;
    protected SubjectType subjectType;


    /**
     * Scroll container holding the chart and list; it is hidden and emptyLayout shown when there
     * are no records.
     */
    private ScrollView parentView;

    private ExamRecordAdapter examAdapter;
    private ListView examListView;
    private LinearLayout emptyLayout;
    private ImageView emptyImageView;
    private LineChart lineChart;

    private TextView titleView;
    private TextView averageScore;

    /**
     * The same list instance is handed to the adapter by setRecords, so loadExams must change it
     * in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<AppExamKs> examList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments and both keys are optional; anything missing leaves the field null for the
        // fallback below.
        if (bundle != null) {
            if (bundle.containsKey("car")) {
                carType = (CarType) bundle.getSerializable("car");
            }
            if (bundle.containsKey("subject")){
                subjectType = (SubjectType) bundle.getSerializable("subject");
            }
        }
        // Without an argument the screen uses the globally selected car and subject.
        if (carType == null) {
            carType = Variable.carType;
        }
        if (subjectType == null) {
            subjectType = Variable.subjectType;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_exam_statistic, container, false);
        // initListeners and initData use views looked up here, so this call must come first.
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    /**
     * 更新空数据的显示样式
     */
    private void updateEmptyState() {
        // Reads the adapter's count, so it only gives the right answer after loadExams has filled
        // examList.
        if (examListView.getCount() == 0) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_main_card_pager_mask);
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Aspect ratio of the mask bitmap, e.g. a 600x300 image gives 0.5, so with
            // BaseVariable.WIDTH 1080 the empty image is capped at 1080x540; the image then
            // displayed is a different drawable sized to that ratio.
            float scale = (float) height / width;
            emptyImageView.setMaxWidth(BaseVariable.WIDTH);
            emptyImageView.setMaxHeight((int) (scale * BaseVariable.WIDTH));
            emptyImageView.setImageResource(R.drawable.ms_text);
            emptyLayout.setVisibility(View.VISIBLE);
            parentView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            parentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载模拟考试记录
     */
    private void loadExams() {
        // Variable.retryLimit is passed as the query's third argument; the result is reversed so
        // the rows and chart points run in the opposite order to what the DAO returned, both in
        // the same order.
        List<AppExamKs> recentExamSessions = ExamDao.getInstance().getExamHistory(carType, subjectType, Variable.retryLimit);
        Collections.reverse(recentExamSessions);
        // Clear-and-add keeps the instance the adapter holds (see examList).
        examList.clear();
        examList.addAll(recentExamSessions);
        // Drops the previous plot before setChartData installs new data.
        if (!lineChart.isEmpty()) {
            lineChart.clearValues();
        }
        examAdapter.notifyDataSetChanged();
        // The chart gets the same reversed list, so point index i matches row i.
        setChartData(recentExamSessions);
    }

    protected void initData() {
        examList = new ArrayList<>();
        examAdapter = new ExamRecordAdapter(context);
        examAdapter.setRecords(examList);


        examListView.setAdapter(examAdapter);
        loadExams();

        // Certificate exams build the title from the subject name; other car types have fixed
        // titles for subjects ONE and FOUR and a generic one otherwise.
        if (carType == CarType.CERTIFICATE) {
            String subjectName = AppUtils3.getSubjectName(subjectType);
            titleView.setText(subjectName + "资格证考试成绩");
        } else {
            if (subjectType == SubjectType.ONE) {
                titleView.setText("科一考试成绩");
            } else if (subjectType == SubjectType.FOUR) {
                titleView.setText("科四考试成绩");
            } else {
                titleView.setText("考试成绩");
            }
        }
        // Called last so the count reflects the records just loaded.
        updateEmptyState();
    }


    protected void initViews() {
        parentView = (ScrollView) findViewInRoot(R.id.scroll_parent_view);
        examListView = (ListView) findViewInRoot(R.id.exam_list_view);
        emptyLayout = (LinearLayout) findViewInRoot(R.id.empty_layout);
        emptyImageView = (ImageView) findViewInRoot(R.id.empty_image);
        titleView = (TextView) findViewInRoot(R.id.tv_title);
        averageScore = (TextView) findViewInRoot(R.id.ave_score_text);
        lineChart = (LineChart) findViewInRoot(R.id.line_chart);

        //折线图属性设置
        lineChart.setFocusable(true);
        lineChart.setFocusableInTouchMode(true);
        lineChart.requestFocus();
        lineChart.setDrawBorders(false);
        // Empty strings suppress the description text; the no-data text is what shows while the
        // chart has no data.
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setNoDataText("您还没有考试记录，赶紧参加考试吧！");
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Dragging stays on while scaling is off, so the plot can be panned but not zoomed by
        // gestures.
        lineChart.setScaleEnabled(false);
        lineChart.setDragDecelerationFrictionCoef(0.9f);
        lineChart.setHighlightPerDragEnabled(true);
        lineChart.setPinchZoom(true);
        // Fully transparent, letting the layout background show through.
        lineChart.setBackgroundColor(Color.parseColor("#00000000"));
        lineChart.setExtraTopOffset(15f);
        lineChart.animateX(2500);
        lineChart.getLegend().setEnabled(false);

        //x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(14f);
        xAxis.setTextColor(ContextCompat.getColor(context, R.color.colorWrong));
        xAxis.setDrawGridLines(true);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
        xAxis.setGridColor(Color.parseColor("#80FFFFFF"));
        xAxis.setDrawAxisLine(true);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        //y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(context, R.color.colorWrong));
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextSize(14f);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisLineColor(Color.parseColor("#FFFFFF"));
        leftAxis.setGridColor(Color.parseColor("#80FFFFFF"));
        // Lets the minimum set in setChartData apply instead of pinning the axis at zero.
        leftAxis.setStartAtZero(false);

        // Right axis keeps only a thin faint line: no labels or grid.
        YAxis rightAxis = lineChart.getAxisRight();

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineWidth(0.5f);
        rightAxis.setAxisLineColor(Color.parseColor("#40FFFFFF"));
        rightAxis.setGridColor(Color.parseColor("#80FFFFFF"));
        rightAxis.setDrawAxisLine(true);

    }

    protected void initListeners() {
        examListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Takes the adapter back from the list view; it is the same instance set in
                // initData.
                examAdapter = (ExamRecordAdapter) examListView.getAdapter();
                if (position < examAdapter.getCount()) {
                    AppExamKs data = (AppExamKs) examAdapter.getItem(position);
                    if (data != null) {
                        // Exam length in milliseconds, cast to int and later divided by 1000, e.g.
                        // a 45-minute exam is 2,700,000 ms and is sent as 2700 seconds.
                        int diff = (int) (data.getEndDt().getTime() - data.getBeginDt().getTime());

                        Intent intent = new Intent(context, ExamResultActivity.class);
                        intent.putExtra("score_key", data.getExamPoint());
                        intent.putExtra("elapsed_key", diff / 1000);
                        intent.putExtra("start_time_key", data.getBeginDt().getTime());
                        // Same "car" and "subject" keys that onCreate reads from a fragment's
                        // arguments.
                        intent.putExtra("car", carType);
                        intent.putExtra("subject", subjectType);

                        startActivityAnim(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 设置折线图数据
     */
    private void setChartData(List<AppExamKs> list) {
        // Builds the plot, writes the average text and fits the left axis to the scores.
        YAxis leftAxis = lineChart.getAxisLeft();
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        // Ten fixed x labels "1" to "10", whatever the number of records.
        for (int i = 0; i < 10; i++) {
            xVals.add("" + (i + 1));
        }
        int average = 0;
        int maxScore = 0;
        int minScore = 0;
        // With a null or empty list, average, max and min stay 0, so the axis runs from 0 to 10
        // (max 0+10=10, min -10 clamped to 0).
        if (list != null && list.size() > 0) {
            int size = list.size();
            int totalValues = 0;
            for (int i = 0; i < size; i++) {
                final int examScore = list.get(i).getExamPoint();
                totalValues += examScore;
                // The first record seeds both max and min so later records compare against a real
                // score.
                if (i == 0) {
                    maxScore = examScore;
                    minScore = examScore;
                } else {
                    if (examScore > maxScore) {
                        maxScore = examScore;
                    }
                    if (examScore < minScore) {
                        minScore = examScore;
                    }
                }
                // Score as the y value and position in the list as the x index.
                yVals.add(new Entry(examScore, i));
            }
            // Integer division truncates, e.g. scores 90, 85, 88 total 263 and give an average of
            // 87.
            average = totalValues / size;
        }
        averageScore.setText(StringUtils.toStr(average));
        // Ten points of headroom each side, clamped to 0..100 and rounded to a multiple of ten,
        // e.g. max 95 gives 105, capped to 100; min 75 gives 65, and Math.round(6.5)=7 makes 70,
        // still below the lowest score.
        double max = (maxScore + 10) > 100 ? 100 : (maxScore + 10);
        double min = (minScore - 10) < 0 ? 0 : (minScore - 10);
        int maxInt = (int) (Math.round(max / 10) * 10);
        int minInt = (int) (Math.round(min / 10) * 10);
        leftAxis.setAxisMaxValue(maxInt);
        leftAxis.setAxisMinValue(minInt);
        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setValueFormatter(new LargeValueFormatter());
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.parseColor("#FFFFFF"));
        set1.setCircleColor(Color.parseColor("#FFFFFF"));
        set1.setLineWidth(1f);
        set1.setCircleSize(4f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        // A transparent highlight colour, so dragging highlights points invisibly.
        set1.setHighLightColor(Color.parseColor("#00000000"));
        set1.setDrawCircleHole(false);
        LineData data = new LineData(xVals, set1);
        // Value labels are transparent, so scores are not printed on the points.
        data.setValueTextColor(Color.parseColor("#00000000"));
        data.setValueTextSize(10f);
        lineChart.setData(data);
    }

    /**
     * List adapter for exam rows; it reads whatever list setRecords hands it and copies nothing.
     */
    private class ExamRecordAdapter extends BaseAdapter {
        private List<AppExamKs> records = new ArrayList<>();
        private LayoutInflater inflater;

        public ExamRecordAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setRecords(List<AppExamKs> list) {
            records = list;
        }

        @Override
        public int getCount() {
            // Null-safe count; getItem and getView have no such check and rely on positions below
            // this count.
            return records != null ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates each row layout once and keeps its views in a tagged ViewHolder, so
            // recycled rows skip the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_exam_record_list_view, null);
                viewHolder.indexText = convertView.findViewById(R.id.index_text_view);
                viewHolder.timeText = convertView.findViewById(R.id.time_text_view);
                viewHolder.durationText = convertView.findViewById(R.id.duration_text_view);
                viewHolder.scoreText = convertView.findViewById(R.id.score_text_view);
                viewHolder.levelText = convertView.findViewById(R.id.level_text_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            AppExamKs data = records.get(position);
            // Both parts come from TimeUtils on the raw begin and end values; the text below then
            // becomes, e.g., min 12 and sec 0 gives "用时 12分钟", and min 0 with sec 30 gives "用时
            // 30秒".
            int examMin = (int) TimeUtils.getTimeDifference(data.getBeginDtValue(), data.getEndDtValue(), "mm");
            int examSecond = (int) TimeUtils.getTimeDifference(data.getBeginDtValue(), data.getEndDtValue(), "ss");
            viewHolder.durationText.setText("用时 " + (examMin != 0 ? examMin + "分" : "") + (examSecond != 0 ? examSecond + "秒" : "钟"));
            // Row number shown 1-based.
            viewHolder.indexText.setText(StringUtils.toStr(position + 1));
            // The shown time is parsed from the end date value, despite the variable name, and
            // reformatted as "MM-dd  HH:mm".
            long startTime = TimeUtils.stringToTimestamp(StringUtils.toStr(data.getEndDtValue()), "yyyy-MM-dd HH:mm:ss");
            viewHolder.timeText.setText(TimeUtils.timestampToString(startTime, "MM-dd  HH:mm"));
            viewHolder.scoreText.setText(data.getExamPoint() + "分");
            // A perfect 100 is checked first. Otherwise DANGEROUS_GOODS, ONE and FOUR need more
            // than 89 (90 and up) for the higher level, and all other subjects need more than 79
            // (80 and up).
            if (data.getExamPoint() == 100) {
                viewHolder.levelText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                viewHolder.levelText.setText("驾考车神");
            } else if (subjectType == SubjectType.DANGEROUS_GOODS || subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
                if (data.getExamPoint() > 89) {
                    viewHolder.levelText.setText("驾考达人");
                    viewHolder.levelText.setTextColor(ContextCompat.getColor(context, R.color.colorAnim));
                } else {
                    viewHolder.levelText.setText("马路杀手");
                    viewHolder.levelText.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
                }
            } else {
                if (data.getExamPoint() > 79) {
                    viewHolder.levelText.setText("驾考达人");
                    viewHolder.levelText.setTextColor(ContextCompat.getColor(context, R.color.colorAnim));
                } else {
                    viewHolder.levelText.setText("马路杀手");
                    viewHolder.levelText.setTextColor(ContextCompat.getColor(context, R.color.colorOrange));
                }
            }
            return convertView;
        }

        /**
         * Cached row views held in the row's tag.
         */
        private class ViewHolder {
            TextView indexText;
            TextView timeText;
            TextView durationText;
            TextView scoreText;
            TextView levelText;
        }
    }
}
