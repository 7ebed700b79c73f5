// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): a small working picker, own code.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
