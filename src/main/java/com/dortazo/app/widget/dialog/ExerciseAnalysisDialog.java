/*
 * Bottom-anchored comment box for a question. Send validates the typed text, disables the button
 * and submits the text through VipRecordApi together with the theme, question and base ids stored
 * by the constructor. The keyboard is raised in show and hidden in dismiss, which every close path
 * goes through, including the edit text's pre-IME callback. A success response shows a toast and
 * posts event 10007 on the default RxBus; the dialog closes when the request completes or fails.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.api.user.VipRecordApi;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.PreImeEditText;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.KeyBoardUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.LinkedHashMap;

/**
 *
 * <p> 描述：写评论的弹框 </p>
 */

public class ExerciseAnalysisDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String mThemeId;
    private String mBaseId;
    private String mReId;
    private View mAnalysisLayout;
    private TextView btnCancel;
    private TextView btnSend;
    private PreImeEditText etComment;
    private ImageView ivClose;
    private View mLine;

    /**
     * Passes an empty hint, which the main constructor skips, so the layout's own hint stays.
     */
    public ExerciseAnalysisDialog(Context context, String themeId,String baseId,String reId) {
        this(context, themeId,baseId,reId, "");
    }

    @Override
    public void dismiss() {
        // Hiding the keyboard here covers every close path: the close icon, the pre-IME callback
        // and both request outcomes.
        KeyBoardUtil.hideKeyboard(etComment, mContext);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.btn_send://发送
                Editable text = etComment.getText();
                // Empty text and text shorter than 3 characters each show a configured message and
                // return before any request, so the button stays enabled. For example, "ab" has
                // length 2 and is rejected.
                if (StringUtils.isEmpty(text.toString())) {
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Learning_Null_All"));
                    return;
                }else if (text.length() < 3){
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Learning_Less_Text"));
                    return;
                }
                // Disabled before the request so further taps cannot send again while it is in
                // flight; onError turns it back on.
                btnSend.setEnabled(false);
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // Fixed app identifiers travel with the ids; extCode prefixes the base id, so base
                // id 42 becomes "baseid_42".
                params.put("appCode", "com.exambase.stfx");
                params.put("appName", "试题分析");
                params.put("bCode", "eeff");
                params.put("pId",mThemeId);//考场id
                params.put("reId",mReId);//题号id
                params.put("content",text.toString());//评论内容
                params.put("extCode","baseid_"+mBaseId);//DBID
                VipRecordApi.fetchVipData(params, new IHttpResponse<JsonObject>() {
                    @Override
                    public void onCompleted() {
                        // Closes the dialog once the request finishes; the response content itself
                        // is handled in onNext.
                        RLog.d("sendExerciseAnalysis onCompleted.");
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e.getMessage());
                        btnSend.setEnabled(true);
                        CustomToast.getInstance(mContext).showToast("提交失败，请稍后再试");
                        dismiss();
                    }

                    @Override
                    public void onNext(JsonObject root) {
                        RLog.d("sendExerciseAnalysis "+root.toString());
                        // A success result shows the configured success text and broadcasts 10007;
                        // otherwise the server's "resume" field is shown as the failure message.
                        if (AppUtils3.isSuccess(root)){
                            CustomToast.getInstance(mContext).showSuccessToast(AppUtils3.getConfigText("Learning_Right_Text"));
                            RxBus.getDefault().post(RxBean.instance(10007, ""));
                        }else {
                            CustomToast.getInstance(mContext).showFailureText(root.get("resume").getAsString());
                        }
                    }
                });
                break;
            case R.id.iv_close://关闭
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setButtonText(String buttonText){
        btnSend.setText(buttonText);
    }

    public void setHint(String hint){
        etComment.setHint(hint);
    }

    @Override
    public void show() {
        // The keyboard is requested only after the dialog window has been shown.
        super.show();
        KeyBoardUtil.showKeyboard(etComment, mContext);
    }

    public ExerciseAnalysisDialog(final Context context, String themeId,String baseId,String reId, String hint) {
        super(context);
        // Android requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        this.setContentView(R.layout.dialog_exercise_analysis);
        final Window window = this.getWindow();
        // Width comes from BaseVariable.WIDTH, with bottom gravity and a transparent background,
        // so the layout sits along the screen bottom.
        WindowManager.LayoutParams windowparams = window.getAttributes();
        windowparams.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(windowparams);
        mThemeId = themeId;
        mBaseId = baseId;
        mReId = reId;
        mAnalysisLayout = findViewById(R.id.layout_exercise_analysis);
        btnSend = findViewById(R.id.btn_send);
        etComment = findViewById(R.id.et_comment);
        if (!StringUtils.isEmpty(hint)) {
            etComment.setHint(hint);
        }
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        mLine = findViewById(R.id.view_line_h);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send text turns grey for empty input and the accent color otherwise; this is
                // only a visual cue, and sending still validates.
                if (TextUtils.isEmpty(etComment.getText().toString())){
                    btnSend.setTextColor(ContextCompat.getColor(mContext,R.color.color_9B9B9B));
                }else {
                    btnSend.setTextColor(ContextCompat.getColor(mContext,R.color.color_19E0BE));
                }
            }


        });
        // The pre-IME callback of PreImeEditText also closes the dialog, going through dismiss so
        // the keyboard is hidden too.
        etComment.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                dismiss();
            }
        });
    }
}
