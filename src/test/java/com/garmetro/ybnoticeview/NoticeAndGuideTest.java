/*
 * Checks two views in a plain Activity. NoticeTip inserts itself at the top of a given container
 * with the top margin passed to setContainer and takes itself out after a delay, measured by
 * stepping the main looper's clock. The guide comes from a GuideBuilder, attaches to the
 * activity's decor view with the supplied component view inside it, and a down-up tap detaches it
 * and calls the dismiss listener.
 */
package com.garmetro.ybnoticeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.guideview.GuideBuilder;
import com.garmetro.guideview.GuideView;
import com.garmetro.guideview.LightType;
import com.garmetro.guideview.component.CustomGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The score list's notice line and the records screen's first-run guide, as those screens use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeAndGuideTest {

    @Test
    public void aNoticeShowsOnTopOfTheContainerAndGoesAwayAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        // The container starts with one child, so finding the notice at index 0 proves it went on
        // top rather than at the end.
        container.addView(new View(activity));
        activity.setContentView(container);

        NoticeView.NoticeTip tip = new NoticeView.NoticeTip(activity);
        tip.setContainer(container, 12);
        tip.setText("已隐藏不合格成绩");
        tip.show();
        assertEquals(2, container.getChildCount());
        assertEquals("已隐藏不合格成绩", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(12, ((ViewGroup.MarginLayoutParams) container.getChildAt(0).getLayoutParams()).topMargin);

        // 1999 ms leaves the notice in place and one more millisecond removes it, pinning the
        // delay at exactly 2000 ms.
        ShadowLooper.idleMainLooper(1999, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, container.getChildCount());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void theGuideCoversTheActivityUntilTappedThenTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button target = new Button(activity);
        activity.setContentView(target);
        // The target's light shape is passed as a view tag under R.id.tag_light_type rather than
        // through the builder.
        target.setTag(R.id.tag_light_type, LightType.Rectangle);
        TextView scene = new TextView(activity);
        scene.setText("点击同步记录");

        final List<String> events = new ArrayList<>();
        GuideBuilder builder = new GuideBuilder(activity);
        builder.setTargetPadding(153, 17, 17, 17);
        builder.addComponent(target, new CustomGuideView(scene));
        builder.setSize(100.0F, 100.0F);
        GuideView guide = builder.build();
        // The dismiss listener is set on the builder after build() has returned the view, and the
        // tap below is still expected to reach it.
        builder.setOnDismissListener(new GuideView.OnGuideDismissListener() {
            @Override
            public void dismiss() {
                events.add("dismissed");
            }
        });
        builder.show();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // show() puts the guide on the decor view, so it covers the whole window, content view
        // included.
        assertSame(decor, guide.getParent());
        assertSame(guide, scene.getParent());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form one tap; once both are dispatched the
        // guide is expected to have left the decor view.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(guide.getParent() == null);
        assertEquals("[dismissed]", events.toString());
    }
}
