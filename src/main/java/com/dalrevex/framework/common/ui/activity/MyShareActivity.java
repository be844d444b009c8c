/*
 * Shows the sharing screen as three tabs (all members, members new this month, and rebate amount)
 * over a ViewPager that holds one fragment per tab. The list field fixes page order, and both the
 * tab clicks and the ViewPager's page-change listener use those indices to choose which tab is
 * drawn as checked. Tapping a tab highlights it and moves the pager, while swiping the pager
 * highlights the matching tab. Public setters write the counts and the rebate total into the tab
 * labels, and the last total is kept for getTotalMoney. The share icon opens a share panel that
 * carries a fixed message.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseFragmentPagerAdapter;
import com.dalrevex.framework.common.ui.fragment.AllMemberFragment;
import com.dalrevex.framework.common.ui.fragment.NewMemberFragment;
import com.dalrevex.framework.common.ui.fragment.RebateFragment;
import com.dalrevex.framework.common.ui.widget.CustomViewPager;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：我的分享
 * 
 */
public class MyShareActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The three tab containers below are the click targets, and their backgrounds switch between
	 * the check and uncheck drawables to mark the selected page.
	 */
	private LinearLayout mAllMemberLl;//所有会员
	private LinearLayout mNewMemberLl;//本月新增会员数
	private LinearLayout mRebateLl;//获得返佣金额
	private CustomViewPager mPager;
	private ImageView mShareIv;
	/**
	 * The tab labels turn orange when their tab is selected and black otherwise, and the setters
	 * at the end of the class overwrite their text.
	 */
	private TextView mAllMemberTv;
	private TextView mNewMemberTv;
	private TextView mRebateTv;
	/**
	 * The order of this list is the page index that onClick and onPageSelected rely on: 0 is all
	 * members, 1 is new members and 2 is rebate.
	 */
	private List<Fragment> list;//fragment列表
	private AllMemberFragment allMemberFragment;
	private NewMemberFragment newMemberFragment;
	private RebateFragment rebateFragment;
	/**
	 * Starts at "0", so getTotalMoney returns "0" until setTotalyjMoney is first called.
	 */
	private String totalMoney="0";//累计收益
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_myshare_money);
	}

	@Override
	protected void findWidgets() {
		mAllMemberLl = findView(R.id.ll_myshare_all_member);
		mNewMemberLl = findView(R.id.ll_myshare_new_member);
		mRebateLl = findView(R.id.ll_myshare_rebate);
		mAllMemberTv = findView(R.id.tv_myshare_all_member);
		mNewMemberTv = findView(R.id.tv_myshare_new_member);
		mRebateTv = findView(R.id.tv_myshare_rebate);
		mPager = findView(R.id.vp_my_share);
		mShareIv = findView(R.id.iv_myshare_share);
	}

	@Override
	protected void initComponent() {
		// initFragment must run first, because the adapter built in initAdapter reads the list
		// field.
		initFragment();
		initAdapter();
	}

	@Override
	protected void initListener() {
		mAllMemberLl.setOnClickListener(this);
		mNewMemberLl.setOnClickListener(this);
		mRebateLl.setOnClickListener(this);
		mShareIv.setOnClickListener(this);
		// Keeps the tab styling in step when the user swipes between pages rather than tapping a
		// tab.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Only positions 0 to 2 exist because the list holds three fragments. Each case
				// sets exactly one tab to checked and orange and the other two to unchecked and
				// black.
				switch (position) {
				case 0:
					mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_check);
					mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mRebateLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mAllMemberTv.setTextColor(getResources().getColor(R.color.font_orange));
					mNewMemberTv.setTextColor(getResources().getColor(R.color.font_black));
					mRebateTv.setTextColor(getResources().getColor(R.color.font_black));
					break;
				case 1:
					mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_check);
					mRebateLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mAllMemberTv.setTextColor(getResources().getColor(R.color.font_black));
					mNewMemberTv.setTextColor(getResources().getColor(R.color.font_orange));
					mRebateTv.setTextColor(getResources().getColor(R.color.font_black));
					break;
				case 2:
					mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
					mRebateLl.setBackgroundResource(R.drawable.bg_share_money_check);
					mAllMemberTv.setTextColor(getResources().getColor(R.color.font_black));
					mNewMemberTv.setTextColor(getResources().getColor(R.color.font_black));
					mRebateTv.setTextColor(getResources().getColor(R.color.font_orange));
					break;
				default:
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 说明：初始化ViewPager
	 */
	private void initFragment() {
		allMemberFragment = new AllMemberFragment();
		newMemberFragment = new NewMemberFragment();
		rebateFragment = new RebateFragment();
		list = new ArrayList<Fragment>();
		list.add(allMemberFragment);
		list.add(newMemberFragment);
		list.add(rebateFragment);
	}
	
	/**
	 * The anonymous adapter reads the list field each time it is asked for the count or a page, so
	 * it always reflects the three fragments added in initFragment.
	 */
	private void initAdapter() {
		BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return list.size();
			}
			@Override
			public Fragment getItem(int paramInt) {
				return list.get(paramInt);
			}
		};
		mPager.setAdapter(adapter);
		// Starts on the all-members page, which matches index 0 in the list.
		mPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		// Each tab case styles the tabs directly and then moves the pager. When the page really
		// changes, setCurrentItem also fires onPageSelected, which applies the same styling again.
		switch (v.getId()) {
		case R.id.ll_myshare_all_member://全部会员
			mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_check);
			mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mRebateLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mAllMemberTv.setTextColor(getResources().getColor(R.color.font_orange));
			mNewMemberTv.setTextColor(getResources().getColor(R.color.font_black));
			mRebateTv.setTextColor(getResources().getColor(R.color.font_black));
			mPager.setCurrentItem(0);
			break;
		case R.id.ll_myshare_new_member://本月新增会员数
			mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_check);
			mRebateLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mAllMemberTv.setTextColor(getResources().getColor(R.color.font_black));
			mNewMemberTv.setTextColor(getResources().getColor(R.color.font_orange));
			mRebateTv.setTextColor(getResources().getColor(R.color.font_black));
			mPager.setCurrentItem(1);
			break;
		case R.id.ll_myshare_rebate://获得返佣金额
			mAllMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mNewMemberLl.setBackgroundResource(R.drawable.bg_share_money_uncheck);
			mRebateLl.setBackgroundResource(R.drawable.bg_share_money_check);
			mAllMemberTv.setTextColor(getResources().getColor(R.color.font_black));
			mNewMemberTv.setTextColor(getResources().getColor(R.color.font_black));
			mRebateTv.setTextColor(getResources().getColor(R.color.font_orange));
			mPager.setCurrentItem(2);
			break;
		case R.id.iv_myshare_share://分享
			// Passes only the fixed share text, and title, target URL and image URL are all empty
			// strings.
			IntentUtils.startAtyWithParams(this, PanelShareActivity.class, 
					ParamUtils.build()
						.put("title", "")
						.put("targeturl", "")
						.put("imgurl", "")
						.put("cotent", "城际打车，让城际出行不再是距离！")
					.create());
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the count in the label text, so an input of "12" shows "全部会员(12)".
	 */
	public void setWholeNum(String allmemCount) {
		mAllMemberTv.setText("全部会员("+allmemCount+")");
	}

	public void setMonthmementNum(String monthMemCount) {
		mNewMemberTv.setText("本月新增("+monthMemCount+")");
	}

	/**
	 * Stores the value for getTotalMoney before showing it, so an input of "35.5" shows
	 * "返利金额(￥35.5)" and getTotalMoney returns "35.5".
	 */
	public void setTotalyjMoney(String totalMoney) {
		this.totalMoney = totalMoney;
		mRebateTv.setText("返利金额(￥"+totalMoney+")");
	}

	public String getTotalMoney() {
		return totalMoney;
	}
}
