package com.evmeto.yuba.bean.videoupload;

/**
 * The host's report on a video upload task: the task id, its status ("4" in progress, "100"
 * done, "101" failed but retryable, "102" failed for good) and, when done, the video id.
 */
public class VideoDynamicUpdateResult {
    public String taskId;
    public String status;
    public String videoId;
}
