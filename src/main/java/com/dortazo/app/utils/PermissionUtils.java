/*
 * Wraps Android runtime permission requests made through RxPermissions, and launches camera, photo
 * picker, gallery and phone-call intents once the needed permissions are held. A per-permission
 * counter and timestamp kept in SharedUtil throttle the requests. shouldRequestPermission allows a
 * prompt only while fewer than three requests are recorded and more than a day has passed, and
 * recordPermissionRequest advances both values for each permission it prompts for. When a
 * permission is missing and cannot be requested again, or is denied without rationale, the flows
 * show a settings dialog that opens the app's system detail page; the dialog is tracked in the
 * static currentDialog.
 */
package com.dortazo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import me.iwf.photopicker.PhotoPicker;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;

/**
 * 权限管理工具类
 */
public class PermissionUtils {

    //当前弹出的dialog
    private static NewCustomDialog currentDialog;

    /**
     * 显示权限拒绝后点击确定进入系统设置界面的对话框
     */
    public static void showPermissionDeniedDialog(final Activity context, String msg) {
        // Passing null means no dismiss listener is attached.
        showPermissionSettingsDialog(context, msg, null);
    }

    /**
     * 请求动态权限，使用回调返回请求结果
     * @param activity activity上下文
     * @param action 权限请求结果回调
     * @param permissions 请求的权限数组
     */
    public static void requestPermissions(Activity activity, Action1<Permission> action, String... permissions) {
        // If creating RxPermissions or subscribing throws, the exception is swallowed and action
        // is not called at all, unlike the rate-limited variants, which call it with null.
        try {
            // requestEach emits one Permission per requested name, so action runs once for each
            // entry.
            new RxPermissions(activity)
                    .requestEach(permissions)
                    .subscribe(action);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * @param permissions 指定数组里权限是否全部授权
     * @return true:全部授权，false:至少有一个未授权
     */
    public static boolean checkPermissionsGranted(String... permissions) {
        // An empty array never enters the loop and so counts as all granted, returning true.
        boolean check = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseApplication.getApplication(), permission) == PackageManager.PERMISSION_DENIED) {
                check = false;
                // The first denied permission decides the result; the remaining ones are not
                // checked.
                break;
            } else {
                check = true;
            }
        }
        return check;  //未授权返回false
    }

    /**
     * 带有频率控制的权限请求，只在请求次数少于3次且距离上次请求超过24小时时才弹权限申请的框
     * @param activity activity上下文
     * @param action 权限请求结果回调
     * @param permissions 请求的权限数组
     */
    public static void requestPermissionsRateLimited(Activity activity, Action1<Permission> action, String... permissions) {
        // Only non-empty names that pass the throttle are requested. Names that fail it are
        // dropped without notice, whether or not they are already granted.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && shouldRequestPermission(activity, permission)) {
                permissionList.add(permission);
                // The request is recorded before any system prompt appears, so the count and time
                // advance even if the prompt is never answered or the request later throws.
                recordPermissionRequest(activity, permission);
            }
        }
        int size = permissionList.size();

        try {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            String[] permissionsGranted = new String[size];
            if (size == 0) {
                // With nothing to request, action receives a single null instead of a Permission,
                // so callbacks must treat null as "no result". The camera and picker callbacks
                // then do nothing, while the gallery and phone callbacks show the settings dialog.
                action.call(null);
            } else {
                rxPermissions
                        .requestEach(permissionList.toArray(permissionsGranted))
                        .subscribe(action);
            }
        } catch (Exception e) {
            // A failure while creating or subscribing is reported the same way, as a single null.
            action.call(null);
        }
    }

    /**
     * 显示权限拒绝后点击确定进入系统设置界面的对话框
     */
    public static void showPermissionSettingsDialog(final Activity activity, String msg, DialogInterface.OnDismissListener listener) {
        // Only one settings dialog is shown at a time. A call while one is visible is ignored,
        // including its message and listener.
        if (currentDialog != null && currentDialog.isShowing())
            return;

        CustomDialogBean dialogBean = new CustomDialogBean();
        dialogBean.setTitle(activity.getString(R.string.request_permission));
        dialogBean.setContent("当前应用缺少【" + msg + "】权限。\n请在系统设置中打开");
        dialogBean.setLeftButton("确定");
        dialogBean.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Opens this app's own details page in system settings, where the user can grant
                // permissions by hand.
                intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
                // Dismisses through the static field, which holds this dialog because no new one
                // is created while it is showing.
                currentDialog.dismiss();
            }
        });
        currentDialog = new NewCustomDialog(activity, dialogBean);
        currentDialog.show();
        if (listener != null) {
            // The listener is attached after show(), so it fires on the dialog's later dismissal.
            currentDialog.setOnDismissListener(listener);
        }
    }

    /**
     * 打开系统相机
     *
     * @param uri Uri对象，保存拍照保存在本地的路径
     * @param request 拍照后的回调标识
     */
    public static void startCameraCapture(final Activity activity, final Uri uri, final int request) {
        // A null fragment makes the camera result go to the activity's onActivityResult.
        startCameraCaptureFromFragment(null, activity, uri, request);
    }

    public static void startCameraCaptureFromFragment(final Fragment fragment, final Activity activity, final Uri uri, final int request) {
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A single-element array lets the anonymous callback change the flag; it stays false until
        // the camera has been launched.
        final boolean[] launched = {false};
        if (!checkPermissionsGranted(permissions)) {
            String permissionNames = "";
            // A permission is named in the dialog only if it is still missing and the throttle
            // forbids another prompt, since no system prompt could then appear for it.
            if (!shouldRequestPermission(activity, Manifest.permission.CAMERA) && !checkPermissionsGranted(Manifest.permission.CAMERA)) {
                permissionNames += "相机";
            }
            if (!shouldRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !checkPermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!TextUtils.isEmpty(permissionNames)) {
                    permissionNames += "、";
                }
                permissionNames += "存储";
            }
            // If either needed permission can no longer be requested, the settings dialog is shown
            // and neither permission is prompted for.
            if (!TextUtils.isEmpty(permissionNames)) {
                showPermissionDeniedDialog(activity, permissionNames);
            } else {
                // Every missing permission is still requestable here. A granted one is
                // re-requested too if its throttle allows, which still records a request for it.
                requestPermissionsRateLimited(activity, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult != null && permissionResult.granted) {
                            // requestEach calls back once per permission, for example once for
                            // camera and once for storage. The first call that finds both granted
                            // launches the camera, and the flag makes the later call return, so
                            // the camera opens at most once.
                            if (launched[0] || !checkPermissionsGranted(permissions)) {
                                return;
                            }
                            launched[0] = true;
                            Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Grants the receiving camera app read access to the output uri on
                                // API 24 and later.
                                openCamera.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            if (fragment != null) {
                                fragment.startActivityForResult(openCamera, request);
                            } else {
                                activity.startActivityForResult(openCamera, request);
                            }
                        } else if (permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                            if (permissionResult != null) {
                                if (Manifest.permission.CAMERA.equals(permissionResult.name)) {
                                    showPermissionDeniedDialog(activity, "相机");
                                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.name)) {
                                    showPermissionDeniedDialog(activity, "存储");
                                }
                            }
                        }
                    }
                }, permissions);
            }
        } else {
            // Both permissions are already held, so the camera launches directly without touching
            // the request counters.
            Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openCamera.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (fragment != null) {
                fragment.startActivityForResult(openCamera, request);
            } else {
                activity.startActivityForResult(openCamera, request);
            }
        }
    }

    /**
     *
     * 系统设置记录访问权限次数
     */
    public static void recordPermissionRequest(Context context, String permission) {
        // The counter and timestamp are stored under the permission name plus a "_count" or
        // "_time" suffix, the same keys that shouldRequestPermission reads.
        int permissionCount = SharedUtil.getInt(context, permission + "_count");
        SharedUtil.putInt(context, permission + "_count", permissionCount + 1);
        SharedUtil.putLong(context, permission + "_time", System.currentTimeMillis());
    }

    /**
     * 打开图片选择器
     *
     * @param activity activity上下文
     */
    public static void openPhotoPicker(final Activity activity, final int photoCount, final boolean showCamera, final ArrayList<String> originalPhotos) {
         // A null fragment sends the picker result to the activity.
         openPhotoPickerFromFragment(null, activity, photoCount, showCamera, originalPhotos);
    }

    /**
     * Uses the same permission checks as startCameraCaptureFromFragment, but opens the PhotoPicker
     * with the given count limit, camera option and preselected paths.
     */
    public static void openPhotoPickerFromFragment(final Fragment fragment, final Activity activity, final int photoCount, final boolean showCamera, final ArrayList<String> originalPhotos) {
        final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        final boolean[] launched = {false};
        if (!checkPermissionsGranted(permissions)) {
            String permissionNames = "";
            if (!shouldRequestPermission(activity, Manifest.permission.CAMERA) && !checkPermissionsGranted(Manifest.permission.CAMERA)) {
                permissionNames += "相机";
            }
            if (!shouldRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !checkPermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!TextUtils.isEmpty(permissionNames)) {
                    permissionNames += "、";
                }
                permissionNames += "存储";
            }
            if (!TextUtils.isEmpty(permissionNames)) {
                showPermissionDeniedDialog(activity, permissionNames);
            } else {
                requestPermissionsRateLimited(activity, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult != null && permissionResult.granted) {
                            // Same once-only guard as the camera flow, because requestEach reports
                            // each of the two permissions separately.
                            if (launched[0] || !checkPermissionsGranted(permissions)) {
                                return;
                            }
                            launched[0] = true;
                            if (fragment != null){
                                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                                builder.setPhotoCount(photoCount);
                                builder.setShowCamera(showCamera);
                                builder.setSelected(originalPhotos);
                                // Starting with the fragment routes the picker result to that
                                // fragment instead of the activity.
                                builder.start(activity, fragment);
                            } else {
                                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                                builder.setPhotoCount(photoCount);
                                builder.setShowCamera(showCamera);
                                builder.setSelected(originalPhotos);
                                builder.start(activity);
                            }
                        } else if (permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                            if (permissionResult != null) {
                                if (Manifest.permission.CAMERA.equals(permissionResult.name)) {
                                    showPermissionDeniedDialog(activity, "相机");
                                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionResult.name)) {
                                    showPermissionDeniedDialog(activity, "存储");
                                }
                            }
                        }
                    }
                }, permissions);
            }
        } else {
            if (fragment != null){
                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                builder.setPhotoCount(photoCount);
                builder.setShowCamera(showCamera);
                builder.setSelected(originalPhotos);
                builder.start(activity, fragment);
            } else {
                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                builder.setPhotoCount(photoCount);
                builder.setShowCamera(showCamera);
                builder.setSelected(originalPhotos);
                builder.start(activity);
            }
        }
    }

    public static void openGallery(final Activity activity, final int request) {
        openGalleryFromFragment(null, activity, request);
    }

    public static void openGalleryFromFragment(final Fragment fragment, final Activity activity, final int request) {
        // Picking an existing image needs only the storage permission.
        if (!checkPermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Once the throttle forbids a new prompt, the user goes straight to the settings
            // dialog.
            if (shouldRequestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissionsRateLimited(activity, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        // Only one permission is requested, so this runs once. A null result, from
                        // an empty filtered list or a failed request, takes the second branch and
                        // shows the settings dialog.
                        if (permissionResult != null && permissionResult.granted) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_PICK);
                            if (fragment != null) {
                                fragment.startActivityForResult(intent, request);
                            } else {
                                activity.startActivityForResult(intent, request);
                            }
                        } else if (permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                            showPermissionDeniedDialog(activity, "存储");
                        }
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showPermissionDeniedDialog(activity, "存储");
            }
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            if (fragment != null) {
                fragment.startActivityForResult(intent, request);
            } else {
                activity.startActivityForResult(intent, request);
            }
        }
    }

    /**
     * 调取系统拨号器，直接拨打传进来的电话号码
     *
     * @param activity activity上下文
     * @param phone 拨打的电话号码
     */
    public static void callPhone(final Activity activity, final String phone) {
        // An empty number, or one accepted by neither StringUtils.isPhone nor checkTelephone,
        // shows a toast and returns before any permission check.
        if (StringUtils.isEmpty(phone)
                || (!StringUtils.isPhone(phone) && !StringUtils.checkTelephone(phone))) {
            CustomToast.getInstance(activity).showToast("您所拨的号码是空号！");
            return;
        }
        if (!checkPermissionsGranted(Manifest.permission.CALL_PHONE)) {
            if (shouldRequestPermission(activity, Manifest.permission.CALL_PHONE)) {
                requestPermissionsRateLimited(activity, new Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult != null && permissionResult.granted) {
                            Intent intent = new Intent();
                            // ACTION_CALL starts dialing without a confirmation screen, which is
                            // why CALL_PHONE must be held first.
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        } else if (permissionResult == null || !permissionResult.shouldShowRequestPermissionRationale) {
                            showPermissionDeniedDialog(activity, "电话");
                        }
                    }
                }, Manifest.permission.CALL_PHONE);
            } else {
                showPermissionDeniedDialog(activity, "电话");
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            activity.startActivity(intent);
        }
    }

    /**
     * 请求动态权限，使用回调返回请求结果
     * @param activity activity上下文
     * @param action 权限请求结果回调
     * @param permissions 请求的权限数组
     */
    public static void requestPermissionsForResult(Activity activity, Action1<Boolean> action, String... permissions) {
        // Filters and records permissions the same way as requestPermissionsRateLimited.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!TextUtils.isEmpty(permission) && shouldRequestPermission(activity, permission)) {
                permissionList.add(permission);
                recordPermissionRequest(activity, permission);
            }
        }
        int size = permissionList.size();

        try {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            String[] permissionsGranted = new String[size];
            if (size == 0) {
                // A null, not false, signals that nothing was requested or that the request threw.
                action.call(null);
            } else {
                // Uses request rather than requestEach and delivers a Boolean instead of a per-permission result.
                rxPermissions
                        .request(permissionList.toArray(permissionsGranted))
                        .subscribe(action);
            }
        } catch (Exception e) {
            action.call(null);
        }
    }

    /**
     * 判断是否可以再次请求权限：请求次数少于3次且距离上次请求超过24小时
     */
    public static boolean shouldRequestPermission(Context context, String permission) {
        int permissionCount = SharedUtil.getInt(context, permission + "_count");
        long permissionTime = SharedUtil.getLong(context, permission + "_time");
        // INTERVAL_DAY is 86,400,000 ms. For example, a count of 2 with the last request 25 hours
        // ago gives true. Once that request is recorded the count becomes 3, and every later call
        // returns false for that permission. Math.abs makes a stored time in the future count by
        // its distance as well.
        return permissionCount < 3 && Math.abs(System.currentTimeMillis() - permissionTime) > AlarmManager.INTERVAL_DAY;
    }
}
