/*
 * Carries the parameters for one share, with shareType choosing which of three payload objects
 * applies. toString copies the chosen fields into the private SharedContent shape and serializes
 * it through GsonUtil. SharedContent's snake_case field names therefore become the JSON keys.
 */
package com.evmeto.yuba.bean;

import com.evmeto.yuba.util.GsonUtil;

import java.io.Serializable;

public class ShareParamBean implements Serializable {
    public int shareType; // 1普通分享 2图片分享 3视频分享
    public GeneralShare generalShare;
    public ImageShare imageShare;
    public VideoShare videoShare;

    public static class GeneralShare implements Serializable {
        public String mainTitle; // 主标题
        public String subhead;   // 副标题
        public String jumpUrl;   // 跳转链接
        public String jumpWebUrl;
        public int contentType;  // 内容类型
        public String coverImg;  // 封面图片
    }

    public static class ImageShare implements Serializable {
        public String mainBody; // 标题
        public String imageUrl; // 图片链接
    }

    public static class VideoShare implements Serializable {
        public String mainBody; // 标题
        public String videoUrl; // 视频链接
        public String imageUrl; // 视频封面
    }

    /**
     * Used only inside toString. Its field names (title, sub_title, redirect, web_redirect, type,
     * sub_type, cover) set the JSON keys, so renaming a field changes the output.
     */
    private class SharedContent implements Serializable {
        public String title;
        public String sub_title;
        public String redirect;
        public String web_redirect;
        public int type;
        public int sub_type;
        public String cover;
    }

    @Override
    public String toString() {
        // A shareType other than 1, 2 or 3 matches no case, so toString returns this empty string.
        String value = "";
        switch (shareType) {
            case 1: // 普通分享
                // generalShare must be non-null here, because every field is read from it.
                // sub_type takes contentType, and type is 1.
                SharedContent content = new SharedContent();
                content.type = shareType;
                content.sub_type = generalShare.contentType;
                content.title = generalShare.mainTitle;
                content.sub_title = generalShare.subhead;
                content.redirect = generalShare.jumpUrl;
                content.web_redirect = generalShare.jumpWebUrl;
                content.cover = generalShare.coverImg;
                value = GsonUtil.getInstance().toJson(content);
                break;

            case 2: // 图片分享
                // Only type is set to 2. The other fields stay at their defaults: null strings and
                // sub_type 0.
                SharedContent imageInfo = new SharedContent();
                imageInfo.type = shareType;
                value = GsonUtil.getInstance().toJson(imageInfo);
                break;

            case 3: // 视频分享
                // As in case 2, only type is set, here to 3.
                SharedContent videoInfo = new SharedContent();
                videoInfo.type = shareType;
                value = GsonUtil.getInstance().toJson(videoInfo);
                break;
        }
        return value;
    }

}
