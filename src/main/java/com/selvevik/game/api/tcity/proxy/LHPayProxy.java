/*
 * Sends a payment to the tcity platform. onPay validates the request, rejects guests with a JSON
 * failure result, and stops silently when the user is not logged in. It then converts price times
 * count from fen to yuan, builds GameInfo from the channel config and PayInfo from the request,
 * and starts tcRecharge. The platform status is mapped to code 17 or 18 with a JSON body on the UI
 * thread. An exception in these steps, such as a non-numeric price, count or server number, is
 * printed and no result is sent.
 */
package com.selvevik.game.api.tcity.proxy;

import android.app.Activity;
import android.text.TextUtils;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.tcity.utils.TCConfig;
import com.selvevik.game.api.tcity.utils.TCSdkConfig;
import com.selvevik.game.api.util.LHJsonUtil;
import com.selvevik.game.api.util.LogUtil;
import com.galrara.sdk.game.bean.GameInfo;
import com.galrara.sdk.game.bean.PayInfo;
import com.galrara.sdk.game.util.TCCommplatform;

import java.util.HashMap;

public class LHPayProxy implements IPay {

	static final String LOG_TAG="LHPayProxy";
	
	@Override
	public void onPay(final Activity activity, final LHPayInfo payInfo) {
		try {
			if (checkPayInfo(payInfo)) {
				// Status 34 gets a failure result with code 18, while status 32 is only logged and
				// the callback is never called.
				int status = TCCommplatform.getInstance().fetchUserLoginStatus(activity);
				if (status == 34){
					LHResult result = new LHResult();
					result.setCode(18);
					HashMap<String, Object> maps = new HashMap<String, Object>();
					maps.put("orderId", payInfo.getOrderSerial());
					maps.put("result", "pay fail");
					maps.put("description", "游客无权购买");
					result.setData(LHJsonUtil.toJsonStr(maps));
					payInfo.getPayCallback().onFinished(result);
					return;
				} else if (status == 32){
					LogUtil.e("not logined in");
					return;
				}
				// The product is an int, so the division truncates before widening to double and
				// the remainder supplies the hundredths. For example, price 1050 and count 3 give
				// 3150, so rmb1 is 31, rmb2 is 50 and rmb is 31.5. A product beyond int range
				// overflows before the division.
				double rmb1= Integer.parseInt(payInfo.getProductPrice()) * Integer.parseInt(payInfo.getProductCount()) / 100;
				double rmb2 = Integer.parseInt(payInfo.getProductPrice()) * Integer.parseInt(payInfo.getProductCount()) % 100;
				final double  rmb =rmb1 + rmb2*0.01 ;
				
				TCConfig config = TCSdkConfig.getConfig(activity);
				// Without a config the payment stops and the callback receives no result.
				if(config == null){
					LogUtil.e("channel params error");
					return;
				}			
				GameInfo gameInfo = new GameInfo();
				// Unlike onCreate, this code does not map an empty server number to 0, so parseInt
				// throws and the catch ends the payment.
				gameInfo.setServerNo(Integer.parseInt(config.getSn()));
				gameInfo.setServiceCode(config.getSc());

				PayInfo pay = new PayInfo();
				pay.setOrderID(payInfo.getOrderSerial());
				pay.setProductCount(Integer.parseInt(payInfo.getProductCount()));	
				pay.setProductID(payInfo.getProductId());
				pay.setProductName(payInfo.getProductName());
				pay.setExchangeParas(payInfo.getPayCustomInfo());
				pay.setMoney(rmb);
				
				TCCommplatform.getInstance().tcRecharge(activity, gameInfo, pay, new TCCommplatform.OnPayStatusListener() {				
					@Override
					public void checkStatus(final int payStatus) {
						// The result is posted to the UI thread, so the game's callback runs there
						// whatever thread checkStatus arrives on.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								LHResult result = new LHResult();
								HashMap<String, Object> maps = new HashMap<String, Object>();
								maps.put("orderId", payInfo.getOrderSerial());
								// Only status 0 counts as a failure. Status 2, status 1
								// (submitted, outcome unknown) and any other value all report code
								// 17 and differ only in the result text and the "code:"
								// description.
								if(payStatus == 0)
								{
									result.setCode(18);
									maps.put("result", "pay fail");
								}
								else if(2 == payStatus)
								{
									result.setCode(17);	
									maps.put("result", "pay success");
								}else if(1 == payStatus)
								{
									result.setCode(17);	
									maps.put("result", "commited,but result unknown");
								}else{
									result.setCode(17);
									maps.put("result", "pay finished");
								}
								maps.put("description", "code:" + payStatus);
								result.setData(LHJsonUtil.toJsonStr(maps));
								payInfo.getPayCallback().onFinished(result);
							}
						});				
					}
				});
			}			
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Each rejection here is only logged, so an invalid request never reaches the pay callback.
	 */
	private boolean checkPayInfo(LHPayInfo payInfo) {
		boolean ret = false;
		if (payInfo == null) {
			LogUtil.e("pay params error");
		} else if (payInfo.getPayCallback() == null) {
			LogUtil.e("IPayCallback is null");
		}
		else if (TextUtils.isEmpty(payInfo.getOrderSerial())) {
			LogUtil.e("OrderSerial is null");
		} else {
			ret = true;
		}
		return ret;
	}

}
