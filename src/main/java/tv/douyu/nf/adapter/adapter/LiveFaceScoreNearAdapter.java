/*
 * Binds a nearby-streamers list in which each model is either a room tile or a full-width ad.
 * getLayoutId maps type 2 to the ad layout and everything else to the room tile; convert branches
 * on that layout id and casts the wrapped object to match. Room tiles reuse the live room layout
 * but show distance in the online slot and mark it with a nearby icon. One lazily created
 * corner-tag helper serves all rooms.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.facebook.drawee.view.SimpleDraweeView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.helper.CornerTagHelperLiveRoomYanzhi;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

/**
 * 直播-颜值-推荐-附近
 *
 */
public class LiveFaceScoreNearAdapter extends BaseAdapter<WrapperModel> {


    public LiveFaceScoreNearAdapter(List<WrapperModel> models) {
        super(models);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int layoutResId) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        // Only view type 2 is an ad; any other value, unknown ones included, is bound as a Room.
        int layoutId =R.layout.view_reco_mobile_room_item;
        // 2: ad
        switch (viewType) {
            case 2:
                layoutId = R.layout.nf_view_item_live_all_ad;
                break;
        }

        return layoutId;
    }


    private CornerTagHelperLiveRoomYanzhi cornerTagHelper;
    /**
     * 客户端类型
     */
    public static final String CLIENT_SYS_PHONE="1";
    public static final String CLIENT_SYS_COMPUTER="2";
    public static final String CLIENT_SYS_TYPE_3="3";

    private CornerTagHelperLiveRoomYanzhi getCornerTagHelper() {
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoomYanzhi();
        }
        return cornerTagHelper;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel model) {
        switch (getLayoutId(model.getType())) {
            case R.layout.view_reco_mobile_room_item:
                Room room = (Room) model.getObject();

                // The online text slot shows the room's formatted distance here instead of a
                // viewer count.
                holder.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatDistance(room.getDistance()));
                holder.setText(R.id.city_txt, room.getAnchor_city());
                holder.setText(R.id.author, room.getNickname());

                // Phone and computer codes pick their icons; any other value, "3" and null
                // included, hides the icon so a recycled row does not keep an old one.
                if (TextUtils.equals(room.getClient_sys(), CLIENT_SYS_PHONE)) {
                    holder.setVisible(R.id.live_type_iv, true);
                    holder.setImageResource(R.id.live_type_iv, R.drawable.icon_list_phone);
                } else if (TextUtils.equals(room.getClient_sys(), CLIENT_SYS_COMPUTER)) {
                    holder.setVisible(R.id.live_type_iv, true);
                    holder.setImageResource(R.id.live_type_iv, R.drawable.icon_list_computer);
                } else {
                    holder.setVisible(R.id.live_type_iv, false);
                }

                // The counter icon's background is set to the nearby icon on every bind, so each
                // recycled row shows the same marker.
                holder.setBackgroundResource(R.id.iv_online,R.drawable.icon_near);

                SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.preview_iv);
                ImageLoader.getInstance().loadImage(view, NetUtil.formatUrl(room.getVertical_src()));
                // The helper is called with the flag true; the face-score adapter passes false to
                // the same helper.
                getCornerTagHelper().bindCornerTag(holder, true, room);
                break;
            case R.layout.nf_view_item_live_all_ad://广告
                AdvertiseBean bean = (AdvertiseBean) model.getObject();
                // The width is the screen width minus a 10dp dimension, and the height is width *
                // 164 / 1044 with integer division. For example, a width of 1044 px gives 164 px.
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = ((int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10)));
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height = holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 164 / 1044;
                // Only priority 1 shows the label loaded from mkurl; other priorities set it to
                // GONE so it takes no space.
                if (bean.priority == 1) {
                    holder.getView(R.id.ad_label).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.ad_label), NetUtil.formatUrl(bean.mkurl));
                } else {
                    holder.getView(R.id.ad_label).setVisibility(View.GONE);
                }

                ImageLoader.getInstance().loadImage(((ImageView) holder.getView(R.id.preview_iv_ad)), NetUtil.formatUrl(bean.url));
                break;


    }

}
}
