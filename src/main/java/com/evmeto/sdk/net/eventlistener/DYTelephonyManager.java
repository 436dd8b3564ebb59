/*
 * Reads the device's current connection through ConnectivityManager and TelephonyManager and
 * reduces it to one of six private int codes, which describeNetworkType turns into a text label.
 * getNetworkType picks Wi-Fi, mobile or other from the active network. For mobile, it asks
 * getMobileGeneration to map the radio type onto 2G, 3G or 4G. getCarrierName maps the subscriber
 * ID's prefix to a carrier name. A missing system service, or a SecurityException from the
 * telephony reads, gives a fallback value rather than an error.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public class DYTelephonyManager {

    /**
     * Codes returned by getNetworkType; describeNetworkType has one label for each, and since they
     * are private, outside callers see only the labels or the raw ints.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_2G = 2;
    private static final int TYPE_3G = 3;
    private static final int TYPE_4G = 4;
    private static final int TYPE_OTHER = 5;

    /**
     * 获取当前网络状态类型
     */
    public static int getNetworkType(Context context) {
        // Stays 0 when there is no ConnectivityManager or no active network, for example when the
        // device is offline.
        int networkType = TYPE_UNKNOWN;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            networkType = TYPE_UNKNOWN;
        } else {
            android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = TYPE_WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = getMobileGeneration(context);
                }else{
                    // Any other active type, such as Ethernet, counts as other.
                    networkType = TYPE_OTHER;
                }
            }
        }
        return networkType;
    }

    public static int getMobileGeneration(Context context){
        // Starts as other, so a missing TelephonyManager also gives other.
        int tpye = TYPE_OTHER;
        TelephonyManager telephonyTManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyTManager!=null) {
            int radioType;
            try {
                radioType = telephonyTManager.getNetworkType();
            } catch (SecurityException e) {
                // Without permission to read the radio type, the unknown type falls to the default
                // branch and gives other.
                radioType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            switch(radioType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    tpye = TYPE_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    tpye = TYPE_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                // IWLAN is grouped with LTE as 4G.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    tpye = TYPE_4G;
                    break;
                // Any radio type not listed above, unknown included, gives other rather than a
                // generation.
                default:
                    tpye = TYPE_OTHER;
                    break;

            }
        }
        return tpye;
    }

    /**
     * 获取运营商
     */
    public static String getCarrierName(Context context) {
        // Stays empty when an ID is read but matches none of the listed prefixes.
        String carrier = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // This is the same fallback text as for a missing or unreadable subscriber ID, so
            // callers cannot tell these cases apart.
            return "没有获取到sim卡信息";
        }
        String operator;
        try {
            // Reading the subscriber ID can be refused with a SecurityException, which is handled
            // like a missing SIM.
            operator = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            operator = null;
        }
        if (operator != null) {
            // Only the prefix is compared, and each group of prefixes maps to one carrier name.
            if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
                carrier = "中国移动";
            } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
                carrier = "中国联通";
            } else if (operator.startsWith("46003")) {
                carrier = "中国电信";
            }
        } else {
            carrier = "没有获取到sim卡信息";
        }
        return carrier;
    }

    /**
     * 将网络类型转为描述
     *
     * @return 网络描述符
     */
    public static String describeNetworkType(int networkType) {
        String description = "";
        switch (networkType) {
            case TYPE_2G:
                description = "NETWORK_2G";
                break;
            case TYPE_3G:
                description = "NETWORK_3G";
                break;
            case TYPE_4G:
                description = "NETWORK_4G";
                break;
            case TYPE_WIFI:
                description = "WIFI";
                break;
            case TYPE_OTHER:
                description = "NETWORK_OTHER";
                break;
            case TYPE_UNKNOWN:
                description = "UNKNOWN";
                break;
            // An int outside the six codes leaves the label empty.
            default:
                break;
        }
        return description;
    }
}
