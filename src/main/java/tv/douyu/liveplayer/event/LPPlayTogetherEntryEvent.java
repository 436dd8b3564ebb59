/*
 * Carries a flag word and a mode. combineFlags merges one constant into a copy of the flags, using
 * OR to set a bit or AND with a mask to clear one.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 类的用途：一起玩入口事件
 */
public class LPPlayTogetherEntryEvent extends DYAbsLayerEvent {
    public final static String entryType = "1";
    public final static String wzpwAppPackage = "cn.v5.wzpwapp";

    // 单个标志位
    public final static int flagOne = 1;
    public final static int flagTwo = 2;
    public final static int flagFour = 4;
    public final static int flagEight = 8;
    public final static int flagSixteen = 16;
    // 清除对应单个标志位的掩码
    public final static int flagFifteen = 15;
    public final static int flagTwentySeven = 27;
    public final static int flagTwentyNine = 29;
    public final static int flagThirty = 30;
    public final static int flagTwentyThree = 23;

    private int flags;
    private boolean useOr;

    public LPPlayTogetherEntryEvent(int flags, boolean useOr) {
        this.flags = flags;
        this.useOr = useOr;
    }

    // 按 useOr 将 flag 与 flags 做或/与运算，不修改 flags
    public int combineFlags(int flag) {
        // With flags 31, useOr false and flag 27, the result is 27; with flags 0, useOr true and
        // flag 8, the result is 8.
        return useOr ? flags | flag : flags & flag;
    }
}
