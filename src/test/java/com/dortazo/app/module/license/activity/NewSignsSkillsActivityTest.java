/*
 * Robolectric tests walk the sign screens built from the bundled sign assets, one activity at a
 * time. Each test builds an activity, clicks a row or button, and reads the Intent that the shadow
 * records as the next started activity. That Intent is checked, or passed to Robolectric to build
 * the following screen with the same extras a real start would carry. setUp fixes the file path,
 * the DAO and the global car and subject before any activity is built. The counts asserted (3
 * categories, 2 subcategories, 2 signs, 1 gesture, 1 related question) come from the shipped
 * assets and change with them.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Traffic signs from the bundled signs/json assets: the categories open their subcategories, and a
 * sign's related questions open practice.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSignsSkillsActivityTest {

    @Before
    public void setUp() {
        // Set before init2, which comes after it in this setUp, so the DAO is initialised under
        // this test run's cache directory.
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @Test
    public void categoriesOpenTheirSubcategories() {
        NewSignsSkillsActivity activity = Robolectric.buildActivity(NewSignsSkillsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_signs_skills);
        // A RecyclerView has no child views until it is measured and laid out. Without this pass
        // getChildAt(0) below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // The click goes to the item's inner layout ll_new_signs_skill_item, not to the row view
        // itself.
        list.getChildAt(0).findViewById(R.id.ll_new_signs_skill_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTrafficSignsActivity.class.getName(), next.getComponent().getClassName());
        // extra_sortson carries the tapped category's subcategories as a Serializable list, so its
        // size is the number of subcategories of the first category.
        assertEquals(2, ((List<?>) next.getSerializableExtra("extra_sortson")).size());
    }

    @Test
    public void aSignUnderACategoryOpensAndPagesToTheNext() {
        NewSignsSkillsActivity skills = Robolectric.buildActivity(NewSignsSkillsActivity.class).setup().get();
        skills.findViewById(R.id.rv_signs_skills).findViewById(R.id.ll_new_signs_skill_item).performClick();
        // The Intent recorded by the previous screen's shadow is reused as the launch Intent, so
        // this activity sees exactly the extras the category screen put in.
        NewTrafficSignsActivity category = Robolectric.buildActivity(NewTrafficSignsActivity.class,
                shadowOf(skills).getNextStartedActivity()).setup().get();
        clickRow(category.findViewById(R.id.rv_traffic_signs), 1); // 禁令标志, two signs
        NewSignsDetailIndexActivity index = Robolectric.buildActivity(NewSignsDetailIndexActivity.class,
                shadowOf(category).getNextStartedActivity()).setup().get();
        clickRow(index.findViewById(R.id.rv_main), 0);

        NewSignsDataDetailActivity sign = Robolectric.buildActivity(NewSignsDataDetailActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        TextView title = sign.findViewById(R.id.title_tv);
        // The title shows position/count. The first of two signs gives "1/2", and after
        // setCurrentItem(1) the same TextView reads "2/2" without any looper idling.
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) sign.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
    }

    /**
     * The row index counts laid-out children, not adapter positions. The two match only while
     * every row up to it fits in the 1920 px layout and the list is unscrolled.
     */
    private static void clickRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
    }

    @Test
    public void theTrafficPoliceGesturesLinkListsItsSigns() {
        // The link is opened from the application context, so the started Intent is read from the
        // application's shadow, not an activity's. m=jjss picks the sign sort, and title comes
        // back unchanged in the header.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://signs/?m=jjss&title=交警手势");
        Intent intent = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        NewSignsDataDetailIndexActivity activity = Robolectric.buildActivity(NewSignsDataDetailIndexActivity.class, intent).setup().get();
        assertEquals("交警手势", ((TextView) activity.findViewById(R.id.head_title_tv)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_main)).getAdapter().getItemCount());
    }

    @Test
    public void aSignsRelatedQuestionsOpenPractice() {
        // Parses the whole sign asset into beans. signs.get(1) is the second entry, and its sign
        // data becomes the sign_list extra.
        List<SignSkillsBean> signs = JsonUtils.fromJson(FileHelper.getTextFromAsset(BaseApplication.getApplication(),
                "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
        });
        Intent intent = new Intent(BaseApplication.getApplication(), NewSignsDetailActivity.class);
        intent.putExtra("sort_code", "jjss");
        intent.putExtra("sign_id", "301");
        intent.putExtra("sign_name", "左转弯信号");
        intent.putExtra("sign_item", 0);
        intent.putExtra("sign_list", (Serializable) signs.get(1).getSignData());
        // The base code list ends with a comma. The label counts one question from it, and the
        // practice Intent carries "a2003" with the trailing comma gone.
        intent.putExtra("exam_base_code", "a2003,");
        NewSignsDetailActivity activity = Robolectric.buildActivity(NewSignsDetailActivity.class, intent).setup().get();

        TextView related = activity.findViewById(R.id.txt_related_exam);
        assertEquals("相关试题(1题)", related.getText().toString());
        // Opening a sign stores its id in shared preferences under the sort code, here "301" under
        // "jjss".
        assertEquals("301", SharedUtil.getString(activity, "jjss", ""));
        related.performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("a2003", practice.getStringExtra("baseid"));
    }
}
