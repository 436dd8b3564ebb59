/*
 * Binds video items into a single layout. The cover is loaded with Glide into the picture view,
 * and the play button gets a click listener tagged with the position. The rest of the item is
 * handed to a VodItemView, together with the danmu callback supplied at construction.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.vod.widget.VodItemView;

/*
 *   填充视频首页视频内容相关
 *   adapter
 */
public class VideoHomeAdapter extends BaseAdapter<VodDetailBean> {

    private Activity activity;

    private OnClickDanmuListListener danmuListListener;

    public VideoHomeAdapter(Activity activity, List<VodDetailBean> data, OnClickDanmuListListener danmuListListener) {
        super(data);
        this.activity = activity;
        this.danmuListListener = danmuListListener;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_video_home;
    }

    @Override
    protected int getItemType(int position) {
        // Every item has the same type, which matches the single layout.
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, VodDetailBean data) {
        ImageView ivVideoPicture = holder.getView(R.id.iv_video_picture);

        // Glide is tied to the activity passed in, so loads follow its lifecycle; placeholder and
        // error of 0 set no drawable for either state.
        Glide.with(activity).load(data.getVideoCover()).apply(new com.bumptech.glide.request.RequestOptions().placeholder(0)
                .error(0)).into(ivVideoPicture);

        holder.getView(R.id.iv_play).setOnClickListener(new AdapterItemClickListener(position, holder));

        VodItemView vodItemView = (VodItemView) holder.getView(R.id.vod_item_view);
        vodItemView.bindData(position, data, danmuListListener);

    }


    /**
     * Passed through to each VodItemView, which reports the item and its position when the danmu
     * control is clicked.
     */
    public interface OnClickDanmuListListener {
        void onDanmuClick(VodDetailBean data, int position);
    }
}
