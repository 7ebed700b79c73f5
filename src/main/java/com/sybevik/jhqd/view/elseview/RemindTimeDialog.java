/*
 * Wraps a time picker that shows only the hour and minute wheels and passes the chosen time to a
 * listener as epoch milliseconds. The constructor stores the listener and builds the picker preset
 * to defTime. The show method resets the picker to a given time before each display.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class RemindTimeDialog{

    private TimePickerView timePickerView;
    private OnTimeChangeListener onTimeChangeListener;
    private OnTimeChangeListener getOnTimeChangeListener() {
        return onTimeChangeListener;
    }

    private void setOnTimeChangeListener(OnTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public RemindTimeDialog(Context context,long defTime, OnTimeChangeListener onTimeChangeListener ){
        setOnTimeChangeListener(onTimeChangeListener);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(defTime);

        // Tapping outside does not cancel the picker, and the wheels stop at their ends instead of
        // wrapping around.
        timePickerView = new TimePickerBuilder(context, new OnRemindTimeSetListener())
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
                .setDate(selectedDate)
                .setLabel("", "", "", "时", "分", "")
                .setSubCalSize(18)
                .setOutSideCancelable(false)
                .isCyclic(false)			//是否设置循环滚动
                .build();
    }

    /**
     * Setting the date on each show lets one instance open at a different preset time on each
     * call.
     */
    public void show(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        timePickerView.setDate(calendar);
        timePickerView.show();
    }


    private class OnRemindTimeSetListener implements OnTimeSelectListener {
        @Override
        public void onTimeSelect(Date date, View v) {
            // Converts the picker's Date to milliseconds with getTime. The listener given to the
            // constructor must be non-null by this point.
            getOnTimeChangeListener().onTime(date.getTime());
        }
    }

    public interface OnTimeChangeListener{
        void onTime(long time);
    }
}
