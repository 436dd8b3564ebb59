// Stand-in for Tencent AV SDK (not rebuilt): a requested remote view.
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
    public int viewSizeType;
}
