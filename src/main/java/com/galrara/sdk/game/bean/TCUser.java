/*
 * Mutable user record with a guest flag, name, mobile and two sign strings, all unset until
 * assigned.
 */
package com.galrara.sdk.game.bean;

/**
 * 登录成功后回调的用户
 */
public class TCUser {
	/**
	 * isGuest stays false unless setIsGuest is called.
	 */
	private boolean isGuest;
	private String name;
	private String mobile;
	private String sign;
	private String signex;

	public boolean getIsGuest() {
		return isGuest;
	}

	public void setIsGuest(boolean isGuest) {
		this.isGuest = isGuest;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignex() {
		return signex;
	}

	public void setSignex(String signex) {
		this.signex = signex;
	}
}
