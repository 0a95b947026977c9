/*
 * Serializable value holder for one transfer or gift record. It holds two user ids, a product id,
 * a serial number, a date stored as an int, and an order id string, with plain getters and setters
 * and no checks.
 */
package com.galvavik.poker.bean;

import java.io.Serializable;

public class CashPayRecord implements Serializable{

    /**
     转账用户的ID，送出的
     */
    private int uid;

    /**
     送出的礼物ID
     */
    private int productId;


    /**
     记录添加的时间
     */
    private int dealdate;


    /**
     订单id
     */
    private String orderId;

    /**
     对方id，赠送的
     */
    private int otheruid;

    /**
     数据流水号
     */
    private int cashId;


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * Returned exactly as set; no time-zone or unit conversion happens in this class.
     */
    public int getDealdate() {
        return dealdate;
    }

    public void setDealdate(int dealdate) {
        this.dealdate = dealdate;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The only reference field; it stays null until set.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOtheruid() {
        return otheruid;
    }

    public void setOtheruid(int otheruid) {
        this.otheruid = otheruid;
    }

    public int getCashId() {
        return cashId;
    }

    public void setCashId(int cashId) {
        this.cashId = cashId;
    }
}
