/*
 * Runs a test-only payment flow. onPay validates the LHPayInfo and then, on the UI thread, shows a
 * confirm dialog whose three buttons let the tester pick the outcome sent to the pay callback. A
 * missing payInfo or callback is only logged. An empty order serial is sent straight to the
 * callback with code 18, and no dialog is shown. The chosen button builds an LHResult with code
 * 17, 18 or 19 and shows a matching toast.
 */
package com.selvevik.game.api.lhsdk.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.util.LogUtil;
import com.selvevik.game.api.util.TCMoney;

import java.math.BigDecimal;

public class LHPayProxy implements IPay {

	@Override
	public void onPay(final Activity activity, final LHPayInfo payInfo) {
		if (checkPayInfo(payInfo)) {
			// payDialog builds and shows a dialog, so it is posted to the activity's UI thread
			// instead of running on the caller's thread.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					payDialog(activity,payInfo);
				}
			});
		}
	}
	/**
	 * 充值确认
	 */
	public void payDialog(final Activity activity,final LHPayInfo payInfo){
		// Price and count strings are parsed as BigDecimal, so a non-numeric value throws
		// NumberFormatException here on the UI thread, even after checkPayInfo has passed.
		BigDecimal rmb=new BigDecimal( payInfo.getProductPrice() );//单位分
		BigDecimal count=new BigDecimal( payInfo.getProductCount() );
		// The price in fen is multiplied by the count before conversion, so price "600" with count
		// "2" hands 1200 fen to TCMoney; the yuan value is shown as an int.
		int price=TCMoney.createFromRMBFen(rmb.multiply(count)).valueOfRMBYuan().intValue();
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("支付");
		builder.setMessage("测试渠道，确定要用"+price+"元 购买 "+payInfo.getProductName()+"?");
		// The positive button is labelled cancel and reports code 19; the neutral button reports
		// failure as 18, and the negative button reports success as 17.
		builder.setPositiveButton("取消",	new AlertDialog.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (payInfo!=null && payInfo.getPayCallback()!=null){
					LHResult result = new LHResult();
					result.setCode(19);
					result.setData("支付取消");
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNeutralButton("失败",new AlertDialog.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(payInfo!=null && payInfo.getPayCallback()!=null){
					LHResult result = new LHResult();
					result.setCode(18);
					result.setData("支付失败");
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();	
				}
			}
		});
		builder.setNegativeButton("成功", new AlertDialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(payInfo!=null && payInfo.getPayCallback()!=null){
					LHResult result = new LHResult();
					result.setCode(17);
					result.setData("支付成功");
					payInfo.getPayCallback().onFinished(result);
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();	
				}
			}
		});					
		// Back presses and outside taps can't close the dialog, so the tester must press one of
		// the three buttons and the callback receives that result.
		builder.setCancelable(false);
		AlertDialog dialog=builder.create();
		dialog.show();
	}

	/**
	 * Returns true only when payInfo, its callback and a non-empty order serial are all present.
	 * Only the order-serial failure notifies the callback, because the other two cases have no
	 * callback to call.
	 */
	private boolean checkPayInfo(LHPayInfo payInfo) {
		boolean ret = false;
		if (payInfo == null) {
			printLog("支付信息有误");
		} else if (payInfo.getPayCallback() == null) {
			printLog("支付回调<IPayCallback>为空");
		}
		else if (TextUtils.isEmpty(payInfo.getOrderSerial())) {
			LHResult result = new LHResult();
			result.setCode(18);
			result.setData("支付订单号有误");
			payInfo.getPayCallback().onFinished(result);
		} else {
			ret = true;
		}
		return ret;
	}

	private void printLog(String msg) {
		LogUtil.e("LHPayProxy",msg);
	}

}
