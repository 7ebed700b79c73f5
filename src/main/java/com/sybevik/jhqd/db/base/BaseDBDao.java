/*
 * Wraps one ORMLite Dao for one entity class, obtained in the constructor from the BaseDBHelper
 * instance that getInstance returns for the application. Each Dao-based method catches
 * SQLException, prints the stack trace and turns the failure into a plain return value.
 * deleteTableData and resetTable act on the whole table through the helper's connection source and
 * updateTable rather than through the Dao.
 */
package com.sybevik.jhqd.db.base;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;
import com.sybevik.jhqd.appliaction.MvpAppliaction;

import java.sql.SQLException;
import java.util.List;

/**
 * ormlite 通用的数据库操作：每个表一个实例，new BaseDBDao<>(X.class)。
 * 出错时 int 方法返回 0（insertOrUpdate 等也一样），查询返回 null，boolean 方法返回 false。
 */
public class BaseDBDao<T> {

    private Class<T> clazz;
    private BaseDBHelper helper;
    private Dao<T, Object> dao;

    public BaseDBDao(Class<T> clazz) {
        this.clazz = clazz;
        helper = BaseDBHelper.getInstance(MvpAppliaction.getInstance());
        // If getDao fails, the exception is only printed and dao stays null. Every later call on
        // this instance then throws NullPointerException, which the SQLException catch blocks do
        // not catch.
        try {
            dao = helper.getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Dao<T, Object> getDao() {
        return dao;
    }

    /**
     * 新增
     */
    public int insertData(T t) {
        try {
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 批量新增，返回新增的行数
     */
    public int insertDataAll(List<T> list) {
        try {
            return dao.create(list);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按主键存在则更新，否则新增；返回改变的行数
     */
    public int insertOrUpdate(T t) {
        try {
            // The change count is 1 both after inserting one row and after updating one row, so
            // the result does not show which path was taken.
            return dao.createOrUpdate(t).getNumLinesChanged();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int updateData(T t) {
        try {
            return dao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteData(T t) {
        try {
            return dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deleteDataById(int id) {
        try {
            // A missing id deletes nothing and returns 0, the same value returned on a caught
            // failure.
            return dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 删除某一列等于 value 的所有行
     */
    public void deleteDataByBoject(String columnName, String value) {
        try {
            DeleteBuilder<T, Object> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(columnName, value);
            // The row count from delete is discarded, so callers cannot tell "nothing matched"
            // from a caught failure.
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表中的数据
     */
    public boolean deleteTableData() {
        try {
            // clearTable removes every row but keeps the table and its schema, unlike resetTable.
            TableUtils.clearTable(helper.getConnectionSource(), clazz);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除表再重建
     */
    public boolean resetTable() {
        return helper.updateTable(clazz);
    }

    public List<T> queryAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public T queryById(int id) {
        try {
            // queryForId returns null when no row has this id, which is the same result as a
            // caught SQLException.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public T queryById(long id) {
        try {
            // The id is boxed as Long here rather than Integer before the lookup.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询某一列等于 value 的所有行
     */
    public List<T> queryByName(String columnName, String value) {
        try {
            // queryForEq returns an empty list when nothing matches and null only on a caught
            // SQLException, so callers can tell the two cases apart.
            return dao.queryForEq(columnName, value);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
