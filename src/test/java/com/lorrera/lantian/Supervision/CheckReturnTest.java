/*
 * Robolectric tests for reporting a patrol case and then finding it in the case lists. report
 * drives the new-case form from the pending list: the case kind comes from a picker screen, photos
 * come from a gallery pick plus the real uCrop screen, and a description check runs before
 * submitting. The list's controller is paused while the form is on top and resumed afterwards, so
 * the list asks the backend again just as it would on a device. pickDate and pick work the pending
 * list's shared date picker and its filter drop-downs.
 */
package com.lorrera.lantian.Supervision;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.view.TimePickerView;
import com.lorrera.lantian.AppTestBase;
import com.lorrera.lantian.R;
import com.lorrera.lantian.Supervision.AC.AddNewTaskAC;
import com.lorrera.lantian.Supervision.AC.CheckReturnVC;
import com.lorrera.lantian.Supervision.AC.PollutionKindVC;
import com.lorrera.lantian.Supervision.AC.TaskManageAC;
import com.lorrera.lantian.Supervision.View.ImageRecycleView;
import com.lorrera.lantian.Supervision.View.TaskTableView;
import com.lorrera.lantian.Tools.Tool;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode means the Bitmap drawn and PNG-encoded in addPhoto holds real pixels that
 * the crop screen can decode and show.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CheckReturnTest extends AppTestBase {

    /** Starts what `from` started last as next() does, keeping its controller to pause and resume it as the system does. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the
        // activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, and the returned
        // controller lets a test pause or resume it later.
        return Robolectric.buildActivity(cls, parcelled(intent)).setup();
    }

    static List<String> names(TaskTableView list) {
        List<String> out = new ArrayList<>();
        // Collects caseName for every row the adapter reports, in list order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(cell(list, i, R.id.caseName));
        }
        return out;
    }

    /** Picks the date `days` from today on a date button of the screen's shared picker. */
    static void pickDate(Activity screen, int button, int days) {
        click(screen, button);
        // Every date button opens the one TimePickerView held in pvTime, and its dialog is a
        // DatePickerDialog.
        DatePickerDialog dialog = (DatePickerDialog) ((TimePickerView) field(screen, "pvTime")).getDialog();
        // getDateStr gives the date `days` away from today. Splitting "yyyy/MM/dd" on "/" gives
        // year, month and day.
        String[] ymd = Tool.getDateStr("yyyy/MM/dd", days).split("/");
        // DatePickerDialog counts months from zero, so a month field of 03 is passed as 2.
        dialog.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Pressing the positive button confirms the date, just as a user tap would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a filter button, then option `column` of row `line` in its drop-down. */
    static void pick(Activity screen, int button, int line, int column) {
        click(screen, button);
        // Each child of the drop-down's content is a row, and each row's children are its options.
        ViewGroup rows = (ViewGroup) ((PopupWindow) field(screen, "popupWindow")).getContentView();
        ((ViewGroup) rows.getChildAt(line)).getChildAt(column).performClick();
        idle();
    }

    /** Adds a photo as a user does: "+", a gallery photo of one colour, then the real crop screen and its tick. */
    static void addPhoto(Activity host, ImageRecycleView photos, int color) {
        // The "+" cell sits after the existing photos, so its row is the current photo count: row
        // 0 for the first photo, row 1 for the second.
        clickRow(photos, photos.imageArray.size());
        assertTrue(photos.popSheet.isShowing());
        photos.popSheet.btn1.performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        // The gallery pick is expected to use request code 100.
        assertEquals(100, pick.requestCode);
        // The media id is the photo count plus one, so the second photo gets a different URI and
        // its stream is registered separately from the first.
        Uri picked = Uri.parse("content://media/external/images/media/" + (photos.imageArray.size() + 1));
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Each photo is filled with a single colour, and the two calls in report use different
        // colours.
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on the bytes.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The supplier makes a new stream from the same bytes every time the URI is opened, so
        // more than one reader each get the whole image.
        shadowOf(host.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // The host receives RESULT_OK with the picked URI, which leads it to start the crop screen
        // checked next.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, parcelled(new Intent().setData(picked)));

        // peek reads the crop request without removing it from the shadow's queue of started
        // activities.
        ShadowActivity.IntentForResult crop = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, parcelled(crop.intent)).setup().get();
        ImageView shown = cropper.findViewById(R.id.image_view_crop);
        // The tick is pressed only after the cropper has decoded and shown the image.
        await(() -> shown.getDrawable() != null);
        shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        await(cropper::isFinishing);
        // The cropper has to finish with RESULT_OK before its result is handed back to the form.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        returnResult(host, cropper);
    }

    /**
     * From the pending list: a new patrol case in the user's grid, a 工地扬尘 problem not yet
     * handled, with two photos; the list comes back to the front. Returns the photos' URLs.
     */
    static List<String> report(ActivityController<CheckReturnVC> check) {
        settle(); // the list's first answers (it asks on create and on resume)
        // The form's photo flow asks for camera and storage access, so both are granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(check.get(), R.id.tianjiaBtn);
        // The list is paused while the form covers it, as the system would do.
        check.pause();
        AddNewTaskAC add = next(check.get(), AddNewTaskAC.class);
        await(() -> text(add, R.id.wanggeText).length() > 0);
        assertEquals("上城区", text(add, R.id.quxianText));
        assertEquals("张伟", text(add, R.id.renyuanEdit));
        click(add, R.id.wentileixingBtn);
        PollutionKindVC kind = next(add, PollutionKindVC.class);
        // Row 5 of the kind list is the one the next assertion expects to read 工地扬尘.
        clickRow(kind.findViewById(R.id.recycleview), 5);
        returnResult(add, kind);
        assertEquals("工地扬尘", text(add, R.id.wentileixingText));

        ImageRecycleView photos = add.findViewById(R.id.recycleView);
        addPhoto(add, photos, Color.rgb(255, 140, 0));
        addPhoto(add, photos, Color.rgb(0, 128, 128));
        // Three items means the two photos plus the "+" cell.
        assertEquals(3, photos.getAdapter().getItemCount());
        ((EditText) add.findViewById(R.id.nameEdit)).setText("工地扬尘巡查");
        click(add, R.id.chuliunCheck);
        ((EditText) add.findViewById(R.id.shuomingEdit)).setText("太短");
        click(add, R.id.tijiaoBtn);
        // A description under 20 characters is refused with a toast, and the form stays open.
        assertEquals("请输入20字以上情况说明", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.shuomingEdit)).setText("工地围挡破损，裸土未覆盖，现场有扬尘，已拍照记录。");
        click(add, R.id.tijiaoBtn);
        // After a valid submit the form finishes itself; the success toast is checked once it has
        // done so.
        await(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Resuming the list triggers its on-resume request, which is how the new case reaches it.
        check.resume();
        // These are the URLs the photo view recorded for the uploaded photos, one per photo.
        return photos.imagesOSSURLArray;
    }

    static ActivityController<CheckReturnVC> checkReturn() {
        // Setting the class name on the app's package gives the intent an explicit component for
        // the activity being built.
        return Robolectric.buildActivity(CheckReturnVC.class, parcelled(new Intent()).setClassName("com.lorrera.lantian", CheckReturnVC.class.getName())).setup();
    }

    @Test
    public void aNewCaseWithTwoPhotosIsFoundInTheLists() {
        home();
        ActivityController<CheckReturnVC> check = checkReturn();
        TaskTableView list = check.get().findViewById(R.id.recycleView);
        List<String> photos = report(check);
        assertEquals(2, photos.size());
        // Uploaded photo URLs sit under the "photos/" path of ImageRecycleView.OSS_URL.
        assertTrue(photos.get(1).startsWith(ImageRecycleView.OSS_URL + "photos/"));

        // With the list's default dates, the new case is the only pending one.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("工地扬尘巡查", cell(list, 0, R.id.caseName));
        assertEquals("巡查任务", cell(list, 0, R.id.caseType));
        assertEquals("已上报", cell(list, 0, R.id.caseStatus));
        assertEquals("上城区 上城区网格", cell(list, 0, R.id.caseCounty));

        TaskManageAC manage = start(TaskManageAC.class, new Intent());
        TaskTableView managed = manage.findViewById(R.id.recycleView);
        // Case management lists three cases, and the new one has to be among them.
        await(() -> managed.getAdapter().getItemCount() == 3);
        assertTrue(names(managed).contains("工地扬尘巡查"));
    }

    @Test
    public void pendingCasesAreTheUsersGridsFilteredByStatusAndType() {
        home();
        CheckReturnVC check = start(CheckReturnVC.class, new Intent());
        TaskTableView list = check.findViewById(R.id.recycleView);
        settle(); // the list asks on create and on resume: both answers before the new dates
        // Moving the start date 59 days back widens the range so that five pending cases come
        // back.
        pickDate(check, R.id.kaishiBtn, -59);
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("堆场扬尘检查", cell(list, 0, R.id.caseName));
        assertEquals("上城区 上城区网格", cell(list, 4, R.id.caseCounty));

        // Option 1 of row 0 in the status drop-down leaves three cases and relabels the button
        // 未反馈＞.
        pick(check, R.id.zhuangtaiBtn, 0, 1);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("未反馈＞", text(check, R.id.zhuangtaiBtn));
        // The source filter's row 1, option 1 narrows the list further to two cases, both already
        // filtered by status.
        pick(check, R.id.laiyuanBtn, 1, 1);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("离群告警", cell(list, 0, R.id.caseType));
    }
}
