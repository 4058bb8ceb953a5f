package com.dortazo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does, under Robolectric: the Application from the manifest, then the launcher
 * activity, with the stand-in server running and the app pointed at it. It follows each screen that opens,
 * prints its class and visible texts, answers a dialog as a user who agrees, picks the first city offered on
 * the city choice, and once the main screen is reached starts the app a second time. The last screen is saved
 * as target/start-last-screen.png. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private final List<String> screens = new ArrayList<>();

    /**
     * The server runs and the property is set before the Application starts, so its start already talks to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
    }

    @Test
    public void run() throws Exception {
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);

            Activity last = follow(launch(), 8);
            System.out.println("== second start");
            last = follow(launch(), 4);
            save(last);
            System.out.println("== screens: " + screens);
        } finally {
            StandInServer.stop();
        }
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /**
     * Shows each screen, answers it as a user would, and moves to the screen it opens, at most maxScreens.
     */
    private Activity follow(Activity activity, int maxScreens) throws Exception {
        for (int n = 0; n < maxScreens; n++) {
            settle();
            print(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
            }
            if (activity instanceof com.dortazo.app.module.tiku.SelectCityActivity) {
                chooseFirstCity(activity);
                settle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            activity = controller.setup().get();
        }
        return activity;
    }

    /**
     * Lets the app's timers and background work run for a few seconds of its clock.
     */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private void chooseFirstCity(Activity activity) {
        AbsListView list = firstList(activity.getWindow().getDecorView());
        if (list != null && list.getCount() > 0) {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // a city row, not the list header or a letter section row (a PCA without a code)
                if (item instanceof com.dortazo.app.greendao.PCA && ((com.dortazo.app.greendao.PCA) item).getPCA() != null && row != null) {
                    System.out.println("   choose: " + ((com.dortazo.app.greendao.PCA) item).getDiquName());
                    row.performClick();
                    return;
                }
            }
        }
    }

    private AbsListView firstList(View view) {
        if (view instanceof AbsListView && view.isShown()) {
            return (AbsListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AbsListView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void print(Activity activity) {
        screens.add(activity.getClass().getSimpleName());
        System.out.println("== screen " + activity.getClass().getName());
        System.out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        if (activity instanceof MainActivity && ((MainActivity) activity).floatView != null) {
            System.out.println("   float button: shown");
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-last-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file.getAbsolutePath());
    }
}
