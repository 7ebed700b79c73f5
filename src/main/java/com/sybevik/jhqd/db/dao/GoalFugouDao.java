/*
 * Saves per-challenge rows holding a title, a success flag and a repeat count through one
 * BaseDBDao, and lets callers remove them by challenge id or read them all.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.goal.GoalFugouBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

/**
 *
 * 目标复购
 */
public class GoalFugouDao {

    private BaseDBDao<GoalFugouBean> dao ;

    public GoalFugouDao(){
        dao = new BaseDBDao<>(GoalFugouBean.class);
    }

    /**
     * A new bean is built from the arguments on every call and passed to insertOrUpdate rather
     * than insertData. remove later deletes by this same challengeId.
     */
    public void insert(int challengeId , String title , int isSuccess , int repeatNum){
        GoalFugouBean goalFugouBean = new GoalFugouBean();
        goalFugouBean.setChallengeId(challengeId);
        goalFugouBean.setTitle(title);
        goalFugouBean.setRepeatNum(repeatNum);
        goalFugouBean.setIsSuccess(isSuccess);
        dao.insertOrUpdate(goalFugouBean);
    }

    public void remove(int challengeId){
        dao.deleteDataById(challengeId);
    }

    public List<GoalFugouBean> queryAll(){
        return dao.queryAll();
    }
}
