/*
 * Binds followed-video entries into one layout, each wrapped in a WrapperModel that holds a
 * FollowVideoBean. For each entry it sets the author name and sizes the cover as portrait or
 * landscape from the bean's vertical flag. It then loads the cover through ImageLoader after
 * formatting its URL.
 */
package tv.douyu.nf.adapter.adapter.bellowHomeFollow;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.dputils.NetUtils.NetUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowVideoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.view.CustomImageView;

public class FollowVideoAdapter extends BaseAdapter<WrapperModel>{

    /**
     * Pixel sizes are computed once per adapter from the application context. Covers are 180 dp
     * wide, and 240 dp tall when vertical or 120 dp tall otherwise.
     */
    int coverWidth = DisPlayUtil.dip2px(SoraApplication.getInstance(), 180f);
    int verticalCoverHeight = DisPlayUtil.dip2px(SoraApplication.getInstance(), 240f);
    int horizontalCoverHeight = DisPlayUtil.dip2px(SoraApplication.getInstance(), 120f);



    public FollowVideoAdapter(List<WrapperModel> data) {
        super(data);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.nf_view_item_follow_video;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel data) {
        // A null wrapper leaves the holder's views as the previous bind left them.
        if (data != null) {
            FollowVideoBean followVideoBean = (FollowVideoBean)data.getObject();
            holder.setText(R.id.video_author_tv, followVideoBean.getAuthorName());
            CustomImageView coverPicture = holder.getView(R.id.video_cover_iv);

            // Only the exact string "1" counts as vertical; null or any other value gets the
            // horizontal height. The width is the same in both cases.
            if(TextUtils.equals(followVideoBean.getIsVertical(), "1")){ // 竖屏
                coverPicture.getLayoutParams().width = coverWidth;
                coverPicture.getLayoutParams().height = verticalCoverHeight;
            }else { // 横屏
                coverPicture.getLayoutParams().width = coverWidth;
                coverPicture.getLayoutParams().height = horizontalCoverHeight;
            }

            ImageLoader.getInstance().load(coverPicture, NetUtil.formatUrl(followVideoBean.getCoverUrl()));
        }
    }
}
