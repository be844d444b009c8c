/*
 * Handles JPush broadcasts: registration, notification-received, rich-push and connection events
 * are only logged, while custom messages and opened notifications go on to open an order screen.
 * The event JSON is first stored through SessionUtils, and doIntent reads it back from there
 * rather than from the bundle, so the store must happen before each doIntent call. doIntent parses
 * the stored "type" and "txt" fields, builds a PushBean from "txt", and for four types starts
 * UnfinishOrderActivity with its order id and then clears the stored event. Any other type leaves
 * the stored event in place.
 */
package com.dalrevex.framework.common.service.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.service.entity.PushBean;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息? " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String eventJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "自定义json== " + eventJson);
			// Custom messages always overwrite the stored event, which is what the following
			// doIntent acts on.
			SessionUtils.putJpushEventType(eventJson);
            doIntent(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// A notification that carries its own event opens that event's order; one without
			// acts on whatever a custom message last stored.
			String openedJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (!TextUtils.isEmpty(openedJson)) {
				SessionUtils.putJpushEventType(openedJson);
			}
			doIntent(context, bundle);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Matched by exact string equality against the event's "type" field, so "http" and "book" are
	 * compared as words and the rest as digit strings.
	 */
	private static final String JPUSH_EVENT_TYPE_0 = "http";
	private static final String JPUSH_EVENT_TYPE_1 = "book";
	private static final String JPUSH_EVENT_TYPE_2 = "2";
	private static final String JPUSH_EVENT_TYPE_3 = "3";
	private static final String JPUSH_EVENT_TYPE_4 = "4";
	private static final String JPUSH_EVENT_TYPE_5 = "5";
	private static final String JPUSH_EVENT_TYPE_6 = "6";
	private static final String JPUSH_EVENT_TYPE_7 = "7";

	/**
	 * Expects stored JSON such as {"type":"2","txt":...}, where "txt" must itself parse as a JSON
	 * object holding the order fields; the passed bundle is only copied into the launched intent.
	 */
	private void doIntent(Context context, Bundle bundle) {
		try {
			JSONObject event = new JSONObject(SessionUtils.getJpushEventType());
			// A missing "txt" or "type" key throws JSONException here, so no screen is opened and
			// the stored event is not cleared.
			String txt = event.getString("txt");
			String type = event.getString("type");

			JSONObject txtJson = new JSONObject(txt);
			// "txt" is parsed twice: first by org.json to check it is an object, then by Gson from
			// its re-serialized form to fill PushBean.
			PushBean pushBean = new Gson().fromJson(txtJson.toString(),PushBean.class);
			Log.d(TAG, "name== " + txtJson.toString());
			Log.d(TAG, "type== " + type.toString());

			switch (type) {
			case JPUSH_EVENT_TYPE_0: {
				Intent intent = new Intent(context, UnfinishOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("orderId", pushBean.getOrderid());
				// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP
				// reuses an existing UnfinishOrderActivity in the task and drops the screens above
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				// Clearing happens after the launch so that a later opened notification without
				// its own extra does not reopen this order.
				SessionUtils.clearJpushEventType();
				break;
			}
			case JPUSH_EVENT_TYPE_1: {
				Intent intent = new Intent(context, UnfinishOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("orderId", pushBean.getOrderid());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				SessionUtils.clearJpushEventType();
				break;
			}
			case JPUSH_EVENT_TYPE_2: {
				Intent intent = new Intent(context, UnfinishOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("orderId", pushBean.getOrderid());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				SessionUtils.clearJpushEventType();
				break;
			}
			case JPUSH_EVENT_TYPE_3: {
				Intent intent = new Intent(context, UnfinishOrderActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("orderId", pushBean.getOrderid());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				SessionUtils.clearJpushEventType();
				break;
			}
			// These types and unknown ones do nothing and keep the stored event, so it stays
			// available to the next opened notification that carries no extra.
			case JPUSH_EVENT_TYPE_4:
				break;
			case JPUSH_EVENT_TYPE_5:
				break;
			case JPUSH_EVENT_TYPE_6:
				break;
			case JPUSH_EVENT_TYPE_7:
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches the given activity class with the bundle plus order id, order number and status,
	 * using the same flags and clear step as the cases in doIntent.
	 */
	private void pushIntent(Context context, Bundle bundle, Class<? extends Activity> cls, String orderId, String orderSn,
			String status) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderSn", orderSn);
		intent.putExtra("status", status);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		SessionUtils.clearJpushEventType();
	}

}
