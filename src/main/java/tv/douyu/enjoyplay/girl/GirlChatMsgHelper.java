/*
 * Detects three chat effect ids in a message's effect list and decorates chat lines built with
 * DyChatBuilder. applyGirlLogo appends icons, the two contains methods report whether an effect is
 * present, and appendStyledText appends pink clickable text. shouldShowGuide combines the enabled
 * flag, a per-user preference flag and those ids. The flag is stored under GUIDE_SP_NAME with the
 * key "girl_guide" plus uid, and the guide views set it to false once they show the guide. The
 * enabled flag is read from AppConfig at construction and can be overridden by setEnabled.
 */
package tv.douyu.enjoyplay.girl;

import tv.douyu.control.manager.UserInfoManger;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.quamedor.easyapp.chatview.OnClickListener;
import com.quamedor.easyapp.chatview.element.TextElement;

import java.util.ArrayList;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.DyChatBuilder;

public class GirlChatMsgHelper {

    /**
     * Preference file shared with GirlGuideRoomLayer and GirlGuideRoomView, so all three read and
     * write the same "seen guide" flag.
     */
    public static final String GUIDE_SP_NAME = "key_girl_guide_uid";
    public static final String EFFECT_ID_GIRL_BADGE = "1500000171";
    public static final String EFFECT_ID_GIRL_LOGO = "1500000172";
    public static final String EFFECT_ID_GIRL_NOTICE = "1500000173";
    /**
     * Only shouldShowGuide reads this flag; the other helpers work even when it is false.
     */
    private boolean mEnabled = false;

    public GirlChatMsgHelper() {
        mEnabled = AppConfig.getInstance().isKeyGirlSwitchOn();
    }

    /**
     * 带 logo 特效时添加图标
     */
    public DyChatBuilder applyGirlLogo(Context context, DyChatBuilder dyChatBuilder, ArrayList<EffectBean> effectBeens) {
        if (effectBeens == null || effectBeens.size() == 0)
            return dyChatBuilder;
        // One icon is added per matching entry, so a list holding the logo id twice adds two
        // icons.
        for (EffectBean bean : effectBeens) {
            if (EFFECT_ID_GIRL_LOGO.equals(bean.getEid())) {
                dyChatBuilder.addDrawableIcon(context, R.drawable.girl_logo_icon);
            }
        }
        return dyChatBuilder;
    }

    public boolean containsNoticeEffect(ArrayList<EffectBean> effectBeens) {
        boolean shouldHightlight = false;
        if (effectBeens == null || effectBeens.size() == 0)
            return shouldHightlight;
        for (EffectBean bean : effectBeens) {
            // Once a match sets the result to true it stays true; the loop does not stop early and
            // always scans the whole list.
            shouldHightlight = EFFECT_ID_GIRL_NOTICE.equals(bean.getEid()) ? true : shouldHightlight;
        }
        return shouldHightlight;
    }

    public DyChatBuilder appendStyledText(DyChatBuilder dyChatBuilder, Context context,
                                          String text, int textSize, int textStyle, OnClickListener listener) {
        int textColor = Color.parseColor("#eb74b2");
        TextElement nameElement = dyChatBuilder.createTextElement(context, textStyle);
        if (textStyle == 2
                || textStyle == 3) {
            textColor = Color.parseColor("#eb74b2");
        }
        // The trailing space separates this text from the next element appended to the same
        // builder.
        dyChatBuilder.addElement(nameElement
                .setText(text + " ")
                .setTextSize(textSize)
                .setTextColor(textColor)
                .setOnClickListener(listener));
        return dyChatBuilder;
    }

    public boolean containsBadgeEffect(ArrayList<EffectBean> effectBeens) {
        boolean shouldHightlight = false;
        if (effectBeens == null || effectBeens.size() == 0)
            return shouldHightlight;
        for (EffectBean bean : effectBeens) {
            // Same scan as containsNoticeEffect, but it looks for the badge id.
            shouldHightlight = EFFECT_ID_GIRL_BADGE.equals(bean.getEid()) ? true : shouldHightlight;
        }
        return shouldHightlight;
    }


    /**
     * 当前用户未看过引导，且弹幕来自他人并带特效时返回 true
     */
    public boolean shouldShowGuide(String userId, ArrayList<EffectBean> effectBeenList) {
        boolean shouldShowGuide = false;

        if (!getEnabled()) return shouldShowGuide;

        if (userId == null || effectBeenList == null || effectBeenList.size() == 0)
            return shouldShowGuide;

        // Defaults to true when no value is stored, so a user with no record counts as not having
        // seen the guide. The key uses the logged-in uid, not the userId argument.
        boolean isFirst = new SpHelper(GUIDE_SP_NAME).getBoolean("girl_guide" + UserInfoManger.getInstance().getUid(), true);
        // False when the guide was already seen or the message comes from the current user;
        // TextUtils.equals treats two nulls as equal.
        boolean isOtherUser = isFirst ? !TextUtils.equals(userId, UserInfoManger.getInstance().getUid()) : false;

        if (isOtherUser) {
            for (EffectBean bean : effectBeenList) {
                // Any one of the three ids anywhere in the list is enough to return true.
                shouldShowGuide = EFFECT_ID_GIRL_BADGE.equals(bean.getEid()) ||
                        EFFECT_ID_GIRL_LOGO.equals(bean.getEid()) ||
                        EFFECT_ID_GIRL_NOTICE.equals(bean.getEid()) ? true : shouldShowGuide;
            }
        }

        return shouldShowGuide;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
