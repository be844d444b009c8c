/*
 * Shows a place-search screen in which one text button doubles as cancel and search, and runs an
 * asynchronous AMap keyword search whose matches fill a plain list. Each edit trims the text into
 * keyWord and relabels the button: the label reads cancel while the field is empty and search
 * otherwise. A click then either closes the screen or starts the query. The result arrives in
 * onPoiSearched, which closes the progress dialog that doSearchQuery opened and replaces the list
 * adapter.
 */
package com.dalrevex.framework.common.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

public class DistrictActivity extends BaseActivity implements View.OnClickListener,
		PoiSearch.OnPoiSearchListener {

	private EditText mEdit;
	private TextView mSearchTv;
	private ListView mListView;

	private String keyWord = "";
	private ProgressDialog progDialog = null;
	private PoiResult poiResult;
	private int currentPage = 0;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private AMap aMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_district_choose);
	}

	@Override
	protected void findWidgets() {
		mSearchTv = findView(R.id.tv_district_choose_search);
		mEdit = findView(R.id.edt_district_choose);
		mListView = findView(R.id.lv_district_choose);
		mSearchTv.setText(getResources().getString(R.string.panel_add_cancel));
	}

	@Override
	protected void initListener() {
		mSearchTv.setOnClickListener(this);
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The trimmed value is what searchButton tests, so text made only of spaces counts
				// as empty and leaves the button on cancel.
				keyWord = mEdit.getText().toString().trim();
				if (TextUtils.isEmpty(keyWord)) {
					mSearchTv.setText(getResources().getString(
							R.string.panel_add_cancel));
				} else {
					mSearchTv.setText(getResources().getString(
							R.string.menu_search));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_district_choose_search:
			// The button's current label is the only state deciding the action, so these strings
			// must stay the same ones onTextChanged sets.
			if (mSearchTv.getText().toString().equals(getResources().getString(R.string.panel_add_cancel))) {
				finish();
			} else {
				mSearchTv.setText(getResources().getString(
						R.string.menu_search));
				searchButton();
			}
			break;
		default:
			break;
		}
	}
	private void search() {
	}
	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}
	
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The dialog is dismissed first on every outcome, because it is not cancelable and nothing
		// else closes it.
		dissmissProgressDialog();
		List<String> places = new ArrayList<String>();
		// A failed code or a null result leaves places empty, so the user sees the no-data toast
		// and the list is cleared, the same as for a search with no matches.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
			for (PoiItem item : result.getPois()) {
				// Each row is the title and snippet joined by two spaces, for example "Station
				// Main St".
				places.add(item.getTitle() + "  " + item.getSnippet());
			}
		}
		if (places.isEmpty()) {
			ToastUtils.custom("对不起，没有搜索到相关数据！");
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, places));
	}
	private void showProgressDialog() {
		// One dialog is created lazily and reused; it is reconfigured on every show so its message
		// carries the keyword being searched.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setMessage("正在搜索:\n" + keyWord);
		progDialog.show();
	}
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	protected void doSearchQuery() {
		showProgressDialog();
		// Each new search restarts at page 0 with at most 10 items; no later page is ever
		// requested here.
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数搜索结果表示poi搜索类型，第三个表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);

		poiSearch.searchPOIAsyn();// 异步搜索

	}
	public void searchButton() {
		// keyWord starts as "" and is only set trimmed, so an empty or blank field lands here with
		// a toast instead of a query.
		if ("".equals(keyWord)) {
			ToastUtils.custom("请输入搜索关键字");
			return;
		} else {
			doSearchQuery();
		}
	}
}
