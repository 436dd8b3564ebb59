/*
 * Decides whether a room welcome message gets the fans-march banner. It reads the welcome effect
 * id from the shared schedule and accepts the message only when one of its effects carries that
 * id; the banner then shows with the temp type's layout.
 */
package tv.douyu.business.fansdays3.views;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

import tv.douyu.business.businessframework.welcomebanner.banners.ShowTypeWelcomeBanner;
import tv.douyu.business.fansdays3.model.FansDay3Config;

/**
 * Welcome banner of a user who carries the fans-march welcome effect (the schedule's welcome_eid).
 */
public class Fans3WelcomeBanner extends ShowTypeWelcomeBanner {

    public Fans3WelcomeBanner() {
        super(RoomWelcomeMsgBean.TYPE_TEMP, R.layout.lp_view_welcome_banner);
    }

    @Override
    public boolean matches(RoomWelcomeMsgBean model) {
        // Read again on each call, so a schedule update applies to the next welcome message.
        String eid = FansDay3Config.getSchedule().getWelcome_eid();
        if (model == null || TextUtils.isEmpty(eid) || model.getEl() == null) {
            return false;
        }
        // Null entries are skipped and the first matching id wins; for example, eid "12" matches a
        // list with effects "7" and "12".
        for (EffectBean effect : model.getEl()) {
            if (effect != null && eid.equals(effect.getEid())) {
                return true;
            }
        }
        return false;
    }
}
