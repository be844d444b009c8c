package com.dalrevex.framework.common.base.constant;

/**
 * 说明 :常量
 */
public class Constant {

    // 服务器地址: 系统属性 passengers.server 指向本机的服务器
    public static final String SERVER = System.getProperty("passengers.server", "https://www.app-host.example/");

    // 接口地址
    public static final String SERVER_URL = SERVER + "index.php?g=admin&m=app&a=";

    // 微信AppID
    public static String weiXinaAppID = "wx0000000000000000";

    // 分享链接, 后面拼接 &id=
    public static String target_url = SERVER_URL + "share";
}
