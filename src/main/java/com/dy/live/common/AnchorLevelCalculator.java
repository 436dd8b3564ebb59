/*
 * Converts an experience update bean into the current level's figures and a progress ratio.
 * updateFromBean must run first; until then every field is zero, and computeExpRatio computes zero
 * over zero.
 */
package com.dy.live.common;

import android.content.Context;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.orhanobut.logger.MasterLog;

public class AnchorLevelCalculator {

    private Context context;
    private long baseExp;
    private long currentExp;
    private long requireExp;
    private int level;

    public AnchorLevelCalculator(Context context) {
        this.context = context;
    }

    public void updateFromBean(SynexpUpdateBean updateBean) {
        // Each raw figure is parsed and then integer-divided by 100, which drops the remainder: a
        // raw "150099" is stored as 1500.
        baseExp = DYNumberUtils.parseLong(updateBean.getMinexp()) / 100;
        currentExp = DYNumberUtils.parseLong(updateBean.getExp()) / 100;
        requireExp = DYNumberUtils.parseLong(updateBean.getUpexp()) / 100;
        level = DYNumberUtils.parseInt(updateBean.getLev());
    }

    public float computeExpRatio() {
        float ratio = 0;
        try {
            // This is the progress through the current level. With base 1000, current 1500 and
            // required 500, the ratio is (1500-1000)/(1500+500-1000) = 0.5. Double division by
            // zero gives NaN or infinity rather than throwing.
            ratio = (float) (((double) currentExp - baseExp) / ((double) currentExp + requireExp - baseExp));
        } catch (Exception e) {
        }

        MasterLog.info("zhonghua-", "mBaseExpForCurrentLevel = " + baseExp);
        MasterLog.info("zhonghua-", "mCurrentObtainedExp = " + currentExp);
        MasterLog.info("zhonghua-", "mRequireExpForLevelUp = " + requireExp);
        MasterLog.info("zhonghua-", "ratio = " + ratio);
        return ratio;
    }

    public Context getContext() {
        return context;
    }

    public long getBaseExp() {
        return baseExp;
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public long getRequireExp() {
        return requireExp;
    }

    public int getLevel() {
        return level;
    }

}
