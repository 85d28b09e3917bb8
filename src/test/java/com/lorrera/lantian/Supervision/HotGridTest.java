/*
 * Robolectric test of the hot-grid ranking screen. The screen lists eight grids and fetches the
 * list again when the pollutant button, the start date or the station type changes. Since each
 * refetch is asynchronous, the test waits on the first row's values instead of asserting straight
 * away.
 */
package com.lorrera.lantian.Supervision;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.HotGridAC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.lorrera.lantian.StanderdStation.RealTimeMapTest.latestPopup;
import static org.junit.Assert.assertEquals;

public class HotGridTest extends AppTestBase {

    @Test
    public void gridsAreRankedByPollutantDatesAndStationType() {
        home();
        HotGridAC hot = start(HotGridAC.class, new Intent());
        RecyclerView list = hot.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 8);
        assertEquals("热点网格", text(hot, R.id.textView_title));
        assertEquals("江北区网格", cell(list, 0, R.id.bianhao));
        assertEquals("8.74", cell(list, 0, R.id.shuzhi));
        assertEquals("1", cell(list, 0, R.id.renwuzongshu));

        click(hot, R.id.pm25btn);
        assertEquals("PM2.5", text(hot, R.id.tableType));
        // After switching to PM2.5, the first row's value becomes 114.
        await(() -> cell(list, 0, R.id.shuzhi).equals("114"));

        click(hot, R.id.startBtn);
        Calendar weekAgo = Calendar.getInstance();
        // Calendar months count from zero just as DatePickerDialog's do, so unlike a yyyy/MM/dd
        // string no minus one is needed here.
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(weekAgo.get(Calendar.YEAR), weekAgo.get(Calendar.MONTH), weekAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cell(list, 0, R.id.shuzhi).equals("92"));
        assertEquals("鹿城区网格", cell(list, 1, R.id.bianhao));

        click(hot, R.id.typeSelectBtn);
        View pop = latestPopup().getContentView();
        // The option relabels the button at once, but the list reload is awaited only after the
        // popup's root view is clicked.
        pop.findViewById(R.id.weizhan).performClick();
        assertEquals("微站", text(hot, R.id.typeSelectBtn));
        pop.performClick();
        await(() -> cell(list, 0, R.id.bianhao).equals("海曙区网格"));
        // The nameView of row 0 holds one TextView per station, and with this type the grid has
        // just one.
        ViewGroup names = row(list, 0).findViewById(R.id.nameView);
        assertEquals(1, names.getChildCount());
        assertEquals("海曙区微站1", ((TextView) names.getChildAt(0)).getText().toString());

        click(hot, R.id.typeSelectBtn);
        pop.findViewById(R.id.biaozhan).performClick();
        pop.performClick();
        // Switching to biaozhan gives a ranking of seven grids.
        await(() -> list.getAdapter().getItemCount() == 7);
    }
}
