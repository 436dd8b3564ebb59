package com.evmeto.sdk.share.model;

/**
 * One item of the share dialog: the target, its label and its icon.
 */
public class DYShareTypeBean {
    private final DYShareType type;
    private final String name;
    private final int iconRes;

    public DYShareTypeBean(DYShareType type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public DYShareType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
