// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): enum.
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_AUTH, TIM_GROUP_ADD_ANY
}
