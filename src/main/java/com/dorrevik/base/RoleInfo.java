/*
 * Role report filled only through setters, with roleID the one field that can be read back. The
 * server and role ids and the level are strings, while the two times are longs that stay 0 if
 * never set.
 */
package com.dorrevik.base;

/**
 * 上报的角色数据
 */
public class RoleInfo {
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String roleLevel;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
