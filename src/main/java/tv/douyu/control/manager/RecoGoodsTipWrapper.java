package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kepler.jd.login.KeplerApiManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.JdKeplerUtil;
import tv.douyu.model.bean.GoodsBean;
import tv.douyu.view.activity.NeteaseWebActivity;
import tv.douyu.view.activity.TUnionWebActivity;
import tv.douyu.view.activity.YuMallWebActivity;

/**
 * The room's recommended goods tip: a bubble over the room's goods entry with the goods' picture, title and price.
 * It shows for AppConfig's show duration (seconds), at most AppConfig's max show count a day (the count starts
 * again on the first show of a day); a tap opens the goods as the room's goods list (GoodsListLayout) does, the
 * yu mall page with the room's ids and the type this tip was made with.
 */
public class RecoGoodsTipWrapper {
    private Context context;
    private int type;
    private com.evmeto.live.common.beans.RoomInfoBean roomInfo;
    private PopupWindow popupWindow;

    public RecoGoodsTipWrapper() {
    }

    public RecoGoodsTipWrapper(android.content.Context context0, int i1) {
        context = context0;
        type = i1;
    }

    public void a(com.evmeto.live.common.beans.RoomInfoBean roomInfoBean0) {
        roomInfo = roomInfoBean0;
    }

    /** Shows the tip for goodsBean1 over view0, unless today's shows are used up. */
    public void a(android.view.View view0, final tv.douyu.model.bean.GoodsBean goodsBean1) {
        AppConfig config = AppConfig.getInstance();
        int count = DateUtils.isToday(config.getLastRecoGoodsShowTime()) ? config.getRecoGoodsShowCount() : 0;
        if (count >= config.getMaxRecoGoodsShowCount()) {
            return;
        }
        View tip = LayoutInflater.from(context).inflate(R.layout.view_reco_goods_tip, null);
        ImageLoader.getInstance().loadImage((ImageView) tip.findViewById(R.id.iv_reco_goods), goodsBean1.getPic());
        ((TextView) tip.findViewById(R.id.tv_reco_goods_title)).setText(goodsBean1.getTitle());
        ((TextView) tip.findViewById(R.id.tv_reco_goods_price)).setText("¥" + goodsBean1.getPrice());
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
                openGoods(goodsBean1);
            }
        });
        popupWindow = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(view0, 0, -view0.getHeight() - tip.getMeasuredHeight());
        config.setRecoGoodsShowCount(count + 1);
        config.setLastRecoGoodsShowTime(System.currentTimeMillis());
        view0.postDelayed(new Runnable() {
            @Override
            public void run() {
                a();
            }
        }, config.getRecoGoodsShowDuration() * 1000L);
    }

    public boolean b() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void a() {
        if (b()) {
            popupWindow.dismiss();
        }
    }

    private void openGoods(GoodsBean goodsBean) {
        String source = goodsBean.getSource();
        String title = context.getString(R.string.goods_detail_title);
        if (TextUtils.equals("1", source)) {
            try {
                String uid = UserInfoManger.getInstance().getUid();
                KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(goodsBean.getItemId(), JdKeplerUtil.buildCustomParams(GoodsManager.getInstance().getJdParams(), TextUtils.isEmpty(uid) ? "0" : uid));
            } catch (Exception e) {
                MasterLog.f("recogoods-", "kepler load jd goods error; errorMsg:" + e.getMessage());
            }
        } else if (TextUtils.equals("2", source)) {
            Intent intent = new Intent(context, TUnionWebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("type", 1);
            intent.putExtra("item_id", goodsBean.getItemId());
            intent.putExtra("adZone_id", GoodsManager.getInstance().getAdZoneId());
            context.startActivity(intent);
        } else if (TextUtils.equals("3", source)) {
            NeteaseWebActivity.start(context, APIHelper.getInstance().getNeteaseGoodsUrl(context, goodsBean.getItemId()), title);
        } else if (TextUtils.equals("4", source)) {
            String roomId = roomInfo == null ? null : roomInfo.getRoomId();
            String ownerUid = roomInfo == null ? null : roomInfo.getOwnerUid();
            YuMallWebActivity.start(context, APIHelper.getInstance().getYuMallGoodsUrl(roomId, ownerUid,
                    GoodsManager.getInstance().getYuMallParam(), String.valueOf(type), goodsBean.getItemId()), title);
        } else if (TextUtils.equals("6", source) && !TextUtils.isEmpty(goodsBean.getsClickUrl())) {
            YuMallWebActivity.start(context, goodsBean.getsClickUrl(), title);
        }
    }
}
