package com.dortazo.app.database;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.TipBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.greendao.WrongCollection;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExamDao {
    private String examRuleJson = "";

    private Context appContext = BaseApplication.getApplication().getApplicationContext();
    private SQLiteDatabase readDb, writeDb, dbAlternate;
    private String lastSql;
    private static String cachedKey2;

    /**
     * String.valueOf turns null into the text "null", so a null value matches the literal 'null'
     * instead of failing. The result is escaped and wrapped in single quotes.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public Exercise getExercise(CarType carType, SubjectType subjectType, String baseId,boolean isPractice,String mode) {
        // The non-practice path queries the base database without a Mode filter.
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID =" + sqlString(baseId);
        Exercise r = null;
        Cursor cursor1 = null;
        if (!isPractice) {
            cursor1 = queryBaseDb(sql, null);
        } else {
            cursor1 = queryUserDb("select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID =" + sqlString(baseId) + " and Mode = " + sqlString(mode), null);
        }

        if (cursor1 != null) {
            try {
                // Returns null when no row matches. Stored R/W codes are shown as 正确/错误, and other
                // values pass through.
                if (cursor1.moveToFirst()) {
                    r = new Exercise();
                    r.setBaseID(cursor1.getString(cursor1.getColumnIndex("baseId")));
                    String s = cursor1.getString(cursor1.getColumnIndex("baseDa"));
                    if ("R".equals(s)) s = "正确";
                    else if ("W".equals(s)) s = "错误";
                    r.setBaseDa(s);

                    String u = cursor1.getString(cursor1.getColumnIndex("userDa"));
                    if ("R".equals(u)) u = "正确";
                    else if ("W".equals(u)) u = "错误";
                    r.setUserDa(u);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }
        return r;
    }

    public void resetExamCollection(AppExam appExam) {
        if (appExam == null) return;

        StringBuilder sb = new StringBuilder();
        // An empty DriveType or TikuID, or a SortID of 0, drops that filter, so every matching row
        // for the BaseID is reset to Status 2.
        sb.append("update app_exam_ctj set ErrCount = 0, DT = '"+new Date().getTime()+ "', RightCount = 0 ,Status = 2 ,ServerTime = 0 where SQH="+Variable.lastLoginSqh+" and BaseID=" + sqlString(appExam.getBaseID()));
        if (!TextUtils.isEmpty(appExam.getCarType()))
            sb.append(" and DriveType=" + sqlString(appExam.getCarType()));
        if (!TextUtils.isEmpty(appExam.getSubjectType()))
            sb.append(" and TikuID=" + sqlString(appExam.getSubjectType()));
        if (appExam.getSortID() != 0)
            sb.append(" and SortID=" + appExam.getSortID());
        execSql2(sb.toString(), null);
    }

    public Analysis toAnalysis(Cursor cursor) {
        // The cursor must be positioned on a row that has all these column names. A missing column
        // gives index -1 and the getter throws.
        return new Analysis(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("baseId")), cursor.getString(cursor.getColumnIndex("content")),
                cursor.getInt(cursor.getColumnIndex("userSQH")), cursor.getString(cursor.getColumnIndex("userNick")), cursor.getString(cursor.getColumnIndex("userPhoto")),
                cursor.getInt(cursor.getColumnIndex("taxi")), cursor.getString(cursor.getColumnIndex("baseIdTaxi")), cursor.getInt(cursor.getColumnIndex("type")));
    }


    public void saveExercise(AppExam appExam, boolean isPractice,String mode) {
        Exercise exercise = new Exercise();
        exercise.setSQH(Variable.lastLoginSqh);
        exercise.setDriveType(appExam.getCarType());
        exercise.setTikuID(appExam.getSubjectType());
        exercise.setSortID(appExam.getSortID());
        exercise.setBaseID(appExam.getBaseID());
        exercise.setBaseDa(appExam.getAnswer());
        exercise.setUserDa(appExam.getAnswer2User());
        saveExercise(exercise, isPractice,mode);
    }

    /**
     * 添加 或 更新 练习记录
     */
    public void saveExercise(Exercise exercise, boolean isPractice,String mode) {
        StringBuffer sb = new StringBuffer();
        sb.append("select id from app_exam_lx where SQH=" + Variable.lastLoginSqh + " and BaseID=" + sqlString(exercise.getBaseID()));
        if (!TextUtils.isEmpty(exercise.getDriveType()))
            sb.append(" and DriveType=" + sqlString(exercise.getDriveType()));
        if (!TextUtils.isEmpty(exercise.getTikuID()))
            sb.append(" and TikuID=" + sqlString(exercise.getTikuID()));
        if (exercise.getSortID() != 0)
            sb.append(" and SortID=" + exercise.getSortID());

        Cursor cursor1 = null;
        if (!isPractice) {
            cursor1 = queryBaseDb(sb.toString(), null);
        } else {
            // With an empty mode, the practice lookup matches rows of any Mode. The later insert
            // still stores the empty mode.
            if (!TextUtils.isEmpty(mode)) {
                sb.append(" and Mode=" + sqlString(mode));
            }
            cursor1 = queryUserDb(sb.toString(), null);
        }

        int id = 0;
        if (cursor1 != null) {
            try {
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    id = cursor1.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }


        String baseAnswer = exercise.getBaseDa();
        // This converts display answers back to the stored R/W codes. Any other value is written
        // unchanged.
        if ("正确".equals(baseAnswer)) baseAnswer = "R";
        else if ("错误".equals(baseAnswer)) baseAnswer = "W";

        String userAnswer = exercise.getUserDa();
        if ("正确".equals(userAnswer)) userAnswer = "R";
        else if ("错误".equals(userAnswer)) userAnswer = "W";

        // A lookup that finds no row leaves id at 0, so a row whose id is 0 is treated as absent
        // and gets inserted again.
        if (id == 0) {
            // 插入
            if (!isPractice) {
                execSql2("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer, 0,
                                0, 0, 0, new Date().getTime()});
            } else {
                execSqlAlternate("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,Mode) values(?,?,?,?,?,?,?,?)",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer,mode});
            }
        } else {
            // 更新
            if (!isPractice) {
                // This update resets ServerTime, RC, RCC and TotalTime and stamps DT, but leaves
                // EC unchanged.
                execSql2("update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,RC=0,RCC=0,DT=?,TotalTime=0 where id=?",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer, new Date().getTime(), id});
            } else {
                // Practice rows keep their Mode on update. Only the answer and key columns are
                // rewritten.
                execSqlAlternate("update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer, id});
            }
        }
    }


    /**
     * 保存 错题集
     */
    public void saveWrongCollection(WrongCollection wrongCollection, boolean isReview) {
        if (wrongCollection == null) return;
        if (TextUtils.isEmpty(wrongCollection.getBaseID()))
            return;

        StringBuffer sb = new StringBuffer();
        sb.append("select id from app_exam_ctj where SQH=" + Variable.lastLoginSqh);
        if (!TextUtils.isEmpty(wrongCollection.getDriveType()))
            sb.append(" and DriveType=" + sqlString(wrongCollection.getDriveType()));
        if (!TextUtils.isEmpty(wrongCollection.getTikuID()))
            sb.append(" and TikuID=" + sqlString(wrongCollection.getTikuID()));
        if (wrongCollection.getSortID() != 0)
            sb.append(" and SortID=" + wrongCollection.getSortID());
        if (!TextUtils.isEmpty(wrongCollection.getBaseID()))
            sb.append(" and  BaseID=" + sqlString(wrongCollection.getBaseID()));

        int id = 0;
        Cursor cursor1 = queryBaseDb(sb.toString(), null);
        if (cursor1 != null) {
            try {
                if (cursor1.getCount() > 0) {
                    cursor1.moveToFirst();
                    id = cursor1.getInt(0);
                } else {
                    id = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }
        if (id == 0) {
            // A review answer on a question with no wrong-collection row inserts nothing. Only a
            // wrong answer creates the row.
            if (!isReview) {
                // 插入
                execSql2("insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status,ServerTime) values(?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{Variable.lastLoginSqh, wrongCollection.getDriveType(), wrongCollection.getTikuID(), wrongCollection.getSortID(), wrongCollection.getBaseID(),
                                new Date().getTime(), 1, 0, 1, wrongCollection.getServerTime() != null ? TimeUtils.dataObjectToString(wrongCollection.getServerTime(), "yyyy-MM-dd HH:mm:ss") : 0});
            }
        } else {
            // 更新
                execSql2(
                    isReview ? "update app_exam_ctj set RightCount = RightCount+1, DT = ? ,Status = 1 ,ServerTime = 0 where id=?" :
                            "update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1 ,ServerTime = 0  where id=?",
                    new Object[]{new Date().getTime(), id});
        }
    }

    /**
     * 清空用户答案
     */
    public void clearUserAnswers(CarType carType,SubjectType subjectType, List<String> baseIds) {
        // This returns on an empty list, so the in () clause here always has at least one id.
        if (baseIds == null || baseIds.size() <= 0) return;

        StringBuilder baseIdBuilder = new StringBuilder();
        for (String id : baseIds) {
            baseIdBuilder.append(sqlString(id)).append(",");
        }
        if (baseIdBuilder.length() > 0) {
            baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);
        }
        String idWhere = " and BaseID in (" + baseIdBuilder.toString() + ")";
        execSql2("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + carType + "' and TikuID='" + subjectType + "' and SQH=" + Variable.lastLoginSqh + idWhere,
                new Object[]{new Date().getTime()});
    }
    /**
     * 清空用户答案
     */
    public void clearUserAnswers(SubjectType subjectType, CarType carType, List<String> baseIds,String mode){
        // Only null is rejected. An empty list builds BaseID in (), which SQLite accepts and which
        // matches no row.
        if(baseIds==null) return;

        StringBuilder baseIdBuilder = new StringBuilder();
        for (String id : baseIds) {
            baseIdBuilder.append(sqlString(id)).append(",");
        }
        if (baseIdBuilder.length() > 0) {
            baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);
        }
        String idWhere = " and BaseID in (" + baseIdBuilder.toString() + ")";
        String sql = "update app_exam_lx set UserDa = '' where DriveType='" + carType.name + "' and TikuID='" + subjectType.name +"' and SQH=" + Variable.lastLoginSqh+idWhere;
        // With no mode the update clears answers in every Mode for these questions.
        if(!TextUtils.isEmpty(mode)){
            sql += " and Mode = " + sqlString(mode);
        }
        execSqlAlternate(sql,null);

    }

    /**
     * 清空用户答案，baseIds 为逗号分隔的试题ID
     */
    public void clearUserAnswersByIds(SubjectType subjectType,CarType carType,String baseIds,String mode){
        if(baseIds==null) return;
        StringBuilder baseIdBuilder = new StringBuilder();
        // The -1 limit keeps trailing empty pieces, so "a,b," becomes 'a','b','' and an empty
        // string becomes ''.
        for (String id : baseIds.split(",", -1)) {
            baseIdBuilder.append(sqlString(id)).append(",");
        }
        if (baseIdBuilder.length() > 0) {
            baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);
        }
        String idWhere = " and BaseID in (" + baseIdBuilder.toString() + ")";
        String sql = "update app_exam_lx set UserDa = '' where DriveType='" + carType.name + "' and TikuID='" + subjectType.name +"' and SQH=" + Variable.lastLoginSqh+idWhere;
        if(!TextUtils.isEmpty(mode)){
            sql += " and Mode = " + sqlString(mode);
        }
        execSqlAlternate(sql,null);

    }


    /**
     * 清空用户答案，sortId 为 0 时不按分类过滤
     */
    public void clearUserAnswersBySort(CarType driveType, SubjectType subjectType, int sortId) {
        // A sortId of 0 clears answers for the whole subject and car type.
        StringBuilder sb = new StringBuilder();
        sb.append("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + driveType + "' and TikuID='" + subjectType + "' and SQH=" + Variable.lastLoginSqh);
        if (sortId != 0)
            sb.append(" and SortID=" + sortId);
        execSql2(sb.toString(), new Object[]{new Date().getTime()});
    }

    public void deleteKv(String key) {
        deleteKv(key, false);
    }

    public void deleteKv(String key, boolean userDb) {
        // An empty key is ignored. userDb selects the alternate database.
        if (!StringUtils.isEmpty(key)) {
            String sql = "delete from app_kv where app_key =" + sqlString(key);
            if (!userDb)
                execSql2(sql, null);
            else
                execSqlAlternate(sql, null);
        }
    }

    /**
     * <pre>
     *     按 pca 拼接 where 条件，alias 为 表 别名，可为空
     * </pre>
     */
    public String buildPcaCondition(String alias, String subjectType, String driveType, String pca) {
        // 出租车科目、CERTIFICATE 车型 且 pca 为 4401 时 只按 4401 查询
        if ("4401".equals(pca) && SubjectType.TAXI.name.equals(subjectType) &&
                CarType.CERTIFICATE.name.equals(driveType)) {
            // This early return ignores alias and yields an unquoted literal, unlike the general
            // branches below.
            return "pca = 4401";
        }

        if (StringUtils.isEmpty(pca))
            return "pca = 0";
        if (StringUtils.isEmpty(alias))
            alias = "";
        else
            alias += ".";

        if (pca.length() == 2) return alias + "pca = " + sqlString(pca);
        if (pca.length() > 2) {
            // The result has two alternatives joined by an unbracketed or, so callers must wrap it
            // in parentheses before combining it with and. For example, pca "4401" with alias "t"
            // gives t.pca = '44' or t.pca like '4401%'.
            return alias + "pca = " + sqlString(pca.substring(0, 2)) + " or " + alias + "pca like " + sqlString(pca + "%");
        }
        // A one-character pca reaches here and yields an empty condition.
        return "";
    }


    public List<Exercise> getUserExercises(CarType carType, SubjectType subjectType,boolean isPractice, String mode ) {
        List<Exercise> exercises = new ArrayList<>();
        // 只保留 题库 中 存在 的 BaseID
        StringBuilder iDs = new StringBuilder();

        Cursor cursor1 = null;
        if (!isPractice) {
            // Outside practice, unanswered rows with an empty UserDa are excluded. In practice,
            // all rows of the mode are kept.
            String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and UserDa != ''";
            cursor1 = queryBaseDb(sql, null);
        } else {
            String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name+"'";
            if(!TextUtils.isEmpty(mode)) sql += " and Mode = " + sqlString(mode);
            else sql += " and Mode = 'zjkc'";
            cursor1 = queryUserDb(sql,null);
        }
        if (cursor1 != null) {
            try {
                if (cursor1.moveToFirst()) {
                    while (true) {
                        Exercise r = new Exercise();
                        r.setBaseID(cursor1.getString(cursor1.getColumnIndex("baseId")));

                        String s = cursor1.getString(cursor1.getColumnIndex("baseDa"));
                        if ("R".equals(s)) s = "正确";
                        else if ("W".equals(s)) s = "错误";

                        String u = cursor1.getString(cursor1.getColumnIndex("userDa"));
                        if ("R".equals(u)) u = "正确";
                        else if ("W".equals(u)) u = "错误";

                        r.setBaseDa(s);
                        r.setUserDa(u);
                        iDs.append(sqlString(r.getBaseID())).append(",");
                        exercises.add(r);
                        if (!cursor1.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor1.close();
            }
        }


        if (iDs.length() > 0)
            iDs.deleteCharAt(iDs.length() - 1);

        // This keeps only answered ids that still exist in the question bank. If nothing was
        // collected, the in () clause matches nothing and the result is empty.
        String examSql = "select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + iDs.toString() + ")";

        Cursor cursor = queryCursor(examSql, null);
        List<Exercise> realExercises = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        // Output order follows the bank query, not the answer rows. A BaseID with
                        // several answer rows is added once per row.
                        for (Exercise e : exercises) {
                            if (TextUtils.equals(e.getBaseID(), baseId))
                                realExercises.add(e);
                        }
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        exercises.clear();
        return realExercises;
    }

    public List<String> getBaseIds(CarType carType, SubjectType subjectType, int sortId, ExerciseType exerciseType) {
        List<String> baseIds = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // TikuID and DriveType use substring matching, so a row whose column contains the name
        // among other text also matches.
        sb.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
        if (sortId != 0)
            sb.append(" and SortID = '" + sortId + "'");
        // Only ORDER gives a stable order, by SortID and then TAXI. Every other type shuffles on
        // each call.
        if (exerciseType == ExerciseType.ORDER) {
            sb.append(" order by sortID ASC,TAXI ASC");
        } else {
            sb.append(" order by random()");
        }
        // This keeps the last query text for later reference.
        lastSql = sb.toString();
        Cursor cursor = queryCursor(sb.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return baseIds;
    }

    /**
     * Returns two parallel lists: index 0 holds BaseIDs and index 1 holds SortIDs, with equal
     * length and row order.
     */
    public List<List<String>> getBaseIdsWithSorts(CarType carType, SubjectType subjectType, ExerciseType exerciseType) {
        List<List<String>> baseIds = new ArrayList<>();

        List<String> _baseIds = new ArrayList<>();
        List<String> sortIds = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select BaseID,SortID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
        if (exerciseType == ExerciseType.ORDER) {
            sb.append(" order by sortID ASC,TAXI ASC");
        } else {
            sb.append(" order by random()");
        }
        lastSql = sb.toString();
        Cursor cursor = queryCursor(sb.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        _baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        sortIds.add(cursor.getString(cursor.getColumnIndex("SortID")));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        baseIds.add(_baseIds);
        baseIds.add(sortIds);
        return baseIds;
    }

    /**
     * 保存强化训练数据
     *
     * @param keySuffix 拼在 key 末尾的部分
     * @param value     保存的值
     * @return 保存的 AppKv
     */
    public AppKv saveStrengthenKv(CarType carType, SubjectType subjectType, String keySuffix, String value) {
        AppKv appKv = new AppKv();
        // The suffix is appended with no separator. For example, car "xc", subject "kmy" and
        // suffix "_1" give app_kv_strengthen_xc_kmy_1.
        appKv.setAppKey("app_kv_strengthen_" + carType.name + "_" + subjectType.name + keySuffix);
        appKv.setAppVal(value);
        Calendar c = Calendar.getInstance();
        appKv.setAppCdt(c.getTime());
        appKv.setAppUdt(c.getTime());
        // The expiry is set 100 years after creation, so the entry does not lapse in practice. It
        // is created and updated at the same instant.
        c.add(Calendar.YEAR, 100);
        appKv.setAppExp(c.getTime());
        saveAppKv(appKv);
        return appKv;
    }


    /**
     * 获取 试题ID
     * @param baseId 以逗号分隔、已带引号的试题ID
     */
    public ArrayList<String> getBaseIdsIn(CarType carType, SubjectType subjectType, String baseId) {
        ArrayList<String> baseIds = new ArrayList<>();
        String examSql = "select BaseID,SortID from app_exam_base where TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name + "%' "
                + "and BaseID in (" + baseId + ") order by sortID ASC,TAXI ASC";
        Cursor cursor = queryCursor(examSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return baseIds;
    }

    /**
     * 保存 TIP
     */
    public void saveTip(TipBean.DataBean dataBean) {
        // Every call inserts a new row, and content is stored as JSON.
        execSql2("insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)",
                new Object[]{dataBean.getPca(), dataBean.getSex(), dataBean.getAge(), AppUtils2.toJson2(dataBean.getContent()), dataBean.getExpStart(),
                        dataBean.getExpEnd(), dataBean.getLocation(), dataBean.getRank(), dataBean.getTag()});
    }


}
