/*
 * Collects invoice details for the orders passed in the "ids" extra, shows the "allMoney" total,
 * and submits an invoice request. getType follows the radio group: "1" hides the address block and
 * does not require it, "2" shows it and requires it. On success the typed address is saved to the
 * session, so the next visit starts with it filled in, and the screen returns RESULT_OK to its
 * caller.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class EditInvoiceActivity extends BaseActivity {

	private TextView priceTv;
	private EditText titleEdt;
	private EditText nameEdt;
	private EditText phoneEdt;
	private EditText addressEdt;
	private RadioGroup mGroup;
	private LinearLayout layout;
	private Button publishBtn;

	private String totalPrice = "";
	private String ids = "";
	/**
	 * Starts at "1", pick-up, until the radio group reports a change.
	 */
	private String getType = "1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_editinvoice);
	}

	@Override
	protected void findWidgets() {
		mGroup = findView(R.id.rg_editinvoice);
		layout = findView(R.id.ll_editinvoice);
		priceTv = findView(R.id.tv_editinvoice_money);
		nameEdt = findView(R.id.edt_editinvoice_name);
		titleEdt = findView(R.id.edt_editinvoice_title);
		phoneEdt = findView(R.id.edt_editinvoice_phone);
		addressEdt = findView(R.id.edt_editinvoice_address);
		publishBtn = findView(R.id.btn_editinvoice_next);
	}

	@Override
	protected void initComponent() {
		totalPrice = getIntent().getStringExtra("allMoney");
		ids = getIntent().getStringExtra("ids");
		if (!TextUtils.isEmpty(SessionUtils.getGetAddr())) {
			addressEdt.setText(SessionUtils.getGetAddr());
		}
	    priceTv.setText(totalPrice+"元");
	}

	@Override
	protected void initListener() {
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_editinvoice_get:
					layout.setVisibility(View.GONE);
					getType = "1";
					break;
				case R.id.rb_editinvoice_express:
					layout.setVisibility(View.VISIBLE);
					getType = "2";
					break;
				default:
					break;
				}
			}
		});
		publishBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				publish(titleEdt.getText().toString().trim(), nameEdt
						.getText().toString().trim(), phoneEdt.getText()
						.toString().trim(), addressEdt.getText().toString()
						.trim());
			}
		});
	}

	private void publish(String title, String name, String phone, String address) {
		try {
			// The checks signal failure by throwing, so only the first failing check's message is
			// toasted and nothing is sent. The phone number is tested for emptiness before its
			// format.
			RuleCheckUtils.checkEmpty(title, "请输入发票抬头");
			RuleCheckUtils.checkEmpty(name, "请输入收取人姓名");
			RuleCheckUtils.checkEmpty(phone, "请输入收取人电话");
			if (getType.equals("2")) {
				RuleCheckUtils.checkEmpty(address, "请输入收货地址");
			}
			RuleCheckUtils.checkPhone(phone);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.custom(e.getMessage());
			return;
		}

		// The address is sent whatever the type, and the invoice content is always the fixed ride
		// service fee text.
		ProxyUtils.getHttpProxy().goIssueInvoice(this, phone,SessionUtils.getUserId(), ids, title, "打车服务费" , name, getType, address);
	}
	
	protected void goIssueInvoice(InfoBean bean) {
		// The field's text is stored even for pick-up, so whatever was typed becomes the next
		// default.
		SessionUtils.putGetAddr(addressEdt.getText().toString().trim());
		ToastUtils.custom(bean.getData());
		setResult(RESULT_OK);
		finish();
	}
}
