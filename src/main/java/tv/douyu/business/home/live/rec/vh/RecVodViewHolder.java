/*
 * Binds a type-10 recommendation row to three stacked video items, top, middle and bottom. They
 * are filled from the first three entries of a video list. Other types are only logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.listener.IVideoItemClickListener;
import tv.douyu.business.home.live.rec.view.HomeVodItemView;
import tv.douyu.model.bean.VideoDetailsBean;

public class RecVodViewHolder extends RecBaseViewHolder {
    private HomeVodItemView topVodItem;
    private HomeVodItemView midVodItem;
    private HomeVodItemView bottomVodItem;

    public RecVodViewHolder(View view, IVideoItemClickListener listener) {
        super(view);
        topVodItem = (HomeVodItemView) view.findViewById(R.id.top_vod_item);
        midVodItem = (HomeVodItemView) view.findViewById(R.id.mid_vod_item);
        bottomVodItem = (HomeVodItemView) view.findViewById(R.id.bottom_vod_item);
        // Each item gets the shared listener with its own tag: 1 for top, 2 for middle and 3 for
        // bottom. The callbacks can therefore tell which slot was used.
        topVodItem.setVideoItemClickListener(1, listener);
        midVodItem.setVideoItemClickListener(2, listener);
        bottomVodItem.setVideoItemClickListener(3, listener);
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (10 == wrapperModel.getType()) {
            final List<VideoDetailsBean> vodBeans = (List<VideoDetailsBean>) wrapperModel.getData();
            // The list must hold at least three entries; with fewer, get throws
            // IndexOutOfBoundsException. Entries past the third are ignored.
            topVodItem.updateData(vodBeans.get(0));
            midVodItem.updateData(vodBeans.get(1));
            bottomVodItem.updateData(vodBeans.get(2));
        } else {
            MasterLog.info("home4.0", "RecRoomViewHolder bindVh data error");
        }
    }

}
