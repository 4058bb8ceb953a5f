/*
 * Shows a dialog anchored to the bottom of the screen, where the user types a reply to a post that
 * is then sent to the server. There are two constructor families. The family without the boolean
 * inflates dialog_reply with btnSend. The other inflates dialog_reply3 with tvSend, a cancel
 * button, a title and a panel with rounded top corners. Later code picks its branch by whether
 * btnSend is null. Tapping send checks the input, login and network, dismisses the dialog, passes
 * TOCOMMITPAGE to the optional action1, and posts the reply. A successful response builds a local
 * comment object, broadcasts it on RxBus, updates the cached reply count and passes 1 to action1.
 * The ids identifying the reply target live in fields that callers can change through setters.
 */
package com.dortazo.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ExtraApiRequests;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.community.bean.CommentBean;
import com.dortazo.app.module.community.bean.CommunityBean;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.utils.AppKvUtils;
import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.KeyBoardUtil;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;

public class ReplyDialog extends Dialog implements View.OnClickListener {
    /**
     * Value passed to action1 just before the request is sent; a successful reply later passes 1.
     */
    public static final int TOCOMMITPAGE = 2;
    /**
     * Input text captured when send is tapped, later used as the content of the locally built
     * comment in the success callback.
     */
    private String edReplyContext;

    private Context mContext;
    private String mPcaName;
    private String mBCode;
    private String mPid;
    private String mTCode;
    private String mReId;
    /**
     * Also written into the input hint by setFool.
     */
    private String mFool;
    /**
     * mReCnt, mReFool and mReNick describe the comment being replied to. They are copied into the
     * ReCntBean only when reId is not empty.
     */
    private String mReCnt;
    private String mReFool;
    private String mReNick;
    /**
     * When not empty, replaces the label-based text of the success toast.
     */
    private String mReplySuccessPrompt;
    private boolean isPcaSelected = true;
    private PreImeEditText etReply;
    private TextView mTitle;
    private Button btnSend;
    private TextView tvSend;
    private ImageView btCancel;
    /**
     * Optional callback. Setting it also changes the send flow: the local topic-id bookkeeping and
     * the immediate re-enable are skipped, and network errors show a toast.
     */
    private Action1<Integer> action1;

    public ReplyDialog(Context context, String bCode, String pid, String tCode, String reId, String fool) {
        this(context, bCode, pid, tCode, reId, fool, null, null);
    }

    /**
     * Inflates the layout that has btnSend, so tvSend, mTitle and btCancel stay null. The window
     * takes the width BaseVariable.WIDTH and a transparent background, so only the layout's own
     * shape shows.
     */
    public ReplyDialog(Context context, String bCode, String pid, String tCode, String reId, String fool, Action1<Integer> action1, String btnText) {
        super(context);
        this.mContext = context;
        // Must precede setContentView, because Android refuses window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口无标题

        setContentView(R.layout.dialog_reply); // 设置窗口内容
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = BaseVariable.WIDTH;

        window.setGravity(Gravity.BOTTOM);// 显示在底部
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(layoutParams);

        btnSend = findViewById(R.id.btnSend);
        etReply = findViewById(R.id.etReply);
        btnSend.setOnClickListener(this);

        if (!StringUtils.isEmpty(btnText)) {
            btnSend.setText(btnText);
        }

        // These calls need etReply already found, since setFool writes into its hint.
        setBCode(bCode);
        setPid(pid);
        setTCode(tCode);
        setReId(reId);
        setFool(fool);
        // Looks up the region for the session's PCA code; mPcaName stays null when no region is
        // found.
        PCA pca = ExamDao.getInstance().getPcaByCode(UserSession.getPca());
        if (pca != null) {
            mPcaName = StringUtils.toStr(pca.getDiquName());
        }
        isPcaSelected = true;
        this.action1 = action1;

        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etReply.getText().toString())) {
                    btnSend.setTextColor(ContextCompat.getColor(mContext, R.color.cl_txt_profession3));
                } else {
                    btnSend.setTextColor(mContext.getResources().getColor(R.color.cl_app_primary));
                }
            }
        });
        // Goes through the overridden dismiss, so the keyboard is hidden too.
        etReply.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                ReplyDialog.this.dismiss();
            }
        });
    }

    public ReplyDialog(boolean isReplyOrSubmit, Context context, String bCode, String pid, String tCode, String reId, String fool, Action1<Integer> action1) {
        this(isReplyOrSubmit, context, bCode, pid, tCode, reId, fool, action1, null);
    }

    /**
     * Inflates dialog_reply3. Here btnSend stays null, so enabling, sending and the success text
     * all go through tvSend.
     */
    public ReplyDialog(boolean isReplyOrSubmit, Context context, String bCode, String pid, String tCode, String reId, String fool, Action1<Integer> action1, String btnText) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口无标题

        setContentView(R.layout.dialog_reply3); // 设置窗口内容
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = BaseVariable.WIDTH;

        window.setGravity(Gravity.BOTTOM);// 显示在底部
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(layoutParams);

        tvSend = findViewById(R.id.tv_send);
        btCancel = findViewById(R.id.bt_cancel);
        etReply = findViewById(R.id.et_reply);
        mTitle = findViewById(R.id.tv_title);
        LinearLayout llReply = findViewById(R.id.ll_reply);
        // Rounds only the top-left and top-right corners by 10dp; the last four radii are zero so
        // the bottom edge sits flat.
        float dp10 = ScreenUtils.dip2px(mContext, 10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);//绘制矩形
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{dp10, dp10, dp10, dp10, 0, 0, 0, 0});
        drawable.setColor(mContext.getResources().getColor(R.color.cl_window_bg));
        llReply.setBackground(drawable);
        tvSend.setOnClickListener(this);

        if (!StringUtils.isEmpty(btnText)) {
            tvSend.setText(btnText);
        }

        // Cancel also goes through the overridden dismiss and hides the keyboard.
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyDialog.this.dismiss();
            }
        });


        setBCode(bCode);
        setPid(pid);
        setTCode(tCode);
        setReId(reId);
        setFool(fool);
        PCA pca = ExamDao.getInstance().getPcaByCode(UserSession.getPca());
        if (pca != null) {
            mPcaName = StringUtils.toStr(pca.getDiquName());
        }
        isPcaSelected = true;
        this.action1 = action1;

        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etReply.getText().toString())) {
                    tvSend.setTextColor(ContextCompat.getColor(mContext, R.color.cl_txt_profession3));
                } else {
                    tvSend.setTextColor(mContext.getResources().getColor(R.color.cl_app_primary));
                }
            }
        });
        etReply.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                ReplyDialog.this.dismiss();
            }
        });
    }

    public void clear() {
        if (etReply != null) {
            etReply.setText("");
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard for every way the dialog closes: cancel, the pre-IME callback and
        // send.
        KeyBoardUtil.hideKeyboard(etReply, mContext);
        super.dismiss();
    }

    public String getBCode() {
        return mBCode;
    }

    public String getFool() {
        return mFool;
    }

    public String getPid() {
        return mPid;
    }

    public String getReId() {
        return mReId;
    }

    public String getTCode() {
        return mTCode;
    }

    public String getmReCnt() {
        return mReCnt;
    }

    public String getmReFool() {
        return mReFool;
    }

    public String getmReNick() {
        return mReNick;
    }

    public String getmReplySuccessPrompt() {
        return mReplySuccessPrompt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
            case R.id.tv_send:
                Editable text = etReply.getText();
                // The checks run in order and each one stops the send: empty input, not logged in,
                // no network. Only the first and third show a toast.
                if (TextUtils.isEmpty(text)) {
                    CustomToast.getInstance(mContext)
                            .showToast("输入不能为空");
                    return;
                } else if (!UserSession.isLoggedIn()) {
                    // The cast requires mContext to be an Activity whenever a user who is not
                    // logged in taps send.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_to_left);
                    return;
                } else if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext)
                            .showToast("当前网络似乎出了点问题");
                    return;
                }

                // Disabling blocks a second send while the request is pending; the response
                // callbacks enable it again.
                if (btnSend != null) {
                    btnSend.setEnabled(false);
                } else {
                    tvSend.setEnabled(false);
                }
                // Dismissed before the request, so the outcome appears only as a toast, through
                // action1 or through RxBus.
                this.dismiss();
                edReplyContext = etReply.getText()
                        .toString();
                // Without action1, the input is cleared and the send view enabled straight away,
                // and the post id is recorded in a per-user local list.
                if (action1 == null) {
                    if (btnSend != null) {
                        btnSend.getText()
                                .toString();
                    } else {
                        String sendText = tvSend.getText()
                                .toString() + "成功";
                    }
                    if (!StringUtils.isEmpty(getmReplySuccessPrompt())) {
                        getmReplySuccessPrompt();
                    }

                    etReply.setText("");

                    if (btnSend != null) {
                        btnSend.setEnabled(true);
                    } else {
                        tvSend.setEnabled(true);
                    }
                    // 当前主题id既不在服务器列表也不在本地列表中时，记入本地列表
                    String serverIds = ExamDao.getInstance()
                            .getKvValue("topic_id_server_" + UserSession.getSqh(), null);
                    serverIds = StringUtils.removeRepeatStr(serverIds, ",");

                    String localIds = ExamDao.getInstance()
                            .getKvValue("topic_id_local_" + UserSession.getSqh(), null);
                    localIds = StringUtils.removeRepeatStr(localIds, ",");

                    // Commas around the id make the match cover a whole entry: pid 7 gives ",7,",
                    // which is not found inside ",17,". The id is added to the local list only
                    // when neither the local list nor the server list for this user already holds
                    // it.
                    String curPid = "," + getPid() + ",";
                    if (StringUtils.isEmpty(localIds) || !localIds.contains(curPid)) {
                        if (StringUtils.isEmpty(serverIds) || !serverIds.contains(curPid)) {
                            String temp = localIds + curPid;
                            AppKvUtils.putString("topic_id_local_" + UserSession.getSqh(), StringUtils.removeRepeatStr(temp, ","));
                        }
                    }
                }
                // Observable.just emits synchronously here, so action1 receives 2 before the
                // request starts.
                if (action1 != null) {
                    Observable.just(TOCOMMITPAGE)
                            .subscribe(action1);
                }
                // 发送帖子回复
                ExtraApiRequests.postSignedSeven(getBCode(), getTCode(), getPid(), "", text.toString(), getReId(), "", new IHttpResponse<JsonObject>() {
                    // Enables the send view again. A network toast appears only when action1 is
                    // set; other errors are only logged.
                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e.getMessage());
                        if (btnSend != null) {
                            btnSend.setEnabled(true);
                        } else {
                            tvSend.setEnabled(true);
                        }
                        if (e instanceof NetException || e instanceof ConnectException) {
                            if (action1 != null) {
                                CustomToast.getInstance(mContext)
                                        .showToast("当前网络似乎出了点问题");
                            }
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        RLog.d("sendPost " + jsonObject.toString());
                        if (btnSend != null) {
                            btnSend.setEnabled(true);
                        } else {
                            tvSend.setEnabled(true);
                        }
                        // The input is cleared on any response, including a rejection.
                        etReply.setText("");
                        // A JSON null in data means the server rejected the reply, and the message
                        // to show is read from resume.
                        if (jsonObject.get("data")
                                .isJsonNull()) {
                            CustomToast.getInstance(mContext)
                                    .showFailureText(jsonObject.get("resume")
                                            .getAsString());
                        } else {
                            // Without a custom prompt, btnSend's label is shown as it is, while
                            // tvSend's label gets 成功 appended; a label X therefore shows as X成功.
                            String replySuccess;
                            if (btnSend != null) {
                                replySuccess = btnSend.getText()
                                        .toString();
                            } else {
                                replySuccess = tvSend.getText()
                                        .toString() + "成功";
                            }
                            String showText = StringUtils.isEmpty(getmReplySuccessPrompt()) ? replySuccess : getmReplySuccessPrompt();

                            CustomToast.getInstance(mContext)
                                    .showSuccessToast(showText);
                            JsonObject data = jsonObject.get("data")
                                    .getAsJsonObject();
                            // The server's lastTime is cached as the post time, and postId becomes
                            // the id of the new local comment.
                            int unixTime = data.get("lastTime")
                                    .getAsInt();
                            int pid = data.get("postId")
                                    .getAsInt();

                            CommentBean.DataBean dataBean = new CommentBean.DataBean();
                            dataBean.setContent(edReplyContext);
                            dataBean.setFloor("");
                            dataBean.setId(pid + "");
                            dataBean.setPca(UserSession.getPca());
                            dataBean.setXCode(UserSession.getDrivingSchoolCode());
                            // The comment time comes from the device clock, not from lastTime, and
                            // is narrowed to int.
                            long currentUnixTime = TimeUtils.dateObjectToTimestamp(new Date());
                            dataBean.setTime((int) currentUnixTime);

                            CommunityBean.DataBean.UserBean userBean = new CommunityBean.DataBean.UserBean();
                            userBean.setPhoto(UserSession.getPhoto2());
                            userBean.setSex(UserSession.getSex2());
                            userBean.setNick(UserSession.getNickName2());
                            userBean.setSqh(StringUtils.toInt(UserSession.getSqh()));
                            dataBean.setUser(userBean);
                            // An empty reId marks a top-level reply: reId becomes "0" and the
                            // ReCntBean stays empty. Otherwise the bean is filled with the quoted
                            // comment's nick, floor and count from the setters.
                            if (StringUtils.isEmpty(getReId())) {
                                dataBean.setReId("0");
                                CommentBean.DataBean.ReCntBean reCntBean = new CommentBean.DataBean.ReCntBean();
                                dataBean.setReCnt(reCntBean);
                            } else {
                                dataBean.setReId(getReId());
                                CommentBean.DataBean.ReCntBean reCntBean = new CommentBean.DataBean.ReCntBean();
                                reCntBean.setNick(mReNick);
                                reCntBean.setFloor(mReFool);
                                reCntBean.setCnt(mReCnt);
                                dataBean.setReCnt(reCntBean);
                            }
                            // Event code 30016 carries the new comment to RxBus subscribers. After
                            // that, the cached reply count for this post goes up by one.
                            RxBus.getDefault()
                                    .post(RxBean.instance(30016, dataBean));
                            AppACacheManager.putPostTime(getPid(), unixTime);
                            AppACacheManager.putReCount(mPid, AppACacheManager.getReCount(mPid) + 1);

                            // action1 receives 1 only on success, after it already received 2 at
                            // send time.
                            if (action1 != null) {
                                Observable.just(1)
                                        .subscribe(action1);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                break;
            default:
                break;
        }
    }

    public void setBCode(String bCode) {
        this.mBCode = bCode;
    }

    /**
     * Sets the hint of btnSend, so it needs the layout from the first constructor family; the
     * visible label comes from the constructor's btnText.
     */
    public void setBtnText(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            btnSend.setHint(btnText);
        }
    }

    /**
     * An empty value is ignored. Otherwise the value becomes the hint and any typed text is
     * cleared.
     */
    public void setContent(String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }
        if (etReply != null) {
            etReply.setHint(content);
            etReply.setText("");
        }
    }

    /**
     * Needs etReply assigned; the constructors call it after findViewById.
     */
    public void setFool(String fool) {
        this.mFool = fool;
        if (!TextUtils.isEmpty(fool)) {
            etReply.setHint(fool);
        }
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    public void setReId(String reId) {
        this.mReId = reId;
    }

    public void setTCode(String tCode) {
        this.mTCode = tCode;
    }

    /**
     * Has no effect with the first layout, where mTitle is null.
     */
    public void setTitle(String titleTxt) {
        if (mTitle != null) {
            mTitle.setText(titleTxt);
        }
    }

    public void setmReCnt(String mReCnt) {
        this.mReCnt = mReCnt;
    }

    public void setmReFool(String mReFool) {
        this.mReFool = mReFool;
    }

    public void setmReNick(String mReNick) {
        this.mReNick = mReNick;
    }

    public void setmReplySuccessPrompt(String mReplySuccessPrompt) {
        this.mReplySuccessPrompt = mReplySuccessPrompt;
    }

    @Override
    public void show() {
        // The keyboard is requested after super.show, once the dialog window exists.
        super.show();
        KeyBoardUtil.showKeyboard(etReply, mContext);
    }
}
