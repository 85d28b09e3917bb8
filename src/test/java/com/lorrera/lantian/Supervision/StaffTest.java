/*
 * Robolectric test of the monthly staff assessment screen and the staff information screen.
 * reportedIn picks a month through the title's date picker, waits for the list data to be
 * replaced, and adds up the reported column across all rows. The test checks that every case lands
 * in one of the last three months and that none falls a year back. It then opens the staff
 * information list.
 */
package com.lorrera.lantian.Supervision;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.StaffManageAC;
import com.lorrera.lantian.Supervision.AC.StaffMessageAC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class StaffTest extends AppTestBase {

    /** Picks the month `back` months before this one and returns the cases the staff reported in it. */
    private static int reportedIn(StaffManageAC staff, int back) {
        Calendar month = Calendar.getInstance();
        // The day is set to 1 to match the day passed to the picker below.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -back);
        // The array held before picking is kept so that its replacement can be detected.
        Object before = field(staff, "sourceArray");
        click(staff, R.id.textView_title);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Calendar months count from zero, hence the plus one. With %02d, month index 2 shows as
        // "03月>".
        assertEquals(String.format("%d年%02d月>", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1), text(staff, R.id.textView_title));
        // The comparison is by reference, so the wait ends only once a new array object has been
        // assigned, not when the old one changes.
        await(() -> field(staff, "sourceArray") != before);
        RecyclerView list = staff.findViewById(R.id.recycleView);
        int sum = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // parseInt throws if a cell is not a whole number, which fails the test.
            sum += Integer.parseInt(cell(list, i, R.id.shangbao));
        }
        return sum;
    }

    @Test
    public void staffAreAssessedByMonthFromTheCasesAndListed() {
        home();
        StaffManageAC staff = start(StaffManageAC.class, new Intent());
        RecyclerView list = staff.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("王强", cell(list, 0, R.id.xingming));
        assertEquals("上城区网格", cell(list, 0, R.id.wangge));

        // The 40 cases lie in the last 60 days, so in this month and the two before it.
        assertEquals(40, reportedIn(staff, 0) + reportedIn(staff, 1) + reportedIn(staff, 2));
        assertEquals(0, reportedIn(staff, 12));
        // Even a month with no cases still lists all eight staff rows.
        assertEquals(8, list.getAdapter().getItemCount());

        click(staff, R.id.staff_message);
        StaffMessageAC message = next(staff, StaffMessageAC.class);
        RecyclerView people = message.findViewById(R.id.recycleView);
        await(() -> people.getAdapter().getItemCount() == 8);
        assertEquals("人员信息", text(message, R.id.textView_title));
        // The last of the eight rows carries the name, role, grid and phone that the assertions
        // check.
        assertEquals("吴倩", cell(people, 7, R.id.xingming));
        assertEquals("网格员", cell(people, 7, R.id.zhiwu));
        assertEquals("龙湾区网格", cell(people, 7, R.id.wangge));
        assertEquals("13900000056", cell(people, 7, R.id.dianhua));
    }
}
