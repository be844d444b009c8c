/*
 * Stand-in for the maker's WeChat Pay module, which can't be had: the prepaid order.
 */
package com.uinon.passengers_weixin;

public class WeiXinOrderBean {
    private String prepay_id;
    private String nonce_str;

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }
}
