package com.dy.live.widgets.float_view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;

/**
 * Lines of the floating danmaku window of a screen live: the sender's name in colour, then the
 * text. A message without a name or text gives an empty line, which callers skip.
 */
public class FloatDanmuUtil {
    static final int NAME_COLOR = 0xFF5AB7FF;
    static final int GIFT_COLOR = 0xFFFF7700;

    private static SpannableStringBuilder line(String name, String text, int textColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(text)) {
            return sb;
        }
        sb.append(name);
        sb.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = sb.length();
        sb.append(text);
        if (textColor != 0) {
            sb.setSpan(new ForegroundColorSpan(textColor), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** "name: content". */
    public static SpannableStringBuilder buildDanmu(DanmukuBean bean) {
        return bean == null || TextUtils.isEmpty(bean.getContent()) ? new SpannableStringBuilder() : line(bean.getNickName(), ": " + nonNull(bean.getContent()), 0);
    }

    /** "name 送出了 gift", with " x hits" for a combo above 1. */
    public static SpannableStringBuilder buildGift(GiftBroadcastBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getGiftname())) {
            return new SpannableStringBuilder();
        }
        String text = " 送出了 " + bean.getGiftname();
        try {
            int hits = Integer.parseInt(bean.getHits());
            if (hits > 1) {
                text += " x" + hits;
            }
        } catch (Exception ignored) {
            // no combo count
        }
        return line(bean.getNickName(), text, GIFT_COLOR);
    }

    /** "name 进入了直播间". */
    public static SpannableStringBuilder buildWelcome(RoomWelcomeMsgBean bean) {
        return bean == null ? new SpannableStringBuilder() : line(bean.getNickName(), " 进入了直播间", 0);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
