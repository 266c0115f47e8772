/*
 * Robolectric tests for the report screen's two filters, one by time and one by door, and for the
 * report list they open. The time filter is a popup of preset periods; its from and to labels are
 * compared with day boundaries worked out here in the same yyyy-MM-dd HH:mm:ss format, including
 * under a locale whose weeks start on Monday. Each filter's OK button starts ReportListActivity
 * with the chosen extras. The test builds that list from the started intent and counts the rows
 * the test server returns.
 */
package com.vellavex.lock.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.ServerTest;
import com.vellavex.lock.monitor.MonitorDetailActivity;
import com.vellavex.lock.net.beans.receive.DoorBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

public class ReportTest extends ServerTest {
    /**
     * It uses the default locale and time zone, so its text matches the popup's labels as long as
     * the test does not change either while formatting.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private ReportActivity reports() {
        return open(ReportActivity.class, null).get();
    }

    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives midnight of today shifted by offset days; for example, offset -1 gives yesterday at
     * 00:00:00, and add rolls across month and year ends. Milliseconds are left as they are, but
     * the pattern drops them.
     */
    private String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return format.format(calendar.getTime());
    }

    private ReportListActivity list(Intent intent) {
        return Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
    }

    @Test
    public void timeFilterSetsThePeriodAndListsItsEvents() {
        ReportActivity reports = reports();
        click(reports, R.id.ll__item_01);
        PopupWindow pop = shadowOf(App.app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(R.style.anim_popup_dir, pop.getAnimationStyle());
        // A full second of fake time passes before the window alpha is read; it stays at 0.3 while
        // the popup shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.3f, reports.getWindow().getAttributes().alpha, 0.01f);
        View view = pop.getContentView();
        // The default period runs from midnight today to midnight tomorrow.
        assertEquals(day(0), label(view, R.id.tv__time_from));
        assertEquals(day(1), label(view, R.id.tv__time_to));
        view.findViewById(R.id.rb__yeserday).performClick();
        assertEquals(day(-1), label(view, R.id.tv__time_from));
        assertEquals(day(0), label(view, R.id.tv__time_to));
        view.findViewById(R.id.rb__last_three_days).performClick();
        // Last three days means two days ago through tomorrow's midnight, so three whole days
        // including today.
        assertEquals(day(-2), label(view, R.id.tv__time_from));
        assertEquals(day(1), label(view, R.id.tv__time_to));
        view.findViewById(R.id.rb__this_month).performClick();
        Calendar first = Calendar.getInstance();
        // This month runs from midnight on the first to the first of the next month.
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
        assertEquals(format.format(first.getTime()), label(view, R.id.tv__time_from));
        first.add(Calendar.MONTH, 1);
        assertEquals(format.format(first.getTime()), label(view, R.id.tv__time_to));
        view.findViewById(R.id.rb__this_week).performClick();
        Calendar sunday = Calendar.getInstance();
        sunday.set(sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Setting DAY_OF_WEEK resolves within the current week as the default locale defines it.
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        assertEquals(format.format(sunday.getTime()), label(view, R.id.tv__time_from));
        // Where weeks start on Monday, this week runs from the Monday just past.
        Locale locale = Locale.getDefault();
        // Today is chosen first so that choosing this week again recomputes it under the French
        // locale; the old default is restored before any dates are formatted.
        Locale.setDefault(Locale.FRANCE);
        view.findViewById(R.id.rb__today).performClick();
        view.findViewById(R.id.rb__this_week).performClick();
        Locale.setDefault(locale);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday gives (2+5)%7 = 0 and Sunday
        // gives (1+5)%7 = 6.
        int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(day(-sinceMonday), label(view, R.id.tv__time_from));
        // The week ends at the next Monday's midnight, 7 minus sinceMonday days ahead.
        assertEquals(day(7 - sinceMonday), label(view, R.id.tv__time_to));
        view.findViewById(R.id.rb__yeserday).performClick();
        view.findViewById(R.id.ok).performClick();
        Intent yesterday = shadowOf(reports).getNextStartedActivity();
        assertEquals(day(-1), yesterday.getStringExtra("from"));
        // Yesterday's list is checked only after today's list has loaded, so its reply has had
        // time to arrive.
        ListView none = list(yesterday).findViewById(R.id.lv);
        // Today's period holds every seeded event; by the time it is listed, yesterday's is too.
        click(reports, R.id.ll__item_01);
        view.findViewById(R.id.rb__today).performClick();
        view.findViewById(R.id.ok).performClick();
        ListView lv = list(shadowOf(reports).getNextStartedActivity()).findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 6);
        assertEquals(0, none.getCount());
    }

    @Test
    public void deviceFilterNeedsADoorAndListsItsEvents() {
        ReportActivity reports = reports();
        click(reports, R.id.ll__item_02);
        PopupWindow pop = shadowOf(App.app).getLatestPopupWindow();
        ListView doors = pop.getContentView().findViewById(R.id.lv);
        // The door list in the popup loads four doors from the server.
        waitFor(() -> doors.getCount() == 4);
        frame();
        pop.getContentView().findViewById(R.id.ok).performClick();
        // OK with no door chosen is refused with the select-device tip.
        assertEquals(reports.getString(R.string.select_device), ShadowToast.getTextOfLatestToast());
        doors.performItemClick(doors.getChildAt(1), 1, 1);
        pop.getContentView().findViewById(R.id.ok).performClick();
        Intent intent = shadowOf(reports).getNextStartedActivity();
        // The chosen door travels as a serializable DoorBean.RowsBean in the "bean" extra.
        assertEquals("Server room", ((DoorBean.RowsBean) intent.getSerializableExtra("bean")).getDoorName());
        ListView lv = list(intent).findViewById(R.id.lv);
        // The chosen door has two events on the server.
        waitFor(() -> lv.getCount() == 2);
    }

    @Test
    public void reportRowsShowStatusAndOpenTheirDetail() {
        reports();
        // A door bean is built from JSON with only an id and a name, which is enough for the list
        // to query door 1.
        DoorBean.RowsBean main = App.gson.fromJson("{\"id\":1,\"doorName\":\"Main entrance\"}", DoorBean.RowsBean.class);
        ReportListActivity report = list(new Intent(App.app, ReportListActivity.class).putExtra("bean", main));
        ListView lv = report.findViewById(R.id.lv);
        waitFor(() -> lv.getCount() == 3);
        frame();
        // Newest first: the duress alarm, then two normal openings.
        View normal = lv.getChildAt(1);
        // Status is shown by the icon's resource and by its background colour.
        assertEquals(R.drawable.icon__ok, shadowOf(((ImageView) normal.findViewById(R.id.auto__status)).getDrawable()).getCreatedFromResId());
        assertEquals(report.getColor(R.color.bg_outline), ((ColorDrawable) normal.findViewById(R.id.auto__status).getBackground()).getColor());
        // Each label is the field name, the divide string and then the value.
        assertEquals(report.getString(R.string.name) + report.getString(R.string.divide) + "Bob", label(normal, R.id.auto__personName));
        assertEquals(report.getString(R.string.id) + report.getString(R.string.divide) + "1002", label(normal, R.id.auto__pin));
        lv.performItemClick(normal, 1, 1);
        MonitorDetailActivity detail = Robolectric.buildActivity(MonitorDetailActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
        // A normal opening opens its detail screen with the access-granted status.
        assertEquals(report.getString(R.string.access_granted), label(detail.getWindow().getDecorView(), R.id.tv__status));
        // Neither a door nor both times: the list closes at once.
        assertTrue(list(new Intent(App.app, ReportListActivity.class).putExtra("from", day(0))).isFinishing());
    }
}
