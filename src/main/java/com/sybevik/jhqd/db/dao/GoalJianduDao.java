/*
 * Tracks, for each challenge, how many supervision uses have been spent against a fixed cap of
 * three, storing one row per challenge with a timestamp. queryGoalJianduNumber reports what is
 * left. addGoalJianduNumber records uses and clamps them to the cap. updateJianduNumberAndTime
 * resets every row's count to zero once the stored date is no longer today.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalJianduDBBean;
import com.sybevik.jhqd.db.base.BaseDBDao;
import com.sybevik.jhqd.utils.DateUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 目标监督 的数据库操作
 */
public class GoalJianduDao {

    private BaseDBDao<GoalJianduDBBean> dao ;

    /**
     * This is the cap on uses per challenge; both the remaining-count query and the add path clamp
     * against it.
     */
    private int maxJianduNum = 3 ;

    public GoalJianduDao(){
        dao = new BaseDBDao<>(GoalJianduDBBean.class);
    }

    /**
     * 查询监督剩余次数
     * @param chanllengeId
     * @return
     */
    public int queryGoalJianduNumber(int chanllengeId){
        GoalJianduDBBean goalJianduDBBean = (GoalJianduDBBean) dao.queryById(chanllengeId);
        // A challenge with no row counts as zero used, so it reports the full 3; with 2 stored it
        // reports 1.
        return maxJianduNum -( goalJianduDBBean == null ? 0 : goalJianduDBBean.getJianduNum());
    }

    /**
     * 增加次数
     * @param chanllengeId
     * @param number
     */
    public void addGoalJianduNumber(int chanllengeId , int number){
        // The incoming amount is clamped first, so a new row never starts above the cap: adding 5
        // to a missing row stores 3.
        if(number > maxJianduNum){
            number = maxJianduNum;
        }
        GoalJianduDBBean goalJianduDBBean = (GoalJianduDBBean) dao.queryById(chanllengeId);
        if(goalJianduDBBean == null){
            goalJianduDBBean = new GoalJianduDBBean();
            goalJianduDBBean.setChallengeId(chanllengeId);
            goalJianduDBBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
            goalJianduDBBean.setJianduNum(number);
            goalJianduDBBean.setTime(DateUtils.getSystemTime());
        }else if(goalJianduDBBean.getJianduNum() < maxJianduNum){
            int newNum = goalJianduDBBean.getJianduNum() +  number ;
            if(newNum > maxJianduNum){
                newNum = maxJianduNum;
            }
            goalJianduDBBean.setJianduNum(newNum);
        }
        dao.insertOrUpdate(goalJianduDBBean);
    }

    /**
     * Only the first stored row's time is compared with today's day, month and year. If any of the
     * three differs, every row is reset at once, so that one row's time stands for the whole
     * table.
     */
    public void updateJianduNumberAndTime(){
        List<GoalJianduDBBean> list = dao.queryAll();
        if(list != null && list.size() > 0){
            String dataDD = DateUtils.format(DateUtils.getSystemTime(),"dd");
            String saveDD = DateUtils.format(list.get(0).getTime(), "dd");
            String dataYYYY = DateUtils.format(DateUtils.getSystemTime(),"yyyy");
            String saveYYYY = DateUtils.format(list.get(0).getTime(),"yyyy");
            String dataMM = DateUtils.format(DateUtils.getSystemTime(),"MM");
            String saveMM = DateUtils.format(list.get(0).getTime(),"MM");
            if(!dataDD.equals(saveDD) || !dataYYYY.equals(saveYYYY) || !dataMM.equals(saveMM)){
                updateAllJianduTime();
            }
        }
    }

    private void updateAllJianduTime(){
        try {
            // Every row gets the current system time along with a zero count, so the next date
            // check on the same day finds a match and skips the reset.
            dao.getDao().executeRawNoArgs("update " + GoalJianduDBBean.class.getSimpleName() + " set time = " + DateUtils.getSystemTime() + " ,JianduNum = 0");
        } catch (SQLException e) {
        }
    }


    public void deleteJianduBean(int challengeId){
        dao.deleteDataById(challengeId);
    }
}
