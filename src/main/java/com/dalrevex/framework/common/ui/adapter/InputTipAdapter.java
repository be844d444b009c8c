/*
 * Lists input tips, each row showing the tip name and its district joined directly to its address
 * with no separator.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.util.List;

import android.content.Context;

import com.amap.api.services.help.Tip;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :输入提示列表
 */
public class InputTipAdapter extends BaseQuickAdapter<Tip> {

    public InputTipAdapter(Context context, List<Tip> tips) {
        super(context, R.layout.item_poi);
        refreshGridOrListViews(tips);
    }

    @Override
    public void convert(BaseViewHolder helper, Tip item, int position) {
        helper.setText(R.id.tv_pois_name, item.getName());
        helper.setText(R.id.tv_pois_pos, item.getDistrict() + item.getAddress());
    }

    public void cleanData() {
        // Leaves an empty list on screen; refill it with refreshGridOrListViews.
        clear();
    }
}
