/*
 * Sends the user's feedback text with their user id once it passes a non-empty check, and shows
 * the server's reply as a toast. The check and the request share one try block, so a failing check
 * throws before anything is sent. The screen stays open after a reply.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class FeedBackActivity extends BaseActivity {

	private TextView mSubmitTv;
	private EditText contentEdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_feedback);
	}
	
	@Override
	protected void findWidgets() {
		mSubmitTv = findView(R.id.tv_feedback_submit);
		contentEdt = findView(R.id.edt_feedback_edit);
	}

	@Override
	protected void initListener() {
		mSubmitTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitFeedback();
			}
		});
	}

	private void submitFeedback() {
		try {
			RuleCheckUtils.checkEmpty(contentEdt.getText().toString(), "请填写反馈内容");
			// The text is sent untrimmed, exactly as typed.
			ProxyUtils.getHttpProxy().goFeedBack(this, SessionUtils.getUserId(), contentEdt.getText().toString());
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
			e.printStackTrace();
		}
	}
	
	protected void refreshFeedBack(InfoBean bean) {
		// Only the reply's data text is shown; the input is not cleared.
		ToastUtils.custom(bean.getData());
	}
	
}
