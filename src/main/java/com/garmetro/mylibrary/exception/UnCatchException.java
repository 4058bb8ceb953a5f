/*
 * Serves as an uncaught-exception handler. Each throwable is first passed to the application's
 * reportError. Then, in debug mode only, the handler gathers the app version, every Build field
 * and the stack trace, logs them, optionally writes them to a log file and shows a toast from a
 * new looper thread. Afterwards the handler exits the application. The handler that was the
 * default at construction is used only for a null throwable. Constructing this before registering
 * it keeps that saved handler pointing at the previous one rather than at this class.
 */
package com.garmetro.mylibrary.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: UnCatchException
 * @Description: 捕获程序的全局异常
 */
public class UnCatchException implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CatchException";
    private BaseApplication application;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //用于获取ApplicationContext
    private Context mContext;

    public UnCatchException(BaseApplication application) {
        // Captured at construction time; if another instance of this class were already the
        // default, it would be the one saved here.
        this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.mContext = application.getApplicationContext();
        this.application = application;
    }

    /**
     * 攔截錯誤日志
     *
     * @param ex
     * @return
     */
    private String getErrorInfo(Throwable ex) {
        // The whole trace, causes included, goes into the string; closing the PrintWriter flushes
        // it into the StringWriter before it is read.
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    /**
     * 拦截手机信息
     *
     * @return
     */
    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            //利用反射获取Build 的所有字段
            Field[] fields = Build.class.getDeclaredFields();
            // Builds one "NAME=value" line per field. A field whose value is null throws on
            // toString; that ends the loop, and only the lines already appended are returned.
            for (Field field : fields) {
                //解開私有的限制
                field.setAccessible(true);
                sb.append(field.getName() + "=" + field.get(null).toString());
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * @return 返回版本信息
     */
    private String getVersionInfo() {
        try {
            PackageManager pm = application.getApplicationContext().getPackageManager();// 获得PackageManager对象
            PackageInfo packageInfo = pm.getPackageInfo(application.getApplicationContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to read the version, such as a missing package, yields the localized
            // unknow_version text instead of null.
            return application.getApplicationContext().getString(R.string.unknow_version);
        }
    }

    //自定义错誤处理,收集错誤信息 发送错誤报告等操作均在此完成.
    private boolean handleException(Throwable ex) {
        // Returning false is the only way uncaughtException hands the error to the saved default
        // handler.
        if (ex == null) {
            //没有异常,不做处理
            return false;
        }
        //Toast提示程序即将退出
        if (BaseVariable.IS_DEBUG) {
            String versionInfo = getVersionInfo();
            String mobileInfo = getMobileInfo();
            String errorInfo = getErrorInfo(ex);
            RLog.e(errorInfo);
            // The three parts are filled into format string resources and separated by newlines
            // before being written as one file.
            if (BaseVariable.CRASH_2_FILE) {
                String values = "";
                values += mContext.getString(R.string.version_info, versionInfo) + "\n";
                values += mContext.getString(R.string.mobile_info, mobileInfo) + "\n";
                values += mContext.getString(R.string.error_info, errorInfo);
                saveCrashInfo2File(values);
            }
            // Toast needs a thread with a Looper. This thread prepares its own Looper and then
            // blocks in loop(), so the toast can be shown while the crashed thread goes on to
            // exit.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(mContext, R.string.system_error, Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
        }
        // Any non-null throwable gives true, in debug or not, so the exit path is taken.
        return true;
    }

    private String saveCrashInfo2File(String value) {
        // The name carries month, day, hour, minute and second but no year. Two crashes within one
        // second share a name, and the non-appending stream overwrites the earlier file.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-HH-mm-ss");
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            String fileName = "log-" + time + ".log";
            // The file is written only when external storage is mounted; the name is returned
            // either way.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (!FileHelper.isFileExist(BaseVariable.LOG_PATH, fileName)) {
                    FileHelper.createFile(BaseVariable.LOG_PATH, fileName);
                }
                FileOutputStream fos = new FileOutputStream(BaseVariable.LOG_PATH + fileName);
                try {
                    fos.write(value.getBytes());
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            // A failed write is only logged and null is returned; handleException does not look at
            // the return value.
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //捕获异常自动上报
        BaseApplication.getApplication().reportError(e);
        // The default handler runs only when e is null and a previous handler existed. In every
        // other case, including a null e with no previous handler, the application exits.
        if (!handleException(e) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理
            mDefaultHandler.uncaughtException(t, e);
        } else {
            application.exit();
        }
    }
}
