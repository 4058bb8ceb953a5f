/*
 * Collects a feedback text, a contact string and up to three images, then uploads the images and
 * submits the report. Images come from an optional auto-screenshot path, the photo picker or the
 * camera, and are kept in three parallel lists: selectedPaths (originals), imagePaths (thumbnails
 * shown by the adapter) and compressedPaths (the files that are uploaded). RxBus events drive the
 * image list: key 10001 opens the source menu, which leads to a storage permission check and then
 * the picker or the camera, and key 10031 removes an image by position. Submitting uploads
 * compressedPaths first, posts the report from the upload callback, and finally tells the uploader
 * whether the report succeeded.
 */
package com.dortazo.app.module.setting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.media.CommunityImageUploader;
import com.dortazo.app.module.community.bean.ImgsBean;
import com.dortazo.app.module.setting.adapter.FeedBackImageAdapter;
import com.dortazo.app.bean.SubmitResultBean;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.widget.GarmeTroTextView;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageProcessUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheet;
import com.garmetro.ybactionsheet.ActionSheetView;

import com.tbruyelle.rxpermissions.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class FeedBackActivity extends BaseActivity {
    /**
     * Intent extra keys read in initData: an opaque value forwarded as the report's id field, the
     * numeric feedback type and a screenshot path to preload.
     */
    public static String EXTRA = "extra";
    public static String EXTRA_TYPE = "extra_type";
    public static String EXTRA_AUTO_SCREENSHOT_PATH = "extra_auto_screenshot_path";
    private ImageView ivBack;
    private TextView tvSubmit, tvHint, tvContentCount, tvContactCount, tvImageCount;
    private EditText etContent, etContact;
    private String extraValue;
    /**
     * Sent to the server as a string in submitToServer; stays 1 when no extras are supplied.
     */
    private int feedbackType = 1;
    /**
     * Set only by the text watchers and read by updateSubmitButton to color the submit button.
     */
    private boolean contentEmpty = true;  // 意见框是否为空
    private boolean contactEmpty = true;  // 联系方式是否为空
    private String hintText = "";
    private GarmeTroTextView btnSubmit;
    private FeedBackImageAdapter imageAdapter;
    private RecyclerView rvImages;
    /**
     * Original image paths: a picker result replaces the whole list, while a camera shot is
     * appended to it.
     */
    private ArrayList<String> selectedPaths = null; // 拍照或选中的图片 路径
    private List<String> imagePaths;   // 界面上呈现的 每一项的图片路径
    /**
     * Content URI on API 24+ (file URI below), handed to the camera app; tempUri always holds the
     * plain file URI so getPath() gives a filesystem path.
     */
    private Uri cameraUri; //在Android 7.0 之后需要把file替换成contentProvider
    private Uri tempUri;
    private String autoScreenshotPath; // 自动截屏传入的图片路径
    /**
     * Replaced as a whole only when a compression pass finishes, so until then it still holds the
     * previous batch.
     */
    private ArrayList<String> compressedPaths;  // add image may compress

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before setListeners and initData dereference them, and initData
        // builds the lists before initImageList fills and binds them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        fitSystemWindows();
        setListeners();
        initData();
    }

    /**
     * 初始化views
     */
    @Override
    protected void initViews() {
        LinearLayout ll = findViewById(R.id.title_root);
        tvSubmit = findViewById(R.id.tv_feedback_submit);
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        ivBack = findViewById(R.id.left_image);
        tvHint = findViewById(R.id.tv_hint);
        tvContentCount = findViewById(R.id.tv_content_count);
        tvContactCount = findViewById(R.id.tv_contact_count);
        btnSubmit = findViewById(R.id.btn_feedback_submit);
        rvImages = findViewById(R.id.rv_images);
        tvImageCount = findViewById(R.id.tv_image_count);
        // Initial counter; initImageList immediately rewrites it via refreshImageCount, which also
        // counts a preloaded screenshot.
        tvImageCount.setText("0/3");
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraValue = bundle.getString(EXTRA);
            // Defaults to 1 when the extras exist but lack this key.
            feedbackType = bundle.getInt(EXTRA_TYPE, 1);
            autoScreenshotPath = bundle.getString(EXTRA_AUTO_SCREENSHOT_PATH, null);
        }
        tvHint.setText(hintText);
        etContent.setFocusable(true);
        // Created before initImageList, which may add the screenshot path to them.
        selectedPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // 订阅相关事件
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                int key = rxBean.getKey();
                switch (key) {
                    case 10001:
                        handTakePicChange();
                        break;
                    case 10031:
                        // The position indexes imagePaths; the other two lists are size-checked
                        // because they can differ in length, e.g. the camera branch appends to
                        // selectedPaths before the thumbnails replace imagePaths.
                        int position = (Integer) rxBean.getValue();
                        if (position < selectedPaths.size()) {
                            selectedPaths.remove(position);
                        }
                        if (position < compressedPaths.size()) {
                            compressedPaths.remove(position);
                        }
                        imagePaths.remove(position);
                        refreshImageCount();
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        initImageList();
    }

    /**
     * 选图或拍照返回时
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The picker result replaces all current images; previous picks are passed to the
            // picker as preselected, so they come back in the list.
            case PhotoPicker.REQUEST_CODE:
                // 返回的是一个list 集合
                if (resultCode == RESULT_OK) {
                    List<String> images = null;
                    if (data != null) {
                        images = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    // A missing extra or data intent ends here with an error toast and leaves the
                    // lists unchanged.
                    if (images == null) {
                        CustomToast.getInstance(mContext).showToast(getString(R.string.str_community_select_picture_error));
                        return;
                    }
                    if (images.size() > 0) {
                        selectedPaths.clear();
                        selectedPaths.addAll(images);
                        showLoading("");
                        // Builds one thumbnail path per selected original; the Action1 then shows
                        // the thumbnails, hides the loading indicator and only afterwards starts
                        // compression.
                        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> smallImages = new ArrayList<>();
                                for (String selectedPath : selectedPaths) {
                                    smallImages.add(ImageProcessUtils.transformSmallImagePath(selectedPath));
                                }
                                subscriber.onNext(smallImages);
                                subscriber.onCompleted();
                            }
                        }), new Action1<List<String>>() {
                            @Override
                            public void call(List<String> list) {
                                imagePaths.clear();
                                imagePaths.addAll(list);
                                refreshImageCount();
                                imageAdapter.notifyDataSetChanged();
                                dismissLoading();
                                // Compression runs after display, so a submit made before it
                                // finishes uploads the previous contents of compressedPaths.
                                compressImages(selectedPaths);
                            }
                        });
                    }
                }
                break;
            // Request code 2 is the one passed to startCameraCapture in openImageSource.
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // tempUri was set in openImageSource before the camera opened; the shot is
                        // appended, keeping earlier images, and thumbnails are rebuilt for the
                        // whole list.
                        String path = tempUri.getPath();
                        selectedPaths.add(path);
                        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> smallImages = new ArrayList<>();
                                for (String selectedPath : selectedPaths) {
                                    smallImages.add(ImageProcessUtils.transformSmallImagePath(selectedPath));
                                }
                                subscriber.onNext(smallImages);
                                subscriber.onCompleted();
                            }
                        }), new Action1<List<String>>() {
                            @Override
                            public void call(List<String> list) {
                                imagePaths.clear();
                                imagePaths.addAll(list);
                                refreshImageCount();
                                imageAdapter.notifyDataSetChanged();
                                compressImages(selectedPaths);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through animFinish instead of the default finish, and the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 监听
     */
    @Override
    protected void setListeners() {
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etContact.addTextChangedListener(new TextWatcher() {
            // Snapshot taken before each edit so onTextChanged can roll back an edit that crosses
            // the limit.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over 100 characters the previous text is restored; that setText fires the
                // watcher again with the old text, which then refreshes the counter. Pasting text
                // that reaches 101 characters leaves the field as it was before the paste.
                if (s.toString().length() > 100) {
                    etContact.setText(previousText);
                    CustomToast.getInstance(FeedBackActivity.this).showToast("");
                } else {
                    tvContactCount.setText(s.toString().length() + "/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contact = s.toString();
                // Whitespace-only input counts as empty, so the button stays gray.
                if (contact == null || contact.equals("") || contact.trim().length() <= 0) {
                    contactEmpty = true;
                } else {
                    contactEmpty = false;
                }
                updateSubmitButton();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rollback as the contact field, with a 500-character limit.
                if (s.toString().length() > 500) {
                    etContent.setText(previousText);
                    CustomToast.getInstance(FeedBackActivity.this).showToast("");
                } else {
                    tvContentCount.setText(s.toString().length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;
                String content = s.toString();
                if (StringUtils.isEmpty(content)) {
                    contentEmpty = true;
                } else {
                    contentEmpty = false;
                }
                updateSubmitButton();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                animFinish();
                break;
            case R.id.tv_feedback_submit:
            case R.id.btn_feedback_submit:
                // 点击提交反馈
                String content = etContent.getText().toString();
                String contact = etContact.getText().toString();
                // Validation order: trimmed content is required first, then contact; images are
                // optional. The keyboard is hidden and the report sent only when both pass.
                if (content.trim().length() == 0) {
                    CustomToast.getInstance(this).showToast("");
                } else if (contact.trim().length() == 0) {
                    CustomToast.getInstance(this).showToast("请填写您的联系方式，便于我们与您及时联系");
                } else {
                    hideKeyboard(FeedBackActivity.this, tvSubmit);
                    submitFeedback();
                }
                break;
        }
    }

    /**
     * 初始化 图片列表 adapter
     */
    private void initImageList() {
        compressedPaths = new ArrayList<>();
        LinearLayoutManager ms = new LinearLayoutManager(mContext);
        ms.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImages.setLayoutManager(ms);

        // 当自动截屏传输过来待上传的截屏图片不为空的时候
        if (!TextUtils.isEmpty(autoScreenshotPath)) {
            imagePaths.add(autoScreenshotPath);
            selectedPaths.add(autoScreenshotPath);
            compressedPaths.add(autoScreenshotPath);
        }
        imageAdapter = new FeedBackImageAdapter(mContext, imagePaths);

        rvImages.setAdapter(imageAdapter);

        // 刷新界面图片个数展示
        refreshImageCount();
    }

    /**
     * 刷新图片数量 textview ，更新确定提交按钮的颜色
     */
    private void refreshImageCount() {
        tvImageCount.setText(imagePaths.size() + "/3");
        // With at least one image the button is always colored active; without images only the
        // content text decides, and contact is ignored here, unlike updateSubmitButton. Both
        // methods change only the color, while onClick does the actual validation.
        if (imagePaths.size() == 0) {    // 说明没有选择提交图片
            Editable etText = etContent.getText();
            if (etText != null) {
                if (StringUtils.isEmpty(etText.toString())) {
                    btnSubmit.setBackgroundColor(getResources().getColor(R.color.gray_cc));
                } else {
                    btnSubmit.setBackgroundColor(getResources().getColor(R.color.color_217AC0));
                }
            }
        } else {
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.color_217AC0));
        }
    }

    /**
     * 根据意见框和联系方式是否为空,更改提交按钮颜色
     */
    private void updateSubmitButton() {
        // Active color only when both fields have non-blank text.
        if (!contentEmpty && !contactEmpty) {
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.color_217AC0));
        } else {
            btnSubmit.setBackgroundColor(getResources().getColor(R.color.gray_cc));
        }
    }

    /**
     * 提交反馈--1.上传图片 2.上传其它信息
     */
    private void submitFeedback() {
        String content = etContent.getText().toString();  // 待反馈的意见描述
        // Contact, content and the extra value are parked in static Variable fields, read back in
        // the upload callback and then set to null.
        Variable.schoolName = etContact.getText().toString();
        Variable.schoolCode = content;
        Variable.coachName = extraValue;
        // 调用图片上传模块
        CommunityImageUploader.uploadImages("bos_fb", compressedPaths, new IHttpResponse<List<ImgsBean>>() {
            @Override
            public void onNext(List<ImgsBean> list) {
                StringBuilder builder = new StringBuilder();
                for (ImgsBean item : list) {
                    // Joins each item's getN() with commas and drops the trailing comma, e.g.
                    // items "a" and "b" give "a,b,", which becomes "a,b"; an empty list gives "".
                    builder.append("" + item.getN() + ",");
                }
                if (builder.length() > 0) {
                    builder = builder.deleteCharAt(builder.length() - 1);
                }

                String imgsUrl = builder.toString();    // 多图片使用,分割

                String extra = AppUtils2.toJson2(list);
                String imageJson = StringUtils.toStr(extra);
                String schoolName = Variable.schoolName; // 联系方式
                String content = Variable.schoolCode;   // 意见描述
                String coachOrSchoolId = Variable.coachName;    // 传入的 extra

                // 用完之后 清空一下
                Variable.schoolName = null;
                Variable.schoolCode = null;
                Variable.coachName = null;

                submitToServer(schoolName, content, imgsUrl, coachOrSchoolId, imageJson);
            }

            @Override
            public void onCompleted() {
                RLog.d("uploadImages onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // An upload failure is routed into onNext with an empty list, so the text is still
                // submitted with an empty image string and "[]"-style JSON from toJson2.
                onNext(new ArrayList<ImgsBean>());
            }
        });

        // The success toast and finish happen as soon as the upload starts, without waiting for
        // the upload or the server response.
        CustomToast.getInstance(this).showSuccessToast("感谢您的反馈~");
        animFinish();
    }

    /**
     * 适配系统窗口
     */
    protected void fitSystemWindows() {
        // Only status bar style 3 makes the first content child fit the system windows.
        if (DeviceUtils.getStatusBarStyle(this) == 3) {
            ViewGroup rootView = getWindow().findViewById(android.R.id.content);
            View contentView = rootView.getChildAt(0);
            if (contentView != null) {
                contentView.setFitsSystemWindows(true);
            }
        }
    }

    private void openImageSource(int position) {
        try {

            File file = new File(Environment.getExternalStorageDirectory(), "");
            if (!file.exists()) {
                file.mkdirs();
            }

            // The temp file is named by the current milliseconds and created before any choice is
            // made, so the camera has a real file to write to; it is made even when the picker is
            // chosen.
            File temp = new File(file, "" + System.currentTimeMillis());
            if (!temp.exists()) {
                temp.createNewFile();
            }
               /* 兼容Android7.0以上 */

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraUri = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider", temp);
            } else {
                cameraUri = Uri.fromFile(temp);
            }
            tempUri = Uri.fromFile(temp);
            // Menu index 1 opens the picker capped at three images with the current originals
            // preselected; any other index opens the camera with request code 2.
            if (position == 1) {
                // 打开图片选择器
                PermissionUtils.openPhotoPicker(this, 3, true, selectedPaths);
            } else {
                // 拍照
                PermissionUtils.startCameraCapture(this, cameraUri, 2);
            }

        } catch (Exception e) {
            // Covers failures while creating the directory or temp file or building the URI; the
            // user only gets a failure toast.
            Log.d("HandlerPicError", "处理图片出现错误");
            CustomToast.getInstance(getApplicationContext()).showFailureText("处理图片出现错误");
        }
    }

    /**
     * 弹出选择图片来源的菜单
     */
    private void handTakePicChange() {
        ActionSheet.Builder builder = new ActionSheet.Builder();
        builder.setTitle("");
        // The clicked item index is passed unchanged to checkStoragePermission and then to
        // openImageSource, so item order decides picker versus camera.
        builder.setItems(ActionSheet.Items.of(new String[]{"", ""}));
        ActionSheet.CancelItem cameraSheet = new ActionSheet.CancelItem();
        cameraSheet.enable();
        cameraSheet.setText("");
        builder.setCancelItem(cameraSheet);
        builder.setListener(new ActionSheet.OnActionListener() {
            @Override
            public void onItemClick(int i, ActionSheetView sheetView) {
                sheetView.dismiss();
                checkStoragePermission(i);
            }

            @Override
            public void onCancel(ActionSheetView sheetView) {
                sheetView.dismiss();
            }
        });
        builder.build(this).show();
    }

    /**
     * 权限检查 检查
     */
    private void checkStoragePermission(int position) {
        // Three outcomes: already granted opens the source; a permission that should not be
        // requested shows the denied dialog; otherwise it is requested and the source opens on
        // grant.
        if (PermissionUtils.checkPermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openImageSource(position);
        } else {
            if (!PermissionUtils.shouldRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.showPermissionDeniedDialog(this, "");
            } else {
                PermissionUtils.requestPermissionsRateLimited(this, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult != null && permissionResult.granted) {
                            openImageSource(position);
                        } else {
                            // After a refusal the dialog appears only when the result is null or
                            // the system would no longer show a rationale, as after "don't ask
                            // again".
                            if (permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                                PermissionUtils.showPermissionDeniedDialog(FeedBackActivity.this, "");
                            }
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void submitToServer(String schoolName, String content, String imgsUrl, String coachOrSchoolId, String imageJson) {
        // Success and failure of the report both reach handleImageUpload, differing only in the
        // flag, so uploaded images are always finalized.
        CommonApi.submitReportDetail(schoolName, content, String.valueOf(feedbackType), imgsUrl, coachOrSchoolId, new IHttpResponse<SubmitResultBean>() {
            @Override
            public void onNext(SubmitResultBean submitResultBean) {
                handleImageUpload(imageJson, true);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                handleImageUpload(imageJson, false);
            }
        });
    }

    private void handleImageUpload(String imgJson, boolean isSuccess) {
        // Hands the uploaded images' JSON and the report outcome to the uploader; the result is
        // only logged.
        CommunityImageUploader.finalizePostImages(imgJson, isSuccess, new IHttpResponse<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onCompleted() {
                RLog.d("doImageHandler onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }
        });
    }

    public void hideKeyboard(Context context, View view) {
        // Hide the keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the given view; flag 0 requests no special hide behavior.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // 上传的图片如果特别大，进行压缩之后再上传
    private void compressImages(final List<String> paths) {
        // Produces a list with the same length and order as the input, so positions still match
        // selectedPaths.
        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> list = new ArrayList<>();
                for (String item : paths) {
                    try {
                        Bitmap bit = ImageProcessUtils.getBitmap(item);
                        // The size is measured in the units PathUtils.getFileSize returns for mode
                        // 2; 512 below is compared in those units.
                        double fileSize = PathUtils.getFileSize(item, 2);

                        if (bit != null) {
                            // Kept as-is only when narrower than 1100 px and under 512; e.g. 1080
                            // px wide at 300 is kept, while 1200 px wide, or 1080 px at 600, is
                            // recompressed with a 512 target.
                            if (bit.getWidth() < 1100 && fileSize < 512) {
                                list.add(item);
                            } else { // 压缩处理
                                list.add(ImageProcessUtils.compressAndGenImage(item, 512, false));
                            }
                        } else {
                            // An undecodable bitmap or an IOException keeps the original path so
                            // the list does not shift.
                            list.add(item);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        list.add(item);
                    }
                }
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }), new Action1<List<String>>() {
            @Override
            public void call(List<String> list) {
                // An empty result leaves compressedPaths unchanged instead of wiping it.
                if (list == null || list.size() == 0) {
                    return;
                }

                compressedPaths.clear();
                compressedPaths.addAll(list);
            }
        });
    }
}
