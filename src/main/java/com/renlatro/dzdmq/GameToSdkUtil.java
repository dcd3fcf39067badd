/*
 * Turns JSON coming from the game side into the SDK's RoleInfo and PayOrder models and forwards
 * them to the DorratiaOpenSDK singleton. Login, logout, exit and pay-state calls go to the same
 * singleton. For payment, snOpenId is taken from the shared ComConst field rather than from the
 * incoming JSON.
 */
package com.renlatro.dzdmq;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.PayOrder;
import com.dorratia.cdk.RoleInfo;

import java.util.Date;

/**
 * A static bridge into DorratiaOpenSDK. Every call passes MainActivity.instance as the context.
 */
public class GameToSdkUtil {

    private static final String TAG = "ContentValues";

    //角色上报
    public static void report(int reportType, String json){

        //解析Java类
        JSONObject obj = JSONObject.parseObject(json);
        // A missing or empty roleName drops the report silently, and nothing reaches the SDK.
        String roleName = obj.getString("roleName");

        if (roleName == null || roleName.equals("")) {
            return;
        }
        RoleInfo info = new RoleInfo();
        //openId 用户唯一标识
        info.setOpenId(obj.getString("openId"));
        //snOpenId
        info.setSnOpenId(obj.getString("snOpenId"));
        //游戏区ID
        info.setAreaId(obj.getString("areaId"));
        //游戏区服务器名称
        info.setAreaName(obj.getString("areaName"));
        //游戏角色ID
        info.setRoleId(obj.getString("roleId"));
        //游戏角色名称
        info.setRoleName(obj.getString("roleName"));
        //游戏角色等级
        info.setRoleLevel(obj.getInteger("roleLevel"));
        //上报类型为2时记录当前时间
        if (reportType == 2){
            // Only report type 2 stamps a creation time; other types leave createTime unset.
            info.setCreateTime(new Date(System.currentTimeMillis()));
        }
        //游戏货币
        info.setMoneyNum(obj.getInteger("moneyNum"));
        //VIP等级
        info.setVipGrade(Integer.valueOf(obj.getString("vipGrade")));
        //帮会ID：帮派、部落等
        info.setFamilyID(obj.getString("familyID"));
        //帮会名称：帮派、部落名称等
        info.setFamilyName(obj.getString("familyName"));
        //角色升级扩展字段
        info.setRoleTurnup(1);

        DorratiaOpenSDK.getInstance().report(MainActivity.instance, reportType, info);

    }


    //事件上报
    public static void eventReport(String json){
        JSONObject obj = JSONObject.parseObject(json);
        String event = obj.getString("event");
        // Without an event name nothing is reported; eventToken and eventValue may be null and are
        // passed as they are.
        if(event == null || event.equals("")){
            return ;
        }
        String eventToken = obj.getString("eventToken");
        String eventValue = obj.getString("eventValue");

        DorratiaOpenSDK.getInstance().gameEventReport(MainActivity.instance,event,eventToken,eventValue);

    }

    //充值SDK接口
    public static void gamePay(JSONObject object) {

        Log.i(TAG, "充值操作 ");
        // Built outside the try so the order still exists when filling it fails.
        PayOrder order = new PayOrder();
        try {
            //区服id
            order.setAreaId(object.getString("areaId"));
            //游戏区服名称
            order.setAreaName(object.getString("areaName"));
            //游戏角色id
            order.setRoleId(object.getString("roleId"));
            //游戏角色名称
            order.setRoleName(object.getString("roleName"));
            //游戏角色等级
            order.setRoleLevel(object.getInteger("roleLevel"));
            //产品id
            order.setProductId(object.getString("productId"));
            //产品名
            order.setProductName(object.getString("productName"));
            //产品介绍（内购道具介绍）
            order.setProductDescribe(object.getString("productDescribe"));
            //游戏角色vip等级
            order.setVipGrade(Integer.valueOf(object.getString("vipGrade")));
            //扩展信息
            order.setExtension(object.getString("extension"));
            //充值金额
            order.setAmount(object.getInteger("amount"));

            //游戏自定义订单号
            order.setGameOrderNo(object.getString("gameOrderNo"));
            //时间戳
            order.setTimestamp(object.getInteger("timestamp"));
            //snOpenId
            order.setSnOpenId(ComConst.snOpenId);
            // snOpenId holds whatever was stored in ComConst before this call, possibly null.
            Log.i(TAG, "充值操作====snOpenId==== "+ ComConst.snOpenId);

            order.setOpenId(object.getString("openId"));
            //签名
            order.setSign(object.getString("sign"));
        } catch (Exception e) {
            // A failure is only logged. For example, vipGrade "abc" throws in Integer.valueOf,
            // fields set after that point stay unset, and the partly filled order is still passed
            // to pay below.
            Log.e(TAG, e.getMessage());
        }
        DorratiaOpenSDK.getInstance().pay(MainActivity.instance, order);
    }

    public static void isGamePay(){

        DorratiaOpenSDK.getInstance().isGamePay();

    }

    /**
     * Has no body, so calling it does nothing.
     */
    public static void openMyCenter(){
    }


    public static void exit(){
        DorratiaOpenSDK.getInstance().exit(MainActivity.instance);
    }

    public static void login(){

        Log.d(TAG, "===安卓调用登录接口...");
        // onStart is sent to the SDK right before login, on every login call.
        DorratiaOpenSDK.getInstance().onStart(MainActivity.instance);
        //原生登录
        DorratiaOpenSDK.getInstance().login(MainActivity.instance);
    }


    public static void logout() {

        DorratiaOpenSDK.getInstance().logout(MainActivity.instance);
    }

}
