/*
 * Lets the user type or scan a coupon number and activate it for the current user. The scan link
 * starts CaptureActivity with request code 100, and its "result" extra is written into the number
 * field. Activation checks that the field is not empty, then sends the user id and number through
 * the HTTP proxy. addBonus shows the returned data text, sets RESULT_OK for the calling screen and
 * closes this one.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

/**
 * Description 添加优惠券界面
 */
public class AddCouponActivity extends BaseActivity implements View.OnClickListener {
	private TextView mSweepTv;
	private Button mActivateBtn;
	private EditText mNumberEdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_addcoupon);
	}

	@Override
	protected void findWidgets() {
		mSweepTv = findView(R.id.tv_addcoupon_sweep);
		mActivateBtn = findView(R.id.btn_addcoupon_activate);
		mNumberEdt = findView(R.id.edt_addcoupon_number);
	}

	@Override
	protected void initListener() {
		mSweepTv.setOnClickListener(this);
		mActivateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addcoupon_sweep:
			// Request code 100 must match the case in onActivityResult, or the scanned text is
			// ignored.
			IntentUtils.startAtyForResult(this, CaptureActivity.class, 100);
			break;
		case R.id.btn_addcoupon_activate:
			publish();
			break;

		default:
			break;
		}

	}

	private void publish() {
		try {
			// If this check throws, the catch below shows its message as a toast and the request
			// on the next line is never sent.
			RuleCheckUtils.checkEmpty(mNumberEdt.getText().toString(), "请填写优惠券编号");
			ProxyUtils.getHttpProxy().addBonus(this, SessionUtils.getUserId(), mNumberEdt.getText().toString());
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
			e.printStackTrace();
		}
	}

	protected void addBonus(InfoBean data) {
		ToastUtils.custom(data.getData());
		setResult(RESULT_OK);
		finish();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns a result code other than RESULT_OK and leaves the typed number
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				Bundle bundle = data.getExtras();
				// A result without extras leaves the field as it was, and one without a "result"
				// key makes getString return null.
				if (bundle != null)
					mNumberEdt.setText(bundle.getString("result"));
				break;

			default:
				break;
			}

		}
	}

}
