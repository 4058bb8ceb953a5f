/*
 * Builds a practice home tab for the question bank. It inflates its layout lazily, binds its
 * views, and sends each tapped entry to an exercise, exam, statistics, web or scheme-handled
 * screen through Intents that carry the current Variable car and subject type. Its progress ring
 * and average-score ring are refreshed from ExamDao whenever RxBus delivers keys 20002 and 20001.
 * initData posts both keys once after subscribing, and a bank switch posts them again. For the
 * FREIGHT_TRANSPORT and HY_6070 subjects it shows a switch between two banks, saves the choice,
 * and animates one layout in while the other slides out. The flags progressHasBeen and
 * scoreHasBeen decide whether lazyResume replays the ring animations, and an app config fetched
 * once can add a floating entry view to the host MainActivity.
 */
package com.dortazo.app.module.zgz;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.base.LazyFragment;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.AppTip;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.ChapterSelectActivity;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.module.license.activity.NewSignsSkillsActivity;
import com.dortazo.app.module.license.activity.PracticeTestIndexActivity;
import com.dortazo.app.module.license.activity.ProblemConquerActivity;
import com.dortazo.app.module.license.activity.SpecialTestIndexActivity;
import com.dortazo.app.module.license.activity.StatisticsActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.FloatView;
import com.dortazo.app.widget.view.CircleProgressBar;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ZgzFragment extends LazyFragment {

    private RelativeLayout orderLayout;
    private TextView progressText;
    private TextView averageScoreText;
    private RelativeLayout practiceLayout;
    private TextView chapterPracticeText;
    private TextView specialTestText;
    private TextView signSkillsText;
    private TextView examText;
    private TextView statisticsTypeText;
    private TextView statisticsButton;
    private TextView chapterSelectText;

    // 是否需要播放动画
    private boolean progressHasBeen = true;
    /**
     * Both flags start true so the first lazyResume plays both ring animations; they are set true
     * again by the order and practice clicks and by events 20001, 20002 and 10008, and cleared
     * once an animation plays.
     */
    private boolean scoreHasBeen = true;

    private CircleProgressBar progressBar;
    private ImageView progressIcon;
    private CircleProgressBar scoreProgressBar;
    private ImageView scoreIcon;
    // 考前须知
    private TextView noticeText;
    // 3个便民小工具
    private ImageView bmxzImage;
    private ImageView signsImage;
    private ImageView trafficSignsImage;

    // 未做题，易错题，争议题
    private TextView undoneText;
    private TextView wrongText;
    private TextView disputeText;
    private TextView hardTopicText;
    // app 配置信息
    private AppTip tip;
    private FrameLayout bankSwitchLayout;// 货运切换
    /**
     * Shown on its own when the subject is FREIGHT_TRANSPORT, as set by updateBankView and by the
     * switch animations in onClick.
     */
    private LinearLayout freightLayout;
    /**
     * Shown on its own when the subject is HY_6070; it is the mirror of freightLayout.
     */
    private LinearLayout hyLayout;
    // 新版题库（货运题库）
    private TextView newBankText;
    private TextView switchToHyText;// 切换到旧版题库
    // 旧版题库（6070题库）
    private TextView oldBankText;
    private TextView switchToFreightText;// 切换到新版题库
    // 显示题库布局的动画
    private android.animation.AnimatorSet toHyAnimator;
    // 隐藏题库布局的动画
    private android.animation.AnimatorSet toFreightAnimator;

    /**
     * Handles every view registered in initListeners. The screen to open is chosen by view id.
     * Most branches go through startAnimActivity, while a few call startActivity plus
     * overridePendingTransition directly, and those casts need the fragment's context to be an
     * Activity.
     */
    @Override
    public void onClick(View view) {
        // Built before the switch but used only by the notice and bmxz branches, which add a title
        // and a local asset page before starting it.
        Intent intent = new Intent(context, LinkWebActivity.class);
        switch (view.getId()) {
            case R.id.order_layout:// 顺序练习
                {
                    Intent orderIntent = new Intent(context, ExerciseActivity.class);
                    orderIntent.putExtra("exam_type", 2);
                    // Order extras are attached only when both lists loaded by loadOrderData are
                    // non-empty. While a reload is in progress the lists have just been cleared,
                    // so ExerciseActivity receives only exam_type. The casts need the lists that
                    // ExamDao returns to be ArrayList instances.
                    if (orderData != null && orderData.size() != 0 && orderSortData != null && orderSortData.size() != 0) {
                        orderIntent.putStringArrayListExtra("exercise_order_data", (ArrayList<String>) orderData);
                        orderIntent.putStringArrayListExtra("exercise_order_sort_data", (ArrayList<String>) orderSortData);
                    }
                    startAnimActivity(orderIntent);
                    // Marks the progress ring for replay so the next lazyResume, after returning
                    // from the exercise, animates the possibly changed progress.
                    progressHasBeen = true;
                }
                break;
            case R.id.practice_layout:// 模拟考试
                Intent practiceIntent = new Intent(context, PracticeTestIndexActivity.class);
                startAnimActivity(practiceIntent);
                // Same idea as the order branch, but for the score ring after a practice test.
                scoreHasBeen = true;
                break;
            case R.id.chapter_practice_text:// 章节练习
                Intent chapterPracticeIntent = new Intent(context, ChapterSelectActivity.class);
                chapterPracticeIntent.putExtra("exam_type", 3);
                startAnimActivity(chapterPracticeIntent);
                break;
            case R.id.special_test_text:// 专项考试
                Intent specialTestIntent = new Intent(context, SpecialTestIndexActivity.class);
                startAnimActivity(specialTestIntent);
                break;
            case R.id.sign_skills_text:// 交警手势
                try {
                    // The custom-scheme string is parsed into an Intent and dispatched by
                    // AppUtils3.handleSchemeIntent; a malformed URI only prints the stack trace
                    // and opens nothing.
                    Intent signSkillsIntent = Intent.parseUri("dortazo://signs/?m=jjss&title=交警手势", Intent.URI_INTENT_SCHEME);
                    AppUtils3.handleSchemeIntent(context, signSkillsIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.exam_text:
                Intent examIntent = new Intent(context, ExerciseActivity.class);
                examIntent.putExtra("exam_type", 5);
                startAnimActivity(examIntent);
                break;
            case R.id.statistics_text:// 统计报告
                Intent statisticsIntent = new Intent(context, StatisticsActivity.class);
                startAnimActivity(statisticsIntent);
                break;
            case R.id.statistics_type_text:// 统计报告
                Intent statisticsTypeIntent = new Intent(context, StatisticsActivity.class);
                statisticsTypeIntent.putExtra("statistics_type", 1);
                startAnimActivity(statisticsTypeIntent);
                break;
            case R.id.chapter_select_text:// 选章练习
                Intent chapterSelectIntent = new Intent(context, ChapterSelectActivity.class);
                chapterSelectIntent.putExtra("exam_type", 7);
                startAnimActivity(chapterSelectIntent);
                break;
            // Both bank label views share this branch and open the same web page; the actual
            // switching is done by the switchToHyText and switchToFreightText ids further down.
            case R.id.tv_new_exchange_huoyun_ku:
            case R.id.tv_old_exchange_6070_ku:
                AppUtils3.openUrl(context, "https://xxx.exam.example/tt/94f67f?app=ybjk&vdt=today");
                break;
            case R.id.statistics_text_notice://考前须知
                intent.putExtra("_TITLE", "考前须知");
                intent.putExtra("_URL", "file:///android_asset/km23/km2_kqzb.html");
                startAnimActivity(intent);
                break;
            case R.id.bmxz_image:// 便民
                intent.putExtra("_TITLE", context.getString(R.string.bmxz));
                intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_5.html");
                startAnimActivity(intent);
                break;
            case R.id.signs_image:// 标志技巧
                Intent signsIntent = new Intent(context, NewSignsSkillsActivity.class);
                context.startActivity(signsIntent);
                ((Activity) context).overridePendingTransition(R.anim.activity_push_right_open_anim, R.anim.activity_push_right_close_anim);
                break;
            case R.id.traffic_signs_image:// 图解
                try {
                    Intent trafficSignsIntent = Intent.parseUri("dortazo://signs/?m=jtsgtj&title=交通事故图解", Intent.URI_INTENT_SCHEME);
                    AppUtils3.handleSchemeIntent(context, trafficSignsIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.undone_text:// 未做题
                Intent undoneIntent = new Intent(context, ExerciseActivity.class);
                undoneIntent.putExtra("exam_type", 4);
                undoneIntent.putExtra("key_title", "未做题");
                // The special id, title, car and subject extras tell ExerciseActivity which subset
                // to load; the wrong and disputed branches differ only in title and id.
                undoneIntent.putExtra("key_special_id", 602);
                undoneIntent.putExtra("car", Variable.carType);
                undoneIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(undoneIntent);
                ((Activity) context).overridePendingTransition(R.anim.activity_push_right_open_anim, R.anim.activity_push_right_close_anim);
                break;
            case R.id.wrong_text:// 易错题
                Intent wrongIntent = new Intent(context, ExerciseActivity.class);
                wrongIntent.putExtra("exam_type", 4);
                wrongIntent.putExtra("key_title", "易错题");
                wrongIntent.putExtra("key_special_id", 104);
                wrongIntent.putExtra("car", Variable.carType);
                wrongIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(wrongIntent);
                ((Activity) context).overridePendingTransition(R.anim.activity_push_right_open_anim, R.anim.activity_push_right_close_anim);
                break;
            case R.id.tv_hard_topic:
                // Follows the same carType test that initViews uses to label this view:
                // CERTIFICATE opens ProblemConquerActivity, and any other car type opens
                // ExerciseActivity with a zid extra.
                if (Variable.carType == CarType.CERTIFICATE) {
                    Intent topicIntent = new Intent(context, ProblemConquerActivity.class);
                    startAnimActivity(topicIntent);
                } else {
                    Intent wenhuoIntent = new Intent(context, ExerciseActivity.class);
                    wenhuoIntent.putExtra("car", Variable.carType);
                    wenhuoIntent.putExtra("subject", Variable.subjectType);
                    wenhuoIntent.putExtra("zid", "qh100");
                    context.startActivity(wenhuoIntent);
                    ((Activity) context).overridePendingTransition(R.anim.activity_push_right_open_anim, R.anim.activity_push_right_close_anim);
                }
                break;
            case R.id.disputed:// 争议题
                Intent disputedIntent = new Intent(context, ExerciseActivity.class);
                disputedIntent.putExtra("exam_type", 4);
                disputedIntent.putExtra("key_title", "争议题");
                disputedIntent.putExtra("key_special_id", 105);
                disputedIntent.putExtra("car", Variable.carType);
                disputedIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(disputedIntent);
                ((Activity) context).overridePendingTransition(R.anim.activity_push_right_open_anim, R.anim.activity_push_right_close_anim);
                break;
            case R.id.tv_new_exchange_hy_ku:// 切换到旧版题库
                // Acts only when the freight bank is current, and only when neither animator is
                // running, so a second tap during the slide is ignored and cannot start
                // overlapping switches.
                if (Variable.getSubjectType() == SubjectType.FREIGHT_TRANSPORT) {
                    if (!toFreightAnimator.isRunning() && !toHyAnimator.isRunning()) {
                        //改变题库类型
                        Variable.subjectType = SubjectType.HY_6070;
                        // Saves the new subject name so the choice is kept. Posting 20001 and
                        // 20002 makes this fragment's subscriber, and any other subscriber,
                        // recount score and progress for the new bank.
                        AppKvUtils.putString("user_choose_cartype", Variable.subjectType.name);
                        CustomToast.getInstance(context).showToast("题库切换成功");
                        RxBus.getDefault().post(RxBean.instance(20001, null));
                        RxBus.getDefault().post(RxBean.instance(20002, null));
                        // Both layouts must be visible for the slide to show; the outgoing one is
                        // hidden only when toFreightAnimator ends.
                        hyLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.VISIBLE);
                        toHyAnimator.setTarget(hyLayout);
                        toFreightAnimator.setTarget(freightLayout);
                        // The same AnimatorSet is reused for both directions, so earlier listeners
                        // are removed first; otherwise an old end listener would also hide the
                        // layout that is now coming in.
                        toFreightAnimator.removeAllListeners();
                        toFreightAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                //新版本不显示
                                freightLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        toHyAnimator.start();
                        toFreightAnimator.start();
                    }
                }
                break;
            case R.id.new_exchange_huoyun_text://切换到新版题库
                // Mirror of the previous branch for moving from HY_6070 to FREIGHT_TRANSPORT. The
                // two animators keep their direction but swap targets: toHyAnimator brings
                // freightLayout in and toFreightAnimator takes hyLayout out.
                if (Variable.getSubjectType() == SubjectType.HY_6070) {
                    if (!toFreightAnimator.isRunning() && !toHyAnimator.isRunning()) {
                        //改变题库类型
                        Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
                        //更改题库存储
                        AppKvUtils.putString("user_choose_cartype", Variable.subjectType.name);
                        CustomToast.getInstance(context).showToast("题库切换成功");
                        RxBus.getDefault().post(RxBean.instance(20001, null));
                        RxBus.getDefault().post(RxBean.instance(20002, null));
                        hyLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.VISIBLE);
                        toHyAnimator.setTarget(freightLayout);
                        toFreightAnimator.setTarget(hyLayout);
                        toFreightAnimator.removeAllListeners();
                        toFreightAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                //旧版本不显示
                                hyLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        toHyAnimator.start();
                        toFreightAnimator.start();
                    }
                }
                break;
        }

    }

    /**
     * Question ids and their sort data for order practice, filled asynchronously by loadOrderData;
     * both are null until the first load delivers.
     */
    private List<String> orderData;
    private List<String> orderSortData;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (context != null && ((MainActivity) context).floatView != null) {
                ((MainActivity) context).floatView.setViewVisible();
            }
        }
    }

    /**
     * Empties the current lists at once, then reloads them. The consumer replaces both references
     * only when the DAO returns exactly two lists, so any other result leaves the lists empty, or
     * null on the first load.
     */
    private void loadOrderData() {
        // 清空数据
        if (orderData != null && orderSortData != null) {
            orderData.clear();
            orderSortData.clear();
        }
        Action1<List<List<String>>> consumeAction = new Action1<List<List<String>>>() {
            @Override
            public void call(List<List<String>> datas) {
                if (datas != null && datas.size() == 2) {
                    orderData = datas.get(0);
                    orderSortData = datas.get(1);
                }
            }
        };
        // rxjava加载数据
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<List<String>>>() {
            @Override
            public void call(Subscriber<? super List<List<String>>> subscriber) {
                subscriber.onNext(ExamDao.getInstance().getBaseIdsWithSorts(Variable.carType, Variable.subjectType, ExerciseType.ORDER));
            }
        }), consumeAction);
    }

    /**
     * Set after the first call to loadAppConfig, whatever the fetch returns, so the config is
     * requested at most once per fragment instance.
     */
    private boolean isLoadAppConfig = false;

    private void loadAppConfig() {
        if (!isLoadAppConfig) {
            String url = "https://rapi.exam.example/data/banner/app_json_com.dortazo.app_android_config.json";
            // The callback ignores null data, unparseable JSON and responses that
            // AppUtils3.isSuccess rejects. Only a successful response is mapped to an AppTip and
            // used to build the floating view.
            YBNetCacheHandler.fetchData(url, 0L, new YBNetCacheComplete() {
                @Override
                public void callBack(Object data) {
                    if (data != null) {
                        JsonObject jsonObj = (JsonObject) JsonUtils.fromJson(data, JsonObject.class);
                        if (null == jsonObj) {
                            return;
                        }
                        if (AppUtils3.isSuccess(jsonObj)) {
                            tip = (AppTip) JsonUtils.fromJson(jsonObj.toString(), AppTip.class);
                            showFloatView();
                        }
                    }
                }
            });
        }
        // Set outside the if and without waiting for the callback, so a failed fetch is not
        // retried by later calls.
        isLoadAppConfig = true;
    }

    private void updateBankView() { // 只有货运和6070题库显示切换布局
        // The switch frame appears only for the two bank subjects, and then exactly one inner
        // layout is visible. For any other subject the whole frame is hidden.
        if (Variable.getSubjectType() == SubjectType.FREIGHT_TRANSPORT || Variable.getSubjectType() == SubjectType.HY_6070) {
            bankSwitchLayout.setVisibility(View.VISIBLE);
            if (Variable.getSubjectType() == SubjectType.HY_6070) {
                hyLayout.setVisibility(View.VISIBLE);
                freightLayout.setVisibility(View.GONE);
            } else if (Variable.getSubjectType() == SubjectType.FREIGHT_TRANSPORT) {
                hyLayout.setVisibility(View.GONE);
                freightLayout.setVisibility(View.VISIBLE);
            }
        } else {
            bankSwitchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the handler that keeps both rings up to date. Key 20002 recomputes progress and
     * reloads order data, 20001 recomputes the average score, and 10008 recomputes progress and
     * marks both rings for replay.
     */
    private void subscribeRxEvents() {
        // 订阅刷新进度和成绩的事件
        subscribeRxBus(new Action1<RxBean>() {
            public void call(RxBean info) {
                if (null == info) {
                    return;
                }
                int key = info.getKey();
                switch (key) {
                    case 20002:
                        // Because the flag is set true here and nothing in this case clears it
                        // before the check further down, every 20002 event replays the progress
                        // animation.
                        progressHasBeen = true;
                        if (progressText != null) {
                            int finish = ExamDao.getInstance().countUserAnswered(Variable.carType, Variable.subjectType);
                            int total = ExamDao.getInstance().countExams(Variable.carType, Variable.subjectType);
                            // 更新进度
                            progressText.setText(finish + "/" + total);
                            if (Variable.getSubjectType() == SubjectType.FREIGHT_TRANSPORT || Variable.getSubjectType() == SubjectType.HY_6070) {
                                if (Variable.getSubjectType() == SubjectType.HY_6070) {
                                    oldBankText.setText("正在使用旧版题库(" + total + "题)");
                                } else if (Variable.getSubjectType() == SubjectType.FREIGHT_TRANSPORT) {
                                    // The freight bank label is built with the current calendar
                                    // year from the device clock and the question count.
                                    String curYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                    newBankText.setText("正在使用" + curYear + "版新题库(" + total + "题)");
                                }
                            } else {
                                // Hides the switch frame for other subjects, so a subject change
                                // outside the switch is reflected when progress is refreshed.
                                bankSwitchLayout.setVisibility(View.GONE);
                            }
                            if (finish > 0) {
                                if (total != 0) {
                                    float percent = (float) finish / (float) total;
                                    // Any non-zero progress below one percent is raised to 1% so
                                    // the ring visibly moves; for example 30 of 5000 gives 0.006
                                    // and is shown as 0.01, while 2500 of 5000 gives 0.5. When
                                    // finish is positive but total is 0, the bar keeps its
                                    // previous value.
                                    if (percent <= 0.01) {
                                        progressBar.setProgress(0.01f);// 进度为1%
                                    } else {
                                        progressBar.setProgress(percent);// 更新进度
                                    }
                                }
                            } else {
                                progressBar.setProgress(0.0f);// 进度为0%
                            }
                        }
                        // Order data is reloaded on every progress refresh, so the order practice
                        // lists match the current car and subject after a bank switch.
                        loadOrderData();
                        if (progressHasBeen) {
                            rotateByProgress(progressIcon, progressBar.getProgress());
                            progressBar.startAnim(progressBar.getProgress(), true);
                            progressHasBeen = false;
                        }
                        break;
                    case 20001:
                        scoreHasBeen = true;
                        if (averageScoreText != null) {
                            List<AppExamKs> el = ExamDao.getInstance().getExamHistory(Variable.carType,
                                    Variable.subjectType, Variable.retryLimit);
                            if (el == null || el.size() == 0) {
                                averageScoreText.setText("平均成绩:0分");
                                // With no exam history, the text and the ring both show zero.
                                scoreProgressBar.setProgress(0.0f);
                            } else {
                                // The average uses integer division, so it truncates. Scores 90,
                                // 85 and 92 give 267 / 3 = 89. At most Variable.retryLimit
                                // sessions are averaged.
                                int total = 0;
                                int elSize = el.size();
                                for (AppExamKs evt : el) {
                                    total += evt.getExamPoint();
                                }
                                int avgScore = total / elSize;
                                averageScoreText.setText("平均成绩:" + avgScore + "分");// 更新成绩
                                // Scores are treated as out of 100, so an average of 89 fills 0.89
                                // of the ring.
                                scoreProgressBar.setProgress((float) (avgScore / 100f));// 更新进度

                            }
                        }
                        if (scoreHasBeen) {
                            rotateByProgress(scoreIcon, scoreProgressBar.getProgress());
                            scoreProgressBar.startAnim(scoreProgressBar.getProgress(), true);
                            scoreHasBeen = false;
                        }
                        break;
                    case 10008:
                        // Both rings are marked for replay, but nothing is animated here; the
                        // animations play at the next lazyResume. Unlike 20002, this case does not
                        // update the bank label or reload order data.
                        progressHasBeen = true;
                        scoreHasBeen = true;
                        if (progressText != null) {
                            int finish = ExamDao.getInstance().countUserAnswered(Variable.carType, Variable.subjectType);
                            int total = ExamDao.getInstance().countExams(Variable.carType, Variable.subjectType);
                            progressText.setText(finish + "/" + total);
                            if (finish > 0) {
                                if (total != 0) {
                                    float percent = (float) finish / (float) total;
                                    if (percent <= 0.01) {
                                        progressBar.setProgress(0.01f);// 进度为1%
                                    } else {
                                        progressBar.setProgress(percent);// 更新进度
                                    }
                                }
                            } else {
                                progressBar.setProgress(0.0f);// 进度为0%
                            }
                        }
                        break;
                }
            }
        });

        subscribeRxBus(new Action1<RxBean>() {
            public void call(RxBean info) {
                if (null == info) {
                    return;
                }
                int key = info.getKey();
                switch (key) {
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the floating entry at most once per host, only after a tip has loaded and only when
     * the host has no floatView yet. The tip's comma-separated version list decides where it
     * appears: an empty list shows it on every version, and otherwise the current app version must
     * be one of the entries.
     */
    private void showFloatView() {
        if (context != null) {
            if (tip != null && ((MainActivity) context).floatView == null) {
                List<String> allVersion = StringUtils.str2List(tip.getData().getActivity().getVersion(), ",");
                //如果是空则全部展示
                if (allVersion.size() == 0) {
                    ((MainActivity) context).floatView = new FloatView(context, 3);
                    ((MainActivity) context).floatView.setImageResource(tip.getData().getActivity().getIcon());
                    ((MainActivity) context).floatView.setOnClickListener(new View.OnClickListener() {
                        // A tap opens the URL from the same activity config that supplied the
                        // icon.
                        public void onClick(View v) {
                            AppUtils3.openUrl(context, tip.getData().getActivity().getUrl());
                        }
                    });
                } else {// 控制版本
                    // The version match runs on the split list, so only whole entries match.
                    if (allVersion.contains(BaseVariable.APP_VERSION_CODE)) {
                        ((MainActivity) context).floatView = new FloatView(context, 3);
                        ((MainActivity) context).floatView.setImageResource(tip.getData().getActivity().getIcon());
                        ((MainActivity) context).floatView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AppUtils3.openUrl(context, tip.getData().getActivity().getUrl());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void lazyResume() {
        super.lazyResume();
        if (progressHasBeen) {
            // 开启动画
            rotateByProgress(progressIcon, progressBar.getProgress());
            progressBar.startAnim(progressBar.getProgress(), true);
            progressHasBeen = false;
        }
        if (scoreHasBeen) {
            // 更新成绩动画
            rotateByProgress(scoreIcon, scoreProgressBar.getProgress());
            scoreProgressBar.startAnim(scoreProgressBar.getProgress(), true);
            scoreHasBeen = false;
        }
    }

    /**
     * Order matters: subscribeRxEvents runs before the 20001 and 20002 posts, so this fragment's
     * own handler is registered when they are sent and fills both rings on first load.
     * updateBankView depends on views bound in initViews.
     */
    protected void initData() {
        //刷新题库
        loadOrderData();
        updateBankView();
        subscribeRxEvents();
        loadAppConfig();
        RxBus.getDefault().post(RxBean.instance(20001, null));
        RxBus.getDefault().post(RxBean.instance(20002, null));
    }

    /**
     * Binds every view that onClick, updateBankView and the event handlers use, so it must run
     * before initListeners and initData.
     */
    protected void initViews() {
        orderLayout = (RelativeLayout) findViewById(R.id.order_layout);
        practiceLayout = (RelativeLayout) findViewById(R.id.practice_layout);
        progressText = (TextView) findViewById(R.id.progress_score_text);// 进度
        averageScoreText = (TextView) findViewById(R.id.average_score_text);// 平均成绩
        progressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        progressIcon = (ImageView) findViewById(R.id.progress_icon);
        scoreProgressBar = (CircleProgressBar) findViewById(R.id.score_progress_bar);
        scoreIcon = (ImageView) findViewById(R.id.score_icon);
        chapterPracticeText = (TextView) findViewById(R.id.chapter_practice_text);
        specialTestText = (TextView) findViewById(R.id.special_test_text);
        signSkillsText = (TextView) findViewById(R.id.sign_skills_text);
        examText = (TextView) findViewById(R.id.exam_text);
        statisticsButton = (TextView) findViewById(R.id.statistics_text);
        statisticsTypeText = (TextView) findViewById(R.id.statistics_type_text);
        chapterSelectText = (TextView) findViewById(R.id.chapter_select_text);
        noticeText = (TextView) findViewById(R.id.statistics_text_notice);
        bmxzImage = (ImageView) findViewById(R.id.bmxz_image);// 便民小工具
        signsImage = (ImageView) findViewById(R.id.signs_image);
        trafficSignsImage = (ImageView) findViewById(R.id.traffic_signs_image);
        undoneText = (TextView) findViewById(R.id.undone_text);//未做题
        wrongText = (TextView) findViewById(R.id.wrong_text);//易错题
        disputeText = (TextView) findViewById(R.id.disputed);//争议题
        hardTopicText = (TextView) findViewById(R.id.tv_hard_topic);//难题
        // The label and top icon of the hard topic entry follow carType, matching the two branches
        // in onClick.
        if (Variable.carType == CarType.CERTIFICATE) {
            hardTopicText.setText("难题攻克");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_nandegongke);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its minimum size first; without them the icon would not appear.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            hardTopicText.setCompoundDrawables(null,drawable,null,null);
        } else {
            hardTopicText.setText("强化题");
            Drawable drawable = getResources().getDrawable(R.drawable.ic_qianghuati);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            hardTopicText.setCompoundDrawables(null,drawable,null,null);
        }
        bankSwitchLayout = (FrameLayout) findViewById(R.id.framelayout_bank_swtich);
        freightLayout = (LinearLayout) findViewById(R.id.linearlayout_freight);
        hyLayout = (LinearLayout) findViewById(R.id.linearlayout_hy);
        newBankText = (TextView) findViewById(R.id.tv_new_exchange_huoyun_ku);//货运新版题库
        switchToHyText = (TextView) findViewById(R.id.tv_new_exchange_hy_ku);//切换到旧版题库
        oldBankText = (TextView) findViewById(R.id.tv_old_exchange_6070_ku);//6070旧版题库
        switchToFreightText = (TextView) findViewById(R.id.new_exchange_huoyun_text);//切换到货运题库
        //两个动画
        toHyAnimator = (android.animation.AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animate_flash_toleft);
        toFreightAnimator = (android.animation.AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.animate_flash_toright);

    }

    /**
     * Registers this fragment as the click handler for each entry view; any new entry needs both a
     * registration here and a case in onClick.
     */
    protected void initListeners() {
        orderLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        chapterPracticeText.setOnClickListener(this);
        specialTestText.setOnClickListener(this);
        signSkillsText.setOnClickListener(this);
        examText.setOnClickListener(this);
        statisticsButton.setOnClickListener(this);
        statisticsTypeText.setOnClickListener(this);
        chapterSelectText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        bmxzImage.setOnClickListener(this);// 便民小工具
        signsImage.setOnClickListener(this);
        trafficSignsImage.setOnClickListener(this);
        undoneText.setOnClickListener(this);
        wrongText.setOnClickListener(this);
        disputeText.setOnClickListener(this);
        hardTopicText.setOnClickListener(this);

        newBankText.setOnClickListener(this);//新版题库
        switchToHyText.setOnClickListener(this);
        oldBankText.setOnClickListener(this);//6070旧版本题库
        switchToFreightText.setOnClickListener(this);
    }


    @Override
    protected void loadLazyData(Bundle savedState) {
        super.loadLazyData(savedState);

        setLazyContentView(R.layout.fragment_zgz);

        initViews();
        initListeners();
        initData();
    }

    /**
     * Rotates the view from 0 to progress times 360 degrees over one second with ease-in and
     * ease-out; for example, progress 0.25 ends at 90 degrees. Each call builds a new set and
     * restarts from 0 instead of from the current angle.
     */
    public void rotateByProgress(View view, double progress) {
        //圆点图在变化
        android.animation.AnimatorSet rotateAnimatorSet = new android.animation.AnimatorSet();
        android.animation.ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotation", 0F, (float) progress * 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimatorSet.play(rotateAnimator);
        rotateAnimatorSet.start();
    }
}
