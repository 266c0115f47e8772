/*
 * Drives the door screens against the local AccessServer after a real login. The server holds four
 * doors: row 0 is normal, row 1 has an alarm, row 2 is disabled and row 3 is offline. The helpers
 * open a door the way a tap would, wait for the processing dialog's result and read the server's
 * event log directly. This lets each test check both what the screen shows and what the server
 * recorded.
 */
package com.vellavex.lock.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.monitor.MonitorDetailActivity;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.DoorBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class DoorsTest extends ServerTest {

    /**
     * getCreatedFromResId gives the resource id the ImageView's drawable was loaded from, so the
     * tests compare it with R.drawable ids.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Logs in, opens the door list and waits until all four doors have loaded and been laid out.
     */
    private DoorActivity doors() {
        DoorActivity doors = open(DoorActivity.class, null).get();
        ListView lv = doors.findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 4);
        frame();
        return doors;
    }

    /** The door at position on the door screen, opened as a tap would. */
    private DoorOperationActivity operation(int position) {
        DoorActivity doors = doors();
        ListView lv = doors.findViewById(R.id.lv);
        // Robolectric only records the started intent, so the test takes it from the shadow and
        // builds the next screen itself.
        lv.performItemClick(lv.getChildAt(position), position, position);
        Intent intent = shadowOf(doors).getNextStartedActivity();
        return Robolectric.buildActivity(DoorOperationActivity.class, intent).setup().get();
    }

    /** Waits for the processing dialog's result text. */
    private static String result() {
        // The result is ready once the dialog's iv is visible; the null checks cover the time
        // before any dialog with that view exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv) != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv).getVisibility() == View.VISIBLE);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString();
    }

    /**
     * Reads the first page of up to 20 events for doorId as raw JSON; the tests check it by
     * substring.
     */
    private static String events(int doorId) {
        return post(Link.link.getDoorData, "{\"doorId\":" + doorId + ",\"pageNo\":1,\"pageSize\":20}");
    }

    @Test
    public void listShowsStatusSearchesAndOpensADoor() {
        DoorActivity doors = doors();
        ListView lv = doors.findViewById(R.id.lv);
        assertEquals("4", ((TextView) doors.findViewById(R.id.tv__num)).getText().toString());
        assertEquals("Main entrance", ((TextView) lv.getChildAt(0).findViewById(R.id.auto__doorName)).getText().toString());
        assertEquals("Controller A", ((TextView) lv.getChildAt(0).findViewById(R.id.auto__devName)).getText().toString());
        // The icons follow the alarm states of rows 0 to 3: normal gray, warning, disabled and
        // offline.
        int[] icons = {R.drawable.icon__door_gray, R.drawable.door_warning, R.drawable.door_disabled, R.drawable.door_offline};
        for (int i = 0; i < 4; i++) {
            assertEquals(icons[i], icon(lv.getChildAt(i), R.id.auto__doorAlarmStatus));
        }
        TextView et = doors.findViewById(R.id.et);
        et.setText("Server");
        // Searching through the keyboard action narrows the list to the one door matching
        // "Server". Tapping the search icon afterwards brings back all four.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> lv.getCount() == 1);
        click(doors, R.id.iv__search);
        waitFor(() -> lv.getCount() == 4);
        frame();
        // Row 2 is Warehouse. The intent carries it as the serializable "door" extra, and the
        // operation screen shows the disabled icon without the alarm icon.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent intent = shadowOf(doors).getNextStartedActivity();
        assertEquals("Warehouse", ((DoorBean.RowsBean) intent.getSerializableExtra("door")).getDoorName());
        DoorOperationActivity operation = Robolectric.buildActivity(DoorOperationActivity.class, intent).setup().get();
        assertEquals("Warehouse", ((TextView) operation.findViewById(R.id.auto__doorName)).getText().toString());
        assertEquals(R.drawable.door_disabled, icon(operation.getWindow().getDecorView(), R.id.iv__door));
        assertEquals(View.GONE, operation.findViewById(R.id.iv__alarm).getVisibility());
    }

    @Test
    public void openDoorForTheChosenTime() {
        // Row 0's door is recorded under id 1, which is what events(1) reads.
        DoorOperationActivity operation = operation(0);
        click(operation, R.id.btn__open);
        Intent timing = shadowOf(operation).getNextStartedActivity();
        TimingActivity time = Robolectric.buildActivity(TimingActivity.class, timing).setup().get();
        // Pressing OK before a duration is chosen only toasts and keeps the picker open.
        click(time, R.id.iv__ok);
        assertEquals(time.getString(R.string.choose_duration), ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
        time.findViewById(R.id.rb__25s).performClick();
        click(time, R.id.iv__ok);
        assertTrue(time.isFinishing());
        // Hands the picker's result back as the system would; this starts the open request with 25
        // seconds.
        shadowOf(operation).receiveResult(timing, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals(operation.getString(R.string.operation_success), result());
        assertTrue(events(1).contains("Remote opening 25 s"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After two more seconds on the clock, the result dialog has closed by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneKeySwitchOpensForFiveSecondsAtOnce() {
        // With "onkey" saved as true, the picker finishes at once with RESULT_OK and a time of 5,
        // and no choice is shown.
        App.app.getSharedPreferences("open", Context.MODE_PRIVATE).edit().putBoolean("onkey", true).commit();
        TimingActivity time = Robolectric.setupActivity(TimingActivity.class);
        assertTrue(time.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        assertEquals(5, shadowOf(time).getResultIntent().getIntExtra("time", 0));
    }

    @Test
    public void closeDoorThroughTheDialog() {
        DoorOperationActivity operation = operation(0);
        click(operation, R.id.btn__close);
        assertEquals(operation.getString(R.string.operation_success), result());
        assertTrue(events(1).contains("Remote closing"));
    }

    @Test
    public void cancelAlarmHidesTheAlarmAndGraysTheDoor() {
        // Row 1 is the door in alarm, so its screen shows the alarm icon.
        DoorOperationActivity operation = operation(1);
        assertEquals(View.VISIBLE, operation.findViewById(R.id.iv__alarm).getVisibility());
        click(operation, R.id.btn__cancel_alarm);
        assertEquals(operation.getString(R.string.clear_alarm), result());
        assertEquals(View.GONE, operation.findViewById(R.id.iv__alarm).getVisibility());
        assertEquals(R.drawable.icon__door_gray, icon(operation.getWindow().getDecorView(), R.id.iv__door));
        // The server now reports doorAlarmStatus 0 for the door found by searching for "Server".
        assertTrue(post(Link.link.getDoor, "{\"doorName\":\"Server\",\"pageNo\":1,\"pageSize\":20}").contains("\"doorAlarmStatus\":0"));
    }

    @Test
    public void unknownDoorShowsTheServersMessage() {
        // Id 99 is unknown to the server, so the close request fails and the server's message
        // appears as a toast.
        DoorBean.RowsBean gone = App.gson.fromJson("{\"id\":99,\"doorName\":\"Gone\",\"doorAlarmStatus\":0}", DoorBean.RowsBean.class);
        DoorOperationActivity operation = open(DoorOperationActivity.class,
                new Intent(App.app, DoorOperationActivity.class).putExtra("door", gone)).get();
        click(operation, R.id.btn__close);
        waitFor(() -> "The door does not exist".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doorEventsListAndOpenTheirDetail() {
        DoorOperationActivity operation = operation(1);
        click(operation, R.id.btn__report);
        ViewReportActivity report = Robolectric.buildActivity(ViewReportActivity.class, shadowOf(operation).getNextStartedActivity()).setup().get();
        ListView lv = report.findViewById(R.id.lv);
        // The header shows the door and controller names before any events load.
        assertEquals("Server room", ((TextView) lv.findViewById(R.id.tv__doorName)).getText().toString());
        assertEquals("Controller A", ((TextView) lv.findViewById(R.id.tv__devName)).getText().toString());
        // Three rows means the header plus two events.
        waitFor(() -> lv.getCount() == 3);
        frame();
        // Newest first: the alarm, then the warning; the header is row 0.
        View alarm = lv.getChildAt(1);
        assertEquals(R.drawable.icon__err, icon(alarm, R.id.auto__status));
        assertEquals(report.getColor(R.color.bg_alarm_fail), ((ColorDrawable) alarm.findViewById(R.id.auto__status).getBackground()).getColor());
        assertEquals(report.getString(R.string.name) + report.getString(R.string.divide) + report.getString(R.string.none),
                ((TextView) alarm.findViewById(R.id.auto__personName)).getText().toString());
        assertEquals(R.drawable.icon__alarm, icon(lv.getChildAt(2), R.id.auto__status));
        // Opening the warning row starts MonitorDetailActivity with the exception status, the
        // warning background and the event's name.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent detail = shadowOf(report).getNextStartedActivity();
        MonitorDetailActivity warning = Robolectric.buildActivity(MonitorDetailActivity.class, detail).setup().get();
        assertEquals(report.getString(R.string.exception), ((TextView) warning.findViewById(R.id.tv__status)).getText().toString());
        assertEquals(report.getColor(R.color.bg_warn), ((ColorDrawable) warning.findViewById(R.id.rl__bg).getBackground()).getColor());
        assertEquals("Door open too long", ((TextView) warning.findViewById(R.id.auto__eventName)).getText().toString());
    }
}
