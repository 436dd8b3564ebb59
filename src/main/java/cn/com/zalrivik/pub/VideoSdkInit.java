/*
 * Maps a VideoPlus.VideoType to the name of an ISdkInit implementation class and creates it
 * through reflection with its no-argument constructor, returning null when that is not possible.
 */
package cn.com.zalrivik.pub;

import android.support.annotation.Nullable;

import cn.com.norvarex.common.interf.ISdkInit;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;

import java.lang.reflect.Constructor;

public class VideoSdkInit {
    private VideoPlus.VideoType videoType;


    public VideoSdkInit(VideoPlus.VideoType videoType) {
        this.videoType = videoType;
    }

    /**
     * Returns null when the type matches no case (the class name stays empty), when no constructor
     * is found, or when creating the object throws. A null videoType makes the switch throw a
     * NullPointerException. VIDEOOS and BOTH share one implementation.
     */
    @Nullable
    public ISdkInit createSdkInit() {

        ISdkInit ISdkInit = null;
        String clsName = "";
        switch (videoType) {
            case LIVEOS:
                clsName = "cn.com.norvarex.keep.LiveOsSDKImpl";
                break;
            case VIDEOOS:
            case BOTH:
                clsName = "cn.com.norvarex.keep.VideoOsSDKImpl";
                break;
            case OTT:
                clsName = "cn.com.norvarex.keep.OttSDKImpl";
                break;
            case MALL:
                clsName = "cn.com.norvarex.keep.MallSDKImpl";
                break;
            case HUYU:
                clsName = "cn.com.norvarex.keep.HuYuSDKImpl";
                break;
        }


        Constructor<?> constructor = NorvarexReflectUtil.getConstructor(clsName, new Class[0]);
        if (constructor != null) {
            try {

                ISdkInit = (ISdkInit) constructor.newInstance();


            } catch (Exception e) {
                // Also catches a ClassCastException if the created object is not an ISdkInit; the
                // method then returns null.
                NorvarexLog.error("ClassNotFound" + e);
            }
        }

        return ISdkInit;

    }


}
