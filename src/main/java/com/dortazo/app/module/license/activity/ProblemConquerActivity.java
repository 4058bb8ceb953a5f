/*
 * Lists the special question categories for the current car type and subject, loaded through
 * ExamDao with a limit argument of 100. The inner adapter shows each category with a cycling icon,
 * its name and its question count. Tapping a category that has questions opens ExerciseActivity in
 * exam_type 4 with that category's id and name, and the same car and subject.
 */
package com.dortazo.app.module.license.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.database.ExamDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 难题攻克界面
 */
public class ProblemConquerActivity extends BaseExerciseActivity {

    // 返回按钮
    private ImageView backIv;
    // 标题栏
    private TextView titleTv;
    // 专项列表
    private ListView listView;
    // 专项列表适配器
    private ExamZxAdapter adapter;
    /**
     * Icons repeat every five rows. For example, row 7 uses index 7 % 5 = 2, which is
     * icon_special_c.
     */
    private static int[] ICONS = {
            R.drawable.icon_special_a,
            R.drawable.icon_special_b,
            R.drawable.icon_special_c,
            R.drawable.icon_special_d,
            R.drawable.icon_special_e
    };
    // 专项数据
    private List<AppExamZx> examList = new ArrayList<AppExamZx>();

    @Override
    protected void initViews() {
        listView = findViewById(R.id.lv_content);
        backIv = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
    }

    @Override
    protected void setListeners() {
        backIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppExamZx bean = examList.get(position);
                // Categories with zero questions ignore taps.
                if (bean.getCount() != 0) {
                    Intent intent = new Intent(mContext, ExerciseActivity.class);
                    intent.putExtra("exam_type", 4);
                    intent.putExtra("key_title", bean.getSpeName());
                    intent.putExtra("key_special_id", bean.getSpeID());
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleTv.setText("难题攻克");
        // The adapter is given this same list instance, so the click position indexes the same row
        // it displays.
        examList = ExamDao.getInstance().getSpecialCategories(carType, subjectType, 100);
        adapter = new ExamZxAdapter(this, examList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_special);

        initViews();

        setListeners();

        initData();
    }

    /**
     * Adapts the category list to rows. Each row caches its views in a ViewHolder stored in the
     * row's tag, and the item id is simply the position.
     */
    public class ExamZxAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<AppExamZx> list;

        public ExamZxAdapter(Context context, List<AppExamZx> list) {
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view, otherwise the cached
            // holder is reused and its fields are overwritten.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_exercise_special, null);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.nameTv = convertView.findViewById(R.id.tv_name);
                holder.countTv = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppExamZx bean = list.get(position);
            holder.icon.setImageResource(ICONS[position % 5]);
            holder.nameTv.setText(bean.getSpeName());
            holder.countTv.setText(bean.getCount() + "题");
            return convertView;
        }
    }

    private static class ViewHolder {
        public ImageView icon;
        public TextView nameTv;
        public TextView countTv;
    }

}
