/*
 * Lets a passenger rate a driver after an order: the driver's name, car number, average stars and
 * photo come from the launching intent, and four rating bars each drive a text label. Pressing the
 * finish button sends the overall, jishu, fuwu and huanjing ratings with the typed text, order id,
 * driver id and user id. goDriverComments shows the returned message, sets RESULT_OK and closes
 * the screen.
 */
package com.dalrevex.framework.common.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;

/**
 * 评论司机界面
 */
public class CommentActivity extends BaseActivity{
	/**
	 * orderId and driverId are read from the intent in initComponent and are only used when the
	 * comment is sent.
	 */
	private String orderId;
	private String driverId;
	private RatingBar mCommentRb;
	private RatingBar jishu,fuwu,huanjing;
	private TextView jishulv,fuwulv,tatollv,huanjinglv;
	private Button commentbtn;
	private RatingBar driverRb;
	private CircleImageView driverPic;
	private TextView carNo;
	private TextView driverName;
	private EditText contentEdt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_comment);
	}
	
	@Override
	protected void findWidgets() {

		mCommentRb = findView(R.id.rtb_comment_comment);
		jishu = findView(R.id.rtb_comment_jishu);
		fuwu = findView(R.id.rtb_comment_fuwu);
		huanjing = findView(R.id.rtb_comment_huanjing);
		jishulv = findView(R.id.tv_comment_jishu_level);
		fuwulv = findView(R.id.tv_comment_fuwu_level);
		tatollv = findView(R.id.tv_comment_total_level);
		huanjinglv = findView(R.id.tv_comment_huanjing_level);
		
		commentbtn = findView(R.id.btn_comment_finish);
		driverRb = findView(R.id.rtb_comment_avgstar);
		driverPic = findView(R.id.civ_comment_pic);
		carNo = findView(R.id.tv_comment_carno); 
		driverName = findView(R.id.tv_comment_name);
		contentEdt = findView(R.id.edt_comment_edit);
		
	}
	
	@Override
	protected void initComponent() {
		orderId = getIntent().getStringExtra("orderId");
		driverId = getIntent().getStringExtra("driverId");
		driverName.setText(getIntent().getStringExtra("driverName"));
		carNo.setText(getIntent().getStringExtra("driverNo"));
		// driverStar arrives as a string and is parsed as a float, so the caller must pass a
		// numeric text such as "4.5".
		driverRb.setRating(Float.parseFloat(getIntent().getStringExtra("driverStar")));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("driverImg"), driverPic, 
				PassagersApplication.getSimpleOptions(R.drawable.icon_login, R.drawable.icon_login));
		// All four labels start black; each listener below recolours its own label when that bar's
		// rating changes.
		jishulv.setTextColor(getResources().getColor(R.color.font_black));
		fuwulv.setTextColor(getResources().getColor(R.color.font_black));
		tatollv.setTextColor(getResources().getColor(R.color.font_black));
		huanjinglv.setTextColor(getResources().getColor(R.color.font_black));

	}
	
	@Override
	protected void initListener() {
		// Maps the overall rating to a label and colour: 1 red, 2 blue, 3 black, 4 green, 5
		// orange. A rating of 0 is pushed back up to 1, so the lowest rating that can be sent is
		// one star. Ratings that are not whole numbers match no branch and leave the label
		// unchanged.
		mCommentRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating == 0){
					mCommentRb.setRating(1);
					tatollv.setText("太糟糕了…");
					tatollv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 1){
					tatollv.setText("太糟糕了…");
					tatollv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 2){
					tatollv.setText("我觉得很差~");
					tatollv.setTextColor(getResources().getColor(R.color.font_blue));
				}else if(rating == 3){
					tatollv.setText("一般");
					tatollv.setTextColor(getResources().getColor(R.color.font_black));
				}else if(rating == 4){
					tatollv.setText("还可以！");
					tatollv.setTextColor(getResources().getColor(R.color.font_green));
				}else if(rating == 5){
					tatollv.setText("么么哒`");
					tatollv.setTextColor(getResources().getColor(R.color.font_orange));
				}
			}
		});
		
		// Same mapping and same minimum of one star as the overall bar, applied to the jishu bar
		// and its label.
		jishu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating == 0){
					jishu.setRating(1);
					jishulv.setText("太糟糕了…");
					jishulv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 1){
					jishulv.setText("太糟糕了…");
					jishulv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 2){
					jishulv.setText("我觉得很差~");
					jishulv.setTextColor(getResources().getColor(R.color.font_blue));
				}else if(rating == 3){
					jishulv.setText("一般");
					jishulv.setTextColor(getResources().getColor(R.color.font_black));
				}else if(rating == 4){
					jishulv.setText("还可以！");
					jishulv.setTextColor(getResources().getColor(R.color.font_green));
				}else if(rating == 5){
					jishulv.setText("么么哒`");
					jishulv.setTextColor(getResources().getColor(R.color.font_orange));
				}
			}
		});
		// Same mapping and one-star minimum, applied to the fuwu bar and its label.
		fuwu.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating == 0){
					fuwu.setRating(1);
					fuwulv.setText("太糟糕了…");
					fuwulv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 1){
					fuwulv.setText("太糟糕了…");
					fuwulv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 2){
					fuwulv.setText("我觉得很差~");
					fuwulv.setTextColor(getResources().getColor(R.color.font_blue));
				}else if(rating == 3){
					fuwulv.setText("一般");
					fuwulv.setTextColor(getResources().getColor(R.color.font_black));
				}else if(rating == 4){
					fuwulv.setText("还可以！");
					fuwulv.setTextColor(getResources().getColor(R.color.font_green));
				}else if(rating == 5){
					fuwulv.setText("么么哒`");
					fuwulv.setTextColor(getResources().getColor(R.color.font_orange));
				}
			}
		});
		
		// Same mapping and one-star minimum, applied to the huanjing bar and its label.
		huanjing.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if(rating == 0){
					huanjing.setRating(1);
					huanjinglv.setText("太糟糕了…");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 1){
					huanjinglv.setText("太糟糕了…");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_red));
				}else if(rating == 2){
					huanjinglv.setText("我觉得很差~");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_blue));
				}else if(rating == 3){
					huanjinglv.setText("一般");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_black));
				}else if(rating == 4){
					huanjinglv.setText("还可以！");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_green));
				}else if(rating == 5){
					huanjinglv.setText("么么哒`");
					huanjinglv.setTextColor(getResources().getColor(R.color.font_orange));
				}
			}
		});
		
		commentbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentDriver();
			}
		});
		
	}
	
	//评论
	private void commentDriver(){
		// Ratings are sent as float text, so four stars goes out as "4.0". The argument order is
		// driver, user, order, overall, jishu, fuwu, huanjing, then the comment text, which may be
		// empty.
		ProxyUtils.getHttpProxy().goDriverComments(this, driverId, SessionUtils.getUserId(), orderId, mCommentRb.getRating()+"", 
				jishu.getRating()+"", fuwu.getRating()+"", huanjing.getRating()+"", contentEdt.getText().toString());
	}
	
	protected void goDriverComments(InfoBean bean){
		// The message shown is the text in the bean's data; the caller then gets RESULT_OK with no
		// extras.
		ToastUtils.custom(bean.getData());
		setResult(RESULT_OK);
		finish();
	};

}
