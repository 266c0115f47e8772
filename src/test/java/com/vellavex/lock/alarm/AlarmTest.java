/*
 * Checks the alarm screen against the local AccessServer after a real login. The first test lists
 * the server's two alarms and acknowledges the checked one. The second drives AlarmAdapter alone
 * to show that alarms arriving while a row is checked are held back. The third checks that the six
 * alarm switches start on and keep a changed state.
 */
package com.vellavex.lock.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.AlarmDataBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class AlarmTest extends ServerTest {

    /**
     * Advances the main looper clock by 50 ms, so the list lays out its rows before getChildAt
     * reads them.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void listsAlarmsAndAcknowledgesTheCheckedOnes() throws Exception {
        ActivityController<AlarmActivity> controller = open(AlarmActivity.class, null);
        AlarmActivity alarms = controller.get();
        ListView lv = alarms.findViewById(R.id.lv);
        // The rows come back on a request thread; waitFor keeps pumping the main looper until they
        // are posted.
        waitFor(() -> lv.getCount() == 2);
        frame();
        View first = lv.getChildAt(0);
        assertEquals("Door forced open", ((TextView) first.findViewById(R.id.tv__title)).getText().toString());
        assertEquals("Server room", ((TextView) first.findViewById(R.id.tv__eventPointName)).getText().toString());
        assertEquals("Headquarters", ((TextView) first.findViewById(R.id.tv__eara)).getText().toString());
        // The first alarm has no person, so the row shows the name label, the divider and the none
        // string.
        assertEquals(alarms.getString(R.string.name) + alarms.getString(R.string.divide) + alarms.getString(R.string.none),
                ((TextView) first.findViewById(R.id.tv__personName)).getText().toString());
        assertEquals(alarms.getString(R.string.id) + alarms.getString(R.string.divide) + "1004",
                ((TextView) lv.getChildAt(1).findViewById(R.id.tv__pin)).getText().toString());
        View ack = alarms.findViewById(R.id.tv__ack);
        assertEquals(View.GONE, ack.getVisibility());
        // Tapping a row checks it, and only a checked row makes the acknowledge button visible.
        first.performClick();
        assertEquals(View.VISIBLE, ack.getVisibility());
        ack.performClick();
        // Acknowledging is a server request: the list drops to one row once the answer arrives,
        // and the button hides again because nothing is checked.
        waitFor(() -> lv.getCount() == 1);
        assertEquals(View.GONE, ack.getVisibility());
        assertEquals("A-2", ((AlarmDataBean) lv.getItemAtPosition(0)).getUniqueKey());
        // The server's own count, asked for with the session cookie, confirms that the
        // acknowledged alarm is gone there too.
        assertEquals(1, new JSONObject(post(Link.link.appGetDataCount, "")).getJSONObject("data").getInt("alarmCount"));
        controller.pause().stop().destroy();
    }

    @Test
    public void alarmsArrivingWhileRowsAreCheckedWaitUntilNoneIs() {
        // No server is involved here; the adapter is driven directly.
        AlarmAdapter adapter = new AlarmAdapter(App.app);
        boolean[] empty = {true};
        // The listener receives whether no row is checked; it starts as true.
        adapter.setListener(isEmpty -> empty[0] = isEmpty);
        adapter.add(App.gson.fromJson("{\"uniqueKey\":\"A-1\"}", AlarmDataBean.class));
        adapter.add(App.gson.fromJson("{\"uniqueKey\":\"A-2\"}", AlarmDataBean.class));
        FrameLayout parent = new FrameLayout(App.app);
        View row = adapter.getView(0, null, parent);
        row.performClick();
        assertFalse(empty[0]);
        // Adding straight to tempList stands for an alarm arriving while a row is checked, so size
        // stays at 2.
        adapter.tempList.add(App.gson.fromJson("{\"uniqueKey\":\"A-3\"}", AlarmDataBean.class));
        assertEquals(2, adapter.size());
        ((CheckBox) row.findViewById(R.id.cb)).setChecked(false);
        assertTrue(empty[0]);
        assertEquals(3, adapter.size());
        assertEquals("A-3", adapter.get(2).getUniqueKey());
        assertTrue(adapter.tempList.isEmpty());
    }

    @Test
    public void alarmSettingsStartOnAndRememberTheirState() {
        ActivityController<AlarmActivity> controller = open(AlarmActivity.class, null);
        click(controller.get(), R.id.iv__setting);
        AlarmSettingActivity setting = Robolectric.buildActivity(AlarmSettingActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.sb__01, R.id.sb__02, R.id.sb__03, R.id.sb__04, R.id.sb__05, R.id.sb__06};
        for (int id : ids) {
            assertTrue(((SwitchButton) setting.findViewById(id)).isChecked());
        }
        ((SwitchButton) setting.findViewById(R.id.sb__03)).setChecked(false);
        // A fresh screen reads the saved state, so only sb__03 is off.
        AlarmSettingActivity again = Robolectric.setupActivity(AlarmSettingActivity.class);
        for (int id : ids) {
            assertEquals(id != R.id.sb__03, ((SwitchButton) again.findViewById(id)).isChecked());
        }
        controller.pause().stop().destroy();
    }
}
