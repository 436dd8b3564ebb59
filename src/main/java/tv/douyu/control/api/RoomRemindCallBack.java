package tv.douyu.control.api;

import java.util.List;

/**
 * 设置开播提醒回调: data 解析为推送 tag 列表.
 */
public class RoomRemindCallBack extends DataCallback {

    public RoomRemindCallBack() {
        super(String.class, true);
    }

    /** Overridden by the caller: the push tags the server returned for the remind switch. */
    public void onRemindTags(List<String> tags) {
    }
}
