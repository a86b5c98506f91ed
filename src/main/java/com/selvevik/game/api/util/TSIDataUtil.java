/*
 * Static bridge that forwards lifecycle, login, role, payment and logout events to the TSIDataSDK
 * singleton. Every method catches any exception and only prints it, so a failing call never
 * reaches the caller. Only onCreate uses its activity argument.
 */
package com.selvevik.game.api.util;

import android.app.Activity;

import cn.garrobex.net.TSIDataSDK;

import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHUser;

import java.math.BigDecimal;

public final class TSIDataUtil {
	public static void onPay(Activity activity,LHPayInfo payInfo,LHUser loginUser){
		try {
			// Price and count are multiplied through TCMoney, and the fen value is sent as a
			// decimal string. The payer is always reported as UNVISITOR, whatever the user's guest
			// flag.
			TCMoney money=TCMoney.createFromRMBFen(new BigDecimal(payInfo.getProductPrice()));
			money=money.multiply(new BigDecimal(payInfo.getProductCount()));
			int amount =money.valueOfRMBFen().intValue();
			TSIDataSDK.getInstance().rechargeDone(loginUser.getNickName(),
					loginUser.getUid(), TSIDataSDK.UNVISITOR,
					payInfo.getOrderSerial(),
					amount+"",
					payInfo.getServerId(),
					payInfo.getChannelOrderSerial(),
					null,
					payInfo.getPayKey(),
					payInfo.getProductName(),
					payInfo.getPayCustomInfo(),
					null,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public static void submitRoleData(Activity activity,LHRole role,LHUser loginUser){
		try {
			if(role!=null){
				// Only createRole events are reported; a null role or any other data type sends
				// nothing.
				if(role.getDataType()== LHRoleDataType.createRole){
					TSIDataSDK.getInstance().createRole(loginUser.getNickName(),
							role.getRoleName(),
							loginUser.getUid(),
							loginUser.isGuest()?TSIDataSDK.ISVISITOR:TSIDataSDK.UNVISITOR);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void logout(Activity activity,LHUser loginUser){
		// A null loginUser throws inside the try, and the exception is only printed.
		try {
			// The last argument is the guest flag: ISVISITOR ("1") for a guest, UNVISITOR ("0") otherwise.
			TSIDataSDK.getInstance().offline(loginUser.getNickName(),
					loginUser.getUid(), loginUser.isGuest()?TSIDataSDK.ISVISITOR:TSIDataSDK.UNVISITOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(Activity activity) {
		try {
			TSIDataSDK.getInstance().init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateUserInfo(Activity activity,LHUser loginUser) {
		try {
			// A null user is skipped; otherwise the login is reported with the user's guest
			// status.
			if(loginUser!=null){
				TSIDataSDK.getInstance().login(loginUser.getNickName(), loginUser.getUid(), loginUser.isGuest()?TSIDataSDK.ISVISITOR:TSIDataSDK.UNVISITOR);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onResume(Activity activity) {
		try {
			// startGame is called on every resume, just as stopAlarmManager is called on every
			// stop.
			TSIDataSDK.getInstance().startGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onStop(Activity activity) {

		try {
			TSIDataSDK.getInstance().stopAlarmManager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
