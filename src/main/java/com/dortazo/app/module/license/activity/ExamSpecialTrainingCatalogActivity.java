/*
 * Shows one day of a training catalog: a picture header followed by items read from a bundled JSON
 * asset, under the section keyed by km and cx and the "day1", "day2" or "day3" array. Items for
 * days 1 and 3 become practice entries, with a progress label computed from the answered count in
 * ExamDao. Items for other days become exam entries (type 2) that expand in place, with at most
 * one expanded at a time, or start a new exam. Every click first checks the permission and shows a
 * pay dialog if it is missing. The list is rebuilt on each onResume, so progress labels refresh
 * after returning from an exercise.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.adapter.ExamSpecialTrainingCatalogAdapter;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.module.license.bean.ExamSpecialTrainingCatalogBean;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.dialog.ExamTipImageDialog;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExamSpecialTrainingCatalogActivity extends BaseExerciseActivity {
    private RecyclerView recyclerView;
    private ExamSpecialTrainingCatalogAdapter adapter;
    private List<ExamSpecialTrainingCatalogBean> catalogBeans;
    private TextView titleView;
    private ImageView backButton;
    private View bottomBar;

    /**
     * Day number taken from the "type" extra. Values other than 1 to 3 leave the header without a
     * title or image, and no day array is read, so only the header is shown.
     */
    private int dayType;

    /**
     * The last expanded exam layout and its arrow, kept so that opening another item can collapse
     * this one and turn its arrow back.
     */
    private ExpandableLayout expandedLayout;
    private ImageView expandedArrow;

    private LinearLayoutManager layoutManager;
    /**
     * Hand-off between scrollToItem and the scroll listener: the target adapter position, plus a
     * flag saying the top alignment is still pending.
     */
    private int scrollTargetPosition;
    private boolean pendingScroll;

    /**
     * Filled by loadExamRule and copied into each type-2 bean when the list is built. They stay 0
     * if no rule is found.
     */
    private int fullScore;
    private int passScore;
    private ExamTipImageDialog vipTipDialog;

    @Override
    protected void initData() {
        // The default 1 selects the first day when the extra is absent.
        dayType = getIntent().getIntExtra("type", 1);

        // This must run before loadCatalogBeans, because type-2 beans copy fullScore and passScore
        // at build time.
        loadExamRule(subjectType.name, carType.name);

        // The header sits at adapter position 0. Catalog items are then numbered from 1, so each
        // bean's index equals its adapter position, which scrollToItem relies on.
        ExamSpecialTrainingCatalogBean headerBean = new ExamSpecialTrainingCatalogBean(0);
        if (dayType == 1) {
            titleView.setText("第一天");
            headerBean.setImageRes(R.drawable.sttx_day1);
        } else if (dayType == 2) {
            titleView.setText("第二天");
            headerBean.setImageRes(R.drawable.sttx_day2);
        } else if (dayType == 3) {
            titleView.setText("第三天");
            headerBean.setImageRes(R.drawable.sttx_day3);
        }

        // initData runs on every resume. Without this clear, each return to the screen would
        // append a second copy of the items.
        catalogBeans.clear();
        catalogBeans.add(headerBean);

        List<ExamSpecialTrainingCatalogBean> dayListBeans = loadCatalogBeans(subjectType.name, carType.name, dayType);
        catalogBeans.addAll(dayListBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.title_tv);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        catalogBeans = new ArrayList<>();
        adapter = new ExamSpecialTrainingCatalogAdapter(this, catalogBeans);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pendingScroll) {
                    // n is the target's child index relative to the first visible row. For
                    // example, target 7 with first visible 4 gives child 3. Only once that child
                    // is attached is its top offset known, so it is scrolled to the top and the
                    // flag is cleared, leaving later user scrolls alone.
                    int n = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        pendingScroll = false;
                        int top = recyclerView.getChildAt(n).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_special_training_catalog);
        // initData is not called here. onResume follows onCreate and does the first load.
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vipTipDialog != null) {
            vipTipDialog.dismiss();
            vipTipDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Down rotates 0 to 180 and up rotates 180 to 360, which ends at the original pose. fillAfter
     * keeps the final angle after the 250 ms animation.
     */
    public void setArrowDownOrUp(boolean isDown, ImageView arrow) {
        int startRotation = 0;
        int endRotation = 0;
        if (isDown) {
            startRotation = 0;
            endRotation = 180;
        } else {
            startRotation = 180;
            endRotation = 360;
        }
        arrow.clearAnimation();
        // The pivot is the image centre, so the arrow turns in place.
        RotateAnimation anim = new RotateAnimation(startRotation, endRotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(250);// 动画时间250ms
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());// 设置一个插值器，这里防卫线性插值
        arrow.startAnimation(anim);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    /**
     * Builds and shows a new pay dialog on each call. Its button opens the in-app deep link and
     * dismisses it. onDestroy dismisses whichever dialog was created last.
     */
    private void initThemeResources() {
        vipTipDialog = new ExamTipImageDialog(this, R.drawable.bg_vip_tip_dialog_exam_specific, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils3.openUrl(mContext, "dortazo://vip?model=main&autoPay=y&openModel=sttx");
                vipTipDialog.dismiss();
            }
        });
        vipTipDialog.show();
    }

    /**
     * Aligns the item at the given adapter position with the top of the list. The method picks one
     * of three cases based on the visible range.
     */
    public void scrollToItem(int position) {
        scrollTargetPosition = position;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible row ends up at the top edge after
        // smoothScrollToPosition, so no correction is needed.
        if (position <= firstVisibleItemPosition) {
            // 如果跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisibleItemPosition) {
            // 跳转位置在第一个可见项之后，且已经显示在屏幕上了，则计算需要滑动的距离
            int top = recyclerView.getChildAt(position - firstVisibleItemPosition).getTop();
            // The child index is the offset from the first visible row. Scrolling by the child's
            // top moves it to the list's top edge.
            recyclerView.smoothScrollBy(0, top);
        } else {
            // 如果要跳转的位置在最后可见项之后，则先使用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再对其进行后续的滚动
            recyclerView.smoothScrollToPosition(position);
            // Scrolling down only brings the target to the bottom edge, so the listener finishes
            // the alignment once the row is laid out.
            pendingScroll = true;
        }
    }

    /**
     * The DAO takes the arguments as (cx, km). The scores are left unchanged when there is no rule
     * or the rule has no body.
     */
    private void loadExamRule(String km, String cx) {
        ExamRuleBean examRuleBean = ExamDao.getInstance().getExamRule(cx, km);
        if (examRuleBean != null) {
            ExamRuleBean.RuleBean ruleBean = examRuleBean.getRule();
            if (ruleBean != null) {
                fullScore = ruleBean.getFull();
                passScore = ruleBean.getPass();
            }
        }
    }

    /**
     * Parses the day's array into beans, numbers them, and attaches per-bean state and click
     * handlers. The result stays an empty list when the asset does not parse or the section or day
     * key is missing.
     */
    private List<ExamSpecialTrainingCatalogBean> loadCatalogBeans(final String km, final String cx, final int dayIndex) {
        List<ExamSpecialTrainingCatalogBean> dayListBeans = new ArrayList<>();
        String str = FileHelper.getTextFromAsset(this, "sttx/vip_sttx_data.json");
        JsonObject jsonObj = JsonUtils.fromJson(str, JsonObject.class);
        if (jsonObj != null) {
            JsonObject catalogJsonObj = jsonObj.getAsJsonObject(km + "_" + cx);
            if (catalogJsonObj != null) {
                JsonElement jsonElement = null;
                if (dayIndex == 1) {
                    jsonElement = catalogJsonObj.getAsJsonArray("day1");
                } else if (dayIndex == 2) {
                    jsonElement = catalogJsonObj.getAsJsonArray("day2");
                } else if (dayIndex == 3) {
                    jsonElement = catalogJsonObj.getAsJsonArray("day3");
                }
                if (jsonElement != null) {
                    dayListBeans = Utils.fromJson(jsonElement.toString(), new TypeToken<List<ExamSpecialTrainingCatalogBean>>() {
                    });
                    if (dayListBeans != null) {
                        // Numbering starts at 1 to follow the header. Null entries are skipped
                        // without using up a number.
                        int step = 1;
                        for (final ExamSpecialTrainingCatalogBean bean : dayListBeans) {
                            if (bean == null) {
                                continue;
                            }
                            // The id list is replaced by its filtered form before it is split,
                            // counted or passed to activities.
                            bean.setBaseIdList(AppUtils3.filterValidCodes(bean.getBaseIdList()));
                            if (dayIndex == 1 || dayIndex == 3) {
                                bean.setType(1);
                                bean.setIndex(step++);
                                String[] ids = bean.getBaseIdList().split(",");
                                // For example, "a,b,c" splits into 3 ids and gives the count label
                                // "3题".
                                bean.setCount(ids.length + "题");
                                int count = ExamDao.getInstance().countSttxAnswered(this.subjectType.name, this.carType.name, bean.getBaseIdList());
                                if (count > 0) {
                                    if (count == ids.length) {
                                        bean.setProgress("学习完成");
                                    } else {
                                        // This is an integer percentage that truncates. For
                                        // example, 7 of 9 answered gives 700 / 9 = 77, shown as
                                        // "已做 77%". Answering all ids shows the completion label
                                        // instead.
                                        int progress = count * 100 / ids.length;
                                        bean.setProgress("已做 " + progress + "%");
                                    }
                                } else if (count == 0) {
                                    bean.setProgress("尚未学习");
                                }
                                // The listener captures this bean, so each item launches with its
                                // own id list and title.
                                bean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The permission is checked at click time rather than at
                                        // build time, so a purchase takes effect without
                                        // rebuilding the list.
                                        if (!AppUtils3.hasSttxPermission()) {
                                            // 没有权限的时候显示支付弹窗
                                            initThemeResources();
                                            return;
                                        }
                                        Intent intent = new Intent(ExamSpecialTrainingCatalogActivity.this, ExerciseActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("exam_type", 12);
                                        bundle.putSerializable("cx", carType.name);
                                        bundle.putSerializable("km", subjectType.name);
                                        bundle.putString("baseid", bean.getBaseIdList());
                                        bundle.putString("tittle", bean.getTitle());
                                        bundle.putBoolean("is_vip", true);
                                        intent.putExtras(bundle);
                                        startAnimActivity(intent);
                                    }
                                });
                            } else {
                                // Type-2 beans carry the score rule and km/cx so that the adapter
                                // can show stored exams for this step.
                                bean.setType(2);
                                bean.setIndex(step++);
                                bean.setFullScore(fullScore);
                                bean.setPassScore(passScore);
                                bean.setKm(subjectType.name);
                                bean.setCx(carType.name);
                                // The zero-based step ties stored exams to this item. For example,
                                // index 3 gives "sttx_2", the same value passed later as
                                // extra_step.
                                String remark = "sttx_" + (bean.getIndex() - 1);
                                bean.setExaminationList(ExamDao.getInstance().getExams(cx, km, remark));
                                bean.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!AppUtils3.hasSttxPermission()) {
                                            // 没有权限的时候显示支付弹窗
                                            initThemeResources();
                                            return;
                                        }
                                        // With no stored exams there is nothing to expand, so the
                                        // click starts a new exam directly.
                                        if (bean.getExaminationList() == null || bean.getExaminationList().size() == 0) {
                                            Intent intent = new Intent(ExamSpecialTrainingCatalogActivity.this, PracticeVipExamActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("km", subjectType.name);
                                            bundle.putString("cx", carType.name);
                                            bundle.putString("extra_title", bean.getTitle());
                                            bundle.putString("extra_baseid", bean.getBaseIdList());
                                            bundle.putString("extra_kslx", "mnks");
                                            bundle.putInt("extra_step", bean.getIndex() - 1);
                                            intent.putExtras(bundle);
                                            startAnimActivity(intent);
                                            return;
                                        }
                                        // The clicked view carries its expandable area and its arrow
                                        // under their view ids (set by the adapter).
                                        ExpandableLayout expandableLayout = (ExpandableLayout) v.getTag(R.id.expandable_layout);
                                        ImageView arrowView = (ImageView) v.getTag(R.id.iv_arrow);
                                        // Collapses a different, previously expanded item and
                                        // turns its arrow back, keeping at most one expanded.
                                        if (expandedLayout != null && expandedLayout.isExpanded() && expandedLayout != expandableLayout) {
                                            expandedLayout.collapse();
                                            if (expandedArrow != null && expandedArrow != arrowView) {
                                                setArrowDownOrUp(false, expandedArrow);
                                            }
                                        }
                                        if (expandableLayout != null) {
                                            if (expandableLayout.isExpanded()) {
                                                expandableLayout.collapse(true);
                                                if (arrowView != null) {
                                                    setArrowDownOrUp(false, arrowView);
                                                }
                                            } else {
                                                expandableLayout.expand(true);
                                                setArrowDownOrUp(true, arrowView);
                                                // The bean index equals the adapter position, so the
                                                // newly expanded item is scrolled to the top.
                                                scrollToItem(bean.getIndex());
                                            }

                                            // Whichever item was just toggled becomes the
                                            // remembered one, which the next click on another item
                                            // collapses.
                                            if (expandedLayout != expandableLayout) {
                                                expandedLayout = expandableLayout;
                                            }
                                            if (expandedArrow != arrowView) {
                                                expandedArrow = arrowView;
                                            }
                                        }
                                    }
                                });

                                // The button always starts a new exam, even when stored exams
                                // exist.
                                bean.setOnBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!AppUtils3.hasSttxPermission()) {
                                            // 没有权限的时候显示支付弹窗
                                            initThemeResources();
                                            return;
                                        }
                                        Intent intent = new Intent(ExamSpecialTrainingCatalogActivity.this, PracticeVipExamActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("km", subjectType.name);
                                        bundle.putString("cx", carType.name);
                                        bundle.putString("extra_title", bean.getTitle());
                                        bundle.putString("extra_baseid", bean.getBaseIdList());
                                        bundle.putString("extra_kslx", "mnks");
                                        bundle.putInt("extra_step", bean.getIndex() - 1);
                                        intent.putExtras(bundle);
                                        startAnimActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        return dayListBeans;
    }
}
