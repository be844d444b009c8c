/*
 * Lists orders that can be invoiced and lets the caller read the checked subset as a count, a
 * money total and a comma-separated id string. The checked flag lives on each entity, so
 * setCheckedInvoice and any per-row toggling share it. Every total is recomputed from those flags
 * on each call.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.math.BigDecimal;
import java.util.List;

import android.content.Context;

import com.dalrevex.framework.common.service.entity.InvoiceBean;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :可开发票的订单, 统计选中的数量、金额和订单号
 */
public class InvoiceAdapter extends BaseQuickAdapter<InvoiceBean.InvoiceEntity> {

    public InvoiceAdapter(Context context, List<InvoiceBean.InvoiceEntity> list) {
        super(context, R.layout.item_invoice_list);
        refreshGridOrListViews(list);
    }

    @Override
    public void convert(BaseViewHolder helper, InvoiceBean.InvoiceEntity item, int position) {
        helper.setText(R.id.tv_invoice_list_time, item.getGotime());
        helper.setText(R.id.tv_invoice_list_price, item.getTotalprice() + "元");
        helper.setText(R.id.tv_invoice_list_start, item.getStartname());
        helper.setText(R.id.tv_invoice_list_end, item.getEndname());
        // The row's checked look comes from the selected state of its container.
        helper.getView(R.id.ll_invoice_list).setSelected(item.getChecked());
    }

    public int getCheckedNum() {
        int num = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getChecked()) {
                num++;
            }
        }
        return num;
    }

    public String getCheckedMoney() {
        // The sum is a BigDecimal rounded half up to two places: prices 12.5 and 10.125 give
        // 22.625, returned as "22.63". With nothing checked the result is "0.00".
        BigDecimal money = BigDecimal.ZERO;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getChecked()) {
                money = money.add(new BigDecimal(getItem(i).getTotalprice()));
            }
        }
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // 选中的订单号, 逗号分隔
    public String getCheckedId() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getChecked()) {
                // A comma goes only before the second and later ids: orders 11 and 12 checked give
                // "11,12", and none checked give "".
                ids.append(ids.length() == 0 ? "" : ",").append(getItem(i).getOrderid());
            }
        }
        return ids.toString();
    }

    // 全选或全不选
    public void setCheckedInvoice(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).setChecked(checked);
        }
        notifyDataSetChanged();
    }
}
