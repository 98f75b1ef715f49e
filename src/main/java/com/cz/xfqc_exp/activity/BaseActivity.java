package com.cz.xfqc_exp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cz.xfqc_exp.R;
import com.cz.xfqc_exp.URLS;
import com.cz.xfqc_exp.activity.pay.PaymentActivity;
import com.cz.xfqc_exp.alipay.AliaPayBean;
import com.cz.xfqc_exp.db.UserDBUtils;
import com.cz.xfqc_exp.util.UIUtil;
import com.cz.xfqc_exp.widget.MyTitleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Base of the app's screens: a handler that hands every message to handleMsg, toasts, a progress
 * dialog, page jumps, camera / album picking (the picture reaches saveFile) and the Alipay call.
 */
public abstract class BaseActivity extends FragmentActivity {

	private static final int REQUEST_CAPTURE = 3021;
	private static final int REQUEST_ALBUM = 3022;
	/** Longest side a captured or picked picture is decoded to before it is saved and uploaded. */
	private static final int MAX_PICTURE_SIDE = 1024;

	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	protected int mHorizontalPadding;
	protected float scale = 1.0f;

	private ProgressDialog progressDialog;
	private long exitTime;
	private String aliOrder;

	/** Opens the courier table before the screen or its fragments read it. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UserDBUtils(this);
	}

	protected abstract void handleMsg(Message msg);

	protected abstract void findViews();

	protected abstract void setListeners();

	/**
	 * The title bar (top_title) of a page of its own: the title, and a back button that acts as the
	 * system back.
	 */
	protected void setBackTitle(String title) {
		MyTitleView titleView = (MyTitleView) findViewById(R.id.top_title);
		titleView.setTitle(title);
		titleView.setLeftBtnListener(new MyTitleView.LeftBtnListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToastMsgLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...", null);
	}

	public void showProgressDialog(String msg, DialogInterface.OnCancelListener listener) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		progressDialog.setMessage(msg);
		progressDialog.setOnCancelListener(listener);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void jumpToPage(Class<?> cls) {
		jumpToPage(cls, null, false);
	}

	/** Starts cls with the extras; finishes this screen when finish is true. */
	public void jumpToPage(Class<?> cls, Bundle extras, boolean finish) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
		if (finish) {
			finish();
		}
	}

	/** The first press only warns; a second one within 2 seconds closes the screen. */
	public void exitBy2Click() {
		long now = System.currentTimeMillis();
		if (now - exitTime > 2000) {
			exitTime = now;
			showToastMsg("再按一次退出程序");
		} else {
			finish();
		}
	}

	public int dip2px(Context context, int dp) {
		return UIUtil.dip2px(context, dp);
	}

	/** The camera writes the photo to cache/capture.jpg, shared through the FileProvider. */
	public void startCaptureNew() {
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
				new File(getCacheDir(), "capture.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivityForResult(intent, REQUEST_CAPTURE);
	}

	public void startAlbumNew() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_CAPTURE) {
			uri = Uri.fromFile(new File(getCacheDir(), "capture.jpg"));
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			uri = data.getData();
		}
		if (uri == null) {
			return;
		}
		try {
			Bitmap bm = decode(uri);
			if (bm != null) {
				saveFile(bm, System.currentTimeMillis() + ".jpg");
			} else {
				showToastMsg("图片读取失败");
			}
		} catch (IOException e) {
			showToastMsg("图片读取失败");
		}
	}

	private Bitmap decode(Uri uri) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, o);
		in.close();
		o.inSampleSize = sampleSize(o, MAX_PICTURE_SIDE, MAX_PICTURE_SIDE);
		o.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, o);
		} finally {
			in.close();
		}
	}

	/** Largest power of two that keeps the picture at least w x h. */
	private static int sampleSize(BitmapFactory.Options o, int w, int h) {
		int s = 1;
		while (o.outWidth / (s * 2) >= Math.max(w, 1) && o.outHeight / (s * 2) >= Math.max(h, 1)) {
			s *= 2;
		}
		return s;
	}

	/** Writes the picture as JPEG to fileName in the app's files folder, where getImageBitmap reads it. */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(getFilesDir(), fileName));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	/** Reads back a file written by saveFile, scaled down to about w x h. */
	public Bitmap getImageBitmap(int w, int h, String fileName) {
		String path = new File(getFilesDir(), fileName).getPath();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = sampleSize(o, w, h);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public String bitmapToString(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** Builds and keeps the Alipay order text for checkPay. */
	public void setpaymentAli_(AliaPayBean bean) {
		Map<String, String> data = bean.getAlipayData_();
		aliOrder = "out_trade_no=\"" + bean.getOut_tra_no() + "\""
				+ "&subject=\"" + data.get("sub") + "\""
				+ "&body=\"" + data.get("body") + "\""
				+ "&total_fee=\"" + data.get("price") + "\""
				+ "&type=\"" + bean.getType() + "\""
				+ "&notify_url=\"" + URLS.PAY_ZHIFUBAO_URL + "\"";
	}

	/** Pays the kept order off the main thread; 9000 is paid and closes PaymentActivity (1111 / 210). */
	public void checkPay() {
		final String order = aliOrder;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(BaseActivity.this).pay(order, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String status = "";
						int start = result == null ? -1 : result.indexOf("resultStatus={");
						if (start >= 0) {
							start += "resultStatus={".length();
							int end = result.indexOf("}", start);
							status = end > start ? result.substring(start, end) : "";
						}
						if ("9000".equals(status)) {
							showToastMsg("支付成功");
							if (PaymentActivity.handler_ != null) {
								PaymentActivity.handler_.obtainMessage(1111, 210, 0).sendToTarget();
							}
						} else if ("6001".equals(status)) {
							showToastMsg("支付已取消");
						} else {
							showToastMsg("支付失败");
						}
					}
				});
			}
		}).start();
	}
}
