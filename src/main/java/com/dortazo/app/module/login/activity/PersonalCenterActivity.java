/*
 * Shows the signed-in user's profile from UserSession and lets the user change the avatar,
 * nickname, real name, sex, birthday, phone, e-mail and settings. Sex and birthday go straight to
 * the user-info endpoint through updateUserField. The avatar passes through several steps: an
 * action sheet, a storage permission check, the camera or gallery, the system cropper, and then an
 * upload. The fields sourceUri and outputUri carry the image file across onActivityResult calls,
 * which tell the steps apart by request codes 1 (camera), 3 (gallery) and 0 (crop). Each
 * successful update saves the new UserInfo and posts RxBus key 30015, and the subscriber set up in
 * initData then refreshes the rows.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.Permission;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.module.license.activity.SettingActivity;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.dialog.BirthDayChooseDialog;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.FileUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheetView;

import java.io.File;
import java.net.ConnectException;
import java.util.LinkedHashMap;

import rx.functions.Action1;

/**
 * Personal center page (personal information).
 */
public class PersonalCenterActivity extends BaseActivity implements BirthDayChooseDialog.IBirthDayListener {

    private LinearLayout avatarLl;
    private ImageView avatarIv;
    private LinearLayout nicknameLl;
    private TextView nicknameTv;
    private TextView accountTv;
    private LinearLayout realNameLl;
    private TextView realNameTv;
    private LinearLayout verifyIdentityLl;
    private TextView identityTv;
    private LinearLayout sexLl;
    private TextView sexTv;
    private LinearLayout birthdayLl;
    private TextView birthdayTv;
    private LinearLayout settingsLl;
    private LinearLayout phoneLl;
    private LinearLayout emailLl;

    /**
     * Kept so that onResume can dismiss it; null until the birthday row is first tapped.
     */
    private BirthDayChooseDialog birthDayDialog;
    /**
     * The cropped image to upload; it is set only when the crop returns RESULT_OK, from the path
     * of outputUri.
     */
    private File photoFile;
    /**
     * Where the camera writes its capture and what startCrop reads: a FileProvider content URI on
     * Android N and above, a plain file URI below.
     */
    private Uri sourceUri;
    /**
     * Always a plain file URI to the same upload.png that both crop paths write into; its path
     * later becomes photoFile.
     */
    private Uri outputUri;
    /**
     * Set by the nickname or real-name row and passed to the edit page as its extra_type.
     */
    private String editType;

    @Override
    protected void onCreate(Bundle bundle) {
        // Views are looked up before listeners are attached, and initData runs last because
        // updateViews writes into those views.
        super.onCreate(bundle);
        setContentView(R.layout.activity_personal_center);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        // Closes any birthday picker still showing whenever the screen returns to the foreground.
        super.onResume();
        if (birthDayDialog != null) {
            birthDayDialog.dismiss();
        }
    }

    @Override
    public void showBirthDay(String birthDay) {
        // Callback from the birthday dialog; the chosen date is posted as the BirthDay field.
        updateUserField("BirthDay", birthDay);
    }

    @Override
    protected void initData() {
        setTitle("个人中心");
        updateViews();

        // Refreshes the rows whenever an RxBean with key 30015 arrives; the avatar upload and
        // updateUserField both post that key after saving new user info.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // 30015: user info changed
                if (rxBean.getKey() == 30015) {
                    updateViews();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.toolbar_title);
        mLeftIv = findViewById(R.id.img_back);

        avatarLl = findViewById(R.id.ll_avatar);
        avatarIv = findViewById(R.id.avatar_iv);
        nicknameLl = findViewById(R.id.ll_nickname);
        nicknameTv = findViewById(R.id.tv_nickname);
        accountTv = findViewById(R.id.tv_account);
        realNameLl = findViewById(R.id.ll_real_name);
        realNameTv = findViewById(R.id.tv_real_name);
        verifyIdentityLl = findViewById(R.id.ll_verify_identity);
        identityTv = findViewById(R.id.tv_identity);
        sexLl = findViewById(R.id.ll_sex);
        sexTv = findViewById(R.id.tv_sex);
        birthdayLl = findViewById(R.id.ll_birthday);
        birthdayTv = findViewById(R.id.tv_birthday);
        settingsLl = findViewById(R.id.ll_settings);
        phoneLl = findViewById(R.id.ll_phone);
        emailLl = findViewById(R.id.ll_email);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);

        avatarLl.setOnClickListener(this);
        nicknameLl.setOnClickListener(this);
        realNameLl.setOnClickListener(this);
        verifyIdentityLl.setOnClickListener(this);
        sexLl.setOnClickListener(this);
        birthdayLl.setOnClickListener(this);
        settingsLl.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        emailLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the nickname, real-name, e-mail and settings rows use this.
        Intent intent;
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ll_avatar:
                com.garmetro.ybactionsheet.builder.ActionSheetBuilder avatarFromSheet = new com.garmetro.ybactionsheet.builder.ActionSheetBuilder();
                avatarFromSheet.setTextColor("#111111");
                // Two choices: index 0 is the camera and index 1 the gallery, which is the value
                // openImageSource tests after the permission check.
                avatarFromSheet.setItems(com.garmetro.ybactionsheet.builder.SheetItems.fromTexts(new String[]{"拍照","我的相册"}));
                com.garmetro.ybactionsheet.builder.SheetItem avatarCancelItem = new com.garmetro.ybactionsheet.builder.SheetItem();
                avatarCancelItem.setCancelStyle();
                avatarCancelItem.setText("取消");
                avatarFromSheet.setCancelItem(avatarCancelItem);
                avatarFromSheet.setOnSheetClickListener(new com.garmetro.ybactionsheet.builder.OnSheetClickListener() {
                    @Override
                    public void onItemClick(int i, ActionSheetView view) {
                        view.dismiss();
                        // The sheet closes first, then the chosen index goes through the storage
                        // permission check before any file is created.
                        checkStoragePermission(i);
                    }

                    @Override
                    public void onCancelClick(ActionSheetView view) {
                        view.dismiss();
                    }
                });
                avatarFromSheet.build(this).show();
                break;
            case R.id.ll_nickname:
                intent = new Intent(mContext, EditActivity.class);
                // Records which field the edit page is opened for; the current session value
                // prefills it.
                editType = "NickName";
                intent.putExtra("extra_type", editType);
                intent.putExtra("extra_value", UserSession.getNickName2());
                intent.putExtra("extra_title", "请编辑您的昵称");
                startAnimActivity(intent);
                break;
            case R.id.ll_real_name:
                intent = new Intent(mContext, EditActivity.class);
                editType = "RealName";
                intent.putExtra("extra_type", editType);
                intent.putExtra("extra_value", UserSession.getRealName2());
                intent.putExtra("extra_title", "请编辑您的真实姓名");
                startAnimActivity(intent);
                break;
            case R.id.ll_phone:
                // change the phone by the old number or by a real-name check
                startAnimActivity(new Intent(mContext, TelNumChangeIndexActivity.class));
                break;
            case R.id.ll_email:
                intent = new Intent(mContext, PhoneEmailSettingStep1Activity.class);
                intent.putExtra("extra_type", "extra_type_email");
                startAnimActivity(intent);
                break;
            case R.id.ll_verify_identity:
                // Identity verification is handed to AppUtils3.openUrl with a fixed link rather
                // than to a screen in this activity.
                AppUtils3.openUrl(mContext, "ybjk://url/https://hd.service.example/verify/?_ait=base");
                break;
            case R.id.ll_sex:
                com.garmetro.ybactionsheet.builder.ActionSheetBuilder sexFromSheet = new com.garmetro.ybactionsheet.builder.ActionSheetBuilder();

                sexFromSheet.setTextColor("#111111");
                com.garmetro.ybactionsheet.builder.SheetItem titleItem = new com.garmetro.ybactionsheet.builder.SheetItem();
                titleItem.setTitleStyle();
                titleItem.setText("请选择性别");
                sexFromSheet.setTitleItem(titleItem);
                sexFromSheet.setItems(com.garmetro.ybactionsheet.builder.SheetItems.fromTexts(new String[]{"男","女"}));
                com.garmetro.ybactionsheet.builder.SheetItem sexCancelItem = new com.garmetro.ybactionsheet.builder.SheetItem();
                sexCancelItem.setCancelStyle();
                sexCancelItem.setText("取消");
                sexFromSheet.setCancelItem(sexCancelItem);
                sexFromSheet.setOnSheetClickListener(new com.garmetro.ybactionsheet.builder.OnSheetClickListener() {
                    @Override
                    public void onItemClick(int i, ActionSheetView view) {
                        // The sheet has only two items, so index 0 maps to the first and any other
                        // index to the second; the value is posted at once.
                        String sex = i == 0 ? "男" : "女";
                        updateUserField("Sex", sex);
                        view.dismiss();
                    }

                    @Override
                    public void onCancelClick(ActionSheetView view) {
                        view.dismiss();
                    }
                });
                sexFromSheet.build(this).show();
                break;
            case R.id.ll_birthday:
                // Prefills the dialog from the stored birthday in year-month-day form with dashes;
                // a non-empty value must split into three parts. With none stored it starts at
                // 1996-1-1, and leading zeros are dropped, e.g. 1990-03-07 gives year 1990, month
                // 3, day 7.
                String birthDay = UserSession.getBirthDay2();
                String birthDayYear = "1996";
                String birthDayMonth = "1";
                String birthDayDay = "1";
                if(!TextUtils.isEmpty(birthDay)) {
                    String[] nums = birthDay.split("-");
                    birthDayYear = nums[0];
                    birthDayMonth = nums[1];
                    if(birthDayMonth.startsWith("0")) {
                        birthDayMonth = birthDayMonth.substring(1);
                    }
                    birthDayDay = nums[2];
                    if(birthDayDay.startsWith("0")) {
                        birthDayDay = birthDayDay.substring(1);
                    }
                }
                birthDayDialog = BirthDayChooseDialog.getInstance(birthDayYear,
                        birthDayMonth, birthDayDay, this);
                birthDayDialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.ll_settings:
                intent = new Intent(mContext, SettingActivity.class);
                // Request code 1792: if the settings screen returns RESULT_OK, onActivityResult
                // finishes this screen too.
                startAnimActivityForResult(intent, 1792);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Both crop paths write to outputUri, so its file path becomes the upload source;
            // exceptions are only printed.
            case 0: // crop finished
                try {
                    if (resultCode == RESULT_OK && outputUri != null) {
                        photoFile = new File(outputUri.getPath());
                        uploadAvatar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1: // camera capture finished
                if (resultCode == RESULT_OK) {
                    try {
                        // The camera wrote its picture to sourceUri, which startCrop now passes to
                        // the cropper.
                        startCrop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3: // picked from gallery
                if (resultCode == RESULT_OK) {
                    // The chosen picture's path is resolved by FileUtils, then wrapped as a
                    // FileProvider content URI on N and above, or a file URI below, before
                    // cropping.
                    String filePath = FileUtils.getSystemPic(data, this);
                    File photo = new File(filePath);
                    // fileprovider 适配android 24以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider",photo);
                        cropImage(uri);
                    } else {
                        cropImage(Uri.fromFile(photo));
                    }
                }
                break;
        }
        // Kept outside the switch because 1792 matches none of its cases.
        if (requestCode == 1792 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void updateViews() {
        // Every row is read fresh from UserSession, so calling this after a session update is
        // enough to refresh the screen.
        accountTv.setText(UserSession.getSqh());
        ImageUtils.loadPhoto(mContext, StringUtils.toStr(UserSession.getPhoto2()), avatarIv,
                R.mipmap.personal_avatar_default);
        nicknameTv.setText(StringUtils.toStr(UserSession.getNickName2()));
        realNameTv.setText(StringUtils.toStr(UserSession.getRealName2()));
        String verifyFlag = UserSession.getIdVerify();
        // Only a flag of exactly "1" shows the formatted ID number; any other value, null
        // included, shows the verify prompt instead.
        if ("1".equals(verifyFlag)) {
            identityTv.setText(StringUtils.formatIdentityNum(UserSession.getIdCard()));
        } else {
            identityTv.setText("去认证");
        }
        sexTv.setText(StringUtils.toStr(UserSession.getSex2()));
        birthdayTv.setText(StringUtils.toStr(UserSession.getBirthDay2()));
    }

    private void startCrop() {
        // Crops the camera capture at sourceUri under request code 0; addCropExtras sets the 600
        // by 600 output to outputUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        addCropExtras(intent);
        startActivityForResult(intent, 0);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // The loading indicator is dismissed in both callbacks.
        showLoading("");
        CommonApi.uploadUserFile(UserSession.getSqh(), photoFile, new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> retrofitCall, Response<JsonObject> retrofitResponse) {
                dismissLoading();
                // Any non-null response ends in a toast: the server's resume text, or the fallback
                // failure text when that is empty.
                if(retrofitResponse != null) {
                    JsonObject json = retrofitResponse.body();
                    if(AppUtils3.isSuccess(json)) {
                        // On success the data object is parsed to UserInfo; only a parsed result
                        // is stored in the session, cached under a key built from the SQH, and
                        // announced with key 30015 so that updateViews runs.
                        UserInfo userInfo = JsonUtils.fromJson(json.get("data").toString(),
                                UserInfo.class);
                        if(userInfo != null) {
                            UserSession.setUserInfo(userInfo);
                            AppKvUtils.putObject("user_jsonInfo_sqh_"
                                    + UserSession.getSqh(), json);
                            RxBus.getDefault().post(RxBean.instance(30015, ""));
                        }
                    }
                    String resume = JsonUtils.getString(json, "resume");
                    if(StringUtils.isEmpty(resume)) {
                        resume = "用户信息更新失败，请稍后再试";
                    }
                    CustomToast.getInstance(mContext).showToast(resume);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> retrofitCall, Throwable t) {
                dismissLoading();
                CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
            }
        });
    }

    /**
     * Prepares ybjk/upload.png in external storage, creating the folder and the file when absent,
     * and points both URIs at it. It then opens the gallery for which == 1 (request 3) or the
     * camera for any other value (request 1); any exception ends the flow with a failure toast.
     */
    private void openImageSource(int which) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "/ybjk");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // This local file hides the field photoFile, which stays unchanged until the crop
            // returns.
            File photoFile = new File(dir, "upload.png");
            if (!photoFile.exists()) {
                photoFile.createNewFile();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sourceUri = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider", photoFile);
            } else {
                sourceUri = Uri.fromFile(photoFile);
            }
            outputUri = Uri.fromFile(photoFile);

            if (which == 1) {
                PermissionUtils.openGallery(this, 3);
            } else {
                PermissionUtils.startCameraCapture(this, sourceUri, 1);
            }
        } catch (Exception e) {
            Log.d("HandlerPicError", "处理图片出现错误");
            CustomToast.getInstance(getApplicationContext()).showFailureText("处理图片出现错误");
        }
    }

    private void updateUserField(String key, String value) {
        // LinkedHashMap keeps SQH ahead of the edited field in the posted parameters, e.g. SQH
        // then Sex.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("SQH", UserSession.getSqh());
        map.put(key, value);
        ApiRequests.postParams("https://auth.service.example/api/chguserinfo", map, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {
                dismissLoading();
                // Network failures show the configured NoNetwork text; any other error shows the
                // generic failure message.
                if (t instanceof NetException || t instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                }
            }

            @Override
            public void onNext(JsonObject json) {
                dismissLoading();
                // Same handling as in uploadAvatar: store, cache and post key 30015 only when the
                // data parses.
                if (AppUtils3.isSuccess(json)) {
                    UserInfo userInfo = JsonUtils.fromJson(json.get("data").toString(), UserInfo.class);
                    if (userInfo != null) {
                        UserSession.setUserInfo(userInfo);
                        AppKvUtils.putObject("user_jsonInfo_sqh_"
                                + UserSession.getSqh(), json);
                        RxBus.getDefault().post(RxBean.instance(30015, ""));
                    }
                }
                String resume = JsonUtils.getString(json, "resume");
                if(StringUtils.isEmpty(resume)) {
                    resume = "用户信息更新失败，请稍后再试";
                }
                CustomToast.getInstance(mContext).showToast(resume);
            }
        });
    }

    /**
     * Requests the storage permission, then opens the camera or the gallery.
     */
    private void checkStoragePermission(final int which) {
        // An already granted permission goes straight to openImageSource. Otherwise, when
        // PermissionUtils.shouldRequestPermission returns false only the denied dialog appears,
        // and when it returns true the permission is requested.
        if (!PermissionUtils.checkPermissionsGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!PermissionUtils.shouldRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.showPermissionDeniedDialog(this, "存储");
            } else {
                PermissionUtils.requestPermissionsRateLimited(this, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        // A grant continues the flow, and a null result or a denial without
                        // rationale shows the denied dialog. A denial that still allows a
                        // rationale does nothing.
                        if(permissionResult != null && permissionResult.granted) {
                            openImageSource(which);
                        } else if(permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                            PermissionUtils.showPermissionDeniedDialog(PersonalCenterActivity.this, "存储");
                        }
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        } else {
            openImageSource(which);
        }
    }

    private void addCropExtras(Intent intent) {
        // On N and above sourceUri is a content URI, so the cropper is granted read and write
        // access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Asks for a square 600 by 600 JPEG written to outputUri instead of being returned in the
        // result intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * Used for gallery pictures: the same square crop into outputUri under request code 0 as
     * startCrop, but at 320 by 320 and with return-data set to true.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        intent.putExtra("scale", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 0);
    }

}
