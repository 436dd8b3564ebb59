/*
 * Binds the nearby list of a category: each item's type picks a row layout, and convert switches
 * on that layout id. Room rows show the distance in the online slot, the anchor's city only when
 * present, the names, a preview and a corner tag from a lazily created helper. Type 7 rows are
 * filled by LiveLayoutUtils using the Game given to the constructor. Ad rows get a banner sized
 * from the screen width, with an optional label.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.misc.helper.CornerTagHelperLiveRoom;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.LiveLayoutUtils;

//分区-附近
public class LiveColumNearAdapter extends BaseAdapter<WrapperModel> {

    String moreText;
    private Activity activity;
    /**
     * The category this list belongs to, passed to LiveLayoutUtils for every top category row.
     */
    private Game game;
    /**
     * Created on first use and shared by all room rows.
     */
    private CornerTagHelperLiveRoom cornerTagHelper;

    public LiveColumNearAdapter(Activity activity, Game game, List<WrapperModel> mDatalists) {
        super(mDatalists);
        this.moreText = activity.getString(R.string.nf_more);
        this.activity = activity;
        this.game = game;
    }


    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int type) {
        // Types other than 6, 7 and 2 use the nearby room layout and are cast to Room in convert.
        int layoutResId = R.layout.nf_view_item_room_near;
        switch (type) {
            case 6:         //三级Tag
                layoutResId = R.layout.nf_view_item_live_third_tag;
                break;
            case 7:        //顶部分类item
                layoutResId = R.layout.nf_view_item_live_third_game;
                break;
            case 2:         //广告布局
                layoutResId = R.layout.nf_view_item_live_all_ad;
                break;
        }
        return layoutResId;
    }


    private CornerTagHelperLiveRoom getCornerTagHelper() {
        if (cornerTagHelper == null) {
            cornerTagHelper = new CornerTagHelperLiveRoom();
        }
        return cornerTagHelper;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        switch (getLayoutId(wrapperModel.getType())) {
            case R.layout.nf_view_item_room_near:
                Room room = (Room) wrapperModel.getObject();
                // Here the online view shows the formatted distance instead of a viewer count.
                holder.setText(com.evmeto.bridge.R.id.online, DYNumberUtils.formatDistance(room.getDistance()));
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));
                // The city is hidden when null or empty and shown otherwise, so a recycled holder
                // never keeps a stale city.
                if (!TextUtils.isEmpty(room.getAnchor_city())) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, room.getAnchor_city());
                } else {
                    holder.setVisible(R.id.city, false);
                }

                //角标处理
                getCornerTagHelper().bindCornerTag(holder, room);

                break;
            case R.layout.nf_view_item_live_third_game://顶部分类item
                LiveLayoutUtils.bindLiveGamePromotion(context, game, holder, wrapperModel);
                break;
            case R.layout.nf_view_item_live_all_ad://广告布局
                AdvertiseBean adBean = (AdvertiseBean) wrapperModel.getObject();
                // 宽度自适应屏幕宽度、高度根据比例适配
                holder.getView(R.id.preview_iv_ad).getLayoutParams().width = (int) (ViewUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.nf_dp_10));
                holder.getView(R.id.preview_iv_ad).getLayoutParams().height =
                        holder.getView(R.id.preview_iv_ad).getLayoutParams().width * 164 / 1044;
                //左上角ｍｋ显示

                if (adBean.priority == 1) {
                    // Only priority 1 shows the label loaded from mkurl; any other value hides it
                    // with GONE.
                    holder.getView(R.id.ad_label).setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.ad_label), NetUtil.formatUrl(adBean.mkurl));
                } else {
                    holder.getView(R.id.ad_label).setVisibility(View.GONE);
                }
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview_iv_ad), NetUtil.formatUrl(adBean.url));

                break;
        }
    }


}
