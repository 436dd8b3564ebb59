package tv.douyu.control.api;

import java.util.List;

/**
 * 单个房间开播提醒状态回调: data 解析为房间号列表.
 */
public class SingleRoomRemindCallback extends DataCallback {

    public SingleRoomRemindCallback() {
        super(String.class, true);
    }

    /** Overridden by the caller: the room ids with remind on. */
    public void onRemindList(List<String> bean) {
    }
}
