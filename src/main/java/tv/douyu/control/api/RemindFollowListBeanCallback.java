package tv.douyu.control.api;

import android.os.Handler;

import java.util.List;

import tv.douyu.model.bean.RemindFollowListBean;

/**
 * 开播提醒关注列表回调: data 解析为 RemindFollowListBean 列表.
 */
public class RemindFollowListBeanCallback extends DataCallback {

    private final Handler handler;

    public RemindFollowListBeanCallback(Handler handler) {
        super(RemindFollowListBean.class, true);
        this.handler = handler;
    }

    /** Overridden by the caller: one page of the follow list. */
    public void onListLoaded(List<RemindFollowListBean> list) {
    }
}
