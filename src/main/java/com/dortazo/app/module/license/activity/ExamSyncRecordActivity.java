/*
 * Shows the question-bank sync screen for the current vehicle type, with three counts per subject
 * read from ExamDao for subject one and subject four, or one column for CERTIFICATE. Tapping the
 * sync button marks each result slot as syncing and starts a spinner. After one second it starts
 * the AppUtils3 sync calls. Results come back as RxBus events 30034, 30035 and 30046, and each
 * event settles one slot. Once no slot is still syncing, a chain of Handler messages reveals the
 * refreshed counts one by one and ends in initThemeResources, which shows success or failure and,
 * on success, saves the sync time.
 */
package com.dortazo.app.module.license.activity;

import com.dortazo.app.utils.AppUtils3;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.tiku.bean.CarTypeBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.garmetro.mylibrary.image.ImageUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.guideview.GuideBuilder;
import com.garmetro.guideview.GuideView;
import com.garmetro.guideview.LightType;
import com.garmetro.guideview.component.CustomGuideView;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.Date;
import java.util.Random;

import rx.functions.Action1;

public class ExamSyncRecordActivity extends BaseExerciseActivity {

    /**
     * The title reads region name plus vehicle label plus "题库". The text under it shows the last
     * saved sync time, or a no-record message.
     */
    private TextView titleView;
    private TextView lastSyncView;
    private LinearLayout syncButton;
    private TextView syncText;
    private ImageView syncIcon;

    /**
     * Column headings. In CERTIFICATE mode labelOne becomes "题目" and labelFour is hidden, so only
     * the "One" column is used.
     */
    private TextView labelOne;
    private TextView labelFour;

    /**
     * "One" views belong to subject one, or to the single CERTIFICATE subject, and "Four" views
     * belong to subject four. The count views are gated by event 30034, the total views by 30035
     * and the sheet views by 30046.
     */
    private TextView countViewOne;
    private TextView countViewFour;
    private TextView totalViewOne;
    private TextView totalViewFour;
    private TextView sheetViewOne;
    private TextView sheetViewFour;

    /**
     * Loading icons shown in place of a value while it syncs. One/Two cover
     * countViewOne/countViewFour, Three/Four cover totalViewOne/totalViewFour, and Five/Six cover
     * sheetViewOne/sheetViewFour, each matching the itemState field with the same number.
     */
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private ImageView iconFour;
    private ImageView iconFive;
    private ImageView iconSix;
    /**
     * Parts of the layout that are hidden entirely for CERTIFICATE.
     */
    private RelativeLayout certLayoutOne;
    private RelativeLayout certLayoutTwo;
    private RelativeLayout certLayoutThree;

    private ObjectAnimator rotateAnimator;

    /**
     * Values last read from ExamDao by refreshCounts. The "Four" values are only refreshed outside
     * CERTIFICATE mode, and otherwise keep their earlier value, 0 by default.
     */
    private int totalCountOne;
    private int totalCountFour;
    private int doneCountOne;
    private int doneCountFour;
    private int sheetCountOne;
    private int sheetCountFour;

    // 状态：0 无，1 同步中，2 成功，3 失败
    private int syncState;
    /**
     * Per-slot states using the same 0 to 3 code as syncState. Odd numbers are the subject-one or
     * CERTIFICATE slot of a pair and even numbers the subject-four slot. The pairs are One/Two for
     * event 30034, Three/Four for 30035 and Five/Six for 30046.
     */
    private int itemStateOne;
    private int itemStateTwo;
    private int itemStateThree;
    private int itemStateFour;
    private int itemStateFive;
    private int itemStateSix;

    /**
     * Becomes msg.what of the next step message, so stateHandler knows which view to reveal. It
     * rises by one per post and is reset to 0 when the chain ends.
     */
    private int messageSeq = 0;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        // carType and subjectType are not declared in this class. Without both, nothing is filled
        // in and the screen stays in its layout defaults.
        if (carType == null || subjectType == null)
            return;
        // 用户pca代码
        String userPcaCode = ExamDao.getInstance().getKvValue("user_pca", null);
        // The title is built piece by piece, and each part is added only if it is non-empty. With
        // no region and no label it stays "", and "题库" is not appended.
        String carName = "";
        if (!StringUtils.isEmpty(userPcaCode)) {
            PCA userPcaBean = ExamDao.getInstance().getPcaByCode(userPcaCode);
            if (userPcaBean != null && !TextUtils.isEmpty(userPcaBean.getDiquName())) {
                carName = carName + userPcaBean.getDiquName();
            }
        }
        // The title reads the vehicle and subject from Variable, not from the carType/subjectType
        // fields used by the rest of this class. For CERTIFICATE the subject name is the label
        // lookup id.
        CarType currentCarType = Variable.getCarType();
        SubjectType currentSubjectType = Variable.getSubjectType();
        String carTypeStr;
        if (currentCarType != CarType.CERTIFICATE) {
            carTypeStr = currentCarType.name;
        } else {
            carTypeStr = currentSubjectType.name;
        }
        if (!TextUtils.isEmpty(carTypeStr)) {
            carName = carName + CarTypeBean.getLabelFromId(carTypeStr);
        }
        if (!TextUtils.isEmpty(carName)) {
            carName = carName + "题库";
        }
        // Long titles shrink both header texts. For example, a 3-character region plus a
        // 2-character label plus "题库" is 7 characters and keeps its size, while one more character
        // switches to 14dip and 12dip.
        if (!TextUtils.isEmpty(carName) && carName.length() > 7) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            lastSyncView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        titleView.setText(carName);

        // The key includes the vehicle name and the UserSession value, plus the subject name for
        // CERTIFICATE, since that mode keeps a separate record per subject. initThemeResources
        // builds the same key when it saves a new time.
        String syncDateKey;
        if (carType == CarType.CERTIFICATE) {
            syncDateKey = "latest_sync_date_" + carType.name + "_" + subjectType.name + "_" + UserSession.getSqh();
        } else {
            syncDateKey = "latest_sync_date_" + carType.name + "_" + UserSession.getSqh();
        }
        String lastSyncTime = ExamDao.getInstance().getKvValue(syncDateKey, null);
        // Only the no-record case changes the button text. Otherwise the button keeps its layout
        // text.
        if (TextUtils.isEmpty(lastSyncTime)) {
            lastSyncView.setText("暂无同步记录");
            syncText.setText("立即同步");
        } else {
            lastSyncView.setText("最近同步\n" + lastSyncTime);
        }

        // CERTIFICATE has one subject, so the subject-four column and the three cert layouts are
        // removed.
        if (carType == CarType.CERTIFICATE) {
            labelFour.setVisibility(View.GONE);
            certLayoutOne.setVisibility(View.GONE);
            certLayoutTwo.setVisibility(View.GONE);
            certLayoutThree.setVisibility(View.GONE);
            labelOne.setText("题目");
        } else {
            labelOne.setText("科一");
            labelFour.setText("科四");
        }

        // The first fill shows every count at once, with no loading icons and no step animation.
        refreshCounts(false);

        // 是否首次展示同步记录
        if (SharedUtil.getBoolean(this, "USER_SYSC_RECORD", true)) {
            // The guide is posted 500 ms later, so syncButton has been laid out before the
            // highlight is measured around it. The flag defaults to true, so the guide appears on
            // the first visit.
            syncButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared as soon as the guide runs, so it is shown at most once
                    // per installation, even if the user leaves before dismissing it.
                    SharedUtil.putBoolean(ExamSyncRecordActivity.this, "USER_SYSC_RECORD", false);
                    //引导layout
                    View sceneView = LayoutInflater.from(ExamSyncRecordActivity.this).inflate(
                            R.layout.dialog_guide_home_activate_tip, (ViewGroup) getWindow().getDecorView(), false);
                    ImageView guideIv = sceneView.findViewById(R.id.guide_iv);
                    guideIv.setImageResource(R.drawable.guide_tips46);
                    // The tag picks a rectangular highlight shape for the guide around the sync
                    // button.
                    syncButton.setTag(R.id.tag_light_type, LightType.Rectangle);
                    GuideBuilder builder = new GuideBuilder(ExamSyncRecordActivity.this);
                    builder.setTargetPadding(153, 17, 17, 17);
                    builder.addComponent(syncButton, new CustomGuideView(sceneView));
                    builder.setSize(100.0F, 100.0F);
                    builder.build();
                    builder.setOnDismissListener(new GuideView.OnGuideDismissListener() {
                        @Override
                        public void dismiss() {
                        }
                    });
                    builder.show();
                }
            }, 500);
        }
    }

    /**
     * Only looks up views. It must run before setListeners and initData, which use these fields
     * without null checks.
     */
    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.back_iv);
        titleView = findViewById(R.id.title_tv);
        lastSyncView = findViewById(R.id.latest_tv);
        syncButton = findViewById(R.id.sync_btn);
        syncText = findViewById(R.id.sync_tv);
        syncIcon = findViewById(R.id.sync_icon);

        labelOne = findViewById(R.id.kemu_one_tv);
        labelFour = findViewById(R.id.kemu_four_tv);
        countViewOne = findViewById(R.id.count_result_one);
        countViewFour = findViewById(R.id.count_result_four);
        totalViewOne = findViewById(R.id.total_result_one);
        totalViewFour = findViewById(R.id.total_result_four);
        sheetViewOne = findViewById(R.id.sheet_result_one);
        sheetViewFour = findViewById(R.id.sheet_result_four);
        iconOne = findViewById(R.id.pending_icon_one);
        iconTwo = findViewById(R.id.pending_icon_two);
        iconThree = findViewById(R.id.pending_icon_three);
        iconFour = findViewById(R.id.pending_icon_four);
        iconFive = findViewById(R.id.pending_icon_five);
        iconSix = findViewById(R.id.pending_icon_six);
        certLayoutOne = findViewById(R.id.cert_layout_one);
        certLayoutTwo = findViewById(R.id.cert_layout_two);
        certLayoutThree = findViewById(R.id.cert_layout_three);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.sync_btn) {
            startSync();
        }
    }

    /**
     * Order matters: views are found first, then listeners are attached to them, then initData
     * fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_sync_record);
        initViews();
        setListeners();
        initData();
    }

    /**
     * Pending step messages are dropped and the handler is nulled, so a later postStepMessage call
     * does nothing. The endlessly repeating spinner is also cancelled so it does not keep running
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stateHandler != null) {
            stateHandler.removeCallbacksAndMessages(null);
            stateHandler = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Besides click listeners, this subscribes to sync results. Each result string has the form
     * "subject_vehicle_result", and any result other than "success" counts as a failure.
     */
    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                String result;
                String[] arr;
                switch (rxBean.getKey()) {
                    // Event 30034 settles the count slots: itemStateOne for a CERTIFICATE vehicle
                    // or subject one, and itemStateTwo for subject four.
                    case 30034:
                        String registInfo = (String) rxBean.getValue();
                        // The value must split into exactly three parts. For example, "a_b" or
                        // "a_b_c_d" is ignored and leaves the slot syncing.
                        if (!TextUtils.isEmpty(registInfo) && registInfo.contains("_") && registInfo.split("_").length == 3) {
                            arr = registInfo.split("_");
                            String typeInfo = arr[0];
                            String carInfo = arr[1];
                            result = arr[2];
                            // A slot is only updated while it is still 1 (syncing), so a repeated
                            // event after it has settled changes nothing. The CERTIFICATE check
                            // comes first and uses the vehicle part, not the subject part.
                            if (itemStateOne == 1 && CarType.CERTIFICATE.name.equals(carInfo)) {
                                if ("success".equals(result)) {
                                    itemStateOne = 2;
                                } else {
                                    itemStateOne = 3;
                                }
                                updateSyncState();
                            } else if (itemStateOne == 1 && SubjectType.ONE.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateOne = 2;
                                } else {
                                    itemStateOne = 3;
                                }
                                updateSyncState();
                            } else if (itemStateTwo == 1 && SubjectType.FOUR.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateTwo = 2;
                                } else {
                                    itemStateTwo = 3;
                                }
                                updateSyncState();
                            }
                        }
                        break;
                    // Event 30035 settles the total slots: itemStateThree for CERTIFICATE or
                    // subject one, and itemStateFour for subject four.
                    case 30035:
                        registInfo = (String) rxBean.getValue();
                        if (!TextUtils.isEmpty(registInfo) && registInfo.contains("_") && registInfo.split("_").length == 3) {
                            arr = registInfo.split("_");
                            String typeInfo = arr[0];
                            String carInfo = arr[1];
                            result = arr[2];
                            if (itemStateThree == 1 && CarType.CERTIFICATE.name.equals(carInfo)) {
                                if ("success".equals(result)) {
                                    itemStateThree = 2;
                                } else {
                                    itemStateThree = 3;
                                }
                                updateSyncState();
                            } else if (itemStateThree == 1 && SubjectType.ONE.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateThree = 2;
                                } else {
                                    itemStateThree = 3;
                                }
                                updateSyncState();
                            } else if (itemStateFour == 1 && SubjectType.FOUR.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateFour = 2;
                                } else {
                                    itemStateFour = 3;
                                }
                                updateSyncState();
                            }
                        }
                        break;
                    // Event 30046 settles the sheet slots: itemStateFive for CERTIFICATE or
                    // subject one, and itemStateSix for subject six's pair partner, subject four.
                    case 30046:
                        registInfo = (String) rxBean.getValue();
                        if (!TextUtils.isEmpty(registInfo) && registInfo.contains("_") && registInfo.split("_").length == 3) {
                            arr = registInfo.split("_");
                            String typeInfo = arr[0];
                            String carInfo = arr[1];
                            result = arr[2];
                            if (itemStateFive == 1 && CarType.CERTIFICATE.name.equals(carInfo)) {
                                if ("success".equals(result)) {
                                    itemStateFive = 2;
                                } else {
                                    itemStateFive = 3;
                                }
                                updateSyncState();
                            } else if (itemStateFive == 1 && SubjectType.ONE.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateFive = 2;
                                } else {
                                    itemStateFive = 3;
                                }
                                updateSyncState();
                            } else if (itemStateSix == 1 && SubjectType.FOUR.name.equals(typeInfo)) {
                                if ("success".equals(result)) {
                                    itemStateSix = 2;
                                } else {
                                    itemStateSix = 3;
                                }
                                updateSyncState();
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Starts one sync round. The UI switches to syncing at once, while the network-side calls
     * start one second later. Completion is driven entirely by the RxBus events handled in
     * setListeners.
     */
    private void startSync() {
        if (carType == null || subjectType == null)
            return;
        // Ignores taps while a round is running. A finished round (2) or failed round (3) can be
        // started again.
        if (syncState == 1) {
            return;
        }
        // The rotation is reset to 0 before the reused animator starts, so each round begins
        // upright.
        syncButton.setBackgroundResource(R.drawable.z_red_solid_half);
        syncIcon.setImageResource(R.drawable.exchange_refresh);
        syncIcon.setRotation(0);
        syncText.setText("同步中");
        syncIcon.setVisibility(View.VISIBLE);
        // Created once and reused. It turns once per second at linear speed and repeats until
        // initThemeResources or onDestroy cancels it.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(syncIcon, "rotation", 0f, 360f);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(1000);
        }
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }

        // Slot states are set before the delayed calls fire, so any result event finds its slot at
        // 1. In CERTIFICATE mode the even slots are set to 0, which getSyncStatus ignores for that
        // mode.
        syncState = 1;
        if (carType == CarType.CERTIFICATE) {
            itemStateOne = 1;
            itemStateTwo = 0;
            itemStateThree = 1;
            itemStateFour = 0;
            itemStateFive = 1;
            itemStateSix = 0;
            countViewOne.setVisibility(View.GONE);
            totalViewOne.setVisibility(View.GONE);
            sheetViewOne.setVisibility(View.GONE);

            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconThree);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconOne);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconFive);
            iconOne.setVisibility(View.VISIBLE);
            iconThree.setVisibility(View.VISIBLE);
            iconFive.setVisibility(View.VISIBLE);
            // Starts one sync for the single CERTIFICATE subject, using subjectType together with
            // carType.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils3.showTip(subjectType.name, carType.name);
                    AppUtils3.syncExamDataWithTag(subjectType.name, carType.name, null);
                    AppUtils3.syncWithServer(subjectType.name, carType.name, null);
                }
            }, 1000);
        } else {
            // Outside CERTIFICATE, all six slots wait. Each AppUtils3 call below is made once for
            // subject one and once for subject four.
            itemStateOne = 1;
            itemStateTwo = 1;
            itemStateThree = 1;
            itemStateFour = 1;
            itemStateFive = 1;
            itemStateSix = 1;
            countViewOne.setVisibility(View.GONE);
            countViewFour.setVisibility(View.GONE);
            totalViewOne.setVisibility(View.GONE);
            totalViewFour.setVisibility(View.GONE);
            sheetViewOne.setVisibility(View.GONE);
            sheetViewFour.setVisibility(View.GONE);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconThree);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconFour);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconOne);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconTwo);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconFive);
            ImageUtils.loadImage(this, R.drawable.exchange_loading, iconSix);
            iconOne.setVisibility(View.VISIBLE);
            iconTwo.setVisibility(View.VISIBLE);
            iconThree.setVisibility(View.VISIBLE);
            iconFour.setVisibility(View.VISIBLE);
            iconFive.setVisibility(View.VISIBLE);
            iconSix.setVisibility(View.VISIBLE);
            // The delayed task is posted through ThreadUtils and is not cancelled in onDestroy,
            // which only clears stateHandler.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils3.showTip(SubjectType.ONE.name, carType.name);
                    AppUtils3.showTip(SubjectType.FOUR.name, carType.name);
                    AppUtils3.syncExamDataWithTag(SubjectType.ONE.name, carType.name, null);
                    AppUtils3.syncExamDataWithTag(SubjectType.FOUR.name, carType.name, null);
                    AppUtils3.syncWithServer(SubjectType.ONE.name, carType.name, null);
                    AppUtils3.syncWithServer(SubjectType.FOUR.name, carType.name, null);
                }
            }, 1000);
        }
    }

    /**
     * 判断同步状态
     */
    private int getSyncStatus() {
        // Priority order: any slot still syncing gives 1, else any failed slot gives 3, else all
        // success gives 2, else 0. For CERTIFICATE only the odd slots count. For example, One=2,
        // Three=3, Five=2 gives 3.
        if (carType == null)
            return 0;
        if (carType == CarType.CERTIFICATE) {
            if (itemStateFive == 1 || itemStateOne == 1 || itemStateThree == 1) {
                return 1;
            }
            if (itemStateFive == 3 || itemStateOne == 3 || itemStateThree == 3) {
                return 3;
            }
            if (itemStateFive == 2 && itemStateOne == 2 && itemStateThree == 2) {
                return 2;
            }
        } else {
            if (itemStateOne == 1 || itemStateTwo == 1 || itemStateThree == 1
                    || itemStateFour == 1 || itemStateFive == 1 || itemStateSix == 1) {
                return 1;
            }
            if (itemStateOne == 3 || itemStateTwo == 3 || itemStateThree == 3
                    || itemStateFour == 3 || itemStateFive == 3 || itemStateSix == 3) {
                return 3;
            }
            if (itemStateOne == 2 && itemStateTwo == 2 && itemStateThree == 2
                    && itemStateFour == 2 && itemStateFive == 2 && itemStateSix == 2) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Called after each slot change. It only acts once no counted slot is still syncing, and the
     * reveal chain starts from that call.
     */
    private void updateSyncState() {
        int syncStatus = getSyncStatus();
        if (syncStatus != 1) {
            // A failure in either half of a pair marks both halves failed, so the whole row is
            // shown as failed. In CERTIFICATE mode this can set an even slot to 3, which
            // getSyncStatus ignores there.
            if (itemStateOne == 3 || itemStateTwo == 3) {
                itemStateOne = 3;
                itemStateTwo = 3;
            }
            if (itemStateThree == 3 || itemStateFour == 3) {
                itemStateThree = 3;
                itemStateFour = 3;
            }
            if (itemStateFive == 3 || itemStateSix == 3) {
                itemStateFive = 3;
                itemStateSix = 3;
            }
            // The counts are re-read and the stepwise reveal begins. It runs through stateHandler
            // and ends in initThemeResources.
            refreshCounts(true);
        }
    }

    /**
     * Re-reads all counts and writes them into the views. With isAnim false they are shown at
     * once. With isAnim true the first step message is queued, and the views stay hidden behind
     * their loading icons until each step reveals them.
     */
    private void refreshCounts(boolean isAnim) {
        if (!isAnim) {
            iconThree.setVisibility(View.GONE);
            iconFour.setVisibility(View.GONE);
            iconOne.setVisibility(View.GONE);
            iconTwo.setVisibility(View.GONE);
            iconFive.setVisibility(View.GONE);
            iconSix.setVisibility(View.GONE);
            totalViewOne.setVisibility(View.VISIBLE);
            totalViewFour.setVisibility(View.VISIBLE);
            countViewOne.setVisibility(View.VISIBLE);
            countViewFour.setVisibility(View.VISIBLE);
            sheetViewOne.setVisibility(View.VISIBLE);
            sheetViewFour.setVisibility(View.VISIBLE);
        } else {
            // The first step uses messageSeq, which is 0 after any earlier chain finished, with
            // the normal 350 to 549 ms delay.
            postStepMessage(true, 0);
        }
        // CERTIFICATE fills only the "One" values, for subjectType. Otherwise each kind of count
        // is read for subjects one and four.
        if (carType == CarType.CERTIFICATE) {
            totalCountOne = ExamDao.getInstance().countCollected(CarType.CERTIFICATE, subjectType);
            doneCountOne = ExamDao.getInstance().countUserAnswered(CarType.CERTIFICATE, subjectType);
            sheetCountOne = ExamDao.getInstance().countKsDone(CarType.CERTIFICATE, subjectType);
        } else {
            totalCountOne = ExamDao.getInstance().countCollected(carType, SubjectType.ONE);
            totalCountFour = ExamDao.getInstance().countCollected(carType, SubjectType.FOUR);
            doneCountOne = ExamDao.getInstance().countUserAnswered(carType, SubjectType.ONE);
            doneCountFour = ExamDao.getInstance().countUserAnswered(carType, SubjectType.FOUR);
            sheetCountOne = ExamDao.getInstance().countKsDone(carType, SubjectType.ONE);
            sheetCountFour = ExamDao.getInstance().countKsDone(carType, SubjectType.FOUR);
        }
        // Texts are set even for hidden or unused views. The "Four" values keep their old contents
        // in CERTIFICATE mode, where that column is hidden.
        setCountText(totalViewOne, totalCountOne);
        setCountText(totalViewFour, totalCountFour);
        setCountText(countViewOne, doneCountOne);
        setCountText(countViewFour, doneCountFour);
        setCountUnitText(sheetViewOne, sheetCountOne, "份");
        setCountUnitText(sheetViewFour, sheetCountFour, "份");
    }

    /**
     * Runs the reveal chain one step per message. Each step hides a loading icon, shows its value
     * (fading it in over 250 ms only if that slot succeeded), then posts the next step. Failed
     * slots are shown at once without the fade. Created with the no-argument constructor, it uses
     * the looper of the thread that builds the activity.
     */
    Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The CERTIFICATE chain has three steps: 0 total, 1 count, 2 sheet. Each step is
            // posted with a delay of 350 to 549 ms after a success, or 100 to 299 ms after a
            // failure because of the -250 offset.
            if (carType == CarType.CERTIFICATE) {
                switch (msg.what) {
                    case 0:
                        iconThree.setVisibility(View.GONE);
                        totalViewOne.setVisibility(View.VISIBLE);
                        if (itemStateThree == 2) {
                            ObjectAnimator countOrTotalAlphaAnimator = ObjectAnimator.ofFloat(totalViewOne, "alpha", 0f, 1f);
                            countOrTotalAlphaAnimator.setDuration(250);
                            countOrTotalAlphaAnimator.start();
                        }
                        postStepMessage(true, itemStateThree == 2 ? 0 : -250);
                        break;
                    case 1:
                        iconOne.setVisibility(View.GONE);
                        countViewOne.setVisibility(View.VISIBLE);
                        if (itemStateOne == 2) {
                            ObjectAnimator sheetOrCountAlphaAnimator = ObjectAnimator.ofFloat(countViewOne, "alpha", 0f, 1f);
                            sheetOrCountAlphaAnimator.setDuration(250);
                            sheetOrCountAlphaAnimator.start();
                        }
                        postStepMessage(true, itemStateOne == 2 ? 0 : -250);
                        break;
                    case 2:
                        iconFive.setVisibility(View.GONE);
                        sheetViewOne.setVisibility(View.VISIBLE);
                        if (itemStateFive == 2) {
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sheetViewOne, "alpha", 0f, 1f);
                            alphaAnimator.setDuration(250);
                            alphaAnimator.start();
                        }
                        // The last step closes the round. Without this call the spinner would keep
                        // running and syncState would stay 1, blocking further taps.
                        initThemeResources();
                        break;
                }
            } else {
                // The six-step order is total one, total four, count one, count four, sheet one,
                // sheet four. After each subject-one step, the subject-four partner follows at
                // once if the slot failed. After a success it follows with the normal delay.
                switch (msg.what) {
                    case 0:
                        iconThree.setVisibility(View.GONE);
                        totalViewOne.setVisibility(View.VISIBLE);
                        if (itemStateThree == 2) {
                            ObjectAnimator countOrTotalAlphaAnimator = ObjectAnimator.ofFloat(totalViewOne, "alpha", 0f, 1f);
                            countOrTotalAlphaAnimator.setDuration(250);
                            countOrTotalAlphaAnimator.start();
                        }
                        postStepMessage(itemStateThree == 2, 0);
                        break;
                    case 1:
                        iconFour.setVisibility(View.GONE);
                        totalViewFour.setVisibility(View.VISIBLE);
                        if (itemStateFour == 2) {
                            ObjectAnimator countOrTotalAlphaAnimator = ObjectAnimator.ofFloat(totalViewFour, "alpha", 0f, 1f);
                            countOrTotalAlphaAnimator.setDuration(250);
                            countOrTotalAlphaAnimator.start();
                        }
                        postStepMessage(true, itemStateFour == 2 ? 0 : -250);
                        break;
                    case 2:
                        iconOne.setVisibility(View.GONE);
                        countViewOne.setVisibility(View.VISIBLE);
                        if (itemStateOne == 2) {
                            ObjectAnimator sheetOrCountAlphaAnimator = ObjectAnimator.ofFloat(countViewOne, "alpha", 0f, 1f);
                            sheetOrCountAlphaAnimator.setDuration(250);
                            sheetOrCountAlphaAnimator.start();
                        }
                        postStepMessage(itemStateOne == 2, 0);
                        break;
                    case 3:
                        iconTwo.setVisibility(View.GONE);
                        countViewFour.setVisibility(View.VISIBLE);
                        if (itemStateTwo == 2) {
                            ObjectAnimator sheetOrCountAlphaAnimator = ObjectAnimator.ofFloat(countViewFour, "alpha", 0f, 1f);
                            sheetOrCountAlphaAnimator.setDuration(250);
                            sheetOrCountAlphaAnimator.start();
                        }
                        postStepMessage(true, itemStateTwo == 2 ? 0 : -250);
                        break;
                    case 4:
                        iconFive.setVisibility(View.GONE);
                        sheetViewOne.setVisibility(View.VISIBLE);
                        if (itemStateFive == 2) {
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sheetViewOne, "alpha", 0f, 1f);
                            alphaAnimator.setDuration(250);
                            alphaAnimator.start();
                        }
                        postStepMessage(itemStateFive == 2, 0);
                        break;
                    case 5:
                        iconSix.setVisibility(View.GONE);
                        sheetViewFour.setVisibility(View.VISIBLE);
                        if (itemStateSix == 2) {
                            ObjectAnimator sheetOrCountAlphaAnimator = ObjectAnimator.ofFloat(sheetViewFour, "alpha", 0f, 1f);
                            sheetOrCountAlphaAnimator.setDuration(250);
                            sheetOrCountAlphaAnimator.start();
                        }
                        // The last step of the six-step chain.
                        initThemeResources();
                        break;
                }
            }
        }
    };

    /**
     * Ends a sync round. It stops the spinner and resets messageSeq so the next chain starts at
     * step 0, then shows the outcome. Anything other than status 3 is treated as success,
     * including 0.
     */
    private void initThemeResources() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        messageSeq = 0;
        // On failure the sync time is not saved, and the button offers a retry.
        if (getSyncStatus() == 3) {
            syncText.setText("同步未完成，请重试");
            syncIcon.setVisibility(View.GONE);
            syncIcon.setRotation(0);
            syncButton.setBackgroundResource(R.drawable.z_btn_red_selector);
            // 同步失败
            syncState = 3;
        } else {
            // On success syncState leaves 1 straight away, so the button works again during the
            // one-second "同步完成" display.
            syncState = 2;
            syncText.setEnabled(false);
            syncText.setText("同步完成");
            syncIcon.setVisibility(View.VISIBLE);
            syncIcon.setRotation(0);
            syncText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Changes the text only if no new round has started within that second.
                    // startSync would have set syncState to 1, and the delayed text would
                    // otherwise overwrite "同步中".
                    if (syncState == 2) {
                        syncIcon.setVisibility(View.GONE);
                        syncText.setEnabled(true);
                        syncText.setText("重新同步");
                    }
                }
            }, 1000);
            syncIcon.setImageResource(R.drawable.ic_done);
            syncButton.setBackgroundResource(R.drawable.z_red_solid_half);
            String syncDateKey;
            if (carType == CarType.CERTIFICATE) {
                syncDateKey = "latest_sync_date_" + carType.name + "_" + subjectType.name + "_" + UserSession.getSqh();
            } else {
                syncDateKey = "latest_sync_date_" + carType.name + "_" + UserSession.getSqh();
            }
            // Formatted with the "M月d日 HH:mm" pattern, written under the same key initData reads,
            // and shown at once.
            String lastSyncTime = TimeUtils.dataObjectToString(new Date(), "M月d日 HH:mm");
            AppKvUtils.putString(syncDateKey, lastSyncTime);
            lastSyncView.setText("最近同步\n" + lastSyncTime);
        }
    }

    /**
     * Queues step msg.what = messageSeq, then advances messageSeq. With delay true the wait is 350
     * + nextInt(200) + costTime ms. For example, nextInt returning 50 with costTime -250 gives 150
     * ms. With delay false the message is sent at once. After onDestroy nothing is sent, and
     * messageSeq is not advanced.
     */
    public void postStepMessage(boolean delay, int costTime) {
        if (stateHandler != null) {
            Message msg = Message.obtain();
            msg.what = messageSeq;
            if (delay) {
                stateHandler.sendMessageDelayed(msg, 100 + new Random().nextInt(200) + 250 + costTime);
            } else {
                stateHandler.sendMessage(msg);
            }
            messageSeq++;
        }
    }

    /**
     * Shows a count with the "题" unit.
     */
    private void setCountText(TextView view, int count) {
        setCountUnitText(view, count, "题");
    }

    /**
     * Writes "count unit" and shows the last two characters in 12dp gray. For example, count 25
     * with "份" gives "25 份", and the span covers characters 2 to 4, the space and the unit. This
     * relies on the unit being one character.
     */
    private void setCountUnitText(TextView view, int count, String unit) {
        String text = count + " " + unit;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        builder.setSpan(sizeSpan, text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan, text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }
}
