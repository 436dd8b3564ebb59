package tv.douyu.vod.listener;

import tv.douyu.model.bean.VodDetailBean;

/**
 * Host callbacks for refreshing the VOD home list and for clicks on an item at a position.
 */
public interface VodHomeListener {
    void onHomeRefresh();

    void onVodItemClick(VodDetailBean vodDetailBean,int position);
}
