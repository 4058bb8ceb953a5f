/*
 * Shows a bottom-anchored settings dialog for the exercise screens. It stores the auto-next flag,
 * the question font size and the day, eye or night theme in SharedUtil preferences, and announces
 * changes on RxBus with event codes 10018 and 10019. The constructor builds the window, then calls
 * initViews, setListeners and initData in that order: views must be found before listeners are
 * attached, and restoring the saved font size afterwards can pass through the radio group
 * listener. The mock flag chooses separate preference keys for auto-next and hides the theme row.
 * The selected theme comes from the shared Variable.themeType rather than from the dialog's own
 * preferences.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.SwitchView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

/**
 * 设置dialog
 */
public class QuestionSetupDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = QuestionSetupDialog.class.getSimpleName();
    private RadioGroup mRadioGroup;
    //白天
    private RadioButton mDayModeRb;
    //护眼
    private RadioButton mEyeModeRb;
    //黑夜
    private RadioButton mNightModeRb;
    private TextView tvComplete;
    private SwitchView btnAutoNext;
    private RadioGroup radioGroup;
    private Context mContext;
    /**
     * Font size read from preferences when the dialog opens; the radio group listener saves later
     * choices straight to preferences without updating this field.
     */
    private int mCurTextSize;
    /**
     * Fixed in the constructor: true switches the auto-next setting to the mock_auto_next key and
     * hides the theme row and its divider.
     */
    private boolean mIsMock;

    private LinearLayout mDialogLayout;
    private View mLine1, mLine2, mLine3;
    private TextView mNextTv, mNightTv, mTextSizeTv;
    private RadioButton mSmallRb, mMidRb, mBigRb, mEspBigRb;

    public QuestionSetupDialog(Context context, Boolean mIsMock){
        super(context);
        this.mContext = context;
        this.mIsMock = mIsMock;
        // The title feature must be requested before setContentView, and the layout must be set
        // before initViews looks up its views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_question_setup);
        Window window=getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        // The window spans BaseVariable.WIDTH and sits at the bottom of the screen; the
        // transparent background lets the layout's own background, themed in updateThemeMode, show
        // through.
        wl.width= BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);
        initViews();//初始化视图
        setListeners();//设置监听
        initData();
    }

    /**
     * Selects the theme radio button matching the global Variable.themeType, then restores the
     * saved settings and applies themed resources; updateThemeMode repeats the same radio
     * selection at its end.
     */
    private void initData() {
        if (Variable.themeType == ThemeType.NIGHT) {
            mNightModeRb.setChecked(true);
        } else if (Variable.themeType == ThemeType.EYE) {
            mEyeModeRb.setChecked(true);
        } else {
            mDayModeRb.setChecked(true);
        }
        initProgressBarData();
        updateThemeMode();
    }

    /**
     * Restores the auto-next switch and the font size from preferences; auto-next defaults to true
     * when nothing is stored under the key chosen by mIsMock.
     */
    private void initProgressBarData() {
        Boolean isAutoNext;
        if(mIsMock){
            isAutoNext = SharedUtil.getBoolean(mContext,"mock_auto_next",true);
        } else{
            isAutoNext = SharedUtil.getBoolean(mContext,"auto_next",true);
        }

        btnAutoNext.setState(isAutoNext);

        // Only 12, 14, 16 and 18 have buttons, and any other stored value selects the 16 button.
        // Because setListeners has already run, this check can reach the radio group listener,
        // which then saves the matching size and posts 10018. For example, a stored 20 selects
        // tv_sizeBig and is rewritten as 16.
        mCurTextSize = SharedUtil.getInt(mContext,"font_size");
        switch (mCurTextSize) {
            case 12:
                radioGroup.check(R.id.tv_sizeSmall);
                break;
            case 14:
                radioGroup.check(R.id.tv_sizeMid);
                break;
            case 16:
                radioGroup.check(R.id.tv_sizeBig);
                break;
            case 18:
                radioGroup.check(R.id.tv_sizeLargeBig);
                break;
            default:
                radioGroup.check(R.id.tv_sizeBig);
                break;
        }
    }

    private void initViews() {
        mRadioGroup = findViewById(R.id.exercise_change_mode_radiogroup);
        mDayModeRb = findViewById(R.id.exercise_change_day_mode_radiobtn);
        mEyeModeRb = findViewById(R.id.exercise_change_eye_mode_radiobtn);
        mNightModeRb = findViewById(R.id.exercise_change_night_mode_radiobtn);
        tvComplete = findViewById(R.id.tv_complete);
        btnAutoNext = findViewById(R.id.btn_autonext);
        radioGroup = findViewById(R.id.radiogroup);

        mDialogLayout = findViewById(R.id.dialog_layout_btn_more_ll);
        mLine1 = findViewById(R.id.dialog_layout_btn_more_line1);
        mLine2 = findViewById(R.id.dialog_layout_btn_more_line2);
        mLine3 = findViewById(R.id.dialog_layout_btn_more_line3);
        mNightTv = findViewById(R.id.dialog_layout_btn_more_night_tv);
        mNextTv = findViewById(R.id.dialog_layout_btn_more_next_tv);
        mTextSizeTv = findViewById(R.id.dialog_layout_btn_more_font_size_tv);
        mSmallRb = findViewById(R.id.tv_sizeSmall);
        mMidRb = findViewById(R.id.tv_sizeMid);
        mBigRb = findViewById(R.id.tv_sizeBig);
        mEspBigRb = findViewById(R.id.tv_sizeLargeBig);

        // In mock mode the theme container and the second divider are removed from the layout.
        if(mIsMock){
            findViewById(R.id.exercise_change_theme_mode_container_ll).setVisibility(View.GONE);
            findViewById(R.id.dialog_layout_btn_more_line2).setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        tvComplete.setOnClickListener(this);
        mSmallRb.setOnClickListener(this);
        mMidRb.setOnClickListener(this);
        mBigRb.setOnClickListener(this);
        mEspBigRb.setOnClickListener(this);
        mDayModeRb.setOnClickListener(this);
        mEyeModeRb.setOnClickListener(this);
        mNightModeRb.setOnClickListener(this);

        // Each callback first moves the switch with toggleSwitch, then writes the new value under
        // the same key initProgressBarData reads, so the choice persists for the next dialog
        // opened in the same mode.
        btnAutoNext.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOff(View view) {
                btnAutoNext.toggleSwitch(1);

                if (mIsMock) {
                    SharedUtil.putBoolean(mContext,"mock_auto_next",false);
                } else {
                    SharedUtil.putBoolean(mContext,"auto_next",false);
                }
            }

            @Override
            public void toggleToOn(View view) {
                btnAutoNext.toggleSwitch(4);
                if (mIsMock) {
                    SharedUtil.putBoolean(mContext,"mock_auto_next",true);
                } else {
                    SharedUtil.putBoolean(mContext,"auto_next",true);
                }
            }
        });

        // Saves the size for the checked button; the default branch writes 16, which keeps the
        // stored value among the four supported sizes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.tv_sizeSmall ://小
                        SharedUtil.putInt(mContext,"font_size",12);
                        break;
                    case R.id.tv_sizeMid ://中
                        SharedUtil.putInt(mContext,"font_size",14);
                        break;
                    case R.id.tv_sizeBig ://大
                        SharedUtil.putInt(mContext,"font_size",16);
                        break;
                    case R.id.tv_sizeLargeBig ://特大
                        SharedUtil.putInt(mContext,"font_size",18);
                        break;
                    default:
                        SharedUtil.putInt(mContext,"font_size",16);
                        break;
                }

                // The 10018 event is posted 100 ms later, after this listener returns, on a
                // Handler tied to the current thread's Looper.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RxBus.getDefault().post(RxBean.instance(10018,""));
                    }
                }, 100);
            }
        });
    }

    private void updateSetting() {
        //夜间白昼模式切换
        int themeCode = SharedUtil.getInt(mContext,"theme_mode",ThemeType.DAY.index);
        if (themeCode != Variable.themeType.index) {
            if (themeCode == ThemeType.NIGHT.index) {
                Variable.themeType = ThemeType.NIGHT;
            } else if (themeCode == ThemeType.EYE.index) {
                Variable.themeType = ThemeType.EYE;
            } else {
                Variable.themeType = ThemeType.DAY;
            }
            RxBus.getDefault().post(RxBean.instance(10019,""));
        } else {
            int fontSize = SharedUtil.getInt(mContext,"font_size");
            if (mCurTextSize != fontSize) {
                RxBus.getDefault().post(RxBean.instance(10018,""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exercise_change_day_mode_radiobtn:
                SharedUtil.putInt(mContext,"theme_mode",ThemeType.DAY.index);
                RxBus.getDefault().post(RxBean.instance(10019,""));
                break;
            case R.id.exercise_change_eye_mode_radiobtn:
                SharedUtil.putInt(mContext,"theme_mode",ThemeType.EYE.index);
                RxBus.getDefault().post(RxBean.instance(10019,""));
                break;
            case R.id.exercise_change_night_mode_radiobtn:
                SharedUtil.putInt(mContext,"theme_mode",ThemeType.NIGHT.index);
                RxBus.getDefault().post(RxBean.instance(10019,""));
                break;
            case R.id.tv_complete:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Re-skins the dialog for the current theme, then re-selects the theme button from
     * Variable.themeType. Themed backgrounds are looked up by resource name through getThemeResId,
     * so that part runs only when the dialog was created with a BaseExerciseActivity as its
     * context. Otherwise only the radio selection changes.
     */
    public void updateThemeMode() {
        if(mContext != null && mContext instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity)mContext;
            findViewById(R.id.dialog_layout_btn_more_ll).setBackgroundResource(activity.getThemeResId("exercise_bg"));
            mDayModeRb.setBackgroundResource(activity.getThemeResId("ic_day_mode2"));
            mEyeModeRb.setBackgroundResource(activity.getThemeResId("ic_eye_mode2"));
            mNightModeRb.setBackgroundResource(activity.getThemeResId("ic_night_mode2"));
            mLine1.setBackgroundResource(activity.getThemeResId("line"));
            mLine2.setBackgroundResource(activity.getThemeResId("line"));
            mLine3.setBackgroundResource(activity.getThemeResId("line"));

            AppUtils3.applyThemeAlpha(mLine1);
            AppUtils3.applyThemeAlpha(mLine2);
            AppUtils3.applyThemeAlpha(mLine3);
            AppUtils3.applyThemeAlpha(tvComplete);
            AppUtils3.applyThemeAlpha(btnAutoNext);
            AppUtils3.applyThemeAlpha(mSmallRb);
            AppUtils3.applyThemeAlpha(mMidRb);
            AppUtils3.applyThemeAlpha(mBigRb);
            AppUtils3.applyThemeAlpha(mEspBigRb);
        }
        if (Variable.themeType == ThemeType.NIGHT) {
            mNightModeRb.setChecked(true);
        } else if (Variable.themeType == ThemeType.EYE) {
            mEyeModeRb.setChecked(true);
        } else {
            mDayModeRb.setChecked(true);
        }
    }
}
