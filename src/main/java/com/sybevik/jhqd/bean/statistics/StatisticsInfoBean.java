/*
 * Stores one statistics record as an ORMLite row: a start-or-page flag, a start time, group key
 * and id, user id, device id and a stored time. It also holds the ActivityStatisticsBean rows that
 * reference it. ORMLite assigns s_id on insert, and the child rows link back through that value in
 * their s_id column.
 */
package com.sybevik.jhqd.bean.statistics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

@DatabaseTable
public class StatisticsInfoBean {

    // 主键
    @DatabaseField(generatedId = true)
    private int s_id;
    // 启动还是进入页面
    @DatabaseField
    private int isStartActivity;
    // 启动时间
    @DatabaseField
    private String start_time;
    // 分组标识
    @DatabaseField
    private String groupKey;
    // 分组标识ID
    @DatabaseField
    private int groupId;
    // 用户ID
    @DatabaseField
    private int userId;
    // 设备唯一标识
    @DatabaseField
    private String android_id;
    // 存储时间
    @DatabaseField
    private long time;

    /**
     * eager = true makes ORMLite load every linked ActivityStatisticsBean row whenever this row is
     * queried, so reading many records also reads all of their children.
     */
    @ForeignCollectionField(eager = true)
    private Collection<ActivityStatisticsBean> list;

    public int getIsStartActivity() {
        return isStartActivity;
    }

    public void setIsStartActivity(int isStartActivity) {
        this.isStartActivity = isStartActivity;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the ORMLite generated key, which stays 0 until the row has been inserted.
     */
    public int getId() {
        return s_id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Collection<ActivityStatisticsBean> getList() {
        return list;
    }

    /**
     * Takes a List, while the field and getList use the wider Collection type.
     */
    public void setList(List<ActivityStatisticsBean> list) {
        this.list = list;
    }
}
