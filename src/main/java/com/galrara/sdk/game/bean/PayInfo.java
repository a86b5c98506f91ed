/*
 * Holds the order details handed between recharge screens and read by RequestProvider: order,
 * product, count, amount and exchange parameters. The Parcel constructor and writeToParcel must
 * handle the six fields in the same order and with the same types.
 */
package com.galrara.sdk.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数，随Intent在充值页面之间传递
 */
public class PayInfo implements Parcelable {
	private String orderID;
	private String productID;
	private String productName;
	private int productCount;
	/** 金额（元） */
	private double money;
	private String exchangeParas;

	public PayInfo() {}

	private PayInfo(Parcel in) {
		// The order must match writeToParcel exactly: three strings, an int, a double, then a
		// string. A mismatch shifts every later field.
		orderID = in.readString();
		productID = in.readString();
		productName = in.readString();
		productCount = in.readInt();
		money = in.readDouble();
		exchangeParas = in.readString();
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getExchangeParas() {
		return exchangeParas;
	}

	public void setExchangeParas(String exchangeParas) {
		this.exchangeParas = exchangeParas;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderID);
		dest.writeString(productID);
		dest.writeString(productName);
		dest.writeInt(productCount);
		// money travels as a double, and RequestProvider sends it via String.valueOf, so 6 yuan
		// goes out as "6.0".
		dest.writeDouble(money);
		dest.writeString(exchangeParas);
	}

	/**
	 * Android uses CREATOR to rebuild a PayInfo from a Parcelable extra.
	 */
	public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
		public PayInfo createFromParcel(Parcel in) {
			return new PayInfo(in);
		}

		public PayInfo[] newArray(int size) {
			return new PayInfo[size];
		}
	};
}
