/*
 * Stores per-user chat do-not-disturb flags in MessageUserBean rows, keyed by the hx_user_name
 * column. updateUserDisturbing looks the user up with queryMessageUser, then updates the found row
 * or inserts a new one. The query methods return null or 0 when nothing matches or the query
 * throws.
 */
package com.sybevik.jhqd.db.message;

import android.text.TextUtils;

import com.sybevik.jhqd.bean.chat.MessageUserBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.sql.SQLException;
import java.util.List;

public class MessageUserDao {
	private BaseDBDao<MessageUserBean> messageuserDao;
	public MessageUserDao() {
		messageuserDao = new BaseDBDao<>(MessageUserBean.class);
	}

	public boolean insertMessageUser(MessageUserBean messageTopBean) {
		return messageuserDao.insertData(messageTopBean) == 1;
	}
	
	public boolean updateUserDisturbing(String hxUserName, int isFisturbing) {
		boolean isSucc = false;
		// A null or empty name skips the write, so the method returns false.
		if (!TextUtils.isEmpty(hxUserName)) {
			// 先查询是否有该用户在表中
			MessageUserBean msgUser = queryMessageUser(hxUserName);
			if (msgUser != null) {
				msgUser.setIs_disturbing(isFisturbing);
				int updateNum = messageuserDao.updateData(msgUser);
				// Success means the update touched at least one row.
				isSucc = updateNum > 0 ? true : false;
			} else {
				MessageUserBean msgBean = new MessageUserBean(hxUserName, isFisturbing);
				isSucc = insertMessageUser(msgBean);
			} 
		}
		return isSucc;
	}
	
	public int queryUserDisturbing(String hxUserName) {
		int isFisturbing = 0;
		try {
			List<MessageUserBean> userList = messageuserDao.getDao().queryBuilder().
					where().eq("hx_user_name", hxUserName).query();
			// If several rows share the name, only the first is read; with no rows the default 0
			// stays.
			if (userList.size() >= 1) {
				isFisturbing = userList.get(0).getIs_disturbing();
			}
		} catch (SQLException e) {
			// 未查询到该聊天用户免打扰属性，默认为正常聊天。
			isFisturbing = 0;
		}
		return isFisturbing;
	}
	
	/**
	 * Returns the first row whose hx_user_name equals the name, or null when there is none or the
	 * query fails.
	 */
	public MessageUserBean queryMessageUser(String hxUserName) {
		MessageUserBean user = null;
		try {
			List<MessageUserBean> userList = messageuserDao.getDao().queryBuilder().
					where().eq("hx_user_name", hxUserName).query();
			if (userList.size() >= 1) {
				user = userList.get(0);
			}
		} catch (SQLException e) {
			// 未查询到该聊天用户信息
			user = null;
		}
		return user;
	}
	
	public List<MessageUserBean> queryMessageUser(){
		return messageuserDao.queryAll();
	}
}
