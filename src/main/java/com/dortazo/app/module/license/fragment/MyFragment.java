/*
 * Runs the "my" tab: it shows the avatar and nickname according to login state and sends taps on
 * each menu row to its screen, the app-store listing, the version check or the hot-update check.
 * onCreateView calls bindViews, setListeners and loadData in that order, because listeners and
 * refreshUserInfo both need the bound views. The user info is redrawn whenever the bus delivers
 * key 30015, 30021 or 30022.
 */
package com.dortazo.app.module.license.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.module.license.activity.ExamSyncRecordActivity;
import com.dortazo.app.module.license.activity.SettingActivity;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.module.login.activity.PersonalCenterActivity;
import com.dortazo.app.module.setting.activity.AboutActivity;
import com.dortazo.app.module.setting.activity.FeedBackActivity;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.HotUpdateUtils;
import com.dortazo.app.widget.zxing.MipcaActivityCapture;
import com.dortazo.app.R;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;

import rx.functions.Action1;

public class MyFragment extends BaseFragment {

    private ImageView ivAvatar;
    private TextView tvLoginName;
    private LinearLayout llPraise;
    private LinearLayout llFeedback;
    private LinearLayout llCheckUpdate;
    private LinearLayout llAbout;
    private LinearLayout llSetting;
    private LinearLayout llHotUpdate;
    private ImageView ivScan;
    private TextView tvSyncRecord;
    /**
     * Time of the last accepted version-check tap, used to ignore taps less than 3000 ms apart.
     */
    private long lastCheckTime;

    /**
     * When logged in, loads the stored photo with the default avatar as a placeholder and shows
     * the nickname. When logged out, shows the default avatar, the "立即登录" prompt and hides the
     * scan icon. The logged-in branch never hides the scan icon, so it keeps its previous
     * visibility unless the "scan" test-user check shows it.
     */
    private void refreshUserInfo() {
        if (UserSession.isLoggedIn()) {
            // 已登录
            String photo = UserSession.getPhoto2();
            ImageUtils.loadPhoto(context, photo, ivAvatar, R.drawable.my_ic_touxiang);
            tvLoginName.setText(UserSession.getNickName2());

            // 扫描配置
            if (AppUtils3.isTestUser("scan")) {
                ivScan.setVisibility(View.VISIBLE);
            }
        } else {
            // 未登录
            ImageUtils.loadImage(context, R.drawable.my_ic_touxiang, ivAvatar);
            tvLoginName.setText("立即登录");
            ivScan.setVisibility(View.GONE);
        }
    }

    protected void loadData() {
        refreshUserInfo();
    }

    protected void bindViews() {
        ivAvatar = (ImageView) findViewInRoot(R.id.iv_avatar);
        tvLoginName = (TextView) findViewInRoot(R.id.tv_login_name);
        llPraise = (LinearLayout) findViewInRoot(R.id.ll_praise);
        llFeedback = (LinearLayout) findViewInRoot(R.id.ll_feedback);
        llCheckUpdate = (LinearLayout) findViewInRoot(R.id.ll_check_update);
        llAbout = (LinearLayout) findViewInRoot(R.id.ll_about);
        llSetting = (LinearLayout) findViewInRoot(R.id.ll_setting);
        llHotUpdate = (LinearLayout) findViewInRoot(R.id.ll_hot_update);
        ivScan = (ImageView) findViewInRoot(R.id.iv_scan);
        tvSyncRecord = (TextView) findViewInRoot(R.id.tv_sync_record);
    }

    protected void setListeners() {
        ivAvatar.setOnClickListener(this);
        tvLoginName.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llCheckUpdate.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        llHotUpdate.setOnClickListener(this);
        tvSyncRecord.setOnClickListener(this);
        ivScan.setOnClickListener(this);

        // All three keys lead to the same action: re-reading the session and redrawing the avatar,
        // name and scan icon.
        subscribeBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean bean) {
                int key = bean.getKey();
                if (key == 30015) {
                    refreshUserInfo();
                } else if (key == 30021 || key == 30022) {
                    refreshUserInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            // The avatar and the name share one action: the personal center when logged in,
            // otherwise the login screen with a slide-in transition.
            case R.id.tv_login_name:
                // 未登录去登录
                if (UserSession.isLoggedIn()) {
                    startActivityAnim(new Intent(context, PersonalCenterActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.hold);
                }
                break;
            case R.id.ll_praise:
                // 给一个好评吧
                Intent intentPraise = new Intent();
                intentPraise.setAction("android.intent.action.VIEW");
                // Opens this package's store listing through a chooser, so the user picks which
                // installed market handles it.
                Uri content_uri_browsers = Uri.parse("market://details?id=com.dortazo.app");
                intentPraise.setData(content_uri_browsers);
                context.startActivity(Intent.createChooser(intentPraise, "请选择要点赞的市场软件"));
                break;
            case R.id.ll_feedback:
                // 意见建议
                startActivityAnim(new Intent(context, FeedBackActivity.class));
                break;
            case R.id.ll_check_update:
                // 检查更新
                if (System.currentTimeMillis() - lastCheckTime >= 3000) {
                    ((BaseActivity) context).checkVersion(false);
                    lastCheckTime = System.currentTimeMillis();
                }
                break;
            case R.id.ll_about:
                // 关于我们
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.iv_scan:
                // 扫描二维码
                Intent intent = new Intent(context, MipcaActivityCapture.class);
                // The scan is started from the activity, so the SCANNING_QR_CODE result goes to the host
                // activity's onActivityResult, not to this fragment.
                getActivity().startActivityForResult(intent, BaseActivity.SCANNING_QR_CODE);
                break;
            case R.id.tv_sync_record:
                // 练习记录
                if (UserSession.isLoggedIn()) {
                    startActivityAnim(new Intent(context, ExamSyncRecordActivity.class));
                } else {
                    Intent goTest = new Intent(context, LoginActivity.class);
                    goTest.putExtra("extra_user_sync", true);
                    startActivity(goTest);
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.hold);
                }
                break;
            case R.id.ll_setting:
                // 设置
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.ll_hot_update:
                // 检查热更新
                HotUpdateUtils.checkUpdate(false, context);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same setup order as the other tabs: inflate, bind views, attach listeners, then load the
        // user info.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fm_my, container, false);
        bindViews();
        setListeners();
        loadData();
        return rootView;
    }

    /**
     * Stores the lazyLoad flag under "intent_boolean_lazyLoad" in the fragment arguments.
     */
    public static MyFragment newInstance(boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
