package tv.douyu.control.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.RankCateSwitchInfoBean;

public class RankCateSwitchInfoManager {
    private static RankCateSwitchInfoManager instance;

    public static synchronized RankCateSwitchInfoManager getInstance() {
        if (instance == null) {
            instance = new RankCateSwitchInfoManager();
        }
        return instance;
    }

    /** cid1 -> the window (seconds; end 0 = always) in which that category shows the week rank. */
    private final Map<String, RankCateSwitchInfoBean> switchInfos = new HashMap<>();

    /** Null when the category has no rank switch. */
    public synchronized RankCateSwitchInfoBean getSwitchInfo(String cid1) {
        return switchInfos.get(cid1);
    }

    /** The config is an object keyed by cid1, each value holding start_time and end_time. */
    public void requestConfig() {
        APIHelper.getInstance().fetchConfig("rank_cate_switch", new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                setSwitchInfo(data);
            }
        });
    }

    synchronized void setSwitchInfo(String data) {
        try {
            JSONObject json = JSON.parseObject(data);
            switchInfos.clear();
            if (json != null) {
                for (String cid1 : json.keySet()) {
                    switchInfos.put(cid1, json.getObject(cid1, RankCateSwitchInfoBean.class));
                }
            }
        } catch (JSONException e) {
            MasterLog.error("RankCateSwitchInfoManager", "bad switch config: " + e.getMessage());
        }
    }
}
