/*
 * Saves a sign record per challenge together with its attachment rows, and marks each saved
 * challenge in shared preferences under SAVE_SIGN_CONTENT_ID_ followed by the id. querySignBean
 * reads the database only when that mark is 1. removeSignBean sets the mark to 2 before deleting.
 * So the preference, as well as the table, decides whether a saved sign is returned.
 */
package com.sybevik.jhqd.db.dao;

import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignDbBean;
import com.sybevik.jhqd.db.base.BaseDBDao;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;

/**
 * 保存签到的本地信息
 */
public class SignSaveDao {

    private BaseDBDao<SignDbBean> signDbBeanBaseDBDao ;
    private BaseDBDao<SignAttachBean> signAttachBeanBaseDBDao ;
    private SharedPreferencesUtils sharedPreferencesUtils;

    public SignSaveDao(){
        signDbBeanBaseDBDao = new BaseDBDao<>(SignDbBean.class);
        signAttachBeanBaseDBDao = new BaseDBDao<>(SignAttachBean.class);
        sharedPreferencesUtils = new SharedPreferencesUtils();
    }


    public boolean saveOrUpdateSignBean(SignDbBean signDbBean){
        if(signDbBean.getSignAttachInfoList() != null && signDbBean.getSignAttachInfoList().size() > 0){
            for (SignAttachBean signAttachBean : signDbBean.getSignAttachInfoList()) {
                signAttachBeanBaseDBDao.insertOrUpdate(signAttachBean);
            }
        }else{
            // With no attachments, the rows whose challengeid column matches this challenge are
            // deleted instead, so attachments saved earlier do not stay behind.
            signAttachBeanBaseDBDao.deleteDataByBoject("challengeid", ""+signDbBean.getChallengeId());
        }

        int i = signDbBeanBaseDBDao.insertOrUpdate(signDbBean);
        // The mark is set only when the write reports more than zero rows.
        if(i > 0){
            sharedPreferencesUtils.saveInt("SAVE_SIGN_CONTENT_ID_" + signDbBean.getChallengeId() , 1);
        }
        return i > 0;
    }

    public SignDbBean querySignBean(int challengeid){
        // Any mark other than 1 returns null without touching the database: an unset mark reads as
        // 0 and a removed one is 2.
        if(sharedPreferencesUtils.getInt("SAVE_SIGN_CONTENT_ID_" + challengeid , 0 ) != 1){
            return null ;
        }
        return (SignDbBean) signDbBeanBaseDBDao.queryById(challengeid);
    }

    public int removeSignBean(int challengeid){
        sharedPreferencesUtils.saveInt("SAVE_SIGN_CONTENT_ID_" + challengeid , 2);
        return signDbBeanBaseDBDao.deleteDataById(challengeid);
    }

}
