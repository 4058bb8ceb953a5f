/*
 * Supplies the pages of a ViewPager of exam questions, one page per BaseID in baseIds. Each page
 * is a ListView whose two header views hold the question, options, answer and first explanation,
 * followed by rows of paged analysis fetched from the server. instantiateItem loads the question
 * through getExam, which fills a three-slot cache from ExamDao and restores any earlier answer.
 * bindItemView then themes the views, applies VIP gating, sets up image and video, and attaches
 * the option listeners. Answering runs through submitAnswer, which records, saves and highlights
 * the choice and posts RxBus events. Per-page state (holders, players, tick counts, analysis
 * paging) lives in maps keyed by position or BaseID, and the needsRefresh flag with updatedViews
 * forces live pages to be rebuilt.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.api.user.VipRecordApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.YBVIPMoudleAuthModel;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.media.ResourceIdResolver;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.module.license.activity.GifVideoActivity;
import com.dortazo.app.module.license.activity.PracticeTestReviewActivity;
import com.dortazo.app.module.license.bean.ExerciseAnalysisBean;
import com.dortazo.app.module.license.bean.ExerciseAnalysisMainBean;
import com.dortazo.app.module.setting.activity.FeedBackActivity;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CenterAlignImageSpan;
import com.dortazo.app.widget.CustomTagHandler;
import com.dortazo.app.widget.ptr.ExerciseAnalysisLoadMoreFooterView;
import com.dortazo.app.widget.view.AutoLineSpacingTextView;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 练习试题页面的Adapter
 */
public class ExercisePagerAdapter extends PagerAdapter {
    /**
     * Used both as a plain Context and, by casting, as BaseExerciseActivity for theme resource
     * lookups and as ExerciseActivity or PracticeTestReviewActivity for sharing; binding a page
     * casts it unconditionally.
     */
    private Context context;
    /**
     * Question BaseIDs in page order. getCount is its size, getExam maps a position to its entry,
     * and removeWrongItem deletes from it in place, so the list passed to the constructor shrinks
     * too.
     */
    private List<String> baseIds;
    private SubjectType subjectType;
    private CarType carType;
    private ExerciseType exerciseType;
    /**
     * Small cache of built exams keyed by position % 3, so at most three exams are held; a slot
     * counts as a hit only when its stored BaseID matches the one asked for.
     */
    private Map<Integer, AppExam> examCache;
    /**
     * Optional answers keyed by BaseID; when set, getExam copies answer and status from here
     * instead of reading saved exercise records or userAnswers.
     */
    private Map<String, AppExam> userExams;
    /**
     * Page objects already given POSITION_NONE during the current refresh pass; emptied whenever a
     * refresh is requested.
     */
    private List<Object> updatedViews;
    /**
     * Set by setDisplayMode, markAllForRefresh and resetState; while true, getItemPosition reports
     * each page object it has not yet seen as gone, so ViewPager destroys and re-instantiates it.
     */
    private boolean needsRefresh;
    /**
     * Main analysis of the page bound most recently; a single field shared by all pages and
     * overwritten on every bindItemView.
     */
    private Analysis currentAnalysis;
    /**
     * When true, submitAnswer also keeps the answer in userAnswers and changes which events follow
     * a right answer.
     */
    private boolean mistakeMode;
    /**
     * Running totals of right and wrong submissions, raised in submitAnswer and set back to zero
     * by resetState.
     */
    private int correctCount;
    private int wrongCount;
    /**
     * Number of ticked options per page position for multiple-choice questions; set to 0 when an
     * unanswered page is bound and deleted once its answer is submitted.
     */
    private SparseIntArray checkedCounts;
    /**
     * Video player per page position, created in playVideo and released in destroyItem.
     */
    private Map<Integer, MediaPlayer> mediaPlayers;
    /**
     * Page holder per position, removed in destroyItem.
     */
    private Map<Integer, PageViewHolder> viewHolders;
    /**
     * Index into randomImageIds chosen once per adapter, so every page from this adapter shows the
     * same lock image.
     */
    private int randomIndex;
    /**
     * isExam and sourceTag are passed through to ExamDao both when reading and when saving
     * exercise records.
     */
    private boolean isExam;
    /**
     * Answers given while mistakeMode is on, keyed by BaseID; getExam restores them for the WRONG
     * exercise type, where it does not read saved exercise records.
     */
    private Map<String, String> userAnswers;
    /**
     * Lock images for the gated analysis; one of the three is picked by randomIndex.
     */
    private static final int[] randomImageIds = {R.drawable.vip_lock_image_1, R.drawable.vip_lock_image_2, R.drawable.vip_lock_image_3};
    /**
     * When true, pages without the dtjq permission but with a network still show the analysis text
     * next to the VIP button. It is read in createViewHolder and bindItemView, so it only affects
     * pages built after it changes unless a refresh is requested.
     */
    public boolean vipPreview;
    private String sourceTag;
    /**
     * A value of 1 shows each unanswered page's correct answer and analysis without taking input
     * and hides the multiple-choice submit button; other values keep normal answering.
     */
    private int displayMode;
    /**
     * Per BaseID, how many analysis paging steps have been taken; 0 means the next
     * loadAnalysisPages call starts over by fetching the page summary.
     */
    private Map<String, Integer> loadedPages;
    /**
     * Page summary per BaseID from the first analysis request; its page count decides which page
     * number is fetched next.
     */
    private Map<String, ExerciseAnalysisMainBean> analysisMainBeans;
    /**
     * Per BaseID, the very list handed to that page's ExerciseAnalysisAdapter; fetchAnalysisPage
     * edits it and then notifies the adapter.
     */
    private Map<String, List<ExerciseAnalysisBean>> analysisBeans;
    /**
     * Multiple-choice letters ticked on unanswered pages, per BaseID in click order; bindItemView
     * re-ticks them, so choices survive a page being destroyed and rebuilt.
     */
    private Map<String, List<String>> selectedOptions;

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Besides storing the mode, starts a refresh pass so pages already on screen are rebuilt in
     * the new mode when notifyDataSetChanged makes the ViewPager query getItemPosition.
     */
    public void setDisplayMode(int displayMode) {
        needsRefresh = true;
        updatedViews.clear();
        this.displayMode = displayMode;
    }

    /**
     * Same refresh start as setDisplayMode without touching the mode; the caller still needs
     * notifyDataSetChanged for positions to be queried.
     */
    public void markAllForRefresh() {
        needsRefresh = true;
        updatedViews.clear();
    }

    /**
     * Replaces the selection map used by bindItemView and the option click listener; the given map
     * itself is kept and written to.
     */
    public void setSelectedOptions(Map<String, List<String>> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    /**
     * 用于答错试题移除
     */
    public void removeWrongItem(int position) {
        // Only the WRONG exercise type removes pages; for any other type the call changes nothing.
        if (exerciseType == ExerciseType.WRONG) {
            AppExam exam = getExam(position);

            // The question's collection state is reset in the database and, for a signed-in user,
            // a progress entry with the flag "d" is uploaded before the page goes.
            ExamDao.getInstance().resetExamCollection(exam);
            if (UserSession.isLoggedIn()) {
                AppUtils3.uploadVipProgress(subjectType.name, carType.name, exam.getBaseID(), exam.getSortID(), "d");
            }

            // Rebuilds the cache so keys follow the shortened list: keys below the removed
            // position stay, the removed key is dropped, keys above move down by one. For position
            // 1 and keys {0,1,2}: key 0 stays, key 1 is dropped, key 2 becomes 1.
            Map<Integer, AppExam> examCache = new HashMap<>();
            for (Integer key : this.examCache.keySet()) {
                if (key < position) {
                    examCache.put(key, this.examCache.get(key));
                } else if (key > position) {
                    examCache.put(key - 1, this.examCache.get(key));
                }
            }
            this.examCache.clear();
            this.examCache.putAll(examCache);

            // The BaseID is removed after the cache shift and notifyDataSetChanged comes last, so
            // getCount and getItemPosition see the shorter list.
            baseIds.remove(position);

            notifyDataSetChanged();
        }
    }

    /**
     * Read only when getExam builds an exam, so exams already in examCache keep their old answer
     * until the cache is cleared, for example by resetState.
     */
    public void setUserExams(Map<String, AppExam> userExams) {
        this.userExams = userExams;
    }

    /**
     * Empties the exam cache, zeroes the counters and starts a refresh pass, so every live page is
     * rebuilt from the database on the next notifyDataSetChanged.
     */
    public void resetState() {
        this.needsRefresh = true;
        this.updatedViews.clear();
        this.examCache.clear();
        this.correctCount = 0;
        this.wrongCount = 0;
    }

    public void setMistakeMode(boolean mistakeMode) {
        this.mistakeMode = mistakeMode;
    }

    public Map<String, List<String>> getSelectedOptions() {
        return selectedOptions;
    }


    /**
     * View references for one page, filled by createViewHolder from three layouts: the page shell
     * with the list, the question header and the analysis bar. bindItemView, the answer code and
     * the analysis paging reach the views only through it.
     */
    public static class PageViewHolder {
        private View topDivider, analysisDivider, midDivider, bottomDivider,
                lineLeft, lineRight;
        private LoadMoreListViewContainer loadMoreContainer;
        private ExerciseAnalysisLoadMoreFooterView footerView;
        private ListView analysisListView;
        private View analysisPanel;
        private LinearLayout analysisHeaderLayout;
        private LinearLayout contentLayout;//解析内容
        private TextView analysisTitle, answerTitle1,
                answerTitle2;
        private AutoLineSpacingTextView analysisHtmlText;
        private LinearLayout analysisRootLayout;
        private RelativeLayout analysisContainer;
        private View bottomPanel;
        private AutoLineSpacingTextView questionText;
        private ImageView vipLockIcon;
        private ImageView questionImage;
        private GifImageView videoGif;
        private SurfaceView videoSurface;
        private CheckBox optionA;
        private ImageView optionIconA;
        private CheckBox optionB;
        private ImageView optionIconB;
        private CheckBox optionC;
        private ImageView optionIconC;
        private CheckBox optionD;
        private ImageView optionIconD;
        private CheckBox optionE;
        private ImageView optionIconE;
        private CheckBox optionF;
        private ImageView optionIconF;
        private TextView optionAText;
        private Button submitButton;
        private LinearLayout answerLayout;
        private TextView answerText;
        private TextView explainTitle;
        private AutoLineSpacingTextView analysisText;
        private ImageView shareWeixinIcon;
        private ImageView shareIcon;
        private TextView feedbackButton;//反馈
        private RatingBar difficultyRating;
        private TextView vipButton;//vip开通
    }

    /**
     * Delegates with isExam false and a null sourceTag.
     */
    public ExercisePagerAdapter(Context context, List<String> baseIds,
                                ExerciseType exerciseType, CarType carType, SubjectType subjectType,
                                TextToSpeech textToSpeech) {
        this(context, baseIds, exerciseType, carType, subjectType,
                textToSpeech, false, null);
    }

    /**
     * Creates the per-page maps, then stores the arguments. A null car or subject type is replaced
     * by the value in Variable at this moment, so later changes to Variable do not reach this
     * adapter.
     */
    public ExercisePagerAdapter(Context context, List<String> baseIds,
                                ExerciseType exerciseType, CarType carType, SubjectType subjectType,
                                TextToSpeech textToSpeech, boolean isExam, String sourceTag) {
        mistakeMode = false;
        correctCount = 0;
        wrongCount = 0;
        checkedCounts = new SparseIntArray();
        mediaPlayers = new HashMap<>();
        viewHolders = new HashMap<>();
        randomIndex = new Random().nextInt(randomImageIds.length);
        vipPreview = false;
        loadedPages = new HashMap<>();
        analysisMainBeans = new HashMap<>();
        analysisBeans = new HashMap<>();
        this.context = context;
        this.baseIds = baseIds;
        this.exerciseType = exerciseType;
        this.carType = carType;
        this.subjectType = subjectType;

        examCache = new HashMap<>();
        userAnswers = new HashMap<>();
        updatedViews = new ArrayList<>();
        selectedOptions = new HashMap<>();

        if (this.carType == null) {
            this.carType = Variable.carType;
        }

        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }

        this.sourceTag = sourceTag;
        this.isExam = isExam;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return baseIds == null ? 0 : baseIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // During a refresh pass each distinct page object gets POSITION_NONE once, so ViewPager
        // destroys and re-creates it. The pass ends when updatedViews holds getCount objects; with
        // 50 questions and three live pages, three objects are recorded and the flag stays set for
        // later calls.
        if (needsRefresh && !updatedViews.contains(object)) {
            updatedViews.add(object);
            if (updatedViews.size() == getCount()) {
                needsRefresh = false;
            }
            return POSITION_NONE;
        } else {
            // Outside a refresh, the WRONG type looks the page object up in baseIds and returns
            // its index, or POSITION_NONE when absent; other types use the PagerAdapter default,
            // which keeps the page in place.
            if (exerciseType == ExerciseType.WRONG) {
                int index = baseIds.indexOf(object);
                return index >= 0 ? index : POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The page's video player, if one was created, is released before its view is removed, so
        // playback stops with the page.
        MediaPlayer mediaPlayer = mediaPlayers.get(position);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // With the holder gone, updateExerciseAnalysis builds a detached holder for this position
        // instead.
        viewHolders.remove(position);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The exam is null for an out-of-range position or a BaseID missing from the database; the
        // page is then added with nothing bound.
        AppExam exam = getExam(position);

        // Inflated without a parent; the container adds it below, and the same view is returned as
        // the page key that isViewFromObject compares.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_exercise_page, null);
        // Each page view is tagged "tag" plus its position, e.g. "tag4".
        view.setTag("tag" + position);

        final PageViewHolder holder = createViewHolder(view);
        viewHolders.put(position, holder);

        if (exam != null) {
            bindItemView(holder, exam, position);
        }

        container.addView(view);

        return view;
    }

    /**
     * Returns the question at a position, built from the database and merged with any earlier
     * answer, or null for an out-of-range position or unknown BaseID.
     */
    public AppExam getExam(int position) {
        // Slot in the three-entry cache: position 4 uses slot 1, shared with positions 1 and 7,
        // and the BaseID check below decides whether the stored exam is the one wanted.
        int cachedIndex = position % 3;
        if (position >= 0 && position < baseIds.size()) {
            AppExam exam = examCache.get(cachedIndex);
            String baseId = baseIds.get(position);

            // A cached exam for another question in the same slot is discarded, which forces a
            // database read.
            if (exam == null || !TextUtils.equals(baseId, exam.getBaseID())) {
                exam = null;
            }

            if (exam == null) {
                BaseExam baseExam = ExamDao.getInstance().findExam(baseId);

                if (baseExam != null) {
                    // Built with this adapter's car and subject types, which fall back to the
                    // global ones when none were given.
                    exam = new AppExam(baseExam, carType, subjectType);

                    // When userExams is set, the answer and status are taken from its entry for
                    // this BaseID, if it has one.
                    if (userExams != null) {
                        AppExam userExam = userExams.get(exam.getBaseID());

                        if (userExam != null) {
                            exam.setAnswer2User(userExam.getAnswer2User());
                            exam.setStatus(userExam.getStatus());
                        }
                    } else if (exerciseType != ExerciseType.WRONG) {
                        // For non-WRONG types the saved exercise record matching car type,
                        // subject, BaseID, exam flag and source tag supplies the earlier answer.
                        Exercise exercise = ExamDao.getInstance().getExercise(carType, subjectType, exam.getBaseID(), isExam, sourceTag);

                        if (exercise != null) {
                            exam.setAnswer2User(exercise.getUserDa());
                            // Status comes from comparing the stored correct and user answers as
                            // strings: "AC" against "AC" is RIGHT, "AC" against "CA" is ERROR.
                            if (TextUtils.equals(exercise.getBaseDa(), exercise.getUserDa())) {
                                exam.setStatus(AnswerStatus.RIGHT);
                            } else {
                                exam.setStatus(AnswerStatus.ERROR);
                            }
                        }
                    } else {//错题处理
                        // For the WRONG type the earlier answer comes from userAnswers, which
                        // submitAnswer fills in mistake mode; a missing or empty entry leaves the
                        // exam unanswered.
                        String userAnswer = userAnswers.get(exam.getBaseID());
                        if (!StringUtils.isEmpty(userAnswer)) {
                            exam.setAnswer2User(userAnswer);
                        }
                    }
                } else {
                    // A missing row is logged and a null is cached; since a null entry never
                    // counts as a hit, the next call for this slot queries the database again.
                    RLog.e("Base表中查不到指定题目 BaseID：" + baseId);
                }

                examCache.put(cachedIndex, exam);
            }

            return exam;
        } else {
            return null;
        }
    }

    /**
     * 重新加载指定位置试题的解析列表
     */
    public void updateExerciseAnalysis(ListView listView, int position) {
        // A null list view does nothing. Otherwise the page's paging counter is reset,
        // loadAnalysisPages runs from the first step, and the list scrolls by the size of the
        // adapter's local analysis list.
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                RLog.e("updateExerciseAnalysis error");
                return;
            }

            // The list reports a HeaderViewListAdapter because createViewHolder adds two header
            // views, so the ExerciseAnalysisAdapter is unwrapped from it; any other adapter is
            // left alone.
            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
                if (headerViewListAdapter.getWrappedAdapter() != null
                        && headerViewListAdapter.getWrappedAdapter() instanceof ExerciseAnalysisAdapter) {
                    ExerciseAnalysisAdapter adapter = (ExerciseAnalysisAdapter) headerViewListAdapter.getWrappedAdapter();
                    AppExam exam = getExam(position);
                    if (exam == null) {
                        return;
                    }
                    // Resetting the counter to 0 makes loadAnalysisPages treat the next call as
                    // the first and fetch the page summary again.
                    loadedPages.put(exam.getBaseID(), 0);
                    // Footer, panel and container changes made during this load apply to the
                    // holder of the page that owns this list.
                    PageViewHolder holder = viewHolders.get(position);
                    if (holder == null || holder.analysisListView != listView) {
                        holder = createViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exercise_page, null));
                    }
                    loadAnalysisPages(exam, holder, adapter);
                    List<Analysis> analysisList = adapter.getAnalysisList();
                    if (analysisList != null) {
                        // Scroll position is the number of local analyses held by the adapter;
                        // nothing is scrolled when that list is null.
                        listView.setSelection(analysisList.size());
                    }
                }
            }
        }
    }

    /**
     * Fills a freshly created holder for one exam: analysis adapter and footer, theme colors and
     * font size, VIP gating, options by question type, image and video, header analysis, then
     * either the answered state or the answer listeners. At the end, options are unticked and
     * listeners attached before stored selections are re-ticked, so those re-ticks run through the
     * listeners and rebuild the tick count.
     */
    private void bindItemView(final PageViewHolder holder, final AppExam exam,
                              final int position) {
        // Throws ClassCastException if the context is not a BaseExerciseActivity; the theme
        // lookups below depend on it.
        BaseExerciseActivity activity = (BaseExerciseActivity) context;
        ExerciseAnalysisAdapter analysisAdapter;
        // The analysis adapter is created when the list has none, and its backing list is
        // registered in analysisBeans under this BaseID so fetchAnalysisPage can append to it.
        if (holder.analysisListView.getAdapter() == null) {
            List<ExerciseAnalysisBean> listData = new ArrayList<>();
            analysisBeans.put(exam.getBaseID(), listData);

            analysisAdapter = new ExerciseAnalysisAdapter(context, exam, listData);
            analysisAdapter.setSourceId(exam.getBaseID());
            analysisAdapter.setThemeId(StringUtils.toStr(exam.getThemeId()));
            holder.analysisListView.setAdapter(analysisAdapter);
        } else {
            analysisAdapter = (ExerciseAnalysisAdapter) holder.analysisListView.getAdapter();
        }

        // A new footer is made on each bind and kept in the holder, where loadAnalysisItems clicks
        // it and a failed summary fetch hides it.
        ExerciseAnalysisLoadMoreFooterView footerView = new ExerciseAnalysisLoadMoreFooterView(context);
        footerView.setTag("foot_view");
        holder.footerView = footerView;
        holder.loadMoreContainer.setLoadMoreView(footerView);
        holder.loadMoreContainer.setLoadMoreUIHandler(footerView);
        holder.loadMoreContainer.loadMoreFinish(false, true);
        holder.loadMoreContainer.setAutoLoadMore(true);

        final ExerciseAnalysisAdapter adapter = analysisAdapter;
        // Each load-more request advances this exam's analysis paging by one step through
        // loadAnalysisPages.
        holder.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadAnalysisPages(exam, holder, adapter);
            }
        });

        // Theme-dependent alpha for the image, GIF, rating, bottom panel, analysis texts and lock
        // icon.
        AppUtils3.applyThemeAlpha(holder.questionImage);
        AppUtils3.applyThemeAlpha(holder.videoGif);
        AppUtils3.applyThemeAlpha(holder.difficultyRating);
        AppUtils3.applyThemeAlpha(holder.bottomPanel);
        AppUtils3.applyThemeAlpha(holder.analysisText);
        AppUtils3.applyThemeAlpha(holder.analysisHtmlText);
        AppUtils3.applyThemeAlpha(holder.vipLockIcon);

        // Tapping the video surface resolves the video name again and opens GifVideoActivity with
        // the URI string inside a Bundle extra named "uri", using a fade transition.
        holder.videoSurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResourceIdResolver resolver = new ResourceIdResolver();
                resolver.setContext(context);
                Uri uri = resolver.resolveUri(exam.getVideoFile());

                Intent intent = new Intent(context, GifVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("uri",
                        uri.toString());
                intent.putExtra("uri", bundle);
                context.startActivity(intent);
                ((BaseExerciseActivity)context).overridePendingTransition(
                        R.anim.activity_fade_in,
                        R.anim.activity_fade_out);
            }
        });

        // Backgrounds and colors are resolved by resource name through the activity's current
        // theme.
        holder.analysisHeaderLayout.setBackgroundResource(activity.getThemeResId("new_analysis_bg"));
        holder.analysisPanel.setBackgroundResource(activity.getThemeResId("new_xbfx_bg_top"));
        holder.analysisRootLayout.setBackgroundResource(activity.getThemeResId("new_analysis_bg"));
        holder.contentLayout.setBackgroundResource(activity.getThemeResId("new_analysis_bg"));

        holder.topDivider.setBackgroundResource(activity.getThemeResId("new_view_pre"));
        holder.analysisDivider.setBackgroundResource(activity.getThemeResId("view_line"));
        holder.midDivider.setBackgroundResource(activity.getThemeResId("new_view_pre"));
        holder.bottomDivider.setBackgroundResource(activity.getThemeResId("new_view_pre"));
        holder.lineLeft.setBackgroundResource(activity.getThemeResId("view_line"));
        holder.lineRight.setBackgroundResource(activity.getThemeResId("view_line"));

        holder.optionAText.setTextColor(context.getResources().getColor(activity.getThemeResId("answer_title")));
        holder.answerText.setTextColor(context.getResources().getColor(activity.getThemeResId("answer_title")));
        holder.explainTitle.setTextColor(context.getResources().getColor(activity.getThemeResId("answer_title")));

        holder.submitButton.setTextColor(context.getResources().getColor(activity.getThemeResId("multiple_choice_text")));
        holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_disable_bg"));

        // Three theme cases: day and eye-care share the VIP text color and differ in container
        // background; any other theme, night included, takes the dark pair.
        if (Variable.themeType == ThemeType.DAY) {//白天
            holder.vipButton.setTextColor(Color.parseColor("#32C45D"));
            holder.analysisContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (Variable.themeType == ThemeType.EYE) {//护眼
            holder.vipButton.setTextColor(Color.parseColor("#32C45D"));
            holder.analysisContainer.setBackgroundColor(Color.parseColor("#eeeeee"));
        } else {//夜间
            holder.vipButton.setTextColor(Color.parseColor("#256F3D"));
            holder.analysisContainer.setBackgroundColor(Color.parseColor("#333333"));
        }

        // A stored value of 0 means no font size was chosen and the layout sizes stay; otherwise
        // questions and options use the stored size and both analysis texts one less.
        int fontSize = SharedUtil.getInt(context, "font_size");
        if (fontSize != 0) {
            holder.questionText.setTextSize(fontSize);
            holder.optionA.setTextSize(fontSize);
            holder.optionB.setTextSize(fontSize);
            holder.optionC.setTextSize(fontSize);
            holder.optionD.setTextSize(fontSize);
            holder.optionE.setTextSize(fontSize);
            holder.optionF.setTextSize(fontSize);
            holder.analysisText.setTextSize(fontSize - 1);
            holder.analysisHtmlText.setTextSize(fontSize - 1);

            // Icon size grows linearly with font size, with 14 as the reference. With a 28 px
            // dimension and font size 16: 28 / 14 * 16 = 32 px.
            float iconSize = (context.getResources().getDimension(
                    R.dimen.option_icon_size) / 14.0F) * fontSize;

            // Each option icon gets the scaled square size and is centred vertically in its
            // RelativeLayout row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.optionIconA.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconA.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.optionIconB.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconB.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.optionIconC.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconC.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.optionIconD.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconD.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.optionIconE.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconE.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) holder.optionIconF.getLayoutParams();
            layoutParams.width = (int) iconSize;
            layoutParams.height = (int) iconSize;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.optionIconF.setLayoutParams(layoutParams);

            // Text padding grows with how far the font exceeds 14, so text clears the larger icon.
            // With a 32 px icon and size 16: extra = 32 / 16 * (16 - 14) = 4 px; sizes under 14
            // give a negative extra. Option A's current padding is the base for all six options.
            int paddingLeft = (int) (holder.optionA.getPaddingLeft() + (iconSize / fontSize) * (fontSize - 14));
            int paddingTop = holder.optionA.getPaddingTop();
            int paddingRight = holder.optionA.getPaddingRight();
            int paddingBottom = holder.optionA.getPaddingBottom();
            holder.optionA.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.optionB.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.optionC.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.optionD.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.optionE.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.optionF.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // The user's region code is compared whole and, when longer than two characters, by its
        // first two digits. For "110101" the values are 110101 and 11, so an exam region of either
        // marks the question local; a code of "5" gives 5 for both.
        String districtCode = UserSession.getPca();
        int districtCode1 = StringUtils.toInt(districtCode);
        int districtCode2 = (districtCode != null && districtCode.length() > 2) ? StringUtils
                .toInt(districtCode.substring(0, 2)) : districtCode1;
        Drawable local;
        // A null or zero exam region is never local; a local question gets a second icon in its
        // text.
        if ((exam.getPca() != null && exam.getPca() != 0)
                && ((exam.getPca() == districtCode1) || exam.getPca() == districtCode2)) {
            local = context.getResources().getDrawable(R.drawable.ic_local_question);
        } else {
            local = null;
        }

        // Two leading spaces separate the answer from its label.
        holder.answerText.setText("  " + exam.getAnswer());

        // 难易程度
        int easyRank = exam.getEasyRank();
        // Difficulty of zero or below is shown as one star.
        easyRank = easyRank <= 0 ? 1 : easyRank;
        holder.difficultyRating.setRating(easyRank);

        // The feedback screen opens with type 5 and the question's BaseID as extra text.
        holder.feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra(FeedBackActivity.EXTRA_TYPE, 5);
                intent.putExtra(FeedBackActivity.EXTRA, "BaseID:" + exam.getBaseID());
                context.startActivity(intent);
                ((BaseActivity) context).overridePendingTransition(
                        R.anim.in_from_right,
                        R.anim.out_to_left);
            }
        });

        // Sharing goes to whichever of the two activity types hosts the pager; any other host
        // ignores the tap.
        holder.shareWeixinIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ExerciseActivity) {
                    ((ExerciseActivity) context).saveShareImageAndShare();
                }

                if (context instanceof PracticeTestReviewActivity) {
                    ((PracticeTestReviewActivity) context).saveShareImageAndShare();
                }
            }
        });

        // The more-options dialog is delegated the same way as sharing.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof ExerciseActivity) {
                    ((ExerciseActivity) context).showMoreDialog();
                }

                if (context instanceof PracticeTestReviewActivity) {
                    ((PracticeTestReviewActivity) context).showMoreDialog();
                }
            }
        });

        // Analysis visibility by tier: with dtjq allowUse the VIP button and lock are hidden; when
        // an update is available, offline, or in VIP preview the button shows and the text stays
        // visible; online without permission or preview shows the lock and hides the text. The
        // text is loaded from the database only in the visible cases.
        if (AppUtils3.getVipAuthModel("dtjq").allowUse) { //如果有权限
            holder.vipButton.setVisibility(View.GONE);
            holder.vipLockIcon.setVisibility(View.GONE);
            holder.analysisHtmlText.setVisibility(View.VISIBLE);

            Analysis analysis = ExamDao.getInstance().findAnalysis(exam.getBaseID());
            if (analysis != null) {
                // The content's exact "#FF0000" color is swapped for a theme color before the HTML
                // is parsed.
                String htmlText = applyThemeColor(analysis.getContent());
                Spanned temp = Html.fromHtml(htmlText);
                holder.analysisHtmlText.setText(temp);
            }
        } else if (AppUtils3.isUpdateAvailable(context)) {
            holder.vipButton.setVisibility(View.VISIBLE);
            holder.vipLockIcon.setVisibility(View.GONE);
            holder.analysisHtmlText.setVisibility(View.VISIBLE);

            Analysis analysis = ExamDao.getInstance().findAnalysis(exam.getBaseID());
            if (analysis != null) {
                String htmlText = applyThemeColor(analysis.getContent());
                Spanned temp = Html.fromHtml(htmlText);
                holder.analysisHtmlText.setText(temp);
            }
        } else {
            if (!Variable.isNetworkAvailable) {
                holder.vipButton.setVisibility(View.VISIBLE);
                holder.vipLockIcon.setVisibility(View.GONE);
                holder.analysisHtmlText.setVisibility(View.VISIBLE);

                Analysis analysis = ExamDao.getInstance().findAnalysis(exam.getBaseID());
                if (analysis != null) {
                    String htmlText = applyThemeColor(analysis.getContent());
                    Spanned temp = Html.fromHtml(htmlText);
                    holder.analysisHtmlText.setText(temp);
                }
            } else { //无权限
                if (vipPreview) { //VIP课程预览
                    holder.vipButton.setVisibility(View.VISIBLE);
                    holder.vipLockIcon.setVisibility(View.GONE);
                    holder.analysisHtmlText.setVisibility(View.VISIBLE);

                    Analysis analysis = ExamDao.getInstance().findAnalysis(exam.getBaseID());
                    if (analysis != null) {
                        String htmlText = applyThemeColor(analysis.getContent());
                        Spanned temp = Html.fromHtml(htmlText);
                        holder.analysisHtmlText.setText(temp);
                    }
                } else {//非vip
                    // Locked case: the text view is hidden and not filled.
                    holder.vipButton.setVisibility(View.VISIBLE);
                    holder.vipLockIcon.setVisibility(View.VISIBLE);
                    holder.analysisHtmlText.setVisibility(View.GONE);
                }
            }
        }

        // Without the dtjq permission the tap opens the app's VIP link; with it, an auth model
        // that still disallows use goes to handleAuthModel, and an allowed one does nothing.
        holder.vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils3.hasDtjqPermission()) {
                    AppUtils3.openUrl(context, "dortazo://vip");
                } else {
                    YBVIPMoudleAuthModel vipMoudleAuthModel = AppUtils3.getVipAuthModel("dtjq");
                    if (!vipMoudleAuthModel.allowUse) {
                        AppUtils3.handleAuthModel(vipMoudleAuthModel);
                    }
                }
            }
        });

        // The lock does not change any view here; it only posts event 50013 with its type string
        // on RxBus.
        holder.vipLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(RxBean.instance(50013, "REWARD_VIDEO_TYPE_DTJQ"));
            }
        });

        // The container starts hidden; loadAnalysisPages shows it when the analysis fetch fails or
        // returns nothing, and tapping it posts event 10027.
        holder.analysisContainer.setVisibility(View.GONE);
        holder.analysisContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(RxBean.instance(10027));
            }
        });
        // 答案选项
        Drawable questionDrawable;
        // Type 1 is true/false: rows A and B carry the two fixed labels, C to F are hidden, and
        // there is no submit button because a tap answers at once.
        if (exam.getType() == 1) {//判断
            holder.optionA.setText("正确");
            holder.optionA.setChecked(false);
            holder.optionIconA.setBackgroundResource(activity.getThemeResId("ic_a"));
            holder.optionB.setText("错误");
            holder.optionB.setChecked(false);
            holder.optionIconB.setBackgroundResource(activity.getThemeResId("ic_b"));

            holder.optionC.setVisibility(View.GONE);
            holder.optionIconC.setVisibility(View.GONE);
            holder.optionD.setVisibility(View.GONE);
            holder.optionIconD.setVisibility(View.GONE);
            holder.optionE.setVisibility(View.GONE);
            holder.optionIconE.setVisibility(View.GONE);
            holder.optionF.setVisibility(View.GONE);
            holder.optionIconF.setVisibility(View.GONE);

            holder.submitButton.setVisibility(View.GONE);
            questionDrawable = context.getResources().getDrawable(R.drawable.ic_question_type_judge);
        } else if (exam.getType() == 2) {//单选
            // Type 2 is single choice: an empty option text hides that row and its icon; a tap
            // answers at once, so the submit button is hidden.
            if (!TextUtils.isEmpty(exam.getOptionA())) {
                holder.optionA.setText(exam.getOptionA());
                holder.optionA.setChecked(false);
                holder.optionIconA.setBackgroundResource(activity.getThemeResId("ic_a"));
            } else {
                holder.optionA.setVisibility(View.GONE);
                holder.optionIconA.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionB())) {
                holder.optionB.setText(exam.getOptionB());
                holder.optionB.setChecked(false);
                holder.optionIconB.setBackgroundResource(activity.getThemeResId("ic_b"));
            } else {
                holder.optionB.setVisibility(View.GONE);
                holder.optionIconB.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionC())) {
                holder.optionC.setText(exam.getOptionC());
                holder.optionC.setChecked(false);
                holder.optionIconC.setBackgroundResource(activity.getThemeResId("ic_c"));
            } else {
                holder.optionC.setVisibility(View.GONE);
                holder.optionIconC.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionD())) {
                holder.optionD.setText(exam.getOptionD());
                holder.optionD.setChecked(false);
                holder.optionIconD.setBackgroundResource(activity.getThemeResId("ic_d"));
            } else {
                holder.optionD.setVisibility(View.GONE);
                holder.optionIconD.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionE())) {
                holder.optionE.setText(exam.getOptionE());
                holder.optionE.setChecked(false);
                holder.optionIconE.setBackgroundResource(activity.getThemeResId("ic_e"));
            } else {
                holder.optionE.setVisibility(View.GONE);
                holder.optionIconE.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionF())) {
                holder.optionF.setText(exam.getOptionF());
                holder.optionF.setChecked(false);
                holder.optionIconF.setBackgroundResource(activity.getThemeResId("ic_f"));
            } else {
                holder.optionF.setVisibility(View.GONE);
                holder.optionIconF.setVisibility(View.GONE);
            }

            holder.submitButton.setVisibility(View.GONE);
            questionDrawable = context.getResources().getDrawable(R.drawable.ic_question_type_single);
        } else {//多选
            // Any other type is handled as multiple choice with the same rows plus a submit
            // button, hidden when displayMode is 1.
            if (!TextUtils.isEmpty(exam.getOptionA())) {
                holder.optionA.setText(exam.getOptionA());
                holder.optionA.setChecked(false);
                holder.optionIconA.setBackgroundResource(activity.getThemeResId("ic_a"));
            } else {
                holder.optionA.setVisibility(View.GONE);
                holder.optionIconA.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionB())) {
                holder.optionB.setText(exam.getOptionB());
                holder.optionB.setChecked(false);
                holder.optionIconB.setBackgroundResource(activity.getThemeResId("ic_b"));
            } else {
                holder.optionB.setVisibility(View.GONE);
                holder.optionIconB.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionC())) {
                holder.optionC.setText(exam.getOptionC());
                holder.optionC.setChecked(false);
                holder.optionIconC.setBackgroundResource(activity.getThemeResId("ic_c"));
            } else {
                holder.optionC.setVisibility(View.GONE);
                holder.optionIconC.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionD())) {
                holder.optionD.setText(exam.getOptionD());
                holder.optionD.setChecked(false);
                holder.optionIconD.setBackgroundResource(activity.getThemeResId("ic_d"));
            } else {
                holder.optionD.setVisibility(View.GONE);
                holder.optionIconD.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionE())) {
                holder.optionE.setText(exam.getOptionE());
                holder.optionE.setChecked(false);
                holder.optionIconE.setBackgroundResource(activity.getThemeResId("ic_e"));
            } else {
                holder.optionE.setVisibility(View.GONE);
                holder.optionIconE.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(exam.getOptionF())) {
                holder.optionF.setText(exam.getOptionF());
                holder.optionF.setChecked(false);
                holder.optionIconF.setBackgroundResource(activity.getThemeResId("ic_f"));
            } else {
                holder.optionF.setVisibility(View.GONE);
                holder.optionIconF.setVisibility(View.GONE);
            }

            if (displayMode == 1) { //显示所有答案，隐藏多选按钮
                holder.submitButton.setVisibility(View.GONE);
            } else {
                holder.submitButton.setVisibility(View.VISIBLE);
            }
            questionDrawable = context.getResources().getDrawable(R.drawable.ic_question_type_multiple);
        }

        // The question text gets the type icon first and, for local questions, the region icon
        // second.
        setQuestionText(holder.questionText, exam.getQuestion(), questionDrawable, local);

        // 题目图像
        if (!TextUtils.isEmpty(exam.getImageFile())) {
            // Image source order: a file at Variable.deviceModel plus the name, then the bundled
            // asset, then a downloaded copy under FILE_PATH/images; if none is found the image is
            // hidden.
            holder.questionImage.setVisibility(View.VISIBLE);

            Bitmap res = ImageUtils.getFilesImage(Variable.deviceModel + exam.getImageFile());
            if (res == null) {
                String mImagePath = Variable.examImageDir + exam.getImageFile();
                if (!FileHelper.isAssetsFileExists(context, mImagePath)) {//文件是否存在
                    // When the asset is missing under its own name the .webp name is tried, e.g.
                    // q12.jpg becomes q12.webp.
                    mImagePath = mImagePath.replace(".jpg", ".webp").replace(".png", ".webp");
                }

                res = ImageUtils.getAssetsImage(context, mImagePath,
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.question_image_display_height),
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.question_image_side_margin));
            }

            if (res != null) {
                holder.questionImage.setImageBitmap(res);
            } else {//如果assets文件内也不存在
                // The downloaded copy is handed to the image loader as a file URI rather than
                // decoded here.
                String filePath = BaseVariable.FILE_PATH + "images/" + exam.getImageFile();
                File file = new File(filePath);
                if (file.exists()) {
                    ImageUtils.loadImage(context, "file://" + filePath, holder.questionImage);
                } else {
                    holder.questionImage.setVisibility(View.GONE);
                }
            }
        } else {
            holder.questionImage.setVisibility(View.GONE);
        }

        // A tap opens the image viewer, but taps closer together than CLICK_INTERVAL are ignored;
        // an ignored tap also restarts the timer, so steady rapid tapping stays ignored.
        holder.questionImage.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            public void onClick(View v) {
                long current = System.currentTimeMillis();
                long timeDIff = current - lastClickTime;

                if (timeDIff < BaseVariable.CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();

                    return;
                }
                lastClickTime = current;

                String mBigImagePath = AppUtils3.getImageServerPath() + exam.getClearPicture();

                String imageName = exam.getImageFile().replace(".jpg", ".webp").replace(".png", ".webp");
                String smallImage = Variable.examImageDir + imageName;
                String bigImage = Variable.deviceModel + exam.getImageFile();
                // Viewer source: the full local file if present; else the bundled .webp asset when
                // the exam has no clear picture; else the server copy on Wi-Fi and the asset
                // otherwise.
                if (fileExists(bigImage)) {
                    AppUtils3.startImageDetail(context, "file://" + bigImage, imageName);
                } else if (TextUtils.isEmpty(exam.getClearPicture())) {
                    AppUtils3.startImageDetail(context, "file:///android_asset/" + smallImage, imageName);
                } else {
                    if (AppUtils.isWifiConnected(context)) {
                        AppUtils3.startImageDetail(context, mBigImagePath, imageName);
                    } else {
                        AppUtils3.startImageDetail(context, "file:///android_asset/" + smallImage, imageName);
                    }
                }
            }
        });

        // 动画
        if (!TextUtils.isEmpty(exam.getVideoFile())) {
            // The video is shown as a GIF when external storage is mounted and a file named by
            // getGifFileName exists under FILE_PATH/gif; any error while decoding falls back to
            // playing the video.
            boolean isGifViewInit = false;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(BaseVariable.FILE_PATH + "gif/" + getGifFileName(exam.getVideoFile()));
                if (file.exists()) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(file);
                        holder.videoGif.setVisibility(View.VISIBLE);
                        holder.videoGif.setImageDrawable(gifDrawable);
                        MediaController mediaController = new MediaController(context);
                        mediaController.setMediaPlayer((GifDrawable) holder.videoGif.getDrawable());
                        mediaController.show();
                        isGifViewInit = true;
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            }

            // The fallback plays the resolved URI on the SurfaceView; a null URI creates no
            // player.
            if (!isGifViewInit) {
                holder.videoGif.setVisibility(View.GONE);

                ResourceIdResolver resolver = new ResourceIdResolver();
                resolver.setContext(context);
                Uri uri = resolver.resolveUri(exam.getVideoFile());

                if (uri != null) {
                    playVideo(holder, uri, position);
                }
            }
        } else {
            holder.videoSurface.setVisibility(View.GONE);
            holder.videoGif.setVisibility(View.GONE);
        }

        // All analyses of the question are read: the first is shown in the question header here,
        // the rest go to the adapter in loadAnalysisItems.
        List<Analysis> analysisList = ExamDao.getInstance().getAnalyses(
                exam.getBaseID());
        currentAnalysis = ExamDao.getInstance().findAnalysis(exam.getBaseID());

        // The analysis block is hidden for the CERTIFICATE car type, taken from the global
        // Variable rather than this adapter's carType, or when the question has no main analysis.
        if (Variable.carType == CarType.CERTIFICATE || currentAnalysis == null) {
            holder.analysisRootLayout.setVisibility(View.GONE);
        } else {
            holder.analysisRootLayout.setVisibility(View.VISIBLE);
        }

        if (analysisList != null && analysisList.size() > 0) {
            Analysis firstAnalysis = analysisList.get(0);

            holder.contentLayout.setVisibility(View.VISIBLE);

            String analysisText = firstAnalysis.getContent();
            if (!StringUtils.isEmpty(analysisText)) {

                // With htmlAnalysis on, the text is recolored and rendered as HTML with
                // BaseVariable.WIDTH / 2 passed along; otherwise it is shown as plain text.
                if (Variable.htmlAnalysis) {
                    String htmlText = applyThemeColor(analysisText);
                    AppUtils3.setHtmlText(context, holder.analysisText, htmlText, BaseVariable.WIDTH / 2);
                } else {
                    holder.analysisText.setText(analysisText);
                }
            } else {
                holder.contentLayout.setVisibility(View.GONE);
            }
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        // An answered question is shown settled: answer, analysis and the right and wrong marks,
        // with all six options disabled.
        if (!TextUtils.isEmpty(exam.getAnswer2User())) { // 试题已回答
            holder.answerLayout.setVisibility(View.VISIBLE);
            StatService.onEvent(context, "analysis_show", "pass", 1);
            setAnalysisList(holder, exam, analysisList);
            holder.optionA.setEnabled(false);
            holder.optionB.setEnabled(false);
            holder.optionC.setEnabled(false);
            holder.optionD.setEnabled(false);
            holder.optionE.setEnabled(false);
            holder.optionF.setEnabled(false);
            holder.submitButton.setVisibility(View.GONE);
            highlightOptions(holder, exam.getAnswer(), exam.getAnswer2User(), exam.getType());
        } else {
            // An unanswered page restarts its tick count at 0 before any listener or restored
            // selection runs.
            checkedCounts.put(position, 0);
            // displayMode 1 highlights against an empty user answer, so correct options are marked
            // and nothing is marked wrong; option backgrounds are cleared and no answer listener
            // is attached.
            if (displayMode == 1) { // 显示所有答案
                holder.answerLayout.setVisibility(View.VISIBLE);
                StatService.onEvent(context, "analysis_show", "pass", 1);
                setAnalysisList(holder, exam, analysisList);
                holder.optionA.setBackgroundDrawable(null);
                holder.optionB.setBackgroundDrawable(null);
                holder.optionC.setBackgroundDrawable(null);
                holder.optionD.setBackgroundDrawable(null);
                holder.optionE.setBackgroundDrawable(null);
                holder.optionF.setBackgroundDrawable(null);
                highlightOptions(holder, exam.getAnswer(), "", exam.getType());
            } else {
                // Normal answering: answer area and analysis panel hidden, leftover analysis rows
                // cleared, and all options unticked before any listener is attached, so unticking
                // runs no answer logic.
                holder.answerLayout.setVisibility(View.GONE);

                hideAnalysisPanel(holder);
                if (analysisAdapter.getCount() > 0) {
                    analysisAdapter.clearData();
                }
                // 清空选择
                holder.optionA.setChecked(false);
                holder.optionB.setChecked(false);
                holder.optionC.setChecked(false);
                holder.optionD.setChecked(false);
                holder.optionE.setChecked(false);
                holder.optionF.setChecked(false);

                // Multiple choice uses two listeners: the check listener counts ticks and restyles
                // the row, the click listener records the letter in selectedOptions. Programmatic
                // setChecked fires only the first, so restoring stored letters rebuilds the count
                // without adding letters twice.
                if (exam.getType() != 1 && exam.getType() != 2) {
                    CompoundButton.OnCheckedChangeListener optionCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Count per position: ticking A and C gives 2, unticking C brings it
                            // back to 1.
                            int checkedCount = checkedCounts.get(position);
                            if (isChecked) {
                                ++checkedCount;
                            } else {
                                --checkedCount;
                            }
                            checkedCounts.put(position, checkedCount);

                            if (buttonView.getId() == R.id.option_a) {
                                if (isChecked) {
                                    holder.optionIconA.setBackgroundResource(activity.getThemeResId("ic_a_selected"));
                                    holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconA.setBackgroundResource(activity.getThemeResId("ic_a"));
                                    holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.option_b) {
                                if (isChecked) {
                                    holder.optionIconB.setBackgroundResource(activity.getThemeResId("ic_b_selected"));
                                    holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconB.setBackgroundResource(activity.getThemeResId("ic_b"));
                                    holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.option_c) {
                                if (isChecked) {
                                    holder.optionIconC.setBackgroundResource(activity.getThemeResId("ic_c_selected"));
                                    holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconC.setBackgroundResource(activity.getThemeResId("ic_c"));
                                    holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.option_d) {
                                if (isChecked) {
                                    holder.optionIconD.setBackgroundResource(activity.getThemeResId("ic_d_selected"));
                                    holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconD.setBackgroundResource(activity.getThemeResId("ic_d"));
                                    holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.option_e) {
                                if (isChecked) {
                                    holder.optionIconE.setBackgroundResource(activity.getThemeResId("ic_e_selected"));
                                    holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconE.setBackgroundResource(activity.getThemeResId("ic_e"));
                                    holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            } else if (buttonView.getId() == R.id.option_f) {
                                if (isChecked) {
                                    holder.optionIconF.setBackgroundResource(activity.getThemeResId("ic_f_selected"));
                                    holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                                } else {
                                    holder.optionIconF.setBackgroundResource(activity.getThemeResId("ic_f"));
                                    holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                                }
                            }

                            // The submit button takes its active background only from two ticks
                            // up, the same threshold enforced on submit.
                            if (checkedCount < 2) {
                                holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_disable_bg"));
                            } else {
                                holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_bg"));
                            }
                        }
                    };
                    holder.optionA.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionB.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionC.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionD.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionE.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionF.setOnCheckedChangeListener(optionCheckChangeListener);

                    // CompoundButton toggles before calling the click listener, so isChecked here
                    // already holds the new state.
                    View.OnClickListener optionOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> options;
                            if (selectedOptions.containsKey(exam.getBaseID())) {
                                options = selectedOptions.get(exam.getBaseID());
                            } else {
                                options = new ArrayList<>();
                                selectedOptions.put(exam.getBaseID(), options);
                            }

                            switch (v.getId()) {
                                case R.id.option_a:
                                    if (holder.optionA.isChecked()) {
                                        options.add("A");
                                    } else {
                                        options.remove("A");
                                    }
                                    break;
                                case R.id.option_b:
                                    if (holder.optionB.isChecked()) {
                                        options.add("B");
                                    } else {
                                        options.remove("B");
                                    }
                                    break;
                                case R.id.option_c:
                                    if (holder.optionC.isChecked()) {
                                        options.add("C");
                                    } else {
                                        options.remove("C");
                                    }
                                    break;
                                case R.id.option_d:
                                    if (holder.optionD.isChecked()) {
                                        options.add("D");
                                    } else {
                                        options.remove("D");
                                    }
                                    break;
                                case R.id.option_e:
                                    if (holder.optionE.isChecked()) {
                                        options.add("E");
                                    } else {
                                        options.remove("E");
                                    }
                                    break;
                                case R.id.option_f:
                                    if (holder.optionF.isChecked()) {
                                        options.add("F");
                                    } else {
                                        options.remove("F");
                                    }
                                    break;
                            }
                        }
                    };
                    holder.optionA.setOnClickListener(optionOnClickListener);
                    holder.optionB.setOnClickListener(optionOnClickListener);
                    holder.optionC.setOnClickListener(optionOnClickListener);
                    holder.optionD.setOnClickListener(optionOnClickListener);
                    holder.optionE.setOnClickListener(optionOnClickListener);
                    holder.optionF.setOnClickListener(optionOnClickListener);

                    // Each stored letter is re-ticked; setChecked(true) runs the check listener,
                    // restoring icon, color and tick count.
                    if (selectedOptions.containsKey(exam.getBaseID())) {
                        List<String> options = selectedOptions.get(exam.getBaseID());
                        for (String option : options) {
                            switch (option) {
                                case "A":
                                    holder.optionA.setChecked(true);
                                    break;
                                case "B":
                                    holder.optionB.setChecked(true);
                                    break;
                                case "C":
                                    holder.optionC.setChecked(true);
                                    break;
                                case "D":
                                    holder.optionD.setChecked(true);
                                    break;
                                case "E":
                                    holder.optionE.setChecked(true);
                                    break;
                                case "F":
                                    holder.optionF.setChecked(true);
                                    break;
                            }
                        }
                    }

                    // Zero or one tick shows a message and keeps the page open; from two ticks the
                    // answer is submitted and the position's count removed.
                    holder.submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int checkedCount = checkedCounts.get(position);

                            if (checkedCount == 0) {
                                CustomToast.getInstance(context).showToast("请选择答案");
                            } else if (checkedCount == 1) {
                                CustomToast.getInstance(context).showToast("至少选择两个答案");
                            } else {
                                submitAnswer(holder, exam, position, analysisList);

                                checkedCounts.delete(position);
                            }
                        }
                    });
                } else {//单选、判断点击之后自动选择
                    // True/false and single choice submit on the first check change, and
                    // submitAnswer disables every option, so one tap settles the question.
                    CompoundButton.OnCheckedChangeListener optionCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            submitAnswer(holder, exam, position, analysisList);
                        }
                    };
                    // 添加监听
                    holder.optionA.setOnCheckedChangeListener(optionCheckChangeListener);
                    holder.optionB.setOnCheckedChangeListener(optionCheckChangeListener);

                    // Only single choice listens on C to F; true/false uses rows A and B alone.
                    if (exam.getType() == 2) {
                        holder.optionC.setOnCheckedChangeListener(optionCheckChangeListener);
                        holder.optionD.setOnCheckedChangeListener(optionCheckChangeListener);
                        holder.optionE.setOnCheckedChangeListener(optionCheckChangeListener);
                        holder.optionF.setOnCheckedChangeListener(optionCheckChangeListener);
                    }
                }
            }
        }
    }

    /**
     * Renders the question HTML with a leading type icon and, when given, an area icon, each given
     * bounds equal to its minimum size before being wrapped in a CenterAlignImageSpan.
     */
    private void setQuestionText(TextView questionView, String questionText, Drawable mQuestionDrawableType, Drawable mQuestionDrawableArea) {
        mQuestionDrawableType.setBounds(0, 0, mQuestionDrawableType.getMinimumWidth(),
                mQuestionDrawableType.getMinimumHeight());
        // Icons are drawn at about half opacity (127 of 255) in the night theme and fully opaque
        // otherwise.
        if (Variable.themeType == ThemeType.NIGHT) {
            mQuestionDrawableType.setAlpha(127);
        } else {
            mQuestionDrawableType.setAlpha(255);
        }

        // Each &nbsp; becomes one character after Html.fromHtml. Characters 0 and 1 are then
        // replaced by the type icon and the area icon. With no area icon, only character 0 is
        // replaced and one space is left before the text.
        String space = "&nbsp;&nbsp;";

        if (mQuestionDrawableArea != null) {
            space = "&nbsp;&nbsp;&nbsp;";
        }

        CustomTagHandler examTagHandler = new CustomTagHandler(context, questionView.getTextColors());
        // The tag handler receives the view's text colors for handling custom tags in the question
        // HTML.
        Spanned spanned = Html.fromHtml(space + questionText, null, examTagHandler);

        SpannableString spanString = new SpannableString(spanned);
        CenterAlignImageSpan imageSpanType = new CenterAlignImageSpan(mQuestionDrawableType);
        spanString.setSpan(imageSpanType, 0, 1, 1);

        if (mQuestionDrawableArea != null) {
            mQuestionDrawableArea.setBounds(0, 0, mQuestionDrawableArea.getMinimumWidth(),
                    mQuestionDrawableArea.getMinimumHeight());

            if (Variable.themeType == ThemeType.NIGHT) {
                mQuestionDrawableArea.setAlpha(127);
            } else {
                mQuestionDrawableArea.setAlpha(255);
            }

            CenterAlignImageSpan imageSpanArea = new CenterAlignImageSpan(mQuestionDrawableArea);
            spanString.setSpan(imageSpanArea, 1, 2, 1);
        }

        questionView.setText(spanString);
    }

    /**
     * With auto play on, the first call for a page loads the remaining analyses into the adapter,
     * which opens the panel itself; later calls only show the panel. With auto play off the panel
     * is hidden. A list whose adapter is not the wrapped ExerciseAnalysisAdapter just gets the
     * panel shown.
     */
    private void setAnalysisList(PageViewHolder holder, AppExam exam, List<Analysis> analysisList) {
        if (Variable.isAutoPlay) {
            ListAdapter listAdapter = holder.analysisListView.getAdapter();
            if (listAdapter == null) {
                RLog.e("setAnalysis error");
                return;
            }

            if (listAdapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listAdapter;
                if (headerViewListAdapter.getWrappedAdapter() != null
                        && headerViewListAdapter.getWrappedAdapter() instanceof ExerciseAnalysisAdapter) {
                    ExerciseAnalysisAdapter adapter = (ExerciseAnalysisAdapter) headerViewListAdapter.getWrappedAdapter();
                    if (adapter.getCount() == 0) {//初始化展开
                        loadAnalysisItems(holder, exam.getBaseID(), adapter, analysisList);
                        RLog.d("getAnalysisData");
                        return;
                    }
                }
            }
            showAnalysisPanel(holder);
        } else {
            hideAnalysisPanel(holder);
        }
    }

    /**
     * 用户回答所需要的方法
     */
    private void submitAnswer(PageViewHolder holder, AppExam exam, int position, List<Analysis> analysisList) {
        // Order: show analysis and disable options, build the answer from the check boxes (not
        // from selectedOptions), highlight, store and save it, then set status and post events.
        setAnalysisList(holder, exam, analysisList);
        holder.optionA.setEnabled(false);
        holder.optionB.setEnabled(false);
        holder.optionC.setEnabled(false);
        holder.optionD.setEnabled(false);
        holder.optionE.setEnabled(false);
        holder.optionF.setEnabled(false);
        holder.submitButton.setVisibility(View.GONE);
        // True/false yields the label of the ticked row, or an empty string if neither is ticked.
        String answer2User = "";
        if (exam.getType() == 1) {//判断
            if (holder.optionA.isChecked()) {
                answer2User += "正确";
            } else if (holder.optionB.isChecked()) {
                answer2User += "错误";
            }
        } else {
            // Letters are appended in fixed A to F order whatever the click order, e.g. ticking C
            // then A gives "AC", so the equality test below matches a stored answer written in the
            // same order.
            if (holder.optionA.isChecked()) {
                answer2User += "A";
            }
            if (holder.optionB.isChecked()) {
                answer2User += "B";
            }
            if (holder.optionC.isChecked()) {
                answer2User += "C";
            }
            if (holder.optionD.isChecked()) {
                answer2User += "D";
            }
            if (holder.optionE.isChecked()) {
                answer2User += "E";
            }
            if (holder.optionF.isChecked()) {
                answer2User += "F";
            }
        }

        holder.answerLayout.setVisibility(View.VISIBLE);
        StatService.onEvent(context, "analysis_show", "pass", 1);
        this.highlightOptions(holder, exam.getAnswer(), answer2User, exam.getType());
        // The answer is set on the exam before saveExercise, so the saved record carries it and
        // getExam can later rebuild the status from it.
        exam.setAnswer2User(answer2User);

        // Both branches save the record; mistake mode also keeps the answer in memory for getExam
        // under the WRONG type.
        if (mistakeMode) {
            userAnswers.put(exam.getBaseID(), answer2User);

            ExamDao.getInstance().saveExercise(exam, isExam, sourceTag);
        } else {
            ExamDao.getInstance().saveExercise(exam, isExam, sourceTag);
        }

        // Right only on exact string equality; a partial multiple-choice answer such as "A" for
        // "AC" counts as wrong.
        if (TextUtils.equals(exam.getAnswer(), answer2User)) {
            exam.setStatus(AnswerStatus.RIGHT);

            ++correctCount;
            // After a right answer: in mistake mode with the right_remove preference on, only
            // 10013 is posted; otherwise 10021, followed by 10010 when auto_next is on, which is
            // the default.
            Boolean mAutoNext = SharedUtil.getBoolean(context, "auto_next", true);
            if (mistakeMode) {
                if (SharedUtil.getBoolean(context, "right_remove", false)) {
                    RxBus.getDefault().post(
                            RxBean.instance(10013, ""));
                } else {
                    RxBus.getDefault().post(RxBean.instance(10021, ""));
                    if (mAutoNext) {
                        RxBus.getDefault().post(RxBean.instance(10010, ""));
                    }
                }
            } else {
                RxBus.getDefault().post(RxBean.instance(10021, ""));
                if (mAutoNext) {
                    RxBus.getDefault().post(RxBean.instance(10010, ""));
                }
            }
        } else {
            // After a wrong answer, 30004 with the subject type is posted only outside mistake
            // mode, then 10011 in either mode.
            ++wrongCount;
            exam.setStatus(AnswerStatus.ERROR);

            if (!mistakeMode) {
                RxBus.getDefault().post(RxBean.instance(30004, subjectType));
            }
            RxBus.getDefault().post(RxBean.instance(10011, ""));
        }

        // 10009 is posted after every submission, right or wrong.
        RxBus.getDefault().post(RxBean.instance(10009, ""));
    }

    /**
     * Marks each letter and both true/false labels against the correct and user answers; a label
     * found in neither string changes nothing.
     */
    public void highlightOptions(PageViewHolder holder, String trueAnswer, String usersAnswer, int questionType) {
        highlightOption(holder, trueAnswer, usersAnswer, "A", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "B", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "C", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "D", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "E", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "F", questionType);

        // The true/false labels map onto rows A and B, the same views the letters A and B use.
        highlightOption(holder, trueAnswer, usersAnswer, "正确", questionType);
        highlightOption(holder, trueAnswer, usersAnswer, "错误", questionType);
    }

    /**
     * Containment, not equality, decides each mark. For correct "AC" and user "AB": A is in both
     * and gets the right icon, C only in the correct answer gets right-colored text and its
     * ic_c_mul icon, B only in the user's answer gets wrong-colored text and the wrong icon.
     */
    private void highlightOption(PageViewHolder holder, String trueAnswer, String usersAnswer, String option, int questionType) {
        CheckBox checkBox = getOptionCheckBox(holder, option);
        ImageView imagButton = getOptionIcon(holder, option);
        String drawableName = null;
        if (usersAnswer.contains(option) && trueAnswer.contains(option)) { // 正确答案
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_right_text")));
            imagButton.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId("ic_right"));
        }

        // A missed correct option shows a letter icon rather than the right icon; for true/false
        // the labels take the A and B letter icons, while letters pick the same names in both
        // branches.
        if (!usersAnswer.contains(option) && trueAnswer.contains(option)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_right_text")));

            if (questionType == 3) {//多选
                if ("A".equals(option)) {
                    drawableName = "ic_a_mul";
                } else if ("B".equals(option)) {
                    drawableName = "ic_b_mul";
                } else if ("C".equals(option)) {
                    drawableName = "ic_c_mul";
                } else if ("D".equals(option)) {
                    drawableName = "ic_d_mul";
                } else if ("E".equals(option)) {
                    drawableName = "ic_e_mul";
                } else if ("F".equals(option)) {
                    drawableName = "ic_f_mul";
                }
                imagButton.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId(drawableName));
            } else {//单选判断
                if ("A".equals(option)) {
                    drawableName = "ic_a_mul";
                } else if ("B".equals(option)) {
                    drawableName = "ic_b_mul";
                } else if ("C".equals(option)) {
                    drawableName = "ic_c_mul";
                } else if ("D".equals(option)) {
                    drawableName = "ic_d_mul";
                } else if ("E".equals(option)) {
                    drawableName = "ic_e_mul";
                } else if ("F".equals(option)) {
                    drawableName = "ic_f_mul";
                } else if ("正确".equals(option)) {
                    drawableName = "ic_a_mul";
                } else if ("错误".equals(option)) {
                    drawableName = "ic_b_mul";
                }

                imagButton.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId(drawableName));
            }
        }

        if (usersAnswer.contains(option) && !trueAnswer.contains(option)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_wrong_text")));
            imagButton.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId("ic_wrong"));
        }
    }

    /**
     * Maps a letter or true/false label to its check box; any other string gives null.
     */
    private CheckBox getOptionCheckBox(PageViewHolder holder, String option) {
        CheckBox checkBox = null;
        if ("A".equals(option)) {
            checkBox = holder.optionA;
        } else if ("B".equals(option)) {
            checkBox = holder.optionB;
        } else if ("C".equals(option)) {
            checkBox = holder.optionC;
        } else if ("D".equals(option)) {
            checkBox = holder.optionD;
        } else if ("E".equals(option)) {
            checkBox = holder.optionE;
        } else if ("F".equals(option)) {
            checkBox = holder.optionF;
        } else if ("正确".equals(option)) {
            checkBox = holder.optionA;
        } else if ("错误".equals(option)) {
            checkBox = holder.optionB;
        }

        return checkBox;
    }

    private ImageView getOptionIcon(PageViewHolder holder, String option) {
        ImageView imageView = null;
        if ("A".equals(option)) {
            imageView = holder.optionIconA;
        } else if ("B".equals(option)) {
            imageView = holder.optionIconB;
        } else if ("C".equals(option)) {
            imageView = holder.optionIconC;
        } else if ("D".equals(option)) {
            imageView = holder.optionIconD;
        } else if ("E".equals(option)) {
            imageView = holder.optionIconE;
        } else if ("F".equals(option)) {
            imageView = holder.optionIconF;
        } else if ("正确".equals(option)) {
            imageView = holder.optionIconA;
        } else if ("错误".equals(option)) {
            imageView = holder.optionIconB;
        }

        return imageView;
    }

    /**
     * Builds a holder from a new page view. The question and analysis-bar layouts are inflated
     * separately and added as list headers, so question, analysis bar and analysis rows scroll as
     * one list; headers are added here, before bindItemView sets any adapter.
     */
    public PageViewHolder createViewHolder(View view) {
        PageViewHolder holder = new PageViewHolder();
        holder.loadMoreContainer = view.findViewById(R.id.load_more_liv_view);

        holder.analysisListView = view.findViewById(R.id.analysis_listview);

        LayoutInflater inflater = LayoutInflater.from(context);
        View exerciseView = inflater.inflate(R.layout.item_exercise_question, null);
        View exerciseAnalysis = inflater.inflate(R.layout.item_exercise_analysis_bar, null);

        holder.analysisPanel = exerciseAnalysis.findViewById(R.id.analysis_panel);
        holder.topDivider = exerciseAnalysis.findViewById(R.id.top_divider);
        holder.analysisDivider = exerciseAnalysis.findViewById(R.id.analysis_divider);

        // 题目控件
        holder.questionText = exerciseView.findViewById(R.id.question_text);
        holder.questionImage = exerciseView.findViewById(R.id.question_image);
        holder.videoGif = exerciseView.findViewById(R.id.video_gif);
        holder.videoSurface = exerciseView.findViewById(R.id.video_surface);

        holder.optionA = exerciseView.findViewById(R.id.option_a);
        holder.optionIconA = exerciseView.findViewById(R.id.option_icon_a);
        holder.optionB = exerciseView.findViewById(R.id.option_b);
        holder.optionIconB = exerciseView.findViewById(R.id.option_icon_b);
        holder.optionC = exerciseView.findViewById(R.id.option_c);
        holder.optionIconC = exerciseView.findViewById(R.id.option_icon_c);
        holder.optionD = exerciseView.findViewById(R.id.option_d);
        holder.optionIconD = exerciseView.findViewById(R.id.option_icon_d);
        holder.optionE = exerciseView.findViewById(R.id.option_e);
        holder.optionIconE = exerciseView.findViewById(R.id.option_icon_e);
        holder.optionF = exerciseView.findViewById(R.id.option_f);
        holder.optionIconF = exerciseView.findViewById(R.id.option_icon_f);
        holder.submitButton = exerciseView.findViewById(R.id.submit_button);
        holder.answerLayout = exerciseView.findViewById(R.id.answer_layout);
        holder.answerText = exerciseView.findViewById(R.id.answer_text);

        holder.contentLayout = exerciseView.findViewById(R.id.analysis_layout);
        holder.analysisText = exerciseView.findViewById(R.id.analysis_text);
        holder.analysisHeaderLayout = exerciseView.findViewById(R.id.analysis_header_layout);

        holder.difficultyRating = exerciseView.findViewById(R.id.difficulty_rating);

        //解析
        LinearLayout analysisHeaderLayout = exerciseAnalysis.findViewById(R.id.analysis_bar_layout);

        holder.optionAText = exerciseView.findViewById(R.id.option_a_text);
        holder.explainTitle = exerciseView.findViewById(R.id.explain_title);
        holder.analysisTitle = exerciseAnalysis.findViewById(R.id.analysis_title);
        holder.analysisContainer = exerciseAnalysis.findViewById(R.id.analysis_container);

        holder.bottomPanel = exerciseAnalysis.findViewById(R.id.bottom_panel);

        holder.vipButton = exerciseView.findViewById(R.id.vip_button);
        holder.feedbackButton = exerciseView.findViewById(R.id.feedback_button);
        holder.shareWeixinIcon = exerciseView.findViewById(R.id.share_weixin_icon);
        holder.shareIcon = exerciseView.findViewById(R.id.share_icon);
        holder.vipLockIcon = exerciseView.findViewById(R.id.vip_lock_icon);
        // All pages from this adapter use the lock image fixed at construction.
        holder.vipLockIcon.setImageResource(randomImageIds[randomIndex]);

        holder.analysisHtmlText = exerciseView.findViewById(R.id.analysis_html_text);
        holder.analysisRootLayout = exerciseView.findViewById(R.id.analysis_root_layout);

        holder.midDivider = exerciseView.findViewById(R.id.mid_divider);
        holder.bottomDivider = exerciseView.findViewById(R.id.bottom_divider);

        holder.analysisText = exerciseView.findViewById(R.id.analysis_text);

        holder.lineLeft = exerciseView.findViewById(R.id.line_left);
        holder.lineRight = exerciseView.findViewById(R.id.line_right);

        holder.answerTitle1 = exerciseView.findViewById(R.id.answer_title1);
        holder.answerTitle2 = exerciseView.findViewById(R.id.answer_title2);
        holder.answerTitle1.setTextColor(context.getResources().getColor(
                ((BaseExerciseActivity) context).getThemeResId("answer_title")));
        holder.answerTitle2.setTextColor(context.getResources().getColor(
                ((BaseExerciseActivity) context).getThemeResId("answer_title")));

        holder.analysisTitle.setTextColor(context.getResources().getColor(
                ((BaseExerciseActivity) context).getThemeResId("answer_title")));

        // The first share icon is shown only while Variable.isUpdating is true.
        if (!Variable.isUpdating) {
            holder.shareWeixinIcon.setVisibility(View.GONE);
        } else {
            holder.shareWeixinIcon.setVisibility(View.VISIBLE);
            holder.shareWeixinIcon.setImageResource(((BaseExerciseActivity) context).getThemeResId("weixin"));
        }

        holder.shareIcon.setImageResource(((BaseExerciseActivity) context).getThemeResId("fenxiang"));

        // Initial VIP visibility, without the update-available case that bindItemView checks;
        // bindItemView sets these views again when the page is bound.
        if (AppUtils3.getVipAuthModel("dtjq").allowUse) {
            holder.vipButton.setVisibility(View.GONE);
            holder.vipLockIcon.setVisibility(View.GONE);
            holder.analysisHtmlText.setVisibility(View.VISIBLE);
        } else {
            if (!Variable.isNetworkAvailable) {
                holder.vipButton.setVisibility(View.VISIBLE);
                holder.vipLockIcon.setVisibility(View.GONE);
                holder.analysisHtmlText.setVisibility(View.VISIBLE);
            } else {//无权限
                if (this.vipPreview) { //VIP课程预览
                    holder.vipButton.setVisibility(View.VISIBLE);
                    holder.vipLockIcon.setVisibility(View.GONE);
                    holder.analysisHtmlText.setVisibility(View.VISIBLE);
                } else {//非vip
                    holder.vipButton.setVisibility(View.VISIBLE);
                    holder.vipLockIcon.setVisibility(View.VISIBLE);
                    holder.analysisHtmlText.setVisibility(View.GONE);
                }
            }
        }

        //ListView使用HeaderView来显示顶部区域
        holder.analysisListView.addHeaderView(exerciseView);
        holder.analysisListView.addHeaderView(exerciseAnalysis);

        // Base text colors are applied only when the host is a BaseExerciseActivity.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            holder.questionText.setTextColor(context.getResources().getColor(activity.getThemeResId("question_content")));
            holder.optionA.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionB.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionC.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionD.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionE.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionF.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));

            if (Variable.themeType == ThemeType.DAY) {//白天
                holder.vipButton.setTextColor(Color.parseColor("#32C45D"));
                holder.analysisContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (Variable.themeType == ThemeType.EYE) {//护眼
                holder.vipButton.setTextColor(Color.parseColor("#32C45D"));
                holder.analysisContainer.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {//夜间
                holder.vipButton.setTextColor(Color.parseColor("#256F3D"));
                holder.analysisContainer.setBackgroundColor(Color.parseColor("#333333"));
            }
        }

        return holder;
    }

    /**
     * Hides panel and divider and finishes load-more as empty with nothing more, so scrolling does
     * not fetch analysis.
     */
    private void hideAnalysisPanel(PageViewHolder holder) {
        holder.analysisPanel.setVisibility(View.GONE);
        holder.analysisDivider.setVisibility(View.GONE);
        holder.loadMoreContainer.loadMoreFinish(true, false);
    }

    /**
     * Shows panel and divider and finishes load-more with more available, so the next scroll or
     * footer click can load.
     */
    private void showAnalysisPanel(PageViewHolder holder) {
        holder.analysisPanel.setVisibility(View.VISIBLE);
        holder.analysisDivider.setVisibility(View.VISIBLE);

        holder.loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * 加载答案文件
     */
    private void loadAnalysisItems(final PageViewHolder holder, final String key, final ExerciseAnalysisAdapter adapter, List<Analysis> list) {
        // Every analysis after the first goes into the adapter, the first being shown in the
        // header; with one or none the adapter stays empty, with three it gets two rows.
        List<Analysis> resultList = new ArrayList<>();

        if (list != null && list.size() > 1) {
            resultList.addAll(list.subList(1, list.size()));
        }
        // Paging restarts for this question, so the next load fetches the summary again.
        loadedPages.put(key, 0);
        adapter.setAnalysisList(resultList);

        showAnalysisPanel(holder);
        // With no local rows, the footer (the container's load-more view) is clicked so a load can
        // start without the user scrolling.
        if (adapter.getCount() == 0) {//零时追加展开
            holder.footerView.performClick();
        }
    }

    /**
     * Moves server paging for one question forward one step per call. Step 1 fetches the summary
     * and then the page named "last"; later steps fetch page count minus step. With 5 pages: step
     * 2 asks for page 3, step 3 for 2, step 4 for 1, and step 5 or later for nothing.
     */
    private void loadAnalysisPages(final AppExam exam, final PageViewHolder holder, final ExerciseAnalysisAdapter adapter) {
        // A theme id of 0 means there is no server analysis: the panel is hidden and no request is
        // made.
        if (exam.getThemeId() == 0) {
            hideAnalysisPanel(holder);
            return;
        }

        // The counter is raised before any request is made, so a second call arriving before the
        // summary returns moves on to a later step; the error handlers lower or reset it.
        int pageIndex = loadedPages.get(exam.getBaseID()) != null ? loadedPages.get(exam.getBaseID()) : 0;
        int newIndex = pageIndex + 1;
        loadedPages.put(exam.getBaseID(), newIndex);
        if (newIndex == 1) {
            VipRecordApi.fetchCourseByType(exam.getThemeId(), new IHttpResponse<JsonObject>() {

                @Override
                public void onError(Throwable e) {
                    // On summary failure: the container shows only if there are no local rows,
                    // load-more stays enabled, the counter returns to 0 so the next try starts
                    // over, and the footer is hidden.
                    if (adapter.getCount() == 0) {
                        holder.analysisContainer.setVisibility(View.VISIBLE);
                    }
                    holder.loadMoreContainer.loadMoreFinish(false, true);

                    loadedPages.put(exam.getBaseID(), 0);
                    holder.footerView.setVisibility(View.GONE);
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // Only a "success" result is used; the summary is stored even when it parses
                    // to null, and a page count of 0 stops paging here without finishing
                    // load-more.
                    String result = jsonObject.get("result").getAsString();
                    if ("success".equals(result)) {
                        ExerciseAnalysisMainBean bean = (ExerciseAnalysisMainBean) AppUtils2.fromJson2(jsonObject.get("data").toString(), ExerciseAnalysisMainBean.class);
                        analysisMainBeans.put(exam.getBaseID(), bean);
                        if (bean != null && bean.getPageCount() > 0) {
                            fetchAnalysisPage(exam, "last", holder, adapter);
                        }
                    }
                }

                @Override
                public void onCompleted() {

                }
            });
        } else {
            // Later steps need the stored summary; without it nothing is fetched, though the
            // counter has already moved on.
            ExerciseAnalysisMainBean bean = analysisMainBeans.get(exam.getBaseID());
            if (bean != null) {
                int pageCount = bean.getPageCount();
                if (newIndex > 1) {
                    int nextPage = pageCount - newIndex;
                    if (nextPage > 0) {
                        fetchAnalysisPage(exam, StringUtils.toStr(Integer.valueOf(nextPage)), holder, adapter);
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of server analysis, keyed "last" or by number, filters it, appends it to
     * the list behind the adapter, then tells load-more whether older pages remain.
     */
    private void fetchAnalysisPage(final AppExam exam, final String pageIndex, final PageViewHolder holder, final ExerciseAnalysisAdapter adapter) {
        VipRecordApi.fetchCourseByTypeAndKey(exam.getThemeId(), pageIndex, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    // The list read here is the one bindItemView registered for this BaseID.
                    List<ExerciseAnalysisBean> beans = AppUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<ExerciseAnalysisBean>>() {
                    });
                    List<ExerciseAnalysisBean> listData = analysisBeans.get(exam.getBaseID());
                    if (beans != null && beans.size() > 0) {
                        // The page is reversed first; rows that are null, have no reId or have a
                        // negative reId are then dropped.
                        Collections.reverse(beans);

                        List<ExerciseAnalysisBean> delete_data = new ArrayList<>();
                        for (ExerciseAnalysisBean bean : beans) {
                            if (bean == null || TextUtils.isEmpty(bean.getReId()) || Integer.valueOf(bean.getReId()) < 0) {
                                delete_data.add(bean);
                            }
                        }
                        beans.removeAll(delete_data);

                        // On the first page the list is emptied; an empty result shows the
                        // container, otherwise a marker row with id "title" goes first.
                        if ("last".equals(pageIndex)) { //第一次加载
                            listData.clear();

                            if (beans.size() == 0) {
                                holder.analysisContainer.setVisibility(View.VISIBLE);
                            } else {
                                ExerciseAnalysisBean headBean = new ExerciseAnalysisBean();
                                headBean.setId("title");
                                listData.add(headBean);
                            }
                        }

                        // Rows already in the list, the marker row included, get the page number:
                        // the summary's page count for "last", else the numeric key. The new rows
                        // are appended after this loop and are not stamped by it.
                        for (ExerciseAnalysisBean data : listData) {
                            if ("last".equals(pageIndex)) {
                                data.setCurrentPage(analysisMainBeans.get(exam.getBaseID()).getPageCount());
                            } else {
                                data.setCurrentPage(StringUtils.toInt(pageIndex));
                            }
                        }
                        // The adapter is notified after the append, since it reads this same list.
                        listData.addAll(beans);
                        adapter.notifyDataSetChanged();

                        ExerciseAnalysisMainBean bean = analysisMainBeans.get(exam.getBaseID());
                        // More remains when the page after this one would still be 1 or higher:
                        // for "last" when page count minus 2 is above 0, for page n when n minus 1
                        // is above 0. With 3 pages, "last" keeps load-more on and page 1 ends it.
                        if (bean != null && (("last".equals(pageIndex) && bean.getPageCount() - 2 > 0)
                                || (!"last".equals(pageIndex) && StringUtils.toInt(pageIndex) - 1 > 0))) {
                            holder.loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            holder.loadMoreContainer.loadMoreFinish(false, false);
                        }
                    } else {
                        holder.loadMoreContainer.loadMoreFinish(false, false);
                    }
                } else {
                    holder.loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the step counter goes back by one, never below 0, and load-more stays
                // enabled, so the next attempt retries the same page.
                RLog.e(e);
                Integer count = loadedPages.get(exam.getBaseID());
                if (count != null && count > 0) {
                    loadedPages.put(exam.getBaseID(), count - 1);
                }
                holder.loadMoreContainer.loadMoreFinish(false, true);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(final PageViewHolder holder, final Uri videoUri, final int position) {
        // The player is prepared at once and prepared again once the surface exists, so it ends up
        // with a display.
        holder.videoSurface.setVisibility(View.VISIBLE);

        // 创建媒体播放器
        try {
            final MediaPlayer mediaPlayer = new MediaPlayer();
            // Registered by position so destroyItem can release it with the page.
            mediaPlayers.put(position, mediaPlayer);

            // 添加surface回调
            holder.videoSurface.getHolder().addCallback(
                    new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            try {
                                // The display is attached first; a player already playing keeps
                                // going, otherwise it is reset and prepared again with the display
                                // in place.
                                mediaPlayer.setDisplay(holder);
                                if (mediaPlayer.isPlaying()) {
                                    return;
                                }
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(context,
                                        videoUri
                                );
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setLooping(true);
                            } catch (IllegalArgumentException | IOException
                                    | IllegalStateException e) {
                                RLog.e(e);
                            }
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder,
                                                   int format, int width, int height) {

                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {
                        }
                    });

            // 设置媒体播放监听器：数据加载完成时监听
            mediaPlayer
                    .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        // Playback starts as soon as asynchronous preparation completes, looping
                        // as set.
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                        }
                    });

            // 添加错误监听事件
            mediaPlayer
                    .setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what,
                                               int extra) {

                            // Returning true marks the error as handled, so MediaPlayer does not
                            // go on to call a completion listener.
                            return true;
                        }
                    });

            // First preparation runs before the surface exists; if this setup throws, the page
            // simply shows no video.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context,
                    videoUri
            );
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);
        } catch (IllegalArgumentException | IOException | IllegalStateException e) {

        }
    }

    /**
     * The GIF file name is the MD5 of the video name; when that yields an empty string, the video
     * name plus a fixed suffix is used instead.
     */
    private String getGifFileName(String videoName) {
        String encryptedVideoName = SecretUtils.MD5(videoName);
        if (StringUtils.isEmpty(encryptedVideoName)) {
            return videoName + ".ybjk";
        } else {
            return encryptedVideoName;
        }
    }

    /**
     * Only the exact uppercase "#FF0000" is replaced, with one color in the night theme and
     * another otherwise; other spellings of the color stay as they are.
     */
    private String applyThemeColor(String str) {
        return str.replace("#FF0000", Variable.themeType == ThemeType.NIGHT ? "#8B393C" : "#FF595B");
    }

    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }
}
