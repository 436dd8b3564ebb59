package com.dy.live.danmu.action;

/** Shows the notice that the room broke the rules (active) until it is lifted (deactive). */
public interface IRoomIllegalView {
    boolean isIllegalStatus();

    void active(Object data);

    void deactive();

    void reset();
}
