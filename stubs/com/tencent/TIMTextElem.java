// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a text element.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private final String text;

    TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
