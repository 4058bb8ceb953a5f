/*
 * Shows alerts inside a bare AppCompatActivity and inspects them through the AlertView fragment
 * they add. Two recursive helpers walk the view tree: texts collects every TextView's text depth
 * first, and find returns the first TextView whose text matches. Each step that adds or removes
 * the AlertView is followed by idling the main looper before the state is read.
 */
package com.garmetro.ybalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortazo.app.widget.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-button alert as the screens show it: YBAlert's builder, the AlertView it shows in the
 * activity, and CustomDialog on top of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YBAlertTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A fresh activity per test, so an alert left by one test never sits in the next one's
        // fragment manager.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Depth first, so texts come in view order; a TextView's own children are not visited, which
     * also covers buttons, since Button extends TextView.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static TextView find(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text from getText still
        // matches character by character.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bothButtonsShowAndTheRightOneReachesTheListener() {
        final List<String> clicks = new ArrayList<>();
        YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
        builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
            @Override
            public void leftBtnClick(AlertView view) {
                clicks.add("left");
                view.dismiss();
            }

            @Override
            public void rightBtnClick(AlertView view) {
                clicks.add("right");
                view.dismiss();
            }
        });
        // Arguments are title, message, left and right button texts, so the right button is 继续.
        YBAlert alert = builder.createWithBothButtons(activity, "温馨提示", "是否继续？", "取消", "继续");
        // show returns non-null here; the last assertion of the next test shows it returns null
        // for an alert with nothing set.
        assertNotNull(alert.show());
        ShadowLooper.idleMainLooper();
        AlertView view = alert.getAlertView();
        assertTrue(view.isAdded());
        List<String> shown = new ArrayList<>();
        texts(view.getView(), shown);
        // Exactly four texts means no other TextView in the alert holds text; a fifth would break
        // this count.
        assertEquals(4, shown.size());
        assertTrue(shown.contains("温馨提示") && shown.contains("是否继续？") && shown.contains("取消") && shown.contains("继续"));

        // Clicking 继续 reaches rightBtnClick, whose dismiss removes the fragment once the looper
        // has run.
        find(view.getView(), "继续").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks.size());
        assertEquals("right", clicks.get(0));
        assertFalse(view.isAdded());
    }

    @Test
    public void aButtonWithoutTextIsLeftOutAndAnEmptyAlertIsNotShown() {
        YBAlert alert = new YBAlert.AlertBuilder().createWithLeftButton(activity, "", "已解锁", "我知道了");
        alert.show();
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        texts(alert.getAlertView().getView(), shown);
        // Only 已解锁 and 我知道了 show: neither the empty first argument nor the right button, which has
        // no text, leaves a TextView in the tree.
        assertEquals(2, shown.size());

        assertNull(new YBAlert.AlertBuilder().create(activity).show());
    }

    @Test
    public void customDialogRunsTheButtonListenerAndTheDismissListener() {
        final List<String> events = new ArrayList<>();
        // Listeners and labels pair by index: the null listener goes with 取消, the recording one
        // with 确定.
        View.OnClickListener[] listeners = {null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("ok");
            }
        }};
        CustomDialog dialog = new CustomDialog(activity, listeners, new String[]{"取消", "确定"}, "提示", "确定退出吗？");
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // CustomDialog shows through the same AlertView fragment under the tag YBAlert, which is
        // how the test reaches its buttons.
        AlertView view = (AlertView) activity.getSupportFragmentManager().findFragmentByTag("YBAlert");
        find(view.getView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        // A single click on 确定 both runs its listener and closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals("[ok]", events.toString());

        // The dismiss listener is set after the first close, so only the explicit dismiss below
        // adds dismissed to events.
        dialog.setOnDismissListener(d -> events.add("dismissed"));
        dialog.show();
        ShadowLooper.idleMainLooper();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[ok, dismissed]", events.toString());
    }
}
