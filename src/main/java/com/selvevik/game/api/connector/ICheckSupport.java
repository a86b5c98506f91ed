/*
 * Answers, one feature at a time, whether the channel offers it.
 */
package com.selvevik.game.api.connector;

/**
 * 渠道支持哪些功能
 */
public interface ICheckSupport {

    boolean isSupportUserCenter();

    boolean isSupportOfficialPlacard();

    boolean isSupportLogout();

    boolean isSupportBBS();

    boolean isSupportShowOrHideToolbar();

    boolean isAntiAddictionQuery();
}
