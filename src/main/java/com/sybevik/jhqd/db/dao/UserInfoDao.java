/*
 * Keeps two user tables: a full profile table and a login table holding the fields used to sign
 * in. Both query methods return the first row, or null when the table is empty or the query
 * throws. queryUserLoginInfo builds a login record from the profile when the login table is empty.
 * insertUserLoginInfo empties the login table before inserting its one row.
 */
package com.sybevik.jhqd.db.dao;

import android.text.TextUtils;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.List;

/**
 * 用户信息的保存或者更新
 */
public class UserInfoDao {

    private BaseDBDao<UserInfoBeanNew> userDao ;
    private BaseDBDao<UserLoginBean> userLoginDao;

    public UserInfoDao(){
        userDao = new BaseDBDao<>(UserInfoBeanNew.class);
        userLoginDao = new BaseDBDao<>(UserLoginBean.class);
    }

    /**
     * This method is synchronized on the instance, as is insertUserLoginInfo; the other methods
     * are not. A null bean is ignored.
     */
    public synchronized void insertUserInfo(UserInfoBeanNew userBean){
        if(null != userBean){
            userDao.insertOrUpdate(userBean);
        }
    }

    /**
     * The whole profile table is emptied, not a single user's row.
     */
    public void deleteUserInfo(){
        userDao.deleteTableData();
    }

    public void deleteUserLoginInfo(){
        userLoginDao.deleteTableData();
    }

    /**
     * Returns null when the table is empty or the query throws.
     */
    public UserInfoBeanNew queryUserInfo(){
        UserInfoBeanNew uibn = null;
        try {
            List<UserInfoBeanNew> userInfoBeanNewList = userDao.queryAll();
            if(userInfoBeanNewList != null && userInfoBeanNewList.size() > 0){
                uibn = userInfoBeanNewList.get(0);
            }
        } catch (Exception e) {
        }
        return uibn;
    }


    /**
     * Only a non-null bean with a positive user id is saved. A user id of 0 leaves the stored
     * login row as it was.
     */
    public synchronized void insertUserLoginInfo(UserInfoBeanNew userInfoBeanNew){
        if(userInfoBeanNew != null && userInfoBeanNew.getUserId() > 0){
            UserLoginBean userLoginBean = new UserLoginBean();
            userLoginBean.setUserId(userInfoBeanNew.getUserId());
            // Each text field is copied only when it is non-empty, so an empty source field leaves
            // the new login bean's value as constructed.
            if(!TextUtils.isEmpty(userInfoBeanNew.getHxUserName())){
                userLoginBean.setHxUserName(userInfoBeanNew.getHxUserName());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
                userLoginBean.setUserName(userInfoBeanNew.getUserName());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getPassword())){
                userLoginBean.setPassword(userInfoBeanNew.getPassword());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getPhone())){
                userLoginBean.setPhone(userInfoBeanNew.getPhone());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())){
                userLoginBean.setEmail(userInfoBeanNew.getEmail());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getOpenId())){
                userLoginBean.setOpenId(userInfoBeanNew.getOpenId());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getUnionId())){
                userLoginBean.setUnionId(userInfoBeanNew.getUnionId());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getNationCode())){
                userLoginBean.setNationCode(userInfoBeanNew.getNationCode());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getUserAvatar())){
                userLoginBean.setUserAvatar(userInfoBeanNew.getUserAvatar());
            }
            // The two QQ fields are not put into the login row; they are set on the application's
            // in-memory user info instead.
            if(!TextUtils.isEmpty(userInfoBeanNew.getQq_openId())){
                MvpAppliaction.getInstance().getUserInfo().setQq_openId(userInfoBeanNew.getQq_openId());
            }
            if(!TextUtils.isEmpty(userInfoBeanNew.getQq_unionId())){
                MvpAppliaction.getInstance().getUserInfo().setQq_unionId(userInfoBeanNew.getQq_unionId());
            }
            // Deleting before inserting leaves the login table holding only the row built here.
            deleteUserLoginInfo();
            userLoginDao.insertData(userLoginBean);
        }
    }


    /**
     * UserLoginBean 这个表 里面 已经包含了 UserInfoBeanNew 所有登陆需要的数据
     * @return
     */
    public UserLoginBean queryUserLoginInfo(){
        UserLoginBean bean = null;
        try {
            // If the login table is empty, a login bean is built from the first profile row. Null
            // comes back when both tables are empty or a query throws.
            List<UserLoginBean> userLoginBeanList = userLoginDao.queryAll();
            if(userLoginBeanList != null && userLoginBeanList.size() > 0){
                bean = userLoginBeanList.get(0);
            }else{//没有登录记录时从用户信息表构建
                List<UserInfoBeanNew> userInfoBeanNewList = userDao.queryAll();
                if(userInfoBeanNewList != null && userInfoBeanNewList.size() > 0){
                    UserInfoBeanNew userInfoBeanNew = userInfoBeanNewList.get(0);
                    bean = new UserLoginBean(userInfoBeanNew);
                }
            }
        } catch (Exception e) {
        }
        return bean;
    }
}
