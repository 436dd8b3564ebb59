package com.evmeto.lib.xdanmuku.danmuku;

public class LinkMicMsgDispatcher {
    public static class LinkMicDispatcher {
        public interface ByStanders {
        }

        public interface Caller {
        }
    }
}
