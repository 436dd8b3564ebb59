/*
 * Binds every model as a sports room tile showing the online count, room name, anchor, preview
 * image and an optional corner tag. getLayoutId returns one layout for every type, so convert
 * always takes the room branch and casts the wrapped object to Room. The corner tag comes from a
 * mobile-live controller created on first use and reused for later binds. Each bind hides the tag
 * view first and shows it again only when the controller returns a tag.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.sdk.cornertag.CornerTag;
import com.evmeto.sdk.cornertag.CornerTagController;
import com.evmeto.sdk.cornertag.CornerTagControllerFactory;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

public class LiveSportsAdapter extends BaseAdapter<WrapperModel> {

    public LiveSportsAdapter(List<WrapperModel> models) {
        super(models);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.nf_view_item_room;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, WrapperModel model) {
        switch (getLayoutId(model.getType())) {
            case R.layout.nf_view_item_room:
                Room room = (Room) model.getObject();

                // Counts above 10000 are passed to nf_online_num as a double in units of ten
                // thousand, so 25000 becomes 2.5. A count of exactly 10000 or less is shown as the
                // plain integer.
                holder.setText(com.evmeto.bridge.R.id.online,
                        room.getOnline() > 10000 ? holder.getConvertView().getResources().getString(R.string.nf_online_num, room.getOnline() / 10000.0) : room.getOnline() + "");
                holder.setText(R.id.room_name, room.getRoom_name());
                holder.setText(R.id.author, room.getNickname());

                ImageLoader.getInstance().loadImage(((ImageView) holder.getView(R.id.preview)), NetUtil.formatUrl(room.getRoom_src()));


                // The tag is hidden first so that a recycled holder does not keep a previous
                // room's tag when none applies.
                holder.setVisible(R.id.common_corner_tag, false);
                // The controller is asked for a mobile-live tag, with the room counted as vertical
                // when getIsVertical returns 1. The resulting tag may be null.
                CornerTag cornerTag = getCornerTagController().addTag(
                        CornerTag.MOBILE_LIVE, room.getIsVertical() == 1).getCornerTag();
                if (cornerTag != null) {
                    holder.setVisible(R.id.common_corner_tag, true);
                    cornerTag.ordinal();
                    holder.setVisible(R.id.common_corner_tag, true);
                    ImageView iv = (ImageView) holder.getView(R.id.common_corner_tag);
                    iv.setImageResource(cornerTag.getLocalResId());
                    // The cast requires the tag view to sit inside a FrameLayout. The top and left
                    // margins come from the chosen tag.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv.getLayoutParams();
                    layoutParams.topMargin = cornerTag.getTopMargin();
                    layoutParams.leftMargin = cornerTag.getLeftMargin();
                    iv.setLayoutParams(layoutParams);
                }

                break;
        }
    }

    private CornerTagController cornerTagController;

    /**
     * Created on the first call and reused by every later bind.
     */
    public CornerTagController getCornerTagController() {
        if (cornerTagController == null) {
            cornerTagController = CornerTagControllerFactory.createMobileLiveController();
        }
        return cornerTagController;
    }
}
