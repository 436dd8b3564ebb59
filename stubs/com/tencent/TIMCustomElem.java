// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a custom element (the app's JSON data).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private final byte[] data;

    TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() { return data; }
}
