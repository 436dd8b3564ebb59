package com.dy.video.activity;

import android.content.Context;

import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.model.bean.TopicBean;

/**
 * Opens the short-video recorder. The recorder page of that name lives in the video-recorder
 * plugin; these entry points start it through PluginVideoRecorder, optionally bound to a topic.
 */
public final class DYVideoRecorderActivityPlus {
    private DYVideoRecorderActivityPlus() {
    }

    public static void start(Context context) {
        PluginVideoRecorder.openRecorderWithTopic(context, null);
    }

    public static void start(Context context, TopicBean topic) {
        PluginVideoRecorder.openRecorderWithTopic(context, topic);
    }
}
