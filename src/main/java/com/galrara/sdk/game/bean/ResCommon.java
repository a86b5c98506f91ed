/*
 * Plain holder that JsonObject.getResCommon fills from the reply's three fields.
 */
package com.galrara.sdk.game.bean;

/**
 * 请求通用返回（JsonObject.getResCommon）
 */
public class ResCommon {
	/** 整数文本，"1"为成功 */
	public String IsSuccess;
	/** 失败时为提示文字，成功时可为加密的数据 */
	public String ReturnString;
	public String ReturnObject;
}
