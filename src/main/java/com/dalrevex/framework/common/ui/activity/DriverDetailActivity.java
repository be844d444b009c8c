/*
 * Shows one car and its driver, looked up by the "carno" extra, as a header above a paged list of
 * the driver's comments, along with the car's route distance from the stored location.
 * asyncRetrive asks for the car and driver info. Its reply sets driverId and only then requests
 * the comments, so the comment list depends on that first reply. RouteTask is a shared instance:
 * this screen registers as its listener in initComponent, sets the start and end points, and gets
 * the distance in onRouteCalculate. It unregisters in onDestroy.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.TimeUtils;
import com.dalrevex.framework.common.service.entity.DriverCommentBean;
import com.dalrevex.framework.common.service.entity.DriverDetailBean;
import com.dalrevex.framework.common.service.entity.PositionEntity;
import com.dalrevex.framework.common.service.http.RouteTask;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.common.ui.widget.XListView;
import com.dalrevex.framework.passengers.R;

public class DriverDetailActivity extends BaseActivity implements View.OnClickListener, RouteTask.OnRouteCalculateListener, XListView.IXListViewListener {

	private CircleImageView mPicCiv;
	private ImageView phoneIv;
	private TextView driverNumTv;
	private TextView driverNameTv;
	private TextView serviceNumTv;
	private TextView driverRankTv;
	private TextView CarYuzuoTv;
	private TextView CarDistanceTv;
	private TextView jishulv;
	private TextView fuwulv;
	private TextView huanjinglv;
	private RatingBar mDriverRb;
	private View view;
	private XListView listView;
	
	private BaseQuickAdapter<DriverCommentBean.DriverCommentListEntity> adapter;

	private String carNo;
	private String driverTel;
	private String driverId;
	/**
	 * The comment page, counted from 1; it is used only for comments, never for the driver info
	 * request.
	 */
	private int page = 1;
	// The page whose request failed last: 重试 asks for it again.
	private int failedPage = 1;
	
	/** 
	 * 路径规划，用于计算车辆与当前位置的距离
	 */
	private RouteTask mRouteTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_driverdetail);
	}

	@Override
	protected void findWidgets() {
		listView = findView(R.id.xlv_driverdetail);
	}

	@Override
	protected void initComponent() {
		carNo = getIntent().getStringExtra("carno");
		initView();
		/** 
		 * 获取RouteTask实例，注册路径规划结果监听
		 */  
		mRouteTask = RouteTask.getInstance(getApplicationContext());  
		mRouteTask.addRouteCalculateListener(this);

		// initView has already inflated the header, which initAdapter needs when it adds it to the
		// list.
		initLocation();
		initAdapter();
	}

	private void initAdapter() {
		adapter = new BaseQuickAdapter<DriverCommentBean.DriverCommentListEntity>(this, listView, R.layout.item_carcomment_list) {
			
			@Override
			public void convert(BaseViewHolder helper, DriverCommentBean.DriverCommentListEntity item, int position) {
				helper.setImageByUrl(R.id.civ_comments_pic, item.getAvater(), R.drawable.icon_login, R.drawable.icon_login);
				helper.setText(R.id.tv_comments_name, item.getUser_nicename());
				helper.setText(R.id.tv_comments_content, item.getContent());
				((RatingBar)helper.getView(R.id.rtb_comments_star)).setRating(Float.parseFloat(item.getStarlevel()));
			}
		};
		listView.setAdapter(adapter);
		// The header holds every driver widget filled in by getCarAndDriverInfo, so it must be
		// inflated before this runs.
		listView.addHeaderView(view);
	}

	private void initView() {
		view = LayoutInflater.from(this).inflate(R.layout.panel_driverdetail_top, null);
		mPicCiv = view.findViewById(R.id.civ_driverdetail_pic);
		phoneIv = view.findViewById(R.id.iv_driverdetail_driver_phone);
		driverNumTv = view.findViewById(R.id.tv_driverdetail_driver_num);
		driverNameTv = view.findViewById(R.id.tv_driverdetail_driver_name);
		serviceNumTv = view.findViewById(R.id.tv_driverdetail_driver_servicenum);
		driverRankTv = view.findViewById(R.id.tv_driverdetail_service_rank);
		
		CarYuzuoTv = view.findViewById(R.id.tv_driverdetail_yuzuo);
		CarDistanceTv = view.findViewById(R.id.tv_driverdetail_distance);
		jishulv = view.findViewById(R.id.tv_driverdetail_jishu_level);
		fuwulv = view.findViewById(R.id.tv_driverdetail_fuwu_level);
		huanjinglv = view.findViewById(R.id.tv_driverdetail_huanjing_level);
		mDriverRb = view.findViewById(R.id.rtb_driverdetail_driver_star);
	}

	private void initLocation() {
		// The stored values are read straight after this call. If no longitude is stored and
		// requestLocation has not stored one by then, the start point falls back to 0.00, 0.00
		// with an empty city.
		if (TextUtils.isEmpty(PreferUtils.getString("locationlong", ""))) {
			((PassagersApplication) getApplication()).requestLocation();
		}
		
        PositionEntity entity = new PositionEntity();
        entity.longitude = Double.parseDouble(PreferUtils.getString("locationlong", "0.00"));
		entity.latitue = Double.parseDouble(PreferUtils.getString("locationlat", "0.00"));
		entity.city = PreferUtils.getString("locationCity", "");
        mRouteTask.setStartPoint(entity);
	}

	@Override
	protected void initListener() {
		phoneIv.setOnClickListener(this);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_driverdetail_driver_phone:
			// Without a known number nothing happens. ACTION_DIAL only opens the dialer with the
			// number filled in and does not place the call.
			if (!TextUtils.isEmpty(driverTel)) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + driverTel));
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void asyncRetrive() {
		ProxyUtils.getHttpProxy().getCarAndDriverInfo(this, carNo);
	}
	protected void getCarAndDriverInfo(DriverDetailBean bean) {
		DriverDetailBean.DriverDetailEntity entity= bean.getData();
		// driverId must be set before getComments, whose request carries it.
		driverId = entity.getDriverid();
		getComments();
		driverTel =  entity.getTel();
		ImageLoader.getInstance().displayImage(entity.getImg(), mPicCiv, PassagersApplication.getSimpleOptions(R.drawable.icon_login, R.drawable.icon_login));
		driverNumTv.setText(entity.getCarno());
		driverNameTv.setText(entity.getDrivername());
		serviceNumTv.setText(entity.getServicecounts());
		driverRankTv.setText(entity.getDriversn());
		// Free seats are total minus booked, for example 7 and 3 give "4个". Both must be integer
		// strings.
		CarYuzuoTv.setText((Integer.parseInt(entity.getSeatnumber()) - Integer.parseInt(entity.getBookseatnumber())) + "个");
		mDriverRb.setRating((float) entity.getAvgstar());
		
		// Ratings from 1 to 5 map to labels from very poor to very good. Any other value leaves
		// the label as it was, and the same holds for service and environment below.
		if (entity.getSkills() == 1) {
			jishulv.setText("技术(很差)");
		} else if (entity.getSkills() == 2) {
			jishulv.setText("技术(差)");
		} else if (entity.getSkills() == 3) {
			jishulv.setText("技术(一般)");
		} else if (entity.getSkills() == 4) {
			jishulv.setText("技术(好)");
		} else if (entity.getSkills() == 5) {
			jishulv.setText("技术(很好)");
		}
		
		if (entity.getService() == 1) {
			fuwulv.setText("服务(很差)");
		} else if (entity.getService() == 2) {
			fuwulv.setText("服务(差)");
		} else if (entity.getService() == 3) {
			fuwulv.setText("服务(一般)");
		} else if (entity.getService() == 4) {
			fuwulv.setText("服务(好)");
		} else if (entity.getService() == 5) {
			fuwulv.setText("服务(很好)");
		}
		
		if (entity.getEnvironment() == 1) {
			huanjinglv.setText("环境(很差)");
		} else if (entity.getEnvironment() == 2) {
			huanjinglv.setText("环境(差)");
		} else if (entity.getEnvironment() == 3) {
			huanjinglv.setText("环境(一般)");
		} else if (entity.getEnvironment() == 4) {
			huanjinglv.setText("环境(好)");
		} else if (entity.getEnvironment() == 5) {
			huanjinglv.setText("环境(很好)");
		}
		
		// Without car coordinates no route is searched and the distance shows 0km.
		if (TextUtils.isEmpty(entity.getCarpoints())) {
			CarDistanceTv.setText("0km");
		} else {
	        PositionEntity positionEntity = new PositionEntity();
	        // Carpoints is "longitude,latitude", for example "116.4,39.9" gives longitude 116.4
	        // and latitude 39.9.
	        positionEntity.longitude = Double.parseDouble(entity.getCarpoints().split(",")[0]);
			positionEntity.latitue = Double.parseDouble(entity.getCarpoints().split(",")[1]);
			positionEntity.city = PreferUtils.getString("locationCity", "");
	        mRouteTask.setEndPoint(positionEntity);  
	        mRouteTask.search();  
		}
	}

    private void getComments() {
		ProxyUtils.getHttpProxy().getDriverSelfComments(this, driverId, page + "");
	}
	protected void getDriverSelfComments(DriverCommentBean bean) {
		if (page == 1) {
			adapter.pullRefresh(bean.getData().getCommentlist());
		} else {
			adapter.pullLoad(bean.getData().getCommentlist());
		}		
	}
	
	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// A failed later page is asked for again by the next load-more or by 重试.
		failedPage = page;
		if (page > 1)
			page--;
		// Besides stepping the page back, the handler stops both pull indicators and stamps the
		// refresh time, so a failed load does not leave them spinning.
		listView.stopRefresh();
		listView.setRefreshTime(TimeUtils.getCurrentDate());
		listView.closePullLoadMore(0);
		listView.stopLoadMore();
	}

	@Override
	protected void retryRetrive() {
		// The retry requests the driver info again, and its reply calls getComments with this
		// restored page rather than page 1.
		page = failedPage;
		asyncRetrive();
	}

	@Override
	public void onRouteCalculate(float cost, float distance, int duration) {
		// The distance from the route task is shown as it arrives, with "km" appended.
		CarDistanceTv.setText(distance + "km");
	}

	@Override
	public void onRefresh() {
		page = 1;
		// A pull-to-refresh reloads only the comments; the header keeps the driver info from the
		// first load.
		getComments();
	}

	@Override
	public void onLoadMore() {
		page++;
		getComments();
	}

	@Override
	protected void onDestroy() {
		// The route task outlives this screen: it stops calling back here once the screen is gone.
		mRouteTask.removeRouteCalculateListener(this);
		super.onDestroy();
	}
}
