/*
 * Shows a trip as either a driver list or a map in one container, swapping them when the label
 * view is tapped. The label's text is the toggle state: it always names the view the next tap will
 * show. findWidgets must run before initComponent and initListener, because both use mListTv.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.fragment.DriverListFragment;
import com.dalrevex.framework.common.ui.fragment.MapFragment;
import com.dalrevex.framework.passengers.R;

/**
 * 行程页，在司机列表与地图之间切换
 * 
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TripActivity extends BaseActivity implements View.OnClickListener {

	private TextView mListTv;
	private DriverListFragment driverListFragment;
	private MapFragment mapFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.onCreateView(R.layout.activity_trip);
	}

	@Override
	protected void findWidgets() {
		mListTv = findView(R.id.tv_trip_list);
	}

	@Override
	protected void initComponent() {
		// Opens on the driver list with the label set to the map string, so the first tap falls
		// into the else branch of onClick and shows the map.
		replaceFragment(new DriverListFragment());
		mListTv.setText(getResources().getString(R.string.trip_map));

		// These two instances are reused by every later toggle.
		driverListFragment = new DriverListFragment();
		mapFragment = new MapFragment();
	}

	@Override
	protected void initListener() {
		mListTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_trip_list:
			String btnName = mListTv.getText().toString();
			if (btnName.equals(getResources().getString(R.string.trip_list))) {
				replaceFragment(driverListFragment);
				mListTv.setText(getResources().getString(R.string.trip_map));
			} else {
				replaceFragment(mapFragment);
				mListTv.setText(getResources().getString(R.string.trip_list));
			}
			break;
		}
	}

	private void replaceFragment(Fragment fragment) {
		// replace removes whatever fragment fram_trip holds before adding this one, and commit
		// schedules the change rather than running it at once.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fram_trip, fragment).commit();
	}
}
