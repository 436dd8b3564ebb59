/*
 * Lazily created singleton that caches privilege broadcast configs. requestConfig fetches the JSON
 * list and only stores the raw string under PRIVILEGE_KEY. When the in-memory list is empty,
 * loadConfigs parses that stored string with fastjson into privilegeConfigs. getPrivilegeConfig
 * triggers that load and returns the first config whose param equals the room id. A fetch started
 * during a lookup therefore only helps later lookups.
 */
package com.evmeto.live.broadcast.managers;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evmeto.live.broadcast.beans.PrivilegeBrcConfigBean;
import com.evmeto.live.broadcast.utils.BroadcastApiHelper;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.helper.SpHelper;

public class BroadcastRelativeManager {

    private static final int MAX_RETRY = 3;
    private static BroadcastRelativeManager instance;

    public static final String PRIVILEGE_KEY = "broadcast_privilege";

    private SpHelper spHelper = new SpHelper();

    /**
     * 普通荣耀配置
     */
    private List<PrivilegeBrcConfigBean> privilegeConfigs = new ArrayList<>();


    /**
     * Synchronized so that concurrent first callers still create a single instance.
     */
    public static synchronized BroadcastRelativeManager getInstance() {
        if (instance == null) {
            instance = new BroadcastRelativeManager();
        }
        return instance;
    }

    public void requestConfig() {
        BroadcastApiHelper.fetchPrivilegeBroadcast(new JsonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                saveConfig(json);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    private void saveConfig(String config) {
        spHelper.putString(PRIVILEGE_KEY, config);
    }

    /**
     * With nothing stored it starts a fetch and returns null. A parse failure blanks the stored
     * string, so the next load fetches again rather than re-parsing the same text. In that case
     * the list keeps its previous contents.
     */
    private List<PrivilegeBrcConfigBean> loadConfigs() {
        if (privilegeConfigs == null || privilegeConfigs.size() <= 0) {
            String config = spHelper.getString(PRIVILEGE_KEY, (String) null);
            if (TextUtils.isEmpty(config)) {
                requestConfig();
                return null;
            }
            try {
                privilegeConfigs = JSON.parseArray(config, PrivilegeBrcConfigBean.class);
            } catch (Exception ex) {
                Log.w("BroadcastRelative", "privilege config parse failed", ex);
                saveConfig("");
                requestConfig();
            }
        }
        return privilegeConfigs;
    }

    public PrivilegeBrcConfigBean getPrivilegeConfig(String rid) {
        if (privilegeConfigs == null || privilegeConfigs.size() <= 0) {
            loadConfigs();
        }
        for (PrivilegeBrcConfigBean config : privilegeConfigs) {
            if (TextUtils.equals(config.getParam(), rid)) {
                return config;
            }
        }
        return null;
    }
}
