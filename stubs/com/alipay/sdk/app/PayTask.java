// Stand-in for Alipay's PayTask (billing SDK, can't be had here): every payment answers unpaid (resultStatus 6001,
// cancelled). Only a test may set another status, through setResultStatusForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer; null restores unpaid. */
    public static void setResultStatusForTest(String status) {
        testStatus = status;
    }

    private static String status() {
        String status = testStatus;
        return status == null ? UNPAID : status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + status() + "};memo={};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status());
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
