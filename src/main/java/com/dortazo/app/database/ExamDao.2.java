package com.dortazo.app.database;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.TipBean;
import com.dortazo.app.bean.UploadVipCommonBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.Analysis;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * description：题库及用户数据的数据库访问
 */

public class ExamDao {
    private static String baseDbPath;
    private static String userDbPath;
    private static String vipDbPath;
    private SQLiteDatabase baseDatabase;
    private SQLiteDatabase userDatabase;
    private SQLiteDatabase vipDatabase;
    private String lastSql;
    private String cachedValue = "";
    private Context appContext = BaseApplication.getApplication().getApplicationContext();

    public List<TipBean.DataBean> queryTips(String location) {
        List<TipBean.DataBean> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        // Arguments are added in the same order as the ? placeholders appear in the final SQL:
        // location, then pca, then sex. Any new bound filter must keep that order.
        args.add(location);
        //pca
        String acPca = UserSession.getPca();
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
        if (!StringUtils.isEmpty(age)) {
            int ageInt = TimeUtils.getAgeByBirthday(TimeUtils.stringToDateObject(age, "yyyy-MM-dd"));
            // Only users aged 18 to 50 get an age band. 18-23 matches '%1%', 24-35 matches '%2%'
            // and 36-50 matches '%3%'. Under 18, over 50 or no birthday keeps age='', so those
            // users only see tips with no age limit.
            if(ageInt>=18){
                if(ageInt<=23) acAge = "(age='' or age like '%1%')";
                else if(ageInt<=35) acAge = "(age='' or age like '%2%')";
                else if(ageInt<=50) acAge = "(age='' or age like '%3%')";
            }
        }
        //时间
        String now = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        // Both times are compared as text, which follows time order only because now and the
        // expStart and expEnd columns all use the "yyyy-MM-dd HH:mm:ss" layout. For example,
        // "2020-01-05 08:00:00" sorts after "2020-01-04 23:59:59".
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
        String sql = "select BaseID from app_exam_lx where UserDa != ''" + " and TikuID = '" + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh;
        Cursor c = queryBaseDb(sql, (String[]) null);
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
        // Drops the trailing comma left by the loop.
        if (baseIds.length() > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length() - 1);
        }

        // The BaseIDs are inlined as a quoted list such as 'a1','b2'. Only answered questions that
        // still pass the subject, car type and type filters are counted. With no answers the list
        // is "in ()" and the count is 0.
        String buiid_sqlt = "select count(*) from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor = queryCursor(buiid_sqlt, (String[]) null);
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
        List<AppExamKs> list = new ArrayList<>();
        Cursor cursor = queryBaseDb("select id,ExamPoint,ExamID,UserDa,BeginDT,EndDT from app_exam_ks where (tag = '' or tag is null)", (String[]) null);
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
                        Date beginDTValue = new Date();
                        Date endDTValue = new Date();
                        // BeginDT and EndDT are stored either as "yyyy-MM-dd HH:mm:ss" text or as
                        // epoch milliseconds. Both forms are turned into the same text before
                        // hashing, so equal times give the same tag. If either field is empty, or
                        // the text fails to parse, both times stay at the current time.
                        if (!TextUtils.isEmpty(beginDT) && !TextUtils.isEmpty(endDT)) {
                            if (beginDT.contains("-")) {//格式化
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    beginDTValue = sdf.parse(beginDT);
                                    endDTValue = sdf.parse(endDT);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A value that is not numeric throws here, and the outer catch
                                // stops reading. Rows read before it are still tagged below.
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
        for (AppExamKs exam : list) {
            if (exam != null) {
                // The hash input is ExamPoint, ExamID, UserDa and both formatted times joined with
                // no separator, for example 90 + "e1" + "A" + "2020-01-01 08:00:00" + "2020-01-01
                // 08:45:00".
                String tag = SecretUtils.MD5(exam.getExamPoint() + exam.getExamId() + exam.getUserDa() + exam.getBeginDtValue() + exam.getEndDtValue());
                if (!StringUtils.isEmpty(tag)) {
                    // The tag is stored in lower case. Rows are read with queryBaseDb but written
                    // through execSql2, which opens the user database.
                    String sql = "update app_exam_ks set tag='" + tag.toLowerCase() + "' where id=" + exam.getId();
                    execSql2(sql, (Object[]) null);
                }
            }
        }
    }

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
            // A SortID of 0 means no SortID filter.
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
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            // count holds the id of the first matching row, and any non-zero id counts as
            // collected.
            if (count != 0) {
                bool = true;
            }
        }
        return bool;
    }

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

        if (baseIdsList == null) return null;

        for (String id : baseIdsList) {
            // Each id must be numeric. Otherwise Long.parseLong throws NumberFormatException out
            // of this method.
            String sql = "select * from app_exam_know where id = '" + Long.parseLong(id) + "'";
            Cursor cursor = queryCursor(sql, (String[]) null);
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
        PCA info = null;
        // Empty input returns null without querying. Only the first matching row is read.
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
        // This mode returns a fixed list of BaseIDs without reading the database, and ignores
        // carType and subjectType.
        if (id == 201710) {
            List<String> baseIds = new ArrayList<>();
            String baseID = "a8bec,cce92,f68ba,a0252,d058b,f8dde,e1e40,b733e,b812d,aea74,e417f,beca3,f7c37,bff53,a0c66,c87c0,f0175,e996e,f1b8f,b20eb,c5b0f,e72f8,d57bf,fffcc,de5e6,ef8b1,b20f2,e3834,cb709,fc06f,a4af2,e376f,d79a1,acd5a,ba00b,d5399,f8091,c218a,d67d2,a740f,d324d,fa535,a1ffa,bcbed,e7755,cc3f0,aaef0,b6c1d,a3f35,ebed2,f8175,bebd6,cdf38,f8679,ccf4a,f1c28,bf561,b1477,babb5,ac9f8,f2f75,fbc74,c0f8d,c72e1,bc708,d9ac6,ea6fa,da81e,df72f,faa0e,addb6,c8ac1,a8a27,f3548,f634b,ec2cf,a4d17,e68d1,eff90,d51b1,bdfee,e0dc2,e421a,b8a92,e1b62,d01d0,cc671,c153a,fc9cf,df350,d2c22,df916,c5d21,f765e,aa2d4,a9d8d,c2b36,ca016,b4e29,ac2fa,e4599,b83cd,f586d,ef7bf,b0c07,fc6d2,eeec7,e720e";
            baseIds.addAll(Arrays.asList(baseID.split(",")));
            return baseIds;
        } else {
            List<String> baseIds = new ArrayList<>();

            StringBuilder sql = new StringBuilder();
            sql.append("select b.BaseID from app_exam_base b where b.TikuID like '%" + subjectType.name + "%' and b.drivetype like '%" + carType.name + "%' AND (" + buildPcaFilter("b", subjectType.name, carType.name) + ")");

            // The mode id is split into its hundreds and the rest. For example, 305 gives
            // topLevelMode 3 and secondLevelMode 5.
            int topLevelMode = id / 100; //模式的百位
            int secondLevelMode = id - topLevelMode * 100;  //模式的后两位

            switch (topLevelMode) {
                case 1: {   //难易度
                    sql.append(" and b.EasyRank = " + secondLevelMode + "");
                    break;
                }

                case 2: {   //专项练习:SpecialID like '%id%'
                    // This case matches on the whole id, not secondLevelMode. Mode 205 matches any
                    // SpecialID that contains "205".
                    sql.append(" and b.SpecialID like '%" + id + "%'");
                    break;
                }

                case 3: {   //题型
                    sql.append(" and b.tx = " + secondLevelMode + "");
                    break;
                }

                case 4: {   //其它题
                    // Only 401 selects rows with an empty tp. Every other 4xx id selects rows
                    // where tp is set.
                    if (secondLevelMode == 1) { //文字
                        sql.append(" and b.tp = ''");
                    } else {
                        sql.append(" and b.tp != ''");
                    }
                    break;
                }

                case 5: {   //按答案筛选
                    // An id in the 500s other than 501-506 adds no answer filter, so the base
                    // query comes back unfiltered.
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
                    List<String> collectBases = findLxBaseIds(carType, subjectType);
                    //查询所有已做的题BaseID
                    StringBuilder builder = new StringBuilder();
                    for (String s : collectBases) {
                        builder.append("'" + s + "',");
                    }
                    if (builder.length() > 0) {
                        builder = builder.deleteCharAt(builder.length() - 1);
                    }
                    // The query is rebuilt from scratch. The buildPcaFilter condition is dropped
                    // here and buildTypeCondition is used in its place.
                    sql = new StringBuilder();
                    // With no practised questions the list is empty. "in ()" then matches nothing
                    // and "not in ()" matches every question.
                    if (id == 601) {//做过的题
                        sql.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and baseid in (" + builder.toString() + ") AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
                    } else {//还没做过的题
                        sql.append("select BaseID from app_exam_base where TikuID like '%" + subjectType.name + "%' and drivetype like '%" + carType.name + "%' and baseid not in (" + builder.toString() + ") AND (" + buildTypeCondition(subjectType.name, carType.name) + ")");
                    }
                    break;
                }

                // An unknown hundreds digit leaves just the subject, car type and pca filter.
                default:
                    break;
            }

            // Saved before the query runs, so getLastSql returns this statement even if reading
            // the cursor fails.
            lastSql = sql.toString();
            Cursor cursor = queryCursor(sql.toString(), (String[]) null);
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

    public String getLastSql() {
        return lastSql;
    }

    public int countCollected(final CarType carType, final SubjectType subjectType) {
        // Only rows with Status = 1 count as collected. They are then counted the same way as in
        // countUserAnswered.
        String sql = "select BaseID from app_exam_ctj where Status = 1" + " and TikuID = '" + subjectType.name + "' and DriveType = '" + carType.name + "' and SQH = " + Variable.lastLoginSqh;
        Cursor c = queryBaseDb(sql, (String[]) null);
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
        // Drops the trailing comma left by the loop.
        if (baseIds.length() > 0) {
            baseIds = baseIds.deleteCharAt(baseIds.length() - 1);
        }
        String buiid_sql = "select count(*) from app_exam_base where TikuID like '%" + subjectType.name + "%' and DriveType like '%" + carType.name + "%' and (" + buildTypeCondition(subjectType.name, carType.name) + ") AND baseId in (" + baseIds.toString() + ")";
        Cursor cursor = queryCursor(buiid_sql, (String[]) null);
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

    public void clearCollections(String driveType, String tikuId) {
        // Only rows with ServerTime=0 are deleted. The bind order is tikuId then driveType,
        // matching the placeholders, not the parameter order.
        String sql = "delete from app_exam_ctj  where SQH=" + Variable.lastLoginSqh + " and TikuID=? and DriveType=? and ServerTime=0";
        execSql2(sql, new Object[]{tikuId, driveType});
        // Records when collections were last changed. For sqh "123" the key becomes
        // "user_ctj_operate_time_123". This key uses UserSession.getSqh(), while the delete uses
        // Variable.lastLoginSqh.
        AppKvUtils.putObject("user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh()), Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * 初始化各个数据库
     *
     * @param deleteGuide 为 true 时额外记录并上报修复结果
     * @return 所有库是否都可用
     */
    public boolean init2(boolean deleteGuide) {
        RLog.d("SQLiteManager init");
        Context context = BaseApplication.getApplication().getApplicationContext();

        long availableSize = FileHelper.getAvailableExternalMemorySize();
        // Each database is opened in its own statement, so all three are always tried even if an
        // earlier one fails. The order is user, vip, then base.
        boolean userOpen = ensureUserDb(context, availableSize);
        boolean vipOpen = ensureVipDb(context, availableSize);
        boolean baseOpen = ensureBaseDb(context, availableSize, deleteGuide);

        // In repair mode the table statistics are logged first, so the uploaded logcat contents
        // include them. The upload is labelled as success or failure.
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
        String lastLoginName = getInstance().getKvValue("user_last_login_name", (Date) null);
        if (StringUtils.isEmpty(lastLoginName)) {
            return "";
        }
        String sql = "" +
                " select app_val from app_kv" +
                " where app_key like 'user_jsonInfo_sqh_%'" +
                " and app_val like ?" +
                " order by id desc limit 1 offset 0";
        // Matches app_val text containing :"name", so the login name must appear as a quoted
        // value. The newest row by id wins. Returns "" when there is no saved login name or no
        // match.
        Cursor c = queryBaseDb(sql, new String[]{"%:\"" + lastLoginName + "\"%"});
        if (c != null) {
            if (c.moveToFirst()) {
                return c.getString(0);
            } else {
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
        sql.append("select * from app_exam_fx where baseId = ? and type = 1 order by taxi asc");
        Cursor cursor = queryCursor(sql.toString(), new String[]{baseId});
        if (cursor != null && cursor.moveToFirst()) {
            Analysis analysis = toAnalysis(cursor);
            list.add(analysis);
            if (cursor != null) cursor.close();
        }

        // type = 2 的解析，全部取出
        StringBuffer kls = new StringBuffer();
        kls.append("select * from app_exam_fx where baseId = ? and type = 2 order by taxi asc");
        Cursor kl = queryCursor(kls.toString(), new String[]{baseId});
        if (kl != null && kl.moveToFirst()) {
            do {
                Analysis analysis = toAnalysis(kl);
                list.add(analysis);
            } while (kl.moveToNext());
            if (kl != null) kl.close();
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
    public List<UploadVipCommonBean> getVipKvBeans(String keyPart, String table) {
        String sql = "select * from app_kv where app_key like ?";
        List<UploadVipCommonBean> list = new ArrayList<>();
        // The pattern is table_sqh_keyPart followed by any suffix. For example "vip", 100 and
        // "exam" give "vip_100_exam%". In LIKE the underscores also match any single character.
        Cursor cursor = queryUserDb(sql, new String[]{table + "_" + Variable.lastLoginSqh + "_" + keyPart + "%"});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        UploadVipCommonBean kv = new UploadVipCommonBean();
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
        List<AppExamKnow> list = new ArrayList<>();
        String sql = "select * from app_exam_know order by pid,taxi";
        String[] args = null;
        // Both cx and km must be non-null to filter. If either is null, every knowledge point is
        // returned. Results are ordered by pid and then taxi.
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

}
