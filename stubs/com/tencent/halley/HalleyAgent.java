// Stand-in for Tencent Halley: hands out the one Downloader, which downloads files for real (see DownloaderImpl).
package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderImpl;

public class HalleyAgent {
    private static HalleyInitParam initParam;
    private static Downloader downloader;

    public static synchronized void init(HalleyInitParam param) {
        initParam = param;
    }

    public static synchronized Downloader getDownloader(HalleyInitParam param) {
        if (param != null) initParam = param;
        if (downloader == null) downloader = new DownloaderImpl();
        return downloader;
    }

    public static HalleyInitParam getInitParam() {
        return initParam;
    }
}
