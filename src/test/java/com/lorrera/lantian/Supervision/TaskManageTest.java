/*
 * Robolectric tests of the supervision screens: the case list with its paging and its grid, source
 * and status filters, the case detail with its photos, follow-ups and end button, and the
 * follow-up form, including when the server cannot be reached. Each test starts from home() and
 * drives one activity into the next with the base class helpers. It waits with await until a
 * condition on the views holds, and passes results back with returnResult. The first test uses
 * CheckReturnTest to file a report, so the case it opens carries those photos.
 */
package com.lorrera.lantian.Supervision;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.Common.AuthGridListSelectAC;
import com.lorrera.lantian.Common.ImagesBrowser.ImagePagerActivity;
import com.lorrera.lantian.MainAC.AC.LoginAC;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.AddTaskFallowAC;
import com.lorrera.lantian.Supervision.AC.PollutionKindVC;
import com.lorrera.lantian.Supervision.AC.TaskDetailAC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;
import com.lorrera.lantian.Supervision.View.ImageBorwserRV;
import com.lorrera.lantian.Supervision.View.TaskTableView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.lorrera.lantian.Supervision.CheckReturnTest.pick;
import static com.lorrera.lantian.Supervision.CheckReturnTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Views are drawn with Robolectric's native graphics rather than its shadow drawing.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TaskManageTest extends AppTestBase {

    /**
     * Scrolls to the last row so the refresh layout is at its end, then pulls it up. The tests
     * show the result: the next page (20 rows grow to 40), or a toast when nothing is left.
     */
    private static void loadMore(TaskManageAC manage, TaskTableView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pushUp(manage.findViewById(R.id.refreshLayout));
    }

    /**
     * Casts the found view to TextView, so the id must belong to a text view under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Files a report, opens it from the three-row list, checks the detail and its two photos, then
     * adds a follow-up that ends the case.
     */
    @Test
    public void aCasesDetailPhotosAndFollowUp() {
        home();
        List<String> photos = CheckReturnTest.report(CheckReturnTest.checkReturn());
        TaskManageAC manage = start(TaskManageAC.class, new Intent());
        TaskTableView list = manage.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 3);
        // indexOf gives -1 if no row carries that name, so the click would target no valid row.
        clickRow(list, CheckReturnTest.names(list).indexOf("工地扬尘巡查"));
        ActivityController<TaskDetailAC> controller = CheckReturnTest.opened(manage, TaskDetailAC.class);
        TaskDetailAC detail = controller.get();
        ImageBorwserRV images = detail.findViewById(R.id.imageBrowserRv);
        await(() -> images.imageArray.size() == 2);
        settle(); // the detail asks on create and on resume
        assertEquals(photos, images.imageArray);
        assertEquals("巡查任务", text(detail, R.id.alarmType));
        assertEquals("浙江省杭州市上城区", text(detail, R.id.diqu));
        assertEquals("张伟", text(detail, R.id.renyuan));
        assertEquals("有问题    工地扬尘", text(detail, R.id.wenti));
        assertEquals("已上报", text(detail, R.id.caseStatus));

        // Tapping photo index 1 opens the pager on that page: item 1, shown as "2/2".
        clickRow(images, 1);
        ImagePagerActivity pager = next(detail, ImagePagerActivity.class);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("2/2", text(pager, R.id.indicator));

        click(detail, R.id.tianjiaBtn);
        // The detail is paused by hand while the form is open and resumed after it finishes. The
        // resume is what makes it ask again and pick up the new follow-up and status.
        controller.pause();
        AddTaskFallowAC fallow = next(detail, AddTaskFallowAC.class);
        // The form fills the phone field itself; the test waits for that before typing.
        await(() -> text(fallow, R.id.dianhuaEdit).equals("13800000001"));
        click(fallow, R.id.wentileixingBtn);
        PollutionKindVC kind = next(fallow, PollutionKindVC.class);
        // Row 5 is the kind that the new follow-up row later shows.
        clickRow(kind.findViewById(R.id.recycleview), 5);
        returnResult(fallow, kind);
        ((EditText) fallow.findViewById(R.id.shuomingEdit)).setText("已督促施工单位修复围挡并覆盖裸土，现场扬尘已消除。");
        click(fallow, R.id.tijiaoBtn);
        // Waiting for the form to finish makes sure the follow-up is stored before the detail
        // resumes.
        await(fallow::isFinishing);
        controller.resume();
        RecyclerView events = detail.findViewById(R.id.recycleView);
        await(() -> events.getAdapter().getItemCount() == 1 && text(detail, R.id.caseStatus).equals("已办结"));
        assertEquals("张伟", text(row(events, 0), R.id.renyuan));
        assertEquals("工地扬尘", text(row(events, 0), R.id.wenti));
    }

    @Test
    public void aFollowUpThatCannotReachTheServerTakesTheSpinnerDown() {
        home();
        Intent intent = new Intent().putExtra("task_id", "case-1");
        AddTaskFallowAC fallow = start(AddTaskFallowAC.class, intent);
        await(() -> text(fallow, R.id.dianhuaEdit).equals("13800000001"));
        // stop(0) shuts the backend's HTTP server at once, so the submit's request cannot connect.
        backend.stop();
        ((EditText) fallow.findViewById(R.id.shuomingEdit)).setText("已督促施工单位修复围挡并覆盖裸土，现场扬尘已消除。");
        click(fallow, R.id.tijiaoBtn);
        settle();
        assertFailureTold();
        // A fresh form after the failure must not be left with a showing dialog; getLatestDialog
        // is the last one created.
        start(AddTaskFallowAC.class, intent);
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void managedCasesArePagedAndFilteredByGridSourceAndStatus() {
        home();
        TaskManageAC manage = start(TaskManageAC.class, new Intent());
        TaskTableView list = manage.findViewById(R.id.recycleView);
        await(() -> list.getAdapter().getItemCount() == 2);
        settle(); // the list asks on create and on resume
        // Moving the start date 59 days back widens the range, so a full first page of 20 arrives.
        pickDate(manage, R.id.kaishiBtn, -59);
        await(() -> list.getAdapter().getItemCount() == 20);
        loadMore(manage, list);
        await(() -> list.getAdapter().getItemCount() == 40);
        // Index 39 is the last row of the second page.
        assertEquals("工地扬尘检查", cell(list, 39, R.id.caseName));

        // gridArray is read by reflection; its 8 entries must be loaded before the grid picker
        // opens.
        await(() -> ((List<?>) field(manage, "gridArray")).size() == 8);
        click(manage, R.id.wanggeBtn);
        AuthGridListSelectAC grids = next(manage, AuthGridListSelectAC.class);
        clickRow(grids.findViewById(R.id.recycleView), 3);
        returnResult(manage, grids);
        // Grid row 3 leaves 10 cases, one page short of 20, so the next loadMore only toasts.
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("滨江区网格 ＞", text(manage, R.id.wanggeBtn));
        loadMore(manage, list);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());

        // Each filter narrows what the previous one left: source gives 3 rows, then status gives
        // 2.
        pick(manage, R.id.laiyuanBtn, 1, 0);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("工地扬尘＞", text(manage, R.id.laiyuanBtn));
        pick(manage, R.id.zhuangtaiBtn, 1, 2);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已完结", cell(list, 1, R.id.caseStatus));
    }

    @Test
    public void aLeaderEndsACaseAndTakesTheEndBackWhichOthersCannot() {
        home();
        TaskDetailAC detail = start(TaskDetailAC.class, new Intent().putExtra("task_id", "c040"));
        RecyclerView events = detail.findViewById(R.id.recycleView);
        await(() -> text(detail, R.id.caseStatus).equals("待跟进") && events.getAdapter().getItemCount() == 2);
        settle(); // the detail asks on create and on resume
        assertEquals("完结", text(detail, R.id.wanjieBtn));
        // follow-ups oldest first
        assertEquals("11:30:00", text(row(events, 0), R.id.time).substring(11));
        // The same button ends the case and takes the end back, and its label follows the status.
        click(detail, R.id.wanjieBtn);
        await(() -> text(detail, R.id.caseStatus).equals("已完结"));
        assertEquals("取消完结", text(detail, R.id.wanjieBtn));
        click(detail, R.id.wanjieBtn);
        await(() -> text(detail, R.id.caseStatus).equals("待跟进"));
        assertEquals("完结", text(detail, R.id.wanjieBtn));

        // Logging in as another account replaces the session. For that account the button is GONE
        // on the same case.
        LoginAC login = start(LoginAC.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name)).setText("lina");
        ((EditText) login.findViewById(R.id.user_psd)).setText("Lq654321");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        TaskDetailAC other = start(TaskDetailAC.class, new Intent().putExtra("task_id", "c040"));
        await(() -> text(other, R.id.caseStatus).equals("待跟进"));
        assertEquals(View.GONE, other.findViewById(R.id.wanjieBtn).getVisibility());
    }
}
