package com.dortazo.app.database;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.BaseAppKv;
import com.dortazo.app.greendao.Collection;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.license.bean.ExamSyncData;
import com.dortazo.app.module.license.bean.QuestionResultBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Runs the SQL for exam questions, practice and exam records, collections and key-value entries
 * against the base and user databases.
 */
public class ExamDao {

    private static String baseDbPath;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private Context appContext = BaseApplication.getApplication().getApplicationContext();
    private SQLiteDatabase dbAlternate;
    private static String userDbPath;
    private String examRuleJson = "";

    /**
     * 保留当前库中存在的试题ID，去除重复项并保持原有顺序
     */
    public String filterExistingBaseIds(String tikuId, String driveType, String baseIds) {
        if (TextUtils.isEmpty(baseIds)) {
            return "";
        }
        StringBuilder response = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        // LIKE with % on both sides matches tikuId and driveType as substrings. The -1 limit keeps
        // empty tokens, which become '' in the IN list and match nothing useful.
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
            // The result follows the order of the input ids, not the database order, and keeps
            // only the first occurrence of each id.
            String[] oldBaseIds = baseIds.split(",");
            List<String> filterList = Arrays.asList(response.toString().split(","));
            for (String baseId : oldBaseIds) {
                if (!TextUtils.isEmpty(baseId)) {
                    if (filterList.contains(baseId)) {
                        // Prefixing a comma to ids, which always ends in a comma, makes this a
                        // whole-token test: with ids "12," the id "2" checks ",12," for ",2," and
                        // is still added.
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
        // All five columns must be in the cursor's projection, since a missing name gives index
        // -1.
        return new AppBase(
                cursor.getString(cursor.getColumnIndex("baseid")),
                cursor.getString(cursor.getColumnIndex("tx")),
                cursor.getString(cursor.getColumnIndex("sortid")),
                cursor.getString(cursor.getColumnIndex("da")),
                cursor.getInt(cursor.getColumnIndex("fen"))
        );
    }

    /**
     * 按固定顺序读取指定的PCA列表
     */
    public List<PCA> listPcas() {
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
        if (sqlArr == null || sqlArr.length == 0) {
            return;
        }
        // Every openUserDatabase() call must reach the same handle, because the transaction is
        // begun, used and ended through separate calls.
        openUserDatabase().beginTransaction();
        List<LinkedHashMap<String, String>> failedSqls = new ArrayList<>();
        for (String sql : sqlArr) {
            if (StringUtils.isEmpty(sql)) {
                continue;
            }
            sql = AppUtils3.trimChar(sql, '\n');
            if (StringUtils.isEmpty(sql)) {
                continue;
            }
            try {
                // Statements that return rows go through rawQuery, since execSQL is not meant for
                // SELECT.
                if (sql.toLowerCase().startsWith("select")) {//查询语句
                    openUserDatabase().rawQuery(sql, null);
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
        // The transaction is marked successful even when some statements failed, so the good
        // statements commit and the failed ones are only collected below.
        openUserDatabase().setTransactionSuccessful();
        openUserDatabase().endTransaction();
        // Failures are reported only until the end of the hard-coded cutoff day; after that they
        // are only printed per statement above.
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
        // ServerTime=0 selects the rows not yet synced to the server.
        String sql = "select SortId || '-' || BaseId as content, BaseID, Status from app_exam_ctj where SQH=" + Variable.lastLoginSqh + " and TikuID=" + quote(subject) + " and DriveType=" + quote(driver) + " and ServerTime=0";
        Cursor cursor = queryBaseDb(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {//移动到第一行
                    do {
                        // Rows with other Status values go into neither add nor del but still add
                        // their id to baseIds.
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
        // Each part was built with a leading comma, dropped here. Rows (3,101,1) and (5,102,2)
        // give add "3-101", del "5-102" and baseIds "'101','102'".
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

    public void logTableStats(Context context) {
        logMessage("数据库统计start：");
        logMessage("Base库：");
        // DISTINCT is needed because indexes and triggers repeat their table's name in tbl_name.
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
        List<QuestionResultBean> results = new ArrayList<>();
        if (baseIds != null && baseIds.length > 0) {
            // Results come in database order. An id given twice is returned once per matching row,
            // not once per input entry.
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
        // A failed query yields 0, the same as no matching questions.
        return countBases;
    }

    /**
     * 根据key前缀删除信息
     */
    public void deleteKvByPrefix(String prefix, boolean isUserDb) {
        // In LIKE, any % or _ inside prefix also acts as a wildcard, and SQLite compares ASCII
        // letters without regard to case.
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
        String sql = "delete from app_exam_ks where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=?";
        // String.valueOf turns a null argument into the text "null", so binding does not fail and
        // the delete matches nothing.
        execSql2(sql, new Object[]{String.valueOf(tiku), String.valueOf(driveType)});
    }

    //更新练习记录的服务器同步时间，date为空时置为0
    public void updateServerTime(String baseIds, Date date, String driveType, String tiKuId) {
        String serverTime;
        // 0 is the value the unsynced-row queries in this class test for, so a null date marks the
        // rows as unsynced again.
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
        // An empty baseIds string becomes IN (''), which matches only rows with an empty BaseID.
        sbSql.append(toSqlList(splitIdList(baseIds)));
        sbSql.append(")");
        // Parameters are added in the same order as their placeholders. An empty driveType or
        // tiKuId drops that filter and widens the update.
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
        int count = 0;
        // A table name cannot be bound as a parameter, so it is concatenated.
        String sql = "select count(1) from " + table;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            // A failure is logged and counted as 0, the same as an empty table.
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
        String sql = "delete from app_exam_ks where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=? and Status=2";
        execSql2(sql, new Object[]{String.valueOf(tiku), String.valueOf(driveType)});
    }

    //删除指定试题中已同步且Status为2的错题记录，并记录操作时间
    public void deleteCtjRecords(String driveType, String tiKuId, String baseIds) {
        // ServerTime!=0 removes only rows that were already synced; unsynced deletions
        // (ServerTime=0) stay so that getExamSyncData can still report them.
        String sql = "delete from app_exam_ctj where SQH=" + Variable.lastLoginSqh + " and TikuID=?"
                + " and DriveType=? and Status=2 and ServerTime!=0 and BaseID in (" + toSqlList(splitIdList(baseIds)) + ")";
        execSql2(sql, new Object[]{String.valueOf(tiKuId), String.valueOf(driveType)});
        // The key becomes, for sqh "123", "user_ctj_operate_time_123". The time is written even
        // when the delete matched no rows.
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), System.currentTimeMillis());
    }

    public AppKv getAppKv(String key, Date currentTime) {
        return findAppKv(key, currentTime, false);
    }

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
                        // Only the first matching row is read if the key occurs more than once.
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        String app_val = cursor.getString(cursor.getColumnIndex("app_val"));
                        String app_exp = cursor.getString(cursor.getColumnIndex("app_exp"));
                        String app_cdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        String app_udt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        //判断是否在有效期内
                        if (currentTime != null) {
                            if (!TextUtils.isEmpty(app_exp)) {
                                // A non-numeric app_exp throws NumberFormatException out of this
                                // method. The finally block still closes the cursor.
                                Date exp = new Date(Long.valueOf(app_exp));
                                if (currentTime.after(exp)) {
                                    // An expired row returns null as if the key were absent. With
                                    // a null currentTime expiry is not checked at all.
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
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 100);
            appKv.setAppExp(calendar.getTime());
        }

        Object[] args;
        //以毫秒为单位设置创建和修改日期
        long dateTime = new Date().getTime();
        // count holds the id of the existing row, not a row count; 0 means no row was found and a
        // new one is inserted.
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
            // The update keeps app_cdt, so the creation time survives later saves.
            String sql = "update app_kv set app_val = ?,app_exp = " + appKv.getAppExp().getTime() + " ,app_udt = " + dateTime + " where id = ?";
            args = new Object[]{appKv.getAppVal(), count};
            if (!isUserDb) {
                execSql2(sql, args);
            } else {
                execSqlAlternate(sql, args);
            }
        }
    }

    public void saveCollection(Collection item) {
        if (item == null) {
            return;
        }
        //先查询
        String strSql = "select * from app_collection where tag = " + quote(item.getTag());
        // When this query fails the cursor is null and nothing is saved. The update also rewrites
        // tag with the same value it was matched on.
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
        StringBuffer strSql = new StringBuffer();
        int count = 0;
        strSql.append("select strKey from app_kv ");
        strSql.append(" where strKey=?");
        // Any row with this strKey counts as present; the update then changes every row with that
        // key.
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
     * Returns null when the query fails, after logging and reporting it. Every caller must check
     * for null.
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

    private static String quote(String value) {
        // Wraps the value in single quotes and doubles inner quotes, so "a'b" becomes 'a''b'. A
        // null value becomes the literal 'null'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * An empty list returns "", giving "IN ()" in the callers.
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

    private void logSqlError(String sql, Exception e) {
        String deviceId = AppUtils2.getDeviceId(BaseApplication.getApplication());
        AppUtils3.reportError(deviceId + "sql执行失败：" + "sql:" + sql + "，原因：" + e.getMessage());
    }

    /**
     * 查询库中存在的试题ID
     */
    public List<String> queryBaseIdsIn(List<String> baseIds) {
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
        float floatVal;
        // A negative index, as getColumnIndex returns for a missing column, gives 0 instead of a
        // read error.
        if (columnIndex < 0) {
            floatVal = 0;
        } else {
            floatVal = cursor.getFloat(columnIndex);
        }
        return floatVal;
    }
}
