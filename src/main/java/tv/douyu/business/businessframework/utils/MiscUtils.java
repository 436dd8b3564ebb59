/*
 * Two helpers: one renders a timestamp in seconds as Date text, and one looks up a room's push
 * info and opens the player screen that fits its type.
 */
package tv.douyu.business.businessframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.Date;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.PushRoomInfoBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class MiscUtils {

    /**
     * The input is in seconds and is multiplied by 1000 for Date, so 60 seconds becomes 60000 ms
     * after the epoch. If anything throws, the exception message is returned in place of a date.
     */
    public static String formatTimestamp(String timestamp) {

        String str = null;
        try {
            str = new Date(DYNumberUtils.parseLong(timestamp) * 1000L).toString();
        } catch (Exception error) {
            str = error.getLocalizedMessage();
        }
        return str;
    }

    public static void openPlayerRoom(final Context context, final String roomId) {
        APIHelper.getInstance().getPushRoomInfo(roomId, new DefaultCallback<PushRoomInfoBean>() {
            @Override
            public void onSuccess(PushRoomInfoBean obj) {
                onRoomInfo(obj);
            }

            public void onRoomInfo(final PushRoomInfoBean bean) {
                super.onSuccess(bean);
                if (bean == null) {
                    return;
                }

                // Room type "1" opens the audio player. Type "0" opens the mobile player when the
                // vertical flag is "1" and the regular player otherwise. Any other type, like a
                // null bean, opens nothing.
                if (TextUtils.equals(bean.getRoomType(), "1")) {
                    AudioPlayerActivity.show(context, roomId);
                } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                    if (TextUtils.equals("1", bean.getIsVertical())) {
                        MobilePlayerActivity.show(context, roomId);
                    } else {
                        PlayerActivity.show(context, roomId);
                    }
                }
            }
        });
    }
}
