package com.dortazo.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.ReportBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.greendao.WrongCollection;
import com.dortazo.app.module.license.bean.ExamSyncData;
import com.dortazo.app.module.license.bean.ExamSyncKsjlData;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// This file holds one section of the ExamDao class: the user and base database checks and copies,
// plus several exam, report and sync queries. Members used here but declared in other sections:
//   private void execSqlAlternate(String sql, Object[] args)
//   private void execSql2(String sql, Object[] args)
//   private boolean copyBaseDb(Context context, String path)
//   public SQLiteDatabase openBaseDatabase()
//   public SQLiteDatabase openUserDatabase()
//   public SQLiteDatabase openVipDatabase()
//   public int countBaseExams(Context context)
//   public void applyDbUpgrades(Context context, int dbType)
//   public void closeDatabases()
//   private void logMessage(String message)
//   public String buildPcaFilter(String alias, String tikuId, String driveType)
//   public PCA readPca(Cursor cursor)
//   queryCursor, parseExamination, getAppKv, findAppKv, getFloatOrZero, saveWrongCollection, logSqlError
public class ExamDao {

    private static String baseDbPath;
    private static String userDbPath;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private SQLiteDatabase dbAlternate;
    private String dbPath;
    private String lastMessage = "";
    private Context appContext = BaseApplication.getApplication().getApplicationContext();

    /**
     * Empty SQL is ignored. A null args is passed on unchanged.
     */
    public void execSql(String sql, Object[] args) {
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if (args != null) {
            execSqlAlternate(sql, args);
        } else {
            execSqlAlternate(sql, null);
        }
    }

    /**
     * Returns this SQH's exams for the given types and mode, oldest BeginDT first. A parse error
     * ends the loop but keeps the rows already read.
     */
    public List<Examination> getExams(String carType, String subjectType, String mode) {
        List<Examination> exams = new ArrayList<Examination>();
        String sql = "select * from app_exam_ks where DriveType='" + carType
                + "' and TikuID='" + subjectType + "' and SQH=" + Variable.lastLoginSqh + " and Mode='" + mode
                + "'order by BeginDT asc ";
        Cursor c = queryUserDb(sql, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        Examination exam = parseExamination(c, true);
                        exams.add(exam);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return exams;
    }

    /**
     * Copies the user database from the raw resource when it is missing. The copy is tried at most
     * three times and only with free space of at least twice the resource size. Whenever the file
     * exists at the end, applyDbUpgrades runs with 1, even if nothing was copied.
     */
    private boolean ensureUserDb(Context context, long lDataSize) {
        boolean exist = false;
        File dbFile = new File(userDbPath);
        if (!dbFile.exists()) {
            // 2131689545: raw resource holding the user database
            if (lDataSize >= 2 * FileHelper.getResourceSize(context, 2131689545)) {
                int copyDbCount = 0;
                do {
                    copyDbCount += 1;
                    try {
                        FileHelper.copyDbFile(context, userDbPath, 2131689545);
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER));
                    } catch (Exception e) {
                        RLog.e(e);
                        logMessage("User库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        // In a do-while, continue jumps to the loop condition, so a failed copy
                        // still uses up one of the three attempts.
                        continue;
                    }
                    exist = dbFile.exists();
                    if (exist) {
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER) + ",copyDBCount:" + copyDbCount);
                        // Only a success that needed more than one attempt is reported.
                        if (copyDbCount > 1) {
                            AppUtils3.reportError("User库升级，拷贝成功。这是第" + copyDbCount + "次拷贝才成功。");
                        }
                        break;
                    }
                    logMessage("User库拷贝完成，但是库文件依然不存在");
                } while (copyDbCount < 3);
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                logMessage("User库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + lDataSize);
            }
        }
        if (dbFile.exists()) {
            exist = true;
            applyDbUpgrades(context, 1);
        }
        return exist;
    }

    /**
     * Returns 0 when the query fails or yields no row. A failure is also reported with the device
     * id.
     */
    public int countTables(Context context) {
        Cursor cursor = null;
        try {
            cursor = openBaseDatabase().rawQuery("SELECT count(1) FROM sqlite_master WHERE type='table'", null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils3.reportError(AppUtils2.getDeviceId(BaseApplication.getApplication())
                    + "sql执行失败：sql:SELECT count(1) FROM sqlite_master WHERE type='table'，"
                    + "原因：" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns null for an empty URL, no match or a read error. Only the first matching row is
     * used.
     */
    public PCA getPcaByUrl(String pcaUrl) {
        PCA pca = null;
        if (!StringUtils.isEmpty(pcaUrl)) {
            String sql = "select * from app_pca where URL=?";
            Cursor c = queryCursor(sql, new String[]{pcaUrl});
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        pca = readPca(c);
                    }
                } catch (Exception e) {
                } finally {
                    c.close();
                }
            }
        }
        return pca;
    }

    public List<PCA> searchPca(String strName) {
        List<PCA> pcaList = new ArrayList<PCA>();
        // An empty search returns an empty list without querying.
        if (StringUtils.isEmpty(strName)) {
            return pcaList;
        }
        String sql = "select * from app_pca where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50 or PCA = 81 or PCA = 82) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ? or DiquName like ? or PinYin like ? or PY like ?) and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') order by PY";
        // Prefix match: "bei" becomes "bei%" and is tested against PCA, DiquName, PinYin and PY. A
        // % or _ typed by the user also acts as a LIKE wildcard.
        String pattern = strName + "%";
        Cursor c = queryCursor("" + sql, new String[]{pattern, pattern, pattern, pattern});
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        PCA pca = new PCA();
                        pca.setId(c.getLong(c.getColumnIndex("id")));
                        pca.setPCA(c.getInt(c.getColumnIndex("PCA")));
                        pca.setDiquName(c.getString(c.getColumnIndex("DiquName")));
                        pca.setPinYin(c.getString(c.getColumnIndex("PinYin")));
                        pca.setPY(c.getString(c.getColumnIndex("PY")));
                        pca.setURL(c.getString(c.getColumnIndex("URL")));
                        pca.setNames(c.getString(c.getColumnIndex("Names")));
                        pca.setLayer(c.getInt(c.getColumnIndex("Layer")));
                        pca.setABC(c.getString(c.getColumnIndex("ABC")));
                        pcaList.add(pca);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                c.close();
            }
        }
        return pcaList;
    }


    /**
     * Writes go to openBaseDatabase. Errors are logged and never rethrown.
     */
    private void execSqlOnWritable(String sql, Object[] parameter) {
        if (StringUtils.isEmpty(sql))
            return;

        try {
            if (parameter != null) {
                openBaseDatabase().execSQL(sql, parameter);
            } else {
                openBaseDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }


    public List<ReportBean> getReport(CarType carType, SubjectType subjectType) {
        List<ReportBean> reports = new ArrayList<ReportBean>();
        // Builds one entry per sort, numbered from 1, and appends a final entry with order "0",
        // sort id 0 and the total count. Sorts with 100 and 50 questions give entries 1 and 2 plus
        // a total of 150. The LIKE patterns match the names anywhere in TikuID and drivetype.
        Cursor c = queryCursor("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,"
                        + "(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + subjectType.name +
                        "%' and drivetype like '%" + carType.name +
                        "%' group by SortID) b "
                        + "where s.sortid = b.sortid and s.TikuID like '%" + subjectType.name +
                        "%' and drivetype like '%" + carType.name + "%'" +
                        " AND (" + buildPcaFilter("s", subjectType.name, carType.name) + ") ORDER by s.sortid",
                null);
        long total_examCount = 0;
        int order = 0;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        int sortNum = Integer.valueOf(c.getString(c.getColumnIndex("sortNum")));
                        total_examCount += sortNum;
                        order++;
                        ReportBean report = new ReportBean();
                        report.setReportOrder("" + order);
                        report.setSortId(Integer.valueOf(c.getString(c.getColumnIndex("SortID"))));
                        report.setReportName(c.getString(c.getColumnIndex("SortName")));
                        report.setReportCount(sortNum);
                        reports.add(report);
                    } while (c.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        ReportBean report = new ReportBean();
        report.setReportOrder("" + 0);
        report.setSortId(0);
        report.setReportName("全部试题");
        // The sum is kept in a long and narrowed to int only here.
        report.setReportCount((int) total_examCount);
        reports.add(report);
        return reports;
    }


    /**
     * Deletes only the current SQH's exercise rows for this subject and car type.
     */
    public void deleteExerciseRecords(String subjectType, String carType) {
        String sql = "delete from app_exam_lx where DriveType='" + carType + "' and TikuID='" + subjectType + "' and SQH=" + Variable.lastLoginSqh;
        execSql2(sql, null);
    }

    /**
     * This runs on openVipDatabase. It returns null when the query throws, after logging the SQL,
     * so callers must check for null and close the cursor.
     */
    private Cursor queryUserDb(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = openVipDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
        return cursor;
    }

    public ExamSyncData getPendingSyncLx(String carType, String subjectType) {
        ExamSyncData data = new ExamSyncData();
        StringBuilder strBuilder_add = new StringBuilder();
        StringBuilder strBuilder_del = new StringBuilder();
        StringBuilder strBuilder_baseid = new StringBuilder();
        // Collects exercise rows with ServerTime=0. Each add entry is
        // SortID-BaseID-UserDa-RC-EC-RCC-TotalTime, for example "3-12-A-1-0-1-20", and entries are
        // joined by commas. BaseIds become a quoted list such as "'12','15'". In SQLite a NULL in
        // any concatenated column makes the whole value NULL.
        String sql = "SELECT SortID||'-'||BaseID as content, UserDa||'-'||RC||'-'||EC||'-'||RCC||'-'||TotalTime as record, BaseID, UserDa from app_exam_lx where SQH=" + Variable.lastLoginSqh + " and TikuID='" + subjectType + "' and DriveType='" + carType + "' and ServerTime=0";
        Cursor cursor = queryBaseDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        strBuilder_add.append(",").append(cursor.getString(0)).append("-").append(cursor.getString(1));
                        strBuilder_baseid.append(",").append("'").append(cursor.getString(2)).append("'");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Each entry was appended with a leading comma, so only the first character is dropped.
        if (strBuilder_add.length() > 0) {
            strBuilder_add.deleteCharAt(0);
        }
        if (strBuilder_del.length() > 0) {
            strBuilder_del.deleteCharAt(0);
        }
        if (strBuilder_baseid.length() > 0) {
            strBuilder_baseid.deleteCharAt(0);
        }
        data.setAdd(strBuilder_add.toString());
        data.setDel(strBuilder_del.toString());
        data.setBaseIds(strBuilder_baseid.toString());
        return data;
    }

    /**
     * Returns null when no entry is found for the key.
     */
    public String getKvValue(String appKey, Date closeDate) {
        AppKv kv = getAppKv(appKey, closeDate);
        if (kv != null) {
            return kv.getAppVal();
        } else {
            return null;
        }
    }

    public int countSttxAnswered(String subjectType, String carType, String baseIds) {
        int iResult = 0;
        // baseIds is a comma list without quotes. For example "12,15" becomes IN ('12','15'). Rows
        // with an empty UserDa are not counted, and a null baseIds throws.
        String sql = "select count(1) as count from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType + "' and TikuID='" + subjectType + "' and UserDa != ''" + " and Mode = 'sttx'" + " and BaseID in ('" + baseIds.replace(",", "','") + "')";
        Cursor c = queryUserDb(sql, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    iResult = c.getInt(c.getColumnIndex("count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        return iResult;
    }

    public String getKvValueWithFlag(String appKey, Date closeDate, boolean includeDate) {
        AppKv kv = findAppKv(appKey, closeDate, includeDate);
        if (kv != null) {
            return kv.getAppVal();
        } else {
            return null;
        }
    }

    /**
     * SortID, Taxi, PCA, tx and EasyRank go through Integer.valueOf. A missing column (which gives
     * "") or a NULL value there throws NumberFormatException.
     */
    public BaseExam toBaseExam(Cursor cursor) {
        BaseExam baseExam = new BaseExam(this.getStringOrEmpty(cursor, cursor.getColumnIndex("BaseID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("SortID"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("Taxi"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("PCA"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tm")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tp")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("da")),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("tx"))),
                Integer.valueOf(getStringOrEmpty(cursor, cursor.getColumnIndex("EasyRank"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("SpecialID")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("fx")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("know")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tpb")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("themeId"))),
                getFloatOrZero(cursor, cursor.getColumnIndex("ErrRate")).floatValue(),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tags")));
        return baseExam;
    }

    public Map<String, Integer> getBasePcaMap(String baseIds) {
        // baseIds is inserted verbatim, so callers pass an already quoted list such as
        // "'12','15'". If a BaseID repeats, the later row overwrites the earlier one in the map.
        String sql = "select BaseID,PCA from app_exam_base where BaseID in (" + baseIds + ")";
        Map<String, Integer> map = new HashMap<String, Integer>();
        Cursor c = queryCursor(sql, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        String baseId = c.getString(c.getColumnIndex("BaseID"));
                        map.put(baseId, c.getInt(c.getColumnIndex("PCA")));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                c.close();
            }
        }
        return map;
    }

    /**
     * This runs on openUserDatabase. It returns null on failure, like queryUserDb.
     */
    private Cursor queryBaseDb(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = openUserDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
        return cursor;
    }

    public String getStringOrEmpty(Cursor cursor, int index) {
        // "" is returned only for a missing column. A NULL value in a present column comes back as
        // null.
        if (index < 0) return "";
        return cursor.getString(index);
    }

    public void recordWrongExam(AppExam exam) {
        WrongCollection wrong = new WrongCollection();
        wrong.setSQH(Variable.lastLoginSqh);
        wrong.setDriveType(exam.getCarType());
        wrong.setTikuID(exam.getSubjectType());
        wrong.setSortID(exam.getSortID());
        wrong.setBaseID(exam.getBaseID());
        saveWrongCollection(wrong, !exam.isWrong());
    }

    /**
     * Rows with Status 1 go into add as one JSON array, in EndDT order. Rows with Status 2 add
     * their tag to the comma-separated del list, and other statuses are skipped. With no Status 1
     * rows, add stays "" rather than "[]".
     */
    public ExamSyncData getPendingSyncKs(String carType, String subjectType) {
        ExamSyncData data = new ExamSyncData();
        StringBuilder strBuilder_add = new StringBuilder();
        StringBuilder strBuilder_del = new StringBuilder();
        List<ExamSyncKsjlData> ksjls = new ArrayList<ExamSyncKsjlData>();
        String sql = "select tag,ExamPoint,ExamID,SortID,ExamDa,UserDa,BeginDT,EndDT,Status from " +
                "app_exam_ks where SQH=" + Variable.lastLoginSqh + " and TikuID='" + subjectType + "' and DriveType='" + carType + "' and ServerTime=0 order by EndDT asc";
        Cursor c = queryBaseDb(sql, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        String tag = c.getString(c.getColumnIndex("tag"));
                        int ExamPoint = c.getInt(c.getColumnIndex("ExamPoint"));
                        String ExamID = c.getString(c.getColumnIndex("ExamID"));
                        String SortID = c.getString(c.getColumnIndex("SortID"));
                        String ExamDa = c.getString(c.getColumnIndex("ExamDa"));
                        String UserDa = c.getString(c.getColumnIndex("UserDa"));
                        String BeginDT = c.getString(c.getColumnIndex("BeginDT"));
                        String EndDT = c.getString(c.getColumnIndex("EndDT"));
                        int Status = c.getInt(c.getColumnIndex("Status"));
                        if (Status == 1) {
                            ExamSyncKsjlData data1 = new ExamSyncKsjlData();
                            data1.setTag(tag);
                            data1.setPoint(String.valueOf(ExamPoint));
                            data1.setEid(ExamID);
                            data1.setSid(SortID);
                            data1.setEda(ExamDa);
                            data1.setUda(UserDa);
                            data1.setBdt(BeginDT);
                            data1.setEdt(EndDT);
                            ksjls.add(data1);
                        } else if (Status == 2) {
                            strBuilder_del.append(",").append(tag);
                        }
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        if (ksjls.size() > 0) {
            strBuilder_add.append(JsonUtils.toJson(ksjls));
        }
        if (strBuilder_del.length() > 0) {
            strBuilder_del.deleteCharAt(0);
        }
        data.setAdd(strBuilder_add.toString());
        data.setDel(strBuilder_del.toString());
        return data;
    }

    /**
     * Deletes files in the databases directory whose names start with the base database name plus
     * "-", then makes sure the base file exists. With isUpgrade it also replaces the file and
     * applies upgrades; without it, the file is checked against the raw resource by MD5. The
     * return value at the end is the result of a copy made in this call, so it is false whenever
     * no copy ran, even if a file is present.
     */
    public boolean ensureBaseDb(Context context, long lDataSize, boolean isUpgrade) {
        File dbFile = new File(baseDbPath);
        AppUtils3.deleteMatchingFiles(context.getDatabasePath("..").getParent() + "/", BaseVariable.DATABASE_NAME_BASE + "-");
        if (dbFile.exists()) {
            if (isUpgrade) {
                if (!dbFile.delete()) {
                    if (dbFile.exists()) {
                        logMessage("文件存在情况下，删除base库失败");
                    }
                }
            }
        }
        boolean hasDBCoped = false;
        boolean dbCopyResult = false;
        if (!dbFile.exists()) {
            // 2131689541: raw resource holding the base database
            if (lDataSize >= 2 * FileHelper.getResourceSize(context, 2131689541)) {
                dbCopyResult = copyBaseDb(context, baseDbPath);
                hasDBCoped = true;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                logMessage("Base库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + lDataSize);
                // hasDBCoped is also set when the copy is refused for lack of space. It selects
                // the log text below and whether a copy is tried after a failed rename.
                hasDBCoped = true;
            }
        }
        if (dbFile.exists()) {
            if (isUpgrade) {
                applyDbUpgrades(context, 0);
            } else {
                logMessage(hasDBCoped ? "base库存在情况二次校验（首次安装用户）" : "base库存在情况二次校验（老用户升级）");
                boolean checkMD5Result = true;
                InputStream isNew = context.getResources().openRawResource(2131689541);
                String dbNewMD5 = FileHelper.getFileMD5(dbFile);
                String dbRawMD5 = FileHelper.getFileMD5(isNew);
                if (StringUtils.isEmpty(dbRawMD5)) {
                    logMessage("raw下base库Md5获取失败");
                }
                // A matching checksum means the installed file equals the raw resource and needs
                // no work. A null checksum for the installed file never matches.
                if (dbNewMD5 != null && dbNewMD5.equals(dbRawMD5)) {
                    return true;
                }
                // Repairs only when free space is at least twice the raw resource, for example 80
                // MB free for a 40 MB resource. Otherwise it falls through and returns
                // dbCopyResult.
                if (lDataSize >= 2 * FileHelper.getResourceSize(context, 2131689541)) {
                    String cacheDBPath = dbFile.getParentFile().getAbsolutePath() + "/";
                    File dbCache = new File(cacheDBPath, "cache");
                    // The current file is renamed to "cache" first so it can be restored if the
                    // fresh copy fails.
                    FileHelper.renameFile(dbFile, dbCache);//备份
                    if (dbCache.exists()) {
                        checkMD5Result = copyBaseDb(context, baseDbPath);
                    } else {
                        logMessage("baseFile->cache重命名失败");
                        // If the rename failed, a new copy is made only when this call already
                        // tried one. Otherwise the old file stays, and the MD5 check below
                        // decides.
                        if (hasDBCoped) {
                            checkMD5Result = copyBaseDb(context, baseDbPath);
                        }
                    }
                    if (checkMD5Result) {
                        dbNewMD5 = FileHelper.getFileMD5(dbFile);
                        if (dbNewMD5 == null || !dbNewMD5.equals(dbRawMD5)) {
                            checkMD5Result = false;
                            logMessage("三次校验，MD5依然不同");
                        }
                    }
                    // Rollback: drop whatever is at the base path and move "cache" back. This must
                    // run before countBaseExams, which reads the restored file.
                    if (!checkMD5Result) {//如果拷贝失败或者Md5校验失败，需要回滚：基础库恢复，升级字段
                        if (dbFile.exists()) {
                            if (!dbFile.delete()) {
                                if (dbFile.exists()) {
                                    logMessage("拷贝失败，回滚时，baseFile删除失败");
                                }
                            }
                        }
                        if (!dbCache.exists()) {
                            logMessage("拷贝失败，回滚时，cache文件不存在");
                        }
                        FileHelper.renameFile(dbCache, dbFile);
                        if (!dbFile.exists()) {
                            logMessage("拷贝失败，回滚时，cache->baseFile重命名失败");
                        }
                        // A restored file that still holds exam rows counts as success and gets
                        // the upgrades. An empty one leaves checkMD5Result false.
                        if (countBaseExams(context) > 0) {//如果有数据
                            applyDbUpgrades(context, 0);
                            checkMD5Result = true;
                        }
                    }
                    if (checkMD5Result) {
                        logMessage("数据库升级成功，释放数据库，重新初始化");
                        // Open handles still point at the replaced file, so they are closed here
                        // to be reopened against the new one. Only then is the backup removed.
                        closeDatabases();
                        if (dbCache.exists()) {
                            dbCache.delete();
                        }
                        return true;
                    }
                }
            }
        }
        return dbCopyResult;
    }

}
