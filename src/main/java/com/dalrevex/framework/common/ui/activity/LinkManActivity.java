/*
 * A contact picker that fills a list with the device contacts read by PhoneManUtil and returns the
 * tapped contact to the caller. The caller receives the name and number as the "name" and "phone"
 * extras with RESULT_OK, and the picker then finishes. Typing in the search box swaps the full
 * list for a second, search list and changes the top label from cancel to search. The search only
 * runs when that label is tapped, and it matches names by pinyin through CharacterParser. Both the
 * full list and the search results use rows from newAdapter, but each has its own adapter
 * instance.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.PhoneManUtil;
import com.dalrevex.framework.common.service.entity.LinkManBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.CharacterParser;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：联系人选择列表页面
 *
 */
public class LinkManActivity extends BaseActivity {

	private ListView mListView;//联系人的列表
	private EditText mClearEditText;//搜索内容输入框
	private TextView mBackTv;//返回按钮
	private RelativeLayout mainLayout;//主界面
	private ListView searView;//搜索界面
	private ImageView mDeleteIv;//清除图标
	/**
	 * The adapter for the full contact list; search results never go into it.
	 */
	private BaseQuickAdapter<LinkManBean> adapter;//适配器
	/**
	 * Filled in asyncRetrive and read by filterData as the source for every search.
	 */
	private List<LinkManBean> list;//联系人集合
	private CharacterParser characterParser;//汉字转拼音

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_linkman);
	}

	@Override
	protected void findWidgets() {
		mBackTv = findView(R.id.tv_acticity_linkman_back);
		mListView= findView(R.id.lv_acticity_linkman);
		mClearEditText= findView(R.id.edt_acticity_linkman_edit);
		mDeleteIv=findView(R.id.iv_acticity_linkman_delete);
		mainLayout=findView(R.id.acticity_linkman_main);
		searView=findView(R.id.lv_acticity_linkman_search);
	}

	@Override
	protected void initComponent() {
		// The label text also acts as the mode flag: the click handler compares it with the cancel
		// and search string resources to choose an action.
		mBackTv.setText(getResources().getString(R.string.menu_cencle));
		characterParser = CharacterParser.getInstance();
		initAdapter();
	}

	@Override
	protected void initListener() {
		//search
		mBackTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// In cancel mode the box is cleared, which makes the text watcher show the full
				// list again. In search mode the current text is filtered.
				if(mBackTv.getText().toString().equals(getResources().getString(R.string.menu_cencle))){
					mClearEditText.setText("");
				}else if(mBackTv.getText().toString().equals(getResources().getString(R.string.menu_search))){
					filterData(mClearEditText.getText().toString());
				}
			}
		});
		//删除按钮 
		mDeleteIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mClearEditText.setText("");
			}
		});
		//内容监听
		mClearEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The views change on every keystroke, but no filtering happens here. Empty
					// text shows the main layout and the cancel label; any text shows the search
					// list and the search label.
					if(TextUtils.isEmpty(mClearEditText.getText().toString())){
						mainLayout.setVisibility(View.VISIBLE);
						searView.setVisibility(View.GONE);
						mBackTv.setText(getResources().getString(R.string.menu_cencle));
					}else{
						mainLayout.setVisibility(View.GONE);
						searView.setVisibility(View.VISIBLE);
						mBackTv.setText(getResources().getString(R.string.menu_search));
					}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			public void afterTextChanged(Editable s) {
			}
		});
		//联系人点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both lists return a result in the same way, so a contact can be picked from
				// either one.
				LinkManBean bean = (LinkManBean) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("name", bean.getName());
				data.putExtra("phone", bean.getNumber());
				setResult(RESULT_OK,data);
				finish();
			}
		});
		//搜索结果点击事件
		searView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinkManBean bean = (LinkManBean) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("name", bean.getName());
				data.putExtra("phone", bean.getNumber());
				setResult(RESULT_OK,data);
				finish();
			}
		});
	}

	@Override
	protected void asyncRetrive() {
		PhoneManUtil manUtil = new PhoneManUtil(this);
		list=manUtil.getArrayList();
		// Contacts are read synchronously here, and the loaded list is handed to the full-list
		// adapter.
		adapter.refreshGridOrListViews(list);
	}
	
	private void initAdapter(){
		adapter = newAdapter();
		mListView.setAdapter(adapter);
	}

	/**
	 * Builds the row binding shared by both lists: the name, and the number with "+86 " prefixed.
	 */
	private BaseQuickAdapter<LinkManBean> newAdapter(){
		return new BaseQuickAdapter<LinkManBean>(this,R.layout.item_linkman) {
			@Override
			public void convert(BaseViewHolder helper, LinkManBean item, int position) {
				helper.setText(R.id.tv_item_linkman_username,item.getName());
				helper.setText(R.id.tv_item_linkman_num,"+86 "+item.getNumber());
			}
		};
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// A contact matches if its name's pinyin equals the query's pinyin, or if the two start
		// with the same first character. For example, a query whose pinyin is "zhang" matches
		// every name whose pinyin starts with "z".
		String mSelling= characterParser.getSelling(filterStr);//搜索的内容拼音
		List<LinkManBean> matchedBeans=new ArrayList<LinkManBean>();//符合条件的内容列表
		for (int i = 0; i < list.size(); i++) {
			if(mSelling.equals(characterParser.getSelling(list.get(i).getName()))){
				matchedBeans.add(list.get(i));
			}else if(mSelling.substring(0, 1).equals(characterParser.getSelling(list.get(i).getName()).substring(0, 1))){
				matchedBeans.add(list.get(i));
			}
		}
		// The matches get their own adapter, so the full list stays as it was.
		BaseQuickAdapter<LinkManBean> searchAdapter = newAdapter();
		searchAdapter.refreshGridOrListViews(matchedBeans);
		searView.setAdapter(searchAdapter);
	}	
}
