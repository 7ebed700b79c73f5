/*
 * Replaces the stored user profile as a whole: insertUserInfo resets the user and album tables,
 * writes the given user, then writes each of its album images linked to that user. queryUserInfo
 * reads back the first user row or null. deleteUserInfo resets only the user table and leaves
 * album rows in place.
 */
package com.sybevik.jhqd.db;

import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
    private BaseDBDao<UserInfoBean> userDao;
    private BaseDBDao<UserAlbumBean> albumDao;

    public UserInfoDao() {
        userDao = new BaseDBDao<>(UserInfoBean.class);
        albumDao = new BaseDBDao<>(UserAlbumBean.class);
    }

    /**
     * 插入用户信息
     *
     * @param userBean 用户信息(含相册图片集合)
     */
    public void insertUserInfo(UserInfoBean userBean) {
        // A null bean is ignored, and the existing rows stay as they are.
        if (userBean != null) {
            userDao.resetTable(); // 清除原来的数据
            albumDao.resetTable(); // 清除原来的数据

            userDao.insertData(userBean); // 新增

            // 相册
            List<UserAlbumBean> listAlbum = new ArrayList<>(userBean.getAlbumList());
            if (listAlbum.size() > 0) {
                for (UserAlbumBean userAlbumBean : listAlbum) {
                    // Each album row is linked to the user only for its own insert, and the link
                    // is then cleared, so the caller's album beans end up with no user reference.
                    userAlbumBean.setUserInfoBean(userBean);
                    albumDao.insertData(userAlbumBean);
                    userAlbumBean.setUserInfoBean(null);
                }
            }
        }
    }

    /**
     * 删除用户信息
     */
    public void deleteUserInfo() {
        userDao.resetTable();
    }

    /**
     * 获取用户信息
     */
    public UserInfoBean queryUserInfo() {
        UserInfoBean userBean = null;
        try {
            // queryAll can run up to three times for one read. Any exception is printed and the
            // method returns null.
            userBean = (userDao.queryAll() != null && !userDao.queryAll().isEmpty()) ? userDao.queryAll().get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userBean;
    }
}
