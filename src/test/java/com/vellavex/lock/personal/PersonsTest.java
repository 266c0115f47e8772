/*
 * Robolectric tests for the person screens: the paged and searchable list, swipe-to-delete, and
 * the add and edit form with its department and access-level pickers, photo pick and crop, and
 * call and message buttons. Each test opens the list through list(), which waits for the first
 * page of twenty rows. It then reaches the form through openAdd or openEdit, and both wait until
 * the form has finished loading. Child screens are built by hand from the intents the parent
 * started, and their results are fed back with receiveResult. The server's resulting state is read
 * back through detail() or post.
 */
package com.vellavex.lock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.PersonBean;
import com.vellavex.lock.utils.ImageUtils;
import com.vellavex.lock.utils.ViewInjectorUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class PersonsTest extends ServerTest {

    /**
     * A missing id gives null and then a NullPointerException on getText; a view that is not a
     * TextView throws ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The search starts at the decor view, so it covers the whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void frame() {
        // Runs main-looper tasks due within 50 ms of fake time, so that posted layout and
        // scrolling work finishes before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both taken from the current uptime, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void swipe(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        // A single move goes halfway between the ends; for example, 100,10 to 100,300 passes
        // through 100,155.
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    private PersonalActivity list() {
        PersonalActivity personal = open(PersonalActivity.class, null).get();
        ListView lv = personal.findViewById(R.id.lv);
        // The first page holds twenty rows even though the server has 22 persons.
        waitFor(() -> lv.getCount() == 20);
        frame();
        return personal;
    }

    /** The detail of person pin as the server now holds it. */
    private static JSONObject detail(String pin) throws Exception {
        // The pin is spliced into the JSON body as typed, and getJSONObject throws JSONException
        // if the reply has no data object.
        return new JSONObject(post(Link.link.getPersonDetail, "{\"pin\":\"" + pin + "\"}")).getJSONObject("data");
    }

    @Test
    public void listPagesSearchesAndRefreshes() {
        PersonalActivity personal = list();
        ListView lv = personal.findViewById(R.id.lv);
        // The header shows the server's total of 22, not the 20 rows loaded so far.
        assertEquals("22", text(personal, R.id.tv__num));
        View first = lv.getChildAt(0);
        assertEquals("Ann", text(first, R.id.auto__name));
        assertNotNull(((ImageView) first.findViewById(R.id.auto__photoImg)).getDrawable());
        // Row icons are checked by the resource they were created from, not by their pixels.
        assertEquals(R.mipmap.card, shadowOf(((ImageView) first.findViewById(R.id.auto__cardNo)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.pwd, shadowOf(((ImageView) first.findViewById(R.id.auto__personPwd)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.fingerprint_gray, shadowOf(((ImageView) lv.getChildAt(1).findViewById(R.id.auto__fingerTemplateCount)).getDrawable()).getCreatedFromResId());
        // Reaching the end loads the next page.
        lv.setSelection(19);
        frame();
        waitFor(() -> lv.getCount() == 22);
        lv.setSelection(21);
        frame();
        assertEquals(personal.getString(R.string.none), text(lv.getChildAt(lv.getChildCount() - 1), R.id.auto__name));
        // A pull down at the top reloads the first page.
        lv.setSelection(0);
        frame();
        // Dragging from y 10 to y 300 on the refresh layout, with the list at its top, counts as a
        // pull.
        swipe(personal.findViewById(R.id.rf), 100, 10, 100, 300);
        // The refresh keeps only the first page, so the count returns to 20.
        waitFor(() -> lv.getCount() == 20);
        // The keyboard's search action filters by pin or name; the icon then clears it.
        TextView et = personal.findViewById(R.id.et);
        et.setText("Bob");
        // The search runs on the keyboard's search action, not on text changes.
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> lv.getCount() == 1);
        et.setText("1003");
        et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // A search by pin also returns one row; the row's name shows that the match came from the
        // pin.
        waitFor(() -> lv.getCount() == 1 && ((com.vellavex.lock.net.beans.receive.PersonBean.RowsBean) lv.getItemAtPosition(0)).getName().equals("Chen"));
        // The search icon clears the text and reloads the unfiltered first page.
        click(personal, R.id.iv__search);
        assertEquals("", et.getText().toString());
        waitFor(() -> lv.getCount() == 20);
    }

    @Test
    public void leftSwipeShowsDeleteThatRemovesTheRow() {
        PersonalActivity personal = list();
        ListView lv = personal.findViewById(R.id.lv);
        // The vertical middle of the second row keeps the horizontal swipe inside that row.
        int y = lv.getChildAt(1).getTop() + lv.getChildAt(1).getHeight() / 2;
        // A swipe from right to left, from x 300 to x 40, uncovers the row's delete view.
        swipe(lv, 300, y, 40, y);
        ViewGroup row = (ViewGroup) lv.getChildAt(1);
        // The swiped row holds two children, its content and then the delete view.
        assertEquals(2, row.getChildCount());
        TextView delete = (TextView) row.getChildAt(1);
        assertEquals(personal.getString(R.string.delete), delete.getText().toString());
        delete.performClick();
        // Deleting drops the header total from 22 to 21.
        waitFor(() -> "21".equals(text(personal, R.id.tv__num)));
        // 19 is the 20 loaded rows minus the deleted one, and the next row moves up into position
        // 1.
        assertEquals(19, lv.getCount());
        assertEquals("Chen", text(lv.getChildAt(1), R.id.auto__name));
        // The server now answers with an error for the deleted pin.
        assertTrue(post(Link.link.getPersonDetail, "{\"pin\":\"1002\"}").contains("error"));
    }

    private AddPersonActivity openAdd(PersonalActivity personal) {
        click(personal, R.id.iv__add);
        Intent intent = shadowOf(personal).getNextStartedActivity();
        // isAdd true opens the form in add mode; openEdit checks that it is false.
        assertTrue(intent.getBooleanExtra("isAdd", false));
        AddPersonActivity add = Robolectric.buildActivity(AddPersonActivity.class, intent).setup().get();
        // Departments, then access levels, load while the dialog shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("General", text(add, R.id.tv__department));
        return add;
    }

    @Test
    public void addSendsFieldsDepartmentAndAccessLevels() throws Exception {
        PersonalActivity personal = list();
        AddPersonActivity add = openAdd(personal);
        type(add, R.id.auto__pin, "2001");
        type(add, R.id.auto__name, "Zoe");
        type(add, R.id.auto__lastName, "Park");
        type(add, R.id.auto__email, "zoe@example.com");
        type(add, R.id.auto__mobilePhone, "5559999");
        // The display name joins the first and last names with one space.
        assertEquals("Zoe Park", text(add, R.id.tv__name));
        ((Spinner) add.findViewById(R.id.sp__sex)).setSelection(2);
        frame();
        // One department: choosing Security unchooses General.
        click(add, R.id.btn__department);
        Intent depts = shadowOf(add).getNextStartedActivity();
        DepartmentSelectActivity department = Robolectric.buildActivity(DepartmentSelectActivity.class, depts).setup().get();
        ListView deptList = department.findViewById(R.id.lv__access);
        frame();
        // Rows are picked by position; the third department row is saved as deptCode "3".
        deptList.getChildAt(2).performClick();
        frame();
        // Department choice is single, so picking another row unchecks the first.
        assertFalse(((android.widget.CheckBox) deptList.getChildAt(0).findViewById(R.id.cb)).isChecked());
        click(department, R.id.btn__save);
        // The picker's own result intent is passed back to the form, as the system would do.
        shadowOf(add).receiveResult(depts, Activity.RESULT_OK, shadowOf(department).getResultIntent());
        assertEquals("Security", text(add, R.id.tv__department));
        // Any number of access levels.
        click(add, R.id.btn__access);
        Intent accs = shadowOf(add).getNextStartedActivity();
        AccSelectActivity acc = Robolectric.buildActivity(AccSelectActivity.class, accs).setup().get();
        ListView accList = acc.findViewById(R.id.lv__access);
        frame();
        accList.getChildAt(0).performClick();
        // Access rows 0 and 2 are saved as access level ids [1,3].
        accList.getChildAt(2).performClick();
        click(acc, R.id.iv__save);
        shadowOf(add).receiveResult(accs, Activity.RESULT_OK, shadowOf(acc).getResultIntent());
        click(add, R.id.iv__save);
        // A successful save finishes the form with RESULT_OK.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JSONObject zoe = detail("2001");
        assertEquals("Park", zoe.getString("lastName"));
        assertEquals("5559999", zoe.getString("mobilePhone"));
        assertEquals("F", zoe.getString("gender"));
        assertEquals("3", zoe.getString("deptCode"));
        assertEquals("[1,3]", zoe.getJSONArray("accLevelIds").toString());
        // The list reloads on return.
        shadowOf(personal).receiveResult(new Intent(personal, AddPersonActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> "23".equals(text(personal, R.id.tv__num)));
    }

    @Test
    public void refusedPinShowsTheServersMessageAndStays() {
        AddPersonActivity add = openAdd(list());
        // Pin 1002 already exists, so the server refuses it and the toast shows the server's
        // message.
        type(add, R.id.auto__pin, "1002");
        click(add, R.id.iv__save);
        waitFor(() -> "The ID 1002 is already used".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        type(add, R.id.auto__pin, "");
        click(add, R.id.iv__save);
        waitFor(() -> "The ID can not be empty".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ActivityController<AddPersonActivity> openEdit(PersonalActivity personal, int position) {
        ListView lv = personal.findViewById(R.id.lv);
        // The item id passed is the same as the position.
        lv.performItemClick(lv.getChildAt(position), position, position);
        Intent intent = shadowOf(personal).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("isAdd", true));
        ActivityController<AddPersonActivity> edit = Robolectric.buildActivity(AddPersonActivity.class, intent).setup();
        // The pin field is disabled once the detail has loaded in edit mode, which is why the test
        // waits for it.
        waitFor(() -> !edit.get().findViewById(R.id.auto__pin).isEnabled());
        return edit;
    }

    @Test
    public void editLoadsTheDetailAndSavesUnderTheSameId() throws Exception {
        AddPersonActivity edit = openEdit(list(), 0).get();
        assertEquals("1001", text(edit, R.id.auto__pin));
        assertEquals("Ann Lee", text(edit, R.id.tv__name));
        assertEquals("General", text(edit, R.id.tv__department));
        // The stored person's gender maps to spinner position 1.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sp__sex)).getSelectedItemPosition());
        assertEquals(R.drawable.icon__card, shadowOf(((ImageView) edit.findViewById(R.id.iv__card)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon__fingerprint, shadowOf(((ImageView) edit.findViewById(R.id.iv__fingerprint)).getDrawable()).getCreatedFromResId());
        type(edit, R.id.auto__email, "ann@corp.example");
        click(edit, R.id.iv__save);
        waitFor(edit::isFinishing);
        JSONObject ann = detail("1001");
        // The id is unchanged and the count below stays at 22, so the save updated the existing
        // record and added none.
        assertEquals("1", ann.getString("id"));
        assertEquals("ann@corp.example", ann.getString("email"));
        // Access levels that were not touched are sent back unchanged.
        assertEquals("[1,2]", ann.getJSONArray("accLevelIds").toString());
        assertEquals(22, new JSONObject(post(Link.link.appGetDataCount, "")).getJSONObject("data").getInt("personCount"));
    }

    @Test
    public void editSurvivesAnUnreadablePhotoAndADeletedPerson() {
        PersonalActivity personal = list();
        // A stored photo that is no image decodes to nothing, as on a phone; the screen still closes.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        post(Link.link.updatePerson, "{\"id\":\"1\",\"pin\":\"1001\",\"name\":\"Ann\",\"photoImg\":\"bm90IGFuIGltYWdl\"}");
        swipe(personal.findViewById(R.id.rf), 100, 10, 100, 300);
        ListView lv = personal.findViewById(R.id.lv);
        // The refresh is done only when the first row carries the new photo value.
        waitFor(() -> lv.getCount() == 20 && "bm90IGFuIGltYWdl".equals(((PersonBean.RowsBean) lv.getItemAtPosition(0)).getPhotoImg()));
        frame();
        // Building and tearing down the edit screen over the undecodable photo must not throw.
        openEdit(personal, 0).pause().stop().destroy();
        // A person deleted elsewhere meanwhile: the server refuses the detail.
        post(Link.link.delReal, "{\"pins\":\"1002\"}");
        AddPersonActivity gone = openEdit(personal, 1).get();
        // A refused detail shows the generic failed toast.
        waitFor(() -> gone.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A bean with a text field and a number field, both bound to text views. */
    public static class Typed {
        private String name;
        private int pin = 1;

        public void setName(String name) {
            this.name = name;
        }

        public void setPin(int pin) {
            this.pin = pin;
        }
    }

    @Test
    public void savedFieldsTakeTextIntoStringsOnly() {
        LinearLayout root = new LinearLayout(App.app);
        // Two text views carry the ids of the name and pin fields, and each shows "12".
        for (int id : new int[]{R.id.auto__name, R.id.auto__pin}) {
            TextView view = new TextView(App.app);
            view.setId(id);
            view.setText("12");
            root.addView(view);
        }
        // Only the String field takes the text; the int field keeps its starting 1.
        Typed typed = ViewInjectorUtil.viewToData(new Typed(), root);
        assertEquals("12", typed.name);
        assertEquals(1, typed.pin);
    }

    /** Robolectric's image decoder cannot read a file descriptor; the file is decoded directly. */
    @Implements(ImageView.class)
    public static class FileUriImageView extends org.robolectric.shadows.ShadowView {
        /**
         * Robolectric injects the real ImageView that this shadow backs.
         */
        @RealObject
        ImageView view;

        @Implementation
        protected void setImageURI(Uri uri) {
            // The Uri is read as a plain file path, so this only suits file: URIs; if decoding
            // fails, the bitmap is null.
            view.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    @Test
    @Config(shadows = FileUriImageView.class)
    public void photoFromAlbumOrCameraIsCroppedAndSent() throws Exception {
        // Row 1 is the person with pin 1002, whose photo is checked at the end.
        AddPersonActivity edit = openEdit(list(), 1).get();
        click(edit, R.id.iv__camera);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's first content child is a column of three buttons, and child 0 is the album.
        ViewGroup buttons = (ViewGroup) sheet.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) buttons.getChildAt(0);
        assertEquals(3, column.getChildCount());
        // Album: storage permission first, then the pick, then the crop.
        column.getChildAt(0).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        // Both permissions are granted at once, so the camera path below needs no further grant.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The storage grant is delivered under request code 0x3e7, and the pick intent that
        // follows shows the activity accepted it.
        edit.onRequestPermissionsResult(0x3e7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(edit.getCacheDir(), "picked.jpg");
        // The tests run on the JVM, so desktop ImageIO can write a real 40 by 40 JPEG; its pixels
        // are all black.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop writes to the fixed ImageUtils.cropImageUri, not back to the picked file.
        assertEquals(ImageUtils.cropImageUri, cropped);
        // The test does the cropper's work by copying the picked JPEG to the output path, creating
        // the parent folders first.
        new File(cropped.getPath()).getParentFile().mkdirs();
        java.nio.file.Files.copy(picked.toPath(), new File(cropped.getPath()).toPath());
        // The crop result carries no data, so the form has to read the image from the output URI.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        click(edit, R.id.iv__save);
        waitFor(edit::isFinishing);
        assertNotNull(((ImageView) edit.findViewById(R.id.auto__pic)).getDrawable());
        // Base64 flag 0 is DEFAULT; the stored photo starts with FF D8, the JPEG start-of-image
        // marker.
        byte[] photo = android.util.Base64.decode(detail("1002").getString("photoImg"), 0);
        assertEquals(0xFF, photo[0] & 0xFF);
        assertEquals(0xD8, photo[1] & 0xFF);
        // Camera: its capture goes on to the crop too.
        AddPersonActivity add = openAdd(list());
        // The camera grant is delivered directly under request code 0x3e6, without opening the
        // sheet.
        add.onRequestPermissionsResult(0x3e6, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(ImageUtils.imageUriFromCamera, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // The captured image's URI becomes the data of the next crop intent.
        assertEquals(ImageUtils.imageUriFromCamera, shadowOf(add).getNextStartedActivity().getData());
    }

    @Test
    public void callAndMessageUseTheMobileNumber() {
        AddPersonActivity add = openAdd(list());
        View phone = add.findViewById(R.id.ib__phone);
        // With no number, the phone button keeps its plain background.
        assertEquals(R.drawable.bg__phone, shadowOf(phone.getBackground()).getCreatedFromResId());
        type(add, R.id.auto__mobilePhone, "5551234");
        // Typing a number switches both buttons to their active backgrounds.
        assertEquals(R.drawable.bg__ib_phone, shadowOf(phone.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg__ib_msg, shadowOf(add.findViewById(R.id.ib__msg).getBackground()).getCreatedFromResId());
        phone.performClick();
        // Without the CALL_PHONE grant, the call is refused with a toast.
        assertEquals(add.getString(R.string.no_privilege), ShadowToast.getTextOfLatestToast());
        shadowOf(App.app).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.performClick();
        // The call intent is read from the application shadow, not from the activity.
        Intent call = shadowOf(App.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());
        click(add, R.id.ib__msg);
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The message intent carries the same number in an smsto URI.
        assertEquals("smsto:5551234", sms.getDataString());
        type(add, R.id.auto__mobilePhone, "");
        assertEquals(R.drawable.bg__phone, shadowOf(phone.getBackground()).getCreatedFromResId());
    }
}
