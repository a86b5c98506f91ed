package cn.garrobex.net;

import android.content.Context;
import android.os.AsyncTask;

import cn.garrobex.net.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One GET request on a background thread. The listener hears on the UI thread: onResponse with the
 * body, or "" when the request fails; onCancelled after cancel(true/false).
 */
public class SdkHttpTask extends AsyncTask<String, Void, String> {

	private SdkHttpListener listener;

	/** The context is the caller's activity; the request itself does not need it. */
	public SdkHttpTask(Context context) {
	}

	public void doGet(SdkHttpListener listener, String url) {
		this.listener = listener;
		execute(url);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.i("request failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		listener.onResponse(result);
	}

	@Override
	protected void onCancelled() {
		listener.onCancelled();
	}
}
