/*
 * Fetches a room by id and, when the request succeeds, opens the matching player screen and closes
 * the screen the request came from. The context given at construction is used both to start the
 * player and, when it is an Activity, to finish it.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class VideoJumpRoomManager {

    private Context context;

    public VideoJumpRoomManager(Context context) {
        this.context = context;
    }

    public void loadAndPlayRoom(final String roomId) {
        APIHelper.getInstance().requestRadioRoom(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onSuccess(RadioRoomBean o) {
                handleRoom(o);
            }

            @Override
            public void onFailure(String code, String msg) {
                // Shows the server's message to the user after the base failure handling.
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }

            // Runs the base success handling first. An exception thrown while opening the player
            // is caught and dropped, so the current screen then stays open.
            public void handleRoom(RadioRoomBean roomBean) {
                super.onSuccess(roomBean);
                try {
                    openPlayer(roomBean.getIsVertical(), roomId, roomBean.getBigSrc());
                } catch (Exception e) {

                }
            }
        });
    }


    public void openPlayer(String isVertialString, String roomId, String bigSrc) {
        // Only the string "1" selects MobilePlayerActivity, which also gets the room's big image
        // source; anything else, null included, opens PlayerActivity with just the room id.
        if (TextUtils.equals(isVertialString, "1")) {
            MobilePlayerActivity.show(context, roomId, bigSrc, 1);
        } else {
            PlayerActivity.show(context, roomId);
        }
        // The current screen is finished after the player is started, so the new screen replaces
        // it; a context that is not an Activity is left as it is.
        if (context instanceof Activity)
            ((Activity) context).finish();
    }
}
