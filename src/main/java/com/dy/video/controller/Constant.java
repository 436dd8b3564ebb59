/*
 * Holds shared string constants used as keys or marker values; the two commented keys name cached
 * cover image paths.
 */
package com.dy.video.controller;

public interface Constant {

    String FROM_WHERE = "from_where";

    String FROM_VOD = "fromVOD";

    String FROM_YUBA_POST = "from_yuba_post";

    String TOPIC_BEAN = "topic_bean";

    String VERTICAL_FINAL_PRODUCT_KEY = "KEY_V_FINAL_PRODUCT";
    //全帧封面或者首尾帧封面的 key
    String VERTICAL_COVER_PATH_KEY = "KEY_VERTICAL_COVER_PATH";
    //剪辑后封面的缓存位置
    String COVER_PATH_KEY = "KEY_COVER_PATH";
}
