/*
 * Holds a role name and an LHRoleDataType for IExtend.submitRoleData; both stay null until set.
 */
package com.selvevik.game.api.common;

/**
 * 上报的角色数据
 */
public class LHRole {

    private String roleName;
    private LHRoleDataType dataType;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public LHRoleDataType getDataType() {
        return dataType;
    }

    public void setDataType(LHRoleDataType dataType) {
        this.dataType = dataType;
    }
}
