/*
 * Shows a TimeCityPicker, and on confirm returns its day, hour and minute joined into one times
 * string with RESULT_OK; cancel returns RESULT_CANCELED. The IQueryTimeCallBack setters only store
 * values, and onClick calls them itself just before building the result, so the fields hold
 * whatever the picker showed at that moment.
 */
package com.dalrevex.framework.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalrevex.framework.common.service.receiver.IQueryTimeCallBack;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.TimeCityPicker;
import com.dalrevex.framework.passengers.R;

public class PanelSelectTimeActivity extends BaseActivity implements
        IQueryTimeCallBack, View.OnClickListener {
    private Button mConfirmBtn;
    private Button mCancelBtn;
    /**
     * Going by onClick, year holds the picker's day string, month its hour string and days its
     * minute string.
     */
    private String year;
    private String month;
    private String days ;
    private TimeCityPicker timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_view_time);
    }

    @Override
    protected void findWidgets() {
        mConfirmBtn = findView(R.id.btn_panel_city_confirm);
        mCancelBtn = findView(R.id.btn_panel_city_cancel);
        timePicker = findView(R.id.citypicker);
    }

    @Override
    protected void initComponent() {
    }

    @Override
    protected void initListener() {
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_panel_city_confirm: // 确认
                getYear(timePicker.getDayString());
                getMonth(timePicker.getHourString());
                getDays(timePicker.getMinuteString());
                Intent intent = new Intent();
                // Only the text before 时 and 分 is kept, so day D, hour 08时 and minute 30分 give "D
                // 08:30" with two spaces. A value without that character is kept whole.
                String times = year + "  " + month.split("时")[0] + ":" + days.split("分")[0];
                intent.putExtra("times", times);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_panel_city_cancel: // 取消
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void getYear(String year) {
        this.year = year;
    }

    @Override
    public void getMonth(String month) {
        this.month = month;
    }

    @Override
    public void getDays(String day) {
        days = day;
    }
}
