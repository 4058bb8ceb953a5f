package com.dortazo.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.HotUpdateData;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.message.center.bean.AppMessageBean;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.HotUpdateUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ExamDao {
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    private static String baseDbPath;
    private static String userDbPath;

    private SQLiteDatabase dbAlternate;
    private String lastSql;
    private String cachedValue = "";
    private Context appContext = BaseApplication.getApplication().getApplicationContext();

    public List<AppBase> queryExamBases(CarType carType, SubjectType subjectType, boolean isRandom) {
        List<AppBase> exam = new ArrayList<>();
        String userPca = StringUtils.toStr(getKvValueByDate("user_pca", (Date) null));
        int pdtCount = 0;
        int xztCount = 0;
        int dxtCount = 0;
        /**
         * 获取组卷规则
         */
        String sql = "";
        ExamRuleBean ruleBean = findExamRule(carType, subjectType);
        if (ruleBean != null) {
            sql = ruleBean.getSql();
            ExamRuleBean.RuleBean ruleBean1 = ruleBean.getRule();
            if (ruleBean1 != null) {
                pdtCount = ruleBean1.getPdt();
                xztCount = ruleBean1.getXzt();
                dxtCount = ruleBean1.getDxt();
            }
        }
        if (!StringUtils.isEmpty(sql)) {
            sql = sql.replace("{pca}", userPca).replace("{cx}", carType.name).replace("{tk}", subjectType.name);
            if (!isRandom) {
                sql = sql.replace("{notInBaseid}", "");
            } else {
                List<String> lastBaseIds = getRecentExamIds(carType, subjectType);
                StringBuilder sbIds = new StringBuilder();
                for (String id : lastBaseIds) {
                    sbIds.append("'" + id + "',");
                }
                if (sbIds.length() > 0) {
                    sbIds.deleteCharAt(sbIds.length() - 1);
                }
                sql = sql.replace("{notInBaseid}", "and baseId not in(" + sbIds.toString() + ")"); //排除历史id
            }
        }
        lastSql = sql;

        List<AppBase> all = new ArrayList<>();
        Cursor cursor = queryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppBase appBase = readAppBase(cursor);
                        all.add(appBase);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }

        List<AppBase> exam1 = new ArrayList<>();
        List<AppBase> exam2 = new ArrayList<>();
        List<AppBase> exam3 = new ArrayList<>();
        int totalPd = 0;
        int totalXz = 0;
        int totalDx = 0;
        for (AppBase ex : all) {
            if (ex.getType() == 1) {
                totalPd++;
                exam1.add(ex);
            } else if (ex.getType() == 2) {
                totalXz++;
                exam2.add(ex);
            } else if (ex.getType() == 3) {
                totalDx++;
                exam3.add(ex);
            }
        }
        int needPd = pdtCount - totalPd;
        int needXz = xztCount - totalXz;
        int needDx = dxtCount - totalDx;
        // 题量不足时随机补题
        if (needPd > 0) {
            exam1.addAll(pickRandomBases(carType, subjectType, 1, exam1, needPd));
        }

        if (needXz > 0) {
            exam2.addAll(pickRandomBases(carType, subjectType, 2, exam2, needXz));
        }

        if (needDx > 0) {
            exam3.addAll(pickRandomBases(carType, subjectType, 3, exam3, needDx));
        }

        exam.addAll(exam1);
        exam.addAll(exam2);
        exam.addAll(exam3);
        return exam;
    }

    public List<AppBase> pickRandomBases(CarType carType, SubjectType subjectType, int baseType, List<AppBase> exam, int needLimit) {
        List<AppBase> fetched = new ArrayList<>();

        StringBuilder sbExclude = new StringBuilder();
        for (AppBase base : exam) {
            sbExclude.append("'" + base.getBaseID() + "',");
        }
        if (sbExclude.length() > 0) {
            sbExclude.deleteCharAt(sbExclude.length() - 1);
        }

        String notInHSTA = "and b.BaseID not in (" + sbExclude.toString() + ") ";
        int fractionFlag = 1;
        if (subjectType == SubjectType.FOUR || (baseType == 3 && subjectType != SubjectType.COACH) || carType == CarType.MOTOR) {
            fractionFlag = 2;
        }

        String sql = "SELECT b.baseid as baseid,b.sortid as sortid,b.tx as tx,b.da as da," + fractionFlag + " as fen " +
                "FROM app_exam_base b " +
                "WHERE b.drivetype like '%" + carType.name + "%' and tikuid like '%" + subjectType.name + "%' and b.tx=" + baseType + " " +
                "and (" + buildPcaFilter("b", subjectType.name, carType.name) + ") " +
                notInHSTA +
                " ORDER BY random() LIMIT " + needLimit;
        Cursor cursor = queryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppBase appBase = readAppBase(cursor);
                        fetched.add(appBase);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return fetched;
    }


    public void saveExamination(Examination examination) {
        saveExaminationRecord(examination, false, "", true);
    }

    public void saveExaminationRecord(Examination examination, boolean saveServer, String mode, boolean saveMode) {
        String BeginDT = TimeUtils.dataObjectToString(examination.getBeginDT(), "yyyy-MM-dd HH:mm:ss");
        String EndDT = TimeUtils.dataObjectToString(examination.getEndDT(), "yyyy-MM-dd HH:mm:ss");
        String serverTime = (examination.getServerTime() == null) ? "0" : TimeUtils.dataObjectToString(examination.getServerTime(), "yyyy-MM-dd HH:mm:ss");

        if (saveMode) {
            {
                String tag = examination.getTag();
                if (StringUtils.isEmpty(tag)) {
                    tag = SecretUtils.MD5(examination.getExamPoint() + examination.getExamID() + examination.getUserDa() + BeginDT + EndDT);
                    if (!StringUtils.isEmpty(tag)) {
                        tag = tag.toLowerCase();
                    }
                }

                execSql2(" insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH,tag,ServerTime) values(?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(examination.getDriveType()), String.valueOf(examination.getTikuID()), examination.getExamPoint(), String.valueOf(examination.getExamID()), String.valueOf(examination.getSortID()), String.valueOf(examination.getExamDa()), String.valueOf(examination.getUserDa()), String.valueOf(BeginDT), String.valueOf(EndDT), Variable.lastLoginSqh, String.valueOf(tag), String.valueOf(serverTime)});
            }
        }

        if (saveServer) {
            execSqlAlternate(" insert into app_exam_ks (DriveType,TikuID,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,SQH,Mode) values(?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{String.valueOf(examination.getDriveType()), String.valueOf(examination.getTikuID()), examination.getExamPoint(), String.valueOf(examination.getExamID()), String.valueOf(examination.getSortID()), String.valueOf(examination.getExamDa()), String.valueOf(examination.getUserDa()), String.valueOf(BeginDT), String.valueOf(EndDT), Variable.lastLoginSqh, String.valueOf(mode)});
        }
    }

    public Examination findExamination(CarType carType, SubjectType subjectType, Date beginDate) {
        Examination examination = null;
        if (beginDate == null) {
            return examination;
        }
        String sql = "select ExamID,ExamDa,UserDa from app_exam_ks where Status = 1 and DriveType='" + carType.name + "'"
                + " and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastLoginSqh
                + " and (BeginDT = " + beginDate.getTime()
                + " or BeginDT = '" + TimeUtils.dataObjectToString(beginDate, "yyyy-MM-dd HH:mm:ss") + "')";
        Cursor cursor = queryBaseDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    examination = new Examination();
                    examination.setExamID(cursor.getString(cursor.getColumnIndex("ExamID")));
                    examination.setExamDa(cursor.getString(cursor.getColumnIndex("ExamDa")));
                    examination.setUserDa(cursor.getString(cursor.getColumnIndex("UserDa")));
                } else {
                    Cursor cursor1 = queryUserDb(sql, null);
                    if (cursor1 != null) {
                        try {
                            if (cursor1.moveToFirst()) {
                                examination = new Examination();
                                examination.setExamID(cursor1.getString(cursor1.getColumnIndex("ExamID")));
                                examination.setExamDa(cursor1.getString(cursor1.getColumnIndex("ExamDa")));
                                examination.setUserDa(cursor1.getString(cursor1.getColumnIndex("UserDa")));
                            }
                        } finally {
                            cursor1.close();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return examination;
    }

    public List<AppExamKs> getExamHistory(CarType carType, SubjectType subjectType, Date date, String sqh, int pageSize) {
        List<AppExamKs> list = new ArrayList<>();

        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='" + carType.name + "'" +
                " and TikuID='" + subjectType.name + "' and SQH=" + sqh);
        if (date != null) {
            sbSql.append(" and EndDT >= " + date.getTime());
        }
        sbSql.append(" order by BeginDT desc");
        if (pageSize > 0) {
            sbSql.append(" limit " + pageSize);
        }
        String sql = sbSql.toString();
        Cursor cursor = queryBaseDb(sql, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs ks = new AppExamKs();

                        String strBeginDt = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String strEndDt = cursor.getString(cursor.getColumnIndex("EndDT"));

                        Date BeginDt = new Date();
                        Date EndDt = new Date();
                        // 时间可能存为格式化字符串或毫秒值
                        if (!TextUtils.isEmpty(strBeginDt) && !TextUtils.isEmpty(strEndDt)) {
                            if (strBeginDt.contains("-")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    BeginDt = formatter.parse(strBeginDt);
                                    EndDt = formatter.parse(strEndDt);
                                } catch (ParseException e) {
                                }
                            } else {
                                BeginDt = new Date(Long.valueOf(strBeginDt));
                                EndDt = new Date(Long.valueOf(strEndDt));
                            }
                        }
                        ks.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        ks.setBeginDt(BeginDt);
                        ks.setEndDt(EndDt);
                        ks.setBeginDtValue(TimeUtils.dataObjectToString(ks.getBeginDt(), "yyyy-MM-dd HH:mm:ss"));
                        ks.setEndDtValue(TimeUtils.dataObjectToString(ks.getEndDt(), "yyyy-MM-dd HH:mm:ss"));

                        list.add(ks);
                        list.add(ks);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public void resetExamStatus(CarType carType, SubjectType subjectType) {
        execSql2("update app_exam_ks set Status=2,ServerTime=0 where DriveType=? and TikuID=? and SQH=?",
                new Object[]{carType.name, subjectType.name, Variable.lastLoginSqh});
    }

    public void saveMessage(AppMessageBean message) {
        saveMessageWithStatus(message, true);
    }

    public void saveMessageWithStatus(AppMessageBean message, boolean updateStatus) {
        if (message != null && !TextUtils.isEmpty(message.getCode())) {
            Cursor cursor = queryBaseDb("select * from app_message where code = ?", new String[]{message.getCode()});
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        if (updateStatus) {
                            execSql2("update app_message set status = ?, edt = ? where code=?", new Object[]{message.getStatus(), message.getEdt(), message.getCode()});
                        } else {
                            execSql2("update app_message set edt = ? where code=?", new Object[]{message.getEdt(), message.getCode()});
                        }
                    } else {
                        execSql2("insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{message.getSqh(), message.getCode(), message.getTitle(),
                                message.getContent(), message.getImage(), message.getUrl(), message.getType(), message.getStatus(), message.getCdt(), message.getEdt()});
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * sqls数组空时则不再执行任何sql
     */
    public void executeSqlBatch(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        openBaseDatabase().beginTransaction();
        List<LinkedHashMap<String, String>> failed = new ArrayList<>();
        for (String rsql : sqls) {
            if (!StringUtils.isEmpty(rsql)) {
                rsql = AppUtils3.trimChar(rsql, '\n');
                try {
                    if (rsql.toLowerCase().startsWith("select")) {
                        openBaseDatabase().rawQuery(rsql, null);
                    } else {
                        openBaseDatabase().execSQL(rsql);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LinkedHashMap<String, String> data = new LinkedHashMap<>();
                    data.put("sql", rsql);
                    data.put("error", ex.getMessage());
                    failed.add(data);
                }
            }
        }
        openBaseDatabase().setTransactionSuccessful();
        openBaseDatabase().endTransaction();

        //上报失败的sql
        if (failed.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse("2020-08-30");
                long endMillis = TimeUtils.getDayEndTime(date);
                long currentMillis = System.currentTimeMillis();
                if (currentMillis < endMillis) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("\n");
                    builder.append("【热更新失败：" + failed.size() + "条sql】").append("\n");
                    builder.append("【更新文件：" + Variable.hotUpdateVersion + "】").append("\n");
                    builder.append("【失败信息：" + AppUtils2.toJson2(failed) + "】");
                    AppUtils3.reportIfOnline(builder.toString());
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void executeHotUpdateSql(String[] sqls, HotUpdateUtils.ProgressListener listener) {
        if (sqls == null || sqls.length == 0) {
            return;
        }

        List<LinkedHashMap<String, String>> failed = new ArrayList<>();

        int index = 1;
        for (String a_sql : sqls) {
            if (!StringUtils.isEmpty(a_sql)) {
                a_sql = AppUtils3.trimChar(a_sql, '\n');
                if (!StringUtils.isEmpty(a_sql)) {
                    try {
                        if (a_sql.toLowerCase().startsWith("select")) {
                            openBaseDatabase().rawQuery(a_sql, null);
                        } else {
                            openBaseDatabase().execSQL(a_sql);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LinkedHashMap<String, String> data = new LinkedHashMap<>();
                        data.put("sql", a_sql);
                        data.put("error", ex.getMessage());
                        failed.add(data);
                    }
                }
            }

            if (listener != null) {
                listener.onProgress(sqls.length, index++);
            }
        }

        //上报失败的sql
        if (failed.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse("2020-08-30");
                long endMillis = TimeUtils.getDayEndTime(date);
                long currentMillis = System.currentTimeMillis();
                if (currentMillis < endMillis) {
                    String dbv = getInstance().getKvValue("TKDBV");
                    StringBuilder builder = new StringBuilder();
                    builder.append("\n");
                    builder.append("【题库热更新失败：" + failed.size() + "条sql】").append("\n");
                    builder.append("【更新接口：https://api.example/getDBV3.php?version=" + dbv + "&tikuId=" + Variable.subjectType.name + "&driveType=" + Variable.carType.name + "&pca=" + UserSession.getPca() + "&act=getdata&lastversion=" + Variable.downloadPath + "】").append("\n");
                    builder.append("【失败信息：" + AppUtils2.toJson2(failed) + "】");
                    AppUtils3.reportIfOnline(builder.toString());
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * app_exam_img中图片,插入或更新
     */
    public void saveExamImage(HotUpdateData.ImageBean imageBean) {
        if (imageBean == null) {
            return;
        }
        StringBuffer sqlSb = new StringBuffer().append("select * from app_exam_img ")
                .append(" where tp=?");
        int id = 0;
        String url = "";
        Cursor cursor = queryCursor(sqlSb.toString(), new String[]{String.valueOf(imageBean.tp)});
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                    url = cursor.getString(cursor.getColumnIndex("url"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        if (id == 0) {
            ContentValues values = new ContentValues();
            values.put("tp", imageBean.tp);
            values.put("url", imageBean.url);
            openBaseDatabase().insert("app_exam_img", null, values);
        } else {
            if (!url.equals(imageBean.url)) {
                ContentValues values = new ContentValues();
                values.put("tp", imageBean.tp);
                values.put("url", imageBean.url);
                String whereCasual = "tp=?";
                openBaseDatabase().update("app_exam_img", values, whereCasual, new String[]{String.valueOf(imageBean.tp)});
            }
        }
    }

    public List<PCA> getPcaList(String pca, int maxLayer) {
        List<PCA> list = new ArrayList<>();
        String sql = "select * from app_pca where Layer=" + maxLayer + " and PCA like '" + pca + "%'";
        Cursor cursor = queryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA appPca = readPca(cursor);
                        list.add(appPca);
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

    //删除考试练习模式
    public void deleteExamLx(String driveType,String tikuId,String mode) {
        String sql = "delete from app_exam_lx where DriveType='" + driveType + "' and TikuID='" + tikuId+"' and SQH="+Variable.lastLoginSqh;

        if (!TextUtils.isEmpty(mode)){
            sql = sql + " and Mode = '" + mode + "'";
        }else {
            sql = sql + " and Mode = 'zjkc'";
        }

        execSqlAlternate(sql,null);
    }

    //考试练习模式
    public ArrayList<Exercise> getExerciseList(String tikuId,String driveType, boolean isMe, String mode) {
        ArrayList<Exercise> list = new ArrayList<>();
        Cursor cursor;
        if (!isMe) {
            cursor = queryBaseDb("select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + driveType + "' and TikuID='" + tikuId + "'" + " and UserDa != ''", null);
        } else {
            String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + driveType + "' and TikuID='" + tikuId + "'";
            if (!TextUtils.isEmpty(mode)){
                sql = sql + " and Mode = '" + mode + "'";
            }
            cursor = queryUserDb(sql, null);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Exercise exercise = new Exercise();
                        exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        String baseDa = cursor.getString(cursor.getColumnIndex("baseDa"));
                        if ("R".equals(baseDa)) {
                            baseDa = "正确";
                        } else if ("W".equals(baseDa)) {
                            baseDa = "错误";
                        }
                        exercise.setBaseDa(baseDa);
                        String userDa = cursor.getString(cursor.getColumnIndex("userDa"));
                        if ("R".equals(userDa)) {
                            userDa = "正确";
                        } else if ("W".equals(userDa)) {
                            userDa = "错误";
                        }
                        exercise.setUserDa(userDa);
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

    //获取该知识点下的所有题的baseId
    public List<String> getBaseIdsByKnow(String driveType, String tikuId, int know) {
        List<String> baseIds = new ArrayList<>();
        String sql;
        Cursor cursor;
        if (!TextUtils.isEmpty(driveType) && !TextUtils.isEmpty(tikuId)) {
            sql = "select BaseID from app_exam_base where instr(know,'" + know + "') >0" + " and TikuID like '%" + tikuId + "%' and DriveType like '%" + driveType + "%'" + " and (" + buildTypeCondition(tikuId, driveType) + ")" + " order by sortID ASC,TAXI ASC";
        } else {
            sql = String.format("select BaseID from app_exam_base where instr(know,'%s') >0", know);
        }
        cursor = queryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return baseIds;
    }

    public List<Examination> getExamList(String driveType, String tikuId, int limit, boolean isMe) {
        return queryExamList(driveType, tikuId, limit, isMe, true);
    }

    public List<Examination> queryExamList(String driveType, String tikuId, int limit, boolean isMe, boolean isAsc) {
        List<Examination> list = new ArrayList<>();
        String sql = "select * from app_exam_ks where Status = 1 and DriveType='" + driveType + "' and TikuID='" + tikuId + "' and SQH=" + Variable.lastLoginSqh + " order by EndDT";
        if (isAsc) {
            sql = sql + " asc ";
        } else {
            sql = sql + " desc ";
        }
        if (limit > 0) {
            sql = sql + "limit " + limit;
        }
        Cursor cursor;
        if (!isMe) {
            cursor = queryBaseDb(sql, null);
        } else {
            sql = "select * from app_exam_ks where DriveType='" + driveType + "' and TikuID='" + tikuId + "' and SQH=" + Variable.lastLoginSqh + " order by EndDT";
            if (isAsc) {
                sql = sql + " asc ";
            } else {
                sql = sql + " desc ";
            }
            cursor = queryUserDb(sql, null);
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Examination examination = parseExamination(cursor, isMe);
                        list.add(examination);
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

}
