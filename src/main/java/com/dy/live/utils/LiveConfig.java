/*
 * Singleton holding the live SDK setup and the watermark bitmaps: initLive starts the live core
 * with the application and records the app's version name, while the first getInstance decodes the
 * watermark resource.
 */
package com.dy.live.utils;

import air.tv.douyu.comics.R;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import live.DYConstant;
import live.DYLivecore;

import tv.douyu.base.SoraApplication;

/**
 * 直播SDK的初始化
 */
public class LiveConfig {
    //调试模式
    public static final boolean DEBUG_MODE = false;

    private static LiveConfig instance = null;

    // 水印图片
    public Bitmap watermarkBitmap = null;
    // 水印备份
    public Bitmap watermarkBitmapCopy = null;

    public static final float widthRatio = 0.81f;
    public static final float heightRatio = 0.59f;
    public static final float marginRatio = 0.56f;
    public static final float offsetRatio = 0.16f;


    private LiveConfig() {
        // Decoded twice into separate bitmaps, so recycling watermarkBitmap in releaseWatermark
        // leaves watermarkBitmapCopy usable.
        watermarkBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);
        watermarkBitmapCopy = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);
    }

    public static LiveConfig getInstance() {
        if (null == instance) {
            instance = new LiveConfig();
        }
        return instance;
    }

    /**
     * 直播SDK的入口设置
     */
    public void initLive() {
        DYLivecore.getInstance().init(SoraApplication.getInstance());
        DYLivecore.getInstance().setDebugMode(DEBUG_MODE);

        try {
            // If the package lookup fails, PLUGIN_VERSION keeps whatever value it had.
            String versionName = SoraApplication.getInstance().getPackageManager().getPackageInfo(SoraApplication.getInstance().getPackageName(), 0).versionName;
            DYConstant.PLUGIN_VERSION = versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放水印资源
     */
    public void releaseWatermark() {
        // The isRecycled check allows repeated calls; the field is not cleared, so later users
        // must check isRecycled themselves.
        if (watermarkBitmap != null && !watermarkBitmap.isRecycled()) {
            watermarkBitmap.recycle();
        }
    }


}
