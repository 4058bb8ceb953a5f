/*
 * Checks ExamDao against the question databases the build ships, with a fresh data directory for
 * each test. setUp drops the singleton, points FILE_PATH at this application's cache directory and
 * calls init2(false) before any query. Tests then read counts, ordered and chapter ID lists,
 * special categories, single questions and exam rules, or save an answer and record a wrong one,
 * then read them back.
 */
package com.dortazo.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.bean.ReportBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The question bank through ExamDao on the databases the build ships.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDaoTest {

    /**
     * The DAO built for the current test in setUp.
     */
    private ExamDao dao;

    @Before
    public void setUp() throws Exception {
        // Each test runs on a fresh application with its own data directory, while the DAO is a
        // process-wide singleton holding the first one's database paths: drop it so the next
        // getInstance resolves the paths of this test's application.
        Field instance = ExamDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FILE_PATH is set before getInstance and init2, so both work on this test's cache
        // directory.
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        dao = ExamDao.getInstance();
        dao.init2(false);
    }

    @Test
    public void firstRunCopiesTheThreeDatabases() {
        // All three database files must exist in the application's database path after init2.
        for (String name : new String[]{BaseVariable.DATABASE_NAME_BASE, BaseVariable.DATABASE_NAME_USER,
                BaseVariable.DATABASE_NAME_VIP}) {
            assertTrue(name, new File(BaseApplication.getApplication().getDatabasePath(name).getPath()).exists());
        }
        assertTrue(dao.countBaseExams(BaseApplication.getApplication()) > 0);
    }

    @Test
    public void questionsByOrderChapterAndSpecialCategory() {
        // 13 car subject-one questions ship, one of them (a1005) for region 32 only; with no region
        // stored only the nationwide ones count.
        assertEquals(12, dao.countExams(CarType.CAR, SubjectType.ONE));
        // Subject four ships 8 car questions, and the passenger-transport certificate ships 4.
        assertEquals(8, dao.countExams(CarType.CAR, SubjectType.FOUR));
        assertEquals(4, dao.countExams(CarType.CERTIFICATE, SubjectType.PASSENGER_TRANSPORT));

        List<List<String>> order = dao.getBaseIdsWithSorts(CarType.CAR, SubjectType.ONE, ExerciseType.ORDER);
        // The first group in order mode begins a1001, a1002, a1003.
        assertEquals(Arrays.asList("a1001", "a1002", "a1003"), order.get(0).subList(0, 3));

        List<ReportBean> chapters = dao.getReport(CarType.CAR, SubjectType.ONE);
        // A trailing report entry with sortId 0 is not counted as a chapter; for example, 5
        // entries whose last one has sortId 0 count as 4 chapters.
        assertEquals(4, chapters.size() - (chapters.get(chapters.size() - 1).getSortId() == 0 ? 1 : 0));
        // Chapter 2, in order mode, holds exactly a2001 to a2004.
        assertEquals(Arrays.asList("a2001", "a2002", "a2003", "a2004"),
                dao.getBaseIds(CarType.CAR, SubjectType.ONE, 2, ExerciseType.ORDER));

        int multi = 0;
        // Among the categories under 300, the one with ID 303 must count 2 questions.
        for (AppExamZx category : dao.getSpecialCategories(CarType.CAR, SubjectType.ONE, 300)) {
            if (category.getSpeID() == 303) multi = category.getCount();
        }
        assertEquals(2, multi);
        // Mode 208 includes a2003.
        assertTrue(dao.getBaseIdsByMode(CarType.CAR, SubjectType.ONE, 208).contains("a2003"));

        // a2002 carries a picture file name and answer D.
        BaseExam picture = dao.findExam("a2002");
        assertEquals("aq_t_tp2002.jpg", picture.getTp());
        assertEquals("D", picture.getDa());
    }

    @Test
    public void answerSavedAndWrongAnswerEntersTheBook() {
        // lastLoginSqh is static shared state; it is fixed at 0 before the answer is saved and
        // read back.
        Variable.lastLoginSqh = 0;
        AppExam exam = new AppExam(dao.findExam("a1002"), CarType.CAR, SubjectType.ONE);
        exam.setAnswer2User("A");
        dao.saveExercise(exam, false, null);
        Exercise saved = dao.getExercise(CarType.CAR, SubjectType.ONE, "a1002", false, null);
        assertNotNull(saved);
        assertEquals("A", saved.getUserDa());
        // One saved answer makes the answered count 1.
        assertEquals(1, dao.countUserAnswered(CarType.CAR, SubjectType.ONE));

        // Recording the wrong answer also marks the question as collected, so it shows up in both
        // the wrong list and isCollected.
        dao.recordWrongExam(exam);
        assertEquals(Arrays.asList("a1002"), dao.getWrongQuestionIds(CarType.CAR, SubjectType.ONE, 0));
        assertTrue(dao.isCollected(exam));
    }

    @Test
    public void examRuleForLicenceTypeAndSubject() {
        ExamRuleBean rule = dao.findExamRule(CarType.CAR, SubjectType.ONE);
        // Car subject one: 100 questions in total, 90 needed to pass.
        assertEquals(100, rule.getRule().getTotal());
        assertEquals(90, rule.getRule().getPass());
        // Rules can also be looked up by raw codes; this certificate needs 80 to pass.
        ExamRuleBean certificate = dao.getExamRule("zgz", "ky");
        assertEquals(80, certificate.getRule().getPass());
    }
}
