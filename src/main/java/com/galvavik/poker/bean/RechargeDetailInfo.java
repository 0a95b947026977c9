/*
 * Serializable holder for the details of one recharge request and its result. It holds a card
 * number and password, user, product and type ids, a return code and message, order and client
 * data, device identifiers, a location and a list of RechargeValue items. String fields start as
 * empty strings and Integer fields start as null.
 */
package com.galvavik.poker.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeDetailInfo implements Serializable {
    /**
     * Because of these defaults, the String getters never return null unless a setter stored null.
     */
    private String cardno = "";
    private String password = "";
    /**
     * Boxed Integer fields are null until set. Each int getter unboxes its field, so calling one
     * first throws NullPointerException.
     */
    private Integer fuid;
    private Integer type;
    private Integer productid;
    private Integer ret;
    private String retmsg = "";
    private String actiontime = "";
    private String orderid = "";
    private String client_name = "";
    private String imei = "";
    private String imsi = "";
    private Integer terminal;
    private String macaddr = "";
    private String appver = "";
    private String sysver = "";
    private String devicetoken = "";
    private String channelid = "";
    /**
     * Latitude and longitude are whole numbers here, so no fractional part can be stored.
     */
    private Integer latitude;
    private Integer longitude;
    /**
     * Null until setRecharge_list is called. The getter returns the stored list itself, so changes
     * made through it affect this object.
     */
    private List<RechargeValue> recharge_list;
    private Integer skeyver;

    public int getSkeyver() {
        return skeyver;
    }

    public void setSkeyver(int skeyver) {
        this.skeyver = skeyver;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * The same unboxing rule applies: terminal must be set before this getter is used.
     */
    public int getTerminal() {
        return terminal;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public void setMacaddr(String macaddr) {
        this.macaddr = macaddr;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getSysver() {
        return sysver;
    }

    public void setSysver(String sysver) {
        this.sysver = sysver;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public List<RechargeValue> getRecharge_list() {
        return recharge_list;
    }

    public void setRecharge_list(List<RechargeValue> recharge_list) {
        this.recharge_list = recharge_list;
    }

    /**
     * fuid, type, productid and ret each have an Integer setter and an int setter. An Integer
     * argument, including null, picks this overload, while an int value picks the other; for
     * example, setFuid(5) binds to setFuid(int).
     */
    public void setFuid(Integer fuid) {
        this.fuid = fuid;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setProductid(Integer productid) {
        this.productid = productid;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    /**
     * Unboxes ret, so setRet must have stored a non-null value first.
     */
    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public String getActiontime() {
        return actiontime;
    }

    public void setActiontime(String actiontime) {
        this.actiontime = actiontime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getFuid() {
        return fuid;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    /**
     * Returns the stored password text as set, with no masking or encoding.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
