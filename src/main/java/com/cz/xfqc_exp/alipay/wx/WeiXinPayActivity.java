package com.cz.xfqc_exp.alipay.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.cz.xfqc_exp.activity.pay.PaymentActivity;
import com.cz.xfqc_exp.bean.WeiXinPayBean;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: sends the bill in the extra "pay" (WeiXinPayBean) to WeChat. Without WeChat installed
 * nothing is paid. WeChat answers to the manifest's alias .wxapi.WXPayEntryActivity; a successful
 * answer posts 1111 / arg1 210 to PaymentActivity.handler_.
 */
public class WeiXinPayActivity extends Activity implements IWXAPIEventHandler {

	/** The platform's WeChat app id goes here. */
	private static final String APP_ID = "WX_APP_ID";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		// WeChat's answer, when it starts this screen as the manifest's WXPayEntryActivity
		if (api.handleIntent(getIntent(), this)) {
			return;
		}
		WeiXinPayBean bean = (WeiXinPayBean) getIntent().getExtras().getSerializable("pay");
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "未安装微信，无法支付", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		api.registerApp(APP_ID);
		// The prepay id and sign come from the payment server (URLS.WEIXIN_NOTIFY_URL); here the
		// bill goes as it is: order number as prepay id, price in fen, detail and bill type.
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = bean.getOrder_number();
		req.packageValue = "Sign=WXPay";
		req.extData = bean.getPrice() + "|" + bean.getSub() + "|" + bean.getDetail() + "|" + bean.getType_();
		// Refused (e.g. without the server's sign): nothing was sent, the bill screen stays.
		if (!api.sendReq(req)) {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && PaymentActivity.handler_ != null) {
			Message msg = PaymentActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		finish();
	}
}
