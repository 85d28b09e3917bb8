/*
 * Robolectric test of a screen whose time column and target-value column are two lists paged
 * together. It pages by day, switches to the 省内考核 assessment and then to monthly times.
 */
package com.lorrera.lantian.StanderdStation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.ReachStandardAC;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReachStandardTest extends AppTestBase {

    @Test
    public void targetsArePagedByDayAndMonthPerAssessment() {
        home();
        ReachStandardAC reach = start(ReachStandardAC.class, new Intent());
        RecyclerView times = reach.findViewById(R.id.left_recycle);
        RecyclerView values = reach.findViewById(R.id.right_recycle);
        await(() -> values.getAdapter().getItemCount() == 20);
        assertEquals("杭州市", text(reach, R.id.textView_title));
        // The first row's target value is 40 in the default assessment and 38 in the 省内考核 one.
        assertEquals("40", cell(values, 0, R.id.mubiaonongdu));
        assertTrue(((TextView) row(times, 0)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        // Pushing up on the value list loads a second page of 20 into both lists at once.
        pushUp(reach.findViewById(R.id.value_recycle));
        await(() -> values.getAdapter().getItemCount() == 40 && times.getAdapter().getItemCount() == 40);

        click(reach, R.id.shengnei_btn);
        await(() -> values.getAdapter().getItemCount() == 20 && cell(values, 0, R.id.mubiaonongdu).equals("38"));
        assertEquals("省内考核", text(reach, R.id.table_name));

        click(reach, R.id.timeBtn);
        // Monthly mode shows fewer than 4 rows, with times in yyyy-MM form.
        await(() -> values.getAdapter().getItemCount() > 0 && values.getAdapter().getItemCount() < 4);
        assertTrue(((TextView) row(times, 0)).getText().toString().matches("\\d{4}-\\d{2}"));
    }
}
