/*
 * Handles notification-click broadcasts from push messages. It first reports the click as an
 * analytics dot. It then reads the NotificationBean extra and builds an intent for the target its
 * jump type names: a web page, a live room, a video or the home screen. The topic type shows its
 * screen directly. A built intent is started as a new task; unknown types, unmatched room types
 * and the topic case start nothing here.
 */
package tv.douyu.framework.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NotificationBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.vod.DYVodActivity;

public class SendPushMessageNotificationReceiver extends BroadcastReceiver {

    /**
     * Jump type codes as they arrive in NotificationBean; type "4" has no case below and so is
     * ignored.
     */
    static final String TYPE_URL = "1";
    static final String TYPE_ROOM = "2";
    static final String TYPE_VOD = "3";

    static final String TYPE_HOME = "5";
    static final String TYPE_TOPIC = "6";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if (TextUtils.equals("com.evmeto.msgpush.notification_clicked", intent.getAction())) {
            // Reporting runs before navigation and reads the bean from the intent on its own.
            reportNotificationClick(intent);
            Intent toIntent = null;
            NotificationBean notificationBean = (NotificationBean) intent.getSerializableExtra("NotificationBean");
            if (null != notificationBean) {
                String type = notificationBean.getJumpType();
                String to = notificationBean.getJumpTo();
                switch (type) {
                    case TYPE_URL:
                        Bundle bundle = new Bundle();
                        bundle.putString("url",to);
                        Intent webIntent = new Intent(context, PushH5WebViewActivity.class).putExtras(bundle);
                        toIntent = webIntent;
                        break;
                    case TYPE_ROOM:
                        String roomType;
                        // A missing or empty roomType extra defaults to "0". "1" opens the audio
                        // player, "0" picks the vertical or the standard player from is_vertical,
                        // and any other value leaves toIntent null.
                        if (TextUtils.isEmpty(intent.getStringExtra("roomType"))){
                            roomType = "0";
                        }else{
                            roomType = intent.getStringExtra("roomType");
                        }
                        if (TextUtils.equals(roomType, "1")) {
                            toIntent = AudioPlayerActivity.getPushIntent(context, to);
                        }else if (TextUtils.equals(roomType, "0")){
                            boolean isVerticalScr = intent.getBooleanExtra("is_vertical",false);
                            if (isVerticalScr){
                                toIntent = MobilePlayerActivity.getPushIntent(context, to, (String) intent.getCharSequenceExtra("cover"));
                            }else {
                                toIntent = PlayerActivity.getNewIntent(context, to);
                            }
                        }
                        break;
                    case TYPE_VOD:
                        // The flag extra defaults to false and is passed as the isDYApp argument.
                        boolean isDYApp = intent.getBooleanExtra("flag",false);
                        toIntent = DYVodActivity.getNewIntent(context, to, (String) intent.getCharSequenceExtra("cover"), isDYApp, Constants.DYVodActivitySource.SOURCE_PUSH_NOTIFY.getSource());
                        break;
                    case TYPE_HOME:
                        toIntent = new Intent(context, MainActivity.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putInt("dispatch_tag", 101);
                        // MainActivity receives a Bundle under "data" whose dispatch_tag is 101;
                        // putExtras copies this helper intent's extras onto toIntent.
                        Intent datain = new Intent();
                        datain.putExtra("data",dataBundle);
                        toIntent.putExtras(datain);
                        break;
                    case TYPE_TOPIC:
                        // Starts its screen itself, so toIntent stays null and nothing else is
                        // launched.
                        FeaturedVideoActivity.show(context,to);
                        break;
                }
                if (toIntent != null) {
                    // A receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags the intent
                    // builders set.
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(toIntent);
                }
            }
        }

    }

    private void reportNotificationClick(Intent intent) {
        NotificationBean notificationBean = (NotificationBean) intent.getSerializableExtra("NotificationBean");
        if (notificationBean == null) {
            return;
        }
        // Builds the analytics payload; booth_id is fixed, and bid, ruleset_id and con_id come
        // straight from the bean.
        Map<String,String> params = new HashMap<>();
        params.put("bid",notificationBean.getBid());
        params.put("booth_id","9");
        params.put("ruleset_id",notificationBean.getRulesetId());
        params.put("con_id",notificationBean.getConId());
        String jumpTo = notificationBean.getJumpTo();
        String jumpType = notificationBean.getJumpType();
        // No dot is sent when jumpTo or jumpType is empty. For example, jumpType "2" with jumpTo
        // "1234" gives jurl "", rid "1234" and vid "0". Types other than 1, 2 and 3 send jurl ""
        // with no rid or vid keys.
        if (!TextUtils.isEmpty(jumpTo) && !TextUtils.isEmpty(jumpType)) {
            if ("1".equals(jumpType)) {//URL
                params.put("jurl",notificationBean.getJumpTo());
                params.put("rid","0");
                params.put("vid","0");
            } else {
                params.put("jurl","");
                if ("2".equals(jumpType)) {//room
                    params.put("rid",notificationBean.getJumpTo());
                    params.put("vid","0");
                } else if ("3".equals(jumpType)) {//vod
                    params.put("rid","0");
                    params.put("vid",notificationBean.getJumpTo());
                }
            }
            // The map is serialized to JSON and recorded under the message push click event name.
            PointManager.getInstance().addDot("click_athena_msgpush|com_module", DotUtil.mapToJson(params));
        }
    }

}
