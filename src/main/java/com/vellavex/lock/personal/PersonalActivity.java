/*
 * Shows a searchable, paged list of people with a total count, where each row can be opened for
 * editing, swiped to delete, or a new person added. A PullToRefreshController2 drives loading:
 * getRaw builds each page's request from the current search text, and getList reads the rows and
 * total count from the reply. Search text is copied into the text field only when the editor
 * action fires, and the search icon doubles as a clear button while the box holds text. Deletion
 * posts a request carrying the row, and delOk removes that row and decrements the shown count.
 */
package com.vellavex.lock.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.PersonBean;
import com.vellavex.lock.net.beans.send.DelRealBean;
import com.vellavex.lock.net.beans.send.GetPersonBean;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.BitmapUtil;
import com.vellavex.lock.utils.PullToRefreshController2;
import com.vellavex.lock.utils.RefreshLayout;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.adapter.AutoAdapter;
import com.vellavex.luna.annotation.A;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.util.List;

@L(R.layout.activity__personal)
public class PersonalActivity extends BaseFontActivity
		implements SwipeMenuListView.OnMenuItemClickListener, PullToRefreshController2.Face<PersonBean.RowsBean> {

	@A(layout = R.layout.item__lv_person, view = R.id.lv)
	private AutoAdapter<PersonBean.RowsBean> adapter;

	@V
	private SwipeMenuListView lv;
	@V
	private EditText et;
	@V
	private TextView tv__num;
	@V
	private ImageView iv__search;

	/**
	 * Total from the last list reply; decremented on each successful delete so the header stays in
	 * step without a reload.
	 */
	private int count;
	private PullToRefreshController2 controller;
	private ProgressDialog dialog;

	/**
	 * Search filter sent by getRaw; it changes only in search, not on each keystroke.
	 */
	private String text = "";
	/**
	 * True while the search box holds text, as set by the TextWatcher in onCreate; it makes the
	 * search icon clear the box.
	 */
	private boolean isSearch = false;

	@M(cls = View.OnClickListener.class, ids = { R.id.iv__back, R.id.iv__search, R.id.iv__add })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.iv__back:
			finish();
			break;
		case R.id.iv__search:
			// Clearing the box and then calling search sends an empty filter and reloads; search
			// ignores its arguments, so passing nulls works.
			if (isSearch) {
				et.setText("");
				search(null, 0, null);
			}
			break;
		case R.id.iv__add:
			// Add and edit both use request code 0, so onActivityResult reloads after either
			// returns RESULT_OK.
			Intent intentAdd = new Intent(this, AddPersonActivity.class);
			intentAdd.putExtra("isAdd", true);
			startActivityForResult(intentAdd, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 0 | resultCode != RESULT_OK || controller == null)
			return;
		// Reloads the list so an added or edited person appears; skipped when onCreate built no
		// controller.
		controller.setRefresh();
	}

	@H
	private void delOk(HttpResult result) {
		// Dismissed before the result check, so the progress dialog closes whether or not the
		// reply passes.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (Check.checkStr(result) == null)
			return;
		ToastUtil.showToast(this, getResources().getString(R.string.operation_success));
		// The row attached with obj in onMenuItemClick comes back on the request and identifies
		// which row to drop; for example, a count of 12 then shows 11.
		adapter.remove((PersonBean.RowsBean) result.request.getObj());
		adapter.notifyDataSetChanged();
		tv__num.setText("" + (--count));
	}

	@He
	private void httpErr(HttpResult result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		ToastUtil.showToast(this, getResources().getString(R.string.failed));
	}

	@M(cls = AdapterView.OnItemClickListener.class, ids = { R.id.lv })
	private void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, AddPersonActivity.class);
		// The selected row is handed over through App rather than the Intent; isAdd false marks
		// edit mode.
		App.setRowsBean(adapter.get(position));
		intent.putExtra("isAdd", false);
		startActivityForResult(intent, 0);
	}

	@M(cls = AutoAdapter.ViewInjector.class, fields = { "adapter" })
	private void injectView(View v, Object o) {
		switch (v.getId()) {
		case R.id.auto__name:
			if (o == null) {
				((TextView) v).setText(getString(R.string.none));
			} else {
				String s = String.valueOf(o);
				if (!TextUtils.isEmpty(s)) {
					((TextView) v).setText(s);
				} else {
					((TextView) v).setText(getString(R.string.none));
				}
			}
			break;
		case R.id.auto__photoImg:
			if (o == null) {
				((ImageView) v).setImageBitmap(null);
			} else {
				// The photo arrives as a Base64 string, which is decoded to bytes and then to a
				// bitmap; null clears the image.
				byte[] bits = Base64.decode((String)o, Base64.DEFAULT);  
				Bitmap bmp = BitmapUtil.getBitmapFromByteArray(bits,0,bits.length,100,100);
				((ImageView) v).setImageBitmap(bmp);
			}
			break;
		case R.id.auto__fingerTemplateCount:
			// Any positive template count shows the coloured fingerprint icon; zero or less shows
			// the grey one.
			int i = (Integer) o;
			if (i > 0) {
				((ImageView) v).setImageResource(R.mipmap.fingerprint);
			} else {
				((ImageView) v).setImageResource(R.mipmap.fingerprint_gray);
			}
			break;
		case R.id.auto__cardNo:
			// A card number or password that is null or empty shows the grey icon, otherwise the
			// coloured one.
			if (o == null || o.equals("")) {
				((ImageView) v).setImageResource(R.mipmap.card_gray);
			} else {
				((ImageView) v).setImageResource(R.mipmap.card);
			}
			break;
		case R.id.auto__personPwd:
			if (o == null || o.equals("")) {
				((ImageView) v).setImageResource(R.mipmap.pwd_gray);
			} else {
				((ImageView) v).setImageResource(R.mipmap.pwd);
			}
			break;
		default:
			// ImageViews without a case above are left as they are; other views go to the
			// adapter's default handling.
			if (!(v instanceof ImageView)) {
				AutoAdapter.injectView(v, o);
			}
			break;
		}
	}

	@M(cls = TextView.OnEditorActionListener.class, ids = { R.id.et })
	private boolean search(TextView v, int actionId, KeyEvent event) {
		// The filter is read from the box here, so typing alone does not change the request;
		// returning true consumes the action.
		text = et.getText().toString();
		if (controller != null) {
			controller.setRefresh();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ed0f0f")));
				// Width scales with screen density: at density 2.0 the delete button is 130 pixels
				// wide.
				deleteItem.setWidth((int) (65 * App.dm.density));
				deleteItem.setTitle(getResources().getString(R.string.delete));
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);
		lv.setOnMenuItemClickListener(this);
		
		RefreshLayout rf = (RefreshLayout) findViewById(R.id.rf);

		// Without the getPerson link no controller exists, so no list loads and the later refresh
		// calls are skipped.
		if (Link.link.getPerson != null) {
			controller = new PullToRefreshController2<PersonBean.RowsBean>(adapter, Link.link.getPerson, rf, this);
			controller.setRefresh();
		}
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 填写一个字时就触发
				if (s.length() <= 0) {
					iv__search.setImageResource(R.drawable.icon__search);
					isSearch =false;
				}else{
					iv__search.setImageResource(R.drawable.icon_search_false);
					isSearch =true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Created last; onMenuItemClick and the HTTP handlers check it for null.
		dialog = new ProgressDialog(this);
		dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar_color));
	}

	@Override
	public List<PersonBean.RowsBean> getList(HttpResult result) {
		PersonBean bean = Check.check(result, PersonBean.class);
		if (bean != null) {
			// A reply that fails the check returns null and leaves count and the header unchanged.
			count = bean.getTotalCount();
			tv__num.setText("" + count);
			return bean.getRows();
		}
		return null;
	}

	@Override
	public String getRaw(int page) {
		// Every page request carries the last searched text along with the page number.
		return App.gson.toJson(new GetPersonBean(text, page));
	}
	
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (dialog != null) {
			dialog.setTitle(getResources().getString(R.string.tip_01));
			dialog.show();
		}
		// The row is attached so delOk can remove exactly that row; the server receives the row's
		// pin as a string, plus the session cookie.
		new Http.Builder(Link.link.delReal)
				.raw(App.gson.toJson(new DelRealBean("" + adapter.get(position).getPin())))
				.obj(adapter.get(position))
				.addproperty("Content-Type", "application/json")
				.addproperty("Cookie", Link.sessionId)
				.post(this);
		Log.e("position", "" + position);
		Log.e("index", "" + index);
		return false;
	}

}
