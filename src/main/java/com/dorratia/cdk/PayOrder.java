/*
 * Carries one purchase from the game to the platform. DorratiaOpenSDK.pay turns it into JSON
 * through fastjson, which reads the getters, and post adds the game's keys before sending it to
 * /sdk/order. The same object then goes to the channel's toPay along with the platform's answer.
 * The numeric fields are boxed, so an unset one is null rather than 0.
 */
package com.dorratia.cdk;

/**
 * The game's order; posted to the platform as JSON, so every field has a getter.
 */
public class PayOrder {
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    private Integer roleLevel;
    private String productId;
    private String productName;
    private String productDescribe;
    private Integer vipGrade;
    /**
     * An opaque string; nothing in this class reads or checks it.
     */
    private String extension;
    /**
     * An Integer, so only whole amounts fit; the tests' order sends 6, and the channel logs
     * amount=6.
     */
    private Integer amount;
    private String gameOrderNo;
    /**
     * An Integer tops out at 2147483647, which bounds whatever count the caller stores here.
     */
    private Integer timestamp;
    /**
     * snOpenId, openId and sign share their names with the LoginParams fields, which carry the
     * platform's values for the logged-in account.
     */
    private String snOpenId;
    private String openId;
    private String sign;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public void setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
    }

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getGameOrderNo() {
        return gameOrderNo;
    }

    public void setGameOrderNo(String gameOrderNo) {
        this.gameOrderNo = gameOrderNo;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public String getSnOpenId() {
        return snOpenId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
