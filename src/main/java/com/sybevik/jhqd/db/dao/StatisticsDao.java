/*
 * Stores statistics records and their activity rows in two tables. addStatistics writes any child
 * rows before the parent. removeStatistics deletes the children matching the s_id column, then the
 * parent by id. Reads return either all records or those matching the groupkey column.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.statistics.ActivityStatisticsBean;
import com.sybevik.jhqd.bean.statistics.StatisticsInfoBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

/**
 * 统计数据库操作
 */
public class StatisticsDao {

    private BaseDBDao<StatisticsInfoBean> dao ;
    private BaseDBDao<ActivityStatisticsBean> activityDao ;

    public StatisticsDao(){
        dao = new BaseDBDao<>(StatisticsInfoBean.class);
        activityDao = new BaseDBDao<>(ActivityStatisticsBean.class);
    }

    /**
     * A null child list skips straight to the parent write; each child goes through
     * insertOrUpdate.
     */
    public void addStatistics(StatisticsInfoBean statisticsInfoBean){
        if(statisticsInfoBean.getList() != null){
            for (ActivityStatisticsBean activityStatisticsBean : statisticsInfoBean.getList()) {
                activityDao.insertOrUpdate(activityStatisticsBean);
            }
        }
        dao.insertOrUpdate(statisticsInfoBean);
    }

    /**
     * Children are matched by the s_id column against the id converted to text.
     */
    public void removeStatistics(int id){
        activityDao.deleteDataByBoject("s_id" , ""+id);
        dao.deleteDataById(id);
    }

    public List<StatisticsInfoBean> queryAll(){
        return dao.queryAll();
    }
    public List<StatisticsInfoBean> queryByGroupKey(String groupKey){
        return dao.queryByName("groupkey" , groupKey);
    }
}
