package tv.douyu.control.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.module.base.model.NobleSymbolBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.NobleOpenEffectBean;

/**
 * 贵族: 各等级的配置、标识和开通特效(启动时拉取), 以及当前房间里自己的贵族信息.
 */
public class NobleManager {

    private static NobleManager instance;

    private final Map<Integer, NobleConfigBean> configs = new HashMap<>();
    private final Map<String, NobleSymbolBean> symbols = new HashMap<>();
    private final Map<Integer, NobleOpenEffectBean> openEffects = new HashMap<>();
    private MemberInfoResBean memberInfo;
    private int renewalTipDays;
    private int weakTipDays;

    public static synchronized NobleManager getInstance() {
        if (instance == null) {
            instance = new NobleManager();
        }
        return instance;
    }

    /** Loads the per-level configs and the renewal tip days. */
    public void requestConfig() {
        APIHelper.getInstance().getNobleConfig(new DefaultStringCallback() {
            @Override
            public void onText(String text) {
                setConfig(text);
            }
        });
    }

    /** Loads the symbols (badges) of each level. */
    public void requestList() {
        APIHelper.getInstance().getNobleSymbols(new DefaultStringCallback() {
            @Override
            public void onText(String text) {
                setSymbols(text);
            }
        });
    }

    /** Loads the open effects of each level. */
    public void requestResources() {
        APIHelper.getInstance().getNobleOpenEffects(new DefaultListCallback<NobleOpenEffectBean>() {
            @Override
            public void onSuccess(List<NobleOpenEffectBean> list) {
                setOpenEffects(list);
            }
        });
    }

    /** {"renewal_tip_days":7,"weak_tip_days":3,"list":[NobleConfigBean...]} */
    void setConfig(String json) {
        JSONObject object = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        if (object == null) {
            return;
        }
        renewalTipDays = object.getIntValue("renewal_tip_days");
        weakTipDays = object.getIntValue("weak_tip_days");
        List<NobleConfigBean> list = JSON.parseArray(object.getString("list"), NobleConfigBean.class);
        if (list != null) {
            configs.clear();
            for (NobleConfigBean bean : list) {
                configs.put(bean.getLevel(), bean);
            }
        }
    }

    /** {"1":NobleSymbolBean,"2":...}, keyed by level. */
    void setSymbols(String json) {
        JSONObject object = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
        if (object == null) {
            return;
        }
        symbols.clear();
        for (String level : object.keySet()) {
            symbols.put(level, object.getObject(level, NobleSymbolBean.class));
        }
    }

    void setOpenEffects(List<NobleOpenEffectBean> list) {
        if (list == null) {
            return;
        }
        openEffects.clear();
        for (NobleOpenEffectBean bean : list) {
            openEffects.put(parseLevel(bean.getLevel()), bean);
        }
    }

    /** The config of a noble level; null for level 0 (no noble) and unknown levels. */
    public NobleConfigBean getNobleConfig(int level) {
        return configs.get(level);
    }

    /** The symbol of a noble level given as text ("1".."7"); null when none. */
    public NobleSymbolBean getNobleSymbol(String level) {
        if (TextUtils.isEmpty(level)) {
            return null;
        }
        return symbols.get(String.valueOf(parseLevel(level)));
    }

    public NobleOpenEffectBean getNobleOpenEffect(int level) {
        return openEffects.get(level);
    }

    public int getRenewalTipDays() {
        return renewalTipDays;
    }

    public int getWeakTipDays() {
        return weakTipDays;
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    /** Keeps the user's member info of the room and marks the user as noble when its level is above 0. */
    public void updateMemberInfo(Activity activity, String roomId, MemberInfoResBean memberInfo) {
        setMemberInfo(memberInfo);
        if (memberInfo != null) {
            UserInfoManger.getInstance().setNoble(parseLevel(memberInfo.getNl()) > 0);
        }
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
