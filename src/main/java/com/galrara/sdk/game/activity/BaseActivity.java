/*
 * Base activity that sets up shared state in onCreate and gives subclasses helpers for resource
 * lookup, a cancellable progress dialog, error dialogs and three background HTTP GET tasks.
 * onCreate applies the stored orientation, hides the title bar, registers the activity in the
 * static list, and loads or creates a device id in the "galrara_sdk" preferences. Each task stores
 * its client in one of the three public client fields. The progress dialog's Back handler shuts
 * those clients down, so a running request fails and returns an empty result. Results reach the UI
 * thread through the abstract setUI, setBitmapUI and setHeaderUI callbacks.
 */
package com.galrara.sdk.game.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galrara.sdk.game.net.util.SSLUtil;
import com.galrara.sdk.game.util.Const;
import com.galrara.sdk.game.util.RGet;
import com.galrara.sdk.game.util.SIMCardInfo;
import com.galrara.sdk.game.util.Utils;
import com.galrara.sdk.game.widget.LoadProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public abstract class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	public static final boolean D = true;
	public static final int TC_REGISTER = 101;
	public static final int TC_PASSWORD_RETRIEVE = 102;
	public static final int TC_PASSWORD_RETRIEVE_PHONEORIMAIL = 103;
	public static final int TC_PASSWORD_RETRIEVE_IMAIL = 104;
	public static final int TC_PASSWORD_RETRIEVE_PHONE = 105;
	public static final int TC_RESULT_OK = 200;
	public static final int TC_RESULT_CLOSE = 201;
	public static final int TC_RESULT_REGISTER = 202;

	/**资源读取*/
	public Resources mResource;
	/**
	 * Static, so it holds the package name set by the most recently created activity; $id reads it
	 * for every lookup.
	 */
	public static String mPackageName;
	
	/**
	 * Static list shared by all subclasses; each call to onCreate appends the new instance.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>(); 
	/**
	 * 横竖屏
	 */
	public static final boolean isOrientation = true;
	/**
	 * Filled in onCreate, either from preferences or freshly derived; it is empty only before
	 * onCreate runs.
	 */
	public String mDeviceId = "";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		RGet.init(this);
		//------------------------------------------------------------------
		sharedPreferences = this.getSharedPreferences("galrara_sdk", MODE_PRIVATE);
		// The editor is kept in a field so subclasses can write to the same preferences file;
		// writes take effect only after commit or apply.
		editor = sharedPreferences.edit();
		
		// 存储值 0 表示竖屏，1 表示横屏
		int orientationValue = sharedPreferences.getInt("ScreenOrientation",ActivityInfo.SCREEN_ORIENTATION_USER);
		if (orientationValue == Const.TC_SCREEN_ORIENTATION_PORTRAIT) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (Const.TC_SCREEN_ORIENTATION_LANDSCAPE == orientationValue) 
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		//------------------------------------------------------------------
		//去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示没有标题的效果
    	this.getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
    					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// mActivity is non-null from here on, which onDestroy checks before dismissing the dialog.
		mActivity = this;
		activityList.add(mActivity);
		// mResource must be set before $id, $ or dialogError are used; calling them earlier fails
		// on a null resource object.
		mResource = getResources();
		mPackageName = getPackageName();
		
		SIMCardInfo siminfo = new SIMCardInfo(this);
		// A new id is derived only while none is stored; on later launches the stored value is
		// reused and the SIM info's unique id is not read.
		mDeviceId = sharedPreferences.getString("tc_unique_id", "");
		if(TextUtils.isEmpty(mDeviceId))
		{
			mDeviceId = Utils.toMessageDigest(siminfo.getUniqueId(),16);
			editor.putString("tc_unique_id", mDeviceId);
			// commit writes synchronously, so the id is on disk before onCreate returns.
			editor.commit();
		}
	}
	
	/**
	 * Each client field holds the client of the most recently started task of that kind;
	 * startProgressDialog hands these fields to LoadProgressDialog, and its Back handler shuts
	 * them down.
	 */
	public HttpClient httpClient;
	public HttpClient httpClientBitmap;
	public HttpClient httpClientHeader;

	public SharedPreferences sharedPreferences;

	public SharedPreferences.Editor editor;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	private Activity mActivity = null;

	// 对话框
	public LoadProgressDialog progressDialog = null;

	/**
	 * 显示进度对话框
	 */
	public void startProgressDialog() {
		// Any dialog already shown is dismissed first, so the next check always passes and at most
		// one progress dialog is held.
		if(null != progressDialog)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (null == progressDialog) {
			// The dialog receives the client references as they stand now; a task started later
			// stores a new client that this dialog was not given.
			progressDialog = LoadProgressDialog.createDialog(this,
					httpClient, httpClientBitmap, httpClientHeader);
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Only the first Back press counts, so repeat events from a held key
							// are ignored. Shutting down the three clients makes any request still
							// running throw, so its task returns an empty string.
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getRepeatCount() == 0) {
								if (null != progressDialog) {
									progressDialog.dismiss();
									progressDialog = null;
									if (null != httpClient) {
										httpClient.getConnectionManager().shutdown();
									}
									if (null != httpClientBitmap) {
										httpClientBitmap.getConnectionManager().shutdown();
									}
									if (null != httpClientHeader) {
										httpClientHeader.getConnectionManager().shutdown();
									}
								}
							}
							// Returning false leaves the key event unconsumed, so the dialog's
							// default Back handling still runs.
							return false;
						}
					});
		}
	}

	/**
	 * 取消显示对话框
	 */
	public void stopProgressDialog() {
		// Does nothing when no dialog is held.
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 返回错误页面
	 */
	public void dialogError(String errLog) {
		// Any exception while building the dialog, such as a layout or view name missing from the
		// resources, is caught and ignored, so the caller never sees a failure.
		try {
			// setContentView comes after show because an AlertDialog installs its own content when
			// first shown, which would otherwise replace the custom layout.
			final AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window win = alertDialog.getWindow();
			win.setContentView($id("tc_dialog_prompt", "layout"));
			TextView mPrompt = (TextView) win.findViewById($id("tc_dialog_prompt", "id"));
			TextView mDialogOK = (TextView) win.findViewById($id("tc_ok", "id"));//确认
			mPrompt.setText(errLog);
			mDialogOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		} catch (Exception e) {
			
		}
	}

	/**
	 * 返回错误页面
	 */
	public void dialogError(String defName,String defType) {
		// This lookup sits outside the try, so an unknown name or type throws
		// Resources.NotFoundException to the caller. For example, dialogError("tc_user_error",
		// "string") shows that string resource.
		String errorLog = getResources().getString($id(defName, defType));
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			Window win = alertDialog.getWindow();
			win.setContentView($id("tc_dialog_prompt", "layout"));
			TextView mPrompt = (TextView) win.findViewById($id("tc_dialog_prompt", "id"));
			TextView mDialogOK = (TextView) win.findViewById($id("tc_ok", "id"));//确认
			mPrompt.setText(errorLog);
			mDialogOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		} catch (Exception e) {
			
		}
	}

	/**
	 * 线程处理UI，需要继承
	 */
	public abstract void setUI(String result, String request_Flag);

	/**
	 * 线程处理UI，需要继承
	 */
	public abstract void setBitmapUI(String result);

	/**
	 * 线程处理响应头FCR，需要继承
	 */
	public abstract void setHeaderUI(String result);

	/**
	 * HTTP请求 线程处理，可重写
	 */
	public class HttpAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Passed unchanged to setUI so a subclass can tell which request a result belongs to; set
		 * it through the third execute argument or through setRequestFlag before execute.
		 */
		private String requestFlag = "";

		protected String doInBackground(String...params) {
			// params[0] is the base, params[1] the query and the optional params[2] the request flag.
			// For example, ("base", "a=1") requests "base?a=1". Fewer than two arguments throws.
			String urlName = params[0] + "?" + params[1];
			if(params.length > 2)
			{
				this.requestFlag = params[2];
			}
			HttpGet mHttpGet = new HttpGet(urlName);
			// https URLs get a client from SSLUtil built for this request; other schemes use a
			// default client.
			if(SSLUtil.isHttps(urlName))
			{
				SSLUtil sslUtil  = new SSLUtil();
				// Storing the client in the shared field lets the progress dialog and
				// httpClientCancel shut this request down.
				httpClient = sslUtil.getHttpClient(BaseActivity.this, mHttpGet);
			} else {
				httpClient = new DefaultHttpClient();
			}
			// Connect and read timeouts are both Const.TC_TIMEOUT (5000 ms).
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Const.TC_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, Const.TC_TIMEOUT);
			String result = "";
			try {
				HttpResponse httpResponse = httpClient.execute(mHttpGet);
				// Any status other than 200 leaves the result empty, the same as a network
				// failure, so setUI cannot tell the two apart.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// GBK is used only when the response declares no charset; a declared charset
					// takes precedence.
					result = EntityUtils.toString(httpResponse.getEntity(), "GBK");
				}
			} catch (ClientProtocolException e) {
				return "";
			} catch (IOException e) {
				return "";
			} finally{
				// The client is shut down after every attempt, so a new client is built for every
				// request.
				if(null != httpClient){
		            httpClient.getConnectionManager().shutdown();
		        }
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so setUI may touch views directly.
			setUI(result, requestFlag);
		}

		/**
		 * Shuts down whichever client is in the shared field, which may belong to a task started
		 * later.
		 */
		public void httpClientCancel(){
			if(null != httpClient){
	            httpClient.getConnectionManager().shutdown();
	        }
		}
		public void setRequestFlag(String requestFlag)
		{
			this.requestFlag = requestFlag;
		}
	}

	/**
	 * HeaderAsyncTask，可重写
	 */
	public class HeaderAsyncTask extends AsyncTask<String, Integer, String> {

		protected String doInBackground(String...params) {
			String result = "";
			HttpGet mHttpGet = new HttpGet(params[0]);
			// params[0] is the full URL and params[1] the value sent in the FCQ request header;
			// fewer than two arguments throws.
			Header mHeader = new BasicHeader("FCQ", params[1]);
			mHttpGet.setHeader(mHeader);
			RequestLine requestLine = mHttpGet.getRequestLine();
			Log.d("HeaderAsyncTask", "RequestLine: " + requestLine.toString());
			// The activity's header client field refers to it, so a cancel or Back shuts it down.
			HttpClient httpClient = httpClientHeader = SSLUtil.isHttps(params[0])
					? new SSLUtil().getHttpClient(BaseActivity.this, mHttpGet) : new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Const.TC_TIMEOUT);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, Const.TC_TIMEOUT);
			try {
				HttpResponse httpResponse = httpClient.execute(mHttpGet);
				// Only a 200 response is inspected; otherwise, or on failure, setHeaderUI receives
				// an empty string.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					result = getHeaderFCR(httpResponse);
				}
			} catch (ClientProtocolException e) {
				return "";
			} catch (IOException e) {
				return "";
			} finally{
				if(null != httpClient){
		            httpClient.getConnectionManager().shutdown();
		        }
			}
			return result;
		}

		private String getHeaderFCR(HttpResponse httpResponse) {
			String strHeader = "";
			Header[] arrHeader = httpResponse.getAllHeaders();
			// Header names are compared case-sensitively, and the last FCR header wins; with none,
			// the result is empty.
			for (int i = 0; i < arrHeader.length; i++) {
				Header header = arrHeader[i];
				if ("FCR".equals(header.getName())) {
					strHeader = header.getValue();
				}
			}
			return strHeader;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setHeaderUI(result);
		}

		public void httpClientCancel(){
			if(null != httpClientHeader){
				httpClientHeader.getConnectionManager().shutdown();
	        }
		}
	}

	/**
	 * BitmapAsyncTask线程处理，可重写
	 */
	public class BitmapAsyncTask extends AsyncTask<String, Integer, String> {
		private static final String TAG = "BitmapAsyncTask";

		/**
		 * tid and bitmap are filled only when the R header is 1; read them from setBitmapUI, which
		 * runs after doInBackground completes.
		 */
		private String tid = "";
		private Bitmap bitmap = null;

		public String getTid() {
			return tid;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		protected String doInBackground(String...params) {
			String result = "";
			// As in HttpAsyncTask, params[0] is the base and params[1] the query, joined with "?".
			String urlName = params[0] + "?" + params[1];
			HttpGet mHttpGet = new HttpGet(urlName);
			RequestLine requestLine = mHttpGet.getRequestLine();
			Log.d(TAG, "RequestLine: " + requestLine.toString());
			httpClientBitmap = SSLUtil.isHttps(urlName)
					? new SSLUtil().getHttpClient(BaseActivity.this, mHttpGet) : new DefaultHttpClient();
			httpClientBitmap.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Const.TC_TIMEOUT);
			httpClientBitmap.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, Const.TC_TIMEOUT);
			InputStream is = null;
			try {
				HttpResponse httpResponse = httpClientBitmap.execute(mHttpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// -1 marks an R header that is missing or not an integer, and it falls to the
					// last branch.
					int isR = -1;
					try{
						// For example, R "0" gives result "0". R "1" with a non-empty C header
						// decodes the body into bitmap and leaves the result empty. A missing R
						// gives "-1", and R "7" gives "7".
						isR = Integer.valueOf(getHeaderR(httpResponse));
					} catch(Exception e) {}
					if(0 == isR) {
						result = "0";
					} else if(1 == isR) {
						this.tid = getHeaderCP(httpResponse);
						// With R 1 but an empty C header, no bitmap is decoded and the result
						// stays empty.
						if(tid != null && !"".equals(tid)){
							is = httpResponse.getEntity().getContent();
							// decodeStream returns null for data it cannot decode, so setBitmapUI
							// may see an empty result with a null bitmap.
							this.bitmap = BitmapFactory.decodeStream(is);
						}
					} else {
						result = String.valueOf(isR);
					}
				}
			} catch (ClientProtocolException e) {
				// A failure returns whatever result held so far, which is usually empty.
				return result;
			} catch (IOException e) {
				return result;
			} finally{
				// The stream is closed before the client is shut down.
				try{
					if(null != is){
						is.close();
					}
					if(null != httpClientBitmap){
						httpClientBitmap.getConnectionManager().shutdown();
					}
				}catch (IOException e) {
				}
			}
			return result;
		}

		/**
		 * Works like getHeaderFCR: the name match is case-sensitive, the last R header wins, and
		 * the result is empty when the header is absent.
		 */
		private String getHeaderR(HttpResponse httpResponse) {
			String isR = "";
			Header[] arrHeader = httpResponse.getAllHeaders();
			for (int i = 0; i < arrHeader.length; i++) {
				Header header = arrHeader[i];
				if ("R".equals(header.getName())) {
					isR = header.getValue();
				}
			}
			return isR;
		}

		/**
		 * Returns the value of the last header named C, or an empty string when there is none.
		 */
		private String getHeaderCP(HttpResponse httpResponse) {
			String strHeader = "";
			Header[] arrHeader = httpResponse.getAllHeaders();
			for (int i = 0; i < arrHeader.length; i++) {
				Header header = arrHeader[i];
				if ("C".equals(header.getName())) {
					strHeader = header.getValue();
				}
			}
			return strHeader;
		}

		public void httpClientCancel(){
			if(null != httpClientBitmap){
				httpClientBitmap.getConnectionManager().shutdown();
	        }
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			setBitmapUI(result);
		}
	}
	/**
	 * 自定义的findviewById方法
	 * @param id_name ; 需要查找的ID名称
	 * @return ; 返回获得的T型的视图
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T $(String id_name) {
		// The cast is unchecked, so asking for the wrong view type throws ClassCastException where
		// the result is assigned.
		return (T) super.findViewById($id(id_name,"id"));
	}
	/**
	 * 自定义的findviewById方法
	 * @param view ; 需要查找的控件
	 * @param id_name ; 需要查找的ID名称
	 * @return ; 返回获得的T型的视图
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T $(View view, String id_name) {
		return (T) view.findViewById($id(id_name,"id"));
	}
	/**
	 * 自定义的id方法
	 * @param id_name  ; 名称
	 * @param defType ; 类型
	 * @return ; 返回ID
	 */
	public int $id(String id_name,String defType) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		// For example, $id("tc_ok", "id") gives the generated id of the tc_ok view.
		return mResource.getIdentifier(id_name, defType, mPackageName);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed, so its window does not outlive the activity.
		if (null != mActivity) {
			if(null != progressDialog) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	/**
	 * 返回状态拦截，根据错误码显示对应的提示对话框
	 */
	public void setBaseError(int errorCode){
		// Codes 600100702 and 600100704 share one message. Any code not listed, including 0 or a
		// negative value, shows the generic network anomaly text; for example, 6204 shows
		// tc_no_user_error.
		switch (errorCode) {
		case 6105:
			dialogError(getResources().getString($id("tc_user_error", "string")));
			break;
		case 6106:
			dialogError(getResources().getString($id("tc_card_number_hint", "string")));
			break;
		case 6107:
			dialogError(getResources().getString($id("tc_card_password_hint", "string")));
			break;
		case 6204:
			dialogError(getResources().getString($id("tc_no_user_error", "string")));
			break;
		case 600100701:
			dialogError(getResources().getString($id("tc_error_600100701", "string")));
			break;
		case 600100702:
		case 600100704:
			dialogError(getResources().getString($id("tc_error_600100702", "string")));
			break;
		case 600100703:
			dialogError(getResources().getString($id("tc_error_600100703", "string")));
			break;
		default:
			dialogError(getResources().getString($id("tc_network_anomaly", "string")));
			break;
		}
	}
}
