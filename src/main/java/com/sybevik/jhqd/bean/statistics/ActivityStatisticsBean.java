/*
 * Records one page visit as an ORMLite row: the page's index and name, its previous and next
 * pages, the entry time and the time spent there. Each row points to a StatisticsInfoBean through
 * the s_id column, and that parent loads its rows as an eager foreign collection.
 */
package com.sybevik.jhqd.bean.statistics;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sybevik.jhqd.utils.gson.Ignore;

/**
 * With no tableName given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class ActivityStatisticsBean {

    // ID主键
    @DatabaseField(id = true)
    private String id;
    // 页面ID
    @DatabaseField
    private int indexId;
    // 页面名称
    @DatabaseField
    private String curPageName;
    // 上级页面名称
    @DatabaseField
    private String prePageName;
    // 下级页面名称
    @DatabaseField
    private String nexPageName;
    // 当前页面停留时间
    @DatabaseField
    private long curUseTime;
    // 进入当前页面的时间
    @DatabaseField
    private long intoCurPageTime;

    // 数据库外键
    @DatabaseField(columnName = "s_id", foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    @Ignore
    private StatisticsInfoBean statisticsInfoBean;

    public String getId() {
        return id;
    }

    /**
     * id is a manual primary key (id = true, not generated), so it must be set before the row is
     * created, and two beans with the same id map to the same row.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getCurPageName() {
        return curPageName;
    }

    public void setCurPageName(String curPageName) {
        this.curPageName = curPageName;
    }

    public String getPrePageName() {
        return prePageName;
    }

    public void setPrePageName(String prePageName) {
        this.prePageName = prePageName;
    }

    public String getNexPageName() {
        return nexPageName;
    }

    public void setNexPageName(String nexPageName) {
        this.nexPageName = nexPageName;
    }

    public long getCurUseTime() {
        return curUseTime;
    }

    public void setCurUseTime(long curUseTime) {
        this.curUseTime = curUseTime;
    }

    public long getIntoCurPageTime() {
        return intoCurPageTime;
    }

    public void setIntoCurPageTime(long intoCurPageTime) {
        this.intoCurPageTime = intoCurPageTime;
    }

    public StatisticsInfoBean getStatisticsInfoBean() {
        return statisticsInfoBean;
    }

    /**
     * When this row is created, foreignAutoCreate makes ORMLite insert the parent first if its
     * generated id is still unset. When it is queried, foreignAutoRefresh loads the parent's
     * columns rather than only its s_id.
     */
    public void setStatisticsInfoBean(StatisticsInfoBean statisticsInfoBean) {
        this.statisticsInfoBean = statisticsInfoBean;
    }
}
