/*
 * A LinearLayout that fills itself from the msglist_item layout once XML inflation finishes, and
 * keeps one static message list that every instance and caller reads and replaces through the
 * static accessors.
 */
package com.dalrevex.framework.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;

public class MessageListPicker extends LinearLayout {

	private static final int REFRESH_VIEW = 0x001;
	private Context context;
	private ScrollerNumberTimePicker minutePicker;
	private TimeCityPicker.OnSelectingListener onSelectingListener;
	/**
	 * Static, so all instances share one list; setMsgs swaps the reference and does not copy the
	 * entries.
	 */
	private static ArrayList<String> msgs = new ArrayList<String>();

	public MessageListPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MessageListPicker(Context context) {
		super(context);
		this.context = context;
	}

	public static void setMsgs(ArrayList<String> msgs) {
		MessageListPicker.msgs = msgs;
	}

	public static ArrayList<String> getMsgs() {
		return msgs;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();	
		// Only runs when the view is inflated from XML, so a view built in code gets no children.
		LayoutInflater.from(getContext()).inflate(R.layout.msglist_item, this);
	}

}
