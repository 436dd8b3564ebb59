package com.evmeto.module.fm.event;

/** One tick of the sleep timer: the remaining time as "mm:ss". */
public class SleepTimeEvent {
    private final String timeText;

    public SleepTimeEvent(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeText() {
        return timeText;
    }
}
