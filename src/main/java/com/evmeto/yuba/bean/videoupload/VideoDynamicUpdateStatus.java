/*
 * Defines String status codes for a video upload task: finish 100, recover fail 101, fail 102,
 * uploading 200.
 */
package com.evmeto.yuba.bean.videoupload;

public class VideoDynamicUpdateStatus {

    public static final String STATUS_RECOVER_FAIL = "101";

    public static final String STATUS_FAIL = "102";

    public static final String STATUS_FINISH = "100";

    public static final String STATUS_UPLOADING = "200";
}
