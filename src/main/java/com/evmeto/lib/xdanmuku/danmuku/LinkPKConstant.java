package com.evmeto.lib.xdanmuku.danmuku;

public class LinkPKConstant {
}
