/*
 * Keeps MessageTopBean rows through a BaseDBDao. Callers can insert a row, delete by id or by
 * username, check whether a username has a row, and list all rows. The username operations skip
 * the wrapper and use the underlying ORMLite dao directly.
 */
package com.sybevik.jhqd.db.message;

import com.sybevik.jhqd.bean.chat.MessageTopBean;
import com.sybevik.jhqd.db.base.BaseDBDao;

import java.sql.SQLException;
import java.util.List;

public class MessageTopDao {
	private BaseDBDao<MessageTopBean> messageTopDao;
	public MessageTopDao() {
		messageTopDao = new BaseDBDao<>(MessageTopBean.class);
	}
	
	public boolean insertMessageTop(MessageTopBean messageTopBean) {
		// Counts as success only when exactly one row is reported inserted.
		return messageTopDao.insertData(messageTopBean) == 1;
	}
	
	public boolean deleteMessageTop(int userid) {
		return messageTopDao.deleteDataById(userid) == 1;
	}
	
	public boolean deleteMessageTop(String username) {
		try {
			// Raw SQL removes every row with that username; no match and a SQLException both
			// return false.
			int j = messageTopDao.getDao().executeRaw("delete from messagetopbean where username=?", username);
			return j >= 1;
		} catch (SQLException e) {
			return false;
		}
	}
	
	public boolean isQueryUser(String username) {
		try {
			List<MessageTopBean> list = messageTopDao.getDao().queryBuilder().
					where().eq("username", username).query();
			return list.size() >= 1 ? true : false;
		} catch (SQLException e) {
			return false;
		}
	}
	
	public List<MessageTopBean> queryMessageTop(){
		return messageTopDao.queryAll();
	}
}
