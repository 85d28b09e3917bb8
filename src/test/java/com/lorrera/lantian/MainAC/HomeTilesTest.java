/*
 * Taps every tile on the home screen in turn and checks the screen each one opens. Each table row
 * holds the tile id, the expected activity class and the expected `title` extra, or null where no
 * title is sent. After each tap the opened screen is let settle and then finished before the next
 * tile.
 */
package com.lorrera.lantian.MainAC;

import android.app.Activity;
import android.content.Intent;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.DataAnalysis.AC.BigDataAC;
import com.lorrera.lantian.DataAnalysis.AC.ConsultAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.AssociationAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.CompareAnalysisAC;
import com.lorrera.lantian.MicroStation.AC.MicroRealTimeAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.StanderdStation.AC.AlarmStatisticsAC;
import com.lorrera.lantian.StanderdStation.AC.CityCompareAC;
import com.lorrera.lantian.StanderdStation.AC.CityRankVC;
import com.lorrera.lantian.StanderdStation.AC.HistoryReviewAC;
import com.lorrera.lantian.StanderdStation.AC.ReachStandardAC;
import com.lorrera.lantian.StanderdStation.AC.RealTimeAC;
import com.lorrera.lantian.Supervision.AC.CheckReturnVC;
import com.lorrera.lantian.Supervision.AC.HotGridAC;
import com.lorrera.lantian.Supervision.AC.MapViewAC;
import com.lorrera.lantian.Supervision.AC.StaffManageAC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HomeTilesTest extends AppTestBase {

    @Test
    public void everyTileOpensItsScreen() {
        Activity home = home();
        // Some screens are opened by more than one tile, and the `title` extra tells them apart,
        // for example station versus micro-station alarm statistics.
        Object[][] tiles = {
                {R.id.stand_1, ReachStandardAC.class, null}, {R.id.stand_2, RealTimeAC.class, null},
                {R.id.stand_3, AlarmStatisticsAC.class, "标站"}, {R.id.stand_4, HistoryReviewAC.class, "标站"},
                {R.id.stand_5, CityRankVC.class, null}, {R.id.stand_6, CityCompareAC.class, null},
                {R.id.micro_1, MicroRealTimeAC.class, null}, {R.id.micro_2, AlarmStatisticsAC.class, "微站"},
                {R.id.micro_3, CompareAnalysisAC.class, null}, {R.id.micro_4, HistoryReviewAC.class, "微站"},
                {R.id.micro_5, AssociationAnalysisAC.class, null}, {R.id.control_1, CheckReturnVC.class, null},
                {R.id.control_2, MapViewAC.class, null}, {R.id.control_3, TaskManageAC.class, null},
                {R.id.control_4, HotGridAC.class, null}, {R.id.control_5, StaffManageAC.class, null},
                {R.id.control_6, ConsultAnalysisAC.class, "工作手册"}, {R.id.vs_1, BigDataAC.class, null},
                {R.id.vs_2, ConsultAnalysisAC.class, "咨询分析"}};
        for (Object[] tile : tiles) {
            click(home, (Integer) tile[0]);
            // `peekNextStartedActivity` leaves the intent queued, so `next` can still take it and
            // start the screen.
            Intent opened = shadowOf(home).peekNextStartedActivity();
            // For rows holding null, this asserts that no `title` extra was sent at all.
            assertEquals(tile[2], opened.getStringExtra("title"));
            @SuppressWarnings("unchecked")
            Activity screen = next(home, (Class<Activity>) tile[1]);
            assertFalse(screen.isFinishing());
            settle(); // its answers while it is open, not at some later tap
            // Finishing the screen returns the flow to the home, so every tap is made from the
            // same state.
            screen.finish();
        }
    }
}
