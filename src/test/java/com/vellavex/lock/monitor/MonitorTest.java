/*
 * Robolectric test of the event monitor: the screen polls the test server, lists events newest
 * first, opens a detail screen for a row and stops polling once destroyed. A door operation posted
 * straight to the server appears at the top of the list after a later poll. The poll runs on a
 * static executor, which the test reads by reflection to prove it is shut down after the activity
 * is destroyed.
 */
package com.vellavex.lock.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.net.Link;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;

public class MonitorTest extends ServerTest {

    /**
     * getChildAt counts the rows laid out on screen, so position 0 is the top visible row.
     */
    private static String eventName(ListView lv, int position) {
        return ((TextView) lv.getChildAt(position).findViewById(R.id.auto__eventName)).getText().toString();
    }

    @Test
    public void pollsNewEventsOnTopAndStopsWhenLeft() throws Exception {
        ActivityController<MonitorActivity> controller = open(MonitorActivity.class, null);
        MonitorActivity monitor = controller.get();
        ListView lv = monitor.findViewById(R.id.lv);
        assertSame(monitor.findViewById(R.id.tv__empty), lv.getEmptyView());
        // The first poll brings the six seeded events.
        waitFor(() -> lv.getCount() == 6);
        // The main looper has to run before new rows are laid out and can be read as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Duress password open", eventName(lv, 0));
        // A door opened elsewhere arrives with the next poll, five seconds on.
        assertTrue(post(Link.link.doorOperate, "{\"doorId\":3,\"type\":\"openDoor\",\"interval\":5}").contains("success"));
        // The list grows from six to seven events.
        waitFor(() -> lv.getCount() == 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Remote opening 5 s", eventName(lv, 0));
        // With the new event on top, row 1 is the former top event, the duress alarm.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        MonitorDetailActivity detail = Robolectric.buildActivity(MonitorDetailActivity.class, shadowOf(monitor).getNextStartedActivity()).setup().get();
        assertEquals(monitor.getString(R.string.alarm), ((TextView) detail.findViewById(R.id.tv__status)).getText().toString());
        assertEquals(monitor.getColor(R.color.bg_alarm_fail), ((ColorDrawable) detail.findViewById(R.id.rl__bg).getBackground()).getColor());
        assertEquals("Main entrance", ((TextView) detail.findViewById(R.id.auto__eventPointName)).getText().toString());
        controller.pause().stop().destroy();
        // The field is static, so it is read with get(null); the assertion holds only if
        // destroying the activity shut the executor down.
        Field executor = MonitorActivity.class.getDeclaredField("executor");
        executor.setAccessible(true);
        assertTrue(((ExecutorService) executor.get(null)).isShutdown());
    }
}
