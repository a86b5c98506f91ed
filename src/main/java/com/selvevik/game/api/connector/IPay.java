/*
 * Starts a channel payment; onPay returns nothing, and LHPayInfo carries the callback for the
 * outcome.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHPayInfo;

/**
 * 渠道支付
 */
public interface IPay {

    void onPay(Activity activity, LHPayInfo payInfo);
}
