// Working replacement for Tencent IM SDK (old com.tencent.TIM*): one element of a message, text or custom.
package com.tencent;

public class TIMElem {
    public TIMElemType getType() {
        return this instanceof TIMCustomElem ? TIMElemType.Custom : TIMElemType.Text;
    }
}
