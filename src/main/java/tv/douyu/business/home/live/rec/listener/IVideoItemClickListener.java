/*
 * Callbacks for a video item: one for the click and one for its report, each carrying the item's
 * button tag.
 */
package tv.douyu.business.home.live.rec.listener;

import tv.douyu.model.bean.VideoDetailsBean;

public interface IVideoItemClickListener {
    void onVideoClick(VideoDetailsBean videoDetailsBean, int btnTag);

    void onVideoDotReport(String cid1, String cid2, String tid, String rid, int btnTag);
}
