package com.alsania.ui.wechat.pay;

/** WeChat Pay settings: the API key that signs a payment request, set from the resource constant "wx.pay.api.key". */
public class WxPayConfig {
    public static String apiKey = "";
}
