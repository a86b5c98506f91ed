package com.selvevik.game.api.common;

/**
 * Purpose：游戏联运角色数据上报类型
 */
public enum LHRoleDataType {

    /**
     * Ordinals follow declaration order: loginRole is 0, createRole is 1.
     */
    loginRole,// 登陆游戏上报
    createRole//角色创建的时候上报
}
