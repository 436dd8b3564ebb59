/*
 * Renders related videos as rows with title, formatted duration, view count and cover image. The
 * row whose hash id equals selectedHashId is drawn as playing: its title is selected, a playing
 * mask is shown and the detail hint is hidden. setSelectedHashId changes that id and redraws every
 * row so the highlight moves.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.model.bean.VodRelatedOmmVideoInfo;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VodOmmRelatedVideoAdapter extends BaseAdapter<VodRelatedOmmVideoInfo> {

    /**
     * Hash id of the video treated as playing; convert reads it at bind time for each row.
     */
    private String selectedHashId;

    public VodOmmRelatedVideoAdapter(String selectedHashId, List<VodRelatedOmmVideoInfo> data) {
        super(R.layout.item_video_releate_collection, data);
        this.selectedHashId = selectedHashId;
    }

    public void setSelectedHashId(String selectedHashId) {
        this.selectedHashId = selectedHashId;
        // A full refresh is needed because both the old and the new playing rows must be rebound.
        notifyDataSetChanged();
    }

    /**
     * No per-holder setup; all binding happens in convert.
     */
    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    protected int getLayoutId(int i) {
        // Every row uses the layout passed to the constructor.
        return super.getLayoutId(i);
    }

    @Override
    protected void convert(int i, BaseViewHolder holder, VodRelatedOmmVideoInfo info) {
        holder.setText(R.id.video_title, info.getVideoTitle());

        String videoDuration = DYDateUtils.formatDuration(info.getVideoDuration());
        holder.setText(R.id.video_duration, videoDuration);

        // The raw view count string is parsed to a number and then reformatted for display.
        String viewNum = DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(info.getViewNum()));
        holder.setText(R.id.video_play_times, viewNum);
        ImageView previewView = (ImageView) holder.getView(R.id.preview_iv);
        ImageLoader.getInstance().loadImage(previewView, NetUtil.formatUrl(info.getVideoCover()));

        // The comparison is null-safe, so a null selectedHashId matches only items whose hash id
        // is also null.
        boolean isPlaying = TextUtils.equals(info.getHashId(),selectedHashId);
        holder.getView(R.id.video_title).setSelected(isPlaying);

        // The mask and the detail hint always take opposite visibility, so a recycled row never
        // shows both.
        holder.getView(R.id.playing_mask).setVisibility(isPlaying?View.VISIBLE:View.GONE );
        holder.getView(R.id.video_show_detail).setVisibility(isPlaying?View.GONE :View.VISIBLE );

    }
}
