// Working replacement for Tencent IM SDK (old com.tencent.TIM*): enum.
package com.tencent;

public enum TIMFriendGenderType {
    Unknow, Male, Female
}
