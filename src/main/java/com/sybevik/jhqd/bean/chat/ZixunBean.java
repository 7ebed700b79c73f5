/*
 * Data holder for a news or activity item that is also an ORMLite table, so the same object can be
 * parsed from a response and saved to record that it was shown. Every field is a column.
 */
package com.sybevik.jhqd.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 资讯/活动消息（selectNewActivity、selectNewUserRudder 返回）；已显示过的按 informationId 存表
 */
@DatabaseTable
public class ZixunBean {

    /**
     * The primary key, so saving an item whose informationId already exists must update that row
     * rather than add another.
     */
    @DatabaseField(id = true)
    private int informationId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String intro;
    @DatabaseField
    private String pic;
    /**
     * targetType, targetValue and targetUrl are stored as given, and nothing here decides which of
     * them applies.
     */
    @DatabaseField
    private int targetType;
    @DatabaseField
    private int targetValue;
    @DatabaseField
    private String targetUrl;

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
