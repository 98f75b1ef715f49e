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
 * nothing is paid. A successful answer posts 1111 / arg1 210 to PaymentActivity.handler_.
 */
public class WeiXinPayActivity extends Activity implements IWXAPIEventHandler {

	/** The platform's WeChat app id goes here. */
	private static final String APP_ID = "WX_APP_ID";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiXinPayBean bean = (WeiXinPayBean) getIntent().getExtras().getSerializable("pay");
		api = WXAPIFactory.createWXAPI(this, APP_ID);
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
		api.sendReq(req);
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
		if (resp.errCode == 0 && PaymentActivity.handler_ != null) {
			Message msg = PaymentActivity.handler_.obtainMessage(1111);
			msg.arg1 = 210;
			msg.sendToTarget();
		}
		finish();
	}
}
