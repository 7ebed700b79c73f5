/*
 * Migration step for databases older than version 48 that adds QQ login columns. It is called once
 * per table class: it alters userloginbean or userinfobeannew when the class name matches, and the
 * userinfobeannew pass also drops the old UserInfoBean table. If an ALTER fails, it records the
 * reason, then drops and recreates that table from its entity class, so the table's rows are lost.
 * It returns the collected error text, which is empty on success.
 */
package com.sybevik.jhqd.db.version;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.db.base.BaseDBHelper;
import com.sybevik.jhqd.utils.LogUtils;

import java.sql.SQLException;

public class UpdateDbVersionBy48 {

	/*
	增加QQ授权登录
		0.UserLoginBean（qq_openId，qq_unionId）
		1.UserInfoBean 删除
		2.UserInfoBeanNew（qq_openId，qq_unionId，qq_openNick，createTime）
	 */

	public String update(int oldVersion, BaseDBHelper dbHelper, Class table) {
		StringBuilder errorMessage = new StringBuilder("");
		// Put in front of each error block so the report shows which old version was being
		// upgraded.
		String versionMessage = "当前更新的旧版本号：" + oldVersion + "\n";
		if (oldVersion < 48){
			//48版本
			//useloginbean
			if (table.getSimpleName().equals(UserLoginBean.class.getSimpleName())){
				try {
					Dao<UserLoginBean, Integer> updateDao =  dbHelper.getDao((UserLoginBean.class));
					// The columns are added one after another, so if the second ALTER fails the
					// first column is already there when the fallback below drops the table.
					updateDao.executeRaw("ALTER TABLE `userloginbean` ADD COLUMN `qq_openId` "
							+ "varchar(255);");
					updateDao.executeRaw("ALTER TABLE `userloginbean` ADD COLUMN `qq_unionId` "
							+ "varchar(255);");
				} catch (Exception e) {
					errorMessage.append(versionMessage);
					errorMessage.append("新增用户登录表(userloginbean)的两个字段(qq_openId,qq_unionId)失败。");
					errorMessage.append("\n").append("失败原因：").append(e.getMessage());

					try {
						// The true argument makes the drop ignore errors, so createTable still
						// runs even when the table is missing.
						TableUtils.dropTable(dbHelper.getConnectionSource(), table, true);
						TableUtils.createTable(dbHelper.getConnectionSource(), table);
					} catch (SQLException ce) {
						errorMessage.append("删除原来的表(userloginbean)，再新建失败。");
						errorMessage.append("\n").append("失败原因：").append(ce.getMessage());
					}
				}
			}
			//userinfobeannew
			if (table.getSimpleName().equals(UserInfoBeanNew.class.getSimpleName())){
				try {
					Dao<UserInfoBeanNew, Integer> updateDao = dbHelper.getDao(UserInfoBeanNew.class);
					updateDao.executeRaw("ALTER TABLE `userinfobeannew` ADD COLUMN `qq_openId` varchar(255);");
					updateDao.executeRaw("ALTER TABLE `userinfobeannew` ADD COLUMN `qq_unionId` varchar(255);");
					updateDao.executeRaw("ALTER TABLE `userinfobeannew` ADD COLUMN `qq_openNick` varchar(255);");
					// Any one of these four ALTERs failing sends control to the drop-and-recreate
					// fallback for the whole table.
					updateDao.executeRaw("ALTER TABLE `userinfobeannew` ADD COLUMN `createTime` varchar(255);");
				} catch (Exception e) {
					errorMessage.append(versionMessage);
					errorMessage.append("新增用户登录表(userinfobeannew)的四个字段(qq_openId,qq_unionId，qq_openNick，createTime)失败。");
					errorMessage.append("\n").append("失败原因：").append(e.getMessage());

					try {
						TableUtils.dropTable(dbHelper.getConnectionSource(), table, true);
						TableUtils.createTable(dbHelper.getConnectionSource(), table);
					} catch (SQLException ce) {
						errorMessage.append("新增用户信息表的四个字段失败，删除原来的表（userinfobeannew），再新建失败。");
						errorMessage.append("\n").append("失败原因：").append(ce.getMessage());
					}
				}
				//旧登录表删除userinfobean
				try {
					// Runs on every userinfobeannew pass, whether or not the ALTERs succeeded; a
					// failure here is only logged and never added to the returned text.
					TableUtils.dropTable(dbHelper.getConnectionSource(), UserInfoBean.class, true);
				} catch (Exception e) {
					LogUtils.e("旧登录表已经删除，不再重复删除");
				}
			}
		}

		return errorMessage.toString();
	}

}
