/*
 * ORMLite table row keyed by challengeId that groups CalendarOneBean rows, which point back to it
 * through their challengeId column. It also stores a remind time, an end time and an isRemind
 * flag.
 */
package com.sybevik.jhqd.bean.calendar;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable
public class CalendarGoalBean {
    @DatabaseField(id = true)
    private int challengeId;

    /**
     * Eager, so ORMLite loads every linked CalendarOneBean whenever this row is queried. The
     * collection is filled from the child table, not from this row's own columns.
     */
    @ForeignCollectionField(eager = true)
    private Collection<CalendarOneBean> calendarOneBeans;

    @DatabaseField
    private long remindTime;
    @DatabaseField
    private long endTime;
    @DatabaseField
    private int isRemind;


    public Collection<CalendarOneBean> getCalendarOneBeans() {
        return calendarOneBeans;
    }

    public void setCalendarOneBeans(Collection<CalendarOneBean> calendarOneBeans) {
        this.calendarOneBeans = calendarOneBeans;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }
}
