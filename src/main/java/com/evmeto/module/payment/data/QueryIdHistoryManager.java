package com.evmeto.module.payment.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.payment.bean.QueriedIdBean;
import com.evmeto.module.payment.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The users recently looked up for recharging on their behalf, most recent first, at most
 * MAX_COUNT, kept in shared preferences.
 */
public enum QueryIdHistoryManager {
    INSTANCE;

    public static final int MAX_COUNT = 5;
    static final String SP_NAME = "payment_query_id";
    static final String KEY_HISTORY = "queried_ids";

    private SharedPreferences prefs() {
        return DYBaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Puts the user at the front, replacing an older entry with the same uid. */
    public void save(UserInfoBean userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }
        List<QueriedIdBean> list = getQueriedHistoryList();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getUid(), userInfo.getUid())) {
                list.remove(i);
            }
        }
        list.add(0, new QueriedIdBean(userInfo.getUid(), userInfo.getNickname()));
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_HISTORY, JSON.toJSONString(list)).apply();
    }

    /** The stored users, most recent first; a new, changeable list. */
    public List<QueriedIdBean> getQueriedHistoryList() {
        List<QueriedIdBean> list = new ArrayList<>();
        String json = prefs().getString(KEY_HISTORY, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                List<QueriedIdBean> stored = JSON.parseArray(json, QueriedIdBean.class);
                if (stored != null) {
                    list.addAll(stored);
                }
            } catch (Exception e) {
                prefs().edit().remove(KEY_HISTORY).apply();
            }
        }
        return list;
    }
}
