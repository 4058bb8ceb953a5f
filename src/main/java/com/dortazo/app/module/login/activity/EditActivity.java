/*
 * Edits one user-profile field: the intent extras give the page title, the field key (type) and
 * its current value. initBaseData reads the extras, onCreate finds the views, wires listeners and
 * then fills the screen, and the done button posts the field to the server together with the
 * session's SQH. A successful reply replaces the session's UserInfo, caches the raw response,
 * posts an event on RxBus and closes the page. The reply's resume text, or a fallback, is toasted
 * whatever the outcome.
 */
package com.dortazo.app.module.login.activity;

import com.dortazo.app.utils.AppUtils3;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.util.LinkedHashMap;

public class EditActivity extends BaseActivity {
    private EditText inputEdit;
    private ImageView clearView;
    private TextView confirmView;
    private String title;
    private String type;
    /**
     * Pre-fills the input; type is used as the request parameter name in submit and also picks the
     * length limit.
     */
    private String value;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            title = bundle.getString("extra_title");
            type = bundle.getString("extra_type");
            value = bundle.getString("extra_value");
        }
    }

    @Override
    protected void initData() {
        // A missing or empty title falls back to the default heading.
        if(StringUtils.isEmpty(title)){
            setTitle("设置");
        }else{
            setTitle(title);
        }
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("完成");
        // Because setListeners ran first, this setText fires the watcher, so the clear button
        // starts visible only when there is a value; the cursor is then placed after the last
        // character.
        inputEdit.setText(StringUtils.toStr(value));
        inputEdit.setSelection(StringUtils.toStr(value).length());

        applyLengthFilter();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.lib_common_title_text);
        confirmView = findViewById(R.id.lib_common_title_operation);
        mLeftIv = findViewById(R.id.lib_common_title_back);
        inputEdit = findViewById(R.id.edit_input);
        clearView = findViewById(R.id.clear_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lib_common_title_back:
                onBackPressed();
                break;
            case R.id.lib_common_title_operation:
                submit();
                break;
            case R.id.clear_button:
                inputEdit.setText("");
                inputEdit.requestFocus();
                autoOutKeyboard(inputEdit);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setListeners and initData use the views found in initViews.
        setContentView(R.layout.activity_edit);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        clearView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 清空按钮
                if (!"".equals(inputEdit.getText().toString())) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void submit() {
        String txt = inputEdit.getText().toString();
        // Empty input is refused locally and no request is sent.
        if(StringUtils.isEmpty(txt)){
            CustomToast.getInstance(mContext).showToast("请输入您要修改的信息");
            inputEdit.requestFocus();
            autoOutKeyboard(inputEdit);
            return;
        }
        // LinkedHashMap keeps insertion order, so SQH comes before the edited field in the posted
        // parameters.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("SQH", UserSession.getSqh());
        map.put(type, txt);
        showLoading("");
        ApiRequests.postDynamicUrl("https://auth.quizapp.example/api/chguserinfo", map, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                dismissLoading();
                // Only a success reply whose data parses to a UserInfo updates the session and
                // closes the page; otherwise the screen stays open for another try.
                if(AppUtils3.isSuccess(response)){
                    JsonElement jsonElement = response.get("data");
                    UserInfo userInfo = JsonUtils.fromJson(jsonElement.toString(), UserInfo.class);
                    if(userInfo != null){
                        UserSession.setUserInfo(userInfo);
                        // The cache key includes the SQH, so each account has its own stored copy;
                        // the event after it has code 30015 and an empty payload.
                        AppKvUtils.putObject("user_jsonInfo_sqh_" + UserSession.getSqh(), response);
                        // 用户信息发生变化发送消息
                        RxBus.getDefault().post(RxBean.instance(30015, ""));
                        animFinish();
                    }
                }
                // This runs after the success branch as well, so the server's resume message is
                // shown whether or not the update was applied.
                String resume = JsonUtils.getString(response, "resume");
                if(StringUtils.isEmpty(resume)){
                    resume = "用户信息更新失败，请稍后再试";
                }
                CustomToast.getInstance(mContext).showToast(resume);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Network failures get the configured no-network text; any other error gets a
                // generic failure message.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                }
            }
        });
    }

    private void applyLengthFilter() {
        // setFilters replaces any earlier filters; both name fields are capped at 10 characters,
        // and other types get no limit from here.
        if("NickName".equals(type)){
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }else if("RealName".equals(type)){
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
    }
}
