/*
 * Stores a like flag per sign id in one table. isZan reads it, updateZanStatus creates or
 * overwrites it, and deleteZan drops the row.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.chat.GoalZanMessageBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

public class GoalMessageZanDao {

    private BaseDBDao<GoalZanMessageBean> dao ;

    public GoalMessageZanDao(){
        dao = new BaseDBDao<>(GoalZanMessageBean.class);
    }


    /**
     * A sign id with no stored row reads as 0, the same as a stored flag of 0.
     */
    public int isZan(int signId){
        GoalZanMessageBean goalZanMessageBean = (GoalZanMessageBean) dao.queryById(signId);
        return  goalZanMessageBean == null ? 0 : goalZanMessageBean.getIsZan();
    }

    /**
     * The row is loaded first so an existing record keeps its other fields. A missing one is
     * created with only the flag and sign id before insertOrUpdate writes it.
     */
    public void updateZanStatus(int signId , int isZan){
        GoalZanMessageBean goalZanMessageBean = (GoalZanMessageBean) dao.queryById(signId);
        if(goalZanMessageBean == null){
            goalZanMessageBean = new GoalZanMessageBean();
            goalZanMessageBean.setIsZan(isZan);
            goalZanMessageBean.setSignId(signId);
        }else{
            goalZanMessageBean.setIsZan(isZan);
        }
        dao.insertOrUpdate(goalZanMessageBean);
    }

    public void deleteZan(int signId){
        dao.deleteDataById(signId);
    }
}
