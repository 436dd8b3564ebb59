package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.view.view.GoodsListLayout;

/**
 * The room's recommended goods tip: a bubble over the room's goods entry with the goods' picture, title and price.
 * It shows for AppConfig's show duration (seconds), at most AppConfig's max show count a day (the count starts
 * again on the first show of a day); a tap opens the goods as the room's goods list does (GoodsListLayout.openGoods).
 */
public class RecoGoodsTipWrapper {
    private Context context;
    private com.evmeto.live.common.beans.RoomInfoBean roomInfo;
    private PopupWindow popupWindow;

    public RecoGoodsTipWrapper() {
    }

    public RecoGoodsTipWrapper(android.content.Context ctx, int i1) {
        context = ctx;
    }

    public void setRoomInfo(com.evmeto.live.common.beans.RoomInfoBean roomInfoBean) {
        roomInfo = roomInfoBean;
    }

    /** Shows the tip for goodsBean over anchor, unless today's shows are used up. */
    public void show(android.view.View anchor, final tv.douyu.model.bean.GoodsBean goodsBean) {
        AppConfig config = AppConfig.getInstance();
        int count = DateUtils.isToday(config.getLastRecoGoodsShowTime()) ? config.getRecoGoodsShowCount() : 0;
        if (count >= config.getMaxRecoGoodsShowCount()) {
            return;
        }
        View tip = LayoutInflater.from(context).inflate(R.layout.view_reco_goods_tip, null);
        ImageLoader.getInstance().loadImage((ImageView) tip.findViewById(R.id.iv_reco_goods), goodsBean.getPic());
        ((TextView) tip.findViewById(R.id.tv_reco_goods_title)).setText(goodsBean.getTitle());
        ((TextView) tip.findViewById(R.id.tv_reco_goods_price)).setText("¥" + goodsBean.getPrice());
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                GoodsListLayout.openGoods(context, goodsBean, roomInfo, null);
            }
        });
        popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() - tip.getMeasuredHeight());
        config.setRecoGoodsShowCount(count + 1);
        config.setLastRecoGoodsShowTime(System.currentTimeMillis());
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, config.getRecoGoodsShowDuration() * 1000L);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }
}
