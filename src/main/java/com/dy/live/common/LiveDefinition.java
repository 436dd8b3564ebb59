package com.dy.live.common;

/** Picture definition of a live: 普清 (360p), 高清 (540p), 超清 (720p). */
public enum LiveDefinition {
    NORMAL, HIGH, SUPER
}
