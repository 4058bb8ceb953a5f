package com.dortazo.app.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamDao {

    private String examRuleJson = "";
    private Context appContext = BaseApplication.getApplication().getApplicationContext();
    private static String userDbPath;
    private static String cachedKey2;
    private SQLiteDatabase dbAlternate;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    /**
     * Returns null when no rule matches or when anything throws. A rule matches when its tk
     * contains the subject, its cx contains the car, and one comma-separated entry of its pca
     * equals user_pca exactly.
     */
    public ExamRuleBean getExamRule(String carName, String subjectName) {
        ExamRuleBean rule = null;
        try {
            String userPca = StringUtils.toStr(getKvValue("user_pca", (Date) null));
            YBNetCacheHandler.fetchData("exam_rule", new YBNetCacheComplete() {
                @Override
                public void callBack(Object o) {
                    if (o != null) {
                        examRuleJson = StringUtils.toStr(o);
                    }
                }
            });
            // Fall back to the rules bundled with the app
            if (StringUtils.isEmpty(examRuleJson)) {
                examRuleJson = FileHelper.readRawByName(appContext, 2131689543, "utf-8");
            }
            // The rules text is a JSON array of ExamRuleBean.
            List rules = JsonUtils.fromJson(examRuleJson, new TypeToken<ArrayList<ExamRuleBean>>() {});
            for (ExamRuleBean candidate : (List<ExamRuleBean>) rules) {
                if (candidate.getTk().contains(subjectName) && candidate.getCx().contains(carName)
                        && Arrays.asList(StringUtils.toStr(candidate.getPca()).split(",")).contains(userPca)) {
                    // There is no break here, so when several rules match, the last one in the
                    // list wins.
                    rule = candidate;
                }
            }
            // No rule for the user's region: use the nationwide one
            if (rule == null) {
                for (ExamRuleBean candidate : (List<ExamRuleBean>) rules) {
                    if (candidate.getTk().contains(subjectName) && candidate.getCx().contains(carName)
                            && Arrays.asList(StringUtils.toStr(candidate.getPca()).split(",")).contains("0")) {
                        rule = candidate;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rule;
    }

    public void resetExerciseAnswers(CarType carType, SubjectType subjectType) {
        // Clears answers only for this car, subject and SQH. DT is bound as a parameter, while the
        // other values are concatenated.
        execSql2("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + carType.name + "' and TikuID='"
                + subjectType.name + "' and SQH=" + Variable.SQH, new Object[]{Long.valueOf(new Date().getTime())});
    }

    /**
     * keepKeys is pasted into not in(...) and must already be a list of quoted keys, for example
     * 'k1','k2'.
     */
    public void deleteTipKvs(String location, String keepKeys) {
        execSql2("delete from app_kv where app_key like 'app_tip_" + UserSession.getUserId() + "_" + location
                + "_%' and app_key not in(" + keepKeys + ")", (Object[]) null);
    }

    /**
     * Removes every key that contains USER_KEY anywhere, not only as a prefix.
     */
    public void deleteUserKvs() {
        execSql2("delete from app_kv where app_key like '%" + Variable.USER_KEY + "%'", (Object[]) null);
    }

    /**
     * Each ExamID holds the comma-separated BaseIDs of one exam. The ids of the last 10 finished
     * exams are flattened in order, and duplicates are kept.
     */
    public List<String> getRecentExamBaseIds(CarType carType, SubjectType subjectType) {
        List baseIds = new ArrayList<>();
        List examIds = new ArrayList<>();
        Cursor cursor = queryUserDb(" select ExamID from app_exam_ks where Status = 1 and DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.SQH + " order by BeginDT desc limit 10",
                (String[]) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        examIds.add(cursor.getString(cursor.getColumnIndex("ExamID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        for (String examId : (List<String>) examIds) {
            String[] parts = examId.split(",");
            if (parts != null && parts.length > 0) {
                baseIds.addAll(Arrays.asList(parts));
            }
        }
        return baseIds;
    }

    public void execSql(String str) {
        deleteKv(str);
    }

    public List<Exercise> getAnsweredExercises(CarType carType, SubjectType subjectType, boolean vip, String mode) {
        List<Exercise> list = new ArrayList<>();
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.SQH
                + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and UserDa != ''";
        StringBuilder builder = new StringBuilder();
        Cursor cursor;
        // mode is applied only to the VIP database and is ignored otherwise. Rows with an empty
        // UserDa are never returned.
        if (!vip) {
            cursor = queryUserDb(sql, (String[]) null);
        } else {
            cursor = queryVipDb(!StringUtils.isEmpty(mode) ? sql + " and Mode = '" + mode + "'" : sql, (String[]) null);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Exercise exercise = new Exercise();
                        exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        String baseAnswer = cursor.getString(cursor.getColumnIndex("baseDa"));
                        // R and W are turned into the same text answers stored in
                        // app_exam_base.da, so both columns compare in one form.
                        if ("R".equals(baseAnswer)) {
                            baseAnswer = "\u6b63\u786e";
                        } else if ("W".equals(baseAnswer)) {
                            baseAnswer = "\u9519\u8bef";
                        }
                        String userAnswer = cursor.getString(cursor.getColumnIndex("userDa"));
                        if ("R".equals(userAnswer)) {
                            userAnswer = "\u6b63\u786e";
                        } else if ("W".equals(userAnswer)) {
                            userAnswer = "\u9519\u8bef";
                        }
                        exercise.setBaseDa(baseAnswer);
                        exercise.setUserDa(userAnswer);
                        builder.append("'" + exercise.getBaseID() + "',");
                        list.add(exercise);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public AppKv saveStrengthenKv(CarType carType, SubjectType subjectType, String value) {
        AppKv kv = new AppKv();
        kv.setAppKey("app_kv_strengthen_" + carType.name + "_" + subjectType.name);
        kv.setAppVal(value);
        Calendar calendar = Calendar.getInstance();
        kv.setAppCdt(calendar.getTime());
        kv.setAppUdt(calendar.getTime());
        // An expiry 100 years ahead keeps the value for the life of the install. The key depends
        // only on car and subject, so each pair has one key.
        calendar.add(Calendar.YEAR, 100);
        kv.setAppExp(calendar.getTime());
        saveKv(kv);
        return kv;
    }

    /**
     * Returns a WHERE fragment containing "or", so callers must wrap it in parentheses. For
     * user_pca "320100" and alias "b" it gives: b.pca = 0 or b.pca = 32 or b.pca like '320100%'.
     * For "32" it gives: pca = 0 or pca = 32.
     */
    public String buildPcaCondition(String alias, String subjectName, String carName) {
        String userPca = getKvValue("user_pca", (Date) null);
        // The taxi certificate bank for region 4401 uses only that region's questions, with no
        // nationwide rows and no alias prefix.
        if ("4401".equals(userPca) && SubjectType.TAXI.name.equals(subjectName) && CarType.CERTIFICATE.name.equals(carName)) {
            return "pca = 4401";
        }
        // With no region stored, only nationwide questions (pca 0) match.
        if (StringUtils.isEmpty(userPca)) {
            return "pca = 0";
        }
        String prefix;
        if (StringUtils.isEmpty(alias)) {
            prefix = "";
        } else {
            prefix = alias + ".";
        }
        if (userPca.length() == 2) {
            return prefix + "pca = 0 or " + prefix + "pca = " + userPca;
        }
        if (userPca.length() > 2) {
            return prefix + "pca = 0 or " + prefix + "pca = " + userPca.substring(0, 2) + " or " + prefix + "pca like '"
                    + userPca + "%'";
        }
        // A one-character region code yields an empty string.
        return "";
    }

    public void deleteTips(String location) {
        execSql2("delete from app_tip where location='" + location + "'", (Object[]) null);
    }

    public List<AppExamZx> getSpecialCategories(CarType carType, SubjectType subjectType, int parentId) {
        List<AppExamZx> list = new ArrayList<>();
        // Parent 600 is computed from counts; every other parent runs one grouped query on the
        // base bank.
        if (parentId != 600) {
            String sql;
            if (parentId == 100) {
                // Groups by difficulty: EasyRank 3 maps to category 103.
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z,(select b.EasyRank+100 as SpeID,count(1) cnt from app_exam_base b where b.tikuid like '%"
                        + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ") group by b.EasyRank) b where b.SpeID = z.SpeID and ParentId = 100";
            } else if (parentId == 200) {
                // A question counts toward every category whose SpeID occurs as a substring of its
                // SpecialID, so one question can be counted more than once.
                sql = "select SpeID,SpeName,sum(cnt) cnt from ( select SpeID,SpeName,b.cnt from app_exam_zx z ,(select SpecialID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by SpecialID) b where ParentID = 200 and b.SpecialID like '%' || z.SpeID ||'%') v group by SpeID";
            } else if (parentId == 300) {
                // Groups by question type: tx 2 maps to category 302.
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select tx + 300 as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by tx) b where b.SpeID = z.SpeID AND ParentId = 300";
            } else if (parentId == 400) {
                // Questions with an empty tp fall into 401, and all others into 402.
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by CASE WHEN tp='' THEN 401 ELSE 402 END) b where b.SpeID = z.SpeID AND ParentId = 400";
            } else if (parentId == 500) {
                // Counts questions by answer content. 501 to 504 are answers containing A to D,
                // and 505 and 506 are the two text answers that getAnsweredExercises produces from
                // R and W.
                sql = "select z.SpeID,SpeName,c.cnt from app_exam_zx z, (select '501' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%A%' union select '502' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%B%' union select '503' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%C%' union select '504' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%D%' union select '505' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%\u6b63\u786e%' union select '506' SpeID,count(0) cnt from app_exam_base b where b.drivetype like '%"
                        + carType.name + "%' and b.TikuID like '%" + subjectType.name + "%' and ("
                        + buildPcaCondition("b", subjectType.name, carType.name)
                        + ") and b.da like '%\u9519\u8bef%' ) c where c.SpeID = z.SpeID AND ParentId = 500";
            } else {
                sql = null;
            }
            Cursor cursor = queryBaseDb(sql, (String[]) null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamZx category = new AppExamZx();
                            category.setSpeID(cursor.getInt(cursor.getColumnIndex("SpeID")));
                            category.setSpeName(cursor.getString(cursor.getColumnIndex("SpeName")));
                            category.setParentID(parentId);
                            category.setCount(cursor.getInt(cursor.getColumnIndex("cnt")));
                            list.add(category);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } else {
            // Answered / unanswered split
            int answered = countUserAnswered(carType, subjectType);
            int total = countQuestions(carType, subjectType);
            AppExamZx answeredCategory = new AppExamZx();
            answeredCategory.setCount(answered);
            answeredCategory.setParentID(parentId);
            answeredCategory.setSpeID(601);
            answeredCategory.setSpeName("\u5df2\u505a\u9898");
            list.add(answeredCategory);
            AppExamZx unansweredCategory = new AppExamZx();
            // Unanswered is total minus answered: 1000 questions with 120 answered gives 880.
            unansweredCategory.setCount(total - answered);
            unansweredCategory.setParentID(parentId);
            unansweredCategory.setSpeID(602);
            unansweredCategory.setSpeName("\u672a\u505a\u9898");
            list.add(unansweredCategory);
        }
        return list;
    }

    public void resetWrongQuestions(CarType carType, SubjectType subjectType) {
        // Wrong-book rows are kept but zeroed and set to Status 2, which getWrongQuestionIds
        // (Status 1) skips.
        execSql2("update app_exam_ctj set ErrCount = 0, DT = '" + new Date().getTime()
                + "', RightCount = 0 ,Status = 2, ServerTime = 0 where SQH=" + Variable.SQH + " and  DriveType='"
                + carType.name + "' and TikuID='" + subjectType.name + "'", (Object[]) null);
    }

    /**
     * Only finished exams (Status 1), newest first. limit is pasted into the SQL as is.
     */
    public List<AppExamKs> getExamHistory(CarType carType, SubjectType subjectType, int limit) {
        List<AppExamKs> list = new ArrayList<>();
        Cursor cursor = queryUserDb("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='"
                + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.SQH
                + " order by BeginDT desc limit " + limit, (String[]) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs exam = new AppExamKs();
                        String begin = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String end = cursor.getString(cursor.getColumnIndex("EndDT"));
                        // If either time is empty, or the text fails to parse, both dates stay at
                        // the current time.
                        Date beginDate = new Date();
                        Date endDate = new Date();
                        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
                            // Stored either as formatted text or as epoch millis
                            if (begin.contains("-")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDate = format.parse(begin);
                                    endDate = format.parse(end);
                                } catch (ParseException e) {}
                            } else {
                                // A non-numeric value throws NumberFormatException. That stops the
                                // loop, but rows already added are still returned. Other
                                // exceptions are not caught here.
                                beginDate = new Date(Long.valueOf(begin).longValue());
                                endDate = new Date(Long.valueOf(end).longValue());
                            }
                        }
                        exam.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        exam.setBeginDt(beginDate);
                        exam.setEndDt(endDate);
                        exam.setBeginDtValue(TimeUtils.dataObjectToString(exam.getBeginDt(), "yyyy-MM-dd HH:mm:ss"));
                        exam.setEndDtValue(TimeUtils.dataObjectToString(exam.getEndDt(), "yyyy-MM-dd HH:mm:ss"));
                        list.add(exam);
                    } while (cursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The supplied SQL must select a column named BaseID; rows are returned in query order.
     */
    public List<String> queryBaseIds(String sql) {
        List<String> list = new ArrayList<>();
        Cursor cursor = queryBaseDb(sql, (String[]) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(getStringOrEmpty(cursor, cursor.getColumnIndex("BaseID")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The cursor must be positioned on a row that has all of these app_pca columns.
     */
    public PCA readPca(Cursor cursor) {
        return new PCA(Long.valueOf(cursor.getLong(cursor.getColumnIndex("id"))),
                Integer.valueOf(cursor.getInt(cursor.getColumnIndex("PCA"))),
                cursor.getString(cursor.getColumnIndex("DiquName")), cursor.getString(cursor.getColumnIndex("PinYin")),
                cursor.getString(cursor.getColumnIndex("PY")), cursor.getString(cursor.getColumnIndex("URL")),
                cursor.getString(cursor.getColumnIndex("Names")), cursor.getString(cursor.getColumnIndex("PCAs")),
                Integer.valueOf(cursor.getInt(cursor.getColumnIndex("Layer"))),
                cursor.getString(cursor.getColumnIndex("ABC")));
    }

    /**
     * Builds a quoted list such as 'a','b' of every bank question for this car, subject and
     * region, so that wrong-book rows for questions no longer in the bank are dropped. A sortId of
     * 0 means every SortID.
     */
    public List<String> getWrongQuestionIds(CarType carType, SubjectType subjectType, int sortId) {
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = queryBaseDb("select \"'\"||group_concat(baseid,\"','\")||\"'\" as list from app_exam_base where TikuID like '%"
                + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and ("
                + buildTypeCondition(subjectType.name, carType.name) + ") order by sortID ASC,TAXI ASC", (String[]) null);
        String baseIdList = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    baseIdList = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (baseIdList != null) {
            String sql = "select BaseID from app_exam_ctj where SQH = " + Variable.SQH + " and DriveType = '" + carType.name
                    + "' and TikuId = '" + subjectType.name + "' and Status = 1";
            Cursor wrongCursor = queryUserDb((sortId != 0 ? sql + " and SortID = " + sortId : sql) + " and BaseID in ("
                    + baseIdList + ")", (String[]) null);
            StringBuilder builder = new StringBuilder();
            if (wrongCursor != null) {
                try {
                    if (wrongCursor.moveToFirst()) {
                        do {
                            builder.append("'" + wrongCursor.getString(wrongCursor.getColumnIndex("BaseID")) + "',");
                        } while (wrongCursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    wrongCursor.close();
                }
            }
            // With no wrong rows the builder is empty and an empty string is passed on. The
            // trailing comma is removed only when something was appended.
            list = getOrderedBaseIds(carType, subjectType,
                    (builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1) : builder).toString());
        }
        return list;
    }

    /**
     * ids is either a single id or a comma-separated list. An empty ids returns null, not an empty
     * list. So does "5,", because it contains a comma but splits into only one part.
     */
    public List<AppExamKnow> getKnowledgePoints(String ids, String carName, String subjectName) {
        List<AppExamKnow> list = new ArrayList<>();
        List idList;
        if (!StringUtils.isEmpty(ids) && ids.contains(",")) {
            String[] parts = ids.split(",");
            if (parts.length > 1) {
                idList = new ArrayList<>(Arrays.asList(parts));
            } else {
                idList = null;
            }
        } else if (!StringUtils.isEmpty(ids)) {
            idList = new ArrayList<>();
            idList.add(ids);
        } else {
            idList = null;
        }
        if (idList == null) {
            return null;
        }
        Iterator iterator = idList.iterator();
        while (iterator.hasNext()) {
            // Each id goes through Long.parseLong, so a non-numeric id throws out of this method,
            // and "007" is queried as '7'. One query is run per id.
            Cursor cursor = queryBaseDb("select * from app_exam_know where id = '"
                    + Long.valueOf(Long.parseLong((String) iterator.next())) + "' and km like '%" + subjectName
                    + "%' and cx like '%" + carName + "%'", (String[]) null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamKnow know = new AppExamKnow();
                            know.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            know.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                            know.setName(cursor.getString(cursor.getColumnIndex("name")));
                            know.setKm(cursor.getString(cursor.getColumnIndex("km")));
                            know.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                            know.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                            know.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                            list.add(know);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return list;
    }

    public List<PCA> getProvinceList() {
        List<PCA> list = new ArrayList<>();
        // Layer 2 rows, except those under prefixes 11, 12, 31, 50, 81 and 82, which appear only
        // as their own two-digit rows. The listed 7190 codes are left out.
        Cursor cursor = queryBaseDb("SELECT * FROM app_pca WHERE (PCA not like '11%' and PCA not like '31%' and PCA not like '12%' and PCA not like '50%' and PCA not like '81%' and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') and Layer=2) or PCA = '11' or PCA = '12' or PCA = '31' or PCA = '50' or PCA = '81' or PCA = '82'",
                (String[]) null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(readPca(cursor));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Empty SQL is ignored; null arguments are passed through as null.
     */
    public void execSqlWithArgs(String sql, Object[] obj) {
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if (obj != null) {
            execSql2(sql, obj);
        } else {
            execSql2(sql, null);
        }
        return;
    }

    /**
     * dbType 0 targets the base database, 1 the user database and 2 the VIP database. Any other
     * value reads nothing and runs nothing. The raw file is a JSON object whose keys are version
     * numbers and whose values are semicolon-separated SQL.
     */
    public void applyDbUpgrades(Context context, int dbType) {
        String resFile = "";
        if (dbType == 0) {
            resFile = FileHelper.readRawByName(context, 2131689542, "utf-8");
        } else if (dbType == 1) {
            resFile = FileHelper.readRawByName(context, 2131689546, "utf-8");
        } else if (dbType == 2) {
            resFile = FileHelper.readRawByName(context, 2131689547, "utf-8");
        }
        JsonObject jsonObject = (JsonObject) AppUtils2.fromJson2(resFile, JsonObject.class);
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> key : jsonObject.entrySet()) {
                Log.v("SQLiteManager", key.getKey() + "|" + key.getValue());
                // db_version is read again for each key, and this method never writes it. With
                // db_version 5 and keys "5", "6" and "7", only 6 and 7 run. While no version is
                // stored (-1), every step is skipped.
                int dbVersion = SharedUtil.getInt(context, "db_version", -1);
                // Only run the upgrade steps newer than the installed version
                if (dbVersion == -1 || StringUtils.toInt(key.getKey()) <= dbVersion)
                    continue;
                String sql = jsonObject.get(key.getKey()).getAsString();
                if (StringUtils.isEmpty(sql))
                    continue;
                // Statements are split on every ';', so no statement may contain a semicolon
                // inside a string literal.
                List<String> sqls = Arrays.asList(sql.split(";"));
                for (String s : sqls) {
                    if (StringUtils.isEmpty(s)) continue;
                    try {
                        if (dbType == 0) {
                            openBaseDatabase().execSQL(s);
                        } else if (dbType == 1) {
                            openUserDatabase().execSQL(s);
                        } else if (dbType == 2) {
                            openVipDatabase().execSQL(s);
                        }
                    } catch (Exception ex) {
                        RLog.e(ex);
                        AppUtils3.reportError(AppUtils2.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：sql:" + s + "，原因：" + ex.getMessage());
                    }
                }
            }
        }
        return;
    }
}
