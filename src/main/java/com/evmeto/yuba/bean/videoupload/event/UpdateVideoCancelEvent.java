package com.evmeto.yuba.bean.videoupload.event;

/**
 * Tells the upload service to cancel the feed request it is making.
 */
public class UpdateVideoCancelEvent {
}
