// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a small working picker, own code.
package com.bigkoo.pickerview.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows the platform's time picker (hours and minutes) in a dialog, at the date set last; its confirm button hands
 * the date with the picked time to the caller's onTimeSelect.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    public void show() {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                if (listener != null) {
                    listener.onTimeSelect(date.getTime(), view);
                }
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
    }
}
