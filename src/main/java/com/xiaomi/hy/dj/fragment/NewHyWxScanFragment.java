/*
 * Runs a WeChat scan-to-pay screen. onCreate reads the app info and purchase from the host
 * activity's intent bundle, or from saved state, shows a non-cancelable progress dialog and starts
 * a pay-info request with the first payment type. Results arrive as Map payloads on a main-looper
 * handler: 20005 stores the fee and requests pay info again with "WXNATIVE", and 20006 draws the
 * fee text and QR code, then starts an order query. Every outcome, including the back key, ends in
 * callbackErrorcode, which delivers one result to the stored callback and closes the activity.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.config.ResultCode;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.model.CallModel;
import com.xiaomi.hy.dj.pay.GetPayInfoTask;
import com.xiaomi.hy.dj.pay.QueryOrderTask;
import com.xiaomi.hy.dj.protocol.PayProtocol;
import com.xiaomi.hy.dj.purchase.Purchase;
import com.xiaomi.hy.dj.report.ReporterUtils;
import com.xiaomi.hy.dj.utils.QRGenerator;

import java.util.Map;

public class NewHyWxScanFragment extends Fragment {

	public static String TAG = NewHyWxScanFragment.class.getSimpleName();

	private RelativeLayout mContainer;
	private TextView mTextView;
	private ImageView mCodeView;

	AppInfo info;
	String feeValue;
	private String[] paymentList;
	protected PayProtocol protocol;
	public ProgressDialog dialog;
	Purchase purchase;
	private Bundle bundle;

	/**
	 * Key passed to CallModel.pop to fetch this payment's result callback; it is copied from the
	 * AppInfo call id.
	 */
	private long callbackId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved bundle replaces the intent's, so after recreation the state stored by
		// onSaveInstanceState wins. The bundle must hold "_appinfo" and "_purchase".
		bundle = getActivity().getIntent().getBundleExtra("_bundle");
		if (savedInstanceState != null) {
			bundle = savedInstanceState.getBundle("_bundle");
		}
		AppInfo appInfo = (AppInfo) bundle.getSerializable("_appinfo");
		info = appInfo;
		paymentList = appInfo.getPaymentList();
		purchase = (Purchase) bundle.getSerializable("_purchase");

		callbackId = appInfo.getCallId();

		// Shown before any view exists; it stays up until message 20006 or callbackErrorcode
		// dismisses it.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在获取订单信息...");
		dialog.setCancelable(false);
		dialog.show();

		// Must come after info, purchase and paymentList are set, because the task is built from
		// them.
		goPay();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = new RelativeLayout(getActivity());
		mContainer.setBackgroundColor(0xffe7e7e7);
		mContainer.setGravity(Gravity.CENTER);
		return mContainer;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the intent bundle so onCreate can rebuild the same payment after the fragment is
		// recreated.
		outState.putBundle("_bundle", bundle);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 部分结果码按成功回调，其余结果码按错误回调，然后关闭页面。
	 */
	public void callbackErrorcode(int errorCode) {

		try {
			if (protocol != null) {
				protocol.cancelAllRequest();
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// Codes 169, 181, 177, 173, 187 and 191 go to onSuccess with the purchase's CP order
			// id. Any other code, such as 178 from the back key, goes to onError with its text
			// from ResultCode.errorMap.
			PayResultCallback mPayResultCallback = CallModel.pop(callbackId);
			if (errorCode == 169
					|| errorCode == 181
					|| errorCode == 177
					|| errorCode == 173
					|| errorCode == 187
					|| errorCode == 191) {
				mPayResultCallback.onSuccess(purchase.getCpOrderId());
			} else {
				mPayResultCallback.onError(errorCode,
						ResultCode.errorMap.get(errorCode));
			}

			// The zero transition removes the exit animation. An exception earlier in the try
			// block is printed, and the activity is then not finished.
			getActivity().finish();
			getActivity()
					.overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ReporterUtils.getInstance().report(171);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainer.addView(layout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mTextView = new TextView(getActivity());
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(adjustFontSize());
		layout.addView(mTextView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mCodeView = new ImageView(getActivity());
		// The QR view is 800 units square with a 100-unit top margin, scaled by
		// adjustDimenPixeOffset.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				adjustDimenPixeOffset(800), adjustDimenPixeOffset(800));
		layoutParams.topMargin = adjustDimenPixeOffset(100);
		layout.addView(mCodeView, layoutParams);

		// 给view绑定监听
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on ACTION_UP, so one press fires once; returning true consumes the
				// event.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					if (protocol != null) {
						protocol.cancelAllRequest();
					}
					ReporterUtils.getInstance().report(178);
					callbackErrorcode(178);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Runs on the main looper, so updateViews and finishing the activity happen on the UI thread.
	 * Every case casts msg.obj to a Map<String, Object>.
	 */
	Handler mHandler = new Handler(
			Looper.getMainLooper()) {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 20005:
				Map<String, Object> map = (Map<String, Object>) msg.obj;

				feeValue = (String) map.get("feeValue");

				// Second pay-info request, fixed to "WXNATIVE"; its reply comes back to this same
				// handler.
				new GetPayInfoTask(getActivity(), mHandler, purchase, info,
						"WXNATIVE");
				break;
			case 20006:
				Map<String, Object> map2 = (Map<String, Object>) msg.obj;
				map2.get("payType");
				String payinfo = (String) map2.get("payinfo");
				map2.get("referer");

				// The QR code is drawn before the order query starts, so the user can scan while
				// the query runs.
				dialog.dismiss();
				updateViews(payinfo);
				new QueryOrderTask(getActivity(), mHandler, purchase, info);
				break;

			case 20007:
				Map<String, Object> map3 = (Map<String, Object>) msg.obj;
				String endResult = "";
				endResult = (String) map3.get("result");
				// A missing result counts as empty. Only an exact "TRADE_SUCCESS" ends the flow;
				// any other result leaves the screen open.
				endResult = endResult == null ? "" : endResult;

				if (endResult.equals("TRADE_SUCCESS")) {
					ReporterUtils.getInstance().report(177);
					callbackErrorcode(177);
				}
				break;
			case 20008:
				Map<String, Object> map1 = (Map<String, Object>) msg.obj;
				String codeStr = (String) map1.get("code");

				// The code string is parsed as a decimal int. A missing code defaults to 3063, or
				// to 3064 and 3062 in the two cases below.
				int errorcode = (codeStr != null) ? Integer.parseInt(codeStr)
						: 3063;
				callbackErrorcode(errorcode);
				break;
			case 20009:
				Map<String, Object> map4 = (Map<String, Object>) msg.obj;
				String cancelStr = (String) map4.get("code");
				int errorcode1 = (cancelStr != null) ? Integer
						.parseInt(cancelStr) : 3064;
				callbackErrorcode(errorcode1);
				break;
			case 20012:
				Map<String, Object> map5 = (Map<String, Object>) msg.obj;
				String errorStr = (String) map5.get("code");
				int errorcode2 = (errorStr != null) ? Integer
						.parseInt(errorStr) : 3062;
				callbackErrorcode(errorcode2);
				break;
			}
		};
	};

	final void updateViews(String payinfo) {
		if (mTextView != null) {
			// feeValue holds an amount in cents, so "1990" is shown as 19.90 yuan. An empty value
			// or "-1" shows the prompt without an amount.
			if (!TextUtils.isEmpty(feeValue) && !"-1".equals(feeValue)) {
				String f = "%.02f";
				String x = String.format(f,
						(Float.valueOf(Long.parseLong(feeValue)) / 100f));
				mTextView
						.setText(Html
								.fromHtml("请使用<font color=\"#fda13c\"> 微信 </font>扫码支付<font color=\"#fda13c\">"
										+ x + " 元</font>"));
			} else {
				mTextView
						.setText(Html
								.fromHtml("请使用<font color=\"#fda13c\"> 微信 </font>扫码支付"));
			}

		}

		if (mCodeView != null) {
			try {
				// Builds a 300-pixel QR bitmap only when ZXing is present; otherwise the prompt
				// text is replaced by the missing-library message.
				if (QRGenerator.checkZXing()) {
					Bitmap b = QRGenerator.create2DCode(payinfo, 300);
					mCodeView.setImageBitmap(b);
				} else {
					mTextView.setText("缺少ZXing,无法生成二维码");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void goPay() {
		// Uses the first entry of the payment list, so the list needs at least one entry.
		new GetPayInfoTask(getActivity(), mHandler, purchase, info,
				paymentList[0]);
	}

	/**
	 * Scales a size given for a 1536-pixel reference to the shorter screen side. For example, 800
	 * on a 1080-pixel side gives 1080 / 1536 × 800 = 562.
	 */
	public int adjustDimenPixeOffset(int dimen) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixek = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		int min = widthPixek < heightPixels ? widthPixek : heightPixels;
		return (int) (min / 1536.0f * dimen);
	}

	/**
	 * Same scaling with a fixed base of 32, so a 1080-pixel short side gives a text size of 22.
	 */
	public int adjustFontSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixek = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int size = 32;
		int min = widthPixek < heightPixels ? widthPixek : heightPixels;

		return (int) (min / 1536.0f * size);
	}
}
