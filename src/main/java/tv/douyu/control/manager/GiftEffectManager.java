package tv.douyu.control.manager;

import android.content.Context;

import com.evmeto.live.common.beans.GiftBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;

/**
 * 直播间礼物表和礼物特效/连击配置: 房间的礼物列表由播放页交来, 特效和连击配置在创建时拉取,
 * 弹幕消息里的礼物 id、特效 id、连击 id 在这里查到对应的礼物和图片.
 */
public class GiftEffectManager {

    private final Map<String, GiftBean> gifts = new HashMap<>();
    private final Map<String, GiftEffectBean> effects = new HashMap<>();
    private final Map<String, GiftCombBean> combs = new HashMap<>();

    public GiftEffectManager(Context context, Object playerView) {
        APIHelper.getInstance().requestGiftEffectRes(new DefaultListCallback<GiftEffectBean>() {
            @Override
            public void onSuccess(List<GiftEffectBean> list) {
                setGiftEffects(list);
            }
        });
        APIHelper.getInstance().requestComboGiftConfig(new DefaultListCallback<GiftCombBean>() {
            @Override
            public void onSuccess(List<GiftCombBean> list) {
                setGiftCombs(list);
            }
        });
    }

    /** The gifts of the room, looked up by gift id. */
    public void setGiftList(List<GiftBean> list) {
        gifts.clear();
        if (list != null) {
            for (GiftBean bean : list) {
                gifts.put(bean.getId(), bean);
            }
        }
    }

    void setGiftEffects(List<GiftEffectBean> list) {
        effects.clear();
        if (list != null) {
            for (GiftEffectBean bean : list) {
                effects.put(bean.getGiftId(), bean);
            }
        }
    }

    void setGiftCombs(List<GiftCombBean> list) {
        combs.clear();
        if (list != null) {
            for (GiftCombBean bean : list) {
                combs.put(bean.getId(), bean);
            }
        }
    }

    public GiftBean getGiftBean(String gfid) {
        return gfid == null ? null : gifts.get(gfid);
    }

    /** The picture of the gift with this id, "" when the room has no such gift. */
    public String getGiftUrl(String gfid) {
        GiftBean bean = getGiftBean(gfid);
        return bean == null ? "" : bean.getMimg();
    }

    public GiftEffectBean getGiftEffectBean(String eid) {
        return eid == null ? null : effects.get(eid);
    }

    public GiftCombBean getGiftCombBean(String ceid) {
        return ceid == null ? null : combs.get(ceid);
    }
}
