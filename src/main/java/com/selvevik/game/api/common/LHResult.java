/*
 * Mutable holder passed to every onFinished callback: code is 0 until set, which IInitCallback
 * reads as success, while data and extra start null.
 */
package com.selvevik.game.api.common;

/**
 * 回调结果：code 为结果码，data 为说明或 JSON，extra 为调用方传入的参数。
 */
public class LHResult {

    private int code;
    private String data;
    private Object extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
