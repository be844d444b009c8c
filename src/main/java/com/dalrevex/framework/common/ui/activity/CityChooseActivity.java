/*
 * Shows a city and district picker: the city list is fetched, grouped by the first pinyin letter
 * of each city name, and shown as an always-expanded list with a letter side bar, while typed text
 * switches to a flat list of matching districts. getCityList builds the groups through filledData
 * and keeps them in SourceDateList, which filterData later scans. characterParser and
 * pinyinComparator are created in initComponent, so getCityList, filledData and filterData must
 * not run before it. Picking a search result returns the district's name, weilan and id to the
 * caller with RESULT_OK; Back returns RESULT_CANCELED.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.AssistTool;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.service.entity.CityBean;
import com.dalrevex.framework.common.service.entity.SortModel;
import com.dalrevex.framework.common.ui.adapter.CityAllAdapter;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.CharacterParser;
import com.dalrevex.framework.common.ui.widget.ClearEditText;
import com.dalrevex.framework.common.ui.widget.PinyinComparator;
import com.dalrevex.framework.common.ui.widget.SideBar;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择界面
 * @ClassName: CityChooseActivity
 */
public class CityChooseActivity extends BaseActivity {

	/**
	 * Holds the lettered city list; filterData shows it while the filter is empty and hides it
	 * while search results are shown.
	 */
	private RelativeLayout mainLayout;
	private TextView mNowCityTv;
	private TextView mNowLetterTv;
	/** A B C D E字母组 */
	private SideBar mBar;
	private ClearEditText mClearEditText;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	/**
	 * One group per initial letter, whose children are the cities under that letter as built by
	 * filledData.
	 */
	private ExpandableListView sortListView;
	private CityAllAdapter adapter;
	/** 所有数据源 */
	private List<SortModel> SourceDateList = new ArrayList<SortModel>();
	/** 搜索出来的数据源 */
	private ListView searView;
	/**
	 * Backs searView; filterData replaces its items with the districts matching the filter text.
	 */
	private BaseQuickAdapter<CityBean.DistrEntity> searchAdapter;
	/** 当前城市 */
	private String nowCity;

	/** 字母 */
	String[] letter = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };

	/**
	 * Raw city list from the last loaded CityBean, kept alongside its grouped and sorted form in
	 * SourceDateList.
	 */
	List<CityBean.CityEntity> citys = new ArrayList<CityBean.CityEntity>();

	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getNewCityList(this);
	};

	/**
	 * Rebuilds the whole index from the loaded bean: groups by letter, sorts the groups with
	 * pinyinComparator, then gives the same adapter to the list and the side bar so both see the
	 * same group order.
	 */
	protected void getCityList(CityBean bean) {
		citys = bean.getData();
		SourceDateList = filledData(citys);
		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new CityAllAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		mBar.setAdapter(adapter);

		// Expands every group so each letter's cities are visible at once; together with the group
		// click listener below, groups stay open.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			sortListView.expandGroup(i);
		} 
	}

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_citychoose);
	}

	@Override
	protected void findWidgets() {
		mBar = findView(R.id.sb_city_choose);
		mNowLetterTv = findView(R.id.tv_floating_header);
		mClearEditText = findViewById(R.id.filter_edit);
		sortListView = findViewById(R.id.elv_city_choose);
	    mainLayout = findView(R.id.city_main);
	    searView = findView(R.id.city_search);

	}

	@Override
	protected void initComponent() {
		nowCity = PreferUtils.getString("city", "");
		// Needs searView, so findWidgets must already have run.
		initAdapter();
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
        //不显示伸缩符
		sortListView.setGroupIndicator(null);
		mBar.setTextView(mNowLetterTv);
		mBar.setListView(sortListView);
		new AssistTool(CityChooseActivity.this).copyAssets("region.db3");

	}
     
	private void initAdapter(){
		searchAdapter = new BaseQuickAdapter<CityBean.DistrEntity>(this, R.layout.item_city){

			@Override
			public void convert(BaseViewHolder helper, CityBean.DistrEntity item , int position) {
				helper.setText(R.id.district_item_txt, item.getName());
			}
			
		};
		searView.setAdapter(searchAdapter);
	}

	@Override
	protected void initListener() {
		super.initListener();

		/**
		 * 根据输入框中的值来过滤数据并更新ListView
		 */
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Returning true marks the click as handled, so ExpandableListView does not expand or
		// collapse the group on a tap.
		sortListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				sortListView.isGroupExpanded(groupPosition);
				return true;
			}
		});

		// Child clicks are consumed here. A district is picked from its city's grid or from the
		// search list.
		sortListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				return true;
			}
		});	
		
		searView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked item comes from searchAdapter, so it is a DistrEntity; its name,
				// weilan and id go back under the keys DistrName, cityweilan and cityId.
				CityBean.DistrEntity city = (CityBean.DistrEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.putExtra("DistrName", city.getName());
				intent.putExtra("cityweilan", city.getWeilan());
				intent.putExtra("cityId", city.getId());
				setResult(RESULT_OK, intent);
				CityChooseActivity.this.finish();			
			}
			
		});
	}

	/**
	 * 为ListView填充数据
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(List<CityBean.CityEntity> date) {
		// Makes 26 passes over the cities, one per letter in letter, taking the upper-cased first
		// character of each name's pinyin. With cities whose pinyin starts with b and s, the
		// result is two models, B then S. Letters with no city are left out, and a city whose
		// pinyin does not start with A to Z joins no group.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < letter.length; i++) {
			List<CityBean.CityEntity> myRegions = new ArrayList<CityBean.CityEntity>();
			SortModel sortModel = new SortModel();
			for (int j = 0; j < date.size(); j++) {
				String sortString = characterParser
						.getSelling(date.get(j).getName()).substring(0, 1)
						.toUpperCase();
				if (letter[i].equals(sortString)) {
					myRegions.add(date.get(j));
				}
			}
			if (myRegions.size() > 0) {
				sortModel.setSortLetters(letter[i]);
				sortModel.setMyRegions(myRegions);
				mSortList.add(sortModel);
			}
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<CityBean.DistrEntity> myRegions = new ArrayList<CityBean.DistrEntity>();
		// With an empty filter the lettered list comes back; the search adapter keeps its last
		// items but is hidden.
		if (TextUtils.isEmpty(filterStr)) {
			mainLayout.setVisibility(View.VISIBLE);
			searView.setVisibility(View.GONE);
			
		} else {
			mainLayout.setVisibility(View.GONE);
			searView.setVisibility(View.VISIBLE);
			// For one typed character, a district matches when the first character of its name's
			// pinyin equals the first character of the filter's pinyin. The compare is case
			// sensitive and is not upper-cased as in filledData.
			if(filterStr.length()<2){
				for (SortModel sortModel : SourceDateList) {
					List<CityBean.CityEntity> cityEntities = sortModel.getMyRegions();
					for (CityBean.CityEntity entity : cityEntities) {
						List<CityBean.DistrEntity> array = entity.getSubcity();
						for (CityBean.DistrEntity distrEntity : array) {
							String firstName = characterParser
									.getSelling(distrEntity.getName()).substring(0, 1);
							String sortString=characterParser.getSelling(filterStr)
									.substring(0, 1);
							
							if (firstName.equals(sortString)||characterParser.getSelling(firstName)
									.startsWith(filterStr.toString())) {
								myRegions.add(distrEntity);
							}
						}
					}
				}
			}else if(filterStr.length()>=2){
				for (SortModel sortModel : SourceDateList) {
					List<CityBean.CityEntity> cityEntities = sortModel.getMyRegions();
					for (CityBean.CityEntity entity : cityEntities) {
						List<CityBean.DistrEntity> array = entity.getSubcity();
						for (CityBean.DistrEntity distrEntity : array) {
							String firstName = distrEntity.getName().substring(0, 2);
							String sortString=filterStr.substring(0, 2);
													
							if (firstName.equals(sortString)||characterParser.getSelling(firstName)
									.startsWith(filterStr.toString())) {
								myRegions.add(distrEntity);
							}
						}
					}
				}
			}			
			myRegions.size();// 数据集合长度
			// Matches are listed in SourceDateList order: letter group, then city, then district.
			searchAdapter.refreshGridOrListViews(myRegions);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets RESULT_CANCELED before finishing, and the key is still passed to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
