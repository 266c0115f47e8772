/*
 * Base for the report filter popups: a full-height panel on the right edge, 48dp narrower than the
 * screen, that dims the host activity while open. show opens the panel and runs animator_in, which
 * fades the activity window's alpha from 1 to 0.3. The dismiss listener runs animator_out to fade
 * it back to 1. Both animators share onAnimationUpdate, which writes each value into the window
 * attributes.
 */
package com.vellavex.lock.report;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vellavex.lock.R;

public class AbsFilterPopupwindow extends PopupWindow implements ValueAnimator.AnimatorUpdateListener {

	protected Activity activity;
	protected ValueAnimator animator_in;
	protected ValueAnimator animator_out;
	protected WindowManager.LayoutParams lp;
	protected DisplayMetrics dm;

	public AbsFilterPopupwindow(Activity activity) {
		super(activity);
		this.activity = activity;
		animator_in = ValueAnimator.ofFloat(1f, 0.3f);
		animator_in.addUpdateListener(this);
		animator_out = ValueAnimator.ofFloat(0.3f, 1.0f);
		animator_out.addUpdateListener(this);
		dm = activity.getResources().getDisplayMetrics();
		// At 1080 pixels wide and density 3.0, the popup is 1080 - 144 = 936 pixels wide.
		float w = dm.widthPixels - 48 * dm.density;
		lp = activity.getWindow().getAttributes();

		setFocusable(true);
		setAnimationStyle(R.style.anim_popup_dir);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setWidth((int) w);
		setBackgroundDrawable(new ColorDrawable(0x88ffffff));
		setOutsideTouchable(true);

		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				animateOut();
			}
		});
	}

	final void animateOut() {
		animator_out.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		lp.alpha = value;
		activity.getWindow().setAttributes(lp);
	}
	
	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
		animator_in.start();
	}

}
