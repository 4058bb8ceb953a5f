/*
 * Builds the special-practice screen from ExamDao category lists, which are queried by car type,
 * subject type and special type. A top two-column grid holds the 104 and 105 entries from type
 * 100, the first non-empty 602 entry from type 600, and one fixed entry. A bottom grid holds the
 * type-200 categories that have a nonzero count. A slide-down filter panel holds an expandable
 * list of category groups. The groups, their child lists and the adapter are built once, on the
 * first open. Each group's children start empty and are loaded from ExamDao when that group is
 * first clicked. An RxBus event with key 20002 replaces the tracked 602 entry and reloads group 5,
 * and tapping a child with questions opens ExerciseActivity.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.adapter.SpecialExerciseAdapter;
import com.dortazo.app.module.license.adapter.SpecialTestIndexAdapter;
import com.dortazo.app.module.license.bean.SepcialExerciseGroupBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.view.LocalBannerView;
import com.dortazo.app.module.panshiad.PanShiAdView;
import com.dortazo.app.widget.dockingexpandable.DockingExpandableListView;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 专项练习页面
 */
public class SpecialTestIndexActivity extends BaseExerciseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    private ImageView headerIv;
    private RecyclerView topRecycler;
    private SpecialTestIndexAdapter topAdapter;
    private List<AppExamZx> topItems;
    private RecyclerView bottomRecycler;
    private SpecialTestIndexAdapter bottomAdapter;
    private List<AppExamZx> bottomItems;
    private LocalBannerView banner;//banner轮播

    private LinearLayout filterButton;
    private ImageView arrowIv;
    private LinearLayout filterPanel;
    private DockingExpandableListView expandableList;
    private SpecialExerciseAdapter expandAdapter;
    private List<SepcialExerciseGroupBean> groups;
    private List<List<AppExamZx>> groupChildren;

    /**
     * Parallel to titles and specialTypes: index i of all three arrays describes one candidate
     * group, and each array has six entries.
     */
    private static int[] iconIds = {
            R.drawable.zhuanxiang_shandian_aniu,
            R.drawable.zhuanxiang_biaoqian_anniu,
            R.drawable.zhuanxiang_shiti_anniu,
            R.drawable.zhuanxiang_biaojihong_anniu,
            R.drawable.zhuanxiang_duihuoguang_aniu,
            R.drawable.zhuanxiang_shandian_aniu};
    private static String[] titles = {
            "按难易程度",
            "按知识点类型",
            "按试题类型",
            "按内容类型",
            "按答案类型",
            "按已做未做"};
    /**
     * Special types passed to ExamDao.getSpecialCategories; a group is offered only when its type
     * returns a non-empty list.
     */
    private static int[] specialTypes = {100, 200, 300, 400, 500, 600};

    /**
     * The top-grid entry with id 602 and a nonzero count, or null when none was found. The Rx
     * handler uses indexOf on this object to find the slot to replace.
     */
    private AppExamZx pendingExam;

    @Override
    protected void onCreate(Bundle bundle) {
        // setListeners runs before initData but after initViews, because it needs the views
        // already looked up. initData then fills the two grids and registers the Rx handler.
        super.onCreate(bundle);
        setContentView(R.layout.activity_special_exercise_index);
        initViews();
        initThemeResources();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.common_top_back_iv);
        filterButton = findViewById(R.id.operation_fl);
        filterPanel = findViewById(R.id.ll_special_exercise);
        expandableList = findViewById(R.id.elv_exercise_special);
        arrowIv = findViewById(R.id.iv_special_exercise_arrow);
        // Hidden for CERTIFICATE, matching onClick, which ignores the filter button for that car
        // type.
        if (Variable.carType == CarType.CERTIFICATE) {
            arrowIv.setVisibility(View.GONE);
        } else {
            arrowIv.setVisibility(View.VISIBLE);
        }
        headerIv = findViewById(R.id.iv_head_info);
        bottomRecycler = findViewById(R.id.recycler_bottom);
        topRecycler = findViewById(R.id.recycler_top);
        PanShiAdView panShiAdView = findViewById(R.id.ad_view);
        findViewById(R.id.tv_account_details);
        banner = findViewById(R.id.banner);
        banner.start();
    }

    protected void initThemeResources() {
        // Only status bar style 3 changes anything: the root view of the content frame is made to
        // fit system windows, so the layout is inset below the system bars.
        int type = DeviceUtils.getStatusBarStyle(this);
        if (type == 3) {
            ViewGroup contentFrameLayout = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        headerIv.setImageResource(R.drawable.zhuanxiang_zhangwo_huo_da);
        AppUtils3.applyDrawableStyle(headerIv, 1, 0, 0, 0, Color.parseColor("#20C9A7"));
        topItems = new ArrayList<>();
        // Call order fixes the top grid order: the 104/105 entries in DAO order, then the 602
        // entry if one exists, then the fixed entry. For example, if every lookup succeeds, the
        // grid is [104, 105, 602, 强化题].
        addPracticeItems();
        addPendingExam();
        AppExamZx textItem = new AppExamZx();
        textItem.setSpeName("强化题");
        textItem.setCount(100);
        topItems.add(textItem);
        // Returning false disables the grid's own vertical scrolling.
        GridLayoutManager topManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        topRecycler.setLayoutManager(topManager);
        topAdapter = new SpecialTestIndexAdapter(mContext, topItems, carType, subjectType);
        topRecycler.setAdapter(topAdapter);

        // Zero-count items are gathered first and removed afterwards, because removing from
        // bottomItems inside the for-each loop would throw ConcurrentModificationException.
        bottomItems = ExamDao.getInstance().getSpecialCategories(carType, subjectType, 200);
        List<AppExamZx> models = new ArrayList<>();
        for (AppExamZx item : bottomItems) {
            if (item.getCount() == 0)
                models.add(item);
        }
        if (models.size() > 0)
            bottomItems.removeAll(models);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        bottomRecycler.setLayoutManager(layoutManager2);
        bottomAdapter = new SpecialTestIndexAdapter(mContext, bottomItems, carType, subjectType);
        bottomRecycler.setAdapter(bottomAdapter);

        //收到数据更新事件后刷新列表
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean event) {
                // Only key 20002 is handled here; every other event is ignored.
                int key = event.getKey();
                if (key != 20002) {
                    return;
                }
                // The 602 entry is swapped in place. With top list [104, 105, 602, 强化题], index is
                // 2: the old entry is removed, type 600 is reloaded, and the first 602 with a
                // nonzero count is inserted at index 2. If none is found, the slot stays removed,
                // pendingExam still refers to the removed object, and later events find index -1
                // and skip this block.
                if (pendingExam != null) {
                    int index = topItems.indexOf(pendingExam);
                    if (index != -1) {
                        topItems.remove(index);
                        List<AppExamZx> categories = ExamDao.getInstance().getSpecialCategories(carType, subjectType, 600);
                        for (AppExamZx item : categories) {
                            if (item.getCount() > 0 && item.getSpeID() == 602) {
                                pendingExam = item;
                                topItems.add(index, item);
                                break;
                            }
                        }
                        topAdapter.notifyDataSetChanged();
                    }
                }
                // Group 5 is refreshed only after the panel has been opened, since groups,
                // groupChildren and expandAdapter stay null until then, and only when more than
                // five groups were kept.
                if (groups != null && groups.size() > 5 && expandAdapter != null) {
                    if (groupChildren != null && groupChildren.size() > 5) {
                        SepcialExerciseGroupBean group = groups.get(5);
                        List<AppExamZx> newData = ExamDao.getInstance().getSpecialCategories(carType, subjectType, group.getSpecialType());
                        groupChildren.set(5, newData);
                        expandAdapter.setChildData(groupChildren);
                    }
                }
            }
        });
    }

    /**
     * The two checks are independent, so every item whose id is 104 or 105 is appended. If the DAO
     * returns neither, nothing is added.
     */
    private void addPracticeItems() {
        List<AppExamZx> items = ExamDao.getInstance().getSpecialCategories(carType, subjectType, 100);
        for (AppExamZx item : items) {
            if (item.getSpeID() == 104)
                topItems.add(item);
            if (item.getSpeID() == 105)
                topItems.add(item);
        }
    }

    /**
     * The break keeps at most one entry: the first one with id 602 and a nonzero count.
     */
    private void addPendingExam() {
        List<AppExamZx> items = ExamDao.getInstance().getSpecialCategories(carType, subjectType, 600);
        for (AppExamZx item : items) {
            if (item.getCount() > 0 && item.getSpeID() == 602) {
                pendingExam = item;
                topItems.add(item);
                break;
            }
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        //分组点击
        expandableList.setOnGroupClickListener(this);
        //子项点击
        expandableList.setOnChildClickListener(this);
        // A touch listener on the panel runs only for events that no child view took, so the
        // expandable list inside still receives its own touches.
        filterPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//拦截触摸事件不传递下去
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_back_iv:
                animFinish();
                break;
            case R.id.operation_fl://展开或收起分类面板
                // CERTIFICATE users never get the panel; the arrow is hidden for them in
                // initViews.
                if (Variable.carType == CarType.CERTIFICATE) {
                    return;
                }
                if (filterPanel.getVisibility() != View.VISIBLE) {
                    // Groups are rebuilt when the list is null or empty. If every type returned
                    // nothing on the last open, the next open queries the DAO again.
                    if (groups == null || groups.size() == 0) {
                        groups = new ArrayList<>();
                        for (int i = 0; i < specialTypes.length; i++) {
                            SepcialExerciseGroupBean group = new SepcialExerciseGroupBean();
                            group.setSpecialImg(iconIds[i]);
                            group.setSpecialName(titles[i]);
                            group.setSpecialType(specialTypes[i]);
                            if (loadExamsByType(specialTypes[i]) != null && loadExamsByType(specialTypes[i]).size() > 0) {
                                groups.add(group);
                            }
                        }
                    }
                    // One empty child list per kept group keeps groupChildren index-aligned with
                    // groups. The lists are filled later, in onGroupClick.
                    if (groupChildren == null) {
                        groupChildren = new ArrayList<>();
                        for (SepcialExerciseGroupBean group : groups) {
                            List<AppExamZx> examList = new ArrayList<>();
                            groupChildren.add(examList);
                        }
                    }
                    // The adapter is created once and reused; later opens only show the panel
                    // again.
                    if (expandAdapter == null) {
                        expandAdapter = new SpecialExerciseAdapter(mContext, groups, groupChildren, expandableList);
                        expandableList.setAdapter(expandAdapter);
                    }
                    // The animation is set before the visibility change so it plays as the panel
                    // appears. The arrow turns to match the panel's state.
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_in_from_top);
                    filterPanel.setAnimation(animation);
                    filterPanel.setVisibility(View.VISIBLE);
                    rotateArrow(true);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_to_top);
                    filterPanel.setAnimation(animation);
                    filterPanel.setVisibility(View.GONE);
                    rotateArrow(false);
                }
                break;
        }
    }

    /**
     * Queries the DAO directly and may return the same category list that getSpecialCategories
     * gives elsewhere.
     */
    private List<AppExamZx> loadExamsByType(int specialType) {
        List<AppExamZx> specialExams = ExamDao.getInstance().getSpecialCategories(carType, subjectType, specialType);
        return specialExams;
    }

    @Override
    public void onBackPressed() {
        // While the filter panel is open, Back closes it with the same slide-out and arrow
        // rotation as the filter button, instead of leaving the screen.
        if (filterPanel.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_out_to_top);
            filterPanel.setAnimation(animation);
            filterPanel.setVisibility(View.GONE);
            rotateArrow(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group whose children are already loaded is toggled. Expanding it first collapses every
        // other group, so at most one group is open.
        SepcialExerciseGroupBean module = groups.get(groupPosition);
        if (module != null && groupChildren.get(groupPosition).size() > 0) {
            if (parent.isGroupExpanded(groupPosition)) {
                parent.collapseGroup(groupPosition);
            } else {
                int groupCount = expandAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        parent.collapseGroup(i);
                    }
                }
                parent.expandGroup(groupPosition, false);
                //滚动到选中的组
                parent.smoothScrollToPosition(groupPosition + 1);
            }
        } else {//分组子项为空时从题库加载
            // Reached when the group's children are still empty. They are loaded from ExamDao,
            // passed to the adapter, and the group is expanded. If the DAO again returns nothing,
            // the group opens with no rows, and the next click repeats the load.
            List<AppExamZx> newData = ExamDao.getInstance().getSpecialCategories(carType, subjectType, groups.get(groupPosition).getSpecialType());
            groupChildren.set(groupPosition, newData);
            expandAdapter.setChildData(groupChildren);
            int groupCount = expandAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if (i != groupPosition) {
                    parent.collapseGroup(i);
                }
            }
            parent.expandGroup(groupPosition, false);
            //滚动到选中的组
            parent.smoothScrollToPosition(groupPosition + 1);
        }
        // Returning true marks the click as handled, so ExpandableListView does not also run its
        // own expand or collapse.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Out-of-range positions or a missing child list return false without doing anything.
        if (groupPosition < 0 || groupChildren == null || groupPosition >= groupChildren.size() || childPosition < 0 ||
                groupChildren.get(groupPosition) == null ||
                childPosition >= groupChildren.get(groupPosition).size()) {
            return false;
        }
        AppExamZx exam = groupChildren.get(groupPosition).get(childPosition);
        // A category with questions opens ExerciseActivity with exam_type 4 and the category id
        // and title. The panel is then hidden at once, without the slide-out animation.
        if (exam.getCount() != 0) {
            Intent intent = new Intent(mContext, ExerciseActivity.class);
            intent.putExtra("exam_type", 4);
            intent.putExtra("key_title", exam.getSpeName());
            intent.putExtra("key_special_id", exam.getSpeID());
            intent.putExtra("car", carType);
            intent.putExtra("subject", subjectType);
            startAnimActivity(intent);
            filterPanel.setVisibility(View.GONE);
            rotateArrow(false);
        } else {
            // A zero-count category only shows a toast: 602 says all questions are done, and 601
            // says none have been done yet. Any other id does nothing.
            if (exam.getSpeID() == 602) {
                CustomToast.getInstance(mContext).showToast("您已经完成所有的题目了~");
            } else if (exam.getSpeID() == 601) {
                CustomToast.getInstance(mContext).showToast("您还没有做过题目，赶紧去做题吧~");
            }
        }
        return false;
    }

    /**
     * Opening turns the arrow 0→180 and closing turns it 180→360, which looks the same as 0. Each
     * toggle therefore keeps rotating the same way and ends pointing where the next turn begins.
     */
    public void rotateArrow(boolean isInto) {
        int from, to;
        if (isInto) {
            from = 0;
            to = 180;
        } else {
            from = 180;
            to = 360;
        }
        // Clearing the running animation first lets a quick second toggle restart from its own
        // start angle.
        arrowIv.clearAnimation();
        final RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        // Fill-after holds the final angle once the 250 ms rotation ends; otherwise the arrow
        // would snap back.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        arrowIv.startAnimation(animation);
    }

}
