/*
 * Checks the knowledge map and tip screens against the bundled exam database that setUp opens for
 * each test. The map's side list holds the subject's top-level points, and its grid shows the
 * labels of a point's children. Links carrying a known or an unknown know_id both keep the map
 * open, and the button on a tip starts ExerciseActivity with that tip's question ids. The main
 * looper is idled before the grid is read because its labels are filled after setup. findLabels
 * searches the view tree to reach the LabelsView inside a grid row.
 */
package com.dortazo.app.module.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.donkingliang.labels.LabelsView;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The knowledge map lists the bank's top-level points with their children under each, and a knowledge tip opens its questions.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeActivityTest {

    @Before
    public void setUp() {
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        // Opened without the false-flag mode change other test classes here use; the same call is
        // made in each of these setUps.
        ExamDao.getInstance().init2(false);
    }

    @Test
    public void theMapListsTheTopLevelPointsOfTheSubject() {
        Intent intent = new Intent(BaseApplication.getApplication(), KnowledgeActivity.class);
        // The screen reads subject kmy and car type xc from these extras.
        intent.putExtra("subject_type", "kmy");
        intent.putExtra("car_type", "xc");
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        RecyclerView side = activity.findViewById(R.id.exam_side_knowledge_recyv);
        // Subject kmy has five top-level points.
        assertEquals(5, side.getAdapter().getItemCount());

        // The grid's first section holds the labels of the first top-level point's children.
        GridView grid = activity.findViewById(R.id.exam_sub_knowledge_msgv);
        // Runs the work posted during setup so that the grid's rows and their labels exist before
        // the search.
        shadowOf(Looper.getMainLooper()).idle();
        LabelsView labels = findLabels(grid);
        // The first top-level point has a single child label.
        assertEquals(1, labels.getChildCount());
        assertEquals("驾驶证的随身携带", ((TextView) labels.getChildAt(0)).getText().toString());
    }

    @Test
    public void aLinkOpensTheMapAtATopLevelPoint() {
        // 1003 is one of the top-level point ids, which count up from 1001.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://knowledge/?know_id=1003");
        Intent intent = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        // Checks that the link routes to the map screen before the screen is built from the
        // intent.
        assertEquals(KnowledgeActivity.class.getName(), intent.getComponent().getClassName());
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        // The bank numbers its top-level points as the map counts them (from 1001): the point is found and the map stays.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLinkToAnUnknownPointOpensTheMapAtItsStart() {
        // 99999 matches no point in the bank.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://knowledge/?know_id=99999");
        Intent intent = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        KnowledgeActivity activity = Robolectric.buildActivity(KnowledgeActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        GridView grid = activity.findViewById(R.id.exam_sub_knowledge_msgv);
        shadowOf(Looper.getMainLooper()).idle();
        // The map falls back to the first point, so the grid shows the same label as the plain map
        // does.
        assertEquals("驾驶证的随身携带", ((TextView) findLabels(grid).getChildAt(0)).getText().toString());
    }

    /**
     * Depth-first search that returns the first LabelsView found among a group's descendants, or
     * null if there is none.
     */
    private static LabelsView findLabels(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LabelsView) {
                return (LabelsView) child;
            }
            // A child that is not a ViewGroup has no descendants and counts as no match; a null
            // from a branch lets the loop go on to the later siblings.
            LabelsView inner = child instanceof ViewGroup ? findLabels((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void aTipOpensItsQuestions() {
        Intent intent = new Intent(BaseApplication.getApplication(), KnowledgeTipsActivity.class);
        // The tip is given the know bean of point 1003, the first entry of the list that the DAO
        // returns for that id.
        intent.putExtra("app_exam_know", ExamDao.getInstance().getKnowsByIds("1003").get(0));
        intent.putExtra("subject_type", "kmy");
        intent.putExtra("car_type", "xc");
        KnowledgeTipsActivity activity = Robolectric.buildActivity(KnowledgeTipsActivity.class, intent).setup().get();
        // The bottom bar button starts practice; the activity shadow records the intent instead of
        // launching it.
        activity.findViewById(R.id.base_bottom_bar_btn).performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), practice.getComponent().getClassName());
        // baseid is a comma-separated list of question ids, and a2001 must be one of them.
        assertTrue(Arrays.asList(practice.getStringExtra("baseid").split(",")).contains("a2001"));
    }
}
