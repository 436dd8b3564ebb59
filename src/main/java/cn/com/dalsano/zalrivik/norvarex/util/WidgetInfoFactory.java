/*
 * Builds WidgetInfo descriptors from ad or ball messages, missions, lotteries or plain text. Each
 * method picks a widget type and fills in the id and name through WidgetInfo.Builder.
 */
package cn.com.dalsano.zalrivik.norvarex.util;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.LotteryBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.norvarex.common.bean.WidgetInfo;

public class WidgetInfoFactory {

    public static WidgetInfo createAdsWidget(MsgBean msgBean) {
        AdsOrBallBean adsOrBallBean = msgBean.adsBean;
        // Ad and ball background names map onto shared widget types. An unrecognized name leaves
        // type null, and that null is passed to setType. A null background throws, because a
        // switch on a null String does.
        WidgetInfo.WidgetType type = null;
        switch (adsOrBallBean.background) {
            case "PicAds":
            case "PicBall":
                type = WidgetInfo.WidgetType.PIC;
                break;
            case "VideoAds":
                type = WidgetInfo.WidgetType.VIDEOCLIP;
                break;
            case "TextBall":
            case "TextAds":
                type = WidgetInfo.WidgetType.TEXT;
                break;
            case "GoodsBall":
                type = WidgetInfo.WidgetType.GOODS;
                break;
            case "HongBaoAds":
                type = WidgetInfo.WidgetType.GIFT;
                break;
            case "VoteAds":
            case "VoteBall":
                type = WidgetInfo.WidgetType.VOTE;
                break;
            case "NewsAds":
                type = WidgetInfo.WidgetType.NEWS;
                break;
            default:
                break;
        }

        // The widget id comes from the message's extra field, and the name comes from the bean's
        // name.
        return new WidgetInfo.Builder()
                .setType(type)
                .setWidgetId(msgBean.extra)
                .setWidgetName(adsOrBallBean.name)
                .build();
    }


    public static WidgetInfo createMissionWidget(MissionBean missionBean) {
        // The name is set to the mission message's id, and the widget id is set to missionId.
        return new WidgetInfo.Builder()
                .setType(WidgetInfo.WidgetType.PRAISE)
                .setWidgetName(missionBean.msg.id)
                .setWidgetId(missionBean.missionId)
                .build();
    }

    public static WidgetInfo createLotteryWidget(LotteryBean lotteryBean) {
        // The lottery message's msgId serves as both the widget id and the widget name.
        return new WidgetInfo.Builder()
                .setWidgetId(lotteryBean.msg.msgId)
                .setType(WidgetInfo.WidgetType.LOTTERY)
                .setWidgetName(lotteryBean.msg.msgId)
                .build();
    }

    public static WidgetInfo createTextWidget(String text) {
        // Only the id is set to the given text. The type and name are left at whatever the builder
        // defaults to.
        return new WidgetInfo.Builder()
                .setWidgetId(text)
                .build();
    }


}
