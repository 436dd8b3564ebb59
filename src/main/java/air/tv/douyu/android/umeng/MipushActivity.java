/*
 * Handles a tapped push notification: the JSON body from the intent's "body" extra is read and the
 * screen it points to is opened. onMessage passes a non-empty body to handleMsg, which wraps it in
 * a UMessage and hands its custom string to openTarget. openTarget parses that string with
 * fastjson and picks a video, web page or live room activity by msg_type. The activity registers
 * with DYActivityManager in onCreate, removes itself in onDestroy, and asks the manager to finish
 * it at the end of every onMessage.
 */
package air.tv.douyu.android.umeng;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.manager.DYActivityManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.PushH5WebViewActivity;
import tv.douyu.vod.DYVodActivity;

public class MipushActivity extends UmengNotifyClickActivity {
    private static final String TAG = MipushActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registering with the manager is what lets the finishActivity calls in onMessage and
        // handleMsg close this activity.
        DYActivityManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy so the manager does not keep a destroyed activity in its list.
        DYActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // The "body" extra carries the whole push payload as a JSON string; a missing or empty
        // body opens nothing.
        String body = intent.getStringExtra("body");
        MasterLog.debug(TAG, body);
        if (!TextUtils.isEmpty(body)) {
            handleMsg(body);
        }

        // Runs whether or not a target was opened, so an empty body or a payload without the
        // needed keys still closes this activity.
        DYActivityManager.getInstance().finishActivity(this);
    }

    /**
     * Parse errors from org.json here, or from fastjson inside openTarget, are logged and the
     * activity finished; a payload whose custom field is empty opens nothing.
     */
    public void handleMsg(String msg) {
        try {
            JSONObject msgRoot = new JSONObject(msg);
            UMessage umsg = new UMessage(msgRoot);
            if (!TextUtils.isEmpty(umsg.custom)) {
                openTarget(umsg.custom);
            }
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            MasterLog.info(e.toString());
            DYActivityManager.getInstance().finishActivity(this);
        }
    }

    // 推送消息跳转
    private void openTarget(String custom) {
        // Stays null only when no branch builds a target; each branch that lacks its required key
        // returns early instead.
        Intent intent = null;
        com.alibaba.fastjson.JSONObject pushObj = JSON.parseObject(custom);

        Bundle bundle = new Bundle();
        // openMode=true goes into the extras of every target this method can start.
        bundle.putBoolean("openMode", true);

        if (pushObj.containsKey("msg_type")) {
            String msgType = pushObj.getString("msg_type");
            // msg_type "2" opens a video by the trimmed vid_or_url value, "3" opens that value as
            // a web page, and any other type falls to the live room branch.
            if (TextUtils.equals(msgType, "2")) {
                //vod
                if (!pushObj.containsKey("vid_or_url")) {
                    return;
                }
                bundle.putString("vid", pushObj.getString("vid_or_url").trim());
                intent = new Intent(this, DYVodActivity.class).putExtras(bundle);
            } else if (TextUtils.equals(msgType, "3")) {
                //h5url
                if (!pushObj.containsKey("vid_or_url")) {
                    return;
                }
                // The URL is trimmed like the video id before it goes into the "url" extra.
                bundle.putString("url", pushObj.getString("vid_or_url").trim());
                intent = new Intent(this, PushH5WebViewActivity.class).putExtras(bundle);
            } else {
                //live msgtype 1 或者没别的字段就是跳直播间了
                if (!pushObj.containsKey("room_id")) {
                    return;
                }
                bundle.putString("roomId", pushObj.getString("room_id").trim());
                // ac "1" picks MobilePlayerActivity; any other value, or no ac key at all
                // (getString then gives null), picks PlayerActivity. Example:
                // {"msg_type":"1","room_id":" 88 ","ac":"1"} gives roomId "88" and opens
                // MobilePlayerActivity.
                if (TextUtils.equals(pushObj.getString("ac"), "1")) {//手机直播间
                    if (pushObj.containsKey("vsrc")) {
                        // The vsrc value is passed as roomCover only when present, and only for
                        // the MobilePlayerActivity case.
                        bundle.putString("roomCover", pushObj.getString("vsrc"));
                    }
                    intent = new Intent(this, MobilePlayerActivity.class).putExtras(bundle);
                } else {//tv直播间
                    intent = new Intent(this, PlayerActivity.class).putExtras(bundle);
                }
            }
        } else {
            //live msgtype 1 或者没别的字段就是跳直播间了
            if (!pushObj.containsKey("room_id")) {
                return;
            }
            // Without msg_type the payload is treated as a live room, the same way as msg_type
            // "1".
            bundle.putString("roomId", pushObj.getString("room_id").trim());
            if (TextUtils.equals(pushObj.getString("ac"), "1")) {//手机直播间
                if (pushObj.containsKey("vsrc")) {
                    bundle.putString("roomCover", pushObj.getString("vsrc"));
                }
                intent = new Intent(this, MobilePlayerActivity.class).putExtras(bundle);
            } else {//tv直播间
                intent = new Intent(this, PlayerActivity.class).putExtras(bundle);
            }
        }

        if (intent != null) {
            // NEW_TASK is set on every launched target; onMessage finishes this activity right
            // after, so the target does not rely on it staying open.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
