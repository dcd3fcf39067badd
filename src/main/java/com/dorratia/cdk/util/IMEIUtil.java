package com.dorratia.cdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class IMEIUtil {

    /**
     * 获取IMEI（双卡1）,适配android 8.0及以上系统
     *
     * @param context
     * @return 如果imei获取异常返回空字符串
     */
    public static String getIMEI1(Context context) {
        // Slot 0 through the full chain, whose device-ID fallback is not filtered by length here,
        // unlike getImeiOnly.
        return getImeiOrMeid(context, 0);
    }

    /**
     * 获取IMEI（双卡2）,适配android 8.0及以上系统
     *
     * @param context
     * @return 如果imei获取异常返回空字符串
     */
    public static String getIMEI2(Context context) {
        // An empty slot-0 value ends the search, so no second identifier is reported when the
        // first can't be read.
        String imei1 = getIMEI1(context);
        if (TextUtils.isEmpty(imei1)) {
            return "";
        }
        String temp1 = getImeiOrMeid(context, 0);
        String temp2 = getImeiOrMeid(context, 1);
        // Example: slot 0 gives "A" and slot 1 gives "B", so temp2 differs from imei1 and "B" is
        // returned. If both slots give "A", temp2 equals imei1, temp1 (a fresh read of slot 0)
        // equals it too, and "" comes back.
        if (!TextUtils.equals(temp2, imei1)) {
            //说明temp2才是imei2
            return temp2;
        } else {
            if (!TextUtils.equals(temp1, imei1)) {
                return temp1;
            } else {
                return "";
            }
        }
    }

    /**
     * 获取IMEI（双卡）,适配android 8.0及以上系统
     *
     * @param context   上下文
     * @param cardIndex 卡槽索引，第0张卡是0，第1张卡就是1，以此类推
     * @return 如果imei获取异常返回空字符串
     */
    public static String getImeiOrMeid(Context context, int cardIndex) {
        // Without READ_PHONE_STATE nothing is attempted, not even the getDeviceId fallback.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // getImei(int) is found by reflection, and any failure (missing method, or an
                    // exception wrapped by invoke) lands in the empty catch with imei still "".
                    Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                    imei = (String) method.invoke(telephonyManager, cardIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This property read takes no slot, so on API 21–25 every cardIndex gets the
                    // same value.
                    imei = getSystemPropertyByReflect("ril.gsm.imei");
                }
            }
        } catch (Exception e) {

        }

        // Covers a null from getImei, API levels below 21 and any swallowed failure; the device-ID
        // fallback is accepted whatever it returns.
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceId(context, cardIndex);
        }
        return imei;
    }

    /**
     * 获取IMEI（双卡）,适配android 8.0及以上系统
     *
     * @param context   上下文
     * @param cardIndex 卡槽索引，第0张卡是0，第1张卡就是1，以此类推
     * @return 如果imei获取异常返回空字符串
     */
    public static String getImeiOnly(Context context, int cardIndex) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                    imei = (String) method.invoke(telephonyManager, cardIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imei = getSystemPropertyByReflect("ril.gsm.imei");
                }
            }
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(imei)) {
            String deviceId = getDeviceId(context, cardIndex);
            // Only a device ID of at least 15 characters is kept: a 14-character value gives "", a
            // 15-character one is returned.
            if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
                imei = deviceId;
            }
        }
        return imei;
    }


    /**
     * 获取MEID（双卡）,适配android 8.0及以上系统
     *
     * @param context   上下文
     * @param cardIndex 卡槽索引，第0张卡是0，第1张卡就是1，以此类推
     * @return 如果meid获取异常返回空字符串
     */
    public static String getMeidOnly(Context context, int cardIndex) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String meid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = telephonyManager.getClass().getMethod("getMeid", int.class);
                    meid = (String) method.invoke(telephonyManager, cardIndex);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Same slot-independent property read as for IMEI, using the CDMA MEID key.
                    meid = getSystemPropertyByReflect("ril.cdma.meid");
                }
            }
        } catch (Exception e) {

        }

        if (TextUtils.isEmpty(meid)) {
            String meidOrImei = getDeviceId(context, cardIndex);
            // MEID长度为14位
            if (meidOrImei.length() == 14) {
                meid = meidOrImei;
            }
        }
        return meid;
    }

    private static String getSystemPropertyByReflect(String key) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is not used; the ""
            // argument is the default returned for an unset key.
            return (String) getMethod.invoke(clz, key, "");
        } catch (Exception e) {
            /*Ignored*/
        }
        return "";
    }

    /**
     * 获取设备ID，系统接口取不到时改用反射
     *
     * @param context 上下文
     * @return 如果imei获取异常返回空字符串
     */
    public static String getDeviceId(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // The public API is tried first; reflection runs only when it returns null or empty.
        String deviceId = getDeviceIdFromSystemApi(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context);
        }
        return deviceId;
    }

    public static String getDeviceId(Context context, int cardIndex) {
        String deviceId = getDeviceIdFromSystemApi(context, cardIndex);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context, cardIndex);
        }
        return deviceId;
    }

    /**
     * 取IMEI（双卡），有可能为null
     */
    public static String getDeviceIdFromSystemApi(Context context, int cardIndex) {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                // Throwable is caught, not just Exception, so a missing overload
                // (NoSuchMethodError) also leaves the initial "". A null from the platform is
                // passed through unchanged.
                deviceId = manager.getDeviceId(cardIndex);
            }
        } catch (Throwable t) {

        }
        return deviceId;
    }

    /**
     * 取IMEI，有可能为null
     */
    public static String getDeviceIdFromSystemApi(Context context) {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != manager) {
                deviceId = manager.getDeviceId();
            }
        } catch (Throwable t) {

        }
        return deviceId;
    }

    /**
     * 利用反射返回imei，单卡兼容api
     */
    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21+ the default SIM slot comes from the hidden getDefaultSim and is fed
                // to getDeviceId(int). A null result makes toString throw, and the catch turns
                // that into "".
                Method getDefaultSim = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
                Object o = getDefaultSim.invoke(telephonyManager);
                Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", int.class);
                Object result = getDeviceId.invoke(telephonyManager, o);
                return result.toString();
            } else {
                // Below API 21 the hidden subscriber-info object is fetched, after being made
                // accessible, and its own getDeviceId is called.
                Class<?> clazz = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                Method getSubscriberInfo = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
                getSubscriberInfo.setAccessible(true);

                Object o = getSubscriberInfo.invoke(telephonyManager);
                Method getDeviceId = clazz.getDeclaredMethod("getDeviceId");
                Object result = getDeviceId.invoke(o);
                return result.toString();
            }
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 利用反射按卡槽返回imei
     */
    public static String getDeviceIdByReflect(Context context, int cardIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager or a null result throws here and is returned as "".
            Method getDeviceId = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            Object result = getDeviceId.invoke(telephonyManager, cardIndex);
            return result.toString();
        } catch (Throwable t) {
            return "";
        }
    }

}
