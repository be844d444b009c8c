/*
 * Backs an expandable list of cities grouped by sort letter. Each group header shows its letter,
 * and each child row shows one city's name above a grid of its districts. getPositionForSection
 * maps a letter from an index bar to a group position. Group and child ids are plain positions, so
 * they do not survive data changes. Child rows depend on the hosting Activity, because district
 * taps go to the same item-click listener as its city search list.
 */
package com.dalrevex.framework.common.ui.adapter;

import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrevex.framework.common.service.entity.CityBean;
import com.dalrevex.framework.common.service.entity.SortModel;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

/**
 * 说明 :按首字母分组的城市列表, 每个城市下显示它的区县
 */
public class CityAllAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Each group's getMyRegions list supplies its children, and child counts read its size
     * directly, so it must not be null.
     */
    private final List<SortModel> groups;

    public CityAllAdapter(Context context, List<SortModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    // 字母对应的分组位置, 没有返回 -1
    public int getPositionForSection(String letter) {
        // Exact string match, and the first hit wins: for groups A, B, D, asking for "D" gives 2
        // and asking for "C" gives -1.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getSortLetters().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getMyRegions().size();
    }

    @Override
    public SortModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public CityBean.CityEntity getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMyRegions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled header keeps its layout, and only its letter text is replaced.
            convertView = LayoutInflater.from(context).inflate(R.layout.city_group_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_gourp_txt)).setText(getGroup(groupPosition).getSortLetters());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.city_child_view, parent, false);
        }
        CityBean.CityEntity city = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_city_child_txt)).setText(city.getName());
        // A fresh district adapter is built on every bind, so a recycled child row never shows the
        // districts of the city it last held.
        BaseQuickAdapter<CityBean.DistrEntity> districts = new BaseQuickAdapter<CityBean.DistrEntity>(context, R.layout.item_city) {

            @Override
            public void convert(BaseViewHolder helper, CityBean.DistrEntity item, int position) {
                helper.setText(R.id.district_item_txt, item.getName());
            }
        };
        districts.refreshGridOrListViews(city.getSubcity());
        GridView grid = convertView.findViewById(R.id.child_gird);
        // Requires context to be an Activity whose layout holds an AdapterView with id
        // city_search. Its item-click listener is copied at bind time, so it must be set before
        // rows are shown, and it then receives positions within this district grid.
        grid.setAdapter(districts);
        // 点区县与点搜索结果一样, 把区县交回调用者
        grid.setOnItemClickListener(((AdapterView<?>) ((Activity) context).findViewById(R.id.city_search)).getOnItemClickListener());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
