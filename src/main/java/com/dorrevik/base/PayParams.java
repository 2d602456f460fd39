/*
 * Mutable set of payment fields filled through setters. Only money and transNo have getters, so
 * the other fields cannot be read back from outside this class. Unset strings stay null and money
 * stays 0.
 */
package com.dorrevik.base;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * Amount held as a float; GameActivity passes 6f.
     */
    private float money;
    private String productId;
    private String productName;
    private String body;
    private String transNo;
    private String ext;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String cpSign;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }
}
