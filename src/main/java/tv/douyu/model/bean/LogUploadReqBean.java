/*
 * Collects device, network, app and user details into one ordered JSON string for a log upload.
 * Many getters read a fresh value on each call, store it in the matching field and return it,
 * replacing null with an empty string, so the fields only cache the last reading. info() calls
 * every getter in a fixed order, writes the results into a JSONObject that keeps insertion order,
 * then logs and returns its JSON text. Only lat and lon come from setters; clientType and isRoot
 * keep their initial values because no method here changes them.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ManifestUtil;

public class LogUploadReqBean implements Serializable {

    //网络类型
    private String access_subtype;

    // 网络类型，wifi，2g，3g，4g
    private String access;

    //运营商
    private String carrier;

    private String cpu;

    private String imei;

    private String imsi;

    private String device_id;

    private String resolution;

    private String device_model;

    private String brand;

    private String os_version;

    private String app_version;

    private String version_code;

    private String channel;

    private String timestamp;

    private String uid;

    private String lat;

    private String lon;

    private String clientType = "android";

    //是否root
    private String isRoot = "0";


    /**
     * If any getter throws, the empty catch stops the remaining puts, and the partial object is
     * still logged and returned.
     */
    public String info() {
        JSONObject jsonObject = new JSONObject(true);
        try {
            jsonObject.put("access_subtype", getAccess_subtype());
            jsonObject.put("access", getAccess());
            jsonObject.put("carrier", getCarrier());
            jsonObject.put("cpu", getCpu());
            jsonObject.put("imei", getImei());
            jsonObject.put("imsi", getImsi());
            jsonObject.put("device_id", getDevice_id());
            jsonObject.put("resolution", getResolution());
            jsonObject.put("device_model", getDevice_model());
            jsonObject.put("brand", getBrand());
            jsonObject.put("os_version", getOs_version());
            jsonObject.put("app_version", getApp_version());
            jsonObject.put("version_code", getVersion_code());
            jsonObject.put("channel", getChannel());
            jsonObject.put("timestamp", getTimestamp());
            jsonObject.put("uid", getUid());

            jsonObject.put("lat", getLat());
            jsonObject.put("lon", getLon());

            jsonObject.put("clientType", getClientType());
            jsonObject.put("isRoot", getIsRoot());
        } catch (Exception e) {

        }
        // toJSONString runs twice, once for the log and once for the return value; both render the
        // same object.
        MasterLog.info("logUpload", jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }


    public String getAccess_subtype() {
        access_subtype = NetUtil.getNetworkSubtype(SoraApplication.getInstance());
        if (access_subtype == null) {
            access_subtype = "";
        }
        return access_subtype;
    }

    public String getAccess() {
        access = DYNetUtils.getNetworkType();
        if (access == null) {
            access = "";
        }
        return access;
    }

    public String getCarrier() {
        TelephonyManager telephonyManager = (TelephonyManager) SoraApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        carrier = telephonyManager.getNetworkOperatorName();
        if (carrier == null) {
            carrier = "";
        }
        return carrier;
    }

    public String getCpu() {
        // Besides a real null, the literal text "null" from Build.CPU_ABI is also cleared to an
        // empty string.
        cpu = Build.CPU_ABI;
        if (cpu == null || "null".equals(cpu)) {
            cpu = "";
        }
        return cpu;
    }

    public String getImei() {
        imei = DYDeviceUtils.getImei();
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public String getImsi() {
        imsi = DYDeviceUtils.getImsi();
        if (imsi == null) {
            imsi = "";
        }
        return imsi;
    }

    /**
     * Returns the UUID helper's value directly, without storing it in device_id or replacing null.
     */
    public String getDevice_id() {
        return DYUUIDUtils.getUuid();
    }

    public String getResolution() {
        DisplayMetrics metrics = SoraApplication.getInstance().getResources().getDisplayMetrics();
        // Formatted as width*height in pixels, e.g. "1080*1920".
        resolution = metrics.widthPixels + "*" + metrics.heightPixels;
        return resolution;
    }

    public String getDevice_model() {
        device_model = Build.MODEL;
        if (device_model == null) {
            device_model = "";
        }
        return device_model;
    }

    public String getBrand() {
        brand = Build.MANUFACTURER;
        if (brand == null) {
            brand = "";
        }
        return brand;
    }

    public String getOs_version() {
        os_version = Build.VERSION.RELEASE;
        if (os_version == null) {
            os_version = "";
        }
        return os_version;
    }

    public String getApp_version() {
        app_version = DYAppUtils.getVersionName();
        if (app_version == null) {
            app_version = "";
        }
        return app_version;
    }

    public String getVersion_code() {
        // Appending "" turns the numeric code into text, e.g. 42 becomes "42".
        version_code = DYAppUtils.getVersionCode() + "";
        if (version_code == null) {
            version_code = "";
        }
        return version_code;
    }

    public String getChannel() {
        return ManifestUtil.getChannel();
    }

    public String getTimestamp() {
        // Server time in seconds as text, read anew on each call, so each info() call stamps its
        // own time.
        timestamp = DYNetTime.getServerTimeSeconds() + "";
        return timestamp;
    }

    public String getUid() {
        // No empty-string fallback here, so a null uid is put into the JSON as null.
        uid = UserInfoManger.getInstance().getUid();
        return uid;
    }


    /**
     * lat and lon stay null until setLat and setLon are called before info().
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    /**
     * Fixed value: no setter exists for clientType or isRoot.
     */
    public String getClientType() {
        return clientType;
    }

    public String getIsRoot() {
        return isRoot;
    }


}
