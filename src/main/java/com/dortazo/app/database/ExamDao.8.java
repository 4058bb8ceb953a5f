package com.dortazo.app.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.bean.ExamRecord;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.module.license.bean.ExamWrong;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamDao {
    private String examRuleJson = "";
    private Context appContext = BaseApplication.getApplication().getApplicationContext();
    private SQLiteDatabase writeDb;

    public Examination parseExamination(Cursor cursor, boolean z) {
        Examination examination;
        String stringOrEmpty = getStringOrEmpty(cursor, cursor.getColumnIndex("BeginDT"));
        String stringOrEmpty2 = getStringOrEmpty(cursor, cursor.getColumnIndex("EndDT"));
        Date date = new Date();
        Date date2 = new Date();
        if (!TextUtils.isEmpty(stringOrEmpty) && !TextUtils.isEmpty(stringOrEmpty2)) {
            if (stringOrEmpty.contains("-")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date = simpleDateFormat.parse(stringOrEmpty);
                    date2 = simpleDateFormat.parse(stringOrEmpty2);
                } catch (ParseException e) {
                }
            } else {
                date = new Date(Long.valueOf(stringOrEmpty).longValue());
                date2 = new Date(Long.valueOf(stringOrEmpty2).longValue());
            }
        }
        if (z) {
            examination = new Examination(Long.valueOf(StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id")))), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH")))), getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")), getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint")))), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")), getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")), getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")), date, date2);
        } else {
            String stringOrEmpty3 = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"));
            examination = new Examination(Long.valueOf(StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id")))), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH")))), getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")), getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint")))), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")), getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")), getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")), date, date2, getStringOrEmpty(cursor, cursor.getColumnIndex("tag")), TimeUtils.stringToDateObject(stringOrEmpty3, "yyyy-MM-dd HH:mm:ss"), StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("Status"))));
        }
        return examination;
    }

    public ArrayList<AppBase> querySubjectsByCar(String str, SubjectType subjectType, CarType carType) {
        String str5;
        String str6 = null;
        ArrayList<AppBase> arrayList = new ArrayList<>();
        if (carType == CarType.CAR || carType == CarType.TRUCK || carType == CarType.BUS) {
            if (subjectType == SubjectType.ONE) {
                str6 = "SELECT baseid,sortid,tx,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 60)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.FOUR) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
            }
        } else if (carType != CarType.MOTOR) {
            if (subjectType == SubjectType.FREIGHT_TRANSPORT) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.HY_6070) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.PASSENGER_TRANSPORT) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.DANGEROUS_GOODS) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 60)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.TAXI) {
                if ("4401".equals(getInstance().getKvValue("user_pca", (Date) null))) {
                    str5 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
                } else {
                    str5 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 30)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 50)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
                }
                str6 = str5;
            } else if (subjectType == SubjectType.CAR_HAILING) {
                str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 25)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 25)  )v ORDER BY tx,random()";
            }
        } else if (subjectType == SubjectType.ONE) {
            str6 = "SELECT baseid,sortid,tx,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
        } else if (subjectType == SubjectType.FOUR) {
            str6 = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + str + ") ORDER BY random() LIMIT 15)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + str + ") ORDER BY random() LIMIT 25)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + str + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
        }
        Cursor queryCursor = queryCursor(str6, (String[]) null);
        if (queryCursor != null) {
            try {
                if (queryCursor.moveToFirst()) {
                    do {
                        arrayList.add(readAppBase(queryCursor));
                    } while (queryCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e((Throwable) e);
            } finally {
                queryCursor.close();
            }
        }
        return arrayList;
    }

    public ArrayList<AppBase> selectSubjectsByRule(SubjectType subjectType, CarType carType, String str, ExamRuleBean examRuleBean) {
        ArrayList<AppBase> arrayList = new ArrayList<>();
        String[] baseIds = str.split(",", -1);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < baseIds.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        String str2 = "SELECT baseid as baseid,sortid as sortid,tx as tx,da as da,0 as fen FROM app_exam_base where BaseID in (" + placeholders + ")";
        ExamRuleBean.RuleBean rule;
        int pdt;
        int xzt;
        int dxt;
        if (examRuleBean != null && (rule = examRuleBean.getRule()) != null) {
            pdt = rule.getPdt();
            xzt = rule.getXzt();
            dxt = rule.getDxt();
        } else {
            dxt = 0;
            pdt = 0;
            xzt = 0;
        }
        Cursor queryCursor = queryCursor(str2, baseIds);
        List<AppBase> arrayList2 = new ArrayList<>();
        if (queryCursor != null) {
            try {
                if (queryCursor.moveToFirst()) {
                    do {
                        arrayList2.add(readAppBase(queryCursor));
                    } while (queryCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e((Throwable) e);
            } finally {
                queryCursor.close();
            }
        }
        ArrayList<AppBase> arrayList3 = new ArrayList<>();
        ArrayList<AppBase> arrayList4 = new ArrayList<>();
        ArrayList<AppBase> arrayList5 = new ArrayList<>();
        int i3 = 1;
        if (subjectType == SubjectType.FOUR || carType == CarType.MOTOR) {
            i3 = 2;
        }
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        for (AppBase appBase : arrayList2) {
            if (appBase.getType() == 1) {
                i4++;
                appBase.setScore(i3);
                arrayList3.add(appBase);
            } else if (appBase.getType() == 2) {
                i5++;
                appBase.setScore(i3);
                arrayList4.add(appBase);
            } else if (appBase.getType() == 3) {
                i6++;
                appBase.setScore(i3);
                arrayList5.add(appBase);
            }
        }
        // top up each question type to the count the rule asks for
        int i10 = pdt - i4;
        int i11 = xzt - i5;
        int i12 = dxt - i6;
        if (i10 > 0) {
            arrayList3.addAll(pickRandomBases(carType, subjectType, 1, arrayList3, i10));
        }
        if (i11 > 0) {
            arrayList4.addAll(pickRandomBases(carType, subjectType, 2, arrayList4, i11));
        }
        if (i12 > 0) {
            arrayList5.addAll(pickRandomBases(carType, subjectType, 3, arrayList5, i12));
        }
        arrayList.addAll(arrayList3);
        arrayList.addAll(arrayList4);
        arrayList.addAll(arrayList5);
        return arrayList;
    }

    public void updateExamServerTime(Date date, String str, String str2) {
        String dataObjectToString = date == null ? "0" : TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        sb.append("update app_exam_ks set ServerTime = ?");
        args.add(dataObjectToString);
        sb.append(" where SQH=");
        sb.append(Variable.lastLoginSqh);
        sb.append(" and ServerTime=0 and Status = 1");
        if (!TextUtils.isEmpty(str)) {
            sb.append(" and DriveType=?");
            args.add(str);
        }
        if (!TextUtils.isEmpty(str2)) {
            sb.append(" and TikuID=?");
            args.add(str2);
        }
        executeSql(sb.toString(), args.toArray());
    }

    public void insertExamRecord(ExamRecord examRecord) {
        Cursor queryCursor = queryCursor("select da from app_exam_base where BaseID = ?", new String[]{String.valueOf(examRecord.getBaseID())});
        String str = "";
        if (queryCursor != null) {
            try {
                if (queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    str = queryCursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                queryCursor.close();
            }
        }
        String userDa = examRecord.getUserDa();
        if ("正确".equals(userDa)) {
            userDa = "R";
        } else if ("错误".equals(userDa)) {
            userDa = "W";
        }
        if ("正确".equals(str)) {
            str = "R";
        } else if ("错误".equals(str)) {
            str = "W";
        }
        executeSql("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT,TotalTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Integer.valueOf(Variable.lastLoginSqh), examRecord.getDriveType(), examRecord.getTikuID(), examRecord.getSortID(), examRecord.getBaseID(), str, userDa, examRecord.getServerTime() != null ? TimeUtils.dataObjectToString(examRecord.getServerTime(), "yyyy-MM-dd HH:mm:ss") : Integer.valueOf(0), Integer.valueOf(examRecord.getRC()), Integer.valueOf(examRecord.getEC()), Integer.valueOf(examRecord.getRCC()), Long.valueOf(new Date().getTime()), Long.valueOf(examRecord.getTotalTime())});
    }

    public void updateWrongServerTime(String str, Date date, String str2, String str3) {
        String dataObjectToString = date == null ? "0" : TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        sb.append("update app_exam_ctj set ServerTime = ?");
        args.add(dataObjectToString);
        sb.append(" where SQH=");
        sb.append(Variable.lastLoginSqh);
        sb.append(" and BaseID in (");
        sb.append(str);
        sb.append(")");
        if (!TextUtils.isEmpty(str2)) {
            sb.append(" and DriveType=?");
            args.add(str2);
        }
        if (!TextUtils.isEmpty(str3)) {
            sb.append(" and TikuID=?");
            args.add(str3);
        }
        executeSql(sb.toString(), args.toArray());
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    public void resetWrongStatus(String str, String str2) {
        executeSql("update app_exam_ctj set Status=2, ServerTime=0  where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=?", new Object[]{String.valueOf(str2), String.valueOf(str)});
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    public void saveWrongAnswer(ExamWrong examWrong, AnswerStatus answerStatus) {
        int i;
        if (examWrong == null || TextUtils.isEmpty(examWrong.getBaseID())) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        List<String> args = new ArrayList<>();
        sb.append("select id from app_exam_ctj where SQH=");
        sb.append(Variable.lastLoginSqh);
        if (!TextUtils.isEmpty(examWrong.getDriveType())) {
            sb.append(" and DriveType=?");
            args.add(examWrong.getDriveType());
        }
        if (!TextUtils.isEmpty(examWrong.getTikuID())) {
            sb.append(" and TikuID=?");
            args.add(examWrong.getTikuID());
        }
        if (examWrong.getSortID().intValue() != 0) {
            sb.append(" and SortID=");
            sb.append(examWrong.getSortID());
        }
        if (!TextUtils.isEmpty(examWrong.getBaseID())) {
            sb.append(" and  BaseID=?");
            args.add(examWrong.getBaseID());
        }
        Cursor queryBaseDb = queryBaseDb(sb.toString(), args.toArray(new String[0]));
        if (queryBaseDb != null) {
            try {
                if (queryBaseDb.getCount() > 0) {
                    queryBaseDb.moveToFirst();
                    i = queryBaseDb.getInt(0);
                } else {
                    i = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                i = 0;
            } finally {
                queryBaseDb.close();
            }
        } else {
            i = 0;
        }
        if (i == 0) {
            executeSql("insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status,ServerTime) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{Integer.valueOf(Variable.lastLoginSqh), examWrong.getDriveType(), examWrong.getTikuID(), examWrong.getSortID(), examWrong.getBaseID(), Long.valueOf(new Date().getTime()), 1, 0, 1, examWrong.getServerTime() != null ? TimeUtils.dataObjectToString(examWrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") : 0});
        } else if (answerStatus == AnswerStatus.RIGHT) {
            executeSql("update app_exam_ctj set RightCount = RightCount+1, DT = ? ,Status = 1 ,ServerTime = 0 where id=?", new Object[]{Long.valueOf(new Date().getTime()), Integer.valueOf(i)});
        } else if (answerStatus == AnswerStatus.ERROR) {
            executeSql("update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1 ,ServerTime = 0 where id=?", new Object[]{Long.valueOf(new Date().getTime()), Integer.valueOf(i)});
        } else {
            executeSql("update app_exam_ctj set Status = 1 ,ServerTime = ?, ErrCount = ? where id=?", new Object[]{examWrong.getServerTime() != null ? TimeUtils.dataObjectToString(examWrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") : 0, examWrong.getErrCount(), Integer.valueOf(i)});
        }
    }
}
