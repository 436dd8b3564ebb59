/*
 * Shows the videos of one featured collection in a horizontal strip and reports taps on them.
 * VideoMainAdapter creates it with its page code and an empty list, then sets the omn id and the
 * video list for each featured row. A tap opens the featured video page at the tapped video and
 * sends an event chosen by page type.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.vod.manager.VodDotManager;

public class VideoMainFeatureChildAdapter extends BaseAdapter<VodDetailBean> {

    /**
     * Set by the parent before each setData and read only when a child is tapped.
     */
    private String omnId;
    /**
     * Page code of the host list, used to pick which event a tap sends.
     */
    private String pageType;

    public void setOmnId(String omnId) {
        this.omnId = omnId;
    }

    public VideoMainFeatureChildAdapter(Context context, String pageType, List<VodDetailBean> dataList) {
        super(dataList);
        this.pageType = pageType;
        this.context = context;
    }

    @Override
    protected int getItemType(int position) {
        // A single view type, so every item uses the same layout.
        return 0;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.video_main_featurevideo_child_item;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, final VodDetailBean bean) {
        ((SimpleDraweeView)holder.getView(R.id.iv_cover)).setImageURI(bean.getVideoCover());

        holder.setText(R.id.tv_title, bean.getVideoTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeaturedVideoActivity.show(context, omnId, bean.getHashId());
                Map<String, String> map = new HashMap<String, String>();
                map.put("omn_id", omnId);
                map.put("vid", bean.getPointId());
                // Positions are sent counting from 1, so the first video goes out as pos 1.
                map.put("pos", String.valueOf(position + 1));
                // The home page sends through its own event call, live and category pages send
                // under different page names, and any other page type sends nothing.
                switch (pageType) {
                    case "page_home_video":           //首页
                        VodDotManager.sendEventWithData("click_video_best_recom_video|page_home_video", DotUtil.mapToJson(map));
                        break;
                    case "page_live":      //直播详情页
                        VodDotManager.sendPagePoint("click_video_best_recom_video", "page_live_video",
                                DotUtil.mapToJson(map));
                        break;
                    case "page_vcate":
                    case "page_vcate_all":
                        VodDotManager.sendPagePoint("click_video_best_recom_video", "page_video",
                                DotUtil.mapToJson(map));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
