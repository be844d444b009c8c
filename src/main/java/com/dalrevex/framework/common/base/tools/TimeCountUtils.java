/*
 * Drives a countdown on a button. On each tick it disables the button and shows the seconds left,
 * with the first two characters coloured blue. When the countdown ends it restores the label,
 * colour, background and clickability.
 */
package com.dalrevex.framework.common.base.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.dalrevex.framework.passengers.R;

public class TimeCountUtils extends CountDownTimer {

	private Activity mActivity;
	private Button btn;

	public TimeCountUtils(Activity mActivity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);
		//参数millisInFuture表示以毫秒为单位倒计时的总数时间，参数countDownInterval表示间隔时间
		this.mActivity = mActivity;
		this.btn = btn;
	}
	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		// Integer division rounds down, so 59999 ms left shows "59s".
		btn.setText(millisUntilFinished / 1000 + "s后重新发送");
		btn.setTextColor(mActivity.getResources().getColor(R.color.font_gray));
		// The button's look is set again on every tick, so it stays disabled and greyed for the
		// whole countdown.
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_login_getcodg));

		SpannableString spanString = new SpannableString(btn.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.font_blue));
		// The span covers characters 0 and 1. For "59s…" that is both digits, but for "9s…" it
		// colours the digit and the "s".
		spanString.setSpan(span,0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		btn.setText(spanString);
	}
	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		btn.setText("重新获取验证码");
		btn.setTextColor(mActivity.getResources().getColor(com.umeng.socailshare.R.color.white));
		// The button becomes clickable again only here, once the full time has run out.
		btn.setClickable(true);
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_login_getcode));
	}

}
