// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a small working picker, own code.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows nothing: it holds the selected time. setDate moves the selection; returnData is the confirm button, which
 * hands the selection to the caller's onTimeSelect and closes the picker.
 */
public class TimePickerView {
    private final OnTimeSelectListener listener;
    private Calendar date = Calendar.getInstance();
    private boolean showing;

    public TimePickerView(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
    }

    public Date getSelectedDate() {
        return date.getTime();
    }

    public void show() {
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }

    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), null);
        }
        dismiss();
    }
}
