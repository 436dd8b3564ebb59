/*
 * Grid adapter for recommended rooms laid out in two columns. The constructor works out the item
 * and image sizes from the screen width. bindView fills in the room name, nickname, formatted hot
 * number, a mobile flag for vertical rooms and the preview image, then pads each cell by its row
 * and column.
 */
package tv.douyu.liveplayer.innerlayer.landscape.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.control.adapter.BaseGridAdapter;
import com.evmeto.module.search.control.adapter.ViewHolder;
import tv.douyu.model.bean.RoomBean2;

/**
 * 描述: 横屏直播间推荐列表
 */
public class RecommendLiveAdapter extends BaseGridAdapter<RoomBean2> {

    private int gap;
    private int itemWidth;
    private int imageWidth;
    private int imageHeight;

    public RecommendLiveAdapter(Context context, List<RoomBean2> beanList) {
        super(beanList);
        gap = DYDensityUtils.dip2px(2.5f);
        int bothMarginPx = DYDensityUtils.dip2px(10);//grid左右间距一共10dp
        // For a 1080px screen at 2px per dp: margins are 20px and gap is 5px, so the width is
        // (1080 - 20 - 10) / 2 = 525.
        itemWidth = (int) ((DYWindowUtils.getScreenWidth() - bothMarginPx - gap * 2) / 2f);//grid两列, 这里还要减去中间间距

        imageWidth = itemWidth;
        // Integer math keeps a 5:3 image ratio; for example, 525 wide gives 315 high.
        imageHeight = imageWidth * 3 / 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.lp_item_recommend_live, null);
        }
        bindView(convertView, position);
        return convertView;
    }

    @Override
    public void bindView(View baseView, int position) {
        RoomBean2 item = getItem(position);
        // A null item returns early and leaves the recycled view showing its previous contents.
        if (item == null) {
            return;
        }
        TextView roomName = ViewHolder.get(baseView, R.id.room_name);
        TextView author = ViewHolder.get(baseView, R.id.author);
        TextView online = ViewHolder.get(baseView, com.evmeto.bridge.R.id.online);
        SimpleDraweeView previewImage = ViewHolder.get(baseView, R.id.iv_preview);
        roomName.setText(item.getRoomName());
        author.setText(item.getNickname());
        online.setText(DYNumberUtils.formatLargeNum(item.hn));

        // Writes the existing layout params in place without calling requestLayout, relying on the
        // params being present after inflation.
        applyImageSize(previewImage);

        // Positions 0 and 1 form the top row and get double top padding (gap*4). Even positions
        // are in the left column and get a wider left edge, odd ones a wider right edge; with gap
        // 5, position 0 gets left 10, top 20 and right 5.
        if (position == 0 || position == 1) {
            if (position % 2 == 0) {
                baseView.setPadding(gap*2, gap*4, gap, 0);
            } else {
                baseView.setPadding(gap, gap*4, gap*2, 0);
            }
        } else {
            if (position % 2 == 0) {
                baseView.setPadding(gap*2, gap * 2, gap, 0);
            } else {
                baseView.setPadding(gap, gap*2, gap*2, 0);
            }
        }

        TextView mobileFlagTxt = ViewHolder.get(baseView, R.id.mobile_flag_txt);
        if (item.isVertical()) {
            mobileFlagTxt.setVisibility(View.VISIBLE);
        } else {
            mobileFlagTxt.setVisibility(View.GONE);
        }
        previewImage.setImageURI(item.getRoomSrc());
    }

    private void applyImageSize(ImageView previewImage) {
        previewImage.getLayoutParams().width = imageWidth;
        previewImage.getLayoutParams().height = imageHeight;
    }
}
