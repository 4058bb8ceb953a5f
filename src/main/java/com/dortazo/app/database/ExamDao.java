/*
 * Gives the app one access point to three SQLite files: a base question bank, a user file and a
 * vip file. Each is opened lazily, with its handle cached in a field of a double-checked
 * singleton. The private query and exec helpers each send every statement to one fixed file, so
 * check the helper bodies for routing: queryCursor and execSqlOnWritable use the base file,
 * queryBaseDb and execSql2 the user file, and queryUserDb and execSqlAlternate the vip file. A
 * handle is returned only once its file exists. init2 copies missing files from raw resources,
 * checks the base copy by MD5 and applies JSON upgrade scripts, and every corruption handler calls
 * init2(true) again. Most reads filter base-file questions by subject, car type and a region
 * clause from buildPcaCondition. Answers, wrong-book rows and exam sheets are keyed by
 * Variable.lastLoginSqh.
 */
package com.dortazo.app.database;

import com.dortazo.app.R;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.bean.ReportBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.BaseAppKv;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.greendao.Collection;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.TipBean;
import com.dortazo.app.bean.DownloadVipCommonBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.Utils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.greendao.WrongCollection;
import com.dortazo.app.module.license.bean.ExamSyncData;
import com.dortazo.app.module.license.bean.ExamSyncKsjlData;
import com.dortazo.app.utils.AppUtils2;
import java.io.InputStream;
import android.util.Log;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dortazo.app.bean.AppExamZx;
import com.garmetro.mylibrary.file.SharedUtil;
import java.util.Calendar;
import java.util.Iterator;
import android.database.DatabaseUtils;
import com.dortazo.app.module.license.bean.QuestionResultBean;
import java.text.DateFormat;
import java.util.LinkedHashMap;
import com.dortazo.app.type.ExerciseType;
import android.content.ContentValues;
import com.dortazo.app.bean.HotUpdateData;
import com.dortazo.app.message.center.bean.AppMessageBean;
import com.dortazo.app.utils.HotUpdateUtils;
import com.dortazo.app.module.license.bean.ExamRecord;
import com.dortazo.app.module.license.bean.ExamWrong;
import com.dortazo.app.type.AnswerStatus;

public class ExamDao {
    /**
     * Absolute paths of the three database files. They are static, but only the private
     * constructor writes them, and that runs once when getInstance builds the singleton.
     */
    private static String userDbPath;
    private static String baseDbPath;
    private static String vipDbPath;
    /**
     * volatile, so the double-checked locking in getInstance never lets another thread see a
     * half-built object.
     */
    private static volatile ExamDao instance; //数据库方法类实例
    /**
     * Holds the last SQL text built by getBaseIdsByMode, getBaseIds, getBaseIdsWithSorts or
     * queryExamBases; getLastSql reads it back.
     */
    private String lastSql;
    private Context appContext = BaseApplication.getApplication().getApplicationContext(); //应用上下文
    private SQLiteDatabase dbAlternate; //vip库
    /**
     * Each handle is opened lazily by openUserDatabase or openBaseDatabase and is reopened when
     * found closed, for example after closeDatabases.
     */
    private SQLiteDatabase readDb, writeDb; //user库、base库
    /**
     * Rule JSON shared by findExamRule and getExamRule. It keeps its value between calls, so a
     * value once filled by the cache callback or the raw resource is reused. The raw file is read
     * again only while the field is empty.
     */
    private String examRuleJson = "";

    /**
     * Resolves the three file paths once. If Context.getDatabasePath throws, all three fall back
     * to the conventional /data/data/<package>/databases/ directory.
     */
    private ExamDao() {
        try {
            userDbPath = appContext.getDatabasePath(BaseVariable.DATABASE_NAME_USER).getAbsolutePath();
            baseDbPath = appContext.getDatabasePath(BaseVariable.DATABASE_NAME_BASE).getAbsolutePath();
            vipDbPath = appContext.getDatabasePath(BaseVariable.DATABASE_NAME_VIP).getAbsolutePath();
        } catch (Exception e) {
            //取不到路径时使用默认的数据库目录
            userDbPath = "/data/data/" + appContext.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER;
            baseDbPath = "/data/data/" + appContext.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_BASE;
            vipDbPath = "/data/data/" + appContext.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_VIP;
        }
    }

    /**
     * vip库不存在时从资源拷贝，最多尝试3次
     *
     * @param context       上下文
     * @param availableSize 可用磁盘大小
     * @return vip库是否存在
     */
    private boolean ensureVipDb(Context context, long availableSize) {
        // Copies only when the file is missing and free space is at least twice the raw resource
        // size, so a 30 MB resource needs 60 MB free. At most three attempts are made.
        File vipFile = new File(vipDbPath);
        boolean result = false;
        if (!vipFile.exists()) {
            if (availableSize >= FileHelper.getResourceSize(context, R.raw.ybjk_vip) * 2) {
                int copyDBCount = 0;
                boolean vipDbExists = false; // 数据库是否存在
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, vipDbPath, R.raw.ybjk_vip);
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP));
                    } catch (Exception e) {
                        RLog.e(e);
                        logMessage("Vip库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        // continue in a do-while jumps straight to the while test, so an attempt
                        // that throws still counts toward the limit of three.
                        continue;
                    }
                    vipDbExists = vipFile.exists();
                    if (vipDbExists) {
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP)
                        + ",copyDBCount:" + copyDBCount);
                        // A success that needed more than one attempt is also sent to the error
                        // reporter, with the attempt number in the text.
                        if (copyDBCount > 1) {
                            CommonApi.reportError("Vip库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    } else {
                        logMessage("Vip库拷贝完成，但是库文件依然不存在");
                    }
                } while (copyDBCount < 3);
                result = vipDbExists;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                logMessage("Vip库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication())
                        + "磁盘空间不足，可用磁盘大小：" + availableSize);
            }
        }
        // Runs whether the file was just copied or was already there, so the vip upgrade scripts
        // (dbType 2) are checked on every call that finds the file. result becomes true here even
        // if the copy loop ended without seeing the file.
        if (vipFile.exists()) {
            applyDbUpgrades(context, 2);
            result = true;
        }
        return result;
    }

    /**
     * Maps one app_collection row. Numeric fields go through StringUtils.toLong or toInt on the
     * column's string value, and any column absent from the cursor reads as an empty string
     * through getStringOrEmpty.
     */
    private Collection toCollection(Cursor cursor) {
        return new Collection(
                StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id"))),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("sqh"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("type")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("title")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("url")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("pic")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("pkg")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("tag")),
                getStringOrEmpty(cursor, cursor.getColumnIndex("extinfo")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("status"))),
                getStringOrEmpty(cursor, cursor.getColumnIndex("action")),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("cdt"))),
                StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ddt")))
        );
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static ExamDao getInstance() {
        // The first null test skips locking once the instance exists. The second test, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ExamDao.class) {
                if (instance == null) {
                    instance = new ExamDao();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the text to the error reporter and appends it, with a millisecond timestamp, to
     * logcat.txt under BaseVariable.FILE_PATH. init2(true) later uploads the whole file.
     */
    private void logMessage(String logText) {
        CommonApi.reportError(logText);
        FileHelper.addTxtToFileWrite(new File(BaseVariable.FILE_PATH + "logcat.txt"),
                TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss:SSS") + "  ###  " + logText);
    }

    /**
     * 获取Base考试数
     *
     * @param context 上下文
     * @return Base考试数
     */
    public int countBaseExams(Context context) {
        // Counts app_exam_base rows straight from the base handle. If openBaseDatabase returns
        // null, the chained rawQuery throws into the outer catch, so a missing file gives 0, as
        // does an empty table. ensureBaseDb accepts a rolled-back file only when this count is
        // positive.
        int result = 0;
        try {
            Cursor exams = openBaseDatabase().rawQuery("select count(1) from app_exam_base limit 1", null);
            if (exams != null) {
                try {
                    if (exams.moveToFirst()) { //获取成功
                        result = exams.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonApi.reportError(AppUtils2.getDeviceId(BaseApplication.getApplication())
                            + "sql执行失败：sql:select count(1) from app_exam_base limit 1"
                            + "，原因：" + e.getMessage());
                } finally {
                    exams.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取base数据库的数据库实例
     *
     * @return 数据库的实例
     */
    public SQLiteDatabase openBaseDatabase() {
        // Reopens only when no handle is cached or the cached one is closed. When the file is
        // absent it returns null and leaves the field alone; the query helpers catch the resulting
        // exception and report it.
        if (writeDb == null || !writeDb.isOpen()) {
            if (new File(baseDbPath).exists()) {
                writeDb = SQLiteDatabase.openDatabase(baseDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                            @Override
                            public void onCorruption(SQLiteDatabase dbObj) {
                                // A corrupted base database triggers init2(true) on the
                                // singleton.
                                ExamDao.getInstance().init2(true);
                            }
                        });
                // Write-ahead logging is turned off for the base handle only. The user handle is
                // opened with it enabled on SDK 16 and later.
                writeDb.disableWriteAheadLogging();
            } else {
                return null;
            }
        }
        return writeDb;
    }

    /**
     * 根据键查找kv
     *
     * @param kvKey 键
     * @return kv数据
     */
    public BaseAppKv findKv(String kvKey) {
        // Reads the base file's app_kv, whose columns are strKey, strVal and udt, not the
        // app_key/app_val layout that findAppKv reads. Only the first matching row is used, an
        // empty key returns null without a query, and udt is parsed as yyyy-MM-dd HH:mm:ss text.
        BaseAppKv result = null;
        if (!TextUtils.isEmpty(kvKey)) {
            String sql = "select * from app_kv where strKey = ?";
            Cursor userAppCursor = queryCursor(sql + "", new String[]{kvKey});
            if (userAppCursor != null) {
                try {
                    if (userAppCursor.moveToFirst()) { //获取成功
                        String strVal = userAppCursor.getString(userAppCursor.getColumnIndex("strVal"));
                        String udt = userAppCursor.getString(userAppCursor.getColumnIndex("udt"));
                        result = new BaseAppKv();
                        result.setStrKey(kvKey);
                        result.setStrVal(strVal);
                        if (!StringUtils.isEmpty(udt)) {
                            result.setUdt(TimeUtils.stringToDateObject(udt, "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                } finally {
                    userAppCursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 根据键查找kv字符串值
     *
     * @param kvKey 键
     * @return 字符串
     */
    public String getKvValue(String kvKey) {
        // Returns null both when the key is absent and when the stored strVal is null.
        BaseAppKv kv = findKv(kvKey);
        if (kv != null) {
            return kv.getStrVal();
        } else {
            return null;
        }
    }

    /**
     * 获取user数据库的数据库实例
     *
     * @return 数据库的实例
     */
    public SQLiteDatabase openUserDatabase() {
        // Lazily opens the user file and returns null when it does not exist.
        if (readDb == null || !readDb.isOpen()) {
            if (new File(userDbPath).exists()) {
                // From SDK 16 the WAL flag is passed on its own; OPEN_READWRITE is zero, so the
                // file is still opened read-write. Corruption logs the session id and reruns
                // init2(true).
                if (Build.VERSION.SDK_INT >= 16) {
                    readDb = SQLiteDatabase.openDatabase(userDbPath, null,
                            SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING, new DatabaseErrorHandler() {
                                @Override
                                public void onCorruption(SQLiteDatabase dbObj) {
                                    RLog.e("\nUser库打开异常" + "\nSessionId：" + Variable.sessionId);
                                    ExamDao.getInstance().init2(true);
                                }
                            });
                } else {
                    readDb = SQLiteDatabase.openDatabase(userDbPath, null,
                            SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                                @Override
                                public void onCorruption(SQLiteDatabase dbObj) {
                                    RLog.e("\nUser库打开异常" + "\nSessionId：" + Variable.sessionId);
                                    ExamDao.getInstance().init2(true);
                                }
                            });
                }
            } else {
                return null;
            }
        }
        return readDb;
    }

    /**
     * 获取vip数据库的数据库实例
     *
     * @return 数据库的实例
     */
    public SQLiteDatabase openVipDatabase() {
        // The vip handle is opened the same lazy way, and its corruption handler also calls
        // init2(true).
        if (dbAlternate == null || !dbAlternate.isOpen()) {
            if (new File(vipDbPath).exists()) {
                dbAlternate = SQLiteDatabase.openDatabase(vipDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                            @Override
                            public void onCorruption(SQLiteDatabase dbObj) {
                                ExamDao.getInstance().init2(true);
                            }
                        });
            } else {
                return null;
            }
        }
        return dbAlternate;
    }

    /**
     * 删除当前前缀下以_NORMAL结尾的kv数据
     */
    public void deleteNormalKv() {
        // Runs on the user file. A row is removed only when its key both starts with
        // Variable.lastRoute and ends with _NORMAL: with lastRoute x, the key x_a_NORMAL goes and
        // x_a stays.
        execSqlWithArgs("delete from app_kv where app_key like '" + Variable.lastRoute + "%' and app_key like '%_NORMAL'",
                (Object[]) null);
    }

    /**
     * 将app_exam_ctj表中SQH为0的记录更新为当前SQH
     */
    public void updateCtjSqh() {
        // Runs on the user file and moves every wrong-book row still carrying SQH 0 to
        // Variable.lastLoginSqh, so records made before a login become that login's records.
        execSqlWithArgs("update app_exam_ctj set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 将app_exam_ks表中SQH为0的记录更新为当前SQH
     */
    public void updateKsSqh() {
        // Same reassignment as updateCtjSqh, for exam sheets.
        execSqlWithArgs("update app_exam_ks set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 将app_exam_lx表中SQH为0的记录更新为当前SQH
     */
    public void updateLxSqh() {
        // Same reassignment as updateCtjSqh, for practice rows.
        execSqlWithArgs("update app_exam_lx set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 更新ks、lx、ctj三张表中SQH为0的记录
     */
    public void updateAllSqh() {
        // Each update touches its own table, so their order has no effect on the result.
        updateKsSqh();
        updateLxSqh();
        updateCtjSqh();
    }

    /**
     * 根据BaseID，获取解析的实例
     *
     * @param baseId BaseID
     * @return Analysis
     */
    public Analysis findAnalysis(String baseId) {
        // Reads only type 3 analyses from the base file; getAnalyses handles types 1 and 2. The
        // first row found is returned, and a mapping error leaves null.
        String sql = "select * from app_exam_fx where baseId = ? and type = 3";
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(sql);
        Analysis result = null;
        Cursor cursor = queryCursor(stringBuffer.toString(), new String[]{String.valueOf(baseId)});
        if (cursor != null){
            try {
                if (cursor.moveToFirst()){
                    result = toAnalysis(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据baseId数组查题型
     * @param baseIds baseId数组
     * @return BaseID与题型的映射
     */
    public Map<String, String> findTxByBaseIds(String baseIds) {
        // baseIds is put into the IN list exactly as given, so it must already be quoted and comma
        // separated, for example 'a1','b2'. A later row with the same BaseID overwrites an earlier
        // one. An empty string gives an empty IN list, which SQLite accepts and which matches
        // nothing.
        Map<String, String> resMap = new HashMap<>();
        Cursor baseCursor = queryCursor("select BaseID,tx from app_exam_base where BaseID in ("+baseIds+")", null);
        if (baseCursor != null){
            try {
                if (baseCursor.moveToFirst()){
                    do {
                        resMap.put(baseCursor.getString(baseCursor.getColumnIndex("BaseID")),
                                baseCursor.getString(baseCursor.getColumnIndex("tx")));
                    } while (baseCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                baseCursor.close();
            }
        }
        return resMap;
    }

    /**
     * 根据BaseID，获取考试的实例
     *
     * @param baseId BaseID
     * @return BaseExam
     */
    public BaseExam findExam(String baseId) {
        // Returns null when the id is absent or when toBaseExam throws on a non-numeric column;
        // the exception is printed.
        String sql = "select * from app_exam_base where BaseID = ?";
        BaseExam result = null;
        Cursor cursor = queryCursor(sql, new String[]{String.valueOf(baseId)});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = toBaseExam(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Makes up to three attempts to copy the raw base resource to filePath. After each copy that
     * does not throw, all handles are closed so the next open reads the new file. A copy that
     * throws still uses an attempt through continue.
     */
    private boolean copyBaseDb(Context context, String filePath) {
        int copyDBCount = 0;
        boolean baseDbr = false; // 数据库是否存在
        do {
            copyDBCount++;
            try {
                FileHelper.copyDbFile(context, filePath, R.raw.ybjk_base);
                logMessage("数据库升级，拷贝成功，释放数据库，重新初始化");
                closeDatabases();
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE));
            } catch (Exception e) {
                RLog.e(e);
                logMessage("Base库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                continue;
            }
            // Success means only that the file exists at filePath; its content is not checked
            // here. ensureBaseDb compares hashes afterwards.
            baseDbr = FileHelper.isFileExist(filePath, "");
            if (baseDbr) {
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE)
                + ",copyDBCount:" + copyDBCount);
                if (copyDBCount > 1) {
                    CommonApi.reportError("Base库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                }
                return baseDbr;
            } else {
                logMessage("Base库拷贝完成，但是库文件依然不存在");
            }
        } while (copyDBCount < 3);
        return baseDbr;
    }

    /**
     * 根据车型和科目查找考试规则
     *
     * @param carType     车型
     * @param subjectType 科目
     * @return ExamRuleBean 考试规则
     */
    public ExamRuleBean findExamRule(final CarType carType, SubjectType subjectType) {
        // Picks a rule whose tk contains the subject name and whose cx contains the car type name,
        // first by region and then nationwide. The region step accepts the full user_pca code or
        // its first two characters, so with user_pca 1234 a rule listing 12 or 1234 matches. The
        // loops never break, so the last matching rule in file order wins.
        ExamRuleBean result = null;
        // user_pca is read from the user file's app_kv through getKvValue(key, null), with no
        // expiry check.
        final String pcaCode = StringUtils.toStr(getKvValue("user_pca", null));
        String shortPca = pcaCode.length() > 2 ? pcaCode.substring(0, 2) : pcaCode;//前两位区划代码
        // fetchData may fill examRuleJson through the callback. Whatever the field holds once
        // fetchData returns is used, and only an empty value falls back to the bundled exam_rules
        // resource.
        YBNetCacheHandler.fetchData("exam_rule", new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                if (o != null)
                    examRuleJson = StringUtils.toStr(o);
            }
        });
        if (StringUtils.isEmpty(examRuleJson)) {//缓存为空
            examRuleJson = FileHelper.readRawByName(appContext, R.raw.exam_rules, "utf-8");
        }
        List<ExamRuleBean> rules = JsonUtils.fromJson(examRuleJson, new TypeToken<ArrayList<ExamRuleBean>>() {
        });
        try {
            for (ExamRuleBean rule : rules) {//匹配地区规则
                if (rule.getTk().contains(subjectType.name) && rule.getCx().contains(carType.name)) {
                    List<String> pcaList = Arrays.asList(StringUtils.toStr(rule.getPca()).split(","));
                    if (pcaList.contains(pcaCode) || pcaList.contains(shortPca))
                        result = rule;
                }
            }
            // A rule whose pca list contains 0 is used only when no regional rule matched.
            if (result == null) {
                for (ExamRuleBean rule : rules) {//无地区规则时取全国规则
                    if (rule.getTk().contains(subjectType.name) && rule.getCx().contains(carType.name)) {
                        List<String> pcaList = Arrays.asList(StringUtils.toStr(rule.getPca()).split(","));
                        if (pcaList.contains("0")) {
                            result = rule;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * An unaliased buildPcaCondition, for queries that read app_exam_base or app_exam_sort without
     * a table prefix.
     */
    public String buildTypeCondition(String kemu, String chexing) {
        return buildPcaCondition("", kemu, chexing);
    }

    /**
     * 根据车型和科目获取考试的总数
     *
     * @return 考试总数
     */
    public int countExams(CarType carType, SubjectType subjectType) {
        // Counts base questions whose TikuID and DriveType contain the subject and car names,
        // limited by the region clause. getSpecialCategories subtracts countUserAnswered from this
        // count to get the unanswered number.
        String sql = "select count(1) from app_exam_base where ";
        sql = sql + "TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "AND (" + buildTypeCondition(subjectType.name, carType.name) + ")";
        Cursor cursor = queryCursor(sql, null);
        int result = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据车型和科目获取已做题的BaseID列表
     * @param carType 车型
     * @param subjectType 科目
     * @return BaseID列表
     */
    public List<String> findLxBaseIds(CarType carType, SubjectType subjectType) {
        // Works in two steps across files. The user file lists the BaseIDs this login has
        // answered, then the base file keeps those still in the bank for this subject, car type
        // and region. With no answers the IN list is empty and so is the result.
        List<String> resList = new ArrayList<>();
        Cursor baseCursor = queryBaseDb("select BaseID from app_exam_lx where UserDa != '' and TikuID = '"
                + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh, null);
        StringBuilder lxBaseIdsSql = new StringBuilder();
        if (baseCursor != null) {
            try {
                if (baseCursor.moveToFirst()){
                    do {
                        // Each id is wrapped in single quotes and followed by a comma; the final
                        // comma is removed after the loop.
                        lxBaseIdsSql.append("'"+baseCursor.getString(baseCursor.getColumnIndex("BaseID"))).append("',");
                    } while (baseCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                baseCursor.close();
            }
        }
        // Without this trim, the list would end in a comma and the IN clause would fail to parse.
        if (lxBaseIdsSql.length() > 0)
            lxBaseIdsSql.deleteCharAt(lxBaseIdsSql.length() - 1);

        baseCursor = queryCursor("select BaseID from app_exam_base where " +
                "TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and " +
                "(" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in ("+lxBaseIdsSql.toString()+")", null);
        if (baseCursor != null){
            try {
                if (baseCursor.moveToFirst()){
                    do {
                        resList.add(baseCursor.getString(baseCursor.getColumnIndex("BaseID")));
                    } while (baseCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                baseCursor.close();
            }
        }
        return resList;
    }

    /**
     * 根据车型和科目查提分记录
     *
     * @param carType      车型
     * @param subjectType  科目
     * @return AppKv 提分记录
     */
    public AppKv findStrengthenKv(CarType carType, SubjectType subjectType) {
        // Reads the key that saveStrengthenKv(carType, subjectType, value) writes, from the user
        // file, with no expiry check.
        return getAppKv("app_kv_strengthen_" + carType.name + "_" + subjectType.name, null);
    }

    /**
     * 根据车型和科目获取考试已完成数量
     *
     * @return 已完成数量
     */
    public int countKsDone(CarType carType, SubjectType subjectType) {
        // Counts finished (Status 1) exam sheets of this login in the user file. TikuID and
        // DriveType are matched by contains here, while most other user-file queries match them
        // exactly.
        String sql = "";
        sql = sql + "select count(*) from app_exam_ks where Status = 1 and TikuID like '%" + subjectType.name + "%' "
                + "and DriveType like '%" + carType.name + "%' and SQH = " + Variable.lastLoginSqh;
        Cursor cursor = queryBaseDb(sql, null);
        int result = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据城市名称获取区域码表
     *
     * @param cityName 区域名称
     * @return 区域码表
     */
    public PCA findPca(String cityName) {
        // Returns an empty PCA object, not null, when cityName is empty or nothing matches.
        String sql;
        PCA result = new PCA();
        if (StringUtils.isEmpty(cityName))
            return result;
        //直辖市不限定Layer
        if ("北京".equals(cityName) || "天津".equals(cityName)
                || "上海".equals(cityName) || "重庆".equals(cityName)) {
            // The four names checked above are looked up at any Layer; every other name only at
            // Layer 2. In both cases only the first matching row is used.
            sql = "SELECT * FROM app_pca WHERE DiquName = ?";
        } else {
            sql = "SELECT * FROM app_pca WHERE DiquName = ? and Layer=2";
        }
        Cursor cursor = queryCursor(sql, new String[]{cityName});
        if (cursor != null) {//查询出来
            try {
                if (cursor.moveToFirst()) {//如果结果集不为空
                    result = readPca(cursor);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据车型、科目 创建错题集合
     *
     * @param carType         车型
     * @param subjectType     科目
     * @return 各分类错题数及全部错题数
     */
    public List<ReportBean> buildReport(CarType carType, SubjectType subjectType) {
        // Builds one ReportBean per sort category in the base file, numbered from 1 in SortID
        // order. It then fills in wrong-book counts from the user file and appends a summary bean
        // with order 0 and SortID 0.
        List<ReportBean> beans = new ArrayList<>();
        String sortSql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s " +
                "where s.TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name
                + "%' AND (" + buildTypeCondition(subjectType.name, carType.name) + ") ORDER by s.sortid";
        Cursor beanCursor = queryCursor(sortSql, null);
        if (beanCursor != null) {
            try {
                int order = 0;
                if (beanCursor.moveToFirst()) {
                    do {
                        order++;
                        ReportBean reportBean = new ReportBean();
                        reportBean.setReportOrder(order + "");
                        reportBean.setSortId(Integer.valueOf(beanCursor.getString(beanCursor.getColumnIndex("SortID"))));
                        reportBean.setReportName(beanCursor.getString(beanCursor.getColumnIndex("SortName")));
                        beans.add(reportBean);
                    } while (beanCursor.moveToNext());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                beanCursor.close();
            }
        }
        // A count whose SortID has no category bean is skipped and also left out of the total.
        // With counts 3 and 5 in two known sorts and 2 in an unknown one, the summary bean shows
        // 8.
        long totalMistake = 0;
        String ctjSql = "select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + subjectType.name + "' "
                + "and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh + " group by SortID";
        Cursor ctjCursor = queryBaseDb(ctjSql, null);
        if (ctjCursor != null) {
            try {
                if (ctjCursor.moveToFirst()) {
                    do {
                        int sortId = ctjCursor.getInt(0);
                        int count = ctjCursor.getInt(1);
                        for (ReportBean bean : beans) {
                            if (bean.getSortId() == sortId) {
                                bean.setReportCount(count);
                                totalMistake += count;
                                break;
                            }
                        }
                    } while (ctjCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ctjCursor.close();
            }
        }
        ReportBean totalBean = new ReportBean();
        totalBean.setReportOrder("0");
        totalBean.setSortId(0);
        totalBean.setReportName("全部错题");
        totalBean.setReportCount((int) totalMistake);
        beans.add(totalBean);
        return beans;
    }

    /**
     * 根据车型和科目获取练习记录
     * @param carType 车型
     * @param subjectType 科目
     * @return 练习记录
     */
    public List<Exercise> findExercises(CarType carType, SubjectType subjectType) {
        // Non-practice path of getUserExercises: answered rows from the user file, filtered to
        // questions still in the base bank.
        return getUserExercises(carType, subjectType, false, null);
    }

    /**
     * 查询Base数据库bases
     *
     * @param sql SQL查询语句
     * @return 查询结果
     */
    public ArrayList<AppBase> queryBases(String sql) {
        // Runs caller-built SQL on the base file. The projection must include BaseID, SortID, da,
        // tx and fen. If one is missing, getColumnIndex returns -1, the read throws, and the list
        // ends at that row.
        ArrayList<AppBase> bases = new ArrayList<>();
        Cursor cursor = queryCursor(sql, null);
        if (cursor != null){
            try {
                if (cursor.moveToFirst()){
                    do {
                        AppBase appBase = new AppBase();
                        appBase.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        appBase.setSortID(cursor.getInt(cursor.getColumnIndex("SortID")));
                        appBase.setAnswer(cursor.getString(cursor.getColumnIndex("da")));
                        appBase.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        appBase.setScore(cursor.getInt(cursor.getColumnIndex("fen")));
                        bases.add(appBase);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return bases;
    }

    /**
     * Reads tips from the user file for one location, newest rank first. A row is kept when its
     * pca, sex and age targeting is empty or matches the user and its validity window covers the
     * current time.
     */
    public List<TipBean.DataBean> queryTips(String location) {
        List<TipBean.DataBean> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        args.add(location);
        //pca
        String acPca = UserSession.getPca();
        // args must follow the placeholder order of the final SQL: location, then the pca pattern,
        // then sex. Each is added only when its clause actually contains a ?.
        if (StringUtils.isEmpty(acPca)) {
            acPca = "pca=''";
        } else {
            args.add("%" + acPca + "%");
            acPca = "(pca='' or pca like ?)";
        }
        //性别
        String acSex = UserSession.getSex2();
        if (StringUtils.isEmpty(acSex)) {
            acSex = "sex=''";
        } else {
            args.add(acSex);
            acSex = "(sex='' or sex=?)";
        }
        //年龄
        String age = UserSession.getBirthDay2();
        String acAge = "age=''";
        // Age bands: 18 to 23 adds '%1%', 24 to 35 adds '%2%', and 36 to 50 adds '%3%'. A user
        // aged 30 matches rows whose age is empty or contains 2. Under 18, over 50 or no birthday
        // keeps only rows with an empty age.
        if (!StringUtils.isEmpty(age)) {
            int ageInt = TimeUtils.getAgeByBirthday(TimeUtils.stringToDateObject(age, "yyyy-MM-dd"));
            if(ageInt>=18){
                if(ageInt<=23) acAge = "(age='' or age like '%1%')";
                else if(ageInt<=35) acAge = "(age='' or age like '%2%')";
                else if(ageInt<=50) acAge = "(age='' or age like '%3%')";
            }
        }
        //时间
        String now = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The current time is spliced in as text. Fixed-width yyyy-MM-dd HH:mm:ss values compare
        // correctly as strings, so expStart and expEnd must use the same format.
        String acTime = "'" + now + "'>=expStart and '" + now + "'<=expEnd";

        String sql = "SELECT * FROM app_tip where location = ? and " + acPca + " and " + acSex + " and " + acAge + " and " + acTime + " ORDER BY rank DESC;";
        Cursor cursor = queryBaseDb(sql, args.toArray(new String[0]));

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TipBean.DataBean ad = new TipBean.DataBean();
                        ad.setPca(cursor.getString(cursor.getColumnIndex("pca")));
                        ad.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                        ad.setAge(cursor.getString(cursor.getColumnIndex("age")));
                        ad.setExpStart(cursor.getString(cursor.getColumnIndex("expStart")));
                        ad.setExpEnd(cursor.getString(cursor.getColumnIndex("expEnd")));
                        ad.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                        ad.setRank(cursor.getString(cursor.getColumnIndex("rank")));
                        ad.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                        // content holds JSON text, which saveTip writes with toJson2, and is
                        // parsed back into a ContentBean here.
                        TipBean.DataBean.ContentBean contentBean =
                                (TipBean.DataBean.ContentBean) Utils.fromJson(cursor.getString(cursor.getColumnIndex("content")),
                                        TipBean.DataBean.ContentBean.class);
                        ad.setContent(contentBean);
                        list.add(ad);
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
     * 此方法返回已作答题目的总数
     */
    public int countUserAnswered(final CarType carType, final SubjectType subjectType) {
        // Gives findLxBaseIds as a count: answered BaseIDs from the user file are counted in the
        // base file under the subject, car type and region filter. If ids a, b and c were answered
        // and c is no longer in the bank, the result is 2.
        String sql = "select BaseID from app_exam_lx where UserDa != ''" + " and TikuID = '" + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh;
        Cursor c = queryBaseDb(sql, null);
        StringBuilder baseIds = new StringBuilder();
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        baseIds.append("'" + c.getString(c.getColumnIndex("BaseID")) + "',");
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                c.close();
            }
        }
        if (baseIds.length() > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length() - 1);
        }

        String buiid_sqlt = "select count(*) from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor = queryCursor(buiid_sqlt, null);
        int sum = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    sum = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return sum;
    }

    /**
     * 为还没有 tag 的考试记录计算并写入 MD5 标签
     */
    public void updateExamKsTags() {
        // Back-fills the tag of user-file exam sheets that have none. The tag is the lowercase MD5
        // of ExamPoint, ExamID, UserDa and the begin and end times formatted as yyyy-MM-dd
        // HH:mm:ss, the same input saveExaminationRecord hashes for new sheets.
        List<AppExamKs> list = new ArrayList<>();
        Cursor cursor = queryBaseDb("select id,ExamPoint,ExamID,UserDa,BeginDT,EndDT from app_exam_ks where (tag = '' or tag is null)", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs ks = new AppExamKs();
                        ks.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        ks.setExamPoint(cursor.getInt(cursor.getColumnIndex("ExamPoint")));
                        ks.setExamId(cursor.getString(cursor.getColumnIndex("ExamID")));
                        ks.setUserDa(cursor.getString(cursor.getColumnIndex("UserDa")));
                        String beginDT = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String endDT = cursor.getString(cursor.getColumnIndex("EndDT"));
                        // If either stored time is empty, both default to the current time, so the
                        // tag then depends on when this method runs.
                        Date beginDTValue = new Date();
                        Date endDTValue = new Date();
                        if (!TextUtils.isEmpty(beginDT) && !TextUtils.isEmpty(endDT)) {
                            // Times are stored either as formatted text (containing '-') or as
                            // epoch milliseconds. Both are reformatted to text before hashing, so
                            // either form gives the same tag.
                            if (beginDT.contains("-")) {//格式化
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDTValue = sdf.parse(beginDT);
                                    endDTValue = sdf.parse(endDT);
                                } catch (ParseException e) {
                                    // A parse failure keeps the current-time default for whichever
                                    // value failed to parse.
                                    e.printStackTrace();
                                }
                            } else {
                                beginDTValue = new Date(Long.valueOf(beginDT));
                                endDTValue = new Date(Long.valueOf(endDT));
                            }
                        }
                        ks.setBeginDt(beginDTValue);
                        ks.setEndDt(endDTValue);
                        ks.setBeginDtValue(TimeUtils.dataObjectToString(ks.getBeginDt(), "yyyy-MM-dd HH:mm:ss"));
                        ks.setEndDtValue(TimeUtils.dataObjectToString(ks.getEndDt(), "yyyy-MM-dd HH:mm:ss"));
                        list.add(ks);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Tags are written after the cursor is closed, with one update per sheet on the user file.
        for (AppExamKs exam : list) {
            if (exam != null) {
                String tag = SecretUtils.MD5(exam.getExamPoint() + exam.getExamId() + exam.getUserDa() + exam.getBeginDtValue() + exam.getEndDtValue());
                if (!StringUtils.isEmpty(tag)) {
                    String sql = "update app_exam_ks set tag='" + tag.toLowerCase() + "' where id=" + exam.getId();
                    execSql2(sql, (Object[]) null);
                }
            }
        }
    }

    /**
     * Checks the user file's wrong book for an active (Status 1) row of this login and question.
     * Car type, subject and SortID narrow the match only when they are set.
     */
    public boolean isCollected(AppExam appExam) {
        boolean bool = false;
        if (appExam != null && !TextUtils.isEmpty(appExam.getBaseID())) {
            StringBuffer sql = new StringBuffer();
            List<String> args = new ArrayList<>();
            int count = 0;
            sql.append("select id from app_exam_ctj where SQH=" + Variable.lastLoginSqh + " and Status = 1");
            if (!TextUtils.isEmpty(appExam.getCarType())) {
                sql.append(" and DriveType=?");
                args.add(appExam.getCarType());
            }
            if (!TextUtils.isEmpty(appExam.getSubjectType())) {
                sql.append(" and TikuID=?");
                args.add(appExam.getSubjectType());
            }
            // SortID 0 means no category filter.
            if (appExam.getSortID() != 0) {
                sql.append(" and SortID=" + appExam.getSortID());
            }
            if (!TextUtils.isEmpty(appExam.getBaseID())) {
                sql.append(" and  BaseID=?");
                args.add(appExam.getBaseID());
            }
            Cursor cursor = queryBaseDb(sql.toString(), args.toArray(new String[0]));
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        // The selected column is id, so a found row reads as true as long as its
                        // id is non-zero.
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            if (count != 0) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * ids is a comma-separated list of numeric knowledge-point ids. Each is looked up in the base
     * file with its own query, and results follow input order.
     */
    public List<AppExamKnow> getKnowsByIds(String ids) {
        List<String> baseIdsList = null;
        List<AppExamKnow> list = new ArrayList<>();
        //处理数据
        if (!StringUtils.isEmpty(ids) && ids.contains(",")) {
            String[] idsArray = ids.split(",");

            if (idsArray.length > 1) {
                baseIdsList = new ArrayList<>(Arrays.asList(idsArray));
            }
        } else if (!StringUtils.isEmpty(ids)) {
            baseIdsList = new ArrayList<>();
            baseIdsList.add(ids);
        }

        // null comes back for an empty string, and also when a string containing a comma splits
        // into fewer than two parts. For example, "12," splits to one part because split drops the
        // trailing empty part. A non-numeric id throws from Long.parseLong.
        if (baseIdsList == null) return null;

        for (String id : baseIdsList) {
            String sql = "select * from app_exam_know where id = '" + Long.parseLong(id) + "'";
            Cursor cursor = queryCursor(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppExamKnow examKnow = new AppExamKnow();
                            examKnow.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            examKnow.setPid(cursor.getInt(cursor.getColumnIndex("pid")));

                            examKnow.setName(cursor.getString(cursor.getColumnIndex("name")));
                            examKnow.setKm(cursor.getString(cursor.getColumnIndex("km")));
                            examKnow.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                            examKnow.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                            examKnow.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                            list.add(examKnow);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * 根据pca获得PCA对象
     *
     * @param pca
     * @return
     */
    public PCA getPcaByCode(String pca) {
        // Returns null for an empty code or when no row matches; readPca maps the first row.
        PCA info = null;
        if (!StringUtils.isEmpty(pca)) {
            String sql = "select * from app_pca where PCA=?";
            Cursor cursor = queryCursor(sql, new String[]{pca});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        info = readPca(cursor);
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return info;
    }

    /**
     * 根据练习模式获取题目 BaseID 列表
     */
    public List<String> getBaseIdsByMode(final CarType carType, final SubjectType subjectType, final int id) {
        // The mode value 201710 returns a fixed list of ids without a query. Any other id is split
        // into a hundreds part that picks the filter family and a two-digit remainder: 102 becomes
        // EasyRank 2, 305 becomes tx 5, and 401 selects rows with an empty tp. An unhandled
        // hundreds part adds no filter and returns every question for the subject, car type and
        // region.
        if (id == 201710) {
            List<String> baseIds = new ArrayList<>();
            String baseID = "a8bec,cce92,f68ba,a0252,d058b,f8dde,e1e40,b733e,b812d,aea74,e417f,beca3,f7c37,bff53,a0c66,c87c0,f0175,e996e,f1b8f,b20eb,c5b0f,e72f8,d57bf,fffcc,de5e6,ef8b1,b20f2,e3834,cb709,fc06f,a4af2,e376f,d79a1,acd5a,ba00b,d5399,f8091,c218a,d67d2,a740f,d324d,fa535,a1ffa,bcbed,e7755,cc3f0,aaef0,b6c1d,a3f35,ebed2,f8175,bebd6,cdf38,f8679,ccf4a,f1c28,bf561,b1477,babb5,ac9f8,f2f75,fbc74,c0f8d,c72e1,bc708,d9ac6,ea6fa,da81e,df72f,faa0e,addb6,c8ac1,a8a27,f3548,f634b,ec2cf,a4d17,e68d1,eff90,d51b1,bdfee,e0dc2,e421a,b8a92,e1b62,d01d0,cc671,c153a,fc9cf,df350,d2c22,df916,c5d21,f765e,aa2d4,a9d8d,c2b36,ca016,b4e29,ac2fa,e4599,b83cd,f586d,ef7bf,b0c07,fc6d2,eeec7,e720e";
            baseIds.addAll(Arrays.asList(baseID.split(",")));
            return baseIds;
        } else {
            List<String> baseIds = new ArrayList<>();

            StringBuilder sql = new StringBuilder();
            sql.append("select b.BaseID from app_exam_base b where b.TikuID like '%" + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' AND (" + buildPcaCondition("b", subjectType.name, carType.name) + ")");

            // For id 305, topLevelMode is 3 and secondLevelMode is 5.
            int topLevelMode = id / 100; //模式的百位
            int secondLevelMode = id - topLevelMode * 100;  //模式的后两位

            switch (topLevelMode) {
                case 1: {   //难易度
                    sql.append(" and b.EasyRank = " + secondLevelMode + "");
                    break;
                }

                // The full id, for example 201, is searched as a substring of SpecialID, not the
                // remainder.
                case 2: {   //专项练习:SpecialID like '%id%'
                    sql.append(" and b.SpecialID like '%" + id + "%'");
                    break;
                }

                case 3: {   //题型
                    sql.append(" and b.tx = " + secondLevelMode + "");
                    break;
                }

                // Remainder 1 keeps questions with an empty tp column; any other remainder keeps
                // those where tp is set.
                case 4: {   //其它题
                    if (secondLevelMode == 1) { //文字
                        sql.append(" and b.tp = ''");
                    } else {
                        sql.append(" and b.tp != ''");
                    }
                    break;
                }

                // Only 501 to 506 add a filter; any other 5xx id leaves just the base conditions.
                case 5: {   //按答案筛选
                    switch (id) {
                        case 501://A
                            sql.append(" and b.da like '%A%'");
                            break;
                        case 502://B
                            sql.append(" and b.da like '%B%'");
                            break;
                        case 503://C
                            sql.append(" and b.da like '%C%'");
                            break;
                        case 504://D
                            sql.append(" and b.da like '%D%'");
                            break;
                        case 505://T
                            sql.append(" and b.da = '正确'");
                            break;
                        case 506://F
                            sql.append(" and b.da = '错误'");
                            break;
                        default:
                            break;
                    }
                    break;
                }

                case 6: {   //已做或未做的题
                    // findLxBaseIds already limits to bank questions. With no answered ids the
                    // list is empty, so 601 matches nothing and any other 6xx id matches every
                    // question.
                    List<String> collectBases = findLxBaseIds(carType, subjectType);
                    //查询所有已做的题BaseID
                    StringBuilder builder = new StringBuilder();
                    for (String s : collectBases) {
                        builder.append("'" + s + "',");
                    }
                    if (builder.length() > 0) {
                        builder = builder.deleteCharAt(builder.length() - 1);
                    }
                    // The query is rebuilt from scratch. The buildPcaCondition condition is dropped
                    // here and buildTypeCondition is used in its place.
                    sql = new StringBuilder();
                    if (id == 601) {//做过的题
                        sql.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and baseid in (" + builder.toString() + ") AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
                    } else {//还没做过的题
                        sql.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and baseid not in (" + builder.toString() + ") AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
                    }
                    break;
                }

                default:
                    break;
            }

            // Saved for getLastSql before the query runs, even if the query then fails.
            lastSql = sql.toString();
            Cursor cursor = queryCursor(sql.toString(), null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            baseIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
            return baseIds;
        }
    }


    /**
     * ------------------------------------- 私有方法 ---------------------------------------------
     * 执行 SQL，失败时记录日志
     */
    private void execSql2(String sql, Object[] bindArgs) {
        // Runs on the user file and ignores empty SQL. Failures, including a null handle from a
        // missing file, are logged and reported, not thrown, so callers cannot see whether a write
        // took effect.
        if (StringUtils.isEmpty(sql)) {
            return;
        }

        try {
            if (bindArgs != null) {
                openUserDatabase().execSQL(sql, bindArgs);
            } else {
                openUserDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }

    /**
     * 在另一个库上执行 SQL，失败时记录日志
     */
    private void execSqlAlternate(String sql, Object[] bindArgs) {
        // Same contract as execSql2, on the vip file.
        if (StringUtils.isEmpty(sql)) {
            return;
        }

        try {
            if (bindArgs != null) {
                openVipDatabase().execSQL(sql, bindArgs);
            } else {
                openVipDatabase().execSQL(sql);
            }
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
    }

    /**
     * Returns the SQL most recently saved in lastSql, or null if none has been saved yet.
     */
    public String getLastSql() {
        return lastSql;
    }

    /**
     * Counts active wrong-book BaseIDs of this login from the user file that are still in the base
     * bank for this subject, car type and region.
     */
    public int countCollected(final CarType carType, final SubjectType subjectType) {
        String sql = "select BaseID from app_exam_ctj where Status = 1" + " and TikuID = '" + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh;
        Cursor c = queryBaseDb(sql, null);
        StringBuilder baseIds = new StringBuilder();
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        baseIds.append("'" + c.getString(c.getColumnIndex("BaseID")) + "',");
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                c.close();
            }
        }
        if (baseIds.length() > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length() - 1);
        }
        String buiid_sql = "select count(*) from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor = queryCursor(buiid_sql, null);
        int sum = 0;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    sum = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return sum;

    }

    /**
     * Deletes only wrong-book rows never synced (ServerTime 0); synced rows stay.
     */
    public void clearCollections(String driveType, String tikuId) {
        String sql = "delete from app_exam_ctj  where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=? and ServerTime=0";
        execSql2(sql, new Object[]{tikuId, driveType});
        // Stores the current time under a per-user key; with getSqh() returning 123 the key
        // becomes user_ctj_operate_time_123.
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * 初始化各个数据库
     *
     * @param deleteGuide 为 true 时额外记录并上报修复结果
     * @return 所有库是否都可用
     */
    public boolean init2(boolean deleteGuide) {
        // Checks the user, vip and base files in that order. Each is copied from raw resources
        // when missing and then has its upgrade scripts applied. Returns true only if all three
        // files are usable. The corruption handlers call this with true.
        RLog.d("SQLiteManager init");
        Context context = BaseApplication.getApplication().getApplicationContext();

        // Free external space is compared with twice each resource's size before any copy.
        long availableSize = FileHelper.getAvailableExternalMemorySize();
        boolean userOpen = ensureUserDb(context, availableSize);
        boolean vipOpen = ensureVipDb(context, availableSize);
        boolean baseOpen = ensureBaseDb(context, availableSize, deleteGuide);

        // deleteGuide is also passed to ensureBaseDb as isUpgrade, which deletes and recopies the
        // base file. In that case table row counts are logged, and the accumulated logcat.txt is
        // uploaded, marked as a successful or failed repair.
        if (deleteGuide) {
            ExamDao.getInstance().logTableStats(context);
            String result = FileHelper.getFileContents(BaseVariable.FILE_PATH + "logcat.txt");
            if (baseOpen && userOpen && vipOpen) {
                AppUtils3.uploadLog("SQLiteManager", "init()", "修复成功", result);
            } else {
                AppUtils3.uploadLog("SQLiteManager", "init()", "修复失败", result);
            }
        }
        return baseOpen && userOpen && vipOpen;
    }


    /**
     * 获取最后一次登录的用户信息
     *
     * @return
     */
    public String getLastLoginInfo() {
        // Finds the newest user_jsonInfo_sqh_ row in the user file whose value contains the last
        // login name as a quoted JSON value; for name abc the pattern is %:"abc"%. Returns an
        // empty string when no name is stored or nothing matches.
        String lastLoginName = getInstance().getKvValue("user_last_login_name", null);
        if (StringUtils.isEmpty(lastLoginName)) {
            return "";
        }
        String sql = "" +
                " select app_val from app_kv" +
                " where app_key like 'user_jsonInfo_sqh_%'" +
                " and app_val like ?" +
                " order by id desc limit 1 offset 0";
        Cursor c = queryBaseDb(sql, new String[]{"%:\"" + lastLoginName + "\"%"});
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        return "";
    }

    /**
     * @param baseId
     * @return type 为 1 的解析在前，type 为 2 的解析在后
     */
    public List<Analysis> getAnalyses(String baseId) {
        List<Analysis> list = new ArrayList<>();
        // type = 1 的解析，只取第一条
        StringBuffer sql = new StringBuffer();
        // Ordering by taxi and reading only the first row keeps the type 1 analysis with the
        // smallest taxi.
        sql.append("select * from app_exam_fx where baseId = ? and type = 1 order by taxi asc");
        Cursor cursor = queryCursor(sql.toString(), new String[]{baseId});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Analysis analysis = toAnalysis(cursor);
                    list.add(analysis);
                }
            } finally {
                cursor.close();
            }
        }

        // type = 2 的解析，全部取出
        StringBuffer kls = new StringBuffer();
        kls.append("select * from app_exam_fx where baseId = ? and type = 2 order by taxi asc");
        Cursor kl = queryCursor(kls.toString(), new String[]{baseId});
        if (kl != null) {
            try {
                if (kl.moveToFirst()) {
                    do {
                        Analysis analysis = toAnalysis(kl);
                        list.add(analysis);
                    } while (kl.moveToNext());
                }
            } finally {
                kl.close();
            }
        }

        return list;
    }


    /**
     * 读取 app_key 以 "table_登录号_keyPart" 开头的键值对
     *
     * @param keyPart 键中登录号之后的部分
     * @param table   键的前缀
     * @return
     */
    public List<DownloadVipCommonBean.KvBean> getVipKvBeans(String keyPart, String table) {
        // Reads app_key/app_val pairs from the vip file. With table t, SQH 5 and keyPart x, the
        // pattern is t_5_x%.
        String sql = "select * from app_kv where app_key like ?";
        List<DownloadVipCommonBean.KvBean> list = new ArrayList<>();
        Cursor cursor = queryUserDb(sql, new String[]{table + "_" + Variable.lastLoginSqh + "_" + keyPart + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        DownloadVipCommonBean.KvBean kv = new DownloadVipCommonBean.KvBean();
                        kv.setKey(cursor.getString(cursor.getColumnIndex("app_key")));
                        kv.setValue(cursor.getString(cursor.getColumnIndex("app_val")));
                        list.add(kv);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 按车型和科目查询知识点，任一参数为 null 时返回全部
     *
     * @param cx  车型
     * @param km  科目
     * @return
     */
    public List<AppExamKnow> getKnowsByKmCx(String cx, String km) {
        // Both filters are contains-matches on the km and cx columns of the base file. Rows are
        // ordered by pid, then taxi.
        List<AppExamKnow> list = new ArrayList<>();
        String sql = "select * from app_exam_know order by pid,taxi";
        String[] args = null;
        if (cx != null && km != null) {
            sql = "select * from app_exam_know where 1=1 and km like ? and cx like ? order by pid,taxi";
            args = new String[]{"%" + km + "%", "%" + cx + "%"};
        }
        Cursor cursor = queryCursor(sql, args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKnow examKnow = new AppExamKnow();
                        examKnow.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        examKnow.setPid(cursor.getInt(cursor.getColumnIndex("pid")));
                        examKnow.setName(cursor.getString(cursor.getColumnIndex("name")));
                        examKnow.setKm(cursor.getString(cursor.getColumnIndex("km")));
                        examKnow.setCx(cursor.getString(cursor.getColumnIndex("cx")));
                        examKnow.setIntro(cursor.getString(cursor.getColumnIndex("intro")));
                        examKnow.setTaxi(cursor.getInt(cursor.getColumnIndex("taxi")));
                        list.add(examKnow);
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
     * Public entry point to the vip file; both branches pass args through unchanged.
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
     * Reads this login's exam sheets for one mode from the vip file, oldest BeginDT first.
     * parseExamination is told to skip tag, ServerTime and Status.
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
     * Same steps as ensureVipDb for the user file. Up to three copies run when the file is missing
     * and free space is at least twice the resource size. User upgrade scripts (dbType 1) run
     * whenever the file exists.
     */
    private boolean ensureUserDb(Context context, long lDataSize) {
        boolean exist = false;
        File dbFile = new File(userDbPath);
        if (!dbFile.exists()) {
            // R.raw.ybjk_user: raw resource holding the user database
            if (lDataSize >= 2 * FileHelper.getResourceSize(context, R.raw.ybjk_user)) {
                int copyDbCount = 0;
                do {
                    copyDbCount += 1;
                    try {
                        FileHelper.copyDbFile(context, userDbPath, R.raw.ybjk_user);
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER));
                    } catch (Exception e) {
                        RLog.e(e);
                        logMessage("User库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        continue;
                    }
                    exist = dbFile.exists();
                    if (exist) {
                        RLog.d("user db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_USER) + ",copyDBCount:" + copyDbCount);
                        if (copyDbCount > 1) {
                            CommonApi.reportError("User库升级，拷贝成功。这是第" + copyDbCount + "次拷贝才成功。");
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
     * Counts tables in the base file. A missing file or a failed query is reported and gives 0.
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
            CommonApi.reportError(AppUtils2.getDeviceId(BaseApplication.getApplication())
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
     * Exceptions while mapping the row are swallowed, leaving null.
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

    /**
     * Prefix search (strName followed by %) over the code, name and both pinyin columns of the
     * base file, ordered by PY. Returns an empty list for an empty name.
     */
    public List<PCA> searchPca(String strName) {
        List<PCA> pcaList = new ArrayList<PCA>();
        if (StringUtils.isEmpty(strName)) {
            return pcaList;
        }
        // The Layer, code and URL conditions decide which areas can appear at all, and are matched
        // as written. PCAs is not read here, unlike in readPca.
        String sql = "select * from app_pca where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50 or PCA = 81 or PCA = 82) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ? or DiquName like ? or PinYin like ? or PY like ?) and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') order by PY";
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
     * Same error handling as execSql2, on the base file. It is used by saveBaseAppKv for both
     * insert and update.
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


    /**
     * Lists sort categories that have at least one question for this subject, car type and region,
     * each with its question count and numbered from 1. A final bean with order 0 carries the sum.
     * The region clause is applied inside the count subquery (alias b) and to the sort table
     * (alias s).
     */
    public List<ReportBean> getReport(CarType carType, SubjectType subjectType) {
        List<ReportBean> reports = new ArrayList<ReportBean>();
        Cursor c = queryCursor("select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName,b.sortNum as sortNum from app_exam_sort s,"
                        + "(select sortID,count(1) sortNum from app_exam_base b where TikuID like '%" + subjectType.name +
                        "%' and drivetype like '%" + carType.name +
                        "%' AND (" + buildPcaCondition("b", subjectType.name, carType.name) + ") group by SortID) b "
                        + "where s.sortid = b.sortid and s.TikuID like '%" + subjectType.name +
                        "%' and drivetype like '%" + carType.name + "%'" +
                        " AND (" + buildPcaCondition("s", subjectType.name, carType.name) + ") ORDER by s.sortid",
                null);
        long total_examCount = 0;
        int order = 0;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    do {
                        // A non-numeric sortNum ends the loop through the NumberFormatException
                        // catch. The beans built so far are kept, and so is the running total.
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
        report.setReportCount((int) total_examCount);
        reports.add(report);
        return reports;
    }


    /**
     * Deletes every practice row of this login for the subject and car type in the user file,
     * synced or not.
     */
    public void deleteExerciseRecords(String subjectType, String carType) {
        String sql = "delete from app_exam_lx where DriveType='" + carType + "' and TikuID='" + subjectType + "' and SQH=" + Variable.lastLoginSqh;
        execSql2(sql, null);
    }

    /**
     * Query helper for the vip file. Errors are logged and reported and null is returned, so
     * callers must null-check.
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

    /**
     * Collects unsynced (ServerTime 0) practice rows of this login from the user file.
     */
    public ExamSyncData getPendingSyncLx(String carType, String subjectType) {
        ExamSyncData data = new ExamSyncData();
        StringBuilder strBuilder_add = new StringBuilder();
        StringBuilder strBuilder_del = new StringBuilder();
        StringBuilder strBuilder_baseid = new StringBuilder();
        String sql = "SELECT SortID||'-'||BaseID as content, UserDa||'-'||RC||'-'||EC||'-'||RCC||'-'||TotalTime as record, BaseID, UserDa from app_exam_lx where SQH=" + Variable.lastLoginSqh + " and TikuID='" + subjectType + "' and DriveType='" + carType + "' and ServerTime=0";
        Cursor cursor = queryBaseDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Each add entry is SortID-BaseID followed by UserDa-RC-EC-RCC-TotalTime.
                        // SortID 3, BaseID ab, answer A, counts 1, 0 and 1, and TotalTime 12 give
                        // 3-ab-A-1-0-1-12. baseIds gets 'ab' for the same row, and the leading
                        // commas are removed after the loop.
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
     * Reads app_val from the user file. A non-null closeDate hides rows whose expiry has passed.
     */
    public String getKvValue(String appKey, Date closeDate) {
        AppKv kv = getAppKv(appKey, closeDate);
        if (kv != null) {
            return kv.getAppVal();
        } else {
            return null;
        }
    }

    /**
     * Counts answered sttx-mode rows in the vip file. baseIds is a plain comma list turned into a
     * quoted IN list: a,b becomes ('a','b') and an empty string becomes ('').
     */
    public int countSttxAnswered(String subjectType, String carType, String baseIds) {
        int iResult = 0;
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

    /**
     * includeDate picks the file: true reads the vip file and false the user file. closeDate works
     * as in findAppKv.
     */
    public String getKvValueWithFlag(String appKey, Date closeDate, boolean includeDate) {
        AppKv kv = findAppKv(appKey, closeDate, includeDate);
        if (kv != null) {
            return kv.getAppVal();
        } else {
            return null;
        }
    }

    /**
     * SortID, Taxi, PCA, tx and EasyRank go through Integer.valueOf, so each must be present and
     * numeric or a NumberFormatException reaches the caller. themeId and ErrRate tolerate a
     * missing column through toInt and getFloatOrZero.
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

    /**
     * baseIds is put into the IN list exactly as given, so it must be a pre-quoted comma list. A
     * later duplicate BaseID overwrites an earlier one.
     */
    public Map<String, Integer> getBasePcaMap(String baseIds) {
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
     * Query helper for the user file, with the same null-on-failure contract as queryUserDb and
     * queryCursor.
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

    /**
     * A column missing from the projection (index -1) reads as an empty string, but a present
     * column holding SQL NULL returns null.
     */
    public String getStringOrEmpty(Cursor cursor, int index) {
        if (index < 0) return "";
        return cursor.getString(index);
    }

    /**
     * Copies the wrong-book key fields from the exam and passes exam.isWrong() as
     * saveWrongCollection's isReview flag.
     */
    public void recordWrongExam(AppExam exam) {
        WrongCollection wrong = new WrongCollection();
        wrong.setSQH(Variable.lastLoginSqh);
        wrong.setDriveType(exam.getCarType());
        wrong.setTikuID(exam.getSubjectType());
        wrong.setSortID(exam.getSortID());
        wrong.setBaseID(exam.getBaseID());
        saveWrongCollection(wrong, exam.isWrong());
    }

    /**
     * Reads unsynced exam sheets of this login from the user file, oldest EndDT first. Status 1
     * rows become one JSON array of ExamSyncKsjlData in add, and Status 2 rows add their tag to
     * the comma list del. Rows with any other status are skipped.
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
        // With no Status 1 rows, add stays an empty string rather than an empty JSON array.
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
     * Makes sure the base file exists and matches the bundled resource. With isUpgrade true it
     * deletes and recopies the file, applies base upgrade scripts and returns the copy result.
     * Otherwise it compares MD5 hashes. Equal hashes return true. If they differ and space allows,
     * it backs up, recopies, rechecks and rolls back on failure.
     */
    public boolean ensureBaseDb(Context context, long lDataSize, boolean isUpgrade) {
        File dbFile = new File(baseDbPath);
        // Before any check, deletes files in the database directory whose names start with the
        // base name followed by '-'. The parent of getDatabasePath("..") is the database directory
        // itself.
        AppUtils3.deleteMatchingFiles(context.getDatabasePath("..").getParent() + "/", BaseVariable.DATABASE_NAME_BASE + "-");
        if (dbFile.exists()) {
            if (isUpgrade) {
                // A failed delete is logged only when the file still exists afterwards.
                if (!dbFile.delete()) {
                    if (dbFile.exists()) {
                        logMessage("文件存在情况下，删除base库失败");
                    }
                }
            }
        }
        // hasDBCoped is set whenever the file was found missing in this call, whether or not the
        // copy ran. It picks the log text, and it allows a second copy when the backup rename
        // fails.
        boolean hasDBCoped = false;
        boolean dbCopyResult = false;
        if (!dbFile.exists()) {
            // R.raw.ybjk_base: raw resource holding the base database
            if (lDataSize >= 2 * FileHelper.getResourceSize(context, R.raw.ybjk_base)) {
                dbCopyResult = copyBaseDb(context, baseDbPath);
                hasDBCoped = true;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                logMessage("Base库不存在，拷贝失败：" + AppUtils2.getDeviceId(BaseApplication.getApplication()) + "磁盘空间不足，可用磁盘大小：" + lDataSize);
                hasDBCoped = true;
            }
        }
        if (dbFile.exists()) {
            if (isUpgrade) {
                applyDbUpgrades(context, 0);
            } else {
                logMessage(hasDBCoped ? "base库存在情况二次校验（首次安装用户）" : "base库存在情况二次校验（老用户升级）");
                boolean checkMD5Result = true;
                InputStream isNew = context.getResources().openRawResource(R.raw.ybjk_base);
                String dbNewMD5 = FileHelper.getFileMD5(dbFile);
                String dbRawMD5 = FileHelper.getFileMD5(isNew);
                if (StringUtils.isEmpty(dbRawMD5)) {
                    logMessage("raw下base库Md5获取失败");
                }
                // If the stored file's hash is null it never matches, so the recopy path runs.
                if (dbNewMD5 != null && dbNewMD5.equals(dbRawMD5)) {
                    return true;
                }
                // Without twice the resource size free, the mismatched file is kept and
                // dbCopyResult is returned. That is false unless this call copied the file.
                if (lDataSize >= 2 * FileHelper.getResourceSize(context, R.raw.ybjk_base)) {
                    String cacheDBPath = dbFile.getParentFile().getAbsolutePath() + "/";
                    File dbCache = new File(cacheDBPath, "cache");
                    // The current file is renamed to cache in the same directory so that a failed
                    // recopy can be undone.
                    FileHelper.renameFile(dbFile, dbCache);//备份
                    if (dbCache.exists()) {
                        checkMD5Result = copyBaseDb(context, baseDbPath);
                    } else {
                        logMessage("baseFile->cache重命名失败");
                        // If the rename fails on a file this call did not copy, no recopy runs,
                        // and the hash check below sees the untouched file.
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
                    // Rollback: when a "cache" backup exists, drop whatever is at the base path and
                    // move "cache" back. This must run before countBaseExams, which reads the
                    // restored file.
                    if (!checkMD5Result) {//如果拷贝失败或者Md5校验失败，需要回滚：基础库恢复，升级字段
                        if (dbFile.exists() && dbCache.exists()) {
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
                        // A restored file with at least one app_exam_base row is accepted after
                        // base upgrade scripts run, even though its hash differs from the
                        // resource.
                        if (countBaseExams(context) > 0) {//如果有数据
                            applyDbUpgrades(context, 0);
                            checkMD5Result = true;
                        }
                    }
                    if (checkMD5Result) {
                        logMessage("数据库升级成功，释放数据库，重新初始化");
                        // All handles are closed so the next open reads the new or restored file,
                        // and the backup is removed.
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

    /**
     * Name-based variant of findExamRule. The region step matches only the full user_pca code, not
     * its two-character prefix. In both loops the last match in file order wins, and exceptions
     * leave whatever rule holds at that point.
     */
    public ExamRuleBean getExamRule(String carName, String subjectName) {
        ExamRuleBean rule = null;
        try {
            String userPca = StringUtils.toStr(getKvValue("user_pca", null));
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
                examRuleJson = FileHelper.readRawByName(appContext, R.raw.exam_rules, "utf-8");
            }
            List rules = JsonUtils.fromJson(examRuleJson, new TypeToken<ArrayList<ExamRuleBean>>() {});
            for (ExamRuleBean candidate : (List<ExamRuleBean>) rules) {
                if (candidate.getTk().contains(subjectName) && candidate.getCx().contains(carName)
                        && Arrays.asList(StringUtils.toStr(candidate.getPca()).split(",")).contains(userPca)) {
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

    /**
     * Clears every answer of this login for the subject and car type in the user file. The rows
     * are kept, marked unsynced, and get DT set to now in milliseconds.
     */
    public void resetExerciseAnswers(CarType carType, SubjectType subjectType) {
        execSql2("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + carType.name + "' and TikuID='"
                + subjectType.name + "' and SQH=" + Variable.lastLoginSqh, new Object[]{Long.valueOf(new Date().getTime())});
    }

    /**
     * keepKeys goes into NOT IN exactly as given, so it must be a pre-quoted comma list. An empty
     * string gives not in(), which excludes nothing, so every app_tip_<sqh>_<location>_ key is
     * deleted.
     */
    public void deleteTipKvs(String location, String keepKeys) {
        execSql2("delete from app_kv where app_key like 'app_tip_" + UserSession.getSqh() + "_" + location
                + "_%' and app_key not in(" + keepKeys + ")", (Object[]) null);
    }

    /**
     * Removes every key that contains Variable.userKey anywhere, not only as a prefix.
     */
    public void deleteUserKvs() {
        execSql2("delete from app_kv where app_key like '%" + Variable.userKey + "%'", (Object[]) null);
    }

    /**
     * Takes the ten most recent finished exams of this login from the user file and flattens their
     * comma-separated ExamID lists, keeping order and duplicates. Exams a,b and b,c give [a, b, b,
     * c]. queryExamBases excludes these ids in random mode.
     */
    public List<String> getRecentExamBaseIds(CarType carType, SubjectType subjectType) {
        List baseIds = new ArrayList<>();
        List examIds = new ArrayList<>();
        Cursor cursor = queryBaseDb(" select ExamID from app_exam_ks where Status = 1 and DriveType='" + carType.name
                + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastLoginSqh + " order by BeginDT desc limit 10",
                null);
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

    /**
     * With vip false, reads the user file; with vip true, reads the vip file and adds a Mode
     * filter only when mode is non-empty. Only answered rows (UserDa not empty) are returned.
     * Stored R and W answers are expanded to the full-word forms that saveExercise converts back.
     */
    public List<Exercise> getAnsweredExercises(CarType carType, SubjectType subjectType, boolean vip, String mode) {
        List<Exercise> list = new ArrayList<>();
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh
                + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and UserDa != ''";
        StringBuilder builder = new StringBuilder();
        Cursor cursor;
        if (!vip) {
            cursor = queryBaseDb(sql, null);
        } else {
            cursor = queryUserDb(!StringUtils.isEmpty(mode) ? sql + " and Mode = '" + mode + "'" : sql, null);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Exercise exercise = new Exercise();
                        exercise.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                        String baseAnswer = cursor.getString(cursor.getColumnIndex("baseDa"));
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

    /**
     * Stores value under app_kv_strengthen_<car>_<subject> in the user file with a 100-year
     * expiry, overwriting any row with that key.
     */
    public AppKv saveStrengthenKv(CarType carType, SubjectType subjectType, String value) {
        AppKv kv = new AppKv();
        kv.setAppKey("app_kv_strengthen_" + carType.name + "_" + subjectType.name);
        kv.setAppVal(value);
        Calendar calendar = Calendar.getInstance();
        kv.setAppCdt(calendar.getTime());
        kv.setAppUdt(calendar.getTime());
        calendar.add(Calendar.YEAR, 100);
        kv.setAppExp(calendar.getTime());
        saveAppKv(kv);
        return kv;
    }

    /**
     * Builds the region clause from user_pca in the user file. Empty gives pca = 0, nationwide
     * only. Two characters give nationwide or that code. Longer values give nationwide, the
     * two-character prefix, or any code starting with the full value. Alias b with 1234 gives
     * b.pca = 0 or b.pca = 12 or b.pca like '1234%'. Callers wrap the result in parentheses
     * because it joins terms with or.
     */
    public String buildPcaCondition(String alias, String subjectName, String carName) {
        String userPca = getKvValue("user_pca", null);
        // A fixed special case limits one subject and car type pair to a single code. This case
        // and the empty case return clauses without the alias prefix.
        if ("4401".equals(userPca) && SubjectType.TAXI.name.equals(subjectName) && CarType.CERTIFICATE.name.equals(carName)) {
            return "pca = 4401";
        }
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
        return "";
    }

    /**
     * Deletes the user file's stored tips for one location; the location is spliced in as text.
     */
    public void deleteTips(String location) {
        execSql2("delete from app_tip where location='" + location + "'", (Object[]) null);
    }

    /**
     * Counts questions per practice category for one parent group. The SpeIDs are the ones
     * getBaseIdsByMode understands: 100 groups by EasyRank+100, so EasyRank 2 gives 102. 300
     * groups by tx+300, 400 splits into 401 (empty tp) and 402, and 500 splits into 501 to 506 by
     * answer. Only categories listed in app_exam_zx under that ParentId are returned.
     */
    public List<AppExamZx> getSpecialCategories(CarType carType, SubjectType subjectType, int parentId) {
        List<AppExamZx> list = new ArrayList<>();
        if (parentId != 600) {
            String sql;
            if (parentId == 100) {
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z,(select b.EasyRank+100 as SpeID,count(1) cnt from app_exam_base b where b.tikuid like '%"
                        + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ") group by b.EasyRank) b where b.SpeID = z.SpeID and ParentId = 100";
            } else if (parentId == 200) {
                // A question listing several special ids is counted under every category whose
                // SpeID appears in its SpecialID; the outer sum then merges rows per SpeID.
                sql = "select SpeID,SpeName,sum(cnt) cnt from ( select SpeID,SpeName,b.cnt from app_exam_zx z ,(select SpecialID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by SpecialID) b where ParentID = 200 and b.SpecialID like '%' || z.SpeID ||'%') v group by SpeID";
            } else if (parentId == 300) {
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select tx + 300 as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by tx) b where b.SpeID = z.SpeID AND ParentId = 300";
            } else if (parentId == 400) {
                sql = "select z.SpeID,SpeName,b.cnt from app_exam_zx z ,(select CASE WHEN tp='' THEN 401 ELSE 402 END as SpeID,count(1) cnt from app_exam_base where BaseID in (select BaseID from app_exam_base where TikuID like '%"
                        + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and ("
                        + buildTypeCondition(subjectType.name, carType.name)
                        + ")) group by CASE WHEN tp='' THEN 401 ELSE 402 END) b where b.SpeID = z.SpeID AND ParentId = 400";
            } else if (parentId == 500) {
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
            Cursor cursor = queryCursor(sql, null);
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
            int total = countExams(carType, subjectType);
            AppExamZx answeredCategory = new AppExamZx();
            answeredCategory.setCount(answered);
            answeredCategory.setParentID(parentId);
            answeredCategory.setSpeID(601);
            answeredCategory.setSpeName("\u5df2\u505a\u9898");
            list.add(answeredCategory);
            AppExamZx unansweredCategory = new AppExamZx();
            // Both counts use the same subject, car type and region filter, so the difference is
            // the number of bank questions never answered.
            unansweredCategory.setCount(total - answered);
            unansweredCategory.setParentID(parentId);
            unansweredCategory.setSpeID(602);
            unansweredCategory.setSpeName("\u672a\u505a\u9898");
            list.add(unansweredCategory);
        }
        return list;
    }

    /**
     * Soft-clears the wrong book. The rows remain, with Status 2, zeroed counters and ServerTime
     * 0, so getExamSyncData reports them as deletions.
     */
    public void resetWrongQuestions(CarType carType, SubjectType subjectType) {
        execSql2("update app_exam_ctj set ErrCount = 0, DT = '" + new Date().getTime()
                + "', RightCount = 0 ,Status = 2, ServerTime = 0 where SQH=" + Variable.lastLoginSqh + " and  DriveType='"
                + carType.name + "' and TikuID='" + subjectType.name + "'", (Object[]) null);
    }

    /**
     * Lists the latest finished exams first. limit is appended as written: 0 returns no rows, and
     * SQLite treats a negative limit as no limit. Only ExamPoint and the two times are filled.
     */
    public List<AppExamKs> getExamHistory(CarType carType, SubjectType subjectType, int limit) {
        List<AppExamKs> list = new ArrayList<>();
        Cursor cursor = queryBaseDb("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='"
                + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastLoginSqh
                + " order by BeginDT desc limit " + limit, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        AppExamKs exam = new AppExamKs();
                        String begin = cursor.getString(cursor.getColumnIndex("BeginDT"));
                        String end = cursor.getString(cursor.getColumnIndex("EndDT"));
                        Date beginDate = new Date();
                        Date endDate = new Date();
                        // Times are stored as text or as epoch milliseconds, and empty ones
                        // default to now. Only a non-numeric millisecond value is caught, and it
                        // ends the list at that row.
                        if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
                            // Stored either as formatted text or as epoch millis
                            if (begin.contains("-")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDate = format.parse(begin);
                                    endDate = format.parse(end);
                                } catch (ParseException e) {}
                            } else {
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
     * Runs caller SQL on the base file and reads its BaseID column. If the projection lacks that
     * column, each row yields an empty string.
     */
    public List<String> queryBaseIds(String sql) {
        List<String> list = new ArrayList<>();
        Cursor cursor = queryCursor(sql, null);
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
     * Needs all ten columns, PCAs included, in the cursor. Queries with a narrower projection
     * throw when read through here.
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
     * Works in three steps. The base file joins every matching BaseID into one quoted list such as
     * 'a','b'. The user file then picks this login's active wrong-book rows among them, optionally
     * within one SortID. Finally getBaseIdsIn returns those ids ordered by SortID and TAXI.
     */
    public List<String> getWrongQuestionIds(CarType carType, SubjectType subjectType, int sortId) {
        ArrayList<String> list = new ArrayList<>();
        // In SQLite a double-quoted token that names no column is read as a string literal, so "'"
        // and "','" act as quote and separator text.
        Cursor cursor = queryCursor("select \"'\"||group_concat(baseid,\"','\")||\"'\" as list from app_exam_base where TikuID like '%"
                + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and ("
                + buildTypeCondition(subjectType.name, carType.name) + ") order by sortID ASC,TAXI ASC", null);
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
        // If no bank question matches, group_concat yields NULL, the concatenation stays NULL, and
        // an empty list is returned without querying the wrong book.
        if (baseIdList != null) {
            String sql = "select BaseID from app_exam_ctj where SQH = " + Variable.lastLoginSqh + " and DriveType = '" + carType.name
                    + "' and TikuId = '" + subjectType.name + "' and Status = 1";
            Cursor wrongCursor = queryBaseDb((sortId != 0 ? sql + " and SortID = " + sortId : sql) + " and BaseID in ("
                    + baseIdList + ")", null);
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
            list = getBaseIdsIn(carType, subjectType,
                    (builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1) : builder).toString());
        }
        return list;
    }

    /**
     * Parses ids the same way as getKnowsByIds, adding km and cx contains-filters. Ids that fail
     * the filters are skipped.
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
            Cursor cursor = queryCursor("select * from app_exam_know where id = '"
                    + Long.valueOf(Long.parseLong((String) iterator.next())) + "' and km like '%" + subjectName
                    + "%' and cx like '%" + carName + "%'", null);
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

    /**
     * Combines Layer 2 areas outside the excluded prefixes and codes with the six codes named at
     * the end; all are matched as written. No ORDER BY is given.
     */
    public List<PCA> getProvinceList() {
        List<PCA> list = new ArrayList<>();
        Cursor cursor = queryCursor("SELECT * FROM app_pca WHERE (PCA not like '11%' and PCA not like '31%' and PCA not like '12%' and PCA not like '50%' and PCA not like '81%' and PCA not like '82%' and PCA not in ('719012','719020','719001','719021','719019','719018','7190','7190') and Layer=2) or PCA = '11' or PCA = '12' or PCA = '31' or PCA = '50' or PCA = '81' or PCA = '82'",
                null);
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
     * Both branches reach execSql2, so statements run on the user file with or without args.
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
     * Runs upgrade scripts from a raw JSON object on the base (0), user (1) or vip (2) file. Keys
     * are version numbers and values are ';'-separated SQL. Only keys greater than the db_version
     * preference run: with db_version 5 and keys 4, 6 and 7, scripts 6 and 7 run. Nothing runs
     * while db_version is unset (-1). This method does not update the preference.
     */
    public void applyDbUpgrades(Context context, int dbType) {
        String resFile = "";
        if (dbType == 0) {
            resFile = FileHelper.readRawByName(context, R.raw.db_upgrade_base, "utf-8");
        } else if (dbType == 1) {
            resFile = FileHelper.readRawByName(context, R.raw.db_upgrade_user, "utf-8");
        } else if (dbType == 2) {
            resFile = FileHelper.readRawByName(context, R.raw.db_upgrade_vip, "utf-8");
        }
        JsonObject jsonObject = (JsonObject) AppUtils2.fromJson2(resFile, JsonObject.class);
        if (jsonObject != null) {
            for (Map.Entry<String, JsonElement> key : jsonObject.entrySet()) {
                Log.v("SQLiteManager", key.getKey() + "|" + key.getValue());
                int dbVersion = SharedUtil.getInt(context, "db_version", -1);
                // Only run the upgrade steps newer than the installed version
                if (dbVersion == -1 || StringUtils.toInt(key.getKey()) <= dbVersion)
                    continue;
                String sql = jsonObject.get(key.getKey()).getAsString();
                if (StringUtils.isEmpty(sql))
                    continue;
                // Empty pieces, such as the one after a trailing ';', are skipped. A failing
                // statement is reported and the rest still run.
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
                        CommonApi.reportError(AppUtils2.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：sql:" + s + "，原因：" + ex.getMessage());
                    }
                }
            }
        }
        return;
    }

    /**
     * 保留当前库中存在的试题ID，去除重复项并保持原有顺序
     */
    public String filterExistingBaseIds(String tikuId, String driveType, String baseIds) {
        // Input b,a,b,x, where x is not in the bank, gives b,a. The DISTINCT query finds a and b,
        // and each input id is kept once, in its first position.
        if (TextUtils.isEmpty(baseIds)) {
            return "";
        }
        StringBuilder response = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        String sql = "select DISTINCT BaseID from app_exam_base where TikuID like ? and DriveType like ? and baseId in (" + toSqlList(Arrays.asList(baseIds.split(",", -1))) + ")";
        Cursor cursor = queryCursor(sql, new String[]{"%" + tikuId + "%", "%" + driveType + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        response.append(cursor.getString(cursor.getColumnIndex("BaseID")));
                        response.append(",");
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (response.length() > 0) {
            response.deleteCharAt(response.length() - 1);
        }
        try {
            String[] oldBaseIds = baseIds.split(",");
            List<String> filterList = Arrays.asList(response.toString().split(","));
            for (String baseId : oldBaseIds) {
                if (!TextUtils.isEmpty(baseId)) {
                    if (filterList.contains(baseId)) {
                        // Prefixing ids with a comma makes this a whole-id test: with ids "ab,"
                        // the id b is not treated as already present.
                        if (!("," + ids).contains("," + baseId + ",")) {//去除重复的ids
                            ids.append(baseId);
                            ids.append(",");
                        }
                    }
                }
            }
            if (ids.length() > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ids.toString();
    }

    /**
     * 从游标读取试题基础信息
     */
    public AppBase readAppBase(Cursor cursor) {
        // All five columns must be in the cursor's projection. Names are matched in any case: a
        // rule's SQL selects "baseid" while the cursor names the column as the table does ("BaseID").
        return new AppBase(
                cursor.getString(columnIndex(cursor, "baseid")),
                cursor.getString(columnIndex(cursor, "tx")),
                cursor.getString(columnIndex(cursor, "sortid")),
                cursor.getString(columnIndex(cursor, "da")),
                cursor.getInt(columnIndex(cursor, "fen"))
        );
    }

    /**
     * Case-insensitive linear search over the cursor's column names. The first match wins, and -1
     * means the column is absent.
     */
    private static int columnIndex(Cursor cursor, String name) {
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按固定顺序读取指定的PCA列表
     */
    public List<PCA> listPcas() {
        // The CASE in ORDER BY gives each listed code its place in the list, so rows come back in
        // that fixed order. Codes missing from app_pca are simply absent.
        List<PCA> ret = new ArrayList<>();
        Cursor cursor = queryCursor("SELECT * FROM app_pca " +
                "WHERE PCA IN (11, 31, 4401, 4403, 3201, 3301, 3701, 12, 6101, 50, 5101, 4201, 4301, 5301, 5201) " +
                "ORDER BY CASE PCA " +
                " WHEN 11 THEN 0 " +
                " WHEN 31 THEN 1 " +
                " WHEN 4401 THEN 2 " +
                " WHEN 4403 THEN 3 " +
                " WHEN 3201 THEN 4 " +
                " WHEN 3301 THEN 5 " +
                " WHEN 3701 THEN 6 " +
                " WHEN 12 THEN 7 " +
                " WHEN 6101 THEN 8 " +
                " WHEN 50 THEN 9 " +
                " WHEN 5101 THEN 10 " +
                " WHEN 4201 THEN 11 " +
                " WHEN 4301 THEN 12 " +
                " WHEN 5301 THEN 13 " +
                " WHEN 5201 THEN 14 " +
                "END", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        PCA pca = readPca(cursor);
                        ret.add(pca);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 在事务中逐条执行sql语句，执行失败的语句汇总后输出
     */
    public void executeSqlBatch2(String[] sqlArr) {
        // Runs statements on the user file inside one transaction. Statements starting with
        // select, in any case, run as queries and are closed; others use execSQL. A failing
        // statement is recorded and the loop continues.
        if (sqlArr == null || sqlArr.length == 0) {
            return;
        }
        openUserDatabase().beginTransaction();
        List<LinkedHashMap<String, String>> failedSqls = new ArrayList<>();
        for (String sql : sqlArr) {
            if (StringUtils.isEmpty(sql)) {
                continue;
            }
            // Strings that are empty before or after trimChar removes '\n' are skipped.
            sql = AppUtils3.trimChar(sql, '\n');
            if (StringUtils.isEmpty(sql)) {
                continue;
            }
            try {
                if (sql.toLowerCase().startsWith("select")) {//查询语句
                    openUserDatabase().rawQuery(sql, null).close();
                } else {
                    openUserDatabase().execSQL(sql);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LinkedHashMap<String, String> sqlMap = new LinkedHashMap<>();
                sqlMap.put("sql", sql);
                sqlMap.put("error", e.getMessage());
                failedSqls.add(sqlMap);
            }
        }
        // The transaction is marked successful even when some statements failed, so the others
        // commit.
        openUserDatabase().setTransactionSuccessful();
        openUserDatabase().endTransaction();
        if (failedSqls.size() > 0) {//失败的SQL只在指定日期之前输出
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endTime = dateFormat.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(endTime)) {
                    String prompt = "\n"
                            + "【热更新失败：" + failedSqls.size() + "条sql" + "】" + "\n"
                            + "【更新文件：" + Variable.hotUpdateVersion + "】" + "\n"
                            + "【失败信息：" + AppUtils2.toJson2(failedSqls) + "】";
                    AppUtils3.reportIfOnline(prompt);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取错题记录中尚未同步（ServerTime=0）的数据
     *
     * @return add为新增的"SortId-BaseId"串，del为要删除的"SortId-BaseId"串，baseIds为带引号的试题ids串，均以逗号分隔
     */
    public ExamSyncData getExamSyncData(String driver, String subject) {
        ExamSyncData eSyncData = new ExamSyncData();
        StringBuilder add = new StringBuilder();
        StringBuilder del = new StringBuilder();
        StringBuilder baseIds = new StringBuilder();
        String sql = "select SortId || '-' || BaseId as content, BaseID, Status from app_exam_ctj where SQH=" + Variable.lastLoginSqh + " and TikuID=" + quote(subject) + " and DriveType=" + quote(driver) + " and ServerTime=0";
        Cursor cursor = queryBaseDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {//移动到第一行
                    do {
                        // Status 1 rows go to add and Status 2 rows to del, and every row's BaseID
                        // goes to baseIds. Rows (3-a, status 1) and (4-b, status 2) give add 3-a,
                        // del 4-b and baseIds 'a','b'.
                        int status = cursor.getInt(2);//1为新增的，2为要删除的
                        if (status == 1) {
                            add.append(",");
                            add.append(cursor.getString(0));
                        } else if (status == 2) {
                            del.append(",");
                            del.append(cursor.getString(0));
                        }
                        baseIds.append(",");
                        baseIds.append(quote(cursor.getString(1)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (add.length() > 0) {
            add.deleteCharAt(0);
        }
        if (del.length() > 0) {
            del.deleteCharAt(0);
        }
        if (baseIds.length() > 0) {
            baseIds.deleteCharAt(0);
        }
        eSyncData.setAdd(add.toString());
        eSyncData.setDel(del.toString());
        eSyncData.setBaseIds(baseIds.toString());
        return eSyncData;
    }

    /**
     * Closes the cached handles without clearing the fields. The open methods see isOpen() false
     * and reopen on next use.
     */
    public void closeDatabases() {
        if (readDb != null) {
            readDb.close();
        }
        if (writeDb != null) {
            writeDb.close();
        }
        if (dbAlternate != null) {
            dbAlternate.close();
        }
    }

    /**
     * Logs each table's row count, first for the base file (tables listed through queryCursor),
     * then for the user file (through queryBaseDb). The vip file is not listed.
     */
    public void logTableStats(Context context) {
        logMessage("数据库统计start：");
        logMessage("Base库：");
        String sql = "select distinct tbl_name from sqlite_master;";
        Cursor cursor = queryCursor(sql, null);
        List<String> tables = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {//移动到第一行
                    do {
                        tables.add(cursor.getString(cursor.getColumnIndex("tbl_name")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        // Each count uses the base handle directly; a failed count logs the error and records 0.
        for (String table : tables) {
            int rows = countRows(context, table, openBaseDatabase());
            logMessage(table + ":" + rows);
        }

        logMessage("User库：");
        cursor = queryBaseDb(sql, null);
        tables = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {//移动到第一行
                    do {
                        tables.add(cursor.getString(cursor.getColumnIndex("tbl_name")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        for (String table : tables) {
            int rows = countRows(context, table, openUserDatabase());
            logMessage(table + ":" + rows);
        }
        logMessage("数据库统计end：");
    }


    /**
     * 根据试题ID获取试题的结果信息
     */
    public List<QuestionResultBean> getQuestionResults(String[] baseIds) {
        // Ids are escaped by toSqlList. Rows come back in database order, not input order, and
        // unknown ids are simply absent.
        List<QuestionResultBean> results = new ArrayList<>();
        if (baseIds != null && baseIds.length > 0) {
            String where = "BaseID in (" + toSqlList(Arrays.asList(baseIds)) + ")";
            String sql = "select BaseID,tm,tp,tx,EasyRank,ErrRate from app_exam_base where " + where;
            Cursor cursor = queryCursor(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {//移动到第一行
                        do {
                            QuestionResultBean resultBean = new QuestionResultBean();
                            resultBean.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                            resultBean.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                            resultBean.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                            resultBean.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                            resultBean.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                            resultBean.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                            results.add(resultBean);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return results;
    }

    //根据参数条件，计算库中符合条件的试题数
    public int countExamBases(CarType driver, SubjectType subject, String pca) {
        // Uses the four-argument buildPcaCondition with the given pca in place of user_pca. That
        // variant has no pca = 0 term, so for pca 1234 only rows with pca '12' or starting with
        // 1234 are counted. An empty pca counts only pca 0 rows.
        String sql = "select count(1) from app_exam_base where TikuID like '%" + subject.name + "%' and " +
                "DriveType like '%" + driver.name + "%' AND " +
                "(" + buildPcaCondition("", subject.name, driver.name, pca) + ")";
        int countBases = 0;
        Cursor cursor = queryCursor(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    countBases = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return countBases;
    }

    /**
     * 根据key前缀删除信息
     */
    public void deleteKvByPrefix(String prefix, boolean isUserDb) {
        // isUserDb false deletes from the user file through execSql2; true deletes from the vip
        // file through execSqlAlternate.
        String sql = "delete from app_kv where app_key like ?";
        Object[] args = new Object[]{prefix + "%"};
        if (!isUserDb) {
            execSql2(sql, args);
        } else {
            execSqlAlternate(sql, args);
        }
    }

    /**
     * 删除指定车型和科目的考试记录
     *
     * @param driveType 车型
     * @param tiku      科目
     */
    public void deleteExamKs(String driveType, String tiku) {
        // Deletes every exam sheet of this login for one subject and car type in the user file,
        // synced or not.
        String sql = "delete from app_exam_ks where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=?";
        execSql2(sql, new Object[]{String.valueOf(tiku), String.valueOf(driveType)});
    }

    //更新练习记录的服务器同步时间，date为空时置为0
    public void updateServerTime(String baseIds, Date date, String driveType, String tiKuId) {
        // Marks practice rows in the user file as synced at date, or as unsynced with 0 when date
        // is null. Car type and subject narrow the update only when given.
        String serverTime;
        if (date == null) {
            serverTime = "0";
        } else {
            serverTime = TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss");
        }

        List<Object> args = new ArrayList<>();
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("update app_exam_lx set ServerTime = ?");
        args.add(serverTime);
        sbSql.append(" where SQH=");
        sbSql.append(Variable.lastLoginSqh);
        sbSql.append(" and BaseID in (");
        // baseIds may be quoted or not: splitIdList unwraps each id and toSqlList escapes it
        // again, so 'a',b and a,b both become 'a','b'.
        sbSql.append(toSqlList(splitIdList(baseIds)));
        sbSql.append(")");
        if (!TextUtils.isEmpty(driveType)) {
            sbSql.append(" and DriveType=?");
            args.add(driveType);
        }
        if (!TextUtils.isEmpty(tiKuId)) {
            sbSql.append(" and TikuID=?");
            args.add(tiKuId);
        }
        execSql2(sbSql.toString(), args.toArray());
    }

    //根据表名称，获取对用表的数据量
    public int countRows(Context context, String table, SQLiteDatabase db) {
        // table is spliced into the SQL as a name. Failures are logged and give 0.
        int count = 0;
        String sql = "select count(1) from " + table;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String deviceId = AppUtils2.getDeviceId(BaseApplication.getApplication());
            logMessage(deviceId + "sql执行失败：" + "sql:" + sql + "，原因：" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 删除指定车型和科目中Status为2的考试记录
     */
    public void deleteFailedExamKs(String driveType, String tiku) {
        // Deletes only sheets marked removed (Status 2) for one subject and car type; finished
        // sheets stay.
        String sql = "delete from app_exam_ks where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=? and Status=2";
        execSql2(sql, new Object[]{String.valueOf(tiku), String.valueOf(driveType)});
    }

    //删除指定试题中已同步且Status为2的错题记录，并记录操作时间
    public void deleteCtjRecords(String driveType, String tiKuId, String baseIds) {
        // Deletes wrong-book rows that are both marked removed (Status 2) and already synced;
        // unsynced removals stay. It then stores the operation time under the per-user key.
        String sql = "delete from app_exam_ctj where SQH=" + Variable.lastLoginSqh + " and TikuID=?"
                + " and DriveType=? and Status=2 and ServerTime!=0 and BaseID in (" + toSqlList(splitIdList(baseIds)) + ")";
        execSql2(sql, new Object[]{String.valueOf(tiKuId), String.valueOf(driveType)});
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), System.currentTimeMillis());
    }

    /**
     * Lookup in the user file; see findAppKv.
     */
    public AppKv getAppKv(String key, Date currentTime) {
        return findAppKv(key, currentTime, false);
    }

    /**
     * isSearchUserDb true reads the vip file and false the user file. The key is escaped with
     * quote, and only the first row is used.
     */
    public AppKv findAppKv(String key, Date currentTime, final boolean isSearchUserDb) {
        AppKv appKv = null;
        if (!TextUtils.isEmpty(key)) {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from app_kv where app_key = " + quote(key));
            Cursor cursor;
            if (isSearchUserDb) {
                cursor = queryUserDb(sql.toString(), null);
            } else {
                cursor = queryBaseDb(sql.toString(), null);
            }
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        String app_val = cursor.getString(cursor.getColumnIndex("app_val"));
                        String app_exp = cursor.getString(cursor.getColumnIndex("app_exp"));
                        String app_cdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        String app_udt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        //判断是否在有效期内
                        if (currentTime != null) {
                            // With currentTime set and app_exp, in epoch milliseconds, already
                            // passed, null is returned. With a null currentTime, expiry is
                            // ignored. app_exp itself is not copied into the result.
                            if (!TextUtils.isEmpty(app_exp)) {
                                Date exp = new Date(Long.valueOf(app_exp));
                                if (currentTime.after(exp)) {
                                    return null;
                                }
                            }
                        }
                        appKv = new AppKv();
                        appKv.setId(id);
                        appKv.setAppKey(key);
                        appKv.setAppVal(app_val);
                        if (!StringUtils.isEmpty(app_cdt)) {
                            appKv.setAppCdt(new Date(Long.valueOf(app_cdt)));
                        }
                        if (!StringUtils.isEmpty(app_udt)) {
                            appKv.setAppUdt(new Date(Long.valueOf(app_udt)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return appKv;
    }

    /**
     * 保存数据信息
     */
    public void saveAppKv(AppKv appKv) {
        saveAppKvInDb(appKv, false);
    }

    /**
     * Upsert by app_key: the looked-up id decides between insert and an update by id. isUserDb
     * false writes the user file and true the vip file.
     */
    public void saveAppKvInDb(AppKv appKv, boolean isUserDb) {
        StringBuffer strSql = new StringBuffer();
        int count = 0;
        //先查询是否已有该key的记录
        strSql.append("select id from app_kv ");
        strSql.append(" where app_key=" + quote(appKv.getAppKey()));
        Cursor cursor;
        if (!isUserDb) {
            cursor = queryBaseDb(strSql.toString(), null);
        } else {
            cursor = queryUserDb(strSql.toString(), null);
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // count holds the row's id, not a count; 0 means no row was found.
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        //如果传递的对象没有对应设置exp，则默认添加100年的过期时间
        if (appKv.getAppExp() == null) {
            // The default expiry is written onto the caller's object, so after the call it holds a
            // date 100 years ahead.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            appKv.setAppExp(calendar.getTime());
        }

        Object[] args;
        //以毫秒为单位设置创建和修改日期
        long dateTime = new Date().getTime();
        // Creation and update times are both stored as now in milliseconds, so an insert ignores
        // any appCdt or appUdt set on the object.
        if (count == 0) {
            String sql = "insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?," +
                    "?," + appKv.getAppExp().getTime() + "," + dateTime + "," + dateTime + ")";
            args = new Object[]{appKv.getAppKey(), appKv.getAppVal()};
            if (!isUserDb) {
                execSql2(sql, args);
            } else {
                execSqlAlternate(sql, args);
            }
        } else {
            String sql = "update app_kv set app_val = ?,app_exp = " + appKv.getAppExp().getTime() + " ,app_udt = " + dateTime + " where id = ?";
            args = new Object[]{appKv.getAppVal(), count};
            if (!isUserDb) {
                execSql2(sql, args);
            } else {
                execSqlAlternate(sql, args);
            }
        }
    }

    /**
     * Upsert on the user file keyed by tag. When several rows share a tag only the first is
     * updated. A null tag is escaped as the text 'null'.
     */
    public void saveCollection(Collection item) {
        if (item == null) {
            return;
        }
        //先查询
        String strSql = "select * from app_collection where tag = " + quote(item.getTag());
        Cursor cursor = queryBaseDb(strSql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    //数据存在执行更新
                    Collection collection = toCollection(cursor);
                    if (collection != null) {
                        strSql = "update app_collection set sqh = ?,type = ?,title = ?,url = ?,pic = ?,pkg = ?,tag = ?,extinfo = ?,status = ?,action = ?,cdt = ?,ddt = ? where id = ?";
                        Object[] args = new Object[]{item.getSqh(),
                                item.getType(),
                                item.getTitle(),
                                item.getUrl(),
                                item.getPic(),
                                item.getPkg(),
                                item.getTag(),
                                item.getExtinfo(),
                                item.getStatus(),
                                item.getAction(),
                                item.getCdt(),
                                item.getDdt(),
                                collection.getId()};
                        execSql2(strSql, args);
                    }
                } else {
                    //数据不存在执行插入
                    strSql = "insert into app_collection (sqh,type,title,url,pic,pkg,tag,extinfo,status,action,cdt,ddt) values (?,?,?,?,?,?,?,?,?,?,?,?)";
                    Object[] args = new Object[]{item.getSqh(),
                            item.getType(),
                            item.getTitle(),
                            item.getUrl(),
                            item.getPic(),
                            item.getPkg(),
                            item.getTag(),
                            item.getExtinfo(),
                            item.getStatus(),
                            item.getAction(),
                            item.getCdt(),
                            item.getDdt()};
                    execSql2(strSql, args);
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
    }

    //以strKey为键保存strVal，存在则更新，否则插入
    public void saveBaseAppKv(BaseAppKv baseAppKv) {
        // Upsert into the base file's app_kv by strKey, storing udt as epoch milliseconds.
        StringBuffer strSql = new StringBuffer();
        int count = 0;
        strSql.append("select strKey from app_kv ");
        strSql.append(" where strKey=?");
        Cursor cursor = queryCursor(strSql.toString(), new String[]{String.valueOf(baseAppKv.getStrKey())});
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    count = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        Object[] args;
        long udt = new Date().getTime();
        if (count == 0) {
            String sql = "insert into app_kv (strKey,strVal,udt) values(?," +
                    "?," + udt + ")";
            args = new Object[]{baseAppKv.getStrKey(), baseAppKv.getStrVal()};
            execSqlOnWritable(sql, args);
        } else {
            String sql = "update app_kv set strVal = ?,udt = " + udt + " where strKey = ?";
            args = new Object[]{baseAppKv.getStrVal(), baseAppKv.getStrKey()};
            execSqlOnWritable(sql, args);
        }
    }

    /**
     * Query helper for the base file. A missing file or bad SQL is logged and reported, and null
     * is returned.
     */
    private Cursor queryCursor(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = openBaseDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            RLog.e(e);
            logSqlError(sql, e);
        }
        return cursor;
    }

    /**
     * Wraps the value in single quotes and doubles inner quotes through
     * DatabaseUtils.sqlEscapeString: it's becomes 'it''s'. null becomes 'null' through
     * String.valueOf.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Joins escaped values with commas: [a, b'c] gives 'a','b''c'. An empty list gives an empty
     * string, which produces an empty IN list.
     */
    private static String toSqlList(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(quote(value));
        }
        return sb.toString();
    }

    //拆分以逗号分隔、可带引号的试题ids串
    private static List<String> splitIdList(String idList) {
        // Splits on every comma, keeping empty parts. Each part is trimmed, one surrounding pair
        // of quotes is removed, and doubled quotes inside are undone: 'a', b ,'c''d' gives [a, b,
        // c'd]. null gives an empty list, and an empty string gives one empty id.
        List<String> ids = new ArrayList<>();
        if (idList == null) {
            return ids;
        }
        for (String part : idList.split(",", -1)) {
            String id = part.trim();
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            }
            ids.add(id);
        }
        return ids;
    }

    /**
     * Reports the failed SQL together with the device id and the exception message.
     */
    private void logSqlError(String sql, Exception e) {
        String deviceId = AppUtils2.getDeviceId(BaseApplication.getApplication());
        CommonApi.reportError(deviceId + "sql执行失败：" + "sql:" + sql + "，原因：" + e.getMessage());
    }

    /**
     * 查询库中存在的试题ID
     */
    public List<String> queryBaseIdsIn(List<String> baseIds) {
        // Returns the ids that exist in app_exam_base, in database order. A null or empty input
        // returns an empty list without a query.
        List<String> results = new ArrayList<>();
        if (baseIds != null && baseIds.size() > 0) {
            String where = " BaseID in ("
                    + toSqlList(baseIds) + ")";
            String sql = "select BaseID from app_exam_base where " + where;
            Cursor cursor = queryCursor(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                            results.add(baseId);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return results;
    }

    //获取浮点型或者0
    public Float getFloatOrZero(Cursor cursor, int columnIndex) {
        // A column missing from the projection gives 0; the float is boxed into the returned
        // Float.
        float floatVal;
        if (columnIndex < 0) {
            floatVal = 0;
        } else {
            floatVal = cursor.getFloat(columnIndex);
        }
        return floatVal;
    }

    /**
     * Same escaping as quote.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * isPractice false reads the user file; true reads the vip file with a Mode filter, where a
     * null mode is escaped as 'null'. R and W are expanded to the full words, the reverse of
     * saveExercise. Returns null when no row matches.
     */
    public Exercise getExercise(CarType carType, SubjectType subjectType, String baseId,boolean isPractice,String mode) {
        String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID =" + sqlString(baseId);
        Exercise r = null;
        Cursor cursor = null;
        if (!isPractice) {
            cursor = queryBaseDb(sql, null);
        } else {
            cursor = queryUserDb("select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and BaseID =" + sqlString(baseId) + " and Mode = " + sqlString(mode), null);
        }

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    r = new Exercise();
                    r.setBaseID(cursor.getString(cursor.getColumnIndex("baseId")));
                    String s = cursor.getString(cursor.getColumnIndex("baseDa"));
                    if ("R".equals(s)) s = "正确";
                    else if ("W".equals(s)) s = "错误";
                    r.setBaseDa(s);

                    String u = cursor.getString(cursor.getColumnIndex("userDa"));
                    if ("R".equals(u)) u = "正确";
                    else if ("W".equals(u)) u = "错误";
                    r.setUserDa(u);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return r;
    }

    /**
     * Marks one question's wrong-book rows as removed and unsynced, with zeroed counters. Car
     * type, subject and SortID narrow the update only when they are set.
     */
    public void resetExamCollection(AppExam appExam) {
        if (appExam == null) return;

        StringBuilder sb = new StringBuilder();
        sb.append("update app_exam_ctj set ErrCount = 0, DT = '"+new Date().getTime()+ "', RightCount = 0 ,Status = 2 ,ServerTime = 0 where SQH="+Variable.lastLoginSqh+" and BaseID=" + sqlString(appExam.getBaseID()));
        if (!TextUtils.isEmpty(appExam.getCarType()))
            sb.append(" and DriveType=" + sqlString(appExam.getCarType()));
        if (!TextUtils.isEmpty(appExam.getSubjectType()))
            sb.append(" and TikuID=" + sqlString(appExam.getSubjectType()));
        if (appExam.getSortID() != 0)
            sb.append(" and SortID=" + appExam.getSortID());
        execSql2(sb.toString(), null);
    }

    /**
     * All nine columns must be in the projection; a missing one gives index -1 and the read
     * throws.
     */
    public Analysis toAnalysis(Cursor cursor) {
        return new Analysis(cursor.getLong(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("baseId")), cursor.getString(cursor.getColumnIndex("content")),
                cursor.getInt(cursor.getColumnIndex("userSQH")), cursor.getString(cursor.getColumnIndex("userNick")), cursor.getString(cursor.getColumnIndex("userPhoto")),
                cursor.getInt(cursor.getColumnIndex("taxi")), cursor.getString(cursor.getColumnIndex("baseIdTaxi")), cursor.getInt(cursor.getColumnIndex("type")));
    }


    /**
     * Copies the exam's correct answer and the user's answer into an Exercise for the overload
     * below.
     */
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
        // Upserts one practice row of this login. isPractice false uses the user file and, on
        // update, resets ServerTime, RC, RCC and TotalTime and sets DT. isPractice true uses the
        // vip file, narrows the lookup by Mode when given, and stores mode on insert.
        StringBuffer sb = new StringBuffer();
        sb.append("select id from app_exam_lx where SQH=" + Variable.lastLoginSqh + " and BaseID=" + sqlString(exercise.getBaseID()));
        if (!TextUtils.isEmpty(exercise.getDriveType()))
            sb.append(" and DriveType=" + sqlString(exercise.getDriveType()));
        if (!TextUtils.isEmpty(exercise.getTikuID()))
            sb.append(" and TikuID=" + sqlString(exercise.getTikuID()));
        if (exercise.getSortID() != 0)
            sb.append(" and SortID=" + exercise.getSortID());

        Cursor cursor = null;
        if (!isPractice) {
            cursor = queryBaseDb(sb.toString(), null);
        } else {
            if (!TextUtils.isEmpty(mode)) {
                sb.append(" and Mode=" + sqlString(mode));
            }
            cursor = queryUserDb(sb.toString(), null);
        }

        // id 0 means no row exists; otherwise the first matching id is updated.
        int id = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }


        // Full-word answers are stored as R and W; the read methods expand them again.
        String baseAnswer = exercise.getBaseDa();
        if ("正确".equals(baseAnswer)) baseAnswer = "R";
        else if ("错误".equals(baseAnswer)) baseAnswer = "W";

        String userAnswer = exercise.getUserDa();
        if ("正确".equals(userAnswer)) userAnswer = "R";
        else if ("错误".equals(userAnswer)) userAnswer = "W";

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
                execSql2("update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=?,ServerTime=0,RC=0,RCC=0,DT=?,TotalTime=0 where id=?",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer, new Date().getTime(), id});
            } else {
                // The vip update leaves Mode as it was.
                execSqlAlternate("update app_exam_lx set SQH=?,DriveType=?,TikuID=?,SortID=?,BaseID=?,BaseDa=?,UserDa=? where id=?",
                        new Object[]{Variable.lastLoginSqh, exercise.getDriveType(), exercise.getTikuID(), exercise.getSortID(), exercise.getBaseID(), baseAnswer, userAnswer, id});
            }
        }
    }


    /**
     * 保存 错题集
     */
    public void saveWrongCollection(WrongCollection wrongCollection, boolean isReview) {
        // Upserts a wrong-book row in the user file, keyed by login and BaseID plus car type,
        // subject and SortID when set.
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
        Cursor cursor = queryBaseDb(sb.toString(), null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    id = cursor.getInt(0);
                } else {
                    id = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // With no row, isReview true does nothing and false inserts with ErrCount 1 and Status 1.
        // With a row, isReview adds one to RightCount; otherwise ErrCount rises by one and
        // RightCount returns to 0. Both update paths set Status 1 and ServerTime 0.
        if (id == 0) {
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
        // Runs on the user file. Clears UserDa for the listed ids and marks them unsynced; a null
        // or empty list does nothing.
        if (baseIds == null || baseIds.size() <= 0) return;

        StringBuilder baseIdBuilder = new StringBuilder();
        for (String id : baseIds) {
            baseIdBuilder.append(sqlString(id)).append(",");
        }
        if (baseIdBuilder.length() > 0) {
            baseIdBuilder.deleteCharAt(baseIdBuilder.length() - 1);
        }
        String idWhere = " and BaseID in (" + baseIdBuilder.toString() + ")";
        execSql2("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastLoginSqh + idWhere,
                new Object[]{new Date().getTime()});
    }
    /**
     * 清空用户答案
     */
    public void clearUserAnswers(SubjectType subjectType, CarType carType, List<String> baseIds,String mode){
        // Runs on the vip file and clears only UserDa, leaving the sync fields alone. An empty
        // list passes the guard and gives an empty IN list, which matches nothing.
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
        if(!TextUtils.isEmpty(mode)){
            sql += " and Mode = " + sqlString(mode);
        }
        execSqlAlternate(sql,null);

    }

    /**
     * 清空用户答案，baseIds 为逗号分隔的试题ID
     */
    public void clearUserAnswersByIds(SubjectType subjectType,CarType carType,String baseIds,String mode){
        // baseIds a,b becomes 'a','b'. split with -1 keeps empty parts, so a trailing comma adds
        // ''.
        if(baseIds==null) return;
        StringBuilder baseIdBuilder = new StringBuilder();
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
        // Runs on the user file and marks the cleared rows unsynced with DT set to now.
        StringBuilder sb = new StringBuilder();
        sb.append("update app_exam_lx set UserDa='',ServerTime=0,DT=? where DriveType='" + driveType.name + "' and TikuID='" + subjectType.name + "' and SQH=" + Variable.lastLoginSqh);
        if (sortId != 0)
            sb.append(" and SortID=" + sortId);
        execSql2(sb.toString(), new Object[]{new Date().getTime()});
    }

    public void deleteKv(String key) {
        deleteKv(key, false);
    }

    /**
     * userDb false deletes from the user file and true from the vip file. Empty keys are ignored.
     */
    public void deleteKv(String key, boolean userDb) {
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
            return "pca = 4401";
        }

        // Unlike the three-argument form, this has no nationwide pca = 0 term and escapes its
        // values. Alias b with pca 1234 gives b.pca = '12' or b.pca like '1234%'; pca 12 gives
        // b.pca = '12'.
        if (StringUtils.isEmpty(pca))
            return "pca = 0";
        if (StringUtils.isEmpty(alias))
            alias = "";
        else
            alias += ".";

        if (pca.length() == 2) return alias + "pca = " + sqlString(pca);
        if (pca.length() > 2) {
            return alias + "pca = " + sqlString(pca.substring(0, 2)) + " or " + alias + "pca like " + sqlString(pca + "%");
        }
        return "";
    }


    /**
     * Works in two passes. The first collects answers: non-practice reads answered rows from the
     * user file, and practice reads every row of one mode from the vip file. The second keeps only
     * ids still in the base bank for this subject, car type and region.
     */
    public List<Exercise> getUserExercises(CarType carType, SubjectType subjectType,boolean isPractice, String mode ) {
        List<Exercise> exercises = new ArrayList<>();
        // 只保留 题库 中 存在 的 BaseID
        StringBuilder iDs = new StringBuilder();

        Cursor answerCursor = null;
        // Practice mode defaults to 'zjkc' when mode is empty, the same default deleteExamLx uses.
        if (!isPractice) {
            String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name + "' and UserDa != ''";
            answerCursor = queryBaseDb(sql, null);
        } else {
            String sql = "select BaseID as baseId,BaseDa as baseDa,UserDa as userDa from app_exam_lx where sqh=" + Variable.lastLoginSqh + " and DriveType='" + carType.name + "' and TikuID='" + subjectType.name+"'";
            if(!TextUtils.isEmpty(mode)) sql += " and Mode = " + sqlString(mode);
            else sql += " and Mode = 'zjkc'";
            answerCursor = queryUserDb(sql,null);
        }
        if (answerCursor != null) {
            try {
                if (answerCursor.moveToFirst()) {
                    while (true) {
                        Exercise r = new Exercise();
                        r.setBaseID(answerCursor.getString(answerCursor.getColumnIndex("baseId")));

                        String s = answerCursor.getString(answerCursor.getColumnIndex("baseDa"));
                        if ("R".equals(s)) s = "正确";
                        else if ("W".equals(s)) s = "错误";

                        String u = answerCursor.getString(answerCursor.getColumnIndex("userDa"));
                        if ("R".equals(u)) u = "正确";
                        else if ("W".equals(u)) u = "错误";

                        r.setBaseDa(s);
                        r.setUserDa(u);
                        iDs.append(sqlString(r.getBaseID())).append(",");
                        exercises.add(r);
                        if (!answerCursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                answerCursor.close();
            }
        }


        if (iDs.length() > 0)
            iDs.deleteCharAt(iDs.length() - 1);

        String examSql = "select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + iDs.toString() + ")";

        Cursor cursor = queryCursor(examSql, null);
        List<Exercise> realExercises = new ArrayList<>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    while (true) {
                        String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                        // The result follows the base query's row order, and an id stored in
                        // several rows appears once per row.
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

    /**
     * Returns question ids for this subject, car type and region, optionally within one SortID.
     * ExerciseType.ORDER sorts by SortID then TAXI; any other type shuffles with random(). The SQL
     * is saved in lastSql.
     */
    public List<String> getBaseIds(CarType carType, SubjectType subjectType, int sortId, ExerciseType exerciseType) {
        List<String> baseIds = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
        if (sortId != 0)
            sb.append(" and SortID = '" + sortId + "'");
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
     * Returns two parallel lists, ids at index 0 and SortIDs at index 1, aligned row by row and
     * sorted or shuffled as in getBaseIds.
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
        // keySuffix is appended directly after the subject name with no separator.
        AppKv appKv = new AppKv();
        appKv.setAppKey("app_kv_strengthen_" + carType.name + "_" + subjectType.name + keySuffix);
        appKv.setAppVal(value);
        Calendar c = Calendar.getInstance();
        appKv.setAppCdt(c.getTime());
        appKv.setAppUdt(c.getTime());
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
        // Unknown ids are dropped, and results are ordered by SortID then TAXI, not by input
        // order.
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
        // Inserts into the user file without checking for duplicates; content is stored as JSON
        // text.
        execSql2("insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)",
                new Object[]{dataBean.getPca(), dataBean.getSex(), dataBean.getAge(), AppUtils2.toJson2(dataBean.getContent()), dataBean.getExpStart(),
                        dataBean.getExpEnd(), dataBean.getLocation(), dataBean.getRank(), dataBean.getTag()});
    }

    /**
     * Assembles an exam paper. findExamRule supplies the SQL and the counts per type: pdt for tx
     * 1, xzt for tx 2, dxt for tx 3. Rows are split by tx, and each type short of its count is
     * topped up by pickRandomBases. Types outside 1 to 3 are dropped. The result lists all tx 1,
     * then tx 2, then tx 3.
     */
    public List<AppBase> queryExamBases(CarType carType, SubjectType subjectType, boolean isRandom) {
        List<AppBase> exam = new ArrayList<>();
        String userPca = StringUtils.toStr(getKvValue("user_pca", null));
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
            // Fills the {pca}, {cx} and {tk} placeholders; {notInBaseid} is removed in ordered
            // mode and excludes recent exam ids in random mode.
            sql = sql.replace("{pca}", userPca).replace("{cx}", carType.name).replace("{tk}", subjectType.name);
            if (!isRandom) {
                sql = sql.replace("{notInBaseid}", "");
            } else {
                List<String> lastBaseIds = getRecentExamBaseIds(carType, subjectType);
                StringBuilder sbIds = new StringBuilder();
                for (String id : lastBaseIds) {
                    sbIds.append("'" + id + "',");
                }
                // With no exam history sbIds is empty, giving not in(), which excludes nothing.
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
        // A rule asking for 40 tx-1 questions whose SQL returned 35 gives needPd 5. If it returned
        // 45, needPd is -5 and all 45 stay, since nothing trims the surplus.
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

    /**
     * Draws up to needLimit random questions of one tx for this subject, car type and region that
     * are not already in exam. Fewer come back if not enough remain.
     */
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
        // fen is 2 for subject FOUR, for tx 3 unless the subject is COACH, and for car type MOTOR;
        // otherwise it is 1. A tx 3 question for subject ONE on a car gets 2.
        if (subjectType == SubjectType.FOUR || (baseType == 3 && subjectType != SubjectType.COACH) || carType == CarType.MOTOR) {
            fractionFlag = 2;
        }

        String sql = "SELECT b.baseid as baseid,b.sortid as sortid,b.tx as tx,b.da as da," + fractionFlag + " as fen " +
                "FROM app_exam_base b " +
                "WHERE b.drivetype like '%" + carType.name + "%' and tikuid like '%" + subjectType.name + "%' and b.tx=" + baseType + " " +
                "and (" + buildPcaCondition("b", subjectType.name, carType.name) + ") " +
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


    /**
     * Writes only to the user file, with an empty mode and no vip copy.
     */
    public void saveExamination(Examination examination) {
        saveExaminationRecord(examination, false, "", true);
    }

    /**
     * saveMode writes the sheet to the user file, with a tag and with ServerTime 0 unless the
     * object has one. A missing tag is computed as in updateExamKsTags. saveServer writes a second
     * copy to the vip file with mode and no tag. String.valueOf turns null fields into the text
     * null.
     */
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

    /**
     * Whether a wrong-book (app_exam_ctj) or practice (app_exam_lx) row of this question is
     * stored for the current login.
     */
    public boolean hasRecord(boolean wrongBook, String driveType, String tikuId, String baseId) {
        // Runs on the user file with bound parameters; the table name is chosen from the flag,
        // never from input.
        Cursor cursor = queryBaseDb("select 1 from " + (wrongBook ? "app_exam_ctj" : "app_exam_lx") + " where SQH=? and DriveType=? and TikuID=? and BaseID=?",
                new String[]{String.valueOf(Variable.lastLoginSqh), driveType, tikuId, baseId});
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Whether an exam sheet with this tag is stored for the current login.
     */
    public boolean hasExamTag(String tag) {
        // Runs on the user file; true as soon as one matching row exists.
        Cursor cursor = queryBaseDb("select 1 from app_exam_ks where SQH=? and tag=?", new String[]{String.valueOf(Variable.lastLoginSqh), tag});
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Matches BeginDT stored either as epoch milliseconds or as formatted text. Returns null for a
     * null date or when no row matches.
     */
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
                    // Only when the user file has no matching sheet is the same SQL run on the vip
                    // file.
                    Cursor userCursor = queryUserDb(sql, null);
                    if (userCursor != null) {
                        try {
                            if (userCursor.moveToFirst()) {
                                examination = new Examination();
                                examination.setExamID(userCursor.getString(userCursor.getColumnIndex("ExamID")));
                                examination.setExamDa(userCursor.getString(userCursor.getColumnIndex("ExamDa")));
                                examination.setUserDa(userCursor.getString(userCursor.getColumnIndex("UserDa")));
                            }
                        } finally {
                            userCursor.close();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return examination;
    }

    /**
     * Reads like the limit overload, but for an explicit sqh, optionally only sheets ending on or
     * after date. A pageSize of 0 or less adds no limit.
     */
    public List<AppExamKs> getExamHistory(CarType carType, SubjectType subjectType, Date date, String sqh, int pageSize) {
        List<AppExamKs> list = new ArrayList<>();

        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select id,ExamPoint,BeginDT,EndDT from app_exam_ks where Status = 1 and DriveType='" + carType.name + "'" +
                " and TikuID='" + subjectType.name + "' and SQH=" + sqh);
        // EndDT holds "yyyy-MM-dd HH:mm:ss" text, so the date is compared in that form.
        String[] args = null;
        if (date != null) {
            sbSql.append(" and EndDT >= ?");
            args = new String[]{TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss")};
        }
        sbSql.append(" order by BeginDT desc");
        if (pageSize > 0) {
            sbSql.append(" limit " + pageSize);
        }
        String sql = sbSql.toString();
        Cursor cursor = queryBaseDb(sql, args);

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
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Marks every exam sheet of this login for the subject and car type as removed and unsynced,
     * so getPendingSyncKs then lists their tags in del.
     */
    public void resetExamStatus(CarType carType, SubjectType subjectType) {
        execSql2("update app_exam_ks set Status=2,ServerTime=0 where DriveType=? and TikuID=? and SQH=?",
                new Object[]{carType.name, subjectType.name, Variable.lastLoginSqh});
    }

    public void saveMessage(AppMessageBean message) {
        saveMessageWithStatus(message, true);
    }

    /**
     * Upserts a message by code on the user file. An existing row always gets the new edt; its
     * status is replaced only when updateStatus is true.
     */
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
        // Works like executeSqlBatch2 on the base file: one transaction, select statements run as
        // closed queries, and failures are collected.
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
                        openBaseDatabase().rawQuery(rsql, null).close();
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
        // Committed even when some statements failed; failures are only reported below, and only
        // until the end of a fixed day.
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

    /**
     * Runs statements on the base file without a transaction, so each one commits on its own.
     * Failures are collected and reported, with the base file's TKDBV value, subject, car type,
     * pca and download path, until the end of a fixed day.
     */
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
                            openBaseDatabase().rawQuery(a_sql, null).close();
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

            // The listener hears (total, index) after every array element, whether run or skipped:
            // three strings give (3,1), (3,2) and (3,3).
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
        // Upserts into the base file's app_exam_img keyed by tp. A row exists when column 0 holds
        // a non-zero id.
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
            // An existing row is rewritten only when its stored url differs from the new one.
            if (!url.equals(imageBean.url)) {
                ContentValues values = new ContentValues();
                values.put("tp", imageBean.tp);
                values.put("url", imageBean.url);
                String whereCasual = "tp=?";
                openBaseDatabase().update("app_exam_img", values, whereCasual, new String[]{String.valueOf(imageBean.tp)});
            }
        }
    }

    /**
     * Returns areas at one Layer whose code starts with pca: pca 12 and layer 2 return the layer-2
     * codes beginning with 12.
     */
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
        // Runs on the vip file. An empty mode deletes the 'zjkc' rows, the same default
        // getUserExercises reads.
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
        // isMe false reads answered rows from the user file. isMe true reads every row from the
        // vip file, filtered by mode only when given, with no 'zjkc' default.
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
    public List<String> getBaseIdsByKnow(String driveType, String tikuId, long know) {
        // instr is a substring test on the know column, so id 12 also matches a value containing
        // 123.
        List<String> baseIds = new ArrayList<>();
        String sql;
        Cursor cursor;
        if (!TextUtils.isEmpty(driveType) && !TextUtils.isEmpty(tikuId)) {
            // With car type and subject given, results are filtered by them and the region clause
            // and ordered by SortID then TAXI. Otherwise every matching question is returned,
            // without ORDER BY.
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

    /**
     * Ascending by EndDT; see queryExamList.
     */
    public List<Examination> getExamList(String driveType, String tikuId, int limit, boolean isMe) {
        return queryExamList(driveType, tikuId, limit, isMe, true);
    }

    /**
     * isMe false reads finished sheets (Status 1) from the user file, with an optional limit. Both
     * branches sort by EndDT in the chosen direction.
     */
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
            // isMe true reads every sheet of this login from the vip file, with no status filter
            // and no limit.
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

    /**
     * Times are stored as text or as epoch milliseconds, and empty ones default to now.
     */
    public Examination parseExamination(Cursor cursor, boolean skipSyncColumns) {
        Examination examination;
        String beginDt = getStringOrEmpty(cursor, cursor.getColumnIndex("BeginDT"));
        String endDt = getStringOrEmpty(cursor, cursor.getColumnIndex("EndDT"));
        Date beginDate = new Date();
        Date endDate = new Date();
        if (!TextUtils.isEmpty(beginDt) && !TextUtils.isEmpty(endDt)) {
            if (beginDt.contains("-")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    beginDate = simpleDateFormat.parse(beginDt);
                    endDate = simpleDateFormat.parse(endDt);
                } catch (ParseException e) {
                }
            } else {
                beginDate = new Date(Long.valueOf(beginDt).longValue());
                endDate = new Date(Long.valueOf(endDt).longValue());
            }
        }
        // skipSyncColumns true uses the short constructor. false also reads tag, ServerTime
        // (parsed as yyyy-MM-dd HH:mm:ss) and Status.
        if (skipSyncColumns) {
            examination = new Examination(Long.valueOf(StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id")))), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH")))), getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")), getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint")))), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")), getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")), getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")), beginDate, endDate);
        } else {
            String serverTime = getStringOrEmpty(cursor, cursor.getColumnIndex("ServerTime"));
            examination = new Examination(Long.valueOf(StringUtils.toLong(getStringOrEmpty(cursor, cursor.getColumnIndex("id")))), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("SQH")))), getStringOrEmpty(cursor, cursor.getColumnIndex("DriveType")), getStringOrEmpty(cursor, cursor.getColumnIndex("TikuID")), Integer.valueOf(StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("ExamPoint")))), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamID")), getStringOrEmpty(cursor, cursor.getColumnIndex("SortID")), getStringOrEmpty(cursor, cursor.getColumnIndex("ExamDa")), getStringOrEmpty(cursor, cursor.getColumnIndex("UserDa")), beginDate, endDate, getStringOrEmpty(cursor, cursor.getColumnIndex("tag")), TimeUtils.stringToDateObject(serverTime, "yyyy-MM-dd HH:mm:ss"), StringUtils.toInt(getStringOrEmpty(cursor, cursor.getColumnIndex("Status"))));
        }
        return examination;
    }

    /**
     * Builds a paper from a pre-quoted id list with fixed counts and points per type. Each type is
     * sampled randomly; the union is then ordered by tx and shuffled within each tx. For CAR,
     * TRUCK or BUS with subject ONE it takes up to 40 tx-1 and 60 tx-2 questions at 1 point each,
     * 100 points in all. Combinations without a branch leave sql null.
     */
    public ArrayList<AppBase> querySubjectsByCar(String baseIdCsv, SubjectType subjectType, CarType carType) {
        String sql = null;
        ArrayList<AppBase> arrayList = new ArrayList<>();
        if (carType == CarType.CAR || carType == CarType.TRUCK || carType == CarType.BUS) {
            if (subjectType == SubjectType.ONE) {
                sql = "SELECT baseid,sortid,tx,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 60)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.FOUR) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
            }
        } else if (carType != CarType.MOTOR) {
            if (subjectType == SubjectType.FREIGHT_TRANSPORT) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.HY_6070) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.PASSENGER_TRANSPORT) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.DANGEROUS_GOODS) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 40)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 60)  )v ORDER BY tx,random()";
            } else if (subjectType == SubjectType.TAXI) {
                // For TAXI, one fixed user_pca value gets the 20, 20 and 10 layout at 2 points
                // each. Every other value gets 30 tx-1 and 50 tx-2 at 1 point plus 10 tx-3 at 2
                // points.
                if ("4401".equals(getInstance().getKvValue("user_pca", null))) {
                    sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
                } else {
                    sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 30)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 50)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
                }
            } else if (subjectType == SubjectType.CAR_HAILING) {
                sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 25)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,1 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 25)  )v ORDER BY tx,random()";
            }
        } else if (subjectType == SubjectType.ONE) {
            // This branch and the next apply only to MOTOR: subject ONE takes 20 tx-1 and 30 tx-2
            // questions at 2 points each.
            sql = "SELECT baseid,sortid,tx,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 20)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 30)  )v ORDER BY tx,random()";
        } else if (subjectType == SubjectType.FOUR) {
            sql = "SELECT baseid,tx,sortid,da,fen FROM( SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=1 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 15)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=2 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 25)  UNION  SELECT * FROM(SELECT baseid,sortid,tx,da,2 as fen FROM app_exam_base WHERE tx=3 and baseId IN (" + baseIdCsv + ") ORDER BY random() LIMIT 10)  )v ORDER BY tx,random()";
        }
        Cursor queryCursor = queryCursor(sql, null);
        if (queryCursor != null) {
            try {
                if (queryCursor.moveToFirst()) {
                    do {
                        arrayList.add(readAppBase(queryCursor));
                    } while (queryCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                queryCursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Loads the given ids with bound parameters and scores each 2 for subject FOUR or car type
     * MOTOR, otherwise 1. Each tx is then topped up to the rule's count through pickRandomBases,
     * whose own fen rule applies to the added questions. A null rule means counts of 0, so nothing
     * is added. The result lists tx 1, then 2, then 3.
     */
    public ArrayList<AppBase> selectSubjectsByRule(SubjectType subjectType, CarType carType, String baseIdCsv, ExamRuleBean examRuleBean) {
        ArrayList<AppBase> arrayList = new ArrayList<>();
        String[] baseIds = baseIdCsv.split(",", -1);
        StringBuilder placeholders = new StringBuilder();
        // Every part, empty ones included, gets its own placeholder: a,b binds a and b.
        for (int i = 0; i < baseIds.length; i++) {
            if (i > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
        }
        String sql = "SELECT baseid as baseid,sortid as sortid,tx as tx,da as da,0 as fen FROM app_exam_base where BaseID in (" + placeholders + ")";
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
        Cursor queryCursor = queryCursor(sql, baseIds);
        List<AppBase> found = new ArrayList<>();
        if (queryCursor != null) {
            try {
                if (queryCursor.moveToFirst()) {
                    do {
                        found.add(readAppBase(queryCursor));
                    } while (queryCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                queryCursor.close();
            }
        }
        ArrayList<AppBase> pdList = new ArrayList<>();
        ArrayList<AppBase> xzList = new ArrayList<>();
        ArrayList<AppBase> dxList = new ArrayList<>();
        int score = 1;
        // The query selects 0 as fen, so this score is what the found questions carry.
        if (subjectType == SubjectType.FOUR || carType == CarType.MOTOR) {
            score = 2;
        }
        int totalPd = 0;
        int totalXz = 0;
        int totalDx = 0;
        for (AppBase appBase : found) {
            if (appBase.getType() == 1) {
                totalPd++;
                appBase.setScore(score);
                pdList.add(appBase);
            } else if (appBase.getType() == 2) {
                totalXz++;
                appBase.setScore(score);
                xzList.add(appBase);
            } else if (appBase.getType() == 3) {
                totalDx++;
                appBase.setScore(score);
                dxList.add(appBase);
            }
        }
        // top up each question type to the count the rule asks for
        int needPd = pdt - totalPd;
        int needXz = xzt - totalXz;
        int needDx = dxt - totalDx;
        if (needPd > 0) {
            pdList.addAll(pickRandomBases(carType, subjectType, 1, pdList, needPd));
        }
        if (needXz > 0) {
            xzList.addAll(pickRandomBases(carType, subjectType, 2, xzList, needXz));
        }
        if (needDx > 0) {
            dxList.addAll(pickRandomBases(carType, subjectType, 3, dxList, needDx));
        }
        arrayList.addAll(pdList);
        arrayList.addAll(xzList);
        arrayList.addAll(dxList);
        return arrayList;
    }

    /**
     * Stamps only unsynced finished sheets (ServerTime 0, Status 1) in the user file. A null date
     * writes 0, leaving them unsynced.
     */
    public void updateExamServerTime(Date date, String driveType, String tikuId) {
        String dataObjectToString = date == null ? "0" : TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        sb.append("update app_exam_ks set ServerTime = ?");
        args.add(dataObjectToString);
        sb.append(" where SQH=");
        sb.append(Variable.lastLoginSqh);
        sb.append(" and ServerTime=0 and Status = 1");
        if (!TextUtils.isEmpty(driveType)) {
            sb.append(" and DriveType=?");
            args.add(driveType);
        }
        if (!TextUtils.isEmpty(tikuId)) {
            sb.append(" and TikuID=?");
            args.add(tikuId);
        }
        execSqlWithArgs(sb.toString(), args.toArray());
    }

    /**
     * Always inserts a new practice row in the user file. BaseDa comes from the base file and is
     * empty if the id is unknown.
     */
    public void insertExamRecord(ExamRecord examRecord) {
        Cursor queryCursor = queryCursor("select da from app_exam_base where BaseID = ?", new String[]{String.valueOf(examRecord.getBaseID())});
        String baseDa = "";
        if (queryCursor != null) {
            try {
                if (queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    baseDa = queryCursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                queryCursor.close();
            }
        }
        String userDa = examRecord.getUserDa();
        // Both answers are stored in R/W form, the same as saveExercise.
        if ("正确".equals(userDa)) {
            userDa = "R";
        } else if ("错误".equals(userDa)) {
            userDa = "W";
        }
        if ("正确".equals(baseDa)) {
            baseDa = "R";
        } else if ("错误".equals(baseDa)) {
            baseDa = "W";
        }
        execSqlWithArgs("insert into app_exam_lx (sqh,DriveType,TikuID,SortID,BaseID,BaseDa,UserDa,ServerTime,RC,EC,RCC,DT,TotalTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{Integer.valueOf(Variable.lastLoginSqh), examRecord.getDriveType(), examRecord.getTikuID(), examRecord.getSortID(), examRecord.getBaseID(), baseDa, userDa, examRecord.getServerTime() != null ? TimeUtils.dataObjectToString(examRecord.getServerTime(), "yyyy-MM-dd HH:mm:ss") : Integer.valueOf(0), Integer.valueOf(examRecord.getRC()), Integer.valueOf(examRecord.getEC()), Integer.valueOf(examRecord.getRCC()), Long.valueOf(new Date().getTime()), Long.valueOf(examRecord.getTotalTime())});
    }

    /**
     * baseIds is put into the IN list exactly as given and must be pre-quoted; updateServerTime,
     * by contrast, escapes its ids. The wrong-book operation time is also stamped.
     */
    public void updateWrongServerTime(String baseIds, Date date, String driveType, String tikuId) {
        String dataObjectToString = date == null ? "0" : TimeUtils.dataObjectToString(date, "yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder();
        List<Object> args = new ArrayList<>();
        sb.append("update app_exam_ctj set ServerTime = ?");
        args.add(dataObjectToString);
        sb.append(" where SQH=");
        sb.append(Variable.lastLoginSqh);
        sb.append(" and BaseID in (");
        sb.append(baseIds);
        sb.append(")");
        if (!TextUtils.isEmpty(driveType)) {
            sb.append(" and DriveType=?");
            args.add(driveType);
        }
        if (!TextUtils.isEmpty(tikuId)) {
            sb.append(" and TikuID=?");
            args.add(tikuId);
        }
        execSqlWithArgs(sb.toString(), args.toArray());
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Marks all of this login's wrong-book rows for the subject and car type as removed and
     * unsynced, then stamps the operation time.
     */
    public void resetWrongStatus(String driveType, String tikuId) {
        execSqlWithArgs("update app_exam_ctj set Status=2, ServerTime=0  where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=?", new Object[]{String.valueOf(tikuId), String.valueOf(driveType)});
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Upserts a wrong-book row in the user file with bound parameters, keyed like
     * saveWrongCollection.
     */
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
        // No row: insert with ErrCount 1 and Status 1. RIGHT adds to RightCount. ERROR adds to
        // ErrCount and resets RightCount to 0. Both set ServerTime 0.
        if (i == 0) {
            execSqlWithArgs("insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status,ServerTime) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{Integer.valueOf(Variable.lastLoginSqh), examWrong.getDriveType(), examWrong.getTikuID(), examWrong.getSortID(), examWrong.getBaseID(), Long.valueOf(new Date().getTime()), 1, 0, 1, examWrong.getServerTime() != null ? TimeUtils.dataObjectToString(examWrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") : 0});
        } else if (answerStatus == AnswerStatus.RIGHT) {
            execSqlWithArgs("update app_exam_ctj set RightCount = RightCount+1, DT = ? ,Status = 1 ,ServerTime = 0 where id=?", new Object[]{Long.valueOf(new Date().getTime()), Integer.valueOf(i)});
        } else if (answerStatus == AnswerStatus.ERROR) {
            execSqlWithArgs("update app_exam_ctj set ErrCount = ErrCount+1, DT = ?, RightCount = 0 ,Status = 1 ,ServerTime = 0 where id=?", new Object[]{Long.valueOf(new Date().getTime()), Integer.valueOf(i)});
        } else {
            // Any other status sets Status 1 and takes ServerTime and ErrCount from the object,
            // leaving RightCount alone.
            execSqlWithArgs("update app_exam_ctj set Status = 1 ,ServerTime = ?, ErrCount = ? where id=?", new Object[]{examWrong.getServerTime() != null ? TimeUtils.dataObjectToString(examWrong.getServerTime(), "yyyy-MM-dd HH:mm:ss") : 0, examWrong.getErrCount(), Integer.valueOf(i)});
        }
    }
}
