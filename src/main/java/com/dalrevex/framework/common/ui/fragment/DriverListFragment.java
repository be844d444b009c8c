/*
 * Lists route lines and lets the user search them by start and end city. On load, asyncRetrive
 * reads the stored location city and district and requests the line list for that place, showing a
 * toast instead when both are empty; getAllLineList then fills the adapter. Tapping the start or
 * end label opens CityChooseActivity with request code 801 or 802, and onActivityResult stores the
 * chosen name in startCity or endCity. searchLine sends these, and getSearchLineList shows the
 * results after clearing the old rows. Each row's call button opens LinedetailActivity with that
 * line's fields as intent parameters.
 */
package com.dalrevex.framework.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.FormatTextUtil;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.LineListBean;
import com.dalrevex.framework.common.ui.activity.CityChooseActivity;
import com.dalrevex.framework.common.ui.activity.LinedetailActivity;
import com.dalrevex.framework.common.ui.base.BaseFragment;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

import java.util.List;

public class DriverListFragment extends BaseFragment implements View.OnClickListener {
    private XListView mDriverlv;
    private TextView startTv, endTv;
    private Button searchBtn;
    /**
     * Both start as empty strings; searchLine needs only one of them set and sends the other as it
     * is.
     */
    private String startCity = "", endCity = "";
    private BaseQuickAdapter<LineListBean.LineListEntity> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_driver_list, container, false);
        return super.createView(root);
    }

    @Override
    protected void findWidgets() {
        mDriverlv = findView(R.id.xlv_driver_list);
        searchBtn = findView(R.id.btn_driverlist_search);
        startTv = findView(R.id.tv_driverlist_start);
        endTv = findView(R.id.tv_driverlist_end);
    }

    @Override
    protected void initComponent() {
        adapter = new BaseQuickAdapter<LineListBean.LineListEntity>(getActivity(),
            R.layout.item_line_list) {
            @Override
            public void convert(BaseViewHolder helper, final LineListBean.LineListEntity item,
                int position) {
                helper.setText(R.id.tv_linelist_start, item.getStartname());
                helper.setText(R.id.tv_linelist_end, item.getEndname());
                helper.setText(R.id.tv_linelist_time, "时长：" + item.getTotaltime());
                // The price text is built by FormatTextUtil from a label, the price and a unit,
                // with font_black and font_orange passed for colouring, so it is set on the
                // TextView directly.
                TextView tv = helper.getView(R.id.tv_linelist_price);
                tv.setText(
                    new FormatTextUtil(DriverListFragment.this.getActivity()).formatText("单价：", item.getLineprice(), "元/人",
                        R.color.font_black, R.color.font_orange));
                helper.getView(R.id.tv_linelist_call).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the line's names, prices, book prices, weilan fields and line id
                        // under fixed keys, read from the item captured for this row.
                        List<ParamUtils.NameValue> nvs =
                            ParamUtils.build().put("startCity", item.getStartname())
                                .put("endCity", item.getEndname()).put("linePrice",
                                item.getLineprice()).put("linePriceb", item.getLinepriceb())
                                .put("bookPricep", item.getBookPricep())
                                .put("bookPriceb", item.getBookPriceb())
                                .put("startWeilan", item.getStartweilan())
                                .put("endWeilan", item.getEndweilan())
                                .put("lineId", item.getLineid())
                                .create();
                        IntentUtils.startAtyWithParams(DriverListFragment.this.getActivity(), LinedetailActivity.class,
                            nvs);
                    }
                });
            }
        };
        mDriverlv.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Pull refresh and pull load are both off, so the list changes only through asyncRetrive
        // or a search.
        mDriverlv.setPullRefreshEnable(false);
        mDriverlv.setPullLoadEnable(false);
        searchBtn.setOnClickListener(this);
        startTv.setOnClickListener(this);
        endTv.setOnClickListener(this);
        mDriverlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        // City and district are joined only to test whether either is known; the request still
        // gets them as two separate values. Example: city set and district empty gives a non-empty
        // string, so the request goes out with an empty district.
        String locationCity = PreferUtils.getString("locationCity", "");
        locationCity += PreferUtils.getString("locationDistrict", "");
        if (TextUtils.isEmpty(locationCity)) {
            ToastUtils.custom("当前位置获取失败");
        } else {
            ProxyUtils.getHttpProxy()
                .getAllLineList(this, PreferUtils.getString("locationCity", ""),
                    PreferUtils.getString("locationDistrict", ""));
        }
    }

    protected void getAllLineList(LineListBean bean) {
        adapter.refreshGridOrListViews(bean.getData());
    }

    private void searchLine() {
        // A search needs at least one side chosen; with only a start city, endCity is sent as an
        // empty string.
        if (startCity.isEmpty() && endCity.isEmpty()) {
            ToastUtils.custom("请选择起点或者终点");
        } else {
            ProxyUtils.getHttpProxy().getSearchLineList(this, startCity, endCity);
        }
    }

    protected void getSearchLineList(LineListBean bean) {
        // Earlier rows are cleared before the search results are loaded; getAllLineList does not
        // clear first.
        adapter.clear();
        adapter.refreshGridOrListViews(bean.getData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_driverlist_search:
                searchLine();
                break;
            case R.id.tv_driverlist_start:
                // Request code 801 marks the pick as the start city and 802 as the end city;
                // onActivityResult branches on the same numbers.
                IntentUtils.startAtyForResult(this, CityChooseActivity.class,
                    801);
                break;
            case R.id.tv_driverlist_end:
                IntentUtils.startAtyForResult(this, CityChooseActivity.class,
                    802);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the current city and
        // its label unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 801:
                    // The chosen name comes from the DistrName extra; it is shown on the label and
                    // kept for the next searchLine call.
                    startCity = data.getStringExtra("DistrName");
                    startTv.setText(startCity);
                    break;
                case 802:
                    endCity = data.getStringExtra("DistrName");
                    endTv.setText(endCity);
                    break;
            }
        }
    }
}
