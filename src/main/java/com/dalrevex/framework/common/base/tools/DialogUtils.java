/*
 * Builds and shows the app's modal dialogs: a single loading spinner, a per-activity network error
 * panel, an exit confirmation, a dial prompt, and several order-flow dialogs whose buttons call
 * back into the hosting activity. Loading and error dialogs are kept in two static maps so a later
 * dismiss call can find the instance shown earlier. showLoading is paired with dismissLoading on
 * the same tag, and showError with dismissError on the same fragment or activity. The other
 * dialogs are each built by createDialog, given a layout, made non-cancelable, wired by a private
 * init...Listener method and then shown, and their listeners dismiss them directly. Parameters
 * typed Object accept a support Fragment or a FragmentActivity.
 */
package com.dalrevex.framework.common.base.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.service.entity.ReasonBean;
import com.dalrevex.framework.common.ui.activity.CarBagActivity;
import com.dalrevex.framework.common.ui.activity.CarSharingActivity;
import com.dalrevex.framework.common.ui.activity.CarSpecialActivity;
import com.dalrevex.framework.common.ui.activity.CreateDayOrderActivity;
import com.dalrevex.framework.common.ui.activity.CreateOrderActivity;
import com.dalrevex.framework.common.ui.activity.LinedetailActivity;
import com.dalrevex.framework.common.ui.activity.PayForActivity;
import com.dalrevex.framework.common.ui.activity.PerfectInfoActivity;
import com.dalrevex.framework.common.ui.activity.UnfinishOrderActivity;
import com.dalrevex.framework.common.ui.adapter.CencleOrderAdapter;
import com.dalrevex.framework.common.ui.widget.MyGridView;
import com.dalrevex.framework.common.ui.widget.TimeCityPicker;
import com.dalrevex.framework.common.ui.widget.XWebView;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * ToDo: Dialog显示和消失(loading和error)
 * <p>
 * 
 *  
 */
public class DialogUtils {

	/** 加载数据Loading(解决多个Loading问题) */
	private static ConcurrentHashMap<String, Dialog> loadingCache = new ConcurrentHashMap<String, Dialog>();

	/** 加载数据错误提示Error(解决重复dismiss问题) */
	private static ConcurrentHashMap<Object, Dialog> errorCache = new ConcurrentHashMap<Object, Dialog>();

	private DialogUtils() {
	}

	// ============================================ Show ================================================

	/**
	 * 显示Loading
	 * 
	 * @param context
	 * @param tag
	 */
	public static void showLoading(final Object context, String tag) {
		// Only one loading dialog exists at a time. If any tag is already cached the call does
		// nothing, so a second tag is never stored. For example, showLoading(a, "x") then
		// showLoading(a, "y") shows one dialog, and only dismissLoading("x") removes it;
		// dismissLoading("y") finds nothing.
		if (loadingCache.size() == 0) {
			Dialog loadingDialog;
			// A Fragment is unwrapped to its host activity because Dialog needs a Context. Any
			// other object is cast to FragmentActivity, so the context must be one of these two
			// types.
			if (isFragment(context)) {
				loadingDialog = createDialog(
						((Fragment) context).getActivity(),
						R.style.Dialog_Loading);
			} else {
				loadingDialog = createDialog(((FragmentActivity) context),
						R.style.Dialog_Loading);
			}
			// The dialog is cached before it is shown, so dismissLoading(tag) can always reach it.
			// While this entry exists, every further showLoading is a no-op.
			loadingCache.put(tag, loadingDialog);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * 显示Error
	 * 
	 * @param context
	 */
	public static void showError(Object context) {
		Dialog errorDialog;

		// Error dialogs are keyed by activity. A Fragment uses its host activity as the key, so
		// fragments of one activity share a single error dialog; while it shows, a second call
		// returns early, for an activity too.
		if (isFragment(context)) {
			// 只显示单例的ErrorDialog
			if (errorCache.get(((Fragment) context).getActivity()) != null) {
				return;
			}
			errorDialog = createDialog(((Fragment) context).getActivity(),
					R.style.Dialog_Common);
			errorCache.put(((Fragment) context).getActivity(), errorDialog);
		} else {
			if (errorCache.get(context) != null) {
				return;
			}
			errorDialog = createDialog(((FragmentActivity) context),
					R.style.Dialog_Common);
			errorCache.put(context, errorDialog);
		}

		// Inflating with the dialog's own context applies the Dialog_Common theme to the error
		// layout.
		View view = View.inflate(errorDialog.getContext(),
				R.layout.dialog_error, null);
		errorDialog.setContentView(view);
		errorDialog.setCanceledOnTouchOutside(false);
		// Neither the back key nor an outside touch closes the error dialog. Only the retry and
		// back buttons close it, and both go through dismissError so the cache entry is cleared as
		// well. The settings button leaves it open.
		errorDialog.setCancelable(false);
		errorDialog.getWindow().setWindowAnimations(R.style.BottomToTopAnim);

		// The listeners receive the original fragment or activity rather than the dialog, because
		// retry is invoked on that object and the cache lookup repeats the fragment-to-activity
		// mapping.
		initErrorBtnListener(context, view);

		errorDialog.show();
	}

	/**
	 * Unlike the error dialog, the exit dialog is not cached; its listeners hold the instance and
	 * dismiss it directly. The context must be an Activity, because the confirm button casts it
	 * and finishes it.
	 */
	public static void showExit(Context context) {
		final Dialog exitDialog = createDialog(context, R.style.Dialog_Common);

		View view = View.inflate(exitDialog.getContext(), R.layout.dialog_exit,
				null);
		exitDialog.setContentView(view);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);

		// Both buttons share this one dialog instance, so whichever button is pressed closes the
		// same window.
		initExitBtnListener(context, exitDialog, view);

		exitDialog.show();
	}

	/**
	 * 显示拨打电话dialog
	 * 
	 * @param context
	 * @param tel
	 */
	public static void showTelDialog(final Activity context, final String tel) {
		// Builds a plain AlertDialog instead of using createDialog. Confirming hands the number to
		// IntentUtils.startDialNumberIntent, and cancelling only closes the prompt. The number is
		// shown exactly as given after the label.
		new AlertDialog.Builder(context).setMessage("呼叫:" + tel)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						IntentUtils.startDialNumberIntent(context, tel);
					}

				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				}).show();
	}

	// ============================================ Dismiss ================================================

	/**
	 * 隐藏Loading
	 * 
	 * @param tag
	 */
	public static void dismissLoading(String tag) {
		// An unknown or already dismissed tag is ignored, so calling this twice with one tag is
		// harmless. Removing the entry empties the cache and lets the next showLoading create a
		// dialog again.
		Dialog loadingDialog = loadingCache.get(tag);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingCache.remove(tag);
		}
	}

	/**
	 * 隐藏Error
	 * 
	 * @param context
	 */
	public static void dismissError(Object context) {
		// The lookup uses the same key showError stored: the host activity for a fragment,
		// otherwise the object itself. An entry must still be cached for that key when this runs.
		if (isFragment(context)) {
			errorCache.get(((Fragment) context).getActivity()).dismiss();
			// Removing the entry lets the next showError for this activity build a fresh dialog
			// instead of returning early.
			errorCache.remove(((Fragment) context).getActivity());
		} else {
			errorCache.get(context).dismiss();
			errorCache.remove(context);
		}
	}

	public static void dismissExit(Dialog exitDialog) {
		exitDialog.dismiss();
	}

	// ============================================ Create ================================================

	/**
	 * 创建对话框
	 * 
	 * @param context
	 * @param which
	 * @return
	 */
	public static Dialog createDialog(Context context, int which) {
		// Every custom dialog here is made through this method. The "which" argument is a style
		// resource id that themes the dialog window, such as Dialog_Loading or Dialog_Transparent.
		return new Dialog(context, which);
	}

	// ============================================ Util ================================================

	/**
	 * 是否显示在Fragment中
	 * 
	 * @param context
	 * @return
	 */
	private static boolean isFragment(Object context) {
		// Callers treat any object that is not a support Fragment as a FragmentActivity.
		return context instanceof Fragment;
	}

	/**
	 * 初始化Error按钮点击监听、重试请求网络数据、设置网络、关闭Error对话框
	 * 
	 * @param context
	 * @param view
	 */
	private static void initErrorBtnListener(final Object context, View view) {
		// The dialog_error layout must contain the retry, set_network and back ids, because each
		// result is used without a null check.
		Button retry = view.findViewById(R.id.retry);
		retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 回调Activity或者Fragment中的重试请求网络数据
				ReflectUtils.invokeMethod(context, "retryRetrive");
				// The cache entry still exists while retryRetrive runs. A showError reached
				// synchronously from that call for the same activity therefore returns early, and
				// once this line dismisses the dialog, no error dialog is showing.
				dismissError(context);
			}

		});
		Button setNetwork = view.findViewById(R.id.set_network);
		setNetwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cached dialog supplies the context for opening system settings, and it stays
				// open so the user can return and press retry.
				Dialog dialog;
				if (isFragment(context)) {
					dialog = errorCache
							.get(((Fragment) context).getActivity());
				} else {
					dialog = errorCache.get(context);
				}
				IntentUtils.startSettingIntent(dialog.getContext());
			}

		});
		Button back = view.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only closes the error dialog and clears its entry; the host is not called.
				dismissError(context);
			}

		});
	}

	/**
	 * 初始化退出Dialog中的退出和取消按钮监听
	 * 
	 * @param context
	 * @param exitDialog
	 * @param view
	 */
	private static void initExitBtnListener(final Context context,
			final Dialog exitDialog, View view) {
		Button exit = view
				.findViewById(R.id.fancybtn_home_personal_exit_confirm);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空用户信息
				SessionUtils.clearUserId();
				// The stored user id is cleared before closing. Dismissing before finish() closes
				// the dialog window while its activity is still alive, which avoids a
				// leaked-window error.
				dismissExit(exitDialog);
				((Activity) context).finish();
			}

		});
		Button cancel = view
				.findViewById(R.id.fancybtn_home_personal_exit_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the session and the activity are untouched.
				dismissExit(exitDialog);
			}
		});
	}

	// *********************************************显示取消订单对话框******************************************************************
	/**
	 * 显示取消订单对话框
	 * 
	 * @param activity
	 */
	public static void initShowCencleOrderDialog(Activity activity) {
		// The cancel-order dialog can only be closed with its close icon or by submitting with a
		// reason chosen.
		final Dialog dialog = createDialog(activity,
				R.style.Dialog_Transparent);

		View view = View.inflate(activity, R.layout.dialog_cencle_order, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowCencleOrderListener(activity, dialog, view);

		dialog.show();
	}

	/**
	 * 初始化取消订单对话框中的原因选择、提交和关闭监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 */
	private static void initShowCencleOrderListener(
			final Activity context, final Dialog dialog, View view) {
		// The grid lists one unchecked ReasonBean per entry of the cencle_order_reason string
		// array, in array order.
		MyGridView gridView = view
				.findViewById(R.id.gv_cencle_order_reason);
		Button publishBtn = view
				.findViewById(R.id.btn_cencle_order_publish);
		ImageView cencleIv = view
				.findViewById(R.id.iv_cencle_order_cencle);
		
		// The item-click and submit listeners share one adapter, and therefore the same list and
		// its checked flags.
		final CencleOrderAdapter adapter = new CencleOrderAdapter(context, getReasons(context));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only the tapped reason stays checked. Then every child's icon is repainted so
				// only the tapped position shows the checked drawable.
				ReasonBean reason = (ReasonBean) parent.getItemAtPosition(position);
				for (int i = 0; i < adapter.getCount(); i++) {
					adapter.getItem(i).setChecked(false);
				}
				reason.setChecked(true);
				
				
				adapter.notifyDataSetChanged();
				
				// Child index i is treated as adapter position i. This holds only when the grid's
				// first child is position 0 and every item has a child view.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (position == i) {
						((TextView)parent.getChildAt(i).findViewById(R.id.tv_cencle_order)).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.btn_cencle_reason_checked), null, null, null);
					} else {
						((TextView)parent.getChildAt(i).findViewById(R.id.tv_cencle_order)).setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.btn_cencle_reason_uncheck), null, null, null);
					}
				}
				
			}
		});
		
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter's getCheckBtn result is taken as the chosen reason. An empty or null
				// value shows a toast and leaves the dialog open so the user can pick one.
				String type = adapter.getCheckBtn();
				if (TextUtils.isEmpty(type)) {
					ToastUtils.custom("请填写取消原因");
					
				} else {
					
					// The three order screens that open this dialog receive the reason.
					if (context instanceof UnfinishOrderActivity) {
						((UnfinishOrderActivity)context).cencleOrder(type);
					} else if (context instanceof CreateOrderActivity) {
						((CreateOrderActivity)context).cencleOrder(type);
					} else if (context instanceof CreateDayOrderActivity) {
						((CreateDayOrderActivity)context).cencleOrder(type);
					}
					// The dialog closes after any non-empty reason. If the context is none of the
					// three screens, the reason goes nowhere.
					dialog.dismiss();
				}
			}
		});
		
		cencleIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close icon dismisses the dialog without telling the host anything.
				dialog.dismiss();
				
			}
		});

	}
	
	/**
	 * Bean order follows the string array, so grid position i shows array entry i. An empty array
	 * gives an empty list and an empty grid.
	 */
	private static List<ReasonBean> getReasons(Context context) {
		List<ReasonBean> beans = new ArrayList<ReasonBean>();
		String[] array = context.getResources().getStringArray(R.array.cencle_order_reason);
		for (int i = 0; i < array.length; i++) {
			ReasonBean bean = new ReasonBean();
			bean.setMsg(array[i]);
			beans.add(bean);
		}
		return beans;
	}
	
	// *********************************************显示线路预约对话框******************************************************************
	/**
	 * 显示线路预约对话框
	 * 
	 * @param activity
	 */
	public static void initShowAppointPayDialog(Activity activity, String orderId, double price) {
		// orderId and price are only used by the listener setup: price decides whether the pay
		// button appears, and orderId is forwarded to the payment screen.
		final Dialog dialog = createDialog(activity,
				R.style.Dialog_Transparent);

		View view = View.inflate(activity, R.layout.dialog_appoint_pay, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowAppointListener(activity, dialog, view, orderId, price);

		dialog.show();
	}

	/**
	 * 初始化线路对话框中的按钮监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 */
	private static void initShowAppointListener(
			final Activity context, final Dialog dialog, View view, final String orderId, double price) {
		Button backBtn = view
				.findViewById(R.id.btn_apppointpay_dialog_back);
		Button goonBtn = view
				.findViewById(R.id.btn_apppointpay_dialog_goon);
		
		// A zero or negative price hides the continue-to-pay button and leaves only back. For
		// example, 0.0 hides it and 0.01 shows it.
		if (price <= 0) {
			goonBtn.setVisibility(View.GONE);
		} else {
			goonBtn.setVisibility(View.VISIBLE);
		}
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back sets RESULT_OK for whoever started this activity, finishes the activity and
				// closes the dialog.
				context.setResult(Activity.RESULT_OK);
				context.finish();
				dialog.dismiss();
			}
		});
		
		goonBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the payment screen with request code 100 and the order id under the
				// "orderId" key, then closes the dialog and finishes this activity.
				IntentUtils.startAtyForResult(context, PayForActivity.class, 100, "orderId", orderId);
				dialog.dismiss();
				context.finish();
			}
		});

	}
	
	
	
	// *********************************************显示提示认证对话框******************************************************************
	/**
	 * 显示提示认证对话框
	 * 
	 * @param activity
	 */
	public static void initShowUserCartDialog(Activity activity) {
		// Back only closes this prompt; the other button closes it and opens the profile
		// completion screen.
		final Dialog dialog = createDialog(activity,
				R.style.Dialog_Transparent);

		View view = View.inflate(activity, R.layout.dialog_usercart_tishi, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowUserCartListener(activity, dialog, view);

		dialog.show();
	}

	/**
	 * 初始化提示认证对话框中的按钮监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 */
	private static void initShowUserCartListener(
			final Activity context, final Dialog dialog, View view) {
		Button backBtn = view
				.findViewById(R.id.btn_usercart_dialog_back);
		Button goonBtn = view
				.findViewById(R.id.btn_usercart_authentication);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		goonBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
                // The current session user id and from=other are passed to PerfectInfoActivity
                // through a ParamUtils bundle. The dialog is closed before the screen starts.
                IntentUtils.startAtyWithParams(context, PerfectInfoActivity.class, ParamUtils.build()
                        .put("userId", SessionUtils.getUserId()).put("from", "other")
                        .create());
			}
		});

	}
	
	// *********************************************显示更新dialog******************************************************************
	/**
	 * 显示更新对话框
	 * 
	 * @param activity
	 * @param clickUrl
	 */
	public static void initShowUpdateDialog(Activity activity, String clickUrl) {
		// clickUrl must not be null, because the confirm listener calls replaceAll on it.
		final Dialog dialog = createDialog(activity,
				R.style.Dialog_Transparent);

		View view = View.inflate(activity, R.layout.dialog_update, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowUpdateListener(activity, dialog, view, clickUrl);

		dialog.show();
	}

	/**
	 * 初始化更新对话框中的按钮监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 * @param clickUrl
	 */
	private static void initShowUpdateListener(
			final Activity context, final Dialog dialog, View view, final String clickUrl) {
		Button backBtn = view
				.findViewById(R.id.btn_update_dialog_cencle);
		Button goonBtn = view
				.findViewById(R.id.btn_update_dialog_sure);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining stores true under the "update" preference key; nothing in this class
				// reads it.
				PreferUtils.put("update", true);
			}
		});
		
		goonBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// All spaces are removed before parsing, so " a b " becomes "ab". A URL made only
				// of spaces becomes empty and nothing is launched.
				String urlStr = clickUrl.replaceAll(" ", "");
				if (!TextUtils.isEmpty(urlStr)) {
					Intent intent = new Intent();
					// ACTION_VIEW passes the URI to whichever app handles it. startActivity throws
					// ActivityNotFoundException if no app can handle it.
					intent.setAction("android.intent.action.VIEW");
					intent.setData(Uri.parse(urlStr));
					context.startActivity(intent);
				}
			}
		});

	}

	
	// *********************************************显示时间选择dialog******************************************************************
	/**
	 * 显示时间选择对话框
	 * 
	 * @param activity
	 */
	public static void initShowTimeChooseDialog(Activity activity) {
		// Confirm builds a day-and-time string from the picker and hands it to the host screen's
		// getTime; cancel only closes the dialog.
		final Dialog dialog = createDialog(activity,
				R.style.Dialog_Transparent);

		View view = View.inflate(activity, R.layout.dialog_time_choose, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowTimeChooseListener(activity, dialog, view);

		dialog.show();
	}

	/**
	 * 初始化时间选择对话框中的按钮监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 */
	private static void initShowTimeChooseListener(
			final Activity context, final Dialog dialog, View view) {
		TextView mConfirmBtn = view
				.findViewById(R.id.btn_dialog_city_confirm);
		TextView mCancelBtn = view
				.findViewById(R.id.btn_dialog_city_cancel);
		final TimeCityPicker timePicker = view
				.findViewById(R.id.dialog_citypicker);
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The result is the day text, two spaces, then hour:minute. Splitting on 时 and 分
				// keeps only the text before each unit, so an hour of "8时" and a minute of "30分"
				// give "8:30".
				String times = timePicker.getDayString() + "  "
						+ timePicker.getHourString().split("时")[0] + ":"
						+ timePicker.getMinuteString().split("分")[0];
				
				// Only these four screens receive the time. For any other activity the dialog
				// closes and the value is dropped.
				if (context instanceof CarSharingActivity) {
					((CarSharingActivity)context).getTime(times);
				} else if (context instanceof CarSpecialActivity) {
					((CarSpecialActivity)context).getTime(times);
				} else if (context instanceof CarBagActivity) {
					((CarBagActivity)context).getTime(times);
				} else if (context instanceof LinedetailActivity) {
					((LinedetailActivity)context).getTime(times);
				}
				
			}
		});


	}
	
	
	// *********************************************显示提示信息dialog******************************************************************
	/**
	 * 显示提示信息对话框
	 * 
	 * @param context
	 */
	public static void initShowTishiDialog(final Activity context ) {
		// Shows server-loaded tips with a checkbox. Continuing records the checkbox state and then
		// calls the host's order step.
		final Dialog dialog = createDialog(context,
				R.style.Dialog_Transparent);

		View view = View.inflate(context, R.layout.dialog_tishi_show, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		initShowTishiListener(context, dialog, view);

		dialog.show();
	}

	/**
	 * 初始化提示对话框中的按钮监听
	 * 
	 * @param context
	 * @param dialog
	 * @param view
	 */
	private static void initShowTishiListener(
			final Activity context, final Dialog dialog, View view) {
		TextView backBtn = view.findViewById(R.id.tv_tishishow_back);
		TextView goonBtn = view.findViewById(R.id.tv_tishishow_goon);
		final CheckBox checkBox = view.findViewById(R.id.cb_tishishow_tishi);
		final XWebView mWebView = view.findViewById(R.id.wv_diglog_tishi_webview);
		// The page starts loading while listeners are being set up, before show(). Its URL is
		// Constant.SERVER_URL followed by getCustomerTips.
		mWebView.loadUrl(Constant.SERVER_URL + "getCustomerTips");
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		
		goonBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The checkbox state is saved on every continue: checked stores the value "tishi",
				// unchecked clears it, so unticking later undoes an earlier choice.
				if (checkBox.isChecked()) {
					SessionUtils.putIsTishi("tishi");
				} else {
					SessionUtils.clearIsTishi();
				}
				
				// The three car screens are sent goOrder and LinedetailActivity is sent
				// requestOrder. Any other activity gets no callback after the dialog closes.
				if (context instanceof CarSpecialActivity) {
					((CarSpecialActivity)context).goOrder();
				}
				
				if (context instanceof CarSharingActivity) {
					((CarSharingActivity)context).goOrder();
				}
				
				if (context instanceof CarBagActivity) {
					((CarBagActivity)context).goOrder();
				}
				
				if (context instanceof LinedetailActivity) {
					((LinedetailActivity)context).requestOrder();
				}
				
			}
		});


	}

}
