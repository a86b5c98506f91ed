package com.selvevik.game.api.common;

/**
 * 上传的分数；当前渠道不支持上传，只作为参数传递。
 */
public class LHScore {
}
