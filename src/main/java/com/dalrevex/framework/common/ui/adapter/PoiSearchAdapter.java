/*
 * Lists POI search results, each row showing the item's title and its snippet text. cleanData
 * empties the list.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.util.List;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :POI 搜索结果列表
 */
public class PoiSearchAdapter extends BaseQuickAdapter<PoiItem> {

    public PoiSearchAdapter(Context context, List<PoiItem> items) {
        super(context, R.layout.item_poi_search);
        refreshGridOrListViews(items);
    }

    @Override
    public void convert(BaseViewHolder helper, PoiItem item, int position) {
        helper.setText(R.id.mpoi_name, item.getTitle());
        helper.setText(R.id.mpoi_address, item.getSnippet());
    }

    public void cleanData() {
        // Clears through the base adapter, which also notifies, so the list redraws empty at once.
        clear();
    }
}
