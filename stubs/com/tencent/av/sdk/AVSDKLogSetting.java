// Stand-in for Tencent AV SDK (not rebuilt): log settings.
package com.tencent.av.sdk;

public class AVSDKLogSetting {
    public boolean enablePrintLog, enableWriteLog;

    public static class Builder {
        private final AVSDKLogSetting s = new AVSDKLogSetting();

        public Builder isEnablePrintLog(boolean b) { s.enablePrintLog = b; return this; }
        public Builder isEnableWriteLog(boolean b) { s.enableWriteLog = b; return this; }
        public AVSDKLogSetting build() { return s; }
    }
}
