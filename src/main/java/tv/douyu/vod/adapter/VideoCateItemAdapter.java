/*
 * Binds one page of second-level categories: each cell shows a name and an icon loaded by URI. A
 * tap notifies the optional SecondCateClickListener, sends a click analytics point and opens the
 * second-level category screen for that cell.
 */
package tv.douyu.vod.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.view.activity.VideoSecondCateActivity;

public class VideoCateItemAdapter extends BaseAdapter<VideoCate2Bean> {

    private Context context;
    private SecondCateClickListener secondCateClickListener;

    public VideoCateItemAdapter(Context context, List<VideoCate2Bean> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.item_all_cate_item;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, final VideoCate2Bean bean) {
        // The top line shows only for positions 0–3, which is the first row when the grid uses
        // four columns as in VideoCateAllAdapter. Position is relative to this page's list.
        holder.setVisible(R.id.line, position < 4);
        holder.setText(com.evmeto.bridge.R.id.tv_title, bean.getCate2Name());
        SimpleDraweeView iv_cover = (SimpleDraweeView) holder.getView(R.id.iv_cover);
        iv_cover.setImageURI(bean.getMobileIcon2());

        // The click listener is attached again on each bind, so the captured position and bean
        // always match the cell's current data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before tracking and navigation. A null listener just
                // skips this step.
                if (secondCateClickListener != null) {
                    secondCateClickListener.onSecondCateClick();
                }
                Map<String, String> pointMap = new HashMap<>();
                pointMap.put("fid1", bean.getCate1Id());
                pointMap.put("fid2", bean.getCate2Id());
                // Position is 1-based and counted within this page only, so the third cell of any
                // page reports "3".
                pointMap.put("pos", String.valueOf(position + 1));
                VodDotManager.sendPagePoint("click_cate1_cate2", "page_video", DotUtil.mapToJson(pointMap));
                VideoSecondCateActivity.show(context, bean.getCate1Id(), bean.getCate2Id(), bean.getCate2Name());
            }
        });
    }

    /**
     * Takes effect for any click after it is set, because onClick reads the field at click time.
     */
    public void setSecondCateClickListener(SecondCateClickListener listener) {
        this.secondCateClickListener = listener;
    }

    public interface SecondCateClickListener {
        void onSecondCateClick();
    }
}
