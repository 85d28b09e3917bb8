// Stand-in for Android-PickerView (not served): year-month-day time picker shown through the framework DatePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * The app never changes the picker type, so this is the library's default year/month/day picker.
 * The selection starts at the moment the picker was built and keeps the last confirmed date, so a
 * second show() opens on it. Fields the picker does not show (hour, minute, second) keep their
 * values from the current selection.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    private Dialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Opens a date dialog on the current selection; confirming it reports the picked date. */
    public void show() {
        DatePickerDialog d = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                selected.set(year, month, dayOfMonth);
                listener.onTimeSelect(selected.getTime(), null);
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        dialog = d;
        d.show();
    }

    /** The dialog opened by the last show() (a DatePickerDialog), or null before the first show(). */
    public Dialog getDialog() {
        return dialog;
    }
}
