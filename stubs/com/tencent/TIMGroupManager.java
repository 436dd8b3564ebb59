// Working replacement for Tencent IM SDK (old com.tencent.TIM*): the groups' public info from the IM service of the
// replacement server (localserver.MessageArea, at the dy.local.host setting), answered on the main thread.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupPublicInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        new Thread(() -> {
            Handler main = new Handler(Looper.getMainLooper());
            // Unlike the real SDK, which asks its vendor's IM cloud, this stub reads the data
            // array from the dy.local.host server on a new thread.
            try (InputStream in = new URL(System.getProperty("dy.local.host") + "/im/groups?ids="
                    + URLEncoder.encode(String.join(",", groupIds), "UTF-8")).openStream()) {
                JSONArray found = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
                List<TIMGroupDetailInfo> infos = new ArrayList<>();
                for (int i = 0; i < found.size(); i++) {
                    infos.add(new TIMGroupDetailInfo(found.getJSONObject(i)));
                }
                main.post(() -> cb.onSuccess(infos));
            } catch (Throwable e) {
                main.post(() -> cb.onError(6013, String.valueOf(e)));
            }
        }, "im-group").start();
    }
}
