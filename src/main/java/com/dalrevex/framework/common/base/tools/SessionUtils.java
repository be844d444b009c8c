/*
 * Static accessors that store session and login values in PreferUtils under fixed string keys.
 * Most keys have a put, a get and a clear. Clearing writes the default value back instead of
 * removing the key, so a cleared key and an unset key read the same. isLogin decides login state
 * from user_id alone. clearPreference resets a fixed set of keys through their clear methods.
 */
package com.dalrevex.framework.common.base.tools;

import android.text.TextUtils;

public class SessionUtils {

    /**
     * The constructor is private because the class is only used through its static methods.
     */
    private SessionUtils() {
    }

    //用户手机号
    public static void putUserPhone(String userPhone) {
        PreferUtils.put("userPhone",userPhone);
    }

    public static String getUserPhone() {
        // A stored "" and a missing key both return "", so callers cannot tell "never set" from
        // "cleared".
        return PreferUtils.getString("userPhone", "");
    }

    //积分
    public static void putScore(String score) {
        PreferUtils.put("score",score);
    }

    public static int getVersionCode() {
        // This returns 102 when no version code has been stored.
        return PreferUtils.getInt("versionCode", 102);
    }
    //整型
    public static void putVersionCode(int versionCode) {
        // The value is written as an int under versionCode, to match the getInt read in
        // getVersionCode.
        PreferUtils.put("versionCode",versionCode);
    }

    //积分
    public static String getScore() {
        return PreferUtils.getString("score", "");
    }

    //身份证Id
    public static void putIcId(String ic_id) {
        PreferUtils.put("ic_id",ic_id);
    }

    //身份证Id
    public static String getIcId() {
        return PreferUtils.getString("ic_id", "");
    }

    public static void clearScore() {
        // Writing "" gives the same getScore result as a key that was never set.
        PreferUtils.put("score","");
    }

    //用户id
    public static void putUserId(String user_id) {
        PreferUtils.put("user_id",user_id);
    }

    public static String getUserId() {
        return PreferUtils.getString("user_id", "");
    }

    public static void clearUserId() {
        PreferUtils.put("user_id", "");
    }

    //用户购物车
    public static void putUserCart(String userCart) {
        PreferUtils.put("userCart",userCart);
    }

    public static String getUserCart() {
        return PreferUtils.getString("userCart", "");
    }

    public static void clearUserCart() {
        PreferUtils.put("userCart", "");
    }

    //用户支付密码
    public static void putPayPwd(String payPwd) {
        PreferUtils.put("payPwd",payPwd);
    }

    public static String getPayPwd() {
        return PreferUtils.getString("payPwd", "");
    }

    public static void clearPayPwd() {
        PreferUtils.put("payPwd", "");
    }

    //用户昵称
    public static void putUserNiceName(String user_nicename) {
        PreferUtils.put("user_nicename",user_nicename);
    }

    public static String getUserNiceName() {
        return PreferUtils.getString("user_nicename", "");
    }

    public static void clearUserNiceName() {
        PreferUtils.put("user_nicename", "");
    }

    //是否提示
    public static void putIsTishi(String tishi) {
        PreferUtils.put("isTishi",tishi);
    }

    public static String getIsTishi() {
        return PreferUtils.getString("isTishi", "");
    }

    public static void clearIsTishi() {
        PreferUtils.put("isTishi", "");
    }

    //地址
    public static void putPhotoAddr(String photoAddr) {
        PreferUtils.put("photoAddr",photoAddr);
    }

    public static String getPhotoAddr() {
        return PreferUtils.getString("photoAddr", "");
    }

    public static void clearPhotoAddr() {
        PreferUtils.put("photoAddr", "");
    }

    //获取个人中心地址
    public static void putGetAddr(String address) {
        PreferUtils.put("address",address);
    }

    public static String getGetAddr() {
        return PreferUtils.getString("address", "");
    }

    public static void clearGetAddr() {
        PreferUtils.put("address", "");
    }

    //用户类型，默认"0"
    public static void putUserType(String user_type) {
        PreferUtils.put("user_type",user_type);
    }

    public static String getUserType() {
        // The default here is "0", not "". clearUserType writes "0" back, so cleared and unset
        // both read "0".
        return PreferUtils.getString("user_type", "0");
    }

    public static void clearUserType() {
        PreferUtils.put("user_type", "0");
    }

    //avatar
    public static void putAvatar(String avatar) {
        PreferUtils.put("avatar",avatar);
    }

    public static String getAvatar() {
        return PreferUtils.getString("avatar", "");
    }

    //guide
    public static void putGuide(String guide) {
        PreferUtils.put("guide",guide);
    }

    public static String getGuide() {
        return PreferUtils.getString("guide", "");
    }

    //推送事件类型
    public static void putJpushEventType(String jpushEventType) {
        PreferUtils.put("jpushEventType",jpushEventType);
    }

    public static String getJpushEventType() {
        return PreferUtils.getString("jpushEventType", "");
    }

    public static String clearJpushEventType() {
        PreferUtils.put("jpushEventType", "");
        // This returns the same "" that it writes, so callers can use the cleared value directly.
        return "";
    }


    /**
     * 添加第三方登录来源
     */
    public static void putThirdSource(int source) {
        // The value is stored as an int under "source". getThirdSource reads 0 when it is unset.
        PreferUtils.put("source", source);
    }

    public static int getThirdSource() {
        return PreferUtils.getInt("source", 0);
    }


    //openid
    public static void putOpenid(String openid) {
        PreferUtils.put("openid",openid);
    }

    public static String getOpenid() {
        return PreferUtils.getString("openid", "");
    }

    public static void clearOpenid() {
        PreferUtils.put("openid", "");
    }

    //accessToken
    public static void putAccessToken(String access_token) {
        PreferUtils.put("access_token",access_token);
    }

    public static String getAccessToken() {
        return PreferUtils.getString("access_token", "");
    }

    public static void clearAccessToken() {
        PreferUtils.put("access_token", "");
    }

    public static void clearAvatar() {
        PreferUtils.put("avatar", "");
    }

    public static void clearUserPhone() {
        PreferUtils.put("userPhone", "");
    }

    public static boolean isLogin(){
        // Login depends only on a non-empty user_id. Other keys, such as access_token or openid,
        // play no part, so clearing user_id alone logs the user out.
        return !TextUtils.equals(PreferUtils.getString("user_id", ""),"");
    }

    /**
     * Resets twelve keys. ic_id, guide, openid, access_token, source and versionCode keep their
     * values. Because user_id is cleared, isLogin returns false afterwards.
     */
    public static void clearPreference(){
        SessionUtils.clearAvatar();
        SessionUtils.clearPhotoAddr();
        SessionUtils.clearScore();
        SessionUtils.clearUserId();
        SessionUtils.clearUserNiceName();
        SessionUtils.clearUserType();
        SessionUtils.clearUserPhone();
        SessionUtils.clearGetAddr();
        SessionUtils.clearUserCart();
        SessionUtils.clearPayPwd();
        SessionUtils.clearIsTishi();
        SessionUtils.clearJpushEventType();
    }
}
