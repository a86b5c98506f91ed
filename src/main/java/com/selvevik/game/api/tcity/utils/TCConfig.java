/*
 * Plain holder of five channel settings, all kept as strings. The getters and setters do no
 * checks, so a null or unparsed value is returned exactly as it was set.
 */
package com.selvevik.game.api.tcity.utils;

/**
 * 渠道配置 cit_system.properties 的内容：sc 游戏编码，sn 服务器号，sr、at 平台参数，
 * isChannelLandscape 为 1 横屏、0 竖屏。
 */
public class TCConfig {

	private String sc;
	private String sn;
	private String sr;
	private String at;
	/**
	 * Stored as the raw string; nothing here parses or validates it.
	 */
	private String isChannelLandscape;

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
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

	public String getIsChannelLandscape() {
		return isChannelLandscape;
	}

	public void setIsChannelLandscape(String isChannelLandscape) {
		this.isChannelLandscape = isChannelLandscape;
	}
}
