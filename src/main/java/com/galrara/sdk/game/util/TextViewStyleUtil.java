/*
 * Builds styled text by wrapping part of a string in an HTML font tag and parsing the result with
 * Html.fromHtml. changeColor1 colors a range given by indices, and changeColor2 colors the first
 * occurrence of a substring. Both split the input into head, colored part and tail, then join them
 * with the tag constants. The two color fields are preset hex values that callers can pass as the
 * color.
 */
package com.galrara.sdk.game.util;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

public class TextViewStyleUtil {
	
    public static String lightGreenColor = "#54af04"; // 浅绿font
    public static String lightOrangeColor = "#ff6600"; // 浅橙font
    
    public static final String HTML_FONT_COLOR_START = "<font color=";
    
    public static final String HTML_FONT_COLOR_END = "</font>";

    public static final String RIGHT_BRACKET = ">";

	
    /**
     *
	 * 原字符串指定字符颜色的设置
	 * 
	 * @param originStr 原字符串
	 * @param color     指定字符串的颜色
	 * @param begin     指定字符串的第一个字符下标
	 * @param end       指定字符串的结束下标（不含）
	 */
    public static Spanned changeColor1(String originStr, String color, int begin, int end) {
    	StringBuffer sbr = new StringBuffer();
		String headStr = "";
		String sColor = "";
		String tailStr = "";
		// Out-of-range indices skip the coloring and parse the whole string as is. For example,
		// "abcdef" with begin 2 and end 4 yields ab<font color='#ff6600'>cd</font>ef.
		if (begin < originStr.length() && end <= originStr.length()) {
			if (begin > 0) {
				headStr = originStr.substring(0, begin);
			}
			if (end < originStr.length()) {
				tailStr = originStr.substring(end, originStr.length());
			}
			// Math.max stops substring from throwing when end is below begin. For example, begin 4
			// and end 2 give an empty colored part.
			sColor = originStr.substring(begin, Math.max(begin, end));
			sbr.append(headStr).append(HTML_FONT_COLOR_START).append("'").append(color)
					.append("'").append(RIGHT_BRACKET).append(sColor).append(HTML_FONT_COLOR_END).append(tailStr);
			return Html.fromHtml(sbr.toString());
		} else {
			return Html.fromHtml(originStr);
		}
	}
	
	/**
	 * 原字符串指定字符串颜色的重组
	 *
	 */
	public static Spanned changeColor2(String originStr, String font1, String color1) {
		StringBuffer sbr = new StringBuffer();
		String headStr = "";
		String sColor = "";
		String tailStr = "";
		// Only the first match is colored, and font1 has to occur in originStr. For example, "Pay
		// 100 coins" with "100" gives begin 4 and end 7.
		int begin = originStr.indexOf(font1);
		int end = begin + font1.length();
		Log.e("TextViewStyleUtil", "changeStr==> " + font1 + " " + begin + " " + end);
		// A match at index 0 leaves the head empty, and a match ending at the last character
		// leaves the tail empty, so matches at either edge need no special case.
		if (begin > 0) {
			headStr = originStr.substring(0, begin);
		}
		if (end < originStr.length()) {
			tailStr = originStr.substring(end, originStr.length());
		}
		sColor = originStr.substring(begin, end);
		sbr.append(headStr).append(HTML_FONT_COLOR_START).append("'").append(color1)
				.append("'").append(RIGHT_BRACKET).append(sColor).append(HTML_FONT_COLOR_END)
				.append(tailStr);
		return Html.fromHtml(sbr.toString());
	}
	
}
