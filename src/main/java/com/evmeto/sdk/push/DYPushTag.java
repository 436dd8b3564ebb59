package com.evmeto.sdk.push;

/**
 * One push tag group: its name (e.g. "remind_tags") and its comma-separated value.
 */
public class DYPushTag {
    private final String tagName;
    private final String tagValue;

    public DYPushTag(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagValue() {
        return tagValue;
    }

    @Override
    public String toString() {
        return tagName + "=" + tagValue;
    }
}
