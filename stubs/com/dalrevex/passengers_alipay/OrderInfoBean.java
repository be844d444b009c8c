/*
 * Stand-in for the maker's Alipay module, which can't be had: the order to pay.
 */
package com.dalrevex.passengers_alipay;

public class OrderInfoBean {
    private String totalFee;
    private String orderNo;
    private String notify_url;
    private String orderDes;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setOrderDes(String orderDes) {
        this.orderDes = orderDes;
    }
}
