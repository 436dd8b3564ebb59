/*
 * Shows a ListView in a popup that is full width and 400 dp high, backed by an LPRankLayerAdapter
 * over a private list. setRankListBean refills that list from the bean's all-ranks part. The
 * adapter holds that same list object, so updates must clear and refill it in place and then
 * notify; swapping in a new list would leave the adapter showing the old one. Noble text is
 * resolved per entry through the decoder, which asks the danmu manager only for entries that have
 * a noble key.
 */
package tv.douyu.liveplayer.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.liveplayer.adapter.LPRankLayerAdapter;
import tv.douyu.liveplayer.outlayer.LPRankLayer;

/**
 * Bottom window with the whole week's contribution rank of the room (the rank list's "all"
 * part), opened from the rank tab's "more"; it follows the list the tab receives.
 */
public class LPRankLayerAllPopupWindow extends PopupWindow {
    private final List<RankBean> rankBeans = new ArrayList<>();
    private final LPRankLayerAdapter adapter;

    public LPRankLayerAllPopupWindow(Context context, RankListBean rankListBean, LPRankLayer rankLayer,
                                     final LiveDanmuManager danmuManager) {
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(400));
        setOutsideTouchable(true);
        setFocusable(true);
        // A background drawable lets PopupWindow handle outside touches and the back key on older
        // platform versions; a transparent one adds nothing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adapter = new LPRankLayerAdapter(rankBeans, context, new LPRankLayerAdapter.NobleDecoder() {
            @Override
            public String decode(RankBean rankBean) {
                // Returns null when the bean is null, its noble key is empty or there is no danmu
                // manager.
                return (rankBean != null && !TextUtils.isEmpty(rankBean.getNobleKey()) && danmuManager != null)
                        ? danmuManager.decodeNoble(rankBean.getNobleKey()) : null;
            }
        }, rankLayer != null ? rankLayer.getUserIdentity() : null);
        ((ListView) getContentView()).setAdapter(adapter);
        // A null bean, or one without an all-ranks part, leaves the list empty and getRankCount at
        // 0.
        setRankListBean(rankListBean);
    }

    public void setRankListBean(RankListBean rankListBean) {
        rankBeans.clear();
        if (rankListBean != null && rankListBean.getRankAllBean() != null) {
            rankBeans.addAll(rankListBean.getRankAllBean());
        }
        adapter.notifyDataSetChanged();
    }

    public int getRankCount() {
        return rankBeans.size();
    }
}
