/*
 * Gives access to a table of HomeGoalInfoBean rows through a generic BaseDBDao built for that bean
 * type in the constructor. queryAll returns whatever that DAO's queryAll returns, and deleteAll
 * empties the table by resetting it.
 */
package com.sybevik.jhqd.db;

import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.HomeGoalInfoBean;
import com.sybevik.jhqd.bean.goal.InformationBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

public class HomeGoalDao {
    private BaseDBDao<GoalInfoBean> goalDao;
    private BaseDBDao<InformationBean> informationDao;
    private BaseDBDao<HomeGoalInfoBean> homeDao;

    public HomeGoalDao() {
        goalDao = new BaseDBDao<>(GoalInfoBean.class);
        informationDao = new BaseDBDao<>(InformationBean.class);
        homeDao = new BaseDBDao<>(HomeGoalInfoBean.class);
    }

    /**
     * 查询
     */
    public List<HomeGoalInfoBean> queryAll() {
        return homeDao.queryAll();
    }

    /**
     * 删除
     */
    public void deleteAll() {
        // The result of resetTable is dropped, so callers cannot tell whether the reset worked.
        homeDao.resetTable();
    }

    /**
     * 插入
     */
    public void insertData(List<HomeGoalInfoBean> homeGoalInfobeans) {
    }
}
