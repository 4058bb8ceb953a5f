/*
 * Checks that a deep link to a course code opens the course detail screen with the course title
 * and the other courses of its section. setUp starts the local StandInServer and points the app at
 * it through a system property. It then opens the bundled databases and syncs subject data, idling
 * the main looper until Variable.jkxtBeans is filled. Before launching, the test signs in a user
 * and stores a cached VIP answer keyed by that user. tearDown clears the property, stops the
 * server and signs the user out.
 */
package com.dortazo.app.module.jkxt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * A course's screen, with the courses as the stand-in serves them. (For a user without VIP it
 * stops at the blanked `Color.parseColor("")` of its VIP pill, so the user here has VIP.)
 */
@RunWith(RobolectricTestRunner.class)
public class DriJkxtDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        // Cleared so that the wait loop below ends only once this sync has set the beans again.
        Variable.jkxtBeans = null;
        AppUtils3.syncSubjectData(BaseApplication.getApplication());
        // Polls at most 100 times with a 50 ms sleep, about 5 s in all, and idles the main looper
        // each round so work posted by the sync can run; setUp does not fail if the beans never
        // arrive.
        for (int i = 0; i < 100 && Variable.jkxtBeans == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.server");
        StandInServer.stop();
        // Undoes the sign-in that the test makes.
        UserSession.setLoginFlag(false);
    }

    @Test
    public void aCourseOpensWithTheCoursesOfItsSection() {
        // what the test sets as paid: the server's VIP answer for the lessons
        UserSession.setLoginFlag(true);
        // The SQH value 10001 matches the suffix of the key written on the next line.
        UserSession.setUserInfo(AppUtils2.fromJson2("{\"SQH\":\"10001\"}", UserInfo.class));
        // The etime is the current time in seconds plus 86400, one day ahead, so the jkxt right
        // for car type xc has not expired: at 1,700,000,000 s it reads 1,700,086,400.
        AppKvUtils.putString("yb_vip_info_10001", "{\"result\":\"success\",\"data\":{\"examAblum\":[],\"rights\":[{\"model\":\"jkxt\","
                + "\"cx\":[\"xc\"],\"etime\":\"" + (System.currentTimeMillis() / 1000 + 86400) + "\",\"overLimit\":false}]}}");

        // a course of the section whose name has no space
        Variable.jkxtCourseMap.get("km1c01").setName("驾驶证申领");

        // The link is not started for real; the application shadow records the intent so the test
        // can build the activity from it.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://jkxt/?code=km1c02");
        Intent intent = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        DriJkxtDetailActivity course = Robolectric.buildActivity(DriJkxtDetailActivity.class, intent).setup().get();
        assertEquals("1-2 违法行为处理", ((TextView) course.findViewById(R.id.jkxt_detail_tv_title)).getText().toString());
        RecyclerView courses = course.findViewById(R.id.jkxt_detail_rv_course);
        // The section of km1c02 holds two courses.
        assertEquals(2, courses.getAdapter().getItemCount());
        // A RecyclerView creates its row views only during layout, so without measure and layout
        // getChildAt(0) would return null; 1080 by 400 px is enough room for the first row.
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 400);
        // The first row shows the name that was set on km1c01 above.
        assertEquals("驾驶证申领", ((TextView) courses.getChildAt(0).findViewById(R.id.jkxt_course_tv_name)).getText().toString());
    }
}
