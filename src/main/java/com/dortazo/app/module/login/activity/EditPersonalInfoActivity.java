/*
 * Walks the user through completing a profile: avatar, nickname, birthday and sex. The avatar flow
 * opens a bottom dialog, then either captures a photo or picks one from the gallery into a fixed
 * file on external storage, crops it and shows it locally. The avatar is never uploaded here; it
 * only unlocks the save button. Birthday and sex are sent to the server as soon as a new value is
 * chosen. The nickname is sent last by the save button, which then refreshes the session user, may
 * report a profile task, and closes the screen. Skip and back also refresh the session user and
 * close.
 */
package com.dortazo.app.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.http.bean.TaskSubmitResult;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.widget.ChooseDialog;
import com.dortazo.app.widget.DatePickDialog;
import com.dortazo.app.widget.view.CustomEditView;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.FileUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EditPersonalInfoActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;
    private TextView skipText;
    private RelativeLayout titleLayout;
    private LinearLayout rootLayout;
    private CustomEditView nickNameView;
    private ImageView avatarImage;
    private ImageView avatarHint;
    private TextView changeAvatarText;
    private LinearLayout birthdayLayout;
    private TextView birthdayText;
    private LinearLayout sexLayout;
    private TextView sexText;
    private Button saveButton;
    private DatePickDialog datePickDialog;
    private ChooseDialog sexDialog;
    /**
     * Text of the birthday or sex label taken just before its dialog opens. The dialog listeners
     * compare the pick against it so an unchanged value closes the dialog without a request.
     */
    private String originalValue;
    private Dialog pictureDialog;
    private LinearLayout pictureDialogView;
    private TextView takePhotoText;
    private TextView pickPhotoText;
    private TextView cancelText;
    /**
     * Both crop flows finish with request code 0: cropImage passes this constant and
     * cropSavedImage passes a literal 0. So every avatar ends up decoded in this branch of
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 0; //相机的请求吗
    private static final int PICK_REQUEST_CODE = 3; //相册的请求吗
    /**
     * Passed to PermissionUtils.startCameraCapture; onActivityResult matches the same value as the
     * literal 1.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    /**
     * File Uri of ybjk/upload.png on external storage, set by pickImage. The camera writes the
     * photo here, both crop intents write their output here, and the CAMERA_REQUEST_CODE branch
     * decodes from it.
     */
    private Uri imageUri;
    /**
     * Single pending value shared by all fields. buildParams sends it, and saveField's success
     * handler reads it again to update the Sex or BirthDay label.
     */
    private String newValue;
    private Resources resources;
    private UserInfo userInfo;
    /**
     * Becomes true only after a cropped image is decoded and shown. It is the first check the save
     * button makes.
     */
    private boolean avatarSelected = false;

    @Override
    protected void setListeners() {
        // 跳过
        skipText.setOnClickListener(this);
        // 更改头像
        changeAvatarText.setOnClickListener(this);
        // 拍摄照片
        takePhotoText.setOnClickListener(this);
        // 从相册选择
        pickPhotoText.setOnClickListener(this);
        // 取消图片选择
        cancelText.setOnClickListener(this);
        // 选择生日
        birthdayLayout.setOnClickListener(this);
        // 选择性别
        sexLayout.setOnClickListener(this);
        // 保存
        saveButton.setOnClickListener(this);
        // 轻按屏幕取消键盘
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no focused view there is no window token to hide the keyboard from.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Returns true only when the keyboard was actually hidden, which consumes that
                    // touch; otherwise false lets the touch reach child views.
                    return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: //拍照完成回调
                try {
                    if (resultCode == RESULT_OK) {//-1
                        if (imageUri != null) {
                            // Reads the crop output from imageUri, where the crop intent's output
                            // extra told it to write, rather than from the returned Intent.
                            Bitmap imageBitmap = decodeUri(imageUri);
                            File headFile = new File(imageUri.getPath());
                            // The target passed is 100 * 1024 = 102400; only the compressed bitmap
                            // is displayed.
                            imageBitmap = ImageUtils2.compressBitmap(imageBitmap, 100 * 1024);
                            avatarImage.setImageBitmap(imageBitmap);
                            clearState();
                            avatarHint.setVisibility(View.GONE);
                            avatarSelected = true;
                        }
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                    }
                    // Dismissed on both success and cancel; if decoding throws first, the catch
                    // skips this and the dialog stays open.
                    pictureDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PICK_REQUEST_CODE://调用相册后返回
                if (resultCode == RESULT_OK) {
                    // Resolves the picked image's file path from the returned Intent. The crop
                    // below reads that file but writes its result to imageUri.
                    String picPath = FileUtils.getSystemPic(data, EditPersonalInfoActivity.this);
                    Uri uri = Uri.fromFile(new File(picPath));
                    // The crop returns with request code 0, so display happens in the
                    // CAMERA_REQUEST_CODE branch.
                    cropImage(uri);
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                }
                pictureDialog.dismiss();
                break;
            // The captured photo already sits in imageUri; cropSavedImage crops it in place and
            // returns with code 0.
            case 1://调用相机
                if (resultCode == RESULT_OK) {
                    try {
                        cropSavedImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CustomToast.getInstance(getApplicationContext()).showToast("取消头像设置");
                    // On success the dialog is left open here and closed later by the crop result
                    // branch.
                    pictureDialog.dismiss();
                }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_task_skip:
                // Reloads the server's user record into the session so birthday or sex values
                // already saved are reflected elsewhere before closing.
                syncUserInfo();
                animFinish();
                break;
            case R.id.txt_modify_image:
                // Bottom gravity and a transparent background are set on the window before each
                // show. The fetched attributes are written back unchanged.
                Window dialogWindow = pictureDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setAttributes(lp);
                pictureDialog.show();
                // The one view inflated in initViews is set as content after show on every
                // opening.
                pictureDialog.setContentView(pictureDialogView);
                break;
            case R.id.txt_take_photo:
                pickImage(1);
                break;
            case R.id.txt_pic_gallery:
                pickImage(0);
                break;
            case R.id.txt_cancel:
                pictureDialog.dismiss();
                break;
            case R.id.layout_birthday:
                // Refreshed on every open because the listener below is created only once and
                // reads originalValue when the user confirms.
                originalValue = birthdayText.getText().toString();
                if (datePickDialog == null) {
                    datePickDialog = new DatePickDialog(EditPersonalInfoActivity.this);
                    datePickDialog.setOnClickListener(new DatePickDialog.OnDateComfirmListener() {
                        @Override
                        public void OnComfirm(String ChooseDateTime) {
                            newValue = ChooseDateTime;
                            // An unchanged date closes the dialog at once. A changed date leaves
                            // it open until saveField succeeds and dismisses it, so on failure it
                            // stays up.
                            if (originalValue.equals(newValue)) {
                                datePickDialog.dismiss();
                            } else {
                                saveField("BirthDay", false);
                            }
                        }
                    });
                }
                datePickDialog.show();
                break;
            case R.id.layout_sex:
                originalValue = sexText.getText().toString();
                if (sexDialog == null) {
                    ArrayList<String> contents = new ArrayList<>();
                    contents.add("男");
                    contents.add("女");
                    sexDialog = new ChooseDialog(EditPersonalInfoActivity.this, contents);
                    sexDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 maps to the first entry added above, any other position
                            // to the second.
                            newValue = position == 0 ? "男" : "女";
                            if (originalValue.equals(newValue)) {
                                sexDialog.dismiss();
                            } else {
                                saveField("Sex", false);
                            }
                        }
                    });
                }
                sexDialog.show();
                break;
            case R.id.btn_save:
                // Checks run in order: avatar, nickname, birthday, sex. The first failure shows a
                // toast, opens the matching control after 1000 ms, and returns without saving.
                if (avatarSelected == false) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请选择头像");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeAvatarText.performClick();
                        }
                    }, 1000);
                    return;
                }
                String nickName = nickNameView.getEditText().getText().toString();
                if (StringUtils.isEmpty(nickName)) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请填写昵称");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoOutKeyboard(nickNameView.getEditText());
                        }
                    }, 1000);
                    return;
                }
                // The label still holding its placeholder text means no birthday was saved yet.
                if ("请选择生日".equals(birthdayText.getText())) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请选择生日");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            birthdayLayout.performClick();
                        }
                    }, 1000);
                    return;
                }
                if ("请选择性别".equals(sexText.getText())) {
                    CustomToast.getInstance(getApplicationContext()).showToast(("请选择性别"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sexLayout.performClick();
                        }
                    }, 1000);
                    return;
                }
                // Only the nickname is sent here; birthday and sex were already sent when chosen.
                newValue = nickName;
                saveField("NickName", true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        initViews();
        setListeners();
        initData();
    }

    /**
     * 解析图片
     *
     * @param uri
     * @return
     */
    private Bitmap decodeUri(Uri uri) {
        Bitmap bitmap = null;
        // Try-with-resources closes the stream. The method returns null on an IOException or when
        // the data cannot be decoded.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        resources = this.getResources();
        // Read once; buildParams takes SQH from this snapshot for every request.
        userInfo = UserSession.getUserInfo();
        backButton = findViewById(R.id.img_title_left);
        titleText = findViewById(R.id.txt_title_center);
        skipText = findViewById(R.id.txt_task_skip); // 跳过
        nickNameView = findViewById(R.id.edit_nick_name);
        // 照片选择弹窗
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and attached to pictureDialog only when the avatar option
        // is tapped.
        pictureDialogView = (LinearLayout) inflater.inflate(R.layout.dialog_modify_image, null);
        takePhotoText = pictureDialogView.findViewById(R.id.txt_take_photo);
        pickPhotoText = pictureDialogView.findViewById(R.id.txt_pic_gallery);
        cancelText = pictureDialogView.findViewById(R.id.txt_cancel);
        changeAvatarText = findViewById(R.id.txt_modify_image);
        avatarHint = findViewById(R.id.img_modify_hint);
        avatarImage = findViewById(R.id.img_avatar);
        birthdayLayout = findViewById(R.id.layout_birthday);
        birthdayText = findViewById(R.id.txt_birthday);
        sexLayout = findViewById(R.id.layout_sex);
        sexText = findViewById(R.id.txt_sex);
        saveButton = findViewById(R.id.btn_save);
        rootLayout = findViewById(R.id.linear_main);
        titleLayout = findViewById(R.id.relative_title);
        pictureDialog = new Dialog(EditPersonalInfoActivity.this);
    }

    /**
     * 保存个人信息字段
     */
    private void saveField(final String key, final boolean isNickName) {
        // Request body is SQH plus one entry, key mapped to newValue. The response's "result" and
        // "resume" members drive the UI.
        CommonApi.fetchCommonData(buildParams(key), new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                if (response == null) {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                    return;
                }
                String result = response.get("result").getAsString();
                if ("success".equals(result)) {
                    // Sex and BirthDay only update their label and close their dialog, so the user
                    // stays on the screen.
                    if ("Sex".equals(key)) {
                        sexDialog.dismiss();
                        sexText.setText(newValue);
                        sexText.setTextColor(resources.getColor(R.color.text_color_gray));
                    } else if ("BirthDay".equals(key)) {
                        birthdayText.setText(newValue);
                        birthdayText.setTextColor(resources.getColor(R.color.text_color_gray));
                        datePickDialog.dismiss();
                    } else if ("NickName".equals(key)) {
                        syncUserInfo();
                        // Reports the profile task only while the stored flag for this SQH is not
                        // "1"; submitProfileTask sets it to "1".
                        if (!"1".equals(ExamDao.getInstance().getKvValue("task_profile_" + UserSession.getSqh(), null))) {
                            submitProfileTask();
                        }
                        // Closes right after starting both requests; their callbacks complete
                        // after the screen is gone.
                        animFinish();
                    }
                } else {
                    // A failed nickname save still refreshes and closes the screen. A failed sex
                    // or birthday save keeps its dialog open and only shows the message.
                    if ("NickName".equals(key)) {
                        syncUserInfo();
                        animFinish();
                    }
                    // Shows the server-supplied "resume" text as the reason.
                    CustomToast.getInstance(getApplicationContext()).showToast(response.get("resume").getAsString());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {
                // Network or parse errors leave dialogs and labels as they were.
                CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
            }
        });
    }

    /**
     * Refreshes the cached user from the server using the stored user id and key.
     */
    private void syncUserInfo() {
        String userId = ExamDao.getInstance().getKvValue("current_user", null);
        String sqhKey = ExamDao.getInstance().getKvValue("current_user_sqhkey", null);
        // Does nothing when either stored value is empty or "0".
        if (StringUtils.isEmpty(userId) || "0".equals(userId) || StringUtils.isEmpty(sqhKey) || "0".equals(sqhKey)) {
            return;
        }
        CommonApi.fetchUserInfo(userId, sqhKey, new IHttpResponse<UserInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable tr) {
            }

            @Override
            public void onNext(UserInfoBean response) {
                // Only a "success" result replaces the session user and posts event 30022. Errors
                // are silently dropped.
                if ("success".equals(response.getResult())) {
                    UserSession.setUserInfo(response.getData());
                    RxBus.getDefault().post(RxBean.instance(30022));
                }
            }
        });
    }

    /**
     * Reports task "1004" as accomplished and records completion locally.
     */
    private void submitProfileTask() {
        ApiRequests.submitPair("accomplish", "1004", new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public void onNext(JsonObject responseJson) {
                // A null response, a non-success result, or data that fails to parse leaves the
                // flag unset, so a later nickname save tries again.
                if (responseJson == null) return;
                String result = responseJson.get("result").getAsString();
                String resume = responseJson.get("resume").getAsString();
                if ("success".equals(result)) {
                    String data = responseJson.get("data").toString();
                    TaskSubmitResult taskSubmitResult = AppUtils2.fromJson2(data, TaskSubmitResult.class);
                    if (taskSubmitResult == null) {
                        return;
                    }
                    // Written only after the data parses into a TaskSubmitResult, then event 30001
                    // is posted.
                    AppKvUtils.putString("task_profile_" + UserSession.getSqh(), "1");
                    RxBus.getDefault().post(RxBean.instance(30001, null));
                    String scheme = taskSubmitResult.getScheme();
                    if (!StringUtils.isEmpty(scheme)) {
                        // Posted only when the result carries a non-empty scheme, which travels as
                        // the event payload.
                        RxBus.getDefault().post(RxBean.instance(30003, scheme));
                    }
                }
            }
        });
    }

    /**
     * Insertion order is kept, SQH first. Example: key "Sex" with newValue "女" gives {SQH=<user
     * SQH>, Sex=女}.
     */
    private LinkedHashMap<String, String> buildParams(String key) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("SQH", userInfo.getSQH());
        paramsMap.put(key, newValue);
        return paramsMap;
    }

    private void clearState() {

    }

    /**
     * 准备图片文件并打开相册或相机
     */
    private void pickImage(int requestCode) {
        try {
            // The ybjk folder and upload.png are created if missing and reused, so each new pick
            // overwrites the previous image.
            File path = new File(Environment.getExternalStorageDirectory(), "/ybjk");
            if (!path.exists()) {
                path.mkdirs();
            }
            File f = new File(path, "upload.png");
            if (!f.exists()) {
                f.createNewFile();
            }
            imageUri = Uri.fromFile(f);
            // 0 opens the gallery with request code 3; any other value starts the camera through
            // PermissionUtils.
            if (requestCode == 0) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(intent, PICK_REQUEST_CODE);
            } else {
                PermissionUtils.startCameraCapture(EditPersonalInfoActivity.this, imageUri, CAMERA_PERMISSION_REQUEST);
            }
        } catch (Exception e) {
            // Any failure here is logged and shown; nothing opens and the picture dialog stays up.
            Log.d("HandlerPicError", "处理图片出现错误");
            CustomToast.getInstance(getApplicationContext()).showFailureText("处理图片出现错误");
        }
    }

    /**
     * 设置裁剪图片的属性
     *
     * @param intent
     */
    private void putCropExtras(Intent intent) {
        // Requests a 1:1 crop scaled to 600x600, written as JPEG to imageUri with no bitmap in the
        // returned Intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("noFaceDetection", true);// 去除人脸
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * 使用系统拍摄裁剪图片
     */
    private void cropSavedImage() {
        // Source and output are both imageUri, so the crop overwrites the captured photo before
        // request code 0 returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // 设置裁剪图片的属性
        putCropExtras(intent);
        startActivityForResult(intent, 0);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");

        // Reads the gallery file but writes a 320x320 JPEG to imageUri. Unlike putCropExtras, it
        // also asks for the bitmap in the returned Intent, though only imageUri is decoded.
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);  // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);    // 输出图片大小
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("output", imageUri);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void initData() {
        // The back arrow is hidden, so the skip text and the hardware back key are the ways to
        // leave without saving.
        titleLayout.setBackgroundColor(AppUtils2.getColorCompat(mContext, R.color.main_color));
        titleText.setTextColor(AppUtils2.getColorCompat(mContext, R.color.white));
        backButton.setVisibility(View.GONE);
        titleText.setText("完善信息");
        skipText.setText("跳过");
        skipText.setTextColor(AppUtils2.getColorCompat(mContext, R.color.white));
        skipText.setVisibility(View.VISIBLE);
        nickNameView.getTextView().setText("昵称");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it refreshes the session user and closes, the same as skip.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            syncUserInfo();
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
