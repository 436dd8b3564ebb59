// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): group queries fail (no IM service).
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupPublicInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onError(6013, "IM service not available"));
    }
}
