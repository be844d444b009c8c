/*
 * Runs the home screen: an auto-scrolling image carousel, the latest news headline, buttons for
 * each trip service, and the list of the user's unfinished orders. Each onResume sends two
 * requests, one for home data and one for unfinished orders. getIndexData and getMyUnfinishedOrder
 * take results named to match those requests and fill the views. The entities list is cleared
 * before each order request and refilled from the order result. Four booking buttons stay blocked
 * while it holds any order. findWidgets must have filled the view fields before initComponent,
 * initListener or any result method touches them.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socailshare.R;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ParamUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.SystemUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.base.tools.UpdateManger;
import com.dalrevex.framework.common.service.entity.HomeBean;
import com.dalrevex.framework.common.service.entity.MyTripBean;
import com.dalrevex.framework.common.service.entity.UpdateBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BasePagerAdapter;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.common.ui.widget.AutoScrollViewPager;
import com.dalrevex.framework.common.ui.widget.CircleIndicator;
import com.dalrevex.framework.common.ui.widget.FocusPicImage;
import com.dalrevex.framework.common.ui.widget.MyListView;
import com.dalrevex.framework.common.ui.widget.ViewPagerScheduler;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    // 显示轮播图片
    private AutoScrollViewPager mViewPager;
    // 展示对象类，用于自动循环切换图片
    private ViewPagerScheduler mViewPagerScheduler;
    // 轮播图、功能引导页的页面适配器
    private BasePagerAdapter mFocusPicAdapter;
    // 自动循环播放的指示类
    private CircleIndicator mIndicator;
    //司机
    private TextView mDriverTv;
    //个人中心
    private ImageView mPersonIv;

    //功能模块
    private ImageView pinIv, tripIv, baoIv, helpIv, jingIv, shareIv;

    //最新资讯
    private TextView msgListTv, msgMoreTv, newOrderTv;

    /**
     * Id of the latest news post, set by getIndexData; until then the headline click does nothing.
     */
    private String postId;
    private MyListView listView;
    /**
     * Row adapter for the unfinished-order list, built in initAdapter and refreshed with each
     * order result.
     */
    private BaseQuickAdapter<MyTripBean.MyTripEntity> adapter;
    private ScrollView scrollView;
    /**
     * bottomRl and topLl are swapped as a pair: the order list section shows when there are
     * orders, and the bottom panel shows when there are none, no user phone, or an error code of
     * 0.
     */
    private RelativeLayout bottomRl;
    private LinearLayout topLl;

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    /**
     * Unfinished orders from the latest result; a non-empty list is what blocks the driver,
     * carpool, special-car and charter buttons in onClick.
     */
    private List<MyTripBean.MyTripEntity> entities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_main);
    }

    @Override
    protected void findWidgets() {
        mDriverTv = findView(com.dalrevex.framework.passengers.R.id.tv_first_driver_homepage);
        mPersonIv = findView(com.dalrevex.framework.passengers.R.id.iv_first_person_homepage);

        pinIv = findView(com.dalrevex.framework.passengers.R.id.img_first_pin);
        tripIv = findView(com.dalrevex.framework.passengers.R.id.img_first_trip);
        baoIv = findView(com.dalrevex.framework.passengers.R.id.img_first_bao);
        helpIv = findView(com.dalrevex.framework.passengers.R.id.img_first_help);
        jingIv = findView(com.dalrevex.framework.passengers.R.id.img_first_jing);
        shareIv = findView(com.dalrevex.framework.passengers.R.id.img_first_share);

        mViewPager = findView(com.dalrevex.framework.passengers.R.id.vp_firstpage);
        mIndicator = findView(com.dalrevex.framework.passengers.R.id.ci_guidepage_circle_indicator);

        msgListTv = findView(com.dalrevex.framework.passengers.R.id.tv_first_msglist);
        msgMoreTv = findView(com.dalrevex.framework.passengers.R.id.tv_first_msgmore);
        newOrderTv = findView(com.dalrevex.framework.passengers.R.id.tv_first_orderlist);

        listView = findView(com.dalrevex.framework.passengers.R.id.lv_first_neworder);
        scrollView = findView(com.dalrevex.framework.passengers.R.id.slv_first);

        bottomRl = findView(com.dalrevex.framework.passengers.R.id.rela_main_bottom);
        topLl = findView(com.dalrevex.framework.passengers.R.id.ll_first_neworder);
    }

    @Override
    protected void initComponent() {
        // Starts the page at the top before the adapters are attached.
        scrollView.smoothScrollTo(0, 0);
        initViewPagerAdapter();
        initAdapter();
    }

    private void initAdapter() {
        // Binds one order per row: time, order number, start and end, plus a status label whose
        // text and color depend on the status code.
        adapter = new BaseQuickAdapter<MyTripBean.MyTripEntity>(this, com.dalrevex.framework.passengers.R.layout.item_mysystem_msg_child) {
            @Override
            public void convert(BaseViewHolder helper, MyTripBean.MyTripEntity item, int position) {
                helper.setText(com.dalrevex.framework.passengers.R.id.tv_mytriplist_order_time, item.getAddtime());
                helper.setText(com.dalrevex.framework.passengers.R.id.tv_mytriplist_order_num, item.getOrdersn());
                helper.setText(com.dalrevex.framework.passengers.R.id.tv_mytriplist_order_start, item.getStartname());
                // Without an end name the row shows charter days instead, e.g. days "3" gives
                // "包车天数：3天".
                helper.setText(com.dalrevex.framework.passengers.R.id.tv_mytriplist_order_end, TextUtils.isEmpty(item.getEndname()) ? "包车天数：" + item.getDays() + "天" : item.getEndname());

                TextView statusTv = helper.getView(com.dalrevex.framework.passengers.R.id.tv_mytriplist_order_status);
                // Status codes "0" to "5" each get their own label and color. Any other value
                // leaves the status view's text and color unchanged.
                if (item.getStatus().equals("0")) {
                    statusTv.setText("未支付");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.actionbar_bg));
                } else if (item.getStatus().equals("1")) {
                    statusTv.setText("已关闭");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.font_gray));
                } else if (item.getStatus().equals("2")) {
                    statusTv.setText("已付定金");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.font_red));
                } else if (item.getStatus().equals("3")) {
                    statusTv.setText("已付全款");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.font_red));
                } else if (item.getStatus().equals("4")) {
                    statusTv.setText("已退款");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.font_gray));
                } else if (item.getStatus().equals("5")) {
                    statusTv.setText("已完成");
                    statusTv.setTextColor(MainActivity.this.getResources().getColor(com.dalrevex.framework.passengers.R.color.font_orange));
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * 赋值ViewPagersAdapter
     */
    private void initViewPagerAdapter() {
        mFocusPicAdapter = new BasePagerAdapter();
        mViewPager.setAdapter(mFocusPicAdapter);
        // 基本循环切换 过程是由展示对象类自动循环完成的
        mViewPagerScheduler = new ViewPagerScheduler(mViewPager);

    }

    @Override
    protected void initListener() {
        mDriverTv.setOnClickListener(this);
        mPersonIv.setOnClickListener(this);

        pinIv.setOnClickListener(this);
        tripIv.setOnClickListener(this);
        baoIv.setOnClickListener(this);
        helpIv.setOnClickListener(this);
        jingIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);

        msgMoreTv.setOnClickListener(this);
        msgListTv.setOnClickListener(this);

        // Opens a detail screen chosen by status. "0", "2" and "3" open UnfinishOrderActivity, "1"
        // and "4" open CloseOrderActivity, and "5" opens FinishOrderActivity. Each gets the order
        // id under "orderId"; other codes open nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyTripBean.MyTripEntity entity = (MyTripBean.MyTripEntity) parent.getItemAtPosition(position);
                if (entity.getStatus().equals("0")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, UnfinishOrderActivity.class, "orderId", entity.getOrderid());
                } else if (entity.getStatus().equals("1")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, CloseOrderActivity.class, "orderId", entity.getOrderid());
                } else if (entity.getStatus().equals("2")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, UnfinishOrderActivity.class, "orderId", entity.getOrderid());
                } else if (entity.getStatus().equals("3")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, UnfinishOrderActivity.class, "orderId", entity.getOrderid());
                } else if (entity.getStatus().equals("4")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, CloseOrderActivity.class, "orderId", entity.getOrderid());
                } else if (entity.getStatus().equals("5")) {
                    IntentUtils.startAtyWithSingleParam(MainActivity.this, FinishOrderActivity.class, "orderId", entity.getOrderid());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The driver, carpool, special-car and charter cases each check entities first. If the
        // user has any unfinished order they show a toast instead of starting a new booking. The
        // carry, scenic, share, news and profile cases always navigate.
        switch (v.getId()) {
            case com.dalrevex.framework.passengers.R.id.iv_first_person_homepage:
                /*个人中心*/
                IntentUtils.startAty(this, PersonnalActivity.class);
                break;
            case com.dalrevex.framework.passengers.R.id.tv_first_driver_homepage:
                /*司机端*/
                if (entities.size() > 0) {
                    //有未完成的订单
                    ToastUtils.custom("您有未完成的订单，请完成当前订单，再继续操作");
                } else {
                    IntentUtils.startAty(this, TripActivity.class);
                }
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_pin:
                /*拼车*/
                if (entities.size() > 0) {
                    //有未完成的订单
                    ToastUtils.custom("您有未完成的订单，请完成当前订单，再继续操作");
                } else {
                    IntentUtils.startAty(this, CarSharingActivity.class);
                }
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_trip:
                /*专车*/
                if (entities.size() > 0) {
                    //有未完成的订单
                    ToastUtils.custom("您有未完成的订单，请完成当前订单，再继续操作");
                } else {
                    IntentUtils.startAty(this, CarSpecialActivity.class);
                }
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_bao:
                /*包车*/
                if (entities.size() > 0) {
                    //有未完成的订单
                    ToastUtils.custom("您有未完成的订单，请完成当前订单，再继续操作");
                } else {
                    IntentUtils.startAty(this, CarBagActivity.class);
                }
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_help:
                /*搬运*/
                IntentUtils.startAty(this, HelpCarryActivity.class);
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_jing:
                /*景点*/
                IntentUtils.startAty(this, ScenicSpotActivity.class);
                break;
            case com.dalrevex.framework.passengers.R.id.img_first_share:
                /*分享*/
                IntentUtils.startAtyWithParams(this, PanelShareActivity.class, ParamUtils.build()
                        .put("title", "")
                        .put("targeturl", "")
                        .put("imgurl", "")
                        .put("cotent", "城际打车，让城际出行不再是距离！")
                        .create());
                break;
            case com.dalrevex.framework.passengers.R.id.tv_first_msglist:
                /*资讯*/
                if (!TextUtils.isEmpty(postId))
                    IntentUtils.startAtyWithParams(this, WebProtocolActivity.class, ParamUtils.build().put("title", "资讯详情").put("url", Constant.SERVER_URL + "getNewsDetail&id=" + postId).create());
                break;
            case com.dalrevex.framework.passengers.R.id.tv_first_msgmore:
                /*资讯更多*/
                IntentUtils.startAty(this, NoticeListActivity.class);
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        boolean flag = false;
        // Only the first ACTION_DOWN of a back press (repeat count 0) is consumed and routed to
        // exitApp. Repeats, key-ups and other keys go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            exitApp();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    // 退出系统
    private void exitApp() {
        // Exits only if this back press comes within 2000 ms of the one that showed the hint. For
        // example, a hint at t=10000 followed by a press at t=11500 gives 1500, so the process
        // ends. A press at t=12500 gives 2500, so the hint shows again and exitTime moves to
        // 12500.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.custom("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are re-sent on every resume, so the carousel, prices and order list
        // refresh whenever the user returns to this screen.
        ProxyUtils.getHttpProxy().getIndexData(this);
        getNewOrder();
    }

    private void getNewOrder() {
        // Cleared before the request so the booking buttons are not blocked by orders from an
        // earlier load while the new result is pending.
        entities.clear();
        if (!TextUtils.isEmpty(SessionUtils.getUserPhone())) {
            ProxyUtils.getHttpProxy().getMyUnfinishedOrder(this, SessionUtils.getUserPhone());
        } else {
            // With no stored phone no order request is made; the new-order icon is removed and the
            // empty-state panel is shown in place of the list.
            newOrderTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bottomRl.setVisibility(View.VISIBLE);
            topLl.setVisibility(View.GONE);
        }

    }

    @Override
    protected void asyncRetrive() {
        // Update check, sent through the same proxy as the other requests; its result is handled
        // by getAppUpdate.
        ProxyUtils.getHttpProxy().getAppUpdate(this);
    }

    /*版本更新*/
    protected void getAppUpdate(UpdateBean bean) {
        try {
            // Compares the server's version code, parsed as an int, with the installed one and
            // starts the update dialog only when the server's is higher. A NameNotFoundException
            // from reading the installed version is only printed.
            if (Integer.parseInt(bean.getData().getVersioncode()) > SystemUtils.getVersionCode(this)) {
                final UpdateManger updateManger = new UpdateManger(this);
                updateManger.checkUpdateInfo(bean.getData().getUrl());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void getMyUnfinishedOrder(MyTripBean bean) {
        // The same result both fills entities, which gates the booking buttons, and feeds the list
        // adapter.
        entities.addAll(bean.getData());
        adapter.refreshGridOrListViews(bean.getData());
        // A non-empty result shows the list section with the "new" icon on its title; an empty one
        // shows the empty-state panel without the icon.
        if (bean.getData().size() > 0) {
            newOrderTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.dalrevex.framework.passengers.R.drawable.icon_new), null);
            topLl.setVisibility(View.VISIBLE);
            bottomRl.setVisibility(View.GONE);
        } else {
            topLl.setVisibility(View.GONE);
            bottomRl.setVisibility(View.VISIBLE);
            newOrderTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // Scrolls back to the top because the list section has just changed size.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 获取轮播图列表数据
     *
     * @param result 轮播图列表
     */
    public List<ImageView> getFocusImages(List<HomeBean.LunImgBean> result) {
        // One FocusPicImage per slide, in the server's order, with empty strings for the other two
        // arguments; an empty slide list gives no pages.
        List<ImageView> images = new ArrayList<>();
        for (final HomeBean.LunImgBean focusPic : result) {
            FocusPicImage picImage = new FocusPicImage(this, focusPic.getSlide_pic(), "", "");
            images.add(picImage);
        }
        return images;
    }

    /*首页数据*/
    protected void getIndexData(HomeBean bean) {
        // The service phone is stored twice, under "kftel" and "systemPhone". Readers may use
        // either key.
        PreferUtils.put("kftel", bean.getData().getKftel());

        PreferUtils.put("kmPrice", bean.getData().getKmprice());
        PreferUtils.put("systemPhone", bean.getData().getKftel());

        // Charter prices are stored under four keys: the all-day and booking price, plus the same
        // pair suffixed 7.
        PreferUtils.put("allDayPrice", bean.getData().getBookdayset().getAllprice());
        PreferUtils.put("bookDayPrice", bean.getData().getBookdayset().getBookprice());
        PreferUtils.put("allDayPrice7", bean.getData().getBookdayset().getAllprice7());
        PreferUtils.put("bookDayPrice7", bean.getData().getBookdayset().getBookprice7());

        postId = bean.getData().getLatestnews().getId();
        msgListTv.setText(bean.getData().getLatestnews().getPost_title());

        // The indicator is bound only after the adapter holds the new slides, so its dot count
        // matches the pages; the scheduler then restarts on them.
        mFocusPicAdapter.refreshViews(getFocusImages(bean.getData().getSlides()));
        mIndicator.setViewPager(mViewPager);
        startLunBo();
    }

    /**
     * 启动轮播图
     */
    private void startLunBo() {
        mViewPagerScheduler.restart();
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // Besides the base handling, error code 0 falls back to the no-orders layout: the list
        // section is hidden, the empty-state panel is shown and the icon is cleared.
        if (errorCode == 0) {
            newOrderTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bottomRl.setVisibility(View.VISIBLE);
            topLl.setVisibility(View.GONE);
        }
    }
}
