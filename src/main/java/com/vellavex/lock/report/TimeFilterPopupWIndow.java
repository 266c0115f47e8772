/*
 * Lets the user choose a report time range from preset radio buttons and opens ReportListActivity
 * with it. Each preset computes from and to Date values starting at today's midnight, and setFrom
 * and setTo store them and show them formatted in two text views. OK sends both formatted strings
 * as the from and to extras and dismisses the popup. The constructor applies the today preset, so
 * both dates are set before OK can be pressed.
 */
package com.vellavex.lock.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.luna.Injector;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFilterPopupWIndow extends AbsFilterPopupwindow {
	/**
	 * One pattern serves both display and the extras; a preset boundary formats with time
	 * 00:00:00.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Date from, to;

	@V
	TextView tv__time_from, tv__time_to;

	@M(cls = View.OnClickListener.class, ids = { R.id.ok })
	private void click(View v) {
		Intent intent = new Intent(activity, ReportListActivity.class);
		intent.putExtra("from", format.format(from));
		intent.putExtra("to", format.format(to));
		activity.startActivity(intent);
		dismiss();
	}

	@M(cls = RadioGroup.OnCheckedChangeListener.class, ids = { R.id.rg })
	private void checked(RadioGroup group, int checkId) {
		Calendar calendar = Calendar.getInstance();
		// Every preset works from midnight of the current day: today gives today 00:00 to tomorrow
		// 00:00.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0,
				0, 0);
		switch (checkId) {
		case R.id.rb__today:// 今天
			setFrom(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			setTo(calendar.getTime());
			break;
		case R.id.rb__yeserday://  前一天
			setTo(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			setFrom(calendar.getTime());
			break;
		case R.id.rb__last_three_days:
			// If today is the 10th, to is the 11th at 00:00 and from is the 8th at 00:00, covering
			// three days.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			setTo(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, -3);
			setFrom(calendar.getTime());
			break;
		case R.id.rb__this_week:
			// The first day of the current week, as the locale counts it (Sunday or Monday). The
			// range spans seven days.
			calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
			setFrom(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 7);
			setTo(calendar.getTime());
			break;
		case R.id.rb__this_month:
			// Runs from the 1st of this month to the 1st of the next; Calendar rolls the year over
			// after December.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			setFrom(calendar.getTime());
			calendar.add(Calendar.MONTH, 1);
			setTo(calendar.getTime());
			break;
		}
	}

	public void setFrom(Date date) {
		from = date;
		tv__time_from.setText(format.format(date));
	}

	public void setTo(Date date) {
		to = date;
		tv__time_to.setText(format.format(date));
	}

	public TimeFilterPopupWIndow(Activity activity) {
		super(activity);
		View v = activity.getLayoutInflater().inflate(R.layout.dialog__time_filter, null);
		setContentView(v);
		Injector.v(v, this);
		Injector.m(v, this);
		// Applies the today preset up front so click never formats unset dates; it runs last
		// because setFrom and setTo write to tv__time_from and tv__time_to.
		checked(null, R.id.rb__today);
	}

}
