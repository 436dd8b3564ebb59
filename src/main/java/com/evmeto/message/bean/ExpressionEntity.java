package com.evmeto.message.bean;

/**
 * A custom expression as the server returns it after an upload.
 */
public class ExpressionEntity {
    public String createdAt;
    public String md5;
    public String uploadUid;
    public String type;
    public int originHeight;
    public int originWidth;
    public long originSize;
    public String originSrc;
    public int thumbHeight;
    public int thumbWidth;
    public long thumbSize;
    public String thumbSrc;
}
