/*
 * Holds push-related helpers around tags, the push token and incoming messages. The token is kept
 * in the spName preferences file, and saveTokenIfChanged writes it only when it differs from the
 * stored one. The local tag is one "tags_local" entry whose comma-joined value holds the device
 * uuid, the server date and extra text. Server tags from a PushTagBean become one named tag per
 * non-empty field, and buildAllTags puts the local tag first. dispatchMessage routes a push
 * message by its type code to the matching ProviderUtils opener.
 */
package com.evmeto.modulepush;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.modulepush.sdk.PushTagBean;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.push.DYPushSdkMsg;
import com.evmeto.sdk.push.DYPushTag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.douyu.misc.helper.SpHelper;

/**
 * Push helper.
 */
public class PushHelper {
    /**
     * sp文件名.
     */
    private static final String spName = "name_sp_push";

    /**
     * push token key.
     */
    private static final String pushTokenKey = "key_push_token";

    /**
     * log tag前缀.
     */
    private static final String logTagPrefix = "log_";

    /**
     * 自定义tag前缀.
     */
    private static final String customTagPrefix = "cus_";

    /**
     * 提醒推送.
     */
    public static final String remindPrefix = "remind_";

    /**
     * 资讯推送.
     */
    public static final String omnPrefix = "omn_";

    /**
     * 分发推送.
     */
    public static final String vodPrefix = "vod_";

    /**
     * sub推送.
     */
    public static final String subPrefix = "sub_";

    /**
     * 用户 id.
     */
    public static final String uidKey = "dy_uid";

    public static final int typeCodeOne = 1;

    /**
     * 资讯推送开关 key.
     */
    public static final String omnPushSwitchKey = "key_omn_push_switch";

    /**
     * 主开关 key.
     */
    public static final String mainSwitchKey = "KEY_MAIN_SWITCH";

    /**
     * code 编号“0”.
     */
    public static final String typeCodeZero = "0";

    /**
     * code 编号“1”.
     */
    private static final String typeCodeOne2 = "1";

    /**
     * code 编号“2”.
     */
    private static final String typeCodeTwo = "2";

    /**
     * code 编号“3”.
     */
    private static final String typeCodeThree = "3";

    /**
     * code 编号“5”.
     */
    private static final String typeCodeFive = "5";

    /**
     * code 编号“6”.
     */
    private static final String typeCodeSix = "6";

    /**
     * code 编号“7”.
     */
    private static final String typeCodeSeven = "7";

    /**
     * code 编号“8”.
     */
    private static final String typeCodeEight = "8";

    /**
     * code 编号“9”.
     */
    private static final String typeCodeNine = "9";

    /**
     * code 编号“10”.
     */
    public static final String typeCodeTen = "10";

    /**
     * code 编号“11”.
     */
    private static final String typeCodeEleven = "11";

    /**
     * code 编号“12”.
     */
    public static final String typeCodeTwelve = "12";

    /**
     * Compared with the message's ac field for type "1" messages to choose the opener.
     */
    private static final CharSequence acOneValue = "1";

    /**
     * 保存推送 token.
     *
     * @param token 新 token.
     * @return token 是否有变化
     */
    public static boolean saveTokenIfChanged(String token) {
        boolean isTokenChanged = false;

        // The preferences file is opened on each call through the application from DYEnvConfig.
        SpHelper spHelper = new SpHelper(DYEnvConfig.application, spName);
        String oldToken = spHelper.getString(pushTokenKey);

        // TextUtils.equals treats two nulls as equal. For example, stored "abc" and new "abd"
        // writes "abd" and returns true, while "abc" again writes nothing and returns false.
        if (!TextUtils.equals(token, oldToken)) {
            spHelper.putString(pushTokenKey, token);
            isTokenChanged = true;
        }

        return isTokenChanged;
    }

    /**
     * 给 tags 增加本地 tags 标签.
     *
     * @param tags Push tags集合
     */
    public static List<DYPushTag> prependLocalTags(List<DYPushTag> tags) {
        // Runs backwards so removing index i does not skip the element that shifts into its place;
        // the caller's list is changed in place.
        for (int i = tags.size() - 1; i >= 0; i--) {
            if ("tags_local".equals(tags.get(i).getTagName())) {
                tags.remove(i);
            }
        }

        // The fresh local tag always comes first, followed by the caller's remaining tags in their
        // original order.
        List<DYPushTag> dyPushTags = new ArrayList<>();
        dyPushTags.addAll(buildLocalTags(""));
        dyPushTags.addAll(tags);
        return dyPushTags;
    }

    /**
     * 构建本地tag.
     */
    public static List<DYPushTag> buildLocalTags(String tags) {
        List<DYPushTag> tagList = null;
        StringBuilder localTagBuilder = new StringBuilder();

        // 设备标签：log_当前设备id
        tagList = new ArrayList<>();
        // The value takes the form "log_<uuid>,cus_<yyyyMMdd>,<tags>", with each later part added
        // only when present.
        localTagBuilder.append(logTagPrefix).append(DYUUIDUtils.getUuid());

        // 日期标签：cus_当前日期
        String todayStr = getCurrentDateString();

        // A null date, returned when formatting server time throws, drops the cus_ part.
        if (!TextUtils.isEmpty(todayStr)) {
            localTagBuilder.append(",").append(customTagPrefix).append(todayStr);
        }

        // 追加tags
        if (!TextUtils.isEmpty(tags)) {
            localTagBuilder.append(",").append(tags);
        }

        // All parts go into a single tag, so the returned list always holds exactly one element.
        tagList.add(new DYPushTag("tags_local", localTagBuilder.toString()));

        return tagList;
    }

    /**
     * 判断tagbean是否包含有效数据.
     * <p>
     * 每一项是空的，或者是一个逗号（无效标签），则视为空.
     * 如果每一项都是如此，则返回 true.
     *
     * @param beans 从服务器获取的tags
     */
    public static boolean isTagsEmpty(PushTagBean beans) {
        // A null bean counts as empty; otherwise all six fields must pass isEmptyTag.
        return null == beans
                || (isEmptyTag(beans.getCustomTags())
                && isEmptyTag(beans.getRemindTags())
                && isEmptyTag(beans.getSubTags())
                && isEmptyTag(beans.getCntTags())
                && isEmptyTag(beans.getVodTags())
                && isEmptyTag(beans.getOmnTags()));
    }

    /**
     * 标签是否为空.
     */
    private static boolean isEmptyTag(String tag) {
        // null, "" and "," count as empty, while ",a" or a single space do not.
        return TextUtils.isEmpty(tag)
                || (tag.contains(",") && tag.length() == 1);
    }

    public static List<DYPushTag> buildAllTags(PushTagBean tagBean) {
        List<DYPushTag> result = new ArrayList<>();

        result.addAll(buildLocalTags(""));
        result.addAll(buildBeanTags(tagBean));
        return result;
    }

    static List<DYPushTag> buildBeanTags(PushTagBean tagBean) {
        List<DYPushTag> result = new ArrayList<>();

        // A null bean yields an empty list; otherwise tags are added in the fixed order cnt,
        // custom, omn, remind, sub, vod.
        if (null != tagBean) {
            String cntTags = tagBean.getCntTags();
            String customTags = tagBean.getCustomTags();
            String omnTags = tagBean.getOmnTags();
            String remindTags = tagBean.getRemindTags();
            String subTags = tagBean.getSubTags();
            String vodTags = tagBean.getVodTags();

            // Only null or "" is skipped here, so a lone "," still produces a tag even though
            // isEmptyTag treats it as empty.
            if (!TextUtils.isEmpty(cntTags)) {
                result.add(new DYPushTag("cnt_tags", cntTags));
            }

            if (!TextUtils.isEmpty(customTags)) {
                result.add(new DYPushTag("custom_tags", customTags));
            }

            if (!TextUtils.isEmpty(omnTags)) {
                result.add(new DYPushTag("omn_tags", omnTags));
            }

            if (!TextUtils.isEmpty(remindTags)) {
                result.add(new DYPushTag("remind_tags", remindTags));
            }

            if (!TextUtils.isEmpty(subTags)) {
                result.add(new DYPushTag("sub_tags", subTags));
            }

            if (!TextUtils.isEmpty(vodTags)) {
                result.add(new DYPushTag("vod_tags", vodTags));
            }
        }

        return result;
    }

    @Nullable
    private static String getCurrentDateString() {
        try {
            // 获取服务器时间
            long nowDate = DYNetTime.getServerTimeMillis();
            // SimpleDateFormat.format accepts the long as a Number. Any exception below makes the
            // method return null, and the trace is printed only in debug builds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            return sdf.format(nowDate);
        } catch (IllegalArgumentException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 获取在最顶上显示的Activity名字.
     */
    public static String getTopActivityName(Context ctx) {
        if (null == ctx) {
            return "";
        }

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        if (null == am) {
            return "";
        }

        // Asks for just the top running task; an empty string is returned when the context, the
        // manager or the task list is missing.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return (taskInfo != null && !taskInfo.isEmpty()) ? (taskInfo.get(0).topActivity
                .getClassName()) : ("");
    }

    /**
     * 消息解析.
     */
    public static void dispatchMessage(final Context context, DYPushSdkMsg msg) {
        if (null == context || null == msg) {
            return;
        }

        // nullToEmpty keeps the switch below from receiving null, which would throw for a String
        // switch.
        String msgType = DYStrUtils.nullToEmpty(msg.getMsgType());

        final String jump = DYStrUtils.nullToEmpty(msg.getJump());
        final String ac = DYStrUtils.nullToEmpty(msg.getAc());
        final String vsrc = DYStrUtils.nullToEmpty(msg.getVsrc());

        // Both a type and a jump are required; otherwise the message is dropped.
        if (TextUtils.isEmpty(msgType) || TextUtils.isEmpty(jump)) {
            return;
        }

        switch (msgType) {
            case typeCodeOne2:
                // Type "1" with ac equal to "1" uses openJumpWithSource; any other ac uses
                // openJump.
                if (TextUtils.equals(ac, acOneValue)) {
                    ProviderUtils.openJumpWithSource(context, jump, vsrc);
                } else {
                    ProviderUtils.openJump(context, jump);
                }
                break;
            case typeCodeTwo:
                // Type "2" passes true as the flag only when ac is exactly "1".
                ProviderUtils.openJumpWithSourceFlag(context, jump, vsrc, TextUtils.equals(ac, "1"));
                break;
            case typeCodeThree:
                ProviderUtils.openJumpFlagged(context,false,jump);
                break;
            case typeCodeFive:
                ProviderUtils.openJumpAlt(context, jump);
                break;
            case typeCodeNine:
                ProviderUtils.openJumpTab(context, jump);
                break;
            // Types other than "1", "2", "3", "5" and "9", such as "0" or "6", are ignored.
            default:
                break;
        }
    }
}
