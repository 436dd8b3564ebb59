// Working replacement for Tencent IM SDK (old com.tencent.TIM*): no groups are cached.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupAssistant {
    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        return new ArrayList<>();
    }
}
