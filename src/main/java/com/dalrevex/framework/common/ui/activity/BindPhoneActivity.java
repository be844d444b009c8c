/*
 * Shows the phone-binding layout; it looks up no widgets and adds no behaviour of its own.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class BindPhoneActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_bind_phone);
	}
	
	@Override
	protected void findWidgets() {
		
		
	}

}
