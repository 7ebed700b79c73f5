/*
 * ORMLite row for a single calendar entry with a generated id, an eventId, a name and a
 * ramindTime, linked to its parent CalendarGoalBean.
 */
package com.sybevik.jhqd.bean.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class CalendarOneBean {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long eventId;
    /**
     * Stored as the parent's id in the challengeId column. foreignAutoRefresh loads the parent's
     * other fields when this row is read, and foreignAutoCreate has ORMLite insert a parent whose
     * id is still unset when this row is created.
     */
    @DatabaseField(columnName = "challengeId", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private CalendarGoalBean calendarGoalBean;
    @DatabaseField
    private String name;
    @DatabaseField
    private long ramindTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CalendarGoalBean getCalendarGoalBean() {
        return calendarGoalBean;
    }

    public void setCalendarGoalBean(CalendarGoalBean calendarGoalBean) {
        this.calendarGoalBean = calendarGoalBean;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getRamindTime() {
        return ramindTime;
    }

    public void setRamindTime(long ramindTime) {
        this.ramindTime = ramindTime;
    }
}
