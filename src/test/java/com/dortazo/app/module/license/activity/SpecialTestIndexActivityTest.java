/*
 * A Robolectric test of the special practice index on the shipped bank, with the DAO rebuilt in
 * setUp. The category list starts hidden until the operation_fl button is clicked. Tapping the
 * first group loads its categories. The test then picks the first category with a nonzero count
 * and checks that the started ExerciseActivity carries that category's special id.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * 专项练习 opened as the subject-one page opens it, on the shipped bank: the 分类练习 button opens the
 * category panel, and a category with questions starts its practice.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTestIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        // The DAO is a process-wide singleton holding the first test's database paths.
        Field instance = ExamDao.class.getDeclaredField("instance");
        // Lets the static field be cleared whatever its declared access, so getInstance below
        // builds a new DAO.
        instance.setAccessible(true);
        instance.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @Test
    public void theCategoryPanelOpensAndACategoryStartsItsPractice() {
        Intent intent = new Intent(BaseApplication.getApplication(), SpecialTestIndexActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        SpecialTestIndexActivity screen = Robolectric.buildActivity(SpecialTestIndexActivity.class, intent).setup().get();
        ExpandableListView list = screen.findViewById(R.id.elv_exercise_special);
        // isShown also checks ancestors, so this holds however the panel is hidden.
        assertFalse(list.isShown());
        screen.findViewById(R.id.operation_fl).performClick();
        assertTrue(list.isShown());

        // The first group (按难易程度) loads its categories on a tap; the first with questions opens.
        list.performItemClick(null, 0, 0);
        // The adapter is read after the group tap, because the children exist only once the group
        // has loaded them.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int child = 0;
        // Assumes the shipped bank has at least one category with questions in the first group.
        // The loop stops at the first one whose count is nonzero.
        while (((AppExamZx) adapter.getChild(0, child)).getCount() == 0) {
            child++;
        }
        AppExamZx category = (AppExamZx) adapter.getChild(0, child);
        // getPackedPositionForChild packs the group and child. getFlatListPosition turns that into
        // the list's row index, which counts the group header. With group 0 expanded, child 0 is
        // flat position 1 and child 2 is flat position 3.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), opened.getComponent().getClassName());
        // The int extra defaults to 0 if it is absent, and the category's id must equal it.
        assertEquals(category.getSpeID(), opened.getIntExtra("key_special_id", 0));
    }
}
