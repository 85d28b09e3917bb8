/*
 * Covers the document list screen in the two modes selected by its `title` extra: a work manual
 * with tabs and an analysis report list without them. Downloads are recorded through `Tool` as
 * `id?path` strings, and each row reads those records to decide whether it still offers a download
 * button. `downloadAndOpen` walks one row from the not-downloaded state through download to the
 * PDF viewer.
 */
package com.lorrera.lantian.DataAnalysis;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.DataAnalysis.AC.ConsultAnalysisAC;
import com.lorrera.lantian.DataAnalysis.AC.PDFLookAC;
import com.lorrera.lantian.DataAnalysis.View.PdfItem;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Tools.Tool;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ConsultAnalysisTest extends AppTestBase {

    private static ConsultAnalysisAC open(String title) {
        ConsultAnalysisAC screen = start(ConsultAnalysisAC.class, new Intent().putExtra("title", title));
        // Each list served to these tests has three rows, so a count of three marks the list as
        // loaded.
        await(() -> list(screen).getAdapter().getItemCount() == 3);
        return screen;
    }

    private static RecyclerView list(ConsultAnalysisAC screen) {
        return screen.findViewById(R.id.recycleView);
    }

    /** Opens a tab of the work manual and waits for its documents. */
    private static PdfItem tab(ConsultAnalysisAC manual, int tab, String firstTitle) {
        click(manual, tab);
        await(() -> list(manual).getAdapter().getItemCount() == 3);
        // The first row's title shows which tab's documents the list now holds.
        assertEquals(firstTitle, ((PdfItem) row(list(manual), 0)).name.getText().toString());
        return (PdfItem) row(list(manual), 0);
    }

    /** Downloads a row, then opens it in the viewer, which is handed the saved PDF. */
    private static void downloadAndOpen(ConsultAnalysisAC screen, int position, String id, String title) throws Exception {
        clickRow(list(screen), position);
        // Tapping a row that is not yet downloaded only shows a toast and opens nothing.
        assertEquals("请下载后查看哦！", ShadowToast.getTextOfLatestToast());
        PdfItem row = (PdfItem) row(list(screen), position);
        assertEquals(title, row.name.getText().toString());
        row.downBtn.performClick();
        // The download button is hidden only after the file is saved, so its disappearance marks
        // the download as complete.
        await(() -> row.downBtn.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row.downokText.getVisibility());

        clickRow(list(screen), position);
        PDFLookAC look = next(screen, PDFLookAC.class);
        assertEquals(title, text(look, R.id.textView_title));
        File file = ((PDFView) look.findViewById(R.id.pdfView)).getFile();
        // The saved file must sit in the directory that `Tool.isExistDir("pdfdownload")` returns.
        assertEquals(Tool.isExistDir("pdfdownload"), file.getParent());
        // A PDF file starts with the ASCII bytes `%PDF-`, so this checks that the saved bytes are
        // really a PDF.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "US-ASCII").startsWith("%PDF-"));
        // A record joins the document id and the saved path with `?`, as in `doc21?<path>`.
        assertEquals(id + "?" + file.getPath(), Tool.getAllpdfNameList()[0]);
    }

    @Test
    public void aWorkManualDocumentIsDownloadedOpenedAndThenShownAsDownloaded() throws Exception {
        home();
        ConsultAnalysisAC manual = open("工作手册");
        assertEquals("关于深入打好污染防治攻坚战的意见", ((PdfItem) row(list(manual), 0)).name.getText().toString());
        tab(manual, R.id.falvfagui_btn, "中华人民共和国大气污染防治法");
        downloadAndOpen(manual, 0, "doc21", "中华人民共和国大气污染防治法");

        // A fresh screen reads the stored records again, so the downloaded row hides its button
        // while the next row still shows one.
        ConsultAnalysisAC again = open("工作手册");
        assertEquals(View.GONE, tab(again, R.id.falvfagui_btn, "中华人民共和国大气污染防治法").downBtn.getVisibility());
        assertEquals(View.VISIBLE, ((PdfItem) row(list(again), 1)).downBtn.getVisibility());
    }

    @Test
    public void anAnalysisReportIsDownloadedAndOpened() throws Exception {
        home();
        ConsultAnalysisAC reports = open("咨询分析");
        // In report mode the tab bar (`topBtns`) is hidden.
        assertEquals(View.GONE, reports.findViewById(R.id.topBtns).getVisibility());
        downloadAndOpen(reports, 1, "rep02", "宁波市秋冬季大气污染成因分析");
    }

    @Test
    public void aRowIsDownloadedOnlyWhileToolHoldsItsRecord() {
        home();
        Tool.savePDFName("doc31?/sdcard/pdfdownload/doc31.pdf,");
        // Saving the same record a second time must not add a duplicate entry.
        Tool.savePDFName("doc31?/sdcard/pdfdownload/doc31.pdf,");
        assertEquals(1, Tool.getAllpdfNameList().length);
        ConsultAnalysisAC manual = open("工作手册");
        PdfItem kept = tab(manual, R.id.huanbaochangshi_btn, "扬尘污染防治常识");
        assertEquals(View.GONE, kept.downBtn.getVisibility());
        // The row's path is the part of its record after the `?`.
        assertEquals("/sdcard/pdfdownload/doc31.pdf", kept.path);

        // A failed download keeps no record and offers the button again.
        PdfItem other = (PdfItem) row(list(manual), 1);
        // With the backend stopped, the download request fails.
        backend.stop();
        other.downBtn.performClick();
        await(() -> "网络不稳定下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, other.downBtn.getVisibility());
        assertEquals(1, Tool.getAllpdfNameList().length);

        // Once the records are cleared, the row that was marked as downloaded offers its button
        // again.
        Tool.removeAllPDFName();
        assertEquals(View.VISIBLE, ((PdfItem) row(list(manual), 0)).downBtn.getVisibility());
    }
}
