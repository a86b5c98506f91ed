/*
 * Mutable holder for channel and WeChat settings. LHGameApi.getChannelInfo fills the channel id,
 * WeChat app id and secret from meta-data, and updateChannelInfo later sets the name and
 * identifier on the same shared object. No setter validates its input, so any field may stay null.
 */
package com.selvevik.game.api.common;

public final class LHChannelInfo {

    private String wxAppId;
    private String wxAppSecret;

    /**
     * Set to "0" by LHGameApi when its meta-data value is missing or empty.
     */
    private String channelId;
    private String channelName;
    private String appIdentifier;
    /**
     * Not set or read by LHGameApi; it only keeps whatever setPayNotifyUrl stored.
     */
    @Deprecated
    private String payNotifyUrl;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channel) {
        this.channelId = channel;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    @Deprecated
    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    @Deprecated
    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
