package com.dortazo.app.database;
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
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.utils.ErrorReportUtils;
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

public class ExamDao {
    private static String userDbPath;
    private static String baseDbPath;
    private static String vipDbPath;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile ExamDao instance; //数据库方法类实例
    private String lastSql;
    /**
     * Field initialisers run before the constructor body, so appContext is already set when the
     * paths are resolved.
     */
    private Context appContext = BaseApplication.getApplication().getApplicationContext(); //应用上下文
    private SQLiteDatabase dbAlternate; //vip库
    private SQLiteDatabase readDb, writeDb; //user库、base库
    private String examRuleJson = "";

    /**
     * The paths are static but are set here, so they only have values once getInstance has been
     * called.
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
        File vipFile = new File(vipDbPath);
        boolean result = false;
        if (!vipFile.exists()) {
            // The copy goes ahead only if free space is at least twice the resource's size. For
            // example, a 40 MB resource needs 80 MB free, otherwise the user sees a toast and
            // nothing is copied.
            if (availableSize >= FileHelper.getResourceSize(context, 2131689548) * 2) {
                int copyDBCount = 0;
                boolean vipDbExists = false; // 数据库是否存在
                // Makes at most three copy attempts and stops at the first one after which the
                // file exists.
                do {
                    copyDBCount++;
                    try {
                        FileHelper.copyDbFile(context, vipDbPath, 2131689548);
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP));
                    } catch (Exception e) {
                        RLog.e(e);
                        logMessage("Vip库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                        // In a do-while, continue jumps to the loop condition, so a copy that
                        // throws still uses up one of the three attempts.
                        continue;
                    }
                    vipDbExists = vipFile.exists();
                    if (vipDbExists) {
                        RLog.d("vip db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_VIP)
                        + ",copyDBCount:" + copyDBCount);
                        // A report is sent only when the copy succeeded after one or more failed
                        // attempts.
                        if (copyDBCount > 1) {
                            ErrorReportUtils.reportError("Vip库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
                        }
                        break;
                    } else {
                        logMessage("Vip库拷贝完成，但是库文件依然不存在");
                    }
                } while (copyDBCount < 3);
                // This stays false when all three attempts failed.
                result = vipDbExists;
            } else {
                CustomToast.getInstance(context).showToast("手机空间不足，请清理后使用！");
                logMessage("Vip库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication())
                        + "磁盘空间不足，可用磁盘大小：" + availableSize);
            }
        }
        // Runs whenever the file exists, whether it was copied just now or was already there, so
        // applyDbUpgrades(context, 2) is called on every successful call.
        if (vipFile.exists()) {
            applyDbUpgrades(context, 2);
            result = true;
        }
        return result;
    }

    /**
     * Numeric columns are read as text and converted with StringUtils, so the Collection is built
     * the same way whatever storage type the column has.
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
        // The first check skips locking once the instance exists. The second check stops two
        // threads that both saw null from each creating an instance.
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
     * Every message is both reported and appended, with a millisecond timestamp, to logcat.txt
     * under BaseVariable.FILE_PATH.
     */
    private void logMessage(String logText) {
        ErrorReportUtils.reportError(logText);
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
        int result = 0;
        try {
            // If the base file is missing, openBaseDatabase returns null and this call throws
            // NullPointerException. The outer catch then leaves the result at 0.
            Cursor exams = openBaseDatabase().rawQuery("select count(1) from app_exam_base limit 1", null);
            if (exams != null) {
                try {
                    if (exams.moveToFirst()) { //获取成功
                        result = exams.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReportUtils.reportError(DeviceUtils.getDeviceId(BaseApplication.getApplication())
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
        // The base handle is opened lazily and reopened after it has been closed. Callers must
        // handle null when the file does not exist.
        if (writeDb == null || !writeDb.isOpen()) {
            if (new File(baseDbPath).exists()) {
                writeDb = SQLiteDatabase.openDatabase(baseDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                            @Override
                            public void onCorruption(SQLiteDatabase dbObj) {
                                // A corrupted base database triggers reinitDatabases(true) on the
                                // singleton.
                                ExamDao.getInstance().reinitDatabases(true);
                            }
                        });
                // Write-ahead logging is turned off for the base database, unlike the user
                // database.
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
        BaseAppKv result = null;
        // A null or empty key returns null without running a query.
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
                        // udt is left unset when the stored value is empty.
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
        // readDb holds the user database handle, and writeDb holds the base handle.
        if (readDb == null || !readDb.isOpen()) {
            if (new File(userDbPath).exists()) {
                // ENABLE_WRITE_AHEAD_LOGGING was added in API 16. OPEN_READWRITE is 0, so the flag
                // alone still opens the database read-write, just with WAL.
                if (Build.VERSION.SDK_INT >= 16) {
                    readDb = SQLiteDatabase.openDatabase(userDbPath, null,
                            SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING, new DatabaseErrorHandler() {
                                @Override
                                public void onCorruption(SQLiteDatabase dbObj) {
                                    RLog.e("\nUser库打开异常" + "\nSessionId：" + Variable.sessionId);
                                    ExamDao.getInstance().reinitDatabases(true);
                                }
                            });
                } else {
                    readDb = SQLiteDatabase.openDatabase(userDbPath, null,
                            SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                                @Override
                                public void onCorruption(SQLiteDatabase dbObj) {
                                    RLog.e("\nUser库打开异常" + "\nSessionId：" + Variable.sessionId);
                                    ExamDao.getInstance().reinitDatabases(true);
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
        // reinitDatabases(true).
        if (dbAlternate == null || !dbAlternate.isOpen()) {
            if (new File(vipDbPath).exists()) {
                dbAlternate = SQLiteDatabase.openDatabase(vipDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE, new DatabaseErrorHandler() {
                            @Override
                            public void onCorruption(SQLiteDatabase dbObj) {
                                ExamDao.getInstance().reinitDatabases(true);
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
        execSql("delete from app_kv where app_key like '" + Variable.lastRoute + "%' and app_key like '%_NORMAL'",
                (Object[]) null);
    }

    /**
     * 将app_exam_ctj表中SQH为0的记录更新为当前SQH
     */
    public void updateCtjSqh() {
        // Rows with SQH 0 are moved to the current login. The value is concatenated into the SQL,
        // so lastLoginSqh must be a number.
        execSql("update app_exam_ctj set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 将app_exam_ks表中SQH为0的记录更新为当前SQH
     */
    public void updateKsSqh() {
        execSql("update app_exam_ks set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 将app_exam_lx表中SQH为0的记录更新为当前SQH
     */
    public void updateLxSqh() {
        execSql("update app_exam_lx set SQH = " + Variable.lastLoginSqh + " where SQH=0", (Object[]) null);
    }

    /**
     * 更新ks、lx、ctj三张表中SQH为0的记录
     */
    public void updateAllSqh() {
        // Runs the ks, lx and ctj updates one after another with no transaction, so a failure
        // partway leaves the earlier tables already updated.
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
        // Only analysis rows of type 3 are matched. With several rows, only the first is used.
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
        Map<String, String> resMap = new HashMap<>();
        // baseIds is placed into IN (...) as given, so it must already be a comma-separated list
        // such as "'a','b'". Duplicate BaseIDs in the result overwrite the same map key.
        Cursor baseCursor = queryCursor("select BaseID,tx from app_exam_base where BaseID in ("+baseIds+")", (String[]) null);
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
     * Unlike the vip copy, this copies without checking whether the file already exists or whether
     * there is enough space.
     */
    private boolean ensureBaseDb(Context context, String filePath) {
        int copyDBCount = 0;
        boolean baseDbr = false; // 数据库是否存在
        do {
            copyDBCount++;
            try {
                FileHelper.copyDbFile(context, filePath, 2131689541);
                logMessage("数据库升级，拷贝成功，释放数据库，重新初始化");
                // Open handles are closed after a copy so the next open reads the new file and not
                // the replaced one.
                closeDatabases();
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE));
            } catch (Exception e) {
                RLog.e(e);
                logMessage("Base库不存在，拷贝失败：" + DeviceUtils.getDeviceId(BaseApplication.getApplication()) + e.getMessage());
                // A failed copy still counts as one of the three attempts, because continue goes
                // to the loop condition.
                continue;
            }
            baseDbr = FileHelper.isFileExist(filePath, "");
            if (baseDbr) {
                RLog.d("base db copy success:" + context.getDatabasePath(BaseVariable.DATABASE_NAME_BASE)
                + ",copyDBCount:" + copyDBCount);
                if (copyDBCount > 1) {
                    ErrorReportUtils.reportError("Base库升级，拷贝成功。这是第" + copyDBCount + "次拷贝才成功。");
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
        ExamRuleBean result = null;
        // The stored region code is cut to its first two digits, so "320100" also matches rules
        // listed as "32".
        final String pcaCode = StringUtils.toStr(getAppKvValue("user_pca", null));
        String shortPca = pcaCode.length() > 2 ? pcaCode.substring(0, 2) : pcaCode;//前两位区划代码
        // examRuleJson is a field, so a value from an earlier call stays in place if this callback
        // has not set it by the time of the check below.
        YBNetCacheHandler.fetchData("exam_rule", new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                if (o != null)
                    examRuleJson = StringUtils.toStr(o);
            }
        });
        if (StringUtils.isEmpty(examRuleJson)) {//缓存为空
            // When nothing is cached, the rules are read from a bundled raw resource.
            examRuleJson = FileHelper.readRawByName(appContext, 2131689543, "utf-8");
        }
        List<ExamRuleBean> rules = JsonUtils.fromJson(examRuleJson, new TypeToken<ArrayList<ExamRuleBean>>() {
        });
        try {
            // There is no break, so when several regional rules match, the last one in the list
            // wins.
            for (ExamRuleBean rule : rules) {//匹配地区规则
                if (rule.getTk().contains(subjectType.name) && rule.getCx().contains(carType.name)) {
                    List<String> pcaList = Arrays.asList(StringUtils.toStr(rule.getPca()).split(","));
                    if (pcaList.contains(pcaCode) || pcaList.contains(shortPca))
                        result = rule;
                }
            }
            if (result == null) {
                // A rule whose pca list contains "0" is the national fallback and is used only
                // when no regional rule matched.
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
     * The type condition is the PCA filter with an empty first argument, for this subject and car
     * type.
     */
    public String buildTypeCondition(String kemu, String chexing) {
        return buildPcaFilter("", kemu, chexing);
    }

    /**
     * 根据车型和科目获取考试的总数
     *
     * @return 考试总数
     */
    public int countExams(CarType carType, SubjectType subjectType) {
        String sql = "select count(1) from app_exam_base where ";
        sql = sql + "TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' "
                + "AND (" + buildTypeCondition(subjectType.name, carType.name) + ")";
        Cursor cursor = queryCursor(sql, (String[]) null);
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
        List<String> resList = new ArrayList<>();
        // Only answered exercises of the current login are collected, and each BaseID is quoted
        // and followed by a comma.
        Cursor baseCursor = queryBaseDb("select BaseID from app_exam_lx where UserDa != '' and TikuID = '"
                + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh, (String[]) null);
        StringBuilder lxBaseIdsSql = new StringBuilder();
        if (baseCursor != null) {
            try {
                if (baseCursor.moveToFirst()){
                    do {
                        lxBaseIdsSql.append("'"+baseCursor.getString(baseCursor.getColumnIndex("BaseID"))).append("',");
                    } while (baseCursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                baseCursor.close();
            }
        }
        // Drops the trailing comma, so "'a','b'," becomes "'a','b'".
        if (lxBaseIdsSql.length() > 0)
            lxBaseIdsSql.deleteCharAt(lxBaseIdsSql.length() - 1);

        // The exercised IDs are then filtered by the base table's subject, car type and type
        // condition. With no exercises the list is empty, and SQLite accepts the empty IN () and
        // returns no rows.
        baseCursor = queryCursor("select BaseID from app_exam_base where " +
                "TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and " +
                "(" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in ("+lxBaseIdsSql.toString()+")", (String[]) null);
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
        return getAppKv("app_kv_strengthen_" + carType.name + "_" + subjectType.name, null);
    }

    /**
     * 根据车型和科目获取考试已完成数量
     *
     * @return 已完成数量
     */
    public int countKsDone(CarType carType, SubjectType subjectType) {
        String sql = "";
        sql = sql + "select count(*) from app_exam_ks where Status = 1 and TikuID like '%" + subjectType.name + "%' "
                + "and DriveType like '%" + carType.name + "%' and SQH = " + Variable.lastLoginSqh;
        Cursor cursor = queryBaseDb(sql, (String[]) null);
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
        String sql;
        PCA result = new PCA();
        // Never returns null. An empty name or no match gives an empty PCA.
        if (StringUtils.isEmpty(cityName))
            return result;
        //直辖市不限定Layer
        if ("北京".equals(cityName) || "天津".equals(cityName)
                || "上海".equals(cityName) || "重庆".equals(cityName)) {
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
        List<ReportBean> beans = new ArrayList<>();
        String sortSql = "select s.TikuID as TikuID,s.sortId as SortID,s.SortName as SortName from app_exam_sort s " +
                "where s.TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name
                + "%' AND (" + buildTypeCondition(subjectType.name, carType.name) + ") ORDER by s.sortid";
        Cursor beanCursor = queryCursor(sortSql, (String[]) null);
        if (beanCursor != null) {
            try {
                // Category order numbers start at 1. The total entry added at the end uses order
                // "0" and sortId 0.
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
        long totalMistake = 0;
        String ctjSql = "select SortID,count(1) as c from app_exam_ctj where Status = 1 and TikuID = '" + subjectType.name + "' "
                + "and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh + " group by SortID";
        // Mistakes come from the table read by queryBaseDb, counted per SortID for the current
        // login.
        Cursor ctjCursor = queryBaseDb(ctjSql, (String[]) null);
        if (ctjCursor != null) {
            try {
                if (ctjCursor.moveToFirst()) {
                    do {
                        int sortId = ctjCursor.getInt(0);
                        int count = ctjCursor.getInt(1);
                        // A mistake count whose SortID has no category is left out of the total as
                        // well.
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
        // The total is summed as a long and cast to int for the report.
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
        return getUserExercises(carType, subjectType, false, null);
    }

    /**
     * 查询Base数据库bases
     *
     * @param sql SQL查询语句
     * @return 查询结果
     */
    public ArrayList<AppBase> queryBases(String sql) {
        // The SQL must select BaseID, SortID, da, tx and fen, because every row reads these
        // columns.
        ArrayList<AppBase> bases = new ArrayList<>();
        Cursor cursor = queryCursor(sql, (String[]) null);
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

}
