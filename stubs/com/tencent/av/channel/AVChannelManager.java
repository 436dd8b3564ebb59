// Stand-in for Tencent AV SDK (not rebuilt): the signalling channel choice.
package com.tencent.av.channel;

public class AVChannelManager {
    private static int imChannelType;

    public static void setIMChannelType(int type) { imChannelType = type; }
    public static int getIMChannelType() { return imChannelType; }
}
