/*
 * Mutable holder of init parameters; every field stays 0 or null until it is set.
 */
package com.galrara.sdk.game.bean;

/**
 * 初始化参数（TCCommplatform.tcInit）
 */
public class TCInitInfo {
	/** 0竖屏，1横屏 */
	private int orientation;
	/**
	 * sc is what BindEmailActivity sends as servicecode through fetchInitInfo.
	 */
	private String sc;
	private int sn;
	private String sr;
	private String at;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public int getSn() {
		return sn;
	}

	public void setSn(int sn) {
		this.sn = sn;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}
}
