/*
 * Asks the server for a promoted game in a category and shows or hides a game entry icon by
 * sending events to the chat float layer and the landscape control layer. A successful, complete
 * response shows the icon unless the user closed it earlier that day. Closing stores the end of
 * the current day, in server seconds, in shared preferences, and isCloseTimeValid hides the icon
 * until that moment passes. bizEnabled decides whether closing also tells the layers to switch to
 * the other entry.
 */
package tv.douyu.liveplayer.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.Calendar;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.liveplayer.event.LPMGameSubPkgEvent;
import tv.douyu.liveplayer.event.LPMGameSubToBizEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.PromotionGameBean;
import tv.douyu.player.rtmp.DYRtmpPlayerView;

public class LPMobileGameSubpackageManager {
    public static final String SP_FILE_NAME = "dy_devices";
    /**
     * Holds the end-of-day moment, in server seconds as a string, until which the icon stays
     * closed.
     */
    private static final String KEY_CLOSE_TIME = "mgame_subpackage_icon_close_time";

    /**
     * Tracks the last show or hide call made here, not what the layers actually display.
     */
    private boolean subpackageShown = false;
    private boolean bizEnabled = false;

    private Context context;
    private DYRtmpPlayerView playerView;

    private SpHelper spHelper;
    /**
     * Set on every non-null success even when the icon stays hidden, and cleared on failure.
     */
    public PromotionGameBean promotionGame;//当前推荐的游戏信息

    public LPMobileGameSubpackageManager(Context context, DYRtmpPlayerView playerView) {
        this.context = context;
        this.playerView = playerView;
        spHelper = new SpHelper(SP_FILE_NAME);
    }

    public void resetShown() {
        subpackageShown = false;
    }

    public void release() {
        // After this, show and hide only update the flag, because every layer event is sent only
        // while playerView is non-null.
        context = null;
        playerView = null;
    }

    private void requestPromotion(String cateTwoId) {
        // The old icon is hidden before the request, so it does not stay on screen while the new
        // category is fetched.
        hideIcon();

        APIHelper.getInstance().requestPromotionGame(cateTwoId, createPromotionCallback());
    }

    public void loadPromotion(String cateTwoId) {
        hideIcon();

        requestPromotion(cateTwoId);
    }

    private DefaultCallback createPromotionCallback() {
        return new DefaultCallback<PromotionGameBean>() {

            @Override
            public void onSuccess(PromotionGameBean data) {
                super.onSuccess(data);

                // A null result changes nothing, so the icon stays hidden from before the request.
                if (data != null) {
                    promotionGame = data;
                    MasterLog.info("PromotionApp", "data =" + data);
                    boolean isFail = false;
                    // Both appId and pageUrl must be non-empty for the icon to show.
                    if (TextUtils.isEmpty(data.getAppId()) || TextUtils.isEmpty(data.getPageUrl())) {
                        isFail = true;
                        MasterLog.info("PromotionApp", "data is empty ");
                    }

                    // A close made earlier the same day blocks showing even a complete response.
                    if (isCloseTimeValid()) {
                        isFail = true;
                    }

                    if (isFail) {
                        MasterLog.info("PromotionApp", "data =" + data);
                        LPMobileGameSubpackageManager.this.hideIcon();
                    } else {
                        showIcon(data);
                    }

                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                promotionGame = null;
                LPMobileGameSubpackageManager.this.hideIcon();
            }

        };
    }


    public void hideIcon() {
        subpackageShown = false;

        if (playerView != null) {
            playerView.sendLayerEvent(LPChatFloatLayer.class, new LPMGameSubPkgEvent(false));
            playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPMGameSubPkgEvent(false));
        }
    }

    public boolean isIconShown(){
        return subpackageShown;
    }

    public void setBizEnabled(boolean mGameExtEnabled) {
        this.bizEnabled = mGameExtEnabled;
    }

    private void showIcon(PromotionGameBean data) {
        subpackageShown = true;

        if (playerView != null) {
            // The layers first get the switch-away-from-the-other-entry event, then the icon with
            // its game data.
            playerView.sendLayerEvent(LPChatFloatLayer.class, new LPMGameSubToBizEvent(false));
            playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPMGameSubToBizEvent(false));
        }

        if (playerView != null) {
            playerView.sendLayerEvent(LPChatFloatLayer.class, new LPMGameSubPkgEvent(data,true));
            playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPMGameSubPkgEvent(data,true));
        }
    }

    public void closeIconForToday() {
        // The close time is saved before hiding, so a response arriving later that day is already
        // blocked.
        saveCloseTimeToday();
        hideIcon();

        if (playerView != null && bizEnabled) {
            playerView.sendLayerEvent(LPChatFloatLayer.class, new LPMGameSubToBizEvent(true));
            playerView.sendLayerEvent(LPLandscapeControlLayer.class, new LPMGameSubToBizEvent(true));
        }
    }

    private boolean isCloseTimeValid() {
        boolean valid = false;
        long endtime = DYNumberUtils.parseLong(spHelper.getString(KEY_CLOSE_TIME, ""));
        // Only a positive stored value counts as a close time.
        if (endtime > 0) {
            long currTime = DYNetTime.getServerTimeSeconds();
            MasterLog.info("PromotionApp", "currTime = " + currTime + ", endtime = " + endtime);
            // The comparison is strict, so the icon is blocked until exactly the stored second.
            if (currTime < endtime) {
                valid = true;
            }
        }
        return valid;
    }

    private void saveCloseTimeToday() {
        long currTime = DYNetTime.getServerTimeSeconds();
        // The Calendar uses the device's default time zone; for example, a server time of 10:00
        // that day becomes 23:59:59 of the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are not reset, and the division truncates them, so the stored value is a
        // whole second.
        long endtime = calendar.getTimeInMillis();
        endtime /= 1000;
        MasterLog.info("PromotionApp", "currTime = " + currTime + ", endtime = " + endtime);
        spHelper.putString(KEY_CLOSE_TIME, endtime + "");
    }

}
