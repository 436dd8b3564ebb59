package tv.douyu.control.adapter;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.vod.VodStatusManager;

/**
 * 可自动播放的视频列表适配器: 列表滑动停下时, VodStatusManager 通过 getVodDetail 找到某个位置的视频去自动播放.
 * 子类把 pageCode/eventTag/vodStatusManager 交给每个视频条目.
 */
public abstract class AutoPlayAdapter extends BaseAdapter {

    protected VodStatusManager vodStatusManager;
    protected String pageCode;
    protected String eventTag;

    public AutoPlayAdapter(List data) {
        super(data);
    }

    public void setVodStatusManager(VodStatusManager vodStatusManager) {
        this.vodStatusManager = vodStatusManager;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /** The count of header rows before the first video. */
    public int getHeaderCount() {
        return getHeaderLayoutCount();
    }

    /** The video at an adapter position (headers included), or null where there is none. */
    public abstract VodDetailBean getVodDetail(int position);
}
