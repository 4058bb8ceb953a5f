/*
 * Shows a course catalogue as one flat expandable list. Each top-level bean becomes a header group
 * with no children, and it is followed by one group per section whose children are that section's
 * courses. initData picks the catalogue for the subject and vehicle type, then expands the section
 * saved on the last course click, or the very first section if nothing was saved, and scrolls to
 * the header above it. A worker thread fills mCodeMap with per-course question counts that the
 * adapter reads while binding. onResume and a bus event only rebind rows, which rereads progress
 * and counts.
 */
package com.dortazo.app.module.jkxt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.database.ExamDao;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.JkxtBean;
import com.dortazo.app.bean.JkxtGroupBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import com.dortazo.app.widget.expandablerecyclerview.bean.GroupItem;
import com.dortazo.app.widget.expandablerecyclerview.bean.RecyclerViewData;
import com.dortazo.app.widget.expandablerecyclerview.holder.BaseViewHolder;
import com.dortazo.app.widget.expandablerecyclerview.listener.OnRecyclerViewListener;
import com.dortazo.app.R;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

public class DriJkxtListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private List<RecyclerViewData> mDatas;
    private MyAdapter mAdapter;
    private String mKm, mCx;
    /**
     * Maps a course code to its number of related questions. It is synchronized because the worker
     * thread in initData writes it while onBindChildHolder reads and writes it on the UI thread.
     */
    private Map<String, Integer> mCodeMap = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Holds every course of every section, collected while mDatas is built; the worker thread
     * starts only after collection ends, so it iterates a list that is no longer being filled.
     */
    private List<JkxtBean.Course> mCourses = new ArrayList<>();

    /**
     * Counts distinct questions linked to a course's knowledge point ids for the current vehicle
     * type and subject. Base ids from every point are merged in a set, so a question shared by
     * points counts once: points giving {q1,q2} and {q2,q3} yield 3. Empty or null knowIds yields
     * 0 with no query. It is called on the worker thread and, on a cache miss, on the UI thread.
     */
    private int getQuestionCount(String knowIds) {
        Set<String> questions = new HashSet<>();
        if (!StringUtils.isEmpty(knowIds)) {
            List<AppExamKnow> examKnows = ExamDao.getInstance().getKnowledgePoints(knowIds, mCx, mKm);
            for (AppExamKnow examKnow : examKnows) {
                if (examKnow != null) {
                    List<String> temp = ExamDao.getInstance().getBaseIdsByKnow(mCx, mKm, examKnow.getId());
                    if (temp != null) {
                        questions.addAll(temp);
                    }
                }
            }
        }
        return questions.size();
    }

    /**
     * Spins the arrow half a turn over 500 ms at constant speed: down goes 0→180 and up goes
     * 180→360. Ending at 360 instead of 0 keeps the turn in one direction, and 360 passes the next
     * click's modulo check the same way 0 does.
     */
    private void setArrowDownOrUp(boolean arrowDown, ImageView ivArrow) {
        int start = 0;
        int end = 0;
        if (arrowDown) {
            start = 0;
            end = 180;
        } else {
            start = 180;
            end = 360;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivArrow, "rotation",
                start, end);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void initBaseData() {

    }

    /**
     * Must run after initViews because it uses mRecyclerView. If the subject is neither ONE nor
     * FOUR, or its catalogue is empty, nothing is built and no adapter is attached.
     */
    @Override
    protected void initData() {
        AppUtils3.syncSubjectData(mContext);
        // Non-empty extras win; empty or missing extras fall back to the globally selected subject
        // and vehicle type.
        mKm = getIntent().getStringExtra("km");
        mCx = getIntent().getStringExtra("cx");
        if (StringUtils.isEmpty(mKm)) {
            mKm = Variable.subjectType.name;
        }
        if (StringUtils.isEmpty(mCx)) {
            mCx = Variable.carType.name;
        }
        ArrayList<JkxtBean> jkxtBeans = null;
        if (SubjectType.ONE.name.equals(mKm)) {
            jkxtBeans = Variable.jkxtBeans;
        } else if (SubjectType.FOUR.name.equals(mKm)) {
            jkxtBeans = Variable.subjectBeans;
        }
        if (jkxtBeans != null && jkxtBeans.size() > 0) {
            // The key is per subject and vehicle, so a saved section in one subject never opens a
            // section in another; onChildItemClick builds the same key.
            String preferenceKey = "jkxt_last_expand_section_{km}_{cx}".replace("{cx}", mCx)
                    .replace("{km}", mKm);
            String last = ExamDao.getInstance().getKvValue(preferenceKey, null);
            mDatas = new ArrayList<>();
            // index ends as the mDatas position of the header that owns the expanded section, and
            // stays 0 when the saved id matches no section.
            int index = 0;
            int tempIndex1 = 0;
            Set<String> expandedIds = new HashSet<>();
            for (JkxtBean jkxtBean : jkxtBeans) {
                if (jkxtBean != null) {
                    JkxtGroupBean jkxtGroupBean = new JkxtGroupBean();
                    jkxtGroupBean.setJkxtBean(jkxtBean);
                    // Header groups get an empty child list and start collapsed; they only carry
                    // the bean for onBindGroupHolder.
                    mDatas.add(new RecyclerViewData(jkxtGroupBean, new ArrayList<>(), false));
                    int groupIndex = mDatas.size() - 1;
                    if (jkxtBean.getSection() != null) {
                        int tempIndex2 = 0;
                        for (JkxtBean.Section section : jkxtBean.getSection()) {
                            if (section != null) {
                                JkxtGroupBean jkxtGroupBean2 = new JkxtGroupBean();
                                jkxtGroupBean2.setSection(section);
                                // With nothing saved, only the first non-null section of the first
                                // non-null bean opens, because tempIndex1 and tempIndex2 are both
                                // 0 only there. Otherwise the section whose id equals the saved
                                // one opens. Example: if bean 0 has 3 sections, bean 1's header
                                // sits at position 4, so a match in bean 1 sets index to 4.
                                if (tempIndex1 == 0 && tempIndex2 == 0 && last == null) {
                                    mDatas.add(new RecyclerViewData(jkxtGroupBean2, section.getCourse(), true));
                                    expandedIds.add(section.getId());
                                    index = groupIndex;
                                } else if (last != null && last.equals(section.getId())) {
                                    mDatas.add(new RecyclerViewData(jkxtGroupBean2, section.getCourse(), true));
                                    expandedIds.add(section.getId());
                                    index = groupIndex;
                                } else {
                                    mDatas.add(new RecyclerViewData(jkxtGroupBean2, section.getCourse(), false));
                                }
                                if (section.getCourse() != null) {
                                    mCourses.addAll(section.getCourse());
                                }
                                tempIndex2++;
                            }
                        }
                    }
                    tempIndex1++;
                }
            }
            // Precomputes question counts off the UI thread. Rows bound before it reaches their
            // course compute the count themselves in onBindChildHolder, and nothing here refreshes
            // the list, so new counts show on the next rebind.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (JkxtBean.Course course : mCourses) {
                        int count = getQuestionCount(course.getKnowIds());
                        mCodeMap.put(course.getCode(), count);
                    }
                }
            }).start();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            // With change animations off, the rebinds from notifyDataSetChanged update rows in
            // place instead of cross-fading them.
            if (mRecyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            mAdapter = new MyAdapter(this, mDatas);
            // Assigned before the adapter is attached, so the first bind already shows the
            // expanded section's arrow rotated.
            mAdapter.mExpandGroupIndex = expandedIds;
            mAdapter.setOnItemClickListener(new OnRecyclerViewListener.OnItemClickListener() {
                @Override
                public void onGroupItemClick(int type, int groupPosition, View view) {
                    ImageView ivArrow = view.findViewById(R.id.iv_arrow);
                    if (ivArrow != null && ivArrow.getVisibility() == View.VISIBLE) {
                        // At rest the arrow is at 0 or 360 and turns to 180, and at 180 it turns
                        // back to 360. While an animation runs, the angle is a multiple of
                        // neither, so a click then starts no second animation.
                        if ((ivArrow.getRotation() % 360) == 0) {
                            setArrowDownOrUp(true, ivArrow);
                        } else if ((ivArrow.getRotation() % 180) == 0) {
                            setArrowDownOrUp(false, ivArrow);
                        }
                    }
                }

                @Override
                public void onChildItemClick(int type, int groupPosition, int childPosition, View view) {
                    // Saves the clicked course's section id under the key initData reads, so that
                    // section opens next time, then opens the detail screen with the course code.
                    if (mDatas == null || mDatas.get(groupPosition) == null) {
                        return;
                    }
                    Object o = mDatas.get(groupPosition).getChild(childPosition);
                    if (o instanceof JkxtBean.Course) {
                        JkxtBean.Course course = (JkxtBean.Course) mDatas.get(groupPosition).getChild(childPosition);
                        if (course != null) {
                            String preferenceKey = "jkxt_last_expand_section_{km}_{cx}".replace("{cx}", mCx)
                                    .replace("{km}", mKm);
                            Object groupData = mDatas.get(groupPosition).getGroupData();
                            if (groupData instanceof JkxtGroupBean) {
                                JkxtGroupBean jkxtGroupBean = (JkxtGroupBean) groupData;
                                if (jkxtGroupBean != null && jkxtGroupBean.getSection() != null) {
                                    AppKvUtils.putString(preferenceKey, jkxtGroupBean.getSection().getId());
                                }
                            }
                            Intent intent = new Intent(DriJkxtListActivity.this, DriJkxtDetailActivity.class);
                            intent.putExtra("EXTRA_COURSE_CODE", course.getCode());
                            startAnimActivity(intent);
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            // A non-zero index puts that header 10 dp above the top edge; index 0 simply shows the
            // top of the list.
            if (index != 0) {
                layoutManager.scrollToPositionWithOffset(index, -ScreenUtils.dip2px(this, 10));
            } else {
                layoutManager.scrollToPosition(index);
            }
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.rl_root).setVisibility(View.VISIBLE);
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.iv_common_left);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleTv.setText("驾考学堂");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_common_left) {
            animFinish();
        }
    }

    /**
     * Order matters: initViews binds the views that setListeners and initData then use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.isSetCustomDensity = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drijkxt_list);
        this.setmIsSetStaStatusBar(false);
        initStatusBar(this, R.color.app_color_black, true, 0);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding rereads the stored watch progress, view counts and any question counts the
        // worker thread has filled in since the last bind.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        // Only bus events with key 30055 trigger a rebind; null events and other keys are ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean data) {
                if (data == null) {
                    return;
                }
                if (data.getKey() == 30055) {
                    if(mAdapter != null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Binds both group kinds, header and section, and the course children through one holder type.
     * mExpandGroupIndex tracks the ids of expanded sections, so recycled section rows show the
     * right arrow angle.
     */
    public class MyAdapter extends BaseRecyclerViewAdapter<JkxtGroupBean, JkxtBean.Course, MyAdapter.MyHolder> {
        private LayoutInflater mInflater;
        private Set<String> mExpandGroupIndex;
        private Context mContext;

        public MyAdapter(Context context, List<RecyclerViewData> datas) {
            super(context, datas);
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public View getChildView(ViewGroup parent) {
            return mInflater.inflate(R.layout.recycle_item_jkxt_detail, parent, false);
        }

        @Override
        public View getGroupView(ViewGroup parent) {
            return mInflater.inflate(R.layout.recycle_item_jkxt, parent, false);
        }

        /**
         * The view count comes from Variable.courseMap when it has the code, else from the
         * course's own hit value. The question count comes from mCodeMap; on a miss it is computed
         * here on the UI thread and cached for later binds.
         */
        @Override
        public void onBindChildHolder(MyHolder holder, int groupPosition, int childViewType, int childPosition, JkxtBean.Course child) {
            if (child != null) {
                String img = child.getCover();
                String title = child.getName();
                String duration = child.getTime();
                String pv;
                if (Variable.courseMap != null && Variable.courseMap.containsKey(child.getCode())) {
                    pv = Variable.courseMap.get(child.getCode());
                } else {
                    pv = child.getHit();
                }
                int count = 0;
                if (mCodeMap != null && mCodeMap.containsKey(child.getCode())) {
                    Integer v = mCodeMap.get(child.getCode());
                    if (v != null) {
                        count = v;
                    }
                } else {
                    count = getQuestionCount(child.getKnowIds());
                    mCodeMap.put(child.getCode(), count);
                }
                holder.tvQuestionCount.setVisibility(View.VISIBLE);
                String question = count + "题相关";
                String val = "jkxt_progress_{code}".replace("{code}", child.getCode());
                // Stored progress is a per-course percentage string. A value of 0 or less shows
                // 未观看 in lighter grey; 45 shows 已看45% and 100 or more shows 已看完, both in darker
                // grey.
                int percent = StringUtils.toInt(ExamDao.getInstance().getKvValue(val, null));
                String progress;
                String color;
                if (percent <= 0) {
                    progress = "未观看";
                    color = "#999999";
                } else {
                    progress = percent >= 100 ? "已看完" : "已看" + percent + "%";
                    color = "#666666";
                }
                ImageUtils.loadImage(mContext, img, holder.ivCover, R.mipmap.bg);
                holder.tvCount.setText(pv != null ? pv : "");
                holder.tvTitle.setText(title != null ? title : "");
                holder.tvQuestionCount.setText(question);
                holder.tvTime.setText(duration != null ? duration : "");
                holder.tvProgress.setText(progress);
                holder.tvProgress.setTextColor(Color.parseColor(color));
            }
        }

        /**
         * A header shows llOne with its optional icon and name; a section shows llTwo with its
         * name, a course count such as （共5课） for five courses, and an arrow at 180 if its id is in
         * mExpandGroupIndex, else 0. Each branch sets both layouts' visibility because holders are
         * recycled between kinds.
         */
        @Override
        public void onBindGroupHolder(MyHolder holder, int groupPosition, int groupViewType, JkxtGroupBean group) {
            if (group != null) {
                if (group.getJkxtBean() != null) {
                    holder.llOne.setVisibility(View.VISIBLE);
                    holder.llTwo.setVisibility(View.GONE);
                    String icon = group.getJkxtBean().getIcon();
                    if (!StringUtils.isEmpty(icon)) {
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        ImageUtils2.loadImage(mContext, icon, holder.ivIcon);
                    } else {
                        holder.ivIcon.setVisibility(View.GONE);
                    }
                    String name = group.getJkxtBean().getName();
                    holder.tvTitleOne.setText(name != null ? name : "");
                } else if (group.getSection() != null) {
                    holder.llOne.setVisibility(View.GONE);
                    holder.llTwo.setVisibility(View.VISIBLE);
                    String sortName = group.getSection().getSortName();
                    holder.tvTitleTwo.setText(sortName != null ? sortName : "");
                    List<JkxtBean.Course> courses = group.getSection().getCourse();
                    int count = 0;
                    if (courses != null) {
                        count = courses.size();
                    }
                    holder.tvCount.setText(MessageFormat.format("（共{0}课）", count));
                    if (mExpandGroupIndex != null && group.getSection() != null && mExpandGroupIndex.contains(group.getSection().getId())) {
                        holder.ivArrow.setRotation(180);
                    } else {
                        holder.ivArrow.setRotation(0);
                    }
                }
            }
            // The spacer is hidden above the first row only.
            if(groupPosition==0){
                holder.block.setVisibility(View.GONE);
            }else{
                holder.block.setVisibility(View.VISIBLE);
            }
            // The banner appears only on the first row with view type 0, and its image depends on
            // whether access is allowed.
            if (groupPosition == 0 && groupViewType == 0) {
                holder.ivTopImage.setVisibility(View.VISIBLE);
                if (holder.ivTopImage != null) {
                    if(AppUtils3.isJkxtAllowed()){
                        holder.ivTopImage.setImageResource(R.mipmap.bg_top_vip_1);
                    }else{
                        holder.ivTopImage.setImageResource(R.mipmap.bg_top_vip_2);
                    }
                }
            } else {
                holder.ivTopImage.setVisibility(View.GONE);
            }
            // A click opens a fixed in-app URL only while access is not allowed; otherwise it does
            // nothing.
            holder.ivTopImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AppUtils3.isJkxtAllowed()){
                        AppUtils3.openUrl(mContext,"dortazo://vip");
                    }
                }
            });
        }

        @Override
        public MyHolder createRealViewHolder(Context context, View view, int viewType) {
            return new MyHolder(context, view, viewType);
        }

        /**
         * Collapse and expand keep mExpandGroupIndex in step with section ids. Header groups have
         * no section and are ignored, and the set is created on demand if none was assigned.
         */
        @Override
        public void onGroupCollapse(GroupItem<JkxtGroupBean, JkxtBean.Course> removedItem) {
            if (removedItem.getGroupData() instanceof JkxtGroupBean) {
                JkxtGroupBean jkxtGroupBean = (JkxtGroupBean) removedItem.getGroupData();
                if (jkxtGroupBean != null && jkxtGroupBean.getSection() != null) {
                    if (mExpandGroupIndex == null) {
                        mExpandGroupIndex = new HashSet<>();
                    }
                    mExpandGroupIndex.remove(jkxtGroupBean.getSection().getId());
                }
            }
        }

        @Override
        public void onGroupExpand(GroupItem<JkxtGroupBean, JkxtBean.Course> addedItem) {
            if (addedItem.getGroupData() instanceof JkxtGroupBean) {
                JkxtGroupBean jkxtGroupBean = (JkxtGroupBean) addedItem.getGroupData();
                if (jkxtGroupBean != null && jkxtGroupBean.getSection() != null) {
                    if (mExpandGroupIndex == null) {
                        mExpandGroupIndex = new HashSet<>();
                    }
                    mExpandGroupIndex.add(jkxtGroupBean.getSection().getId());
                }
            }
        }

        /**
         * One holder serves both layouts. findViewById returns null for ids absent from the
         * inflated layout, so each bind path touches only the views that its layout has.
         */
        class MyHolder extends BaseViewHolder {
            ImageView ivIcon;
            ImageView ivArrow;
            TextView tvTitleOne;
            TextView tvTitleTwo;
            LinearLayout llOne;
            LinearLayout llTwo;
            View block;
            TextView tvCount;
            TextView tvProgress;
            ImageView ivTopImage;
            ImageView ivCover;
            TextView tvTime;
            TextView tvTitle;
            TextView tvQuestionCount;

            MyHolder(Context context, View itemView, int viewType) {
                super(context, itemView, viewType);
                ivIcon = itemView.findViewById(R.id.iv_icon);
                ivArrow = itemView.findViewById(R.id.iv_arrow);
                tvTitleOne = itemView.findViewById(R.id.tv_title_one);
                tvTitleTwo = itemView.findViewById(R.id.tv_title_two);
                llOne = itemView.findViewById(R.id.ll_one);
                llTwo = itemView.findViewById(R.id.ll_two);
                block = itemView.findViewById(R.id.view_block);
                tvCount = itemView.findViewById(R.id.tv_count);
                tvProgress = itemView.findViewById(R.id.tv_progress);
                ivTopImage = itemView.findViewById(R.id.iv_top_image);
                ivCover = itemView.findViewById(R.id.iv_cover);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvCount = itemView.findViewById(R.id.tv_count);
                tvQuestionCount = itemView.findViewById(R.id.tv_question_count);
            }

            @Override
            public int getGroupViewResId() {
                return R.id.section;
            }

            @Override
            public int getChildViewResId() {
                return R.id.course;
            }
        }
    }
}
