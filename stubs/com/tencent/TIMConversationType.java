// Working replacement for Tencent IM SDK (old com.tencent.TIM*): enum.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
