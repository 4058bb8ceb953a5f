/*
 * Shows the About screen with the app version and a set of contact rows. onCreate inflates the
 * layout and then runs initViews, adjustWindowInsets, setListeners and initData in that order,
 * because the later steps use the views found by initViews. Every row sends its clicks to onClick.
 * There, each row either copies a fixed contact value to the clipboard and shows a toast, opens
 * the website, places a phone call through PermissionUtils, or checks for a new version at most
 * once every three seconds.
 */
package com.dortazo.app.module.setting.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.widget.CustomToast;

public class AboutActivity extends BaseActivity
{
    private ImageView backButton;
    private TextView titleText;
    private TextView versionText;
    /**
     * Clickable contact rows. Each is found in initViews, wired in setListeners and told apart by
     * its id in onClick.
     */
    private RelativeLayout checkVersionLayout, websiteLayout, weixinLayout, bdEmailLayout, jiaxiaoEmailLayout, firstQqLayout, secondQqLayout, phoneLayout;

    private int versionCode;
    private LinearLayout devEntryLayout;
    /**
     * Time of the last version check in milliseconds. It starts at 0, so the first tap always
     * passes the three-second throttle.
     */
    private long lastCheckTime;


    /**
     * Taken from the system service in initViews. The copy cases in onClick use it, so initViews
     * must run before any click.
     */
    private ClipboardManager clipboardManager = null;


    public void showToast2(String text) {
        CustomToast customToast = CustomToast.getInstance(this);
        customToast.showToast(text);
    }

    /**
     * Only when DeviceUtils reports style 3 does the root of the inflated layout get
     * fitsSystemWindows, which pads it clear of the system bars. Any other style leaves the layout
     * unchanged.
     */
    protected void adjustWindowInsets() {
        int navigationBarType = DeviceUtils.getStatusBarStyle(AboutActivity.this);
        if (navigationBarType == 3) {
            // The content frame's first child is the root view inflated by setContentView, so this
            // has to run after setContentView.
            ViewGroup contentFrameLayout = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);

            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData()
    {
        // The version text joins the version name and the version code with a dot. For example,
        // name "2.1" and code 35 show as "2.1.35".
        PackageInfo packageInfo = AppToolUtils.getPackageInfo(this);
        versionCode = packageInfo.versionCode;
        titleText.setText("关于我们");
        versionText.setText(packageInfo.versionName + "." + versionCode);

        // The developer entry is made visible only for one specific channel id, compared without
        // regard to case. For any other channel it keeps the visibility set in the layout.
        if ("dev.xiaomi.com".equalsIgnoreCase(Variable.channelId)) {
            devEntryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews()
    {

        backButton = findViewById(R.id.title_left_image);
        titleText = findViewById(R.id.title_center_text);
        versionText = findViewById(R.id.version_text);
        ImageView bg1 = findViewById(R.id.bg_1);

        RelativeLayout qqGroupLayout = findViewById(R.id.qq_group_layout);
        TextView qqGroupText = findViewById(R.id.qq_group_text);

        RelativeLayout emailLayout = findViewById(R.id.email_layout);
        TextView emailText = findViewById(R.id.email_text);

        RelativeLayout contactLayout = findViewById(R.id.contact_layout);
        TextView phoneNum = findViewById(R.id.phone_num);

        RelativeLayout extraLayout = findViewById(R.id.extra_layout);
        TextView extraText = findViewById(R.id.extra_text);

        clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        devEntryLayout = findViewById(R.id.level5_layout);
        checkVersionLayout = findViewById(R.id.check_version_layout);
        websiteLayout = findViewById(R.id.website_layout);
        weixinLayout = findViewById(R.id.weixin_layout);
        bdEmailLayout = findViewById(R.id.bd_email_layout);
        jiaxiaoEmailLayout = findViewById(R.id.jiaxiao_email_layout);
        firstQqLayout = findViewById(R.id.first_qq_layout);
        secondQqLayout = findViewById(R.id.second_qq_layout);
        phoneLayout = findViewById(R.id.phone_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.title_left_image:
                animFinish();
                break;
            case R.id.check_version_layout:
                // Throttles version checks to one every 3000 ms. For example, a tap at time t runs
                // the check, a tap at t+1000 does nothing, and a tap at t+3000 runs it again.
                // Ignored taps do not move the timestamp.
                if(System.currentTimeMillis() - lastCheckTime >= 3000L) {
                    ((BaseActivity) mContext).checkVersion(false);
                    lastCheckTime = System.currentTimeMillis();
                }
                break;
            case R.id.website_layout:
                Intent intent = new Intent(AboutActivity.this, LinkWebActivity.class);
                intent.putExtra("_URL", "https://www.app.example/");
                startAnimActivity(intent);
                break;
            case R.id.weixin_layout:
                // Copies a fixed value with no clip label. Each copy case below does the same and
                // then confirms with the same toast.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "example_account")); // 复制
                showToast2("内容复制成功");
                break;
            case R.id.bd_email_layout:
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "contact@mail.example")); // 复制
                showToast2("内容复制成功");
                break;
            case R.id.jiaxiao_email_layout:
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "support@mail.example")); // 复制
                showToast2("内容复制成功");
                break;
            case R.id.second_qq_layout:
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "100000002")); // 复制
                showToast2("内容复制成功");
                break;
            case R.id.first_qq_layout:
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "100000001")); // 复制
                showToast2("内容复制成功");
                break;
            case R.id.phone_layout:
                // Hands the fixed number to PermissionUtils.callPhone instead of starting the call
                // directly.
                PermissionUtils.callPhone(AboutActivity.this, "000-00000000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_setting_activity_about);

        // initViews has to come first, because setListeners and initData both dereference the
        // fields it fills.
        initViews();
        adjustWindowInsets();
        setListeners();
        initData();
    }

    /**
     * 设置View的监听事件
     */
    @Override
    protected void setListeners() {
        //左边返回键的监听
        backButton.setOnClickListener(this);
        //版本检测
        checkVersionLayout.setOnClickListener(this);
        //官网
        websiteLayout.setOnClickListener(this);
        //公众号
        weixinLayout.setOnClickListener(this);
        //联系邮箱
        bdEmailLayout.setOnClickListener(this);
        //联系邮箱
        jiaxiaoEmailLayout.setOnClickListener(this);
        //交流qq群
        firstQqLayout.setOnClickListener(this);
        //交流qq群
        secondQqLayout.setOnClickListener(this);
        //电话联系
        phoneLayout.setOnClickListener(this);
    }
}
