package com.dalrevex.framework.common.service.api;

import com.dalrevex.framework.common.base.annotation.HttpRequest;
import com.dalrevex.framework.common.service.entity.AppFlashBean;
import com.dalrevex.framework.common.service.entity.ChargePayBean;
import com.dalrevex.framework.common.service.entity.CityBean;
import com.dalrevex.framework.common.service.entity.CodeBean;
import com.dalrevex.framework.common.service.entity.DrawBean;
import com.dalrevex.framework.common.service.entity.DriverCommentBean;
import com.dalrevex.framework.common.service.entity.DriverDetailBean;
import com.dalrevex.framework.common.service.entity.HomeBean;
import com.dalrevex.framework.common.service.entity.InfoBean;
import com.dalrevex.framework.common.service.entity.InvoiceBean;
import com.dalrevex.framework.common.service.entity.LineListBean;
import com.dalrevex.framework.common.service.entity.LoginBean;
import com.dalrevex.framework.common.service.entity.MapDriverBean;
import com.dalrevex.framework.common.service.entity.MyCouponBean;
import com.dalrevex.framework.common.service.entity.MyMoneyBean;
import com.dalrevex.framework.common.service.entity.MyShareBean;
import com.dalrevex.framework.common.service.entity.MyTripBean;
import com.dalrevex.framework.common.service.entity.NoticeListBean;
import com.dalrevex.framework.common.service.entity.OpenLineBean;
import com.dalrevex.framework.common.service.entity.OrderDetailBean;
import com.dalrevex.framework.common.service.entity.OthersBean;
import com.dalrevex.framework.common.service.entity.PayOrderBean;
import com.dalrevex.framework.common.service.entity.UpdateBean;
import com.dalrevex.framework.common.service.entity.WXOrderBean;
import com.dalrevex.framework.common.service.entity.WeiLanBean;

/**
 * 说明 :接口文件--网络请求
 */
public interface IHttpService {

    //首页数据接口
    @HttpRequest(resultClass = HomeBean.class, arguments = {}, refreshMethod = "getIndexData")
    void getIndexData(Object thisClass);

    //开机广告
    @HttpRequest(resultClass = AppFlashBean.class, arguments = {}, refreshMethod = "getAppFlash")
    void getAppFlash(Object thisClass);

    // 用户登录
    @HttpRequest(resultClass = LoginBean.class, arguments = {"phone", "user_pass"}, refreshMethod = "refreshgoLogin")
    void goLogin(Object thisClass, String phone, String user_pass);

    // 三方登录
    @HttpRequest(resultClass = OthersBean.class, arguments = {"open_id", "access_token", "nick_name", "img", "source"}, refreshMethod = "goLoginOthers")
    void goLoginOthers(Object thisClass, String open_id, String access_token, String nick_name, String img, String source);

    // 获取验证码
    @HttpRequest(resultClass = CodeBean.class, arguments = {"type", "phone"}, refreshMethod = "refreshVerifyCode")
    void getVerifyCode(Object thisClass, String flag, String phone);

    // 绑定手机号
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "phone", "code"}, refreshMethod = "bindPhone")
    void bindPhone(Object thisClass, String user_id, String phone, String code);

    // 用户注册
    @HttpRequest(resultClass = InfoBean.class, arguments = {"phone", "user_pass", "code"}, refreshMethod = "refreshgoRegister")
    void goRegister(Object thisClass, String phone, String user_pass, String code);

    // 忘记密码
    @HttpRequest(resultClass = InfoBean.class, arguments = {"phone", "user_pass", "code"}, refreshMethod = "refreshgoFindPwd")
    void goFindPwd(Object thisClass, String phone, String user_pass, String code);

    // 提交司机评论
    @HttpRequest(resultClass = InfoBean.class, arguments = {"toUid", "user_id", "orderId", "starLevel", "skills", "service", "environment", "content"}, refreshMethod = "goDriverComments")
    void goDriverComments(Object thisClass, String toUid, String user_id, String orderId, String starLevel, String skills, String service, String environment, String content);

    // 获取游戏列表
    @HttpRequest(resultClass = Object.class, arguments = {""}, refreshMethod = "refreshGames")
    void getAllGameList(Object thisClass);

    // 用户反馈
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "msg_content"}, refreshMethod = "refreshFeedBack")
    void goFeedBack(Object thisClass, String user_id, String msg_content);

    // 完善用户信息
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "sex", "idcardno", "realname", "homeaddress", "user_email"}, refreshMethod = "refreshgoPerfectUserData")
    void goPerfectUserData(Object thisClass, String user_id, String sex, String idcardno, String realname, String homeaddress, String user_email);

    // 获取用户信息
    @HttpRequest(resultClass = LoginBean.class, arguments = "user_id", refreshMethod = "refreshSelfInfos")
    void getSelfInfos(Object thisClass, String user_id);

    // 修改头像
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "avatar"}, refreshMethod = "refreshgoLogin")
    void goModifiedAvatar(Object thisClass, String user_id, String avatar);

    // 修改用户信息
    @HttpRequest(resultClass = LoginBean.class, arguments = {"user_id", "user_nicename", "sex", "age", "signature", "industry", "vocation"}, refreshMethod = "refreshgoModifiedSelfInfo")
    void goModifiedSelfInfo(Object thisClass, String user_id, String user_nicename, String sex, String age, String signature, String industry, String vocation);

    // 修改密码
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "user_oldpass", "user_pass"}, refreshMethod = "refreshModifiedPwd")
    void goModifiedPwd(Object thisClass, String user_id, String user_oldpass, String user_pass);

    //支付订单
    @HttpRequest(resultClass = PayOrderBean.class, arguments = {"orderId", "bonusId", "payType", "user_id"}, refreshMethod = "goPayOrder")
    void goPayOrder(Object thisClass, String orderId, String bonusId, String payType, String user_id);

    //余额支付
    @HttpRequest(resultClass = InfoBean.class, arguments = {"paysn", "paypwd", "user_id"}, refreshMethod = "goUseBalancePay")
    void goUseBalancePay(Object thisClass, String paysn, String paypwd, String user_id);

    //设置支付密码
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "pwd", "code"}, refreshMethod = "setPayPwd")
    void setPayPwd(Object thisClass, String user_id, String pwd, String code);

    //充值下单
    @HttpRequest(resultClass = ChargePayBean.class, arguments = {"user_id", "payType", "money"}, refreshMethod = "goChargePayOrder")
    void goChargePayOrder(Object thisClass, String user_id, String payType, String money);

    //获取钱包数据
    @HttpRequest(resultClass = MyMoneyBean.class, arguments = "user_id", refreshMethod = "getMyWalletData")
    void getMyWalletData(Object thisClass, String user_id);

    //获取提现记录
    @HttpRequest(resultClass = DrawBean.class, arguments = {"user_id", "page"}, refreshMethod = "getwithdrowlist")
    void getwithdrowlist(Object thisClass, String user_id, String page);

    //绑定银行卡
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "cartruename", "bankname", "bankcarno"}, refreshMethod = "gobandCard")
    void gobandCard(Object thisClass, String user_id, String cartruename, String bankname, String bankcarno);

    //提现
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "cartruename", "bankname", "bankcarno", "money"}, refreshMethod = "gowithdraw")
    void gowithdraw(Object thisClass, String user_id, String cartruename, String bankname, String bankcarno, String money);

    //佣金
    @HttpRequest(resultClass = InfoBean.class, arguments = "user_id", refreshMethod = "goCommision")
    void goCommision(Object thisClass, String user_id);

    //获取我的优惠券
    @HttpRequest(resultClass = MyCouponBean.class, arguments = {"user_id", "page"}, refreshMethod = "getMyBonus")
    void getMyBonus(Object thisClass, String user_id, String page);

    //添加优惠券
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "bonusSN"}, refreshMethod = "addBonus")
    void addBonus(Object thisClass, String user_id, String bonusSN);

    //获取我的分享
    @HttpRequest(resultClass = MyShareBean.class, arguments = {"user_id", "page"}, refreshMethod = "getMyShare")
    void getMyShare(Object thisClass, String user_id, int page);

    //分享
    @HttpRequest(resultClass = InfoBean.class, arguments = "id", refreshMethod = "share")
    void share(Object thisClass, String id);

    //获取未开票的订单
    @HttpRequest(resultClass = InvoiceBean.class, arguments = "phone", refreshMethod = "getNoIssueInvoice")
    void getNoIssueInvoice(Object thisClass, String phone);

    //申请开票
    @HttpRequest(resultClass = InfoBean.class, arguments = {"phone", "user_id", "orderIds", "invoiceTitle", "service", "consignee", "getType", "address"}, refreshMethod = "goIssueInvoice")
    void goIssueInvoice(Object thisClass, String phone, String user_id, String orderIds, String invoiceTitle, String service, String consignee, String getType, String address);

    //获取更新信息
    @HttpRequest(resultClass = UpdateBean.class, arguments = {}, refreshMethod = "getAppUpdate")
    void getAppUpdate(Object thisClass);

    //获取消息列表
    @HttpRequest(resultClass = NoticeListBean.class, arguments = {"page"}, refreshMethod = "getNewsList")
    void getNewsList(Object thisClass, String page);

    //获取预支付ID
    @HttpRequest(resultClass = WXOrderBean.class, arguments = {"paysn", "payprice"}, refreshMethod = "getPrepayId")
    void getPrepayId(Object thisClass, String paysn, String payprice);

    //获取城市列表
    @HttpRequest(resultClass = CityBean.class, arguments = {}, refreshMethod = "getCityList")
    void getNewCityList(Object thisClass);

    //获取线路列表信息
    @HttpRequest(resultClass = LineListBean.class, arguments = {"city", "district"}, refreshMethod = "getAllLineList")
    void getAllLineList(Object thisClass, String city, String district);

    //获取搜索的线路
    @HttpRequest(resultClass = LineListBean.class, arguments = {"startname", "endname"}, refreshMethod = "getSearchLineList")
    void getSearchLineList(Object thisClass, String startname, String endname);

    //城际出行
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "phone", "realname", "startName", "startPoint", "endName", "endPoint", "personNumber", "isHelp", "helpBookPhone", "lineId", "city", "district", "img", "voice", "desc", "isBag", "isChildren", "orderSource", "goTime", "carId", "is_sendsms"}, refreshMethod = "intercity")
    void intercity(Object thisClass, String userId, String phone, String realname, String startName,
                   String startPoint, String endName, String endPoint, String personNumber,
                   String isHelp, String helpBookPhone, String lineId, String city,
                   String district, String img, String voice, String desc, String isBag,
                   String isChildren, String orderSource, String goTime, String carId, String is_sendsms);

    //拼车接口
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "phone", "realname", "startName", "startPoint", "endName", "endPoint", "personNumber", "isHelp", "helpBookPhone", "lineId", "city", "district", "img", "voice", "desc", "isBag", "isChildren", "orderSource", "goTime", "is_sendsms"}, refreshMethod = "goNowTravel")
    void carpooling(Object thisClass, String userId, String phone, String realname, String startName,
                    String startPoint, String endName, String endPoint, String personNumber,
                    String isHelp, String helpBookPhone, String lineId, String city,
                    String district, String img, String voice, String desc, String isBag, String
                            isChildren, String orderSource, String goTime, String is_sendsms);

    //用户包车接口
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "phone", "realname", "startName", "startPoint", "city", "district", "img", "voice", "desc", "isBag", "isChildren", "orderSource", "goTime", "days", "carId", "is_sendsms", "personNumber", "isHelp"}, refreshMethod = "chartered")
    void chartered(Object thisClass, String userId, String phone, String realname, String startName,
                   String startPoint, String city, String district, String img, String voice,
                   String desc, String isBag, String isChildren, String orderSource,
                   String goTime, String days, String carId, String is_sendsms, String
                           personNumber, String isHelp);

    //预约下单: orderType 2 拼车, 3 包车, 4 按天包车 (days 天)
    @HttpRequest(resultClass = InfoBean.class, arguments = {"user_id", "phone", "realname", "startName", "startPoint", "endName", "endPoint", "personNumber", "isHelp", "helpBookPhone", "lineId", "city", "district", "img", "voice", "desc", "isBag", "isChildren", "orderSource", "goTime", "orderType", "days"}, refreshMethod = "goLineBook")
    void goLineBook(Object thisClass, String userId, String phone, String realname, String startName,
                    String startPoint, String endName, String endPoint, String personNumber,
                    String isHelp, String helpBookPhone, String lineId, String city,
                    String district, String img, String voice, String desc, String isBag,
                    String isChildren, String orderSource, String goTime, String orderType, String days);

    //获取已开通线路的包车价格
    @HttpRequest(resultClass = OpenLineBean.class, arguments = {"startName", "endName", "type"}, refreshMethod = "getLineBookPrice")
    void getLineBookPrice(Object thisClass, String startname, String endname, String type);

    //判断是否是已开通线路
    @HttpRequest(resultClass = OpenLineBean.class, arguments = {"startName", "endName"}, refreshMethod = "isOpenLine")
    void isOpenLine(Object thisClass, String startname, String endname);

    //取消订单
    @HttpRequest(resultClass = InfoBean.class, arguments = {"orderId", "type"}, refreshMethod = "goCancelOrder")
    void goCancelOrder(Object thisClass, String orderId, String cancelreason);

    //获取附近司机列表
    @HttpRequest(resultClass = MapDriverBean.class, arguments = {"points", "page"}, refreshMethod = "refreshAroundDriver")
    void getAroundDriver(Object thisClass, String points, String page);

    //获取未完成的订单
    @HttpRequest(resultClass = MyTripBean.class, arguments = "phone", refreshMethod = "getMyUnfinishedOrder")
    void getMyUnfinishedOrder(Object thisClass, String phone);

    //获取订单详情
    @HttpRequest(resultClass = OrderDetailBean.class, arguments = "orderId", refreshMethod = "getOrderDetail")
    void getOrderDetail(Object thisClass, String orderId);

    //获取区县的围栏信息
    @HttpRequest(resultClass = WeiLanBean.class, arguments = {"city", "district"}, refreshMethod = "getDistrictWeilan")
    void getDistrictWeilan(Object thisClass, String city, String district);

    //根据手机号获取订单列表
    @HttpRequest(resultClass = MyTripBean.class, arguments = {"phone", "page"}, refreshMethod = "getOrderListByPhone")
    void getOrderListByPhone(Object thisClass, String phone, String page);

    //获取司机和车辆详细信息
    @HttpRequest(resultClass = DriverDetailBean.class, arguments = "carNo", refreshMethod = "getCarAndDriverInfo")
    void getCarAndDriverInfo(Object thisClass, String carNo);

    // 查询司机的评论列表
    @HttpRequest(resultClass = DriverCommentBean.class, arguments = {"driverId", "page"}, refreshMethod = "getDriverSelfComments")
    void getDriverSelfComments(Object thisClass, String driverId, String page);

}
