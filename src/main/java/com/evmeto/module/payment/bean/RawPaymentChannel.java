package com.evmeto.module.payment.bean;

/**
 * A payment channel as the app knows it: its key, icon, name and optional corner mark (-1 none).
 */
public class RawPaymentChannel {
    private final String key;
    private final int iconResId;
    private final int nameResId;
    private int markResId = -1;

    public RawPaymentChannel(String key, int iconResId, int nameResId) {
        this.key = key;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }

    public String getKey() { return key; }
    public int getIconResId() { return iconResId; }
    public int getNameResId() { return nameResId; }
    public int getMarkResId() { return markResId; }
    public void setMarkResId(int markResId) { this.markResId = markResId; }
}
