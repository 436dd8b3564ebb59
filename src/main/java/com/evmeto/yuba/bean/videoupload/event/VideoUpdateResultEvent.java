package com.evmeto.yuba.bean.videoupload.event;

/**
 * Carries the host's raw upload-state JSON to the upload service.
 */
public class VideoUpdateResultEvent {
    public String json;
}
