/*
 * Runs the question-bank hot update. checkUpdate filters calls by the shared static updateState
 * and asks AppUtils3 for new data. showUpdateDialog then prompts, defers the prompt as WAITALERT
 * when the context is not MainActivity, or applies the update silently. startUpdate decrypts the
 * SQL and runs it on a worker thread. updateState and Variable.hotUpdateData carry the state
 * between these steps, and downloadImages writes image files under Variable.deviceModel.
 */
package com.dortazo.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dortazo.app.MainActivity;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.bean.HotUpdateData;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.view.UpdateDialog;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class HotUpdateUtils {

    //题库更新状态
    public enum YBTiKuUpdateType {
        YB_TIKU_UPDATE_TYPE_NONE,
        YB_TIKU_UPDATE_TYPE_NEW,
        YB_TIKU_UPDATE_TYPE_SUCCESS,
        YB_TIKU_UPDATE_TYPE_FAIL,
        YB_TIKU_UPDATE_TYPE_REQUESTING,//正在请求
        YB_TIKU_UPDATE_TYPE_ALERTING,//弹框更新中
        YB_TIKU_UPDATE_TYPE_EXECUTING,//执行更新sql中
        YB_TIKU_UPDATE_TYPE_WAITALERT,//等待alert
    }

    /**
     * REQUESTING, ALERTING and EXECUTING make checkUpdate return at once. The end of startUpdate,
     * showEmptyDialog and the dialog's non-update choices set it back to NONE.
     */
    public static YBTiKuUpdateType updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;

    //题库弹出框更新状态
    public enum YBTiKuUpdateDataBaseType {
        YB_TIKU_UPDATEDATABASE_TYPE_NONE,
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATE, //初始状态, 新版本待更新
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATING,   //更新中
        YB_TIKU_UPDATEDATABASE_TYPE_FINISH,     //更新完成
        YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP,  //更新app版本
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE,   //点击更新
        YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL   //点击取消
    }

    /**
     * 构建题库更新文案
     */
    public static String buildTitle(final HotUpdateData hotUpdateData) {
        // Fallback title, used when the version is not recent or cannot be parsed.
        final String month = TimeUtils.getCurMonth() + "月题库更新";
        try {
            int curyear = TimeUtils.getCurYear();
            int curmonth = TimeUtils.getCurMonth();
            int curday = TimeUtils.getCurDay();

            // The first eight characters of version are read as year, month and day; a shorter or
            // non-numeric version throws and drops into the month fallback.
            int tempyear = Integer.valueOf(hotUpdateData.version.substring(0, 4));
            int tempmonth = Integer.valueOf(hotUpdateData.version.substring(4, 6));
            int tempday = Integer.valueOf(hotUpdateData.version.substring(6, 8));

            // Same year and month with days at most 3 apart gives the day title: a version day of
            // 12 and today's 14 differ by 2. Across a month boundary the months differ, so the
            // fallback is used.
            if (curyear == tempyear && curmonth == tempmonth && Math.abs(tempday - curday) <= 3) {
                return tempmonth + "月" + tempday + "日题库更新";
            } else {
                return month;
            }
        } catch (Exception e) {
            return month;
        }
    }

    /**
     * 检查更新
     */
    public static void checkUpdate(boolean silent, Context context) {
        // A check made during a request, a prompt or an SQL run is dropped.
        if (updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_REQUESTING || updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_ALERTING || updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_EXECUTING) {
            return;
        }
        // A deferred prompt is replayed from the stored data without a new request.
        if (updateState == YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT && Variable.hotUpdateData != null) {
            showUpdateDialog(Variable.hotUpdateData, silent, context);
            return;
        }

        String kvv = ExamDao.getInstance().getKvValue("TKDBV");
        // An empty stored bank version skips the request and takes the no-update path.
        if (TextUtils.isEmpty(kvv)) {
            showEmptyDialog(silent, context);
            return;
        }
        // Set before handing off, so repeated calls during the request are dropped.
        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_REQUESTING;
        AppUtils3.checkTikuUpdate(silent, context);
    }

    /**
     * 开始更新
     */
    public static void startUpdate(final HotUpdateData hotUpdateData, final ProgressListener listener) {
        // Null data clears the state and the shared data, so a later checkUpdate starts fresh.
        if (hotUpdateData == null) {
            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
            Variable.hotUpdateData = null;
            return;
        }
        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_EXECUTING;
        // The key is built around the version. CRLF becomes LF so that the split below also
        // matches text with Windows line endings.
        String str = StringUtils.toStr(AppUtils3.decryptWithKey(hotUpdateData.sql, "1017" + hotUpdateData.version + "1017")).replace("\r\n", "\n");
        if (TextUtils.isEmpty(str)) {
            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
            Variable.hotUpdateData = null;
            return;
        }
        // Each statement must end with a semicolon at the end of a line; a semicolon followed by
        // anything else stays inside its statement.
        final String[] sqls = str.split(";\n");
        Variable.downloadPath = hotUpdateData.version;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    ExamDao.getInstance().executeHotUpdateSql(sqls, null);
                } else {
                    ExamDao.getInstance().executeHotUpdateSql(sqls, listener);
                }
                // The version is saved only after executeHotUpdateSql has returned.
                AppKvUtils.saveBaseKv("TKDBV", hotUpdateData.version);
                // The state reset and the RxBus event 20002 run on the main thread after the SQL
                // run.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                        Variable.hotUpdateData = null;
                        RxBus.getDefault().post(RxBean.instance(20002, null));
                    }
                });
            }
        }).start();
    }

    /**
     * 下载图片
     */
    public static void downloadImages(ArrayList<HotUpdateData.ImageBean> imgBeans) {
        // A null or empty list does nothing, and null entries are skipped.
        if (imgBeans != null && imgBeans.size() > 0) {

            for (final HotUpdateData.ImageBean image : imgBeans) {
                if (image == null) continue;
                // The image record is saved before its download starts and stays if the download
                // fails.
                ExamDao.getInstance().saveExamImage(image);

                // Download errors and completion are ignored; only onNext writes a file.
                ApiRequests.downloadFile2(image.url, new IHttpResponse<ResponseBody>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Names that resolve outside the image directory are skipped, for
                            // example a tp of "../x", which resolves to its parent.
                            if (!isInsideDir(Variable.deviceModel, image.tp)) {
                                return;
                            }
                            PathUtils.writeBodyToFile(body, new File(Variable.deviceModel, image.tp).getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public static void showUpdateDialog(final HotUpdateData hotUpdateData, final boolean silent, final Context context) {

        // No data takes the empty-dialog path, which also resets updateState.
        if (hotUpdateData == null) {
            showEmptyDialog(silent, context);
            return;
        }
        Variable.hotUpdateData = hotUpdateData;

        YBTiKuUpdateDataBaseType alertCurrentType = YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE;

        String urlUpdate = "";
        String message = "";
        if (hotUpdateData != null && !TextUtils.isEmpty(hotUpdateData.note)) {
            message = StringUtils.doFilterChar(hotUpdateData.note);
        }

        int iAlertTypeCount = 0;
        if (hotUpdateData != null) {
            try {
                // type is the number of days between prompts. A missing or non-numeric value
                // becomes 0, so any elapsed time is enough, and 999 never prompts.
                iAlertTypeCount = Integer.valueOf(hotUpdateData.type);
            } catch (Exception e) {
                iAlertTypeCount = 0;
            }
        }

        boolean isNeedShowUpdateDialog = false;

        if (iAlertTypeCount != 999) {
            long lastShowTime = SharedUtil.getLong(context, "update_last_show_time");
            long now = System.currentTimeMillis();
            // 24L keeps the product in long: a type of 30 gives 2,592,000,000 ms, past the int
            // maximum of 2,147,483,647. A type of 3 needs 259,200,000 ms since the last stamp.
            if (now - lastShowTime >= iAlertTypeCount * 24L * 60 * 60 * 1000) {
                isNeedShowUpdateDialog = true;
            }
        }

        if (isNeedShowUpdateDialog) {
            // Prompts show only from MainActivity; elsewhere the data waits as WAITALERT for the
            // next checkUpdate.
            if (!isMainActivity(context)) {
                updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT;
                return;
            }
            updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_ALERTING;
            String title = buildTitle(Variable.hotUpdateData);

            final UpdateDialog dialog = new UpdateDialog(context);
            dialog.title = title;
            dialog.content = message;
            dialog.updateListener(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATE);

            if (!TextUtils.isEmpty(hotUpdateData.upgrade)) {
                // With an upgrade URL, the dialog switches to the app-upgrade state instead.
                dialog.updateListener(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP);
                urlUpdate = hotUpdateData.upgrade;
            }
            dialog.showDialog();
            final String upgradeUrl = urlUpdate;

            dialog.updateDialogListener = new UpdateDialog.UpdateDialogListener() {
                @Override
                public void onEvent(YBTiKuUpdateDataBaseType alertCurrentType) {
                    // Choosing update moves the dialog to its progress state, starts the image
                    // downloads and runs the SQL with a listener that drives the bar.
                    if (alertCurrentType == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE) {
                        dialog.updateListener(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING);
                        downloadImages(hotUpdateData.img);
                        startUpdate(Variable.hotUpdateData, new ProgressListener() {
                            @Override
                            public void onProgress(final int total, final int done) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Computed in double to avoid integer division: 3 of 12
                                        // done gives 25.
                                        dialog.progressBar.setProgress((int) (done * 1.0 / total * 100));
                                        dialog.progressText.setText((int) (done * 1.0 / total * 100) + "%");
                                        // Only a finished run stamps the show time that the wait
                                        // set by type is counted from.
                                        if (done == total) {
                                            dialog.updateListener(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH);
                                            SharedUtil.putLong(context, "update_last_show_time", System.currentTimeMillis());
                                        }
                                    }
                                });

                            }
                        });
                    } else if (alertCurrentType == YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP) {
                        // Choosing the app upgrade frees updateState and opens the upgrade URL;
                        // hotUpdateData stays stored.
                        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                        try {
                            dialog.dialogBuilder.create().dismiss();
                        } catch (Exception e) {
                        }
                        AppUtils3.openUrl(context, upgradeUrl);
                    } else {
                        // Any other event, such as cancel, only frees updateState.
                        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
                    }
                }
            };
        } else {
            // Without a prompt, the update is applied at once with no progress listener; a
            // non-silent call from MainActivity first shows the empty dialog.
            if (!silent && isMainActivity(context)) {
                showEmptyDialog(silent, context);
            }
            downloadImages(hotUpdateData.img);
            startUpdate(hotUpdateData, null);
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links. The trailing separator stops a
     * sibling such as YB_EXAM_IMG2 from passing as inside YB_EXAM_IMG, and the base itself fails
     * the test too.
     */
    private static boolean isInsideDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return target.getPath().startsWith(prefix);
    }

    public static boolean isMainActivity(Context context) {
        if (context instanceof MainActivity) {
            return true;
        }
        return false;
    }

    /**
     * Receives the total and done counts; the implementation in showUpdateDialog posts to the main
     * thread before touching views.
     */
    public interface ProgressListener {
        void onProgress(int totalCount, int doneCount);
    }

    public static void showEmptyDialog(boolean silent, Context context) {
        // Reset even when nothing is shown, so a silent or non-main call still unlocks
        // checkUpdate.
        updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
        if (silent || !isMainActivity(context)) {
            return;
        }
        //当前已经是最新题库啊
        UpdateDialog dialog = new UpdateDialog(context);

        dialog.updateListener(YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_NONE);
        dialog.showDialog();
    }
}
