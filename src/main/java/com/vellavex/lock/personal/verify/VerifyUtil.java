/*
 * Validates an activity's text views against regex rules, added in order through chained add
 * calls.
 */
package com.vellavex.lock.personal.verify;

import android.app.Activity;
import android.widget.TextView;

import com.vellavex.lock.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VerifyUtil {

	private Activity activity;
	private List<VerifyItem> list = new ArrayList<>();

	public VerifyUtil(Activity a) {
		activity = a;
	}

	public VerifyUtil add(VerifyItem item) {
		list.add(item);
		return this;
	}

	/**
	 * Stops at the first view whose whole text fails its regex and toasts that rule's message;
	 * with no rules it returns true.
	 */
	public boolean check() {
		for (VerifyItem item : list)
			if (!((TextView) activity.findViewById(item.viewId)).getText().toString().matches(item.regex)) {
				ToastUtil.showToast(activity, item.message);
				return false;
			}
		return true;
	}

}
