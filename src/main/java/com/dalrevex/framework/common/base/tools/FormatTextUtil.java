/*
 * Joins three strings into one SpannableStringBuilder and colours the first and last parts with
 * one colour resource and the middle part with another. The Context given to the constructor turns
 * those resource ids into colours on every call. formatText and formatText1 compute identical
 * spans.
 */
package com.dalrevex.framework.common.base.tools;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class FormatTextUtil {

	/**
	 * Used for getResources() on each format call, so it must remain usable for as long as this
	 * object is.
	 */
	private Context context;

	public FormatTextUtil(Context context) {
		this.context = context;
	}

	/**
	 * 拼接三段文字，首尾两段用color1，中间一段用color2
	 */
	public SpannableStringBuilder formatText(String value1, String value2, String value3, int color1, int color2) {

		String text = value1 + value2 + value3;

		int[] index = new int[3];
		// text begins with value1, so indexOf always returns 0 and the first span starts at the
		// beginning.
		index[0] = text.indexOf(value1);
		index[1] = value1.length();
		index[2] = value1.length() + value2.length();

		SpannableStringBuilder style = new SpannableStringBuilder(text);

		// color1 and color2 are colour resource ids, not ARGB values, because they go through
		// getColor. For example, "ab", "cd", "e" give "abcde" with spans [0,2) color1, [2,4)
		// color2 and [4,5) color1.
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color1)), index[0], value1.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color2)), index[1], text.length() - value3.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color1)), index[2], text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		return style;

	}

	/**
	 * 拼接三段文字，首尾两段用color1，中间一段用color2
	 */
	public SpannableStringBuilder formatText1(String value1, String value2, String value3, int color1, int color2) {

		// Same computation as formatText, giving the same text and the same three spans for the
		// same arguments.
		String text = value1 + value2 + value3;

		int[] index = new int[3];
		index[0] = text.indexOf(value1);
		index[1] = value1.length();
		index[2] = value1.length() + value2.length();

		SpannableStringBuilder style = new SpannableStringBuilder(text);

		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color1)), index[0], value1.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color2)), index[1], text.length() - value3.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(context.getResources().getColor(color1)), index[2], text.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		return style;

	}

}
