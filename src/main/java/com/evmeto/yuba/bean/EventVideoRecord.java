package com.evmeto.yuba.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The result of a video recording: the task id, the video and its cover. */
public class EventVideoRecord implements Serializable {
    public String taskId;
    public String videoPath;
    public String coverPath;
}
