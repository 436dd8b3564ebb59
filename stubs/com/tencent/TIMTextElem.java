// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a text element.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text;

    public TIMTextElem() {
    }

    TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
