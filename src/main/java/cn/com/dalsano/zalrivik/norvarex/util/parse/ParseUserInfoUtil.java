/*
 * Copies the getUser JSON into a UserInfoBean field by field: the user strings, the timestamp, the
 * roles list, and an optional mobileConf block with its hosts list.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.domain.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the getUser answer. Null for empty or invalid input; "roles" missing gives null roles.
 */
public class ParseUserInfoUtil {

    public static UserInfoBean parseUserInfo(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            UserInfoBean bean = new UserInfoBean();
            // optString gives "" for a missing key, so absent strings become empty rather than
            // null. optLong below gives 0.
            bean.avatar = json.optString("avatar");
            bean.userId = json.optString("userId");
            bean.timestamp = json.optLong("timestamp");
            bean.nickname = json.optString("nickname");
            bean.playerId = json.optString("playerId");
            // Only playType has its own default: when it is missing it becomes "normal".
            bean.playType = json.optString("playType", "normal");
            JSONArray roles = json.optJSONArray("roles");
            // Keeps missing roles (null) apart from an empty array (an empty list).
            if (roles == null) {
                bean.roles = null;
            } else {
                bean.roles = new ArrayList<>();
                for (int i = 0; i < roles.length(); i++) {
                    // optString turns a non-string entry into its string form.
                    bean.roles.add(roles.optString(i));
                }
            }
            // Without mobileConf, bean.mobileConf keeps whatever UserInfoBean starts with. Missing
            // hosts likewise leave confBean.hosts unset.
            JSONObject conf = json.optJSONObject("mobileConf");
            if (conf != null) {
                UserInfoBean.MobileConfBean confBean = new UserInfoBean.MobileConfBean();
                confBean.enabled = conf.optBoolean("enabled");
                JSONArray hosts = conf.optJSONArray("hosts");
                if (hosts != null) {
                    confBean.hosts = new ArrayList<>();
                    for (int i = 0; i < hosts.length(); i++) {
                        confBean.hosts.add(hosts.optString(i));
                    }
                }
                bean.mobileConf = confBean;
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
