/*
 * Lists the user's orders that have no invoice yet, lets the user pick orders one by one or all at
 * once, and opens EditInvoiceActivity with the chosen ids and total. The list is requested in
 * asyncRetrive with the session phone, and the adapter is built only when getNoIssueInvoice
 * receives an InvoiceBean. Each change to the selection is followed by re-reading the count and
 * money from the adapter, so both labels always reflect the adapter's checked items.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InvoiceBean;
import com.dalrevex.framework.common.ui.adapter.InvoiceAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

import java.util.List;

/**
 * 描述：申请开票列表页面
 * 功能：选择订单申请开票下一步
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private Button mNextBtn;
    private CheckBox mBox;
    private TextView mUseMsgTv;
    private TextView mTripNumTv, mMoneyTv;
    /**
     * Null until getNoIssueInvoice runs, which is why the select-all and next cases check it
     * before use.
     */
    private InvoiceAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_invoice);
    }
    
    @Override
    protected void findWidgets() {
        listView = findView(R.id.lv_invoice_list);
        mNextBtn = findView(R.id.btn_invoice_next);
        mUseMsgTv = findView(R.id.tv_invoice_usemsg);
        mTripNumTv = findView(R.id.tv_invoice_num);
        mMoneyTv = findView(R.id.tv_invoice_money);
        mBox = findView(R.id.cb_invoice_allchoose);
        
    }
    
    @Override
    protected void initComponent() {
        
    }
    
    @Override
    protected void initListener() {
        mUseMsgTv.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mBox.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //false -> true ; true->false
                InvoiceBean.InvoiceEntity bean = (InvoiceBean.InvoiceEntity)parent.getItemAtPosition(position);
                // The checked flag lives on the bean itself, so the adapter's counts change as
                // soon as it flips. notifyDataSetChanged then redraws the rows, and the two labels
                // are recomputed from the adapter.
                if(bean.getChecked()){
                    bean.setChecked(false);
                }else{
                    bean.setChecked(true);
                }
                adapter.notifyDataSetChanged();
                // String concatenation turns the count into text before it reaches setText.
                mTripNumTv.setText(adapter.getCheckedNum()+"");
                mMoneyTv.setText(adapter.getCheckedMoney());
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.tv_invoice_usemsg:
                IntentUtils.startAtyWithParams(this, WebProtocolActivity.class,
                        ParamUtils.build().put("title", "开票说明").put("url",Constant.SERVER_URL + "invoicerules").create());
                break;
            case R.id.cb_invoice_allchoose:
                if(adapter != null){
                    // Hands the box's new state to the adapter's setCheckedInvoice, then refreshes
                    // both totals the same way a single-row toggle does.
                    adapter.setCheckedInvoice(mBox.isChecked());
                    mTripNumTv.setText(adapter.getCheckedNum()+"");
                    mMoneyTv.setText(adapter.getCheckedMoney());
                }
                break;
                
            case R.id.btn_invoice_next:
                if(adapter != null){
                    // An empty id string means nothing is selected, so the user gets a toast and
                    // stays on this screen.
                    if(TextUtils.isEmpty(adapter.getCheckedId())){
                        ToastUtils.custom("请选取开具的订单");
                        return ;
                    }
                    // Starts with request code 100. allMoney is the money label's current text, so
                    // the amount sent is exactly the one on screen.
                    IntentUtils.startAtyForResult(this, EditInvoiceActivity.class,100,
                            ParamUtils.build().put("allMoney", mMoneyTv.getText().toString()).put("ids", adapter.getCheckedId())
                            .create());
                    // Once the next screen is started, the selection and the select-all box are
                    // cleared and the labels reset, so the list starts with nothing selected when
                    // the user returns.
                    adapter.setCheckedInvoice(false);
                    mBox.setChecked(false);
                    mTripNumTv.setText(adapter.getCheckedNum()+"");
                    mMoneyTv.setText(adapter.getCheckedMoney());
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void asyncRetrive() {
        // The request is keyed by the phone number stored in the session, and this activity is
        // passed to the proxy.
        ProxyUtils.getHttpProxy().getNoIssueInvoice(this, SessionUtils.getUserPhone());
    }
    
    protected void getNoIssueInvoice(InvoiceBean bean){
        
        // Each call builds a new adapter from bean.getData(), so any earlier selection is dropped.
        adapter = new InvoiceAdapter(this,bean.getData());
        listView.setAdapter(adapter);
    }
    
}
