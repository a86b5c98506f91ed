/*
 * Carries the server number and service code between recharge screens as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.galrara.sdk.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏参数，随Intent在充值页面之间传递
 */
public class GameInfo implements Parcelable {
	private int serverNo;
	private String serviceCode;

	public GameInfo() {}

	private GameInfo(Parcel in) {
		// Reads in the order writeToParcel writes: the int first, then the string.
		serverNo = in.readInt();
		serviceCode = in.readString();
	}

	public int getServerNo() {
		return serverNo;
	}

	public void setServerNo(int serverNo) {
		this.serverNo = serverNo;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(serverNo);
		dest.writeString(serviceCode);
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild the object from an intent extra.
	 */
	public static final Parcelable.Creator<GameInfo> CREATOR = new Parcelable.Creator<GameInfo>() {
		public GameInfo createFromParcel(Parcel in) {
			return new GameInfo(in);
		}

		public GameInfo[] newArray(int size) {
			return new GameInfo[size];
		}
	};
}
