/*
 * A mutable holder for one role report, read through its getters by whatever builds the channel's
 * role info. Boxed fields and createTime start null, so a report built from partial data carries
 * nulls. The roleCreateTime=null line in the tests shows this.
 */
package com.dorratia.cdk;

import java.util.Date;

/**
 * A role as the game reports it; Channel turns it into the channel's role info.
 */
public class RoleInfo {
    /**
     * Only setters exist for openId and snOpenId, so their values cannot be read back through this
     * class.
     */
    private String openId;
    private String snOpenId;
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    private Integer roleLevel;
    /**
     * setCreateTime stores the caller's Date object as given, so changing that Date afterwards
     * changes this report too.
     */
    private Date createTime;
    private Integer moneyNum;
    private Integer vipGrade;
    private String familyID;
    private String familyName;
    /**
     * rolePower has a getter but no setter, so it stays null for any RoleInfo built through these
     * methods.
     */
    private Integer rolePower;
    /**
     * A primitive int, so it is 0 until setRoleTurnup runs and is never null, unlike the boxed
     * fields.
     */
    private int roleTurnup;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSnOpenId(String snOpenId) {
        this.snOpenId = snOpenId;
    }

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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(Integer moneyNum) {
        this.moneyNum = moneyNum;
    }

    public Integer getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(Integer vipGrade) {
        this.vipGrade = vipGrade;
    }

    public String getFamilyID() {
        return familyID;
    }

    public void setFamilyID(String familyID) {
        this.familyID = familyID;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public Integer getRolePower() {
        return rolePower;
    }

    public void setRoleTurnup(int roleTurnup) {
        this.roleTurnup = roleTurnup;
    }
}
