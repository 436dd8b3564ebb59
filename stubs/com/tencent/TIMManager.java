// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): not signed in, so no identification.
package com.tencent;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public String getIdentification() {
        return "";
    }
}
