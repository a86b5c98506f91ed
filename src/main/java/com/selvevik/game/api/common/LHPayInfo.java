/*
 * Plain holder that the game fills through setters and hands to IPay.onPay, carrying the product,
 * order, server and key details together with the callback for the outcome. All fields start null,
 * and the setters store values unchanged with no checks.
 */
package com.selvevik.game.api.common;

import com.selvevik.game.api.connector.IPayCallback;

/**
 * 游戏的支付请求。productPrice 为单价（分），productCount 为数量，都以字符串给出。
 */
public class LHPayInfo {

    private String productId;
    private String productName;
    /**
     * Price and count stay strings here, so any conversion to numbers happens where they are used,
     * and a null or non-numeric value passes through this class.
     */
    private String productPrice;
    private String productCount;
    /**
     * The game's order serial, kept apart from channelOrderSerial, so the two never overwrite each
     * other.
     */
    private String orderSerial;
    private String channelOrderSerial;
    private String serverId;
    private String payKey;
    private String payCustomInfo;
    /**
     * Called through onFinished with the pay outcome; IPayCallback lists 17 as success, 18 as
     * failure and 19 as cancel.
     */
    private IPayCallback payCallback;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public String getChannelOrderSerial() {
        return channelOrderSerial;
    }

    public void setChannelOrderSerial(String channelOrderSerial) {
        this.channelOrderSerial = channelOrderSerial;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPayKey() {
        return payKey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getPayCustomInfo() {
        return payCustomInfo;
    }

    public void setPayCustomInfo(String payCustomInfo) {
        this.payCustomInfo = payCustomInfo;
    }

    public IPayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }
}
