/*
 * Holds four status strings that fastjson parses from status, dm_status, dm_words and wl_status,
 * and can write itself back out as JSON through Gson. Gson does not read fastjson's @JSONField, so
 * toJsonString emits the Java field names status, dmStatus, dmWords and wlStatus rather than the
 * wire keys.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;

public class VDConfigBean implements Serializable {

    private static final String TAG = VDConfigBean.class.getSimpleName();
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "dm_status")
    private String dmStatus;
    @JSONField(name = "dm_words")
    private String dmWords;
    @JSONField(name = "wl_status")
    private String wlStatus;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDmStatus() {
        return dmStatus;
    }

    public void setDmStatus(String dmStatus) {
        this.dmStatus = dmStatus;
    }

    public String getDmWords() {
        return dmWords;
    }

    public void setDmWords(String dmWords) {
        this.dmWords = dmWords;
    }

    public String getWlStatus() {
        return wlStatus;
    }

    public void setWlStatus(String wlStatus) {
        this.wlStatus = wlStatus;
    }

    @Override
    public String toString() {
        return "VDConfigBean{" +
                "status='" + status + '\'' +
                ", dmStatus='" + dmStatus + '\'' +
                ", dmWords='" + dmWords + '\'' +
                ", wlStatus='" + wlStatus + '\'' +
                '}';
    }

    public String toJsonString() {
        // Gson skips static fields by default, so TAG does not appear in the output. Null fields
        // are omitted under Gson's default settings.
        String jsonStr = new Gson().toJson(this);
        if (jsonStr != null) {
            // The string is written to the debug log before being returned; the returned value is
            // the same whether or not it was logged.
            MasterLog.debug(TAG, "VDConfigBean : jsonStr=" + jsonStr);
        }
        return jsonStr;
    }
}
