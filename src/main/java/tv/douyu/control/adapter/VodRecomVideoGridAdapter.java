/*
 * Shows recommended videos in a two-column grid, limited to at most 10 items. Each cell sizes its
 * cover to half the screen width, less 15dp, at 16:9. The title falls back from videoTitle to
 * contents. Taps on the author area go to the listener set through setAuthorClickListener.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.VodRecomBean;

public class VodRecomVideoGridAdapter extends BaseGridAdapter<VodRecomBean> {

    /**
     * Zero means not read yet; it is filled on the first bind.
     */
    private int screenWidth;//used to compute image view size

    /**
     * Null until set; while null, author taps are ignored.
     */
    private OnAuthorClickListener authorClickListener;

    public VodRecomVideoGridAdapter(List<VodRecomBean> data) {
        super(data);
    }

    public void setAuthorClickListener(OnAuthorClickListener authorClickListener) {
        this.authorClickListener = authorClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_video_recom, parent, false);
        }

        bindView(convertView, position);

        return convertView;
    }

    @Override
    public int getCount() {
        // Caps the grid at 10 cells; shorter lists show all their items.
        return Math.min(super.getCount(), 10);
    }

    @Override
    public void bindView(View convertView, final int position) {
        final VodRecomBean data = getItem(position);
        // A null item returns early, so a recycled cell keeps its previous content.
        if (data == null) {
            return;
        }

        convertView.getContext();
        // The screen width is read only once and then reused for every cell.
        if (screenWidth == 0) {
            screenWidth = DYWindowUtils.getScreenWidth();
        }

        //视频封面图，两列并排，16:9
        SimpleDraweeView videoCover = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv_video_picture);
        // For example, with a 1080px screen and 15dp equal to 45px, the width is (1080 - 45) / 2 =
        // 517 and the height is (int) (517 / 16f * 9) = 290.
        int width = (screenWidth - DYDensityUtils.dip2px(15.0f)) / 2;
        // The cast requires the cover's parent to give FrameLayout.LayoutParams; any other type
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoCover.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) ((width / 16.0f) * 9.0f);
        videoCover.setLayoutParams(layoutParams);
        videoCover.setImageURI(data.getVideoCover());

        //作者头像
        SimpleDraweeView authorAvatar = (SimpleDraweeView) ViewHolder.get(convertView, R.id.iv_author_avatar);
        authorAvatar.setImageURI(data.getAvatar());


        //视频标题，优先 videoTitle，其次 contents
        TextView videoTitle = (TextView) ViewHolder.get(convertView, com.evmeto.bridge.R.id.tv_title);
        if(!TextUtils.isEmpty(data.getVideoTitle())){
            videoTitle.setText(data.getVideoTitle());
            // VISIBLE is set again because a recycled cell may have been hidden by an earlier item
            // with no text.
            videoTitle.setVisibility(View.VISIBLE);
        }else if(!TextUtils.isEmpty(data.getContents())){
            videoTitle.setText(data.getContents());
            videoTitle.setVisibility(View.VISIBLE);
        }else{
            videoTitle.setVisibility(View.GONE);
        }

        //作者名称
        TextView authorName = (TextView) ViewHolder.get(convertView, R.id.tv_author_name);
        authorName.setText(data.getNickName());

        //作者信息
        ViewHolder.get(convertView, R.id.author_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorClickListener != null) {
                    authorClickListener.onAuthorClick(data, position);
                }
            }
        });
    }

    /**
     * Callback for taps on a cell's author area, receiving the bean and its position.
     */
    public interface OnAuthorClickListener{
        void onAuthorClick(VodRecomBean vodInfo, int position);
    }
}
