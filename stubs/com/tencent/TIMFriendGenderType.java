// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): enum.
package com.tencent;

public enum TIMFriendGenderType {
    Unknow, Male, Female
}
