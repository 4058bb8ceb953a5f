/*
 * Before handing over to the subclass's init, the application stores itself in a static field,
 * installs a process-wide uncaught exception handler and starts tracking activities from their
 * creation to their destruction. exit uses that list to finish each open activity after release,
 * then kills the process.
 */
package com.garmetro.mylibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garmetro.mylibrary.exception.UnCatchException;
import com.garmetro.mylibrary.log.RLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseApplication
 * @Description: 应用基类：保存全局实例，安装全局异常捕获，记录打开的Activity
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication application;
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before init runs, so subclass setup can already call getApplication; before
        // onCreate, getApplication returns null.
        application = this;
        // The handler is installed before init, so crashes during setup also reach it.
        Thread.setDefaultUncaughtExceptionHandler(new UnCatchException(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        init();
    }

    /**
     * 初始化应用
     */
    public abstract void init();

    /**
     * 退出前释放资源
     */
    public abstract void release();

    /**
     * 上报错误
     */
    public void reportError(Throwable e) {
        RLog.e(e);
    }

    /**
     * 关闭所有Activity并结束进程
     */
    public void exit() {
        release();
        // The loop walks a copy, so removals made by onActivityDestroyed cannot change the list
        // while it is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The process is killed right after finish is requested, so the activities' onDestroy may
        // not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
