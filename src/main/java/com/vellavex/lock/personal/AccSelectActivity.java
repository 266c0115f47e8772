/*
 * Shows a list of access levels and returns the adapter's state to the calling screen. onCreate
 * attaches the adapter to the list view and fills it from the JSON in the "list" extra. The save
 * handler serializes the adapter into the "data" extra with RESULT_OK and closes. The back handler
 * closes without setting a result.
 */
package com.vellavex.lock.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.beans.receive.PersonDetailBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

import java.util.List;

@L(R.layout.activity__acc_select)
public class AccSelectActivity extends BaseFontActivity {
	@V
	ListView lv__access;

	/**
	 * Created with the activity, so onCreate, save and the list view all share this one instance.
	 */
	AccAdapter adapter = new AccAdapter();
	@M(cls = View.OnClickListener.class, ids = { R.id.iv__back })
	private void back(View v) {
		// Because no result is set, the caller receives Android's default RESULT_CANCELED.
		finish();
	}

	@M(cls = View.OnClickListener.class, ids = { R.id.iv__save })
	private void save(View v) {
		Intent intent = new Intent();
		// The adapter object itself is turned into JSON, not just a list. The caller must parse
		// "data" against the adapter's fields.
		intent.putExtra("data", App.gson.toJson(adapter));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list view is used right after super.onCreate, so it must already be bound to the
		// layout by then.
		lv__access.setAdapter(adapter);
		String list = getIntent().getStringExtra("list");
		// The TypeToken keeps the generic element type, so Gson builds a List of AccLevelsBean
		// rather than untyped maps.
		adapter.setList(App.gson.fromJson(list, new TypeToken<List<PersonDetailBean.AccLevelsBean>>(){}.getType()));
	}

}
