/*
 * Static entry points that turn a clicked slide, room, category or typed id into an activity
 * launch. Each method reads a type code or fields from its input and builds any Bundle the target
 * screen takes. It then starts that screen through the activity's own show/start helper,
 * SwitchUtil or DYRouter. No state is shared between calls. Several paths cast the Context to
 * Activity, so callers must pass an Activity there.
 */
package tv.douyu.nf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.orhanobut.logger.MasterLog;

import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.nf.activity.mz.MZDefaultActivity;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.nf.core.bean.RecoSlider;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class LaunchUtils {

    private static final String TAG = LaunchUtils.class.getSimpleName();

    public static void launchSlide(Context context, RecoSlider.SlideListBean slide, LiveLayoutUtils.OnSliderClickCallback onSliderClickCallback) {
        if (slide == null) {
            return;
        }

        String to = slide.getLink();
        // link types: 0 live, 1 channel, 2 vod, 3 short video, 4 operation topic, 5 fm, 6 slider callback
        switch (slide.getLink_type()) {

            case 0:
                if (!TextUtils.isEmpty(to)) {
                    // Room type "1" opens the audio player. Room type "0" opens the portrait
                    // player when isVertical is 1 and the standard player otherwise. Any other
                    // room type opens nothing.
                    if (TextUtils.equals(slide.getRoomType(),"1")){
                        AudioPlayerActivity.show(context , to);
                    }else if (TextUtils.equals(slide.getRoomType(),"0")){
                        if (slide.getIsVertical() == 1) {
                            MobilePlayerActivity.show(context, to, slide.getVertical_src(), true);
                        } else {
                            PlayerActivity.show(context, to);
                        }
                    }
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(to)) {
                    GameCenterActivity.start(context, to, slide.getTitle());
                }
                break;
            case 2:

                if (!TextUtils.isEmpty(to)) {
                    // The cast means a context that is not an Activity throws ClassCastException
                    // here.
                    DYVodActivity.show((Activity) context, to, null);
                }
                break;
            case 3:
                // Unlike the other link types, cases 3 and 4 launch even when the link is empty.
                FeaturedVideoActivity.show(context , to);
                MasterLog.error(TAG, "jump to FeaturedVideoActivity; id : ", to);
                break;
            case 4:
                OperationTopicActivity.show(context , to);
                MasterLog.error(TAG, "jump to OperationTopicActivity; id : ", to);
                break;
            case 5:
                if (!TextUtils.isEmpty(to)){
                    // The FM screen is reached through the router; when no provider is registered,
                    // the click is ignored.
                    IModuleFmProvider service = DYRouter.getInstance().navigation(IModuleFmProvider.class);
                    if (service != null){
                        service.openFm(to, context);
                    }
                }

                break;
            case 6:

                // Hands the raw link to the caller instead of starting an activity, and a null
                // callback ignores the click; link types outside 0 to 6 also fall through with no
                // action.
                if (onSliderClickCallback != null) {
                    onSliderClickCallback.onSelected(to);
                }

                break;

        }
    }

    public static void launchVod(Context context, String vod_id) {

        // Does nothing for a null or empty id; otherwise the context must be an Activity.
        if (!TextUtils.isEmpty(vod_id)) {
            DYVodActivity.show((Activity) context, vod_id, null);
        }
    }

    public static void launchMobilePlayer(Context context, Room room) {
        // Passes the cover, id and noble-recommendation fields under fixed string keys and starts
        // the screen without a transition animation. A null room throws before anything starts.
        Bundle b = new Bundle();
        b.putString("roomCover", room.getVertical_src());
        b.putString("roomId", room.getRoom_id());
        b.putString("noblePush", room.getIsNobleRec());
        b.putString("nobleRecNickname", room.getNoble_rec_nickname());

        SwitchUtil.startActivityWithBundleNoAnim((Activity) context, MobilePlayerActivity.class, b);
    }

    public static void openMZFirstLevel(Activity context, String from, String cate_id, String pushNearby) {
        MasterLog.debug(TAG, "一级菜单跳转 startMZFirstLevelFragment : cateId=" + cate_id + " , title=" + from + " , pushNearby=" + pushNearby);
        Bundle b = new Bundle();
        // The category id, title and nearby flag travel together in one serializable bean under
        // GET_FIRST_LEVEL.
        MZFirstLevelBean firstLevelBean = new MZFirstLevelBean(pushNearby, cate_id, from);
        b.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        SwitchUtil.startActivityWithBundle(context, MZDefaultActivity.class, b);
    }

    public static void openMZSecondLevel(Activity context, String from, String tag_id, String pushNearby, boolean isVertical, Game game) {
        MasterLog.debug(TAG, "二级菜单跳转 startMZFaceScoreFragment : tagId=" + tag_id + " , title=" + from + " , pushNearby=" + pushNearby + " , isVertical=" + isVertical);
        Bundle b = new Bundle();
        // The tag id, title, nearby flag and orientation go in one bean, and the Game travels
        // beside it under its own key.
        MZSecondLevelBean se = new MZSecondLevelBean(pushNearby, tag_id, from, isVertical);
        b.putSerializable("GET_SECOND_LEVEL", se);
        b.putSerializable("GET_GAME", game);
        SwitchUtil.startActivityWithBundle(context, MZFaceActivity.class, b);
    }

    public static void launchByType(Context context, String type, String id) {
        // Type "1", null and empty types open nothing, and so do "6" and any unlisted value. "2"
        // opens the game center for id, "3" opens the player only for a non-empty id, "4" opens
        // the video screen, and "5" opens the native game center, which ignores id.
        if (!TextUtils.isEmpty(type) && !TextUtils.equals("1", type)) {
            if (TextUtils.equals("2", type)) {
                GameCenterActivity.start(context, id);
            } else if (TextUtils.equals("3", type)) {
                if (!TextUtils.isEmpty(id)) {
                    PlayerActivity.show(context, id);
                }
            } else if (TextUtils.equals("4", type)) {
                DYVodActivity.show((Activity) context, id, null);
            } else if (TextUtils.equals("5", type)) {
                context.startActivity(new Intent(context , GameCenterNativeActivity.class));
            } else if (TextUtils.equals("6", type)) {
                // nothing to launch for this type
            }
        }
    }

}
