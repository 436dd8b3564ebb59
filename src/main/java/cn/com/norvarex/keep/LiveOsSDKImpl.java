package cn.com.norvarex.keep;

import android.content.Context;

import cn.com.norvarex.Platform;
import cn.com.norvarex.common.interf.ISdkInit;

/**
 * Set-up of the live SDK (VideoPlus.VideoType.LIVEOS), made by name by VideoSdkInit: gives
 * LiveOsManager the platform (context, reporter, logger, downloader) that its parts share.
 */
public class LiveOsSDKImpl implements ISdkInit {
    @Override
    public void init(Context context) {
        if (LiveOsManager.sLivePlatform == null) {
            LiveOsManager.sLivePlatform = new Platform(context);
        }
    }
}
