// Stand-in for the Alipay SDK's PayTask, which no package registry serves (a billing service): it
// answers unpaid ("6001", the payer left) for every order. Written from its caller, BaseActivity.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** 6001: unpaid. 9000 means paid; only a test sets it, by reflection. */
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "支付成功" : "用户中途取消") + "};result={}";
    }
}
