package com.evmeto.message.bean;

import com.evmeto.message.utils.IMFileUtil;

/**
 * One of the user's saved expressions (ExpressionTable row). The item with addTag is the "add"
 * button of the grid, no expression. The src fields may be relative to the expression base URL.
 */
public class ExpressionDetail {
    public String createdAt;
    public String emojiMd5;
    public String uploadUid;
    public String emojyType;
    public int originHeight;
    public int originWidth;
    public long originSize;
    public String originSrc;
    public int thumbHeight;
    public int thumbWidth;
    public long thumbSize;
    public String thumbSrc;
    public boolean addTag;

    public String getOriginSrc() {
        return IMFileUtil.getOriginExpressionUrl(originSrc);
    }

    public String getThumbSrc() {
        return IMFileUtil.getThumbExpressionUrl(thumbSrc);
    }
}
