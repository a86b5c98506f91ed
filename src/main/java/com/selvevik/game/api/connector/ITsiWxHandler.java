package com.selvevik.game.api.connector;

/**
 * 游戏的微信处理者，由 GameApi.enableTsiWx 保存，getWxHandler 取回。
 */
public interface ITsiWxHandler {
}
