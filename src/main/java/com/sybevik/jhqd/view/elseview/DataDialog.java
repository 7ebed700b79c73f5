/*
 * Binds a date picker to a TextView. Construction writes today's date into the text as
 * year-month-day and prepares a DatePickerDialog starting on that date, and each date the user
 * sets rewrites the text the same way. The dialog is exposed through dpd for the caller to show.
 */
package com.sybevik.jhqd.view.elseview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataDialog {

    private int year;

    private int month;

    private int day;

    public DatePickerDialog dpd;

    public DataDialog(TextView data_text) {
        init(data_text);
    }

    private void init(TextView data_text) {
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so 1 is added for display; there is no zero padding, so
        // month index 0 and day 7 appear as "1-7" after the year.
        data_text.setText(year + "-" + (month + 1) + "-" + day);
        dpd = new DatePickerDialog(data_text.getContext(), new OnDatelistener(data_text), year, month, day);
        // Touches outside the dialog do not cancel it.
        dpd.setCanceledOnTouchOutside(false);
    }

    private class OnDatelistener implements DatePickerDialog.OnDateSetListener {

        private TextView data_text;

        OnDatelistener(TextView data_text) {
            this.data_text = data_text;
        }

        public void onDateSet(DatePicker view, int years, int months, int dayOfMonth) {
            // The chosen date is also stored in the outer fields, so they track the last
            // selection.
            year = years;
            month = months;
            day = dayOfMonth;
            updateDate();
        }

        /**
         * 更新日期显示
         */
        private void updateDate() {
            data_text.setText(year + "-" + (month + 1) + "-" + day);
        }
    }
}
