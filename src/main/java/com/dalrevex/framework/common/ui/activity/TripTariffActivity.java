/*
 * Fills a fare breakdown from Intent extras, choosing the layout by the "from" extra: direct, line
 * booking, per-kilometre booking without a fixed line, or per-day booking. The caller must supply
 * "from"; a value other than these four leaves every text view unchanged.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class TripTariffActivity extends BaseActivity {

	private TextView allCastTv,jiCaseTv,appointCaseTv,dayCastTv,dayOrCast;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.onCreateView(R.layout.activity_trip_tariff);
	}
	
	@Override
	protected void findWidgets() {
		allCastTv=findView(R.id.tv_trip_tariff_all);
		jiCaseTv=findView(R.id.tv_trip_tariff_allcast);
		appointCaseTv=findView(R.id.tv_trip_tariff_appoint);
		dayCastTv=findView(R.id.tv_trip_tariff_day);
		dayOrCast=findView(R.id.tv_tariff_dayor);
	}
	
	@Override
	protected void initComponent() {
		String from=getIntent().getStringExtra("from");
		String lineprice=getIntent().getStringExtra("lineprice");
		String bookprice=getIntent().getStringExtra("bookprice");
		
		// Direct trips carry no booking fee, so that row is fixed at 0.00 and the unit-price row
		// is hidden.
		if(from.equals("direct")){
			allCastTv.setText(lineprice);
			jiCaseTv.setText(lineprice+"元");
			appointCaseTv.setText("0.00元");
			dayCastTv.setVisibility(View.GONE);
			dayOrCast.setVisibility(View.GONE);
		}else if(from.equals("appointLine")){
			allCastTv.setText(lineprice);
			jiCaseTv.setText(lineprice+"元");
			appointCaseTv.setText(bookprice+"元");
			dayCastTv.setVisibility(View.GONE);
			dayOrCast.setVisibility(View.GONE);
		}else if(from.equals("appointNoLine")){
			allCastTv.setText("0");
			jiCaseTv.setText("计费中");
			appointCaseTv.setText(bookprice+"元");
			dayCastTv.setText(getIntent().getStringExtra("kmprice"));
			dayOrCast.setText("线路单价（元/公里）");
			
			dayCastTv.setVisibility(View.VISIBLE);
			dayOrCast.setVisibility(View.VISIBLE);
		}else if(from.equals("appointDay")){
			allCastTv.setText(lineprice);
			jiCaseTv.setText(lineprice+"元");
			appointCaseTv.setText(bookprice+"元");
			dayCastTv.setText(getIntent().getStringExtra("dayprice"));
			dayOrCast.setText("包天单价（元/天）");
			
			dayCastTv.setVisibility(View.VISIBLE);
			dayOrCast.setVisibility(View.VISIBLE);
		}
	}
}
