/*
 * Shows the points screen, whose only tappable element is the rule text. Tapping it opens a web
 * page titled 积分规则 whose address is the server base URL followed by "integralrules".
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;


/**
 * 说明：积分
 *
 */
public class MyNegtralActivity extends BaseActivity implements View.OnClickListener {
	private TextView ruleMsgTv;//积分规则
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_mynegtral);
	}

	@Override
	protected void findWidgets() {
		ruleMsgTv = findView(R.id.tv_mynegtral_rule);
	}

	@Override
	protected void initListener() {
		ruleMsgTv.setOnClickListener(this);
	}
	@Override
	protected void excuteOther() {
		// Adds nothing of its own and only defers to the base class's implementation.
		super.excuteOther();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mynegtral_rule:
			// The page address is built by plain concatenation, so Constant.SERVER_URL must end in
			// the separator that comes before "integralrules".
			IntentUtils.startAtyWithParams(this, WebProtocolActivity.class, ParamUtils.build().put("title", "积分规则")
					.put("url", Constant.SERVER_URL + "integralrules").create());
			break;
		default:
			break;
		}
	}
}
