/*
 * Migration step for databases older than version 47 that creates the GoalFugouBean table. It is
 * called with one table class at a time and acts only when that class's simple name matches
 * GoalFugouBean. It returns an empty string on success, or the collected error text.
 */
package com.sybevik.jhqd.db.version;

import com.j256.ormlite.table.TableUtils;
import com.sybevik.jhqd.bean.goal.GoalFugouBean;
import com.sybevik.jhqd.db.base.BaseDBHelper;

import java.sql.SQLException;

public class UpdateDbVersionBy47 {

	/*
	增加复购统计表
		GoalFugouBean
	 */

	public String update(int oldVersion, BaseDBHelper dbHelper, Class table) {
		StringBuilder errorMessage = new StringBuilder("");
		if (oldVersion < 47){
			//47版本

			if (table.getSimpleName().equals(GoalFugouBean.class.getSimpleName())){
				try {
					// If the create-if-missing call throws, a plain createTable is tried next, and
					// each failure's message is appended to the report.
					TableUtils.createTableIfNotExists(dbHelper.getConnectionSource(), table);
				} catch (Exception e1) {
					try {
						errorMessage.append("没有复购表，直接创建（createTableIfNotExists），失败。");
						errorMessage.append("\n").append("失败原因：").append(e1.getMessage());

						TableUtils.createTable(dbHelper.getConnectionSource(), table);
					} catch (SQLException e2) {
						errorMessage.append("没有复购表，直接创建失败，再次创建（createTable），失败。失败原因：");
						errorMessage.append("\n").append("失败原因：").append(e2.getMessage());
					}
				}
			}
		}

		return errorMessage.toString();
	}

}
