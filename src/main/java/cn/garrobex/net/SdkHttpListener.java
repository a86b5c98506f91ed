/*
 * Callback that receives a request's response text or its cancellation.
 */
package cn.garrobex.net;

public interface SdkHttpListener {
	public void onResponse(String retStr);
	public void onCancelled();
}
