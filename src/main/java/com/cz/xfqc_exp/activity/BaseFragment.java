package com.cz.xfqc_exp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: a handler that hands every message to handleMsg, toasts and a
 * progress dialog. Each does nothing while the fragment has no activity (a reply may arrive after
 * it is detached).
 */
public abstract class BaseFragment extends Fragment {

	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	private ProgressDialog progressDialog;

	protected abstract void handleMsg(Message msg);

	public void showToastMsg(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...", null);
	}

	public void showProgressDialog(String msg, DialogInterface.OnCancelListener listener) {
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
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
}
