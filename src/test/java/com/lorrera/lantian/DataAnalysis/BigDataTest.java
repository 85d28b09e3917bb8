/*
 * Drives the big-data screen under Robolectric and checks the data each of its chart buttons ends
 * up showing. `shown` and `collect` search the view tree under `chartBgView` for views of one
 * type, and `show` and `bigData` wait on the first chart found. Each test calls `home()` before
 * opening the screen, and tests that use `show` rely on the current chart sitting first in layout
 * order.
 */
package com.lorrera.lantian.DataAnalysis;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.PieData;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.AuthGridListSelectAC;
import com.lorrera.lantian.Common.Chart.Param11MatrixInfo;
import com.lorrera.lantian.DataAnalysis.AC.BigDataAC;
import com.lorrera.lantian.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BigDataTest extends AppTestBase {

    /** The views of a type within the chart area, in order. */
    private static <T> List<T> shown(BigDataAC big, Class<T> type) {
        // Collects matches depth-first in child order, so index 0 is the first match in layout
        // order.
        List<T> found = new ArrayList<>();
        collect(big.findViewById(R.id.chartBgView), type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // A matching view is not searched further, so a chart's own children are never collected,
        // even though charts are view groups themselves.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps a chart button and waits for its chart's data. */
    private static ChartData<?> show(BigDataAC big, int button) {
        click(big, button);
        // The chart is looked up again after the wait, because a button can put a new chart view
        // in place of the old one.
        await(() -> shown(big, Chart.class).get(0).getData() != null);
        return shown(big, Chart.class).get(0).getData();
    }

    private static BigDataAC bigData() {
        BigDataAC big = start(BigDataAC.class, new Intent());
        // The emptiness check comes first and `&&` short-circuits, so `get(0)` never runs on an
        // empty list before the first chart is added.
        await(() -> !shown(big, Chart.class).isEmpty() && shown(big, Chart.class).get(0).getData() != null);
        return big;
    }

    @Test
    public void aGridAndATimeRangeGoThroughEveryChart() {
        home();
        BigDataAC big = bigData();
        // The grid button starts on the user's default grid, and the first chart covers the
        // default date range.
        assertEquals("上城区网格 ＞", text(big, R.id.wanggeBtn));
        // Fifteen days back to today.
        assertEquals(16, shown(big, Chart.class).get(0).getData().getEntryCount());

        click(big, R.id.wanggeBtn);
        AuthGridListSelectAC picker = next(big, AuthGridListSelectAC.class);
        // Picking row 4 of the grid picker changes the grid, and the returned result is expected
        // to relabel the button.
        clickRow(picker.findViewById(R.id.recycleView), 4);
        returnResult(big, picker);
        assertEquals("海曙区网格 ＞", text(big, R.id.wanggeBtn));

        click(big, R.id.startText);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A start date five days back, counted through today, gives six days, just as fifteen days
        // back gave sixteen.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -5);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shown(big, Chart.class).get(0).getData() != null);
        assertEquals(6, shown(big, Chart.class).get(0).getData().getEntryCount());

        // The ratio chart draws one bar per day of the chosen range, and its line set is plotted
        // against the right axis.
        CombinedData ratios = (CombinedData) show(big, R.id.tezhengbizhi);
        assertEquals(6, ratios.getBarData().getEntryCount());
        assertEquals(YAxis.AxisDependency.RIGHT, ratios.getLineData().getDataSetByIndex(0).getAxisDependency());
        // Each pie's slices are percentages, so the slice values of a pie must sum to 100, with
        // 0.5 allowed for rounding.
        for (int button : new int[]{R.id.qixiangdengji, R.id.shouyawuranwu, R.id.zongzhizhanbi}) {
            PieData pie = (PieData) show(big, button);
            float sum = 0;
            for (int i = 0; i < pie.getEntryCount(); i++) {
                sum += pie.getDataSet().getEntryForIndex(i).getY();
            }
            assertEquals(100, sum, 0.5);
        }
        // 81 entries is a 9 × 9 matrix, one cell for each pair of the nine parameters used in the
        // matrix test below.
        assertEquals(81, show(big, R.id.xiangguanjuzhen).getEntryCount());
        ChartData<?> winds = show(big, R.id.fengsufengxiang);
        float days = 0;
        for (int i = 0; i < winds.getEntryCount(); i++) {
            days += winds.getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        // The wind chart has eight entries, and their values in the first set add up to the six
        // days of the range, so each day is counted once.
        assertEquals(8, winds.getEntryCount());
        assertEquals(6, days, 0);

        // The satellite view draws no chart; it fills the area with six GIF views whose images
        // arrive later.
        click(big, R.id.weixingyanbian);
        assertEquals("- 卫星演变 -", text(big, R.id.chartTitle));
        await(() -> shown(big, GifImageView.class).size() == 6);
        // Picasso hands its decoded images to the views in batches 200 ms apart: let the clock run.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Index 5 is the last of the six views, so the wait ends once the final batch has been
            // handed over.
            return shown(big, GifImageView.class).get(5).getDrawable() != null;
        });
    }

    @Test
    public void eachBubbleSitsInTheColumnAndRowOfItsPair() {
        home();
        BigDataAC big = bigData();
        ChartData<?> matrix = show(big, R.id.xiangguanjuzhen);
        // Matrix columns are numbered from 1, so column x carries `names[x - 1]`.
        String[] names = {"AQI", "CO", "no2", "o3", "so2", "pm10", "pm25", "TEMP", "RH%"};
        // Sized 10 × 10 so that the 1-based x and y values can index it directly; row and column 0
        // stay unused.
        float[][] values = new float[10][10];
        for (int i = 0; i < matrix.getEntryCount(); i++) {
            BubbleEntry e = (BubbleEntry) matrix.getDataSetByIndex(0).getEntryForIndex(i);
            Param11MatrixInfo info = (Param11MatrixInfo) e.getData();
            assertEquals(names[(int) e.getX() - 1], info.type);
            // Stores each cell's value at [x][y] so that the checks below can compare a pair with
            // its mirror.
            values[(int) e.getX()][(int) e.getY()] = info.value;
        }
        for (int x = 1; x <= 9; x++) {
            // A parameter's correlation with itself is 1 on the diagonal, and the matrix must be
            // symmetric: [x][y] equals [y][x] for every pair.
            assertEquals(1, values[x][x], 0);
            for (int y = 1; y <= 9; y++) {
                assertEquals(values[x][y], values[y][x], 0);
            }
        }
        // The first label of each strip is the plain name.
        TextView label = (TextView) ((ViewGroup) ((ViewGroup) shown(big, com.lorrera.lantian.DataAnalysis.View.Xiangguanjuzhen.class).get(0)).getChildAt(1)).getChildAt(0);
        assertFalse(label.getText() instanceof Spanned);
    }

    @Test
    public void eachPieIsDrawnAgainOnceItsDataArrives() {
        home();
        BigDataAC big = bigData();
        for (int button : new int[]{R.id.qixiangdengji, R.id.shouyawuranwu, R.id.zongzhizhanbi}) {
            // `performClick` is used instead of the waiting helper, so the chart below is picked
            // up before its data has arrived.
            big.findViewById(button).performClick();
            Chart<?> pie = shown(big, Chart.class).get(0);
            // The invalidated flag is cleared before the wait, so the check after it only passes
            // if the chart is redrawn once its data is set.
            shadowOf(pie).clearWasInvalidated();
            await(() -> pie.getData() != null);
            assertTrue(shadowOf(pie).wasInvalidated());
        }
    }
}
