/*
 * Shows the result page after an exercise session. It reads the session figures (time used,
 * answers, wrong answers, question lists) from the launching Intent and combines them with
 * bank-wide counts from ExamDao. From these it fills an accuracy arc, a progress bar, count labels
 * and timing texts. onCreate and onNewIntent both run setupViews, loadRecommendItems and
 * setupBanner in that order, then wire the title-bar fade and an RxBus listener that reruns
 * setupViews. Clicks either start ExerciseActivity with comma-joined question base IDs or open
 * URLs through AppUtils3, and certificate users are offered a reward video ad. The session
 * accuracy is saved in shared preferences so the next result page can draw an up or down arrow
 * against it.
 */
package com.dortazo.app.module.license.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.BannerBean;
import com.dortazo.app.bean.LocalBannerBean;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.adapter.ExamResultItemAdapter;
import com.dortazo.app.module.license.adapter.ResultItemBean;
import com.dortazo.app.module.license.bean.ExamResultItemBean;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AdStatisticsUtils;
import com.dortazo.app.utils.AdSurveyReporter;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.DeviceUtils;
import com.garmetro.mylibrary.image.ImageUtils;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.view.CustomFontTextView.CustomTypefaceSpan;
import com.dortazo.app.view.CustomFontTextView.FontLoader;
import com.dortazo.app.widget.ColorArcProgressBar;
import com.dortazo.app.widget.ChangeScrollNestedScrollView;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.view.ShareImageView;
import com.bumptech.glide.Glide;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.functions.Action1;

public class ExamExerciseResultActivity
        extends BaseActivity {
  /**
   * Pool of four subtitle strings; loadRecommendItems picks one at random for the
   * continue-practice item it appends when questions remain.
   */
  private static final String[] N = {"\u8fd9\u70b9\u9898\u76ee\u4e0d\u8fc7\u763e\uff01\u7ee7\u7eed\u6311\u6218~",
          "\u8fd9\u70b9\u9898\u91cf\u4e0d\u7b97\u4e8b\u513f\uff0c\u7ee7\u7eed\u6218\u6597\uff01",
          "\u60f3\u8981\u65e9\u65e5\u62ff\u9a7e\u7167\uff0c\u4e0d\u52aa\u529b\u600e\u80fd\u884c\uff01",
          "\u8d81\u73b0\u5728\uff0c\u5206\u5206\u949f\u5237\u5b8c\u8fd9\u4e9b\u9898\uff01"};
  /**
   * 58dp converted to pixels; the scroll distance over which the title bar goes from transparent
   * to opaque.
   */
  int titleBarHeight;
  private int examType;
  private boolean openScj;
  private boolean openCtj;
  private ImageView backButton;
  private ImageView shareButton;
  private TextView doneCountText;
  private TextView remainingCountText;
  private TextView rateText;
  private ColorArcProgressBar rateArcProgressBar;
  private ProgressBar progressBar;
  private TextView timeText;
  private TextView answerCountText;
  private TextView secondsPerQuestionText;
  private View bottomDivider;
  private RecyclerView recyclerView;
  private ExamResultItemAdapter adapter;
  private List<ExamResultItemBean> items;

  private RelativeLayout titleBarLayout;
  private ChangeScrollNestedScrollView scrollView;

  private TextView emptyHintText;
  private TextView wrongReviewText;
  private TextView vipButton;
  private LinearLayout wrongAnswerLayout;
  private RelativeLayout retryLayout;
  private ImageView bannerImage;
  private SubjectType subjectType;
  private CarType carType;
  private MoreDialog moreDialog;
  /**
   * Figures gathered by setupViews (TEST_USED_TIME, WRONG_COUNT, THIS_ANSWER_COUNT, lastZql) and
   * handed to ShareImageView by shareResult.
   */
  private Map<String, Object> resultData = new HashMap();
  /**
   * Set by setupViews from ExamDao; loadRecommendItems reads totalCount - doneCount, so it must
   * run after setupViews.
   */
  private int totalCount;
  private int doneCount;
  private int wrongCount;
  private TextView nicknameText;
  private ImageView avatarImage;
  private FrameLayout leftPanel;
  private FrameLayout rightPanel;
  private AdSurveyReporter adStatistics = new AdSurveyReporter();
  /**
   * When true, leaving the page skips opening the exam URLs in onBackPressed and the back button
   * handler.
   */
  private boolean isFromCtjScj;
  /**
   * Together with prevRate, this caches the stored accuracy once per Intent instance. A rerun of
   * setupViews on the same Intent (such as the RxBus refresh) still compares against the rate
   * saved before this result, not the one it just wrote.
   */
  private Intent rateIntent;
  private int prevRate;

  @Override
  public void animFinish() {
    super.finish();
    overridePendingTransition(R.anim.left_fade_out, R.anim.right_fade_out);
  }

  /**
   * Before leaving, if subject and car names are non-empty and isFromCtjScj is false, opens an
   * exam URL. It uses mk=ctj when openCtj is set, otherwise mk=scj when openScj is set, so openCtj
   * wins when both are true. subjectType and carType must already be set by setupViews.
   */
  @Override
  public void onBackPressed() {
    if ((!TextUtils.isEmpty(this.subjectType.name)) && (!TextUtils.isEmpty(this.carType.name)) && (!this.isFromCtjScj)) {
      if (this.openCtj) {
        // km and cx take the string form of the SubjectType and CarType values.
        AppUtils3.openUrl(this, "ybjk://exam/?mk=ctj&km=" + this.subjectType + "&cx=" + this.carType);
      } else if (this.openScj) {
        AppUtils3.openUrl(this, "ybjk://exam/?mk=scj&km=" + this.subjectType + "&cx=" + this.carType);
      }
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.answer_all_the_questions_again_right_arrow_btn:
      case R.id.wrong_question_exercise_btn:
      // All three retry views redo the whole session. Base IDs from EXAM_DATA_LIST are joined with
      // a trailing comma, so IDs 12 and 34 give "12,34,", and sent as "baseid" with exam_type 9
      // and the forwarded vip_mode and is_vip extras. A missing or empty list does nothing.
      case R.id.answer_all_the_questions_again: {
        ArrayList sessionExams = (ArrayList) getIntent().getSerializableExtra("EXAM_DATA_LIST");
        if ((sessionExams != null) && (sessionExams.size() > 0)) {
          StringBuilder baseIds = new StringBuilder();
          for (AppExam appExam : (ArrayList<AppExam>) sessionExams) {
            baseIds.append(appExam.getBaseID());
            baseIds.append(",");
          }
          Intent intent = new Intent(this, ExerciseActivity.class);
          intent.putExtra("exam_type", 9);
          intent.putExtra("tittle", "本次答题");
          Bundle extras = new Bundle();
          extras.putString("baseid", baseIds.toString());
          intent.putExtra("vip_mode", getIntent().getStringExtra("vip_mode"));
          intent.putExtra("is_vip", getIntent().getBooleanExtra("is_vip", false));
          intent.putExtras(extras);
          startAnimActivity(intent);
        }
      }
      break;
      // The empty hint is only visible when there were no wrong answers. Car type opens a web page
      // with km set to the global subject name, certificate type tries a reward ad, and every
      // other type opens an app URL.
      case R.id.empty_hint:
        if (this.carType == CarType.CAR) {
          AppUtils3.openUrl(this.mContext, "https://hd.example/vipclass2/?model=kqmj&_ait=" + "adv" +
              "&km=" + Variable.subjectType.name);
        } else if (this.carType == CarType.CERTIFICATE) {
          showRewardAd();
        } else {
          AppUtils3.openUrl(this.mContext, "dortazo://jkxt");
        }

        break;
      // The VIP button mirrors its label from setupViews: certificate type gets the reward ad,
      // every other type the VIP page.
      case R.id.promote_accuracy:
        if (this.carType == CarType.CERTIFICATE) {
          showRewardAd();
        } else {
          AppUtils3.openUrl(this.mContext, "dortazo://vip");
        }
        break;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_exam_exercise_result);
    setmIsSetStaStatusBar(false);
    // Computed before setupViews so the scroll listener has a non-zero divisor.
    this.titleBarHeight = ScreenUtils.dip2px(this.mContext, 58.0F);

    setupViews();

    // Runs after setupViews, because it needs recyclerView and the totalCount and doneCount that
    // setupViews computes.
    loadRecommendItems();
    // Banner candidates come from a bundled raw JSON resource, parsed by Gson into
    // LocalBannerBean.
    String bannerJson = FileHelper.readRawByName(this.mContext, R.raw.local_banner, "utf-8");
    LocalBannerBean localBannerBean = new Gson().fromJson(bannerJson, LocalBannerBean.class);

    setupBanner(localBannerBean);

    // setupViews has just scrolled to the top, so the bar starts fully transparent.
    this.titleBarLayout.setAlpha(0.0F);

    // fade the title bar in while the page scrolls
    this.scrollView.setOnScrollChanged(new ChangeScrollNestedScrollView.OnScrollChanged() {
      @Override
      public void onScroll(int l, int t, int oldl, int oldt) {
        // Zero scroll means transparent, and anything at or beyond titleBarHeight means opaque. In
        // between alpha grows linearly: with titleBarHeight 174 px, a scrollY of 87 gives 1/174 ×
        // 87 = 0.5.
        if (ExamExerciseResultActivity.this.scrollView.getScrollY() == 0) {
          ExamExerciseResultActivity.this.titleBarLayout.setAlpha(0.0F);
          return;
        }
        if (ExamExerciseResultActivity.this.scrollView.getScrollY() >= ExamExerciseResultActivity.this.titleBarHeight) {
          ExamExerciseResultActivity.this.titleBarLayout.setAlpha(1.0F);
          return;
        }
        // Starts from 1.0F so the division is done in floating point rather than as an integer
        // division that would give 0.
        float alphaPerPixel = 1.0F;
        alphaPerPixel /= ExamExerciseResultActivity.this.titleBarHeight;
        double alpha = alphaPerPixel;
        double scrollY = ExamExerciseResultActivity.this.scrollView.getScrollY();
        alpha *= scrollY;
        ExamExerciseResultActivity.this.titleBarLayout.setAlpha((float) alpha);
      }
    });
    // An RxBus event with key 50012 reruns setupViews on the current Intent. Any exception during
    // that rerun is swallowed, leaving the page as it was.
    registRxBus(new Action1<RxBean>() {
      @Override
      public void call(RxBean rxBean) {
        if (rxBean.getKey() == 50012) {
          try {
            ExamExerciseResultActivity.this.setupViews();
            return;
          } catch (Exception e) {
          }
        }
      }
    });
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Must come first: setupViews and every click handler read their extras through getIntent().
    setIntent(intent);
    setmIsSetStaStatusBar(false);
    this.titleBarHeight = ScreenUtils.dip2px(this.mContext, 58.0F);

    setupViews();

    loadRecommendItems();


    String bannerJson = FileHelper.readRawByName(this.mContext, R.raw.local_banner, "utf-8");
    LocalBannerBean localBannerBean = (LocalBannerBean) new Gson().fromJson(bannerJson, LocalBannerBean.class);

    setupBanner(localBannerBean);

    this.titleBarLayout.setAlpha(0.0F);

    this.scrollView.setOnScrollChanged(new ChangeScrollNestedScrollView.OnScrollChanged() {
      @Override
      public void onScroll(int l, int t, int oldl, int oldt) {
        if (ExamExerciseResultActivity.this.scrollView.getScrollY() == 0) {
          ExamExerciseResultActivity.this.titleBarLayout.setAlpha(0.0F);
          return;
        }
        if (ExamExerciseResultActivity.this.scrollView.getScrollY() >= ExamExerciseResultActivity.this.titleBarHeight) {
          ExamExerciseResultActivity.this.titleBarLayout.setAlpha(1.0F);
          return;
        }
        // Same linear fade as in onCreate, computed in double before narrowing to float.
        double alphaPerPixel = 1.0F / ExamExerciseResultActivity.this.titleBarHeight;
        double scrollY = ExamExerciseResultActivity.this.scrollView.getScrollY();
        ExamExerciseResultActivity.this.titleBarLayout.setAlpha((float) (alphaPerPixel * scrollY));
      }

    });
    registRxBus(new Action1<RxBean>() {
      @Override
      public void call(RxBean rxBean) {
        if (rxBean.getKey() == 50012) {
          try {
            ExamExerciseResultActivity.this.setupViews();
            return;
          } catch (Exception e) {
          }
        }
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  public void startAnimActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
  }

  private void shareResult() {
    // Builds the share image from resultData with the application context, and does nothing once
    // the activity is finishing; setupViews schedules it 1.5 s after each run.
    if (!isFinishing()) {
      new ShareImageView(BaseApplication.getApplication()).setExamExerciseResult(resultData);
    }
  }

  /**
   * Rebinds every view, re-reads every Intent extra and recomputes every figure, so it can run
   * again for a new Intent or an RxBus refresh.
   */
  private void setupViews() {
    // White status bar with dark icons from API 23; below that setStatusBar only makes the bar
    // translucent.
    setStatusBar(this, "#FFFFFF", true);

    this.backButton = ((ImageView) findViewById(R.id.back));
    this.shareButton = ((ImageView) findViewById(R.id.share_layout_image));
    this.doneCountText = ((TextView) findViewById(R.id.answer_all_the_questions_again_title));
    this.remainingCountText = ((TextView) findViewById(R.id.wrong_question_exercise_title));
    this.rateArcProgressBar = ((ColorArcProgressBar) findViewById(R.id.arc_bar));
    this.progressBar = ((ProgressBar) findViewById(R.id.progress_bar));
    this.answerCountText = ((TextView) findViewById(R.id.answer_all_the_questions_again_question_count));
    this.secondsPerQuestionText = ((TextView) findViewById(R.id.answer_all_the_questions_again_score));
    this.bottomDivider = findViewById(R.id.dynamic_divider);
    this.timeText = ((TextView) findViewById(R.id.time_text));
    this.emptyHintText = ((TextView) findViewById(R.id.empty_hint));
    this.wrongReviewText = ((TextView) findViewById(R.id.wrong_question_exercise_text));
    this.vipButton = ((TextView) findViewById(R.id.promote_accuracy));
    this.wrongAnswerLayout = ((LinearLayout) findViewById(R.id.answer_all_the_questions_again_question_wrong));
    this.retryLayout = ((RelativeLayout) findViewById(R.id.answer_all_the_questions_again));
    this.bannerImage = findViewById(R.id.banner_container);

    this.recyclerView = ((RecyclerView) findViewById(R.id.list));

    this.titleBarLayout = ((RelativeLayout) findViewById(R.id.title_bar_layout));

    this.scrollView = ((ChangeScrollNestedScrollView) findViewById(R.id.change_scroll_view));

    this.nicknameText = ((TextView) findViewById(R.id.nickname));

    this.avatarImage = ((ImageView) findViewById(R.id.avatar_img));

    this.leftPanel = ((FrameLayout) findViewById(R.id.left_panel));

    this.rightPanel = ((FrameLayout) findViewById(R.id.right_panel));

    this.rateText = ((TextView) findViewById(R.id.rate_text));

    // Needs leftPanel and rightPanel looked up first, since it resizes both.
    adjustPanelWidth();

    // Resets the scroll so the transparent title bar set afterwards matches the page position.
    this.scrollView.scrollTo(0, 0);

    // Logged-in users with user info get their avatar, plus their nickname or, when it is empty,
    // the guest label followed by subStringPost4 of their SQH. All other cases show only the guest
    // label and keep the default avatar.
    if (UserSession.isLoggedIn()) {
      UserInfo userInfo = UserSession.getUserInfo();
      if (userInfo != null) {
        ImageUtils.loadImage(this, userInfo.getPhoto(), this.avatarImage, R.drawable.result_avatar_default);
        if (!StringUtils.isEmpty(userInfo.getNickName())) {
          this.nicknameText.setText(userInfo.getNickName());
        } else {
          this.nicknameText.setText("游客学员" + StringUtils.subStringPost4(userInfo.getSQH()));
        }
      } else {
        this.nicknameText.setText("游客学员");
      }
    } else {
      this.nicknameText.setText("游客学员");
    }

    // The list is laid out inside the outer scroll view, so it neither takes focus nor scrolls on
    // its own; the whole page scrolls as one.
    this.recyclerView.setFocusable(false);

    this.recyclerView.setNestedScrollingEnabled(false);
    // Banner height is a third of the screen width minus 21dp on each side. With a 1080 px width
    // at 3x density, (1080 − 126) / 3 = 318 px. The cast requires the banner's parent to be a
    // LinearLayout.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.bannerImage.getLayoutParams();
    layoutParams.height = ((BaseVariable.WIDTH - 2 * ScreenUtils.dip2px(this.mContext, 21.0F)) / 3);
    this.bannerImage.setLayoutParams(layoutParams);

    // Same exit URL rule as onBackPressed, but it ends with animFinish so the fade-out transition
    // plays.
    this.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if ((!TextUtils.isEmpty(ExamExerciseResultActivity.this.subjectType.name)) && (!TextUtils.isEmpty(ExamExerciseResultActivity.this.carType.name)) && (!ExamExerciseResultActivity.this.isFromCtjScj)) {
          if (ExamExerciseResultActivity.this.openCtj) {
            AppUtils3.openUrl(ExamExerciseResultActivity.this, "ybjk://exam/?mk=ctj&km=" + ExamExerciseResultActivity.this.subjectType + "&cx=" + ExamExerciseResultActivity.this.carType);
          } else if (ExamExerciseResultActivity.this.openScj) {
            AppUtils3.openUrl(ExamExerciseResultActivity.this, "ybjk://exam/?mk=scj&km=" + ExamExerciseResultActivity.this.subjectType + "&cx=" + ExamExerciseResultActivity.this.carType);
          }
        }
        ExamExerciseResultActivity.this.animFinish();
      }
    });
    // Every image key in the share parameters points at the same file, Variable.examShareImage,
    // under the app files path.
    this.shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String picPath = PathUtils.getFilesPath(ExamExerciseResultActivity.this.mContext) + File.separator + Variable.examShareImage;
        final HashMap shareParams = new HashMap();
        shareParams.put("share_title", "示例学车");
        shareParams.put("share_text", AppUtils3.pickRandomString(ExamExerciseResultActivity.this.mContext));
        shareParams.put("share_url", "https://ac.example/d");
        shareParams.put("dialog_stitle", "分享给好友");
        shareParams.put("share_type", "img");
        shareParams.put("share_image_url", picPath);
        shareParams.put("share_type_url", picPath);
        shareParams.put("share_image_component_url", picPath);
        shareParams.put("share_image_sq_url", picPath);

        // Drawables and names are paired by index, so both lists must keep the same length;
        // currently the only button is save image.
        List buttonDrawables = new ArrayList();
        List buttonNames = new ArrayList();
        buttonDrawables.add(Integer.valueOf(R.drawable.result_share_save_image));
        buttonNames.add(ExamExerciseResultActivity.this.getString(R.string.result_share_save_image));
        List buttons = new ArrayList();
        for (int i = 0; i < buttonDrawables.size(); i++) {
          Map button = new HashMap();
          final String buttonName = (String) buttonNames.get(i);
          button.put("buttonName", buttonName);
          button.put("buttonDrawable", buttonDrawables.get(i));
          button.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ExamExerciseResultActivity.this.getString(R.string.result_share_save_image).equals(buttonName)) {
                AppUtils3.uploadWithStoragePermission(ExamExerciseResultActivity.this.mContext, "file://" + picPath, PathUtils.getFilesPath(ExamExerciseResultActivity.this.mContext), "image_" + System.currentTimeMillis() + ".png");
              }
              ExamExerciseResultActivity.this.moreDialog.disDialog();
            }
          });
          buttons.add(button);
        }
        // Stored in a field so the button listeners can dismiss it; a new dialog is built on every
        // share click.
        ExamExerciseResultActivity.this.moreDialog = new MoreDialog(ExamExerciseResultActivity.this.mContext, shareParams, buttons);
        ExamExerciseResultActivity.this.moreDialog.show();
      }
    });
    // Missing extras fall back to 0 for time and counts and to -1 for EXAM_TYPE; the three figures
    // also go into resultData for the share image.
    long usedTimeMillis = getIntent().getLongExtra("TEST_USED_TIME", 0L);
    this.resultData.put("TEST_USED_TIME", Long.valueOf(usedTimeMillis));
    this.wrongCount = getIntent().getIntExtra("WRONG_COUNT", 0);
    this.resultData.put("WRONG_COUNT", Integer.valueOf(this.wrongCount));
    int sessionAnswerCount = getIntent().getIntExtra("THIS_ANSWER_COUNT", 0);
    this.resultData.put("THIS_ANSWER_COUNT", Integer.valueOf(sessionAnswerCount));
    this.subjectType = ((SubjectType) getIntent().getSerializableExtra("TIKU_ID"));
    this.carType = ((CarType) getIntent().getSerializableExtra("DRIVE_TYPE"));
    this.examType = getIntent().getIntExtra("EXAM_TYPE", -1);
    this.openCtj = getIntent().getBooleanExtra("EXAM_OPEN_CTJ", false);
    this.openScj = getIntent().getBooleanExtra("EXAM_OPEN_SCJ", false);
    this.isFromCtjScj = getIntent().getBooleanExtra("IS_FROM_CTJ_SCJ", false);

    // Both counts cover the whole question bank for the car and subject read from this Intent, not
    // just this session.
    this.doneCount = ExamDao.getInstance().countUserAnswered(this.carType, this.subjectType);

    this.totalCount = ExamDao.getInstance().countExams(this.carType, this.subjectType);

    // For example, 125000 ms gives 2 minutes and 5 seconds.
    int minutes = (int) (usedTimeMillis / 1000L / 60L);
    int seconds = (int) (usedTimeMillis / 1000L % 60L);

    this.doneCountText.setText(String.format(getString(R.string.result_done_count), new Object[]{Integer.valueOf(this.doneCount)}));
    // Only clickable when something is answered. It opens ExerciseActivity with exam_type 4 and
    // key_special_id 601, using the global Variable car and subject rather than this Intent's
    // values, then closes this page.
    if (this.doneCount > 0) {
      this.doneCountText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ExamExerciseResultActivity.this.mContext, ExerciseActivity.class);
          intent.putExtra("exam_type", 4);
          intent.putExtra("key_special_id", 601);
          intent.putExtra("car", Variable.carType);
          intent.putExtra("subject", Variable.subjectType);
          ExamExerciseResultActivity.this.mContext.startActivity(intent);
          ((Activity) ExamExerciseResultActivity.this.mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          ExamExerciseResultActivity.this.finish();
        }
      });
    }
    // share of the question bank answered so far; at least 1% once anything is answered
    int doneRate = (int) Math.floor(this.doneCount * 1.0F / this.totalCount * 100.0F);
    // For example, 3 answered out of 1000 gives floor(0.3) = 0, which is raised to 1 so the label
    // reads 1%.
    if ((doneRate == 0) && (this.doneCount != 0)) {
      doneRate = 1;
    }
    this.rateText.setText(doneRate + "%");


    this.remainingCountText.setText(String.format(getString(R.string.result_undone_count), new Object[]{Integer.valueOf(this.totalCount - this.doneCount)}));
    // Remaining questions are total minus done. The label is only clickable when that is positive,
    // and then it behaves like the done label but with key_special_id 602.
    if (this.totalCount - this.doneCount > 0) {
      this.remainingCountText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(ExamExerciseResultActivity.this.mContext, ExerciseActivity.class);
          intent.putExtra("exam_type", 4);
          intent.putExtra("key_special_id", 602);
          intent.putExtra("car", Variable.carType);
          intent.putExtra("subject", Variable.subjectType);
          ExamExerciseResultActivity.this.mContext.startActivity(intent);
          ((Activity) ExamExerciseResultActivity.this.mContext).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
          ExamExerciseResultActivity.this.finish();
        }
      });
    }
    // accuracy of this session, clamped to 1..100 when there is anything to rate
    int rightRate;
    if ((sessionAnswerCount - this.wrongCount == 0) || (sessionAnswerCount == 0)) {
      rightRate = 0;
    } else {
      // For example, 20 answered with 3 wrong gives floor(1700 / 20) = 85. No answers, or all
      // answers wrong, take the branch above and give 0.
      rightRate = (int) Math.floor((sessionAnswerCount - this.wrongCount) * 100.0D / sessionAnswerCount);
      if (rightRate < 1) {
        rightRate = 1;
      } else if (rightRate > 100) {
        rightRate = 100;
      }
    }
    this.wrongAnswerLayout.setVisibility(View.VISIBLE);

    // Certificate users always see the video label, and everyone else sees a label chosen by
    // hasVipAccess; the click goes through onClick.
    this.vipButton.setVisibility(View.VISIBLE);
    this.vipButton.setOnClickListener(this);
    if (this.carType == CarType.CERTIFICATE) {
      this.vipButton.setText("观看小视频");
    } else {
      if (AppUtils3.hasVipAccess()) {
        this.vipButton.setText("VIP专享权益");
      } else {

        this.vipButton.setText("提升正确率");
      }
    }

    this.wrongReviewText.setText("查看错题(" + this.wrongCount + "题)");
    // The arc is green with no wrong answers or an accuracy above 60, otherwise red. Exactly 60 is
    // therefore red here, while the text colour below uses 60 as inclusive.
    if (this.wrongCount == 0) {
      this.rateArcProgressBar.setColor("#32C45D");
    } else if (rightRate > 60) {
      this.rateArcProgressBar.setColor("#32C45D");
    } else {
      this.rateArcProgressBar.setColor("#FF595B");
    }

    // The hint is reset on every run, so a rerun with wrong answers hides it again and drops its
    // click listener.
    this.emptyHintText.setVisibility(View.GONE);
    this.emptyHintText.setOnClickListener(null);

    this.wrongAnswerLayout.setVisibility(View.VISIBLE);
    // With no wrong answers, the wrong-answer block is replaced by the empty hint, whose text
    // depends on car type. Otherwise the arc text is dark grey from 30 up and red below 30.
    if (this.wrongCount == 0) {
      this.emptyHintText.setVisibility(View.VISIBLE);
      this.emptyHintText.setOnClickListener(this);

      this.wrongAnswerLayout.setVisibility(View.GONE);
      if (this.carType == CarType.CAR) {
        this.emptyHintText.setText("你好厉害～ 考前密卷仅赠王者，领");
      } else if (this.carType == CarType.CERTIFICATE) {
        this.emptyHintText.setText("奖励你一个小视频");
      } else {
        this.emptyHintText.setText("动画讲交规 学车爽到飞");
      }

      this.rateArcProgressBar.setTextColor("#32C45D");
    } else if (rightRate >= 60) {
      this.rateArcProgressBar.setTextColor("#333333");
    } else if (rightRate >= 30) {
      this.rateArcProgressBar.setTextColor("#333333");
    } else {
      this.rateArcProgressBar.setTextColor("#FF595B");
    }
    // The stored rate is read only on the first run for a given Intent instance; see rateIntent.
    if (this.rateIntent != getIntent()) {
      this.prevRate = SharedUtil.getInt(this, "EXAM_RIGHT_RATE");
      this.rateIntent = getIntent();
    }
    int lastRate = this.prevRate;
    this.resultData.put("lastZql", Integer.valueOf(lastRate));
    // Compares the stored previous accuracy with this one. For example, 70 before and 85 now shows
    // an up arrow, and equal values show no arrow.
    if (lastRate < rightRate) {
      this.rateArcProgressBar.setArrowResource(R.drawable.result_rate_arrow_up);
    } else if (lastRate > rightRate) {
      this.rateArcProgressBar.setArrowResource(R.drawable.result_rate_arrow_down);
    } else {
      this.rateArcProgressBar.setNeedArrow(false);
    }
    // Saves this session's accuracy as the baseline for the next result page.
    SharedUtil.putInt(this, "EXAM_RIGHT_RATE", rightRate);
    this.timeText.setTypeface(FontLoader.loadTypeface(this.mContext));
    // The text is drawn in the custom font set just above. For example, 45 s renders as "45W" and
    // 125 s as "2Q5"; seconds are not zero-padded.
    if (minutes == 0) {
      this.timeText.setText(String.format("%dW", new Object[]{Integer.valueOf(seconds)}));
    } else {
      this.timeText.setText(String.format("%dQ%d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}));
    }
    String countText = sessionAnswerCount + " 题";
    SpannableStringBuilder styledText = new SpannableStringBuilder(countText);
    // The last 2 characters are the space and the unit, so the custom font covers only the digits.
    // With sessionAnswerCount = 20, "20 题" has length 4, giving a font span over 0..2 and the small grey style over
    // 2..4. The flag value 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
    styledText.setSpan(new CustomTypefaceSpan(String.valueOf(FontLoader.loadTypeface(this.mContext)), FontLoader.loadTypeface(this.mContext)), 0, countText.length() - 2, 17);
    // The last two characters get a quarter size and grey colour.
    styledText.setSpan(new RelativeSizeSpan(0.25F), countText.length() - 2, countText.length(), 17);
    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), countText.length() - 2, countText.length(), 17);
    this.answerCountText.setText(styledText);


    // Average time per question. For example, 125 s over 20 answers rounds 6.25 to 6. Zero answers
    // give 0, which is shown as 1.
    double usedSeconds = minutes * 60 + seconds;
    double answerCount = sessionAnswerCount;
    int secondsPerQuestion = answerCount > 0 ? (int) Math.round(usedSeconds / answerCount) : 0;
    String perQuestionText = (secondsPerQuestion == 0 ? 1 : secondsPerQuestion) + " 秒/题";
    styledText = new SpannableStringBuilder(perQuestionText);
    // The unit suffix after the number is 4 characters, so for "6 秒/题" the custom font covers only
    // index 0..1 and the small grey style the rest.
    styledText.setSpan(new CustomTypefaceSpan(String.valueOf(FontLoader.loadTypeface(this.mContext)), FontLoader.loadTypeface(this.mContext)), 0, perQuestionText.length() - 4, 17);
    styledText.setSpan(new RelativeSizeSpan(0.25F), perQuestionText.length() - 4, perQuestionText.length(), 17);
    styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), perQuestionText.length() - 4, perQuestionText.length(), 17);
    this.secondsPerQuestionText.setText(styledText);

    this.rateArcProgressBar.setTitle("正确率");
    // The arc only shows an accuracy when something was answered this session; otherwise it sits
    // at 0.
    if (sessionAnswerCount > 0) {
      this.rateArcProgressBar.setCurrentValues(rightRate);
    } else {
      this.rateArcProgressBar.setCurrentValues(0.0F);
    }

    // The share image is built after a 1500 ms delay, once the figures above are in resultData;
    // see shareResult.
    ThreadUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        ExamExerciseResultActivity.this.shareResult();
      }
    }, 1500L);

    // Share of the bank completed, in percent. For example, 5 of 1000 gives 0.5, which is raised
    // to 1, and 45.7 is truncated to 45 by the int cast. An empty bank leaves 0.
    double progress = 0.0D;
    int total = this.totalCount;
    if (total != 0) {
      double done = this.doneCount;
      double totalD = total;
      progress = done * 100.0D / totalD;
      if ((progress > 0.0D) && (progress < 1.0D)) {
        progress = 1.0D;
      }
    }
    this.progressBar.setProgress((int) progress);

    // The retry views are wired on every run. Wrong-answer review is only clickable when the
    // Intent carries a non-empty wrong list, and then it sends those IDs the same way as retry,
    // under a different title.
    final ArrayList wrongList = (ArrayList) getIntent().getSerializableExtra("WRONG_EXAM_DATA_LIST");

    this.retryLayout.setOnClickListener(this);
    findViewById(R.id.answer_all_the_questions_again_right_arrow_btn).setOnClickListener(this);
    findViewById(R.id.wrong_question_exercise_btn).setOnClickListener(this);
    if ((wrongList != null) && (wrongList.size() > 0)) {
      this.wrongReviewText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          StringBuilder baseIds = new StringBuilder();
          for (AppExam appExam : (ArrayList<AppExam>) wrongList) {
            baseIds.append(appExam.getBaseID());
            baseIds.append(",");
          }
          Intent intent = new Intent(ExamExerciseResultActivity.this, ExerciseActivity.class);
          intent.putExtra("exam_type", 9);
          intent.putExtra("tittle", "回顾错题");
          intent.putExtra("vip_mode", ExamExerciseResultActivity.this.getIntent().getStringExtra("vip_mode"));
          intent.putExtra("is_vip", ExamExerciseResultActivity.this.getIntent().getBooleanExtra("is_vip", false));
          Bundle extras = new Bundle();
          extras.putString("baseid", baseIds.toString());
          intent.putExtras(extras);
          ExamExerciseResultActivity.this.startAnimActivity(intent);
        }
      });
    }
    // Exam types 7, 8, 10 and 12, or key_special_id 104, hide the divider and the bank progress
    // bar; all other types show them.
    if ((this.examType == 8) || (this.examType == 7) || (getIntent().getIntExtra("key_special_id", 0) == 104) || (this.examType == 12) || (this.examType == 10)) {
      this.bottomDivider.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
    } else {
      this.bottomDivider.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.VISIBLE);
    }
    this.rateArcProgressBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://vip");
      }
    });
  }

  /**
   * Loads a reward video through BaseAdUtils. The request is reported before loading. On show,
   * success and show are reported along with a StatService counter. Clicks are reported, and
   * errors are reported, counted and shown as a network toast. Close and completion do nothing.
   */
  private void loadRewardVideoAd() {
    Object adParams = new LinkedHashMap();
    ((Map) adParams).put("appId", "YOUR_APP_ID");
    ((Map) adParams).put("posId", "YOUR_POS_ID");
    ((Map) adParams).put("userId", "");
    ((Map) adParams).put("title", "练车宝典");
    ((Map) adParams).put("activity", this.mContext);
    reportAdEvent(AdStatisticsUtils.Option.request);
    BaseAdUtils.doLoadVideoAd(this.mContext, (Map) adParams, new BaseVideoAdCallBack() {
      @Override
      public void onAdShow() {
        ExamExerciseResultActivity.this.reportAdEvent(AdStatisticsUtils.Option.success);
        ExamExerciseResultActivity.this.reportAdEvent(AdStatisticsUtils.Option.show);
        StatService.onEvent(ExamExerciseResultActivity.this.mContext, "request_csj_jlad_suc_count", "pass", 1);
      }

      @Override
      public void onAdClose() {
      }

      @Override
      public void onAdVideoClick() {
        ExamExerciseResultActivity.this.reportAdEvent(AdStatisticsUtils.Option.click);
      }

      @Override
      public void onVideoError() {
        ExamExerciseResultActivity.this.reportAdEvent(AdStatisticsUtils.Option.error);
        StatService.onEvent(ExamExerciseResultActivity.this.mContext, "request_csj_jlad_err_count", "pass", 1);
        CustomToast.getInstance(ExamExerciseResultActivity.this.mContext).showFailureText("请检查您的网络");
      }

      @Override
      public void onVideoComplete() {
      }
    }, 5);
    // This counter is sent right after the load call, whatever the load later reports.
    StatService.onEvent(this.mContext, "request_csj_jlad_count", "pass", 1);
  }

  /**
   * The side panel width is (screen width − 313dp) / 2. Only when that is under 20dp are both
   * panels set to (screen width − 305dp) / 2; otherwise the layout widths stay as they are. For
   * example, a 360dp screen gives 23.5dp and no change, while a 340dp screen gives 13.5dp and then
   * 17.5dp is applied.
   */
  private void adjustPanelWidth() {
    int screenWidth = ScreenUtils.getScreenWidth(this.mContext);
    int panelWidth = (screenWidth - ScreenUtils.dip2px(this.mContext, 313.0F)) / 2;
    if (panelWidth < ScreenUtils.dip2px(this.mContext, 20.0F)) {
      panelWidth = (screenWidth - ScreenUtils.dip2px(this.mContext, 305)) / 2;
      setViewWidth(this.leftPanel, panelWidth);
      setViewWidth(this.rightPanel, panelWidth);
    }
  }

  /**
   * Nothing happens unless the configured reward-video type is CSJ_AD.
   */
  private void showRewardAd() {
    if (AppUtils3.getAdType(ADsType.REWARDVIDEO) == ADType.CSJ_AD) {
      loadRewardVideoAd();
    }
  }

  @Override
  protected void setListeners() {
  }

  /**
   * Builds the recommendation list under the result from a bundled JSON resource. The items are
   * filtered by car type and permission, up to two are picked at random, and a continue-practice
   * item is added when questions remain.
   */
  public void loadRecommendItems() {
    this.items = new ArrayList();

    String jsonData = FileHelper.readRawByName(this.mContext, R.raw.result_recommend_items, "utf-8");
    List<ResultItemBean> itemBeans = (List) new Gson().fromJson(jsonData, new TypeToken<ArrayList<ResultItemBean>>() {
    }.getType());

    ArrayList<ResultItemBean> filteredItems = new ArrayList();
    for (ResultItemBean bean : itemBeans) {
      // Drops an item whose cx is non-empty but does not contain the current car type name
      // (compared case-insensitively), and type-4 items when hasDtjqPermission is true. An empty
      // cx keeps the item for every car type.
      if (((!TextUtils.isEmpty(bean.cx)) && (!bean.cx.toLowerCase().contains(Variable.carType.name.toLowerCase())))
          || ((bean.type == ExamResultItemAdapter.ITEM_TYPE_4) && (AppUtils3.hasDtjqPermission()))) {
        continue;
      }
      filteredItems.add(bean);
    }
    if (filteredItems.size() > 2) {
      // pick two random items of different types, giving up after 10 retries
      int retries = 0;
      for (int i = 0; i < 2; i++) {
        ResultItemBean bean = filteredItems.get(new Random().nextInt(filteredItems.size()));
        // A second pick with the same type as the first repeats the draw by decrementing i. After
        // 10 retries it stops, leaving only one item.
        if ((i == 1) && (this.items.get(0).type == bean.type)) {
          if (retries >= 10) {
            break;
          }
          retries++;
          i--;
        } else {
          this.items.add(new ExamResultItemBean(bean.type, bean.title, bean.subtitle, bean.rightsubtitle));
        }
      }
    } else {
      // With two or fewer items left, all are kept in order, even if they share a type.
      for (int i = 0; i < filteredItems.size(); i++) {
        ResultItemBean bean = filteredItems.get(i);
        this.items.add(new ExamResultItemBean(bean.type, bean.title, bean.subtitle, bean.rightsubtitle));
      }
    }
    // Uses the totalCount and doneCount from the latest setupViews run.
    if (this.totalCount - this.doneCount > 0) {
      this.items.add(new ExamResultItemBean(ExamResultItemAdapter.ITEM_TYPE_6, "继续练习", N[new Random().nextInt(N.length)], "马上刷题"));
    }
    this.adapter = new ExamResultItemAdapter(this.items, this);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.recyclerView.setAdapter(this.adapter);
    this.adapter.setItemClickListener(new ExamResultItemAdapter.ExamResultItemClickListener() {
      // Dispatches by item type. Type 3 opens the vip500 page only when productPower is set,
      // otherwise the general VIP page. Type 6 starts ExerciseActivity with exam_type 2 and closes
      // this page.
      @Override
      public void onItemClick(int itemType) {
        if (itemType == ExamResultItemAdapter.ITEM_TYPE_1) {
          AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://jkxt");

        } else if (itemType == ExamResultItemAdapter.ITEM_TYPE_2) {
          AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://examalbum/?subject=" + Variable.subjectType.name);

        } else if (itemType == ExamResultItemAdapter.ITEM_TYPE_3) {
          if (!AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower) {
            AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://vip");
          } else {
            AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://vip/?model=vip500");
          }

        } else if (itemType == ExamResultItemAdapter.ITEM_TYPE_4) {
          AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://vip");

        } else if (itemType == ExamResultItemAdapter.ITEM_TYPE_5) {
          AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "https://hd.example/vipclass2/?model=kqmj&_ait=" + "adv" + "&km=" + Variable.subjectType.name);

        } else if (itemType == ExamResultItemAdapter.ITEM_TYPE_6) {
          Intent intent = new Intent(ExamExerciseResultActivity.this.mContext, ExerciseActivity.class);
          intent.putExtra("exam_type", 2);
          ExamExerciseResultActivity.this.startAnimActivity(intent);
          ExamExerciseResultActivity.this.finish();
        }
      }
    });
  }

  /**
   * Builds at most one candidate from each of the three sections, picks one at random, and loads
   * its image with Glide. When no section yields a candidate, the banner is hidden.
   */
  private void setupBanner(LocalBannerBean paramBannerBean) {
    ArrayList localArrayList = new ArrayList();
    if (paramBannerBean != null) {
      if ((paramBannerBean.jjtk != null) && (paramBannerBean.jjtk.data != null) && (paramBannerBean.jjtk.data.size() != 0)) {
        BannerBean.DataBean dataBean = buildBannerItem(paramBannerBean.jjtk);
        if (dataBean != null) {
          localArrayList.add(dataBean);
        }
      }
      if ((paramBannerBean.jkxt != null) && (paramBannerBean.jkxt.data != null) && (paramBannerBean.jkxt.data.size() != 0)) {
        BannerBean.DataBean dataBean = buildBannerItem(paramBannerBean.jkxt);
        if (dataBean != null) {
          localArrayList.add(dataBean);
        }
      }
      if ((paramBannerBean.stzj != null) && (paramBannerBean.stzj.data != null) && (paramBannerBean.stzj.data.size() != 0)) {
        BannerBean.DataBean dataBean = buildBannerItem(paramBannerBean.stzj);
        if (dataBean != null) {
          localArrayList.add(dataBean);
        }
      }
    }
    if (localArrayList.size() == 0) {
      this.bannerImage.setVisibility(View.GONE);
      return;
    }
    final BannerBean.DataBean localbannerBean = (BannerBean.DataBean) localArrayList.get(new Random().nextInt(localArrayList.size()));

    Glide.with(this.mContext).load(localbannerBean.getPic()).into(this.bannerImage);
    this.bannerImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // URLs containing vip500 go to the general VIP page unless productPower is set; every
        // other URL, including null, is opened as is.
        if ((localbannerBean.getUrl() != null) && (localbannerBean.getUrl().contains("vip500"))) {
          if (!AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower) {
            AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, "dortazo://vip");
          } else {
            AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, localbannerBean.getUrl());
          }
        } else {
          AppUtils3.openUrl(ExamExerciseResultActivity.this.mContext, localbannerBean.getUrl());
        }
      }
    });
  }

  /**
   * Collects the comma-separated image URLs of every item whose cx contains the current car type
   * name; this match is case-sensitive, unlike in loadRecommendItems. For example, imgs
   * "a.png,b.png" adds two candidates. One is picked at random and paired with the section scheme
   * as URL. Returns null when nothing matches or on any exception.
   */
  private BannerBean.DataBean buildBannerItem(LocalBannerBean.LocalBannerData paramLocalBannerData) {
    if (paramLocalBannerData == null) {
      return null;
    }
    try {
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = paramLocalBannerData.data.iterator();
      while (localIterator.hasNext()) {
        LocalBannerBean.BannerItem localBannerItem = (LocalBannerBean.BannerItem) localIterator.next();
        if ((!TextUtils.isEmpty(localBannerItem.cx)) && (!TextUtils.isEmpty(localBannerItem.imgs))) {
          if (localBannerItem.cx.contains(Variable.carType.name)) {
            String[] arrayOfString = localBannerItem.imgs.split(",");
            for (int i = 0; i < arrayOfString.length; i++) {
              localArrayList.add(arrayOfString[i]);
            }
          }
        }
      }
      if (localArrayList.size() == 0) {
        return null;
      }
      BannerBean.DataBean localDataBean = new BannerBean.DataBean();
      localDataBean.setUrl(paramLocalBannerData.scheme);
      localDataBean.setPic((String) localArrayList.get(new Random().nextInt(localArrayList.size())));
      return localDataBean;
    } catch (Exception e) {
    }
    return null;
  }

  private void setStatusBar(Activity activity, String color, boolean lightStatusBar) {
    // Below API 23 the bar is only made translucent and the colour and light-icon arguments are
    // ignored.
    if (Build.VERSION.SDK_INT < 23) {
      DeviceUtils.setStatusBarTranslucent(activity);
      return;
    }
    DeviceUtils.setStatusBarColor(activity, color, lightStatusBar);
  }

  public void setViewWidth(ViewGroup viewGroup, int width) {
    // Writes the width into the view's existing layout params and reapplies them so the change is
    // laid out.
    ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
    layoutParams.width = width;
    viewGroup.setLayoutParams(layoutParams);
  }

  public void reportAdEvent(AdStatisticsUtils.Option option) {
    // Every event goes to the same position (jlad) and channel (csj); only the option varies.
    if (this.adStatistics != null) {
      this.adStatistics.report(AdStatisticsUtils.Position.jlad, "csj", option);
    }
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initViews() {
  }
}
