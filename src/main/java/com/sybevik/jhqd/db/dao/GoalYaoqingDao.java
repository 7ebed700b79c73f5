/*
 * Keeps two per-challenge tables. One holds a 0/1 flag that yaoqingOver sets to 1. The other
 * counts invites used against a cap that depends on VIP status. For the count, remaining is the
 * cap minus the stored number and additions are clamped to the cap. A date check on the first row
 * resets every count to zero when the day changes.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalIsYaoqingDBBean;
import com.sybevik.jhqd.bean.goal.GoalYaoqingDBBean;
import com.sybevik.jhqd.db.base.BaseDBDao;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.VipUtils;

import java.sql.SQLException;
import java.util.List;

public class GoalYaoqingDao {

    /**
     * dao holds the invite counts with their timestamps; isDao holds the 0/1 flag rows.
     */
    private BaseDBDao<GoalYaoqingDBBean> dao ;
    private BaseDBDao<GoalIsYaoqingDBBean> isDao ;

    public GoalYaoqingDao(){
        dao = new BaseDBDao<>(GoalYaoqingDBBean.class);
        isDao = new BaseDBDao<>(GoalIsYaoqingDBBean.class);
    }

    /**
     * The cap is 40 for VIP users and 20 otherwise, and it is read fresh on each call. With 10
     * used, the remaining count shows 30 for a VIP user and 10 otherwise.
     */
    private int getMaxYaoqingNum(){
        return VipUtils.isVip() ? 40 : 20 ;
    }

    /**
     * Reading a challenge that has no flag row first inserts one with 0, so this lookup also
     * creates rows. It returns 0 until yaoqingOver sets the flag to 1.
     */
    public int queryIsYaoqing(int challengeId){
        GoalIsYaoqingDBBean goalIsYaoqingDBBean = (GoalIsYaoqingDBBean) isDao.queryById(challengeId);
        if(goalIsYaoqingDBBean == null){
            goalIsYaoqingDBBean = new GoalIsYaoqingDBBean();
            goalIsYaoqingDBBean.setChallengeId(challengeId);
            goalIsYaoqingDBBean.setIsYaoqing(0);
            isDao.insertData(goalIsYaoqingDBBean);
        }
        return goalIsYaoqingDBBean.getIsYaoqing();
    }

    /**
     * This only updates an existing flag row. If queryIsYaoqing has never run for this challenge,
     * there is no row and the call does nothing.
     */
    public void yaoqingOver(int challengeId){
        GoalIsYaoqingDBBean goalIsYaoqingDBBean = (GoalIsYaoqingDBBean) isDao.queryById(challengeId);
        if(goalIsYaoqingDBBean != null){
            goalIsYaoqingDBBean.setIsYaoqing(1);
            isDao.updateData(goalIsYaoqingDBBean);
        }
    }



    /**
     * 查询邀请剩余次数
     * @param chanllengeId
     * @return
     */
    public int queryGoalYaoqingNumber(int chanllengeId){
        // A missing row counts as zero used, so the full current cap is returned.
        GoalYaoqingDBBean goalYaoqingDBBean = (GoalYaoqingDBBean) dao.queryById(chanllengeId);
        return getMaxYaoqingNum() -( goalYaoqingDBBean == null ? 0 : goalYaoqingDBBean.getYaoqingNum());
    }

    /**
     * 增加次数
     * @param chanllengeId
     * @param number
     */
    public void addGoalYaoqingNumber(int chanllengeId , int number){
        // The amount is clamped to the cap before any row is touched, so a new row starts at no
        // more than 20 or 40.
        if(number > getMaxYaoqingNum()){
            number = getMaxYaoqingNum();
        }
        GoalYaoqingDBBean goalYaoqingDBBean = (GoalYaoqingDBBean) dao.queryById(chanllengeId);
        if(goalYaoqingDBBean == null){
            goalYaoqingDBBean = new GoalYaoqingDBBean();
            goalYaoqingDBBean.setChallengeId(chanllengeId);
            goalYaoqingDBBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
            goalYaoqingDBBean.setYaoqingNum(number);
            goalYaoqingDBBean.setTime(DateUtils.getSystemTime());
        }else if(goalYaoqingDBBean.getYaoqingNum() < getMaxYaoqingNum()){
            int newNum = goalYaoqingDBBean.getYaoqingNum() +  number ;
            if(newNum > getMaxYaoqingNum()){
                newNum = getMaxYaoqingNum();
            }
            goalYaoqingDBBean.setYaoqingNum(newNum);
        }
        dao.insertOrUpdate(goalYaoqingDBBean);
    }

    /**
     * Only the first row's stored time is compared with today's day, month and year; any mismatch
     * resets all rows at once.
     */
    public void updateYaoqingNumberAndTime(){
        List<GoalYaoqingDBBean> list = dao.queryAll();
        if(list != null && list.size() > 0){
            String dataDD = DateUtils.format(DateUtils.getSystemTime(),"dd");
            String saveDD = DateUtils.format(list.get(0).getTime(), "dd");
            String dataYYYY = DateUtils.format(DateUtils.getSystemTime(),"yyyy");
            String saveYYYY = DateUtils.format(list.get(0).getTime(),"yyyy");
            String dataMM = DateUtils.format(DateUtils.getSystemTime(),"MM");
            String saveMM = DateUtils.format(list.get(0).getTime(),"MM");
            if(!dataDD.equals(saveDD) || !dataYYYY.equals(saveYYYY) || !dataMM.equals(saveMM)){
                updateAllYaoqingTime();
            }
        }
    }

    private void updateAllYaoqingTime(){
        try {
            // Every row's time is set to now along with a zeroed count, so a later check on the
            // same day finds a match and skips the reset.
            dao.getDao().executeRawNoArgs("update " + GoalYaoqingDBBean.class.getSimpleName() + " set time = " + DateUtils.getSystemTime() + " ,yaoqingNum = 0");
        } catch (SQLException e) {
        }
    }


    public void deleteYaoqingBean(int challengeId){
        dao.deleteDataById(challengeId);
    }
}
