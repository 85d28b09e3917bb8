// Stand-in for Android-PickerView (not served): callback that receives the date the user confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called with the confirmed date; v is the view the picker was shown for (null here). */
    void onTimeSelect(Date date, View v);
}
