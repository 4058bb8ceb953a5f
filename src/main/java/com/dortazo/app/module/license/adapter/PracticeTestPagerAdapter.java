/*
 * Renders one quiz question per ViewPager page and scores the answers given on it. For each page,
 * instantiateItem inflates a fresh layout. getExam then builds or reuses the AppExam for that
 * position from ExamDao and the bases list, and bindExam fills the views and wires the option
 * listeners. Judge and single-choice questions are scored as soon as an option is ticked;
 * multi-choice questions wait for the submit button and need at least two ticks. submitAnswer
 * stores the user's answer in the AppExam, updates the right/wrong counts and scores, and posts
 * RxBus events. Calling markAllForRefresh and then changing the pager's data makes getItemPosition
 * rebuild every page once.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.media.ResourceIdResolver;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.activity.GifVideoActivity;
import com.dortazo.app.module.license.activity.PracticeTestActivity;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CenterAlignImageSpan;
import com.dortazo.app.widget.CustomTagHandler;
import com.dortazo.app.widget.MyScrollView;
import com.dortazo.app.widget.view.AutoLineSpacingTextView;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A page's view is its own key object: instantiateItem returns the inflated view, and
 * isViewFromObject compares by identity. The exams, userAnswers and checkedCounts maps outlive the
 * views, so answers survive pages being destroyed and re-created.
 */
public class PracticeTestPagerAdapter extends PagerAdapter {

    /**
     * Set by markAllForRefresh. getItemPosition clears it once it has reported POSITION_NONE for
     * getCount() distinct page objects.
     */
    private boolean refreshing = false;

    private Context context;

    private List<AppBase> bases;
    /**
     * Page objects that have already been sent POSITION_NONE in the current refresh pass; each
     * object is sent it only once per pass.
     */
    private List<Object> refresListedItems;
    /**
     * Cache of built questions keyed by pager position, not by BaseID; getExam drops an entry
     * whose BaseID no longer matches the base at that position.
     */
    private Map<Integer, AppExam> exams;

    /**
     * Only ever compared against 1. In that mode the analysis is shown, the submit button stays
     * hidden, and the options go straight to the read-only answer display instead of taking input.
     */
    private int answerMode = 0;
    /**
     * rightCount and wrongCount are rebuilt from scratch by loadExams and incremented by
     * submitAnswer. The two score fields are only added to by submitAnswer or replaced through
     * their setters, so loadExams leaves them as they were.
     */
    private int rightCount = 0;
    private int rightScore;
    private int wrongCount = 0;
    private int wrongScore;
    /**
     * Read by createHolder together with adType; both must allow ads before the inflated ad view
     * gets its theme alpha and tag.
     */
    private boolean adEnabled;
    /**
     * Maps a question's BaseID to the letters ticked on its multi-choice page, in the order they
     * were ticked. bindExam replays this list to re-tick the boxes when the page is built again.
     */
    private Map<String, List<String>> userAnswers;
    // 每道题已选中选项的数量
    private SparseIntArray checkedCounts;
    /**
     * carType and subjectType fall back to the global Variable values when the constructor gets
     * null. Their names are stored in each AppExam, and subjectType also goes out with the 30004
     * event on a wrong answer.
     */
    private CarType carType;
    private SubjectType subjectType;
    private ADType adType = ADType.NONE;

    /**
     * Keeps the caller's bases list itself rather than a copy, so getCount and getExam follow
     * later changes made to that list.
     */
    public PracticeTestPagerAdapter(Context context, List<AppBase> bases, CarType carType, SubjectType subjectType) {
        this.context = context;
        this.bases = bases;
        this.refresListedItems = new ArrayList<>();
        this.exams = new HashMap<>();
        this.userAnswers = new HashMap<>();
        // checkedCounts is keyed by pager position. SparseIntArray.get returns 0 for a missing
        // key, which the submit handler reads as nothing ticked.
        checkedCounts = new SparseIntArray();

        this.carType = carType;
        this.subjectType = subjectType;
        if (null == this.carType) {
            this.carType = Variable.carType;
        }
        if (null == this.subjectType) {
            this.subjectType = Variable.subjectType;
        }
    }

    /**
     * The cast holds because every map assigned to exams in this class is a HashMap. After
     * loadExams(null), and before the next getExam call recreates the map, this returns null.
     */
    public HashMap<Integer, AppExam> getExams() {
        return (HashMap<Integer, AppExam>) exams;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is dropped; the cached AppExam, recorded answers and counts for this
        // position stay, so re-creating the page shows its earlier state.
        View mViewList = (View) object;
        container.removeView(mViewList);
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getRightScore() {
        return rightScore;
    }

    /**
     * Counts questions scored by submitAnswer or recounted by loadExams; multi-choice ticks that
     * were never submitted are not included.
     */
    public int getAnsweredCount() {
        return wrongCount + rightCount;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return bases == null ? 0 : bases.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // While refreshing, each page object the pager asks about gets POSITION_NONE the first
        // time, which makes the pager destroy it and call instantiateItem again. Later asks get
        // the base-class POSITION_UNCHANGED. Example with getCount() = 3: views v0, v1 and v2 each
        // get POSITION_NONE once, and adding v2 brings the list size to 3 and ends the pass.
        // Outside a pass every page is reported unchanged.
        if (refreshing) {
            if (refresListedItems.contains(object)) {// 之前已经刷新过
                return super.getItemPosition(object);
            } else {
                refresListedItems.add(object);
                if (refresListedItems.size() == getCount()) {
                    refreshing = false;
                }
                return POSITION_NONE;
            }
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * Starts a new refresh pass but does not notify the pager itself. It has to be followed by
     * notifyDataSetChanged for getItemPosition to see the flag.
     */
    public void markAllForRefresh() {
        refreshing = true;
        refresListedItems.clear();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final AppExam exam = getExam(position);
        View viewList = LayoutInflater.from(context).inflate(R.layout.item_practice_litmus_one, null);
        viewList.setTag("tag" + position);
        ExamViewHolder examViewHolder = createHolder(viewList);
        if (exam != null) {
            // bindExam fetches the question again by position; that second call is a cache hit in
            // exams.
            bindExam(examViewHolder, position);
        }
        container.addView(viewList);
        return viewList;
    }

    public int getWrongScore() {
        return wrongScore;
    }

    /**
     * Replaces the running total that submitAnswer adds each correct question's score to.
     */
    public void setRightScore(int rightScore) {
        this.rightScore = rightScore;
    }


    /**
     * setAdType and setAdEnabled only affect pages created afterwards, because createHolder reads
     * them when a page is inflated.
     */
    public void setAdType(ADType adType) {
        this.adType = adType;
    }

    /**
     * Replaces the running total that submitAnswer adds each wrongly answered question's score to.
     */
    public void setWrongScore(int wrongScore) {
        this.wrongScore = wrongScore;
    }

    /**
     * Returns the live map, not a copy, so callers see ticks as they are recorded.
     */
    public Map<String, List<String>> getUserAnswers() {
        return userAnswers;
    }

    /**
     * Maps an option label to its icon row. The judge labels 正确 and 错误 reuse rows A and B, which
     * is where bindExam puts them for type 1 questions; any other label gives null.
     */
    private ImageView getOptionIcon(ExamViewHolder holder, String option) {

        ImageView imageView = null;
        if ("A".equals(option)) {
            imageView = holder.optionAIcon;
        } else if ("B".equals(option)) {
            imageView = holder.optionBIcon;
        } else if ("C".equals(option)) {
            imageView = holder.optionCIcon;
        } else if ("D".equals(option)) {
            imageView = holder.optionDIcon;
        } else if ("E".equals(option)) {
            imageView = holder.optionEIcon;
        } else if ("F".equals(option)) {
            imageView = holder.optionFIcon;
        } else if ("正确".equals(option)) {
            imageView = holder.optionAIcon;
        } else if ("错误".equals(option)) {
            imageView = holder.optionBIcon;
        }
        return imageView;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    /**
     * Uses the given map itself as the cache and recounts right and wrong answers by comparing
     * each stored user answer with the correct one. For example, answer "AC" with user answer "AC"
     * is RIGHT, "A" is ERROR, and an empty user answer is NONE. Scores are not recomputed here and
     * change only through setRightScore, setWrongScore and submitAnswer. The map's keys are pager
     * positions, so getExam discards any entry whose BaseID differs from bases at that position. A
     * null map leaves both counts unchanged.
     */
    public void loadExams(HashMap<Integer, AppExam> exams) {
        this.exams = exams;
        if (this.exams != null) {
            wrongCount = 0;
            rightCount = 0;
            Iterator iteExam = this.exams.entrySet().iterator();
            while (iteExam.hasNext()) {
                Map.Entry entry = (Map.Entry) iteExam.next();
                AppExam exam = (AppExam) entry.getValue();
                if (StringUtils.isEmpty(exam.getAnswer2User())) {
                    exam.setStatus(AnswerStatus.NONE);
                } else {
                    if (TextUtils.equals(exam.getAnswer(), exam.getAnswer2User())) {
                        exam.setStatus(AnswerStatus.RIGHT);
                        rightCount++;
                    } else {
                        exam.setStatus(AnswerStatus.ERROR);
                        wrongCount++;
                    }
                }
            }
        }
    }

    public void setUserAnswers(Map<String, List<String>> userAnswers) {
        this.userAnswers = userAnswers;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 判断文件是否存在
    public boolean fileExists(String strFile) {
        File f = new File(strFile);
        return f.exists();
    }

    /**
     * Names the cached gif after the MD5 hash of the video path. If the hash comes back empty, it
     * falls back to the path plus a fixed suffix.
     */
    private String getGifFileName(String videoFile) {
        String ret = SecretUtils.MD5(videoFile);
        if (StringUtils.isEmpty(ret)) {
            ret = videoFile + ".ybjk";
        }
        return ret;
    }

    /**
     * Returns null when the position is past the end of bases or its BaseID has no row in the Base
     * table. A cached entry is reused only if its BaseID still matches the base there. Otherwise a
     * fresh AppExam is built from ExamDao with status NONE, using the first analysis row's content
     * if any. A null result is cached too, but a null entry fails the reuse check and is looked up
     * again on every call. The base's score is copied onto the question on every call.
     */
    public AppExam getExam(final int position) {
        // loadExams may have set the cache to null, so it is recreated before use.
        if (exams == null) {
            exams = new HashMap<>();
        }
        AppExam exam = null;
        AppBase seqItem = null;
        int size = bases.size();
        if (position < size) {
            seqItem = bases.get(position);
        }
        if (seqItem != null) {
            if (exams.containsKey(position)) {
                exam = exams.get(position);
                // Example: position 3 is cached with BaseID x while bases now holds y there. The
                // entry is discarded and rebuilt for y with status NONE, so any earlier answer for
                // x is no longer shown on this page.
                if (exam != null && !TextUtils.equals(exam.getBaseID(), seqItem.getBaseID())) {
                    exam = null;
                }
            }
            if (exam == null) {
                String analysisContent = null;
                // Only the first analysis row is used when several exist.
                List<Analysis> analysis = ExamDao.getInstance().getAnalyses(seqItem.getBaseID());
                if (analysis != null && analysis.size() > 0) {
                    analysisContent = analysis.get(0).getContent();
                }
                BaseExam baseExam = ExamDao.getInstance().findExam(seqItem.getBaseID());
                if (baseExam != null) {
                    exam = new AppExam(baseExam.getBaseID(), baseExam.getTm(), baseExam.getTp(), baseExam.getDa(), baseExam.getTx(),
                            baseExam.getEasyRank(), baseExam.getSpecialID(), analysisContent, baseExam.getTpb(),
                            subjectType.name, seqItem.getSortID(), AnswerStatus.NONE, carType.name, baseExam.getErrRate(), baseExam.getTags(), baseExam.getPCA());
                } else {
                    RLog.e("Base表中查不到指定题目 BaseID：" + seqItem.getBaseID());
                }
                exams.put(position, exam);
            }
            if (exam != null) {
                exam.setScore(seqItem.getScore());
            }
        }
        return exam;
    }

    /**
     * Draws the type tag in front of the question text and, when pcaDrawable is given, the badge
     * right after it. Each drawable is sized to its minimum width and height. Under the night
     * theme it is dimmed to alpha 127 (50 * 255 / 100 in integer maths); otherwise it gets full
     * 255. tagDrawable2 must be non-null, and bindExam always passes one.
     */
    private void setQuestionWithTags(TextView textView, String text, Drawable tagDrawable2, Drawable pcaDrawable) {
        Drawable tagDrawable = tagDrawable2;
        tagDrawable.setBounds(0, 0, tagDrawable.getMinimumWidth(), tagDrawable.getMinimumHeight());
        if (Variable.themeType == ThemeType.NIGHT) {
            tagDrawable.setAlpha(50 * 255 / 100);
        } else {
            tagDrawable.setAlpha(100 * 255 / 100);
        }

        // Html.fromHtml turns each &nbsp; into one character. Character 0 is covered by the type
        // tag image and character 1 by the badge image, which leaves one plain space before the
        // text in both cases.
        String placeHolder = pcaDrawable != null ? "&nbsp;&nbsp;&nbsp;" : "&nbsp;&nbsp;";
        // Html.fromHtml hands tags it does not handle itself to CustomTagHandler, which is given
        // the view's current text colors.
        final SpannableString showContent = new SpannableString(Html.fromHtml(placeHolder + text, null, new CustomTagHandler(context, textView.getTextColors())));
        showContent.setSpan(new CenterAlignImageSpan(tagDrawable), 0, 1, 1);

        if (pcaDrawable != null) {
            pcaDrawable.setBounds(0, 0, pcaDrawable.getMinimumWidth(), pcaDrawable.getMinimumHeight());
            if (Variable.themeType == ThemeType.NIGHT) {
                pcaDrawable.setAlpha(50 * 255 / 100);
            } else {
                pcaDrawable.setAlpha(100 * 255 / 100);
            }
            showContent.setSpan(new CenterAlignImageSpan(pcaDrawable), 1, 2, 1);
        }

        textView.setText(showContent);
    }

    /**
     * Fills one page for the question at position and wires its input. The order is: badge check,
     * theme and media setup, font scaling, option rows by question type, question text, image,
     * video, and finally either interactive listeners for an unanswered question or the read-only
     * answer display. The context must be a BaseExerciseActivity, because theme resources are
     * looked up through it.
     */
    private void bindExam(final ExamViewHolder holder, final int position) {
        final AppExam exam = getExam(position);
        if (exam == null) {
            return;
        }
        Drawable tagDrawable;
        Drawable pcaDrawable = null;
        BaseExerciseActivity activity = ((BaseExerciseActivity) context);

        String groupCode = UserSession.getPca();
        int groupCodeInt = StringUtils.toInt(groupCode);
        // Matches the user's group code on its full value or on its first two characters. Example:
        // code "3301" gives 3301 and 33, so a question with pca 33 or 3301 gets the badge, while a
        // pca of null or 0 never does. A code of two characters or fewer is compared only as a
        // whole.
        int groupCode2 = groupCode != null && groupCode.length() > 2 ? StringUtils.toInt(groupCode.substring(0, 2)) : groupCodeInt;
        if (exam.getPca() != null && exam.getPca() != 0 && (exam.getPca() == groupCodeInt || exam.getPca() == groupCode2)) {
            pcaDrawable = context.getResources().getDrawable(R.drawable.ic_code);
        }

        holder.answerText.setText("  " + exam.getAnswer());
        holder.analysisText.setText(exam.getAnalysis());
        int difficultyLevel = exam.getEasyRank();
        AppUtils3.applyThemeAlpha(holder.questionImage);
        AppUtils3.applyThemeAlpha(holder.videoGif);

        // Opens the video viewer when the gif is tapped. The URI is resolved again on every tap,
        // and the tap is ignored if it resolves to null. The URI string goes into a Bundle under
        // "uri", and that Bundle is itself the "uri" extra, so GifVideoActivity reads a Bundle,
        // not a string, from the intent.
        holder.videoGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceIdResolver idResolver = new ResourceIdResolver();
                idResolver.setContext(context);
                Uri videoUri = idResolver.resolveUri(exam.getVideoFile());
                if (videoUri == null) {
                    return;
                }
                Intent intent = new Intent(context, GifVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("uri", videoUri.toString());
                intent.putExtra("uri", bundle);
                ((BaseExerciseActivity) context).startAnimActivity(intent);
            }
        });

        // Every page starts with the disabled-looking submit style; the multi-choice listener
        // switches it once two options are ticked.
        holder.container.setBackgroundResource(activity.getThemeResId("exercise_bg"));
        holder.submitButton.setTextColor(context.getResources().getColor(activity.getThemeResId("multiple_choice_text")));
        holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_disable_bg"));

        holder.analysisText.setText(exam.getAnalysis());
        holder.ratingBar.setRating(difficultyLevel);

        // A stored font size of 0 keeps the layout's text and icon sizes. Otherwise the question
        // is set one sp larger than the options, and each option icon is scaled so that font size
        // 14 keeps the base dimension unchanged. Example: a 28 px dimension with font size 16
        // gives 28 / 14 * 16 = 32 px square.
        int fontSize = SharedUtil.getInt(context, "font_size");
        if (fontSize != 0) {
            holder.questionText.setTextSize(fontSize + 1);
            holder.optionACheck.setTextSize(fontSize);
            holder.optionBCheck.setTextSize(fontSize);
            holder.optionCCheck.setTextSize(fontSize);
            holder.optionDCheck.setTextSize(fontSize);
            holder.optionECheck.setTextSize(fontSize);
            holder.optionFCheck.setTextSize(fontSize);

            float wh = context.getResources().getDimension(R.dimen.multiple_choice_item_larger_wh_width) / 14 * fontSize;
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) holder.optionAIcon.getLayoutParams();

            layoutParam.width = (int) wh;
            layoutParam.height = (int) wh;
            // Each icon's own LayoutParams object is changed in place and then set back, which
            // makes the view apply the new size.
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionAIcon.setLayoutParams(layoutParam);

            RelativeLayout.LayoutParams bLayoutParams = (RelativeLayout.LayoutParams) holder.optionBIcon.getLayoutParams();
            bLayoutParams.width = (int) wh;
            bLayoutParams.height = (int) wh;
            bLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionBIcon.setLayoutParams(bLayoutParams);

            RelativeLayout.LayoutParams cLayoutParams = (RelativeLayout.LayoutParams) holder.optionCIcon.getLayoutParams();
            cLayoutParams.width = (int) wh;
            cLayoutParams.height = (int) wh;
            cLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionCIcon.setLayoutParams(cLayoutParams);

            RelativeLayout.LayoutParams dLayoutParams = (RelativeLayout.LayoutParams) holder.optionDIcon.getLayoutParams();
            dLayoutParams.width = (int) wh;
            dLayoutParams.height = (int) wh;
            dLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionDIcon.setLayoutParams(dLayoutParams);

            RelativeLayout.LayoutParams eLayoutParams = (RelativeLayout.LayoutParams) holder.optionEIcon.getLayoutParams();
            eLayoutParams.width = (int) wh;
            eLayoutParams.height = (int) wh;
            eLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionEIcon.setLayoutParams(eLayoutParams);

            RelativeLayout.LayoutParams fLayoutParams = (RelativeLayout.LayoutParams) holder.optionFIcon.getLayoutParams();
            fLayoutParams.width = (int) wh;
            fLayoutParams.height = (int) wh;
            fLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            holder.optionFIcon.setLayoutParams(fLayoutParams);
        }

        // Type 1 uses only rows A and B, labelled 正确 and 错误. The other rows and the submit button
        // are hidden because the answer is scored as soon as a row is ticked.
        if (exam.getType() == 1) { // 判断题
            holder.optionACheck.setText("正确");
            holder.optionACheck.setChecked(false);
            holder.optionAIcon.setBackgroundResource(activity.getThemeResId("ic_a"));
            holder.optionBCheck.setText("错误");
            holder.optionBCheck.setChecked(false);
            holder.optionBIcon.setBackgroundResource(activity.getThemeResId("ic_b"));

            holder.optionCCheck.setVisibility(View.GONE);
            holder.optionCIcon.setVisibility(View.GONE);
            holder.optionDCheck.setVisibility(View.GONE);
            holder.optionDIcon.setVisibility(View.GONE);
            holder.optionECheck.setVisibility(View.GONE);
            holder.optionEIcon.setVisibility(View.GONE);
            holder.optionFCheck.setVisibility(View.GONE);
            holder.optionFIcon.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.GONE);
            tagDrawable = context.getResources().getDrawable(R.drawable.ic_tag_judge);
        } else if (exam.getType() == 2) { // 单选题
            if (!TextUtils.isEmpty(exam.getOptionA())) {
                holder.optionACheck.setText(exam.getOptionA());
                holder.optionACheck.setChecked(false);
                holder.optionAIcon.setBackgroundResource(activity.getThemeResId("ic_a"));
            } else {
                holder.optionACheck.setVisibility(View.GONE);
                holder.optionAIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionB())) {
                holder.optionBCheck.setText(exam.getOptionB());
                holder.optionBCheck.setChecked(false);
                holder.optionBIcon.setBackgroundResource(activity.getThemeResId("ic_b"));
            } else {
                holder.optionBCheck.setVisibility(View.GONE);
                holder.optionBIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionC())) {
                holder.optionCCheck.setText(exam.getOptionC());
                holder.optionCCheck.setChecked(false);
                holder.optionCIcon.setBackgroundResource(activity.getThemeResId("ic_c"));
            } else {
                holder.optionCCheck.setVisibility(View.GONE);
                holder.optionCIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionD())) {
                holder.optionDCheck.setText(exam.getOptionD());
                holder.optionDCheck.setChecked(false);
                holder.optionDIcon.setBackgroundResource(activity.getThemeResId("ic_d"));
            } else {
                holder.optionDCheck.setVisibility(View.GONE);
                holder.optionDIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionE())) {
                holder.optionECheck.setText(exam.getOptionE());
                holder.optionECheck.setChecked(false);
                holder.optionEIcon.setBackgroundResource(activity.getThemeResId("ic_e"));
            } else {
                holder.optionECheck.setVisibility(View.GONE);
                holder.optionEIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionF())) {
                holder.optionFCheck.setText(exam.getOptionF());
                holder.optionFCheck.setChecked(false);
                holder.optionFIcon.setBackgroundResource(activity.getThemeResId("ic_f"));
            } else {
                holder.optionFCheck.setVisibility(View.GONE);
                holder.optionFIcon.setVisibility(View.GONE);
            }

            holder.submitButton.setVisibility(View.GONE);
            tagDrawable = context.getResources().getDrawable(R.drawable.ic_tag_checks);
        } else { // 多选题
            if (!TextUtils.isEmpty(exam.getOptionA())) {
                holder.optionACheck.setText(exam.getOptionA());
                holder.optionACheck.setChecked(false);
                holder.optionAIcon.setBackgroundResource(activity.getThemeResId("ic_a"));
            } else {
                holder.optionACheck.setVisibility(View.GONE);
                holder.optionAIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionB())) {
                holder.optionBCheck.setText(exam.getOptionB());
                holder.optionBCheck.setChecked(false);
                holder.optionBIcon.setBackgroundResource(activity.getThemeResId("ic_b"));
            } else {
                holder.optionBCheck.setVisibility(View.GONE);
                holder.optionBIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionC())) {
                holder.optionCCheck.setText(exam.getOptionC());
                holder.optionCCheck.setChecked(false);
                holder.optionCIcon.setBackgroundResource(activity.getThemeResId("ic_c"));
            } else {
                holder.optionCCheck.setVisibility(View.GONE);
                holder.optionCIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionD())) {
                holder.optionDCheck.setText(exam.getOptionD());
                holder.optionDCheck.setChecked(false);
                holder.optionDIcon.setBackgroundResource(activity.getThemeResId("ic_d"));
            } else {
                holder.optionDCheck.setVisibility(View.GONE);
                holder.optionDIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionE())) {
                holder.optionECheck.setText(exam.getOptionE());
                holder.optionECheck.setChecked(false);
                holder.optionEIcon.setBackgroundResource(activity.getThemeResId("ic_e"));
            } else {
                holder.optionECheck.setVisibility(View.GONE);
                holder.optionEIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(exam.getOptionF())) {
                holder.optionFCheck.setText(exam.getOptionF());
                holder.optionFCheck.setChecked(false);
                holder.optionFIcon.setBackgroundResource(activity.getThemeResId("ic_f"));
            } else {
                holder.optionFCheck.setVisibility(View.GONE);
                holder.optionFIcon.setVisibility(View.GONE);
            }
            if (answerMode == 1) {
                holder.submitButton.setVisibility(View.GONE);
            } else {
                holder.submitButton.setVisibility(View.VISIBLE);
            }
            tagDrawable = context.getResources().getDrawable(R.drawable.ic_tag_radio);
        }

        // Set after the type branch, because that branch chooses which tag drawable goes in front
        // of the question.
        setQuestionWithTags(holder.questionText, exam.getQuestion(), tagDrawable, pcaDrawable);

        // The question image is tried from three sources in order. First a file under the
        // device-model path, then the bundled assets decoded to the page's image size, then a
        // downloaded copy under FILE_PATH/images/. If none yields an image, the view is hidden.
        if (!TextUtils.isEmpty(exam.getImageFile())) {
            holder.questionImage.setVisibility(View.VISIBLE);
            //加载图片
            Bitmap imageBitmap = ImageUtils.getFilesImage(Variable.deviceModel + exam.getImageFile());
            if (imageBitmap == null) {
                //尝试webp格式
                String imagePath = Variable.examImageDir + exam.getImageFile();
                if (!FileHelper.isAssetsFileExists(context, imagePath)) {
                    // String.replace swaps every occurrence, so "12.png" becomes "12.webp"; a name
                    // with neither extension stays as it was.
                    imagePath = imagePath.replace(".jpg", ".webp").replace(".png", ".webp");
                }
                Resources res = BaseApplication.getApplication().getResources();
                float width = res.getDimension(R.dimen.practice_litmus_one_image_with);
                float height = res.getDimension(R.dimen.practice_litmus_one_image_height);
                imageBitmap = ImageUtils.getAssetsImage(context, imagePath, width, height);
            }
            if (imageBitmap != null) {
                holder.questionImage.setImageBitmap(imageBitmap);
            } else {
                String localUriPath = BaseVariable.FILE_PATH + "images/" + exam.getImageFile();
                File file = new File(localUriPath);
                if (file.exists()) {
                    ImageUtils.loadImage(context, "file://" + localUriPath, holder.questionImage);
                } else {
                    //置为gone
                    holder.questionImage.setVisibility(View.GONE);
                }
            }
        } else {
            holder.questionImage.setVisibility(View.GONE);
        }
        // Opens a full-size image viewer. The listener is set even when the image view is hidden,
        // but a hidden view gets no taps, so the image file name is non-empty whenever this runs.
        holder.questionImage.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                // Taps closer together than CLICK_INTERVAL are dropped, and a dropped tap also
                // restarts the window. Steady tapping faster than the interval therefore never
                // opens the viewer. The timestamp is per page, since each bind makes its own
                // listener.
                if (System.currentTimeMillis() - lastClickTime < BaseVariable.CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The question is fetched again by position at tap time rather than reusing the
                // one captured at bind time.
                AppExam exam = getExam(position);
                String bigpicUrl = AppUtils3.getImageServerPath() + exam.getClearPicture();
                String webp = exam.getImageFile().replace(".jpg", ".webp").replace(".png", ".webp");
                String imagePath = Variable.examImageDir + webp;
                String localUriPath = Variable.deviceModel + exam.getImageFile();
                // Source order: the device-model file first. Otherwise the bundled .webp is used
                // when there is no clear-picture path or no Wi-Fi, and the remote clear picture
                // from the image server when there is Wi-Fi. The .webp name is passed as the
                // second argument in every case.
                if (fileExists(localUriPath)) {
                    AppUtils3.startImageDetail(context, "file://" + localUriPath, webp);
                } else {
                    if (TextUtils.isEmpty(exam.getClearPicture())) { //大图的地址为空 显示小图
                        AppUtils3.startImageDetail(context, "file:///android_asset/" + imagePath, webp);
                    } else { //大图地址不为空
                        if (AppUtils.isWifiConnected(context)) { //如果是wifi网络
                            AppUtils3.startImageDetail(context, bigpicUrl, webp);
                        } else { //如果不是wifi网络是运营商网络显示小图
                            AppUtils3.startImageDetail(context, "file:///android_asset/" + imagePath, webp);
                        }
                    }
                    // Only the branches that skip the local file set ignoreAutoPause, and only
                    // when the context is a PracticeTestActivity.
                    if (context instanceof PracticeTestActivity) {
                        ((PracticeTestActivity) context).setIgnoreAutoPause(true);
                    }
                }
            }
        });


        // A cached gif of the video is preferred when external storage is mounted and the file
        // exists. Any failure to open it is logged and falls through to playing the video itself.
        if (!TextUtils.isEmpty(exam.getVideoFile())) {
            boolean useGif = false;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File gifFile = new File(BaseVariable.FILE_PATH + "gif/" + getGifFileName(exam.getVideoFile()));
                if (gifFile.exists()) {
                    try {
                        GifDrawable gif = new GifDrawable(gifFile);
                        holder.videoGif.setVisibility(View.VISIBLE);
                        holder.videoGif.setImageDrawable(gif);
                        // GifDrawable can act as the MediaController's player, which is why the
                        // drawable just set is read back and cast.
                        MediaController mediaController = new MediaController(context);
                        mediaController.setMediaPlayer((GifDrawable) holder.videoGif.getDrawable());
                        mediaController.show();
                        useGif = true;
                    } catch (Exception ex) {
                        RLog.e(ex);
                    }
                }
            }
            // Video path: the gif is hidden and the VideoView plays the resolved URI. If the URI
            // resolves to null, neither media view is made visible here.
            if (!useGif) {
                holder.videoGif.setVisibility(View.GONE);
                ResourceIdResolver idResolver = new ResourceIdResolver();
                idResolver.setContext(context);
                Uri videoUri = idResolver.resolveUri(exam.getVideoFile());
                exam.getVideoFile();
                if (null != videoUri) {
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    holder.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            return true;
                        }
                    });
                    holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Looping is turned on once the player is prepared, so the clip
                            // repeats while the page is shown.
                            if (null != mp) {
                                mp.start();
                                mp.setLooping(true);
                            }
                        }
                    });
                    holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                    // Calling start() before preparation only marks playback as wanted; the
                    // prepared listener above starts the player and turns on looping.
                    holder.videoView.setVideoURI(videoUri);
                    holder.videoView.start();
                    holder.videoView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.videoView.setVisibility(View.GONE);
            }
        } else {
            holder.videoGif.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }

        if (answerMode == 1) {
            holder.analysisContainer.setVisibility(View.VISIBLE);
        } else {
            holder.analysisContainer.setVisibility(View.GONE);
        }
        // The page is interactive only when the question is unanswered and answerMode is not 1;
        // otherwise the else branch shows the stored result read-only. The boxes are cleared and
        // the tick count reset before any listener is attached, so these setChecked calls trigger
        // nothing.
        if (getExam(position).getStatus() == AnswerStatus.NONE && answerMode != 1) {
            checkedCounts.put(position, 0);
            holder.optionACheck.setChecked(false);
            holder.optionBCheck.setChecked(false);
            holder.optionCCheck.setChecked(false);
            holder.optionDCheck.setChecked(false);
            holder.optionECheck.setChecked(false);
            holder.optionFCheck.setChecked(false);
            // Multi-choice uses two listeners. The checked-change listener keeps the tick count
            // and the row styles, and the click listener records which letters are ticked in
            // userAnswers. The answer is scored only from the submit button.
            if (exam.getType() != 1 && exam.getType() != 2) {
                CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The count goes up and down with each tick. Ticking A and C gives 2 and
                        // the submit button takes the enabled style; unticking C drops it to 1 and
                        // the disabled style returns.
                        int count = checkedCounts.get(position);
                        if (isChecked) {
                            count += 1;
                        } else {
                            count -= 1;
                        }
                        checkedCounts.put(position, count);
                        if (buttonView.getId() == R.id.option_a_check) {
                            if (isChecked) {
                                holder.optionAIcon.setBackgroundResource(activity.getThemeResId("ic_a_selected"));
                                holder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionAIcon.setBackgroundResource(activity.getThemeResId("ic_a"));
                                holder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.option_b_check) {
                            if (isChecked) {
                                holder.optionBIcon.setBackgroundResource(activity.getThemeResId("ic_b_selected"));
                                holder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionBIcon.setBackgroundResource(activity.getThemeResId("ic_b"));
                                holder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.option_c_check) {
                            if (isChecked) {
                                holder.optionCIcon.setBackgroundResource(activity.getThemeResId("ic_c_selected"));
                                holder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionCIcon.setBackgroundResource(activity.getThemeResId("ic_c"));
                                holder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.option_d_check) {
                            if (isChecked) {
                                holder.optionDIcon.setBackgroundResource(activity.getThemeResId("ic_d_selected"));
                                holder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionDIcon.setBackgroundResource(activity.getThemeResId("ic_d"));
                                holder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.option_e_check) {
                            if (isChecked) {
                                holder.optionEIcon.setBackgroundResource(activity.getThemeResId("ic_e_selected"));
                                holder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionEIcon.setBackgroundResource(activity.getThemeResId("ic_e"));
                                holder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        } else if (buttonView.getId() == R.id.option_f_check) {
                            if (isChecked) {
                                holder.optionFIcon.setBackgroundResource(activity.getThemeResId("ic_f_selected"));
                                holder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_focus_text")));
                            } else {
                                holder.optionFIcon.setBackgroundResource(activity.getThemeResId("ic_f"));
                                holder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
                            }
                        }
                        if (count < 2) {
                            holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_disable_bg"));
                        } else {
                            holder.submitButton.setBackgroundResource(activity.getThemeResId("btn_confirm_bg"));
                        }
                    }
                };

                holder.optionACheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionBCheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionCCheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionDCheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionECheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionFCheck.setOnCheckedChangeListener(checkedChangeListener);
                // A CheckBox toggles before its click listener runs, so isChecked() here is the
                // new state. Only user taps reach this listener, not setChecked calls, so the
                // replay of userAnswers below adds no duplicates.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> userAnswer;
                        // The list for this BaseID is created on the first tap and kept in
                        // userAnswers from then on.
                        if (userAnswers.containsKey(exam.getBaseID())) {
                            userAnswer = userAnswers.get(exam.getBaseID());
                        } else {
                            userAnswer = new ArrayList<>();
                            userAnswers.put(exam.getBaseID(), userAnswer);
                        }
                        switch (v.getId()) {
                            case R.id.option_a_check:
                                if (holder.optionACheck.isChecked()) {
                                    userAnswer.add("A");
                                } else {
                                    userAnswer.remove("A");
                                }
                                break;
                            case R.id.option_b_check:
                                if (holder.optionBCheck.isChecked()) {
                                    userAnswer.add("B");
                                } else {
                                    userAnswer.remove("B");
                                }
                                break;
                            case R.id.option_c_check:
                                if (holder.optionCCheck.isChecked()) {
                                    userAnswer.add("C");
                                } else {
                                    userAnswer.remove("C");
                                }
                                break;
                            case R.id.option_d_check:
                                if (holder.optionDCheck.isChecked()) {
                                    userAnswer.add("D");
                                } else {
                                    userAnswer.remove("D");
                                }
                                break;
                            case R.id.option_e_check:
                                if (holder.optionECheck.isChecked()) {
                                    userAnswer.add("E");
                                } else {
                                    userAnswer.remove("E");
                                }
                                break;
                            case R.id.option_f_check:
                                if (holder.optionFCheck.isChecked()) {
                                    userAnswer.add("F");
                                } else {
                                    userAnswer.remove("F");
                                }
                                break;
                        }
                    }
                };
                holder.optionACheck.setOnClickListener(clickListener);
                holder.optionBCheck.setOnClickListener(clickListener);
                holder.optionCCheck.setOnClickListener(clickListener);
                holder.optionDCheck.setOnClickListener(clickListener);
                holder.optionECheck.setOnClickListener(clickListener);
                holder.optionFCheck.setOnClickListener(clickListener);

                // Replays saved ticks after both listeners are attached. Each setChecked fires the
                // checked-change listener, so the count and row styles match the saved state,
                // while userAnswers is left as it was. Example: a saved [A, C] gives a count of 2
                // and the enabled submit style.
                if (userAnswers.containsKey(exam.getBaseID())) {
                    for (String answer : userAnswers.get(exam.getBaseID())) {
                        switch (answer) {
                            case "A":
                                holder.optionACheck.setChecked(true);
                                break;
                            case "B":
                                holder.optionBCheck.setChecked(true);
                                break;
                            case "C":
                                holder.optionCCheck.setChecked(true);
                                break;
                            case "D":
                                holder.optionDCheck.setChecked(true);
                                break;
                            case "E":
                                holder.optionECheck.setChecked(true);
                                break;
                            case "F":
                                holder.optionFCheck.setChecked(true);
                                break;
                        }
                    }
                }
                // With 0 or 1 ticks, a toast asks for an answer or for at least two. With 2 or
                // more, the answer is scored and the count entry removed.
                holder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int count = checkedCounts.get(position);
                        if (count == 0) {
                            CustomToast.getInstance(context).showToast("请选择答案");
                        } else if (count == 1) {
                            CustomToast.getInstance(context).showToast("至少选择两个答案");
                        } else {
                            AppExam exam = getExam(position);
                            submitAnswer(holder, exam);
                            // An answered question is rebuilt through the read-only branch, which
                            // never reads checkedCounts, so its entry is no longer needed.
                            checkedCounts.delete(position);
                        }
                    }
                });
            } else {
                // Judge and single-choice questions are scored on the first tick. submitAnswer
                // disables every box, so later taps cannot re-score the page. Only rows A and B
                // get the listener for type 1, since the other rows are hidden.
                CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppExam exam = getExam(position);
                        submitAnswer(holder, exam);
                    }
                };
                holder.optionACheck.setOnCheckedChangeListener(checkedChangeListener);
                holder.optionBCheck.setOnCheckedChangeListener(checkedChangeListener);
                if (exam.getType() == 2) {
                    holder.optionCCheck.setOnCheckedChangeListener(checkedChangeListener);
                    holder.optionDCheck.setOnCheckedChangeListener(checkedChangeListener);
                    holder.optionECheck.setOnCheckedChangeListener(checkedChangeListener);
                    holder.optionFCheck.setOnCheckedChangeListener(checkedChangeListener);
                }
            }
        } else {
            // Read-only display: every box is disabled, the submit button is hidden, and
            // showAnswerStates colours the rows from the stored user answer.
            holder.optionACheck.setEnabled(false);
            holder.optionBCheck.setEnabled(false);
            holder.optionCCheck.setEnabled(false);
            holder.optionDCheck.setEnabled(false);
            holder.optionECheck.setEnabled(false);
            holder.optionFCheck.setEnabled(false);
            holder.submitButton.setVisibility(View.GONE);

            showAnswerStates(holder, exam.getAnswer(), getExam(position).getAnswer2User(), exam.getType());
        }
    }

    /**
     * Locks the page, builds the user's answer string from the ticked boxes, marks right and wrong
     * rows, and scores the question. For type 1 the answer is 正确 if A is ticked, else 错误 if B is.
     * For other types it is the ticked letters in A to F order, whatever the tick order: ticking C
     * then A gives "AC". The correct answer must be stored in the same form, because the
     * comparison is an exact string match.
     */
    private void submitAnswer(ExamViewHolder holder, AppExam exam) {
        holder.optionACheck.setEnabled(false);
        holder.optionBCheck.setEnabled(false);
        holder.optionCCheck.setEnabled(false);
        holder.optionDCheck.setEnabled(false);
        holder.optionECheck.setEnabled(false);
        holder.optionFCheck.setEnabled(false);
        holder.submitButton.setVisibility(View.GONE);
        String answer2User = "";
        if (exam.getType() == 1) {
            if (holder.optionACheck.isChecked()) {
                answer2User += "正确";
            } else if (holder.optionBCheck.isChecked()) {
                answer2User += "错误";
            }
        } else {
            if (holder.optionACheck.isChecked()) {
                answer2User += "A";
            }
            if (holder.optionBCheck.isChecked()) {
                answer2User += "B";
            }
            if (holder.optionCCheck.isChecked()) {
                answer2User += "C";
            }
            if (holder.optionDCheck.isChecked()) {
                answer2User += "D";
            }
            if (holder.optionECheck.isChecked()) {
                answer2User += "E";
            }
            if (holder.optionFCheck.isChecked()) {
                answer2User += "F";
            }
        }
        showAnswerStates(holder, exam.getAnswer(), answer2User, exam.getType());
        // The stored string is what loadExams later compares and what the read-only branch passes
        // to showAnswerStates.
        exam.setAnswer2User(answer2User);
        // A correct answer adds the question's score, copied from its base in getExam, to
        // rightScore. A wrong one adds it to wrongScore and posts events 10011 and 30004, the
        // latter carrying subjectType. Event 10010 is posted after every answer.
        if (TextUtils.equals(exam.getAnswer(), answer2User)) {
            rightScore += exam.getScore();
            exam.setStatus(AnswerStatus.RIGHT);
            rightCount += 1;
        } else {
            wrongScore += exam.getScore();
            wrongCount += 1;
            exam.setStatus(AnswerStatus.ERROR);
            RxBus.getDefault().post(RxBean.instance(10011, ""));
            RxBus.getDefault().post(RxBean.instance(30004, subjectType));
        }
        RxBus.getDefault().post(RxBean.instance(10010, ""));
    }

    /**
     * Styles each of the eight possible labels; rows are looked up by label, so the judge labels
     * land on rows A and B. Matching is by substring: with answer "AC" and user answer "AB", A
     * gets the right icon, C gets the right colour with its unpicked-answer icon, and B gets the
     * wrong icon, while D, E and F are left alone.
     */
    public void showAnswerStates(ExamViewHolder holder, String answer, String answer2User, int type) {
        showOptionState(holder, answer, answer2User, "A", type);
        showOptionState(holder, answer, answer2User, "B", type);
        showOptionState(holder, answer, answer2User, "C", type);
        showOptionState(holder, answer, answer2User, "D", type);
        showOptionState(holder, answer, answer2User, "E", type);
        showOptionState(holder, answer, answer2User, "F", type);
        showOptionState(holder, answer, answer2User, "正确", type);
        showOptionState(holder, answer, answer2User, "错误", type);
    }

    /**
     * Applies at most one of three styles: picked and correct, correct but not picked, or picked
     * but wrong. An option found in neither string keeps its current look. For type 3 only the
     * letters have icon names; for other types 正确 and 错误 map to the A and B icons.
     */
    private void showOptionState(ExamViewHolder holder, String answer, String answer2User, String option, int type) {
        CheckBox checkBox = getCheckBox(holder, option);
        ImageView optionIcon = getOptionIcon(holder, option);
        if (answer2User.contains(option) && answer.contains(option)) {
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_right_text")));
            optionIcon.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId("ic_right"));
        }
        if (!answer2User.contains(option) && answer.contains(option)) { //未选中的正确选项
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_right_text")));
            String imgName = "ic_c_mul";
            if (type == 3) { //多选
                if ("A".equals(option)) {
                    imgName = "ic_a_mul";
                } else if ("B".equals(option)) {
                    imgName = "ic_b_mul";
                } else if ("C".equals(option)) {
                    imgName = "ic_c_mul";
                } else if ("D".equals(option)) {
                    imgName = "ic_d_mul";
                } else if ("E".equals(option)) {
                    imgName = "ic_e_mul";
                } else if ("F".equals(option)) {
                    imgName = "ic_f_mul";
                } else {
                    imgName = null;
                }
            } else {
                if ("A".equals(option)) {
                    imgName = "ic_a_mul";
                } else if ("B".equals(option)) {
                    imgName = "ic_b_mul";
                } else if ("C".equals(option)) {
                    imgName = "ic_c_mul";
                } else if ("D".equals(option)) {
                    imgName = "ic_d_mul";
                } else if ("E".equals(option)) {
                    imgName = "ic_e_mul";
                } else if ("F".equals(option)) {
                    imgName = "ic_f_mul";
                } else if ("正确".equals(option)) {
                    imgName = "ic_a_mul";
                } else if ("错误".equals(option)) {
                    imgName = "ic_b_mul";
                } else {
                    imgName = null;
                }
            }
            optionIcon.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId(imgName));
        }
        if (answer2User.contains(option) && !answer.contains(option)) { //选错的选项
            checkBox.setTextColor(context.getResources().getColor(((BaseExerciseActivity) context).getThemeResId("option_wrong_text")));
            optionIcon.setBackgroundResource(((BaseExerciseActivity) context).getThemeResId("ic_wrong"));
        }
    }

    /**
     * Same label-to-row mapping as getOptionIcon, with 正确 and 错误 on rows A and B; unknown labels
     * give null.
     */
    private CheckBox getCheckBox(ExamViewHolder holder, String option) {
        CheckBox checkBox = null;
        if ("A".equals(option)) {
            checkBox = holder.optionACheck;
        } else if ("B".equals(option)) {
            checkBox = holder.optionBCheck;
        } else if ("C".equals(option)) {
            checkBox = holder.optionCCheck;
        } else if ("D".equals(option)) {
            checkBox = holder.optionDCheck;
        } else if ("E".equals(option)) {
            checkBox = holder.optionECheck;
        } else if ("F".equals(option)) {
            checkBox = holder.optionFCheck;
        } else if ("正确".equals(option)) {
            checkBox = holder.optionACheck;
        } else if ("错误".equals(option)) {
            checkBox = holder.optionBCheck;
        }
        return checkBox;
    }

    /**
     * Looks up every view of one page into a new holder. When the context is a
     * BaseExerciseActivity, it also gives the question and option texts their theme colours.
     */
    private ExamViewHolder createHolder(View viewList) {
        ExamViewHolder holder = new ExamViewHolder();
        // The ad layout is inflated on every call. It only gets the theme alpha and the "adView"
        // tag when adEnabled is set and adType is not NONE.
        View adView = LayoutInflater.from(context).inflate(R.layout.item_practice_litmus_one_ad, null);
        if (adEnabled && adType != ADType.NONE) {
            AppUtils3.applyThemeAlpha(adView);
            adView.setTag("adView");
        }
        MyScrollView scrollview = viewList.findViewById(R.id.scrollview);
        holder.container = viewList.findViewById(R.id.container);
        holder.questionText = viewList.findViewById(R.id.question_text);
        holder.questionImage = viewList.findViewById(R.id.question_img);
        holder.videoGif = viewList.findViewById(R.id.gif);
        holder.videoView = viewList.findViewById(R.id.question_video);
        holder.optionACheck = viewList.findViewById(R.id.option_a_check);
        holder.optionAIcon = viewList.findViewById(R.id.option_a_icon);
        holder.optionBCheck = viewList.findViewById(R.id.option_b_check);
        holder.optionBIcon = viewList.findViewById(R.id.option_b_icon);
        holder.optionCCheck = viewList.findViewById(R.id.option_c_check);
        holder.optionCIcon = viewList.findViewById(R.id.option_c_icon);
        holder.optionDCheck = viewList.findViewById(R.id.option_d_check);
        holder.optionDIcon = viewList.findViewById(R.id.option_d_icon);
        holder.optionECheck = viewList.findViewById(R.id.option_e_check);
        holder.optionEIcon = viewList.findViewById(R.id.option_e_icon);
        holder.optionFCheck = viewList.findViewById(R.id.option_f_check);
        holder.optionFIcon = viewList.findViewById(R.id.option_f_icon);
        holder.submitButton = viewList.findViewById(R.id.submit_button);
        holder.analysisContainer = viewList.findViewById(R.id.analysis_container);
        holder.answerText = viewList.findViewById(R.id.answer_text);
        holder.analysisText = viewList.findViewById(R.id.analysis_text);
        holder.ratingBar = viewList.findViewById(R.id.question_ratingbar);

        if (this.context != null && this.context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) this.context;
            holder.questionText.setTextColor(context.getResources().getColor(activity.getThemeResId("question_content")));
            holder.optionACheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionBCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionCCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionDCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionECheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
            holder.optionFCheck.setTextColor(context.getResources().getColor(activity.getThemeResId("option_text")));
        }
        return holder;
    }

    /**
     * References to one page's views, made fresh for each page and captured by that page's
     * listeners in bindExam. Rows A and B double as the 正确 and 错误 rows of type 1 questions.
     */
    private static class ExamViewHolder {

        LinearLayout container;
        AutoLineSpacingTextView questionText;
        ImageView questionImage;
        GifImageView videoGif;
        VideoView videoView;

        CheckBox optionACheck;
        CheckBox optionBCheck;
        CheckBox optionCCheck;
        CheckBox optionDCheck;
        CheckBox optionECheck;
        CheckBox optionFCheck;

        ImageView optionAIcon;
        ImageView optionBIcon;
        ImageView optionCIcon;
        ImageView optionDIcon;
        ImageView optionEIcon;
        ImageView optionFIcon;

        Button submitButton;
        LinearLayout analysisContainer;
        TextView answerText;
        TextView analysisText;

        RatingBar ratingBar;
    }
}
