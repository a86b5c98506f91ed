/*
 * Optional channel features beyond login and pay; three of them report back through an
 * IHandleCallback, whose code -1 means the channel lacks the feature.
 */
package com.selvevik.game.api.connector;

import android.app.Activity;

import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHScore;

/**
 * 渠道的扩展功能
 */
public interface IExtend {

    void submitRoleData(Activity activity, LHRole role);

    void enterUserCenter(Activity activity);

    void enterBBS(Activity activity);

    void uploadScore(Activity activity, LHScore score, IHandleCallback callback);

    void antiAddictionQuery(Activity activity, IHandleCallback callback);

    void realNameRegister(Activity activity, IHandleCallback callback);
}
