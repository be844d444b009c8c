/*
 * Shows cancel-order reasons as a list whose left icon marks the checked ones. It also reports
 * which reason is checked as a 1-based number string.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.util.List;

import android.app.Activity;
import android.widget.TextView;

import com.dalrevex.framework.common.service.entity.ReasonBean;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :取消订单的原因列表
 */
public class CencleOrderAdapter extends BaseQuickAdapter<ReasonBean> {

    public CencleOrderAdapter(Activity activity, List<ReasonBean> reasons) {
        super(activity, R.layout.item_cencle_reason_list);
        refreshGridOrListViews(reasons);
    }

    @Override
    public void convert(BaseViewHolder helper, ReasonBean item, int position) {
        // Recycled rows keep their old icon, so the icon is set for both states on every bind, not
        // only when checked.
        TextView view = helper.getView(R.id.tv_cencle_order);
        view.setText(item.getMsg());
        view.setCompoundDrawablesWithIntrinsicBounds(item.isChecked() ? R.drawable.btn_cencle_reason_checked
                : R.drawable.btn_cencle_reason_uncheck, 0, 0, 0);
    }

    // 选中的原因序号, 从 1 开始; 未选返回 ""
    public String getCheckBtn() {
        // Only the first checked item counts: with items 2 and 4 checked the result is "2".
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isChecked()) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }
}
