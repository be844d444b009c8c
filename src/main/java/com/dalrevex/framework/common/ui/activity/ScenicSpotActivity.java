/*
 * Shows the activity_scenic_spot layout through BaseActivity's onCreateView; findWidgets is empty
 * because no views are looked up here.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * 景点
 * 
 */
public class ScenicSpotActivity extends BaseActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_scenic_spot);

	}

	@Override
	protected void findWidgets() {
	}

}
