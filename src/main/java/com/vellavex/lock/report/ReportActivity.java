/*
 * Report menu screen whose two items open the time filter popup and the device filter popup. Both
 * popups are built once in onCreate and reused on each click; each one then starts
 * ReportListActivity with the user's choice.
 */
package com.vellavex.lock.report;

import android.os.Bundle;
import android.view.View;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;

@L(R.layout.activity__report)
public class ReportActivity extends BaseFontActivity {

	TimeFilterPopupWIndow timePop;
	DeviceFilterPopupWindow devicePop;
	
	@M(cls = View.OnClickListener.class, ids = { R.id.iv__back, R.id.ll__item_01, R.id.ll__item_02 })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.iv__back:
			finish();
			break;
		case R.id.ll__item_01:
			timePop.show();
			break;
		case R.id.ll__item_02:
			devicePop.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because each constructor inflates its layout through this activity.
		timePop = new TimeFilterPopupWIndow(this);
		devicePop = new DeviceFilterPopupWindow(this);
	}

}
