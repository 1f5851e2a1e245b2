/*
 * Runs a subclass's load on a background thread behind a progress dialog and turns its integer
 * result into UI feedback. Each constructor stores its options and calls startLoadUrl, which
 * builds the dialog, queues LOAD_INIT and starts Loading. Loading calls callLoading, waits 200 ms
 * and posts a Runnable to handler that checks the network, shows a warning for error codes, or
 * reports LOAD_OK and calls callBack. Status codes reach callStatus on the thread that created the
 * object.
 */
package velbetor.lib;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public abstract class LoadUrl {

	public static final boolean STATUS_NOTHING = false;
	public static final boolean STATUS_LOADING = true;
	
	public static final int LOAD_INIT = 0;
	public static final int LOAD_START = 1;
	public static final int LOAD_OK = 3;
	public static final int LOAD_ERR = 4;
	public static final int LOAD_FINISH = 5;
	/**
	 * Sent only when the user confirms the no_network warning from ShowMsgDialog.
	 */
	public static final int NETWORK_ERR = 6;

	public Context oContext;
	public String feedUrl;
	/** 結果狀態 */
	public int loading_result;
	/** 顯示解析訂息 */
	public ProgressDialog popupDialog;
	
	private Loading loading;
	private boolean checkNetwork_f = true;
	private boolean isShowProgressDialog = true;
	
	
	/**
	 * Handler is created when the object is created, so construction must happen on a thread that
	 * has a Looper. It forwards each status code to callStatus in the order sent: INIT, START,
	 * then OK or ERR, then FINISH.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			callStatus(msg.what);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Forwards to callStatus like handler, letting code that holds this object deliver status
	 * codes on the same looper.
	 */
	public Handler hh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			callStatus(msg.what);
			super.handleMessage(msg);
		}
	};
	
	public LoadUrl(Context context, String url, int msgID, boolean checkNetwork, float fontSize) {
		this.oContext = context;
		this.feedUrl = url;
		checkNetwork_f = checkNetwork;
		startLoadUrl(msgID, fontSize);
	}

	public LoadUrl(Context context, String url, boolean checkNetwork, float fontSize) {
		this.oContext = context;
		this.feedUrl = url;
		checkNetwork_f = checkNetwork;
		startLoadUrl(0, fontSize);
	}

	public LoadUrl(Context context, String url, boolean checkNetwork, boolean showProgressDialog, float fontSize) {
		this.oContext = context;
		this.feedUrl = url;
		checkNetwork_f = checkNetwork;
		// Set before startLoadUrl, since that call reads it to decide whether to show the dialog.
		isShowProgressDialog = showProgressDialog;
		startLoadUrl(0, fontSize);
	}

	private void startLoadUrl(int msgID, float fontSize) {
		popupDialog = new ProgressDialog(oContext);
		popupDialog.setCancelable(true);
		// A positive msgID picks a string resource; otherwise the text comes from the resource
		// named tarnsmitting via MyGetRes.
		if (msgID > 0)
			popupDialog.setMessage(oContext.getResources().getString(msgID));
		else
			popupDialog.setMessage(MyGetRes.GetResStringByName(oContext, "tarnsmitting"));
		popupDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Queued, not called: callStatus(LOAD_INIT) runs only when the handler's looper next
		// processes messages.
		handler.sendEmptyMessage(LOAD_INIT);
		if (isShowProgressDialog) {
			popupDialog.show();
			TextView tv_msg = popupDialog.findViewById(android.R.id.message);
			// Message styling applies only when the message view exists and fontSize is positive.
			if (tv_msg != null && fontSize > 0f) {
				tv_msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv_msg.setTextSize(fontSize);
			} else {
				Log.e("LoadUrl", "tv_msg is null");
			}
		}
		loading = new Loading();
		loading.start();
	}

	/**
	 * Hook for results of 506 and above; Loading ignores the return value.
	 */
	public boolean callHanderError(int loading_result) {
		return false;
	}

	private class Loading extends Thread {

		@Override
		public void run() {
			try {
				handler.sendEmptyMessage(LOAD_START);
				// Runs on this worker thread; a result of 0 or 200 counts as success, anything
				// else as failure.
				loading_result = callLoading();
				Thread.sleep(200);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The network check comes first: with checkNetwork_f set and no network,
						// only the no_network warning appears and neither LOAD_OK nor LOAD_ERR is
						// reported, whatever callLoading returned.
						if (checkNetwork_f && !checkNetwork(oContext)) {
							ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("no_network", "string", oContext.getPackageName())));
						}
						else if (loading_result != 0 && loading_result != 200) {
							// Codes 100 to 505 show a dialog, with 401, 404, 400 and 408 getting
							// their own strings and others such as 403 the server_error string;
							// 506 and above go to callHanderError; codes below 100 give only
							// LOAD_ERR.
							if (loading_result >= 100 && loading_result <= 505) {
								if (loading_result != 200) {
									if (loading_result == 401) {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("no_account", "string", oContext.getPackageName())));
									} else if (loading_result == 404) {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("http_not_found", "string", oContext.getPackageName())));
									} else if (loading_result == 400) {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("http_bad_request", "string", oContext.getPackageName())));
									} else if (loading_result == 408) {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("connect_timeout", "string", oContext.getPackageName())));
									} else if (loading_result == 500) {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("server_error", "string", oContext.getPackageName())));
									} else {
										ShowMsgDialog(oContext.getResources().getString(oContext.getResources().getIdentifier("server_error", "string", oContext.getPackageName())));
									}
								}
							} else if (loading_result >= 506) {
								callHanderError(loading_result);
							}
							callStatus(LOAD_ERR);
						}
						else {
							callStatus(LOAD_OK);
							callBack();
						}
					}
				});// 处理完成
				

			} catch (Exception e) {
				e.printStackTrace();
				// A throw from callLoading or the sleep skips the posted Runnable, so LOAD_ERR is
				// sent here and callBack never runs.
				handler.sendEmptyMessage(LOAD_ERR);
			} finally {
				// LOAD_FINISH is queued after the result Runnable, which gives OK or ERR to
				// callStatus as it runs, so FINISH comes last.
				handler.sendEmptyMessage(LOAD_FINISH);
				if (popupDialog.isShowing()) {
					popupDialog.dismiss();
				}
			}
		}
	}
	
	private void ShowMsgDialog(final String Msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(oContext);
		builder.setTitle(oContext.getResources().getString(oContext.getResources().getIdentifier("warning", "string", oContext.getPackageName())));
		builder.setMessage(Msg);
		builder.setCancelable(true);
		DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The button reacts only to the no_network message, matched case-insensitively
				// against the resource text; other warnings just close.
				if (Msg.equalsIgnoreCase(oContext.getResources().getString(oContext.getResources().getIdentifier("no_network", "string", oContext.getPackageName())))){
					handler.sendEmptyMessage(NETWORK_ERR);
				}
			}
		};
		builder.setNeutralButton(oContext.getResources().getString(oContext.getResources().getIdentifier("confirm", "string", oContext.getPackageName())), OkClick);
		builder.show();
	}

	public static final boolean checkNetwork(Context context) {
		boolean bCheckOK = false;
		
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null) {
			int netType = info.getType();
			// True only for a connected Wi-Fi network or a connected mobile network that is not
			// roaming; any other network type, or no active network, gives false.
			if (netType == ConnectivityManager.TYPE_WIFI) {
				bCheckOK = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				if (info.isRoaming())
					bCheckOK = false;
				else
					bCheckOK = info.isConnected();
			}
		} else {
			bCheckOK = false;
		}
		return bCheckOK;
	}
	
	public int getLoadingResult() {
		return loading_result;
	}

	public abstract int callLoading();
	public abstract void callBack();
	public abstract void callStatus(int status);
}
