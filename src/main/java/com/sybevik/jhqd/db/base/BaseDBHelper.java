/*
 * Opens the app's local ORMLite SQLite database through one shared helper. When the database is
 * first made, it creates every table in a fixed list; when the stored version is older, it runs
 * two version updaters over each of those tables. The Android open-helper machinery calls onCreate
 * or onUpgrade, and both store the SQLiteDatabase in a field and then walk the list from tables().
 * Failures are not thrown: creation falls back to drop-and-recreate, upgrade errors are gathered
 * into one reported exception, and the public drop and create methods answer with a boolean.
 */
package com.sybevik.jhqd.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.calendar.CalendarOneBean;
import com.sybevik.jhqd.bean.chat.GoalZanMessageBean;
import com.sybevik.jhqd.bean.chat.MessageTopBean;
import com.sybevik.jhqd.bean.chat.MessageUserBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalFugouBean;
import com.sybevik.jhqd.bean.goal.GoalIsYaoqingDBBean;
import com.sybevik.jhqd.bean.goal.GoalJianduDBBean;
import com.sybevik.jhqd.bean.goal.GoalYaoqingDBBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignDbBean;
import com.sybevik.jhqd.bean.statistics.ActivityStatisticsBean;
import com.sybevik.jhqd.bean.statistics.StatisticsInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.bean.video.VideoUploadDbBean;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.db.version.UpdateDbVersionBy47;
import com.sybevik.jhqd.db.version.UpdateDbVersionBy48;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述 ormlite数据库帮助类：
 *                               建表在数据库创建时完成，升级时逐表更新。
 */

public class BaseDBHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Assigned from the database passed to onCreate or onUpgrade, before any table work runs.
     */
    protected SQLiteDatabase sqLiteDatabase;
    private static BaseDBHelper instance;

    /**
     * Builds the single helper lazily. The method is already synchronized, so the inner block
     * repeats that guard. The context from the first call is the one kept; contexts passed on
     * later calls are ignored.
     */
    public static synchronized BaseDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseDBHelper.class) {
                if (instance == null) {
                    instance = new BaseDBHelper(context);
                }
            }
        }
        return instance;
    }


    /**
     * Returns a new list on each call, so clearing it affects no other caller. The order here is
     * the order in which tables are created and updated, and an entity gets a table only if its
     * class is listed.
     */
    private List<Class> tables() {
        List<Class> tables = new ArrayList<>();
        tables.add(UserLoginBean.class);
        tables.add(UserInfoBeanNew.class);
        tables.add(MessageTopBean.class);
        tables.add(OssDbBean.class);
        tables.add(MessageUserBean.class);
        tables.add(PhoneAddressBean.class);
        tables.add(SignDbBean.class);
        tables.add(SignAttachBean.class);
        tables.add(GoalYaoqingDBBean.class);
        tables.add(GoalJianduDBBean.class);
        tables.add(GoalZanMessageBean.class);
        tables.add(ZixunBean.class);
        tables.add(CalendarGoalBean.class);
        tables.add(CalendarOneBean.class);
        tables.add(GoalIsYaoqingDBBean.class);
        tables.add(VideoUploadDbBean.class);
        tables.add(StatisticsInfoBean.class);
        tables.add(ActivityStatisticsBean.class);
        tables.add(GoalFugouBean.class);

        return tables;
    }


    /**
     * Private, so getInstance is the only place that builds the helper. DB_VERSION decides whether
     * the framework later calls onCreate or onUpgrade.
     */
    private BaseDBHelper(Context context) {
        super(context, DBContact.DB_NAME, null, DBContact.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        this.sqLiteDatabase = sqLiteDatabase;
        //新增表
        addTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        this.sqLiteDatabase = sqLiteDatabase;
       //更新表
        uploadTables(oldVersion);
    }

    /**
     * Creates each table only if it is absent. If that throws, the error is reported and the table
     * is dropped (a missing table is ignored) and then created again, which discards any rows it
     * held. A failure in that fallback is also caught, so one bad table does not stop the
     * remaining ones.
     */
    private void addTables(){
        List<Class> tables = tables();
        for (Class cla : tables) {
            try {
                TableUtils.createTableIfNotExists(getConnectionSource(), cla);
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                try {
                    TableUtils.dropTable(getConnectionSource(), cla, true);
                    TableUtils.createTable(getConnectionSource(), cla);
                } catch (SQLException ex) {
                    CrashReport.postCatchedException(e);
                }
            }
        }
        tables.clear();
    }

    /**
     * For each table, runs the version-47 updater and then the version-48 updater, passing the old
     * version number. Whatever each one returns is appended to a single buffer.
     */
    private void uploadTables(int oldTableNum) {
        List<Class> tables = tables();
        StringBuilder error = new StringBuilder();
        for (Class cla : tables) {
            UpdateDbVersionBy47 updateDbVersionBy47 = new UpdateDbVersionBy47();
            error.append(updateDbVersionBy47.update(oldTableNum,this,cla));

            //更新
            UpdateDbVersionBy48 updateDbVersionBy48 = new UpdateDbVersionBy48();
            error.append(updateDbVersionBy48.update(oldTableNum,this, cla));
        }
        // Any non-empty updater text is sent as one caught exception, so an upgrade with errors
        // still completes without throwing.
        if (!TextUtils.isEmpty(error)){
            Exception exception = new Exception(error.toString());
            CrashReport.postCatchedException(exception);
        }
    }


    /**
     * Rebuilds a table by dropping it (a missing table is ignored) and creating it again, so all
     * of its rows are lost. Returns true only when creation reports a positive count, and false on
     * any SQLException.
     */
    public  boolean updateTable(Class clas){
        try {
            TableUtils.dropTable(getConnectionSource(), clas, true);
            int result = TableUtils.createTable(getConnectionSource(), clas);
            if (result>0){
                return true;
            }else {
                return false;
            }
        } catch (SQLException e) {
            return false;
        }
    }

    public  boolean deleteTable(Class clas){
        try {
            // ignoreErrors is false here, so dropping a table that does not exist throws, and the
            // method returns false instead of skipping it.
            int result = TableUtils.dropTable(getConnectionSource(), clas, false);
            if (result>0){
                return true;
            }else {
                return false;
            }
        } catch (SQLException e) {
           return false;
        }

    }

    public  boolean addTable(Class clas){
        try {
            // This is a plain create, not create-if-absent. If the table already exists the call
            // throws, and the error is reported before returning false.
            int result = TableUtils.createTable(getConnectionSource(), clas);
            if (result>0){
                return true;
            }else {
                return false;
            }
        } catch (SQLException e) {
            CrashReport.postCatchedException(e);
            return false;
        }
    }
}
