/*
 * Shows the driving-school course list: a header, plus a RecyclerView driven by an expandable
 * adapter whose group rows are either a column (icon and name) or a section (sort name, course
 * total, arrow), and whose child rows are courses. Each course row shows its cover, duration and
 * hit count, a deduplicated count of related questions cached in knowCountMap, and a
 * watch-progress label read from the key-value store on every bind. onCreateView must inflate
 * rootView before bindViews, because the MyAdapter constructor reads rootView's context. Lists are
 * redrawn on bus event 30055 and on every onResume.
 */
package com.dortazo.app.module.license.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.JkxtBean;
import com.dortazo.app.bean.JkxtGroupBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.widget.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import com.dortazo.app.widget.expandablerecyclerview.bean.GroupItem;
import com.dortazo.app.widget.expandablerecyclerview.holder.BaseViewHolder;
import com.dortazo.app.R;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * Uses the shared BaseFragment flow: onCreateView inflates fm_jkxt, then calls bindViews,
 * setListeners and loadData in that order.
 */
public class JkxtFragment extends BaseFragment {

    private List<JkxtGroupBean> groupList = new ArrayList<>();
    private ImageView ivStatus;
    private MyAdapter adapter;
    // 存储每个课程的相关题目数量
    private Map<String, Integer> knowCountMap = new HashMap<>();

    /**
     * Creates the adapter here, so this must run after rootView is assigned; the header's swap
     * icon is hidden on this screen.
     */
    protected void bindViews() {
        rootView.findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        ImageView ivSwap = rootView.findViewById(R.id.iv_swap);
        ivSwap.setVisibility(View.GONE);
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        adapter = new MyAdapter();
        rvContent.setAdapter(adapter);
        tvTitle.setText("驾考学堂");
    }

    protected void loadData() {
    }

    protected void setListeners() {
        // On a bus event with key 30055, only a redraw happens: progress and hit values are
        // re-read per bind, but counts already in knowCountMap are reused as they are.
        subscribeBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null)
                    return;
                int key = rxBean.getKey();
                if (key == 30055) {
                    // 收到刷新事件，更新列表
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns rootView before bindViews, because MyAdapter's constructor calls
        // rootView.getContext().
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fm_jkxt, container, false);
        bindViews();
        setListeners();
        loadData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on return re-reads each course's progress from ExamDao, so progress saved on
        // another screen shows up here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // ivStatus is only touched when non-null; the icon reflects AppUtils3.isJkxtAllowed() each
        // time the fragment resumes.
        if (ivStatus != null && AppUtils3.isJkxtAllowed()) {
            ivStatus.setImageResource(R.drawable.ic_status_open);
        } else if (ivStatus != null) {
            ivStatus.setImageResource(R.drawable.ic_status_close);
        }
    }

    /**
     * 计算关联的题目数量（去重）
     */
    private int countRelatedQuestions(String knowIds) {
        // Gets the knowledge points for knowIds under the current Variable.carType and
        // Variable.subjectType, then unions each point's question ids into a set. If point A has
        // questions {1,2} and point B has {2,3}, the result is 3, not 4. An empty knowIds gives 0,
        // and null points or null id lists are skipped.
        Set<String> questionIds = new HashSet<>();

        if (!StringUtils.isEmpty(knowIds)) {
            // 获取每个知识点对应的题目
            List<AppExamKnow> knowList = ExamDao.getInstance().getKnowledgePoints(knowIds, Variable.carType.name, Variable.subjectType.name);
            for (AppExamKnow knowItem : knowList) {
                if (knowItem == null) continue;
                List<String> kpQuestionIds = ExamDao.getInstance().getBaseIdsByKnow(Variable.carType.name, Variable.subjectType.name, knowItem.getId().intValue());
                if (kpQuestionIds != null) {
                    questionIds.addAll(kpQuestionIds);
                }
            }
        }
        return questionIds.size();
    }

    /**
     * Group type JkxtGroupBean, child type JkxtBean.Course, with one holder class used for both
     * row kinds.
     */
    public class MyAdapter extends BaseRecyclerViewAdapter<JkxtGroupBean, JkxtBean.Course, MyAdapter.ItemViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        JkxtFragment fragment;
        /**
         * Ids of the sections that are currently expanded, created on first expand or collapse;
         * onBindGroupHolder reads it to set the arrow direction.
         */
        private Set<String> expandedIds;

        /**
         * Serves both layouts, so views that exist only in the other layout are null after
         * findViewById; each bind method touches only the views of its own layout.
         */
        class ItemViewHolder extends BaseViewHolder {
            ImageView ivGroupIcon;
            ImageView ivArrow;
            TextView tvGroupName;
            TextView tvSectionName;
            LinearLayout llCourseGroup;
            LinearLayout llSectionGroup;
            View divider;

            /**
             * tv_course_count is used by both layouts: group rows write the section's course total
             * here, child rows the hit count.
             */
            TextView tvCourseCount;
            TextView tvProgress;
            ImageView ivCover;
            TextView tvTime;
            TextView tvCourseName;
            TextView tvRelatedCount;


            ItemViewHolder(Context context, View itemView, int viewType) {
                super(context, itemView, viewType);

                ivGroupIcon = itemView.findViewById(R.id.iv_icon);
                ivArrow = itemView.findViewById(R.id.iv_arrow);
                tvGroupName = itemView.findViewById(R.id.tv_group_name);
                tvSectionName = itemView.findViewById(R.id.tv_section_name);
                llCourseGroup = itemView.findViewById(R.id.ll_course_group);
                llSectionGroup = itemView.findViewById(R.id.ll_section_group);
                divider = itemView.findViewById(R.id.divider);

                tvCourseCount = itemView.findViewById(R.id.tv_course_count);
                tvProgress = itemView.findViewById(R.id.tv_progress);
                ivCover = itemView.findViewById(R.id.iv_course_cover);
                tvTime = itemView.findViewById(R.id.tv_course_time);
                tvCourseName = itemView.findViewById(R.id.tv_title);
                tvCourseCount = itemView.findViewById(R.id.tv_course_count);
                tvRelatedCount = itemView.findViewById(R.id.tv_course_question_count);
            }

            @Override
            public int getGroupViewResId() {
                return R.id.jkxt_group_root;
            }

            @Override
            public int getChildViewResId() {
                return R.id.jkxt_child_root;
            }
        }

        /**
         * Runs inside bindViews, so rootView must already be inflated; items reach the adapter
         * only through the base class.
         */
        protected MyAdapter() {
            super(null, null);
            fragment = JkxtFragment.this;
            context = rootView.getContext();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ItemViewHolder createRealViewHolder(Context context, View itemView, int viewType) {
            return new ItemViewHolder(context, itemView, viewType);
        }

        @Override
        public View getGroupView(ViewGroup parent) {
            return inflater.inflate(R.layout.item_jkxt_group, parent, false);
        }

        @Override
        public View getChildView(ViewGroup parent) {
            return inflater.inflate(R.layout.item_jkxt_content, parent, false);
        }

        @Override
        public void onGroupExpand(GroupItem groupItem) {
            if (groupItem.getGroupData() instanceof JkxtGroupBean) {
                JkxtGroupBean gb = (JkxtGroupBean) groupItem.getGroupData();
                if (gb != null && gb.getSection() != null) {
                    if (expandedIds == null)
                        expandedIds = new java.util.HashSet<String>();
                    expandedIds.add(gb.getSection().getId());
                }
            }
        }

        @Override
        public void onGroupCollapse(GroupItem groupItem) {
            // Removing an id that was never added does nothing, so a stray collapse leaves the set
            // consistent.
            if (groupItem.getGroupData() instanceof JkxtGroupBean) {
                JkxtGroupBean gb = (JkxtGroupBean) groupItem.getGroupData();
                if (gb != null && gb.getSection() != null) {
                    if (expandedIds == null)
                        expandedIds = new java.util.HashSet<String>();
                    expandedIds.remove(gb.getSection().getId());
                }
            }
        }

        @Override
        public void onBindGroupHolder(ItemViewHolder holder, int groupPosition, int positionInGroup, JkxtGroupBean groupData) {
            // A group with a column bean is drawn as a column even if it also has a section; a
            // section is used only when there is no column bean.
            if (groupData == null)
                return;

            // 1 ================栏目=========================
            if (groupData.getJkxtBean() != null) {
                holder.llCourseGroup.setVisibility(View.VISIBLE);
                holder.llSectionGroup.setVisibility(View.GONE);
                // Hides the divider for the first group so the list does not start with a
                // separator line.
                if (groupPosition == 0) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // 栏目图标
                String icon = groupData.getJkxtBean().getIcon();
                if (!StringUtils.isEmpty(icon)) {
                    holder.ivGroupIcon.setVisibility(View.VISIBLE);
                    ImageUtils2.loadImage(context, icon, holder.ivGroupIcon);
                } else {
                    holder.ivGroupIcon.setVisibility(View.GONE);
                }

                //栏目名称
                String name = groupData.getJkxtBean().getName();
                holder.tvGroupName.setText((name == null ? "" : name));
            }
            // 2 ================分类=========================
            else if (groupData.getSection() != null) {
                holder.llCourseGroup.setVisibility(View.GONE);
                holder.llSectionGroup.setVisibility(View.VISIBLE);
                //分类名称
                String sortName = groupData.getSection().getSortName();
                holder.tvSectionName.setText((sortName == null ? "" : sortName));

                //课程总数
                ArrayList<JkxtBean.Course> course = groupData.getSection().getCourse();
                int courseCount = course == null ? 0 : course.size();
                // MessageFormat inserts the count with locale grouping: 5 courses gives "（共5课）", a
                // null course list gives "（共0课）", and 1234 courses would give "（共1,234课）".
                holder.tvCourseCount.setText(MessageFormat.format("（共{0}课）", courseCount));

                //箭头方向
                if (expandedIds != null && expandedIds.contains(groupData.getSection().getId())) {
                    holder.ivArrow.setRotation(180);
                } else {
                    holder.ivArrow.setRotation(0);
                }
            }
        }

        @Override
        public void onBindChildHolder(ItemViewHolder holder, int groupPosition, int positionInGroup, int positionInChild, JkxtBean.Course data) {
            // Values are gathered first and all views are set together at the end of the method.
            if (data == null)
                return;
            //封面
            String cover = data.getCover();
            //名称
            String name = data.getName();
            //时长
            String time = data.getTime();
            //优先取 courseMap 中的值
            String hit = Variable.courseMap != null && Variable.courseMap.containsKey(data.getCode()) ? Variable.courseMap.get(data.getCode()) : data.getHit();
            // 获取关联的题目数量
            int knowledgeCount = 0;
            // Looks up by course code; a key present with a null value counts as 0 and is not
            // recomputed.
            if (fragment.knowCountMap != null && fragment.knowCountMap.containsKey(data.getCode())) {
                Integer val = fragment.knowCountMap.get(data.getCode());
                knowledgeCount = (val != null ? val.intValue() : 0);
            } else {
                // 计算知识点关联的题目数量并缓存
                knowledgeCount = fragment.countRelatedQuestions(data.getKnowIds());
                fragment.knowCountMap.put(data.getCode(), knowledgeCount);
            }
            // 设置题目相关数量
            holder.tvRelatedCount.setVisibility(View.VISIBLE);
            String relatedCount = knowledgeCount + "题相关";

            // 读取课程学习进度（百分比）
            String progressKey = "jkxt_progress_{code}".replace("{code}", data.getCode());
            String progressVal = ExamDao.getInstance().getKvValue(progressKey, null);
            int progress = StringUtils.toInt(progressVal);
            String progressText;
            String color = "#666666";
            // The progress ranges map to labels: 0 or below gives "未观看" in #999999; 1 to 99 gives
            // for example "已看45%" for 45; 100 or above gives "已看完". Both of the last two use
            // #666666.
            if (progress <= 0) {
                progressText = "未观看";
                color = "#999999";
            } else if (progress >= 100) {
                progressText = "已看完";
            } else {
                progressText = "已看" + progress + "%";
            }

            //====================set data=======================
            ImageUtils.loadImage(context, cover, holder.ivCover, R.drawable.ic_default_image);
            holder.tvCourseCount.setText((hit == null ? "" : hit));
            holder.tvCourseName.setText((name == null ? "" : name));
            holder.tvRelatedCount.setText(relatedCount);
            holder.tvTime.setText((time == null ? "" : time));
            holder.tvProgress.setText(progressText);
            holder.tvProgress.setTextColor(Color.parseColor(color));
        }
    }

    @Override
    public void onClick(View v) {

    }

}
