/*
 * Player listener with extra room events for subclasses. onRoomClosed and createErrorView must be
 * implemented and the other room hooks do nothing by default. showOpenRoomError builds and shows
 * an open-room error view.
 */
package tv.douyu.player.rtmp;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import tv.douyu.player.core.DYIPlayerListener;
import tv.douyu.player.core.DYPlayerView;

public abstract class DYRtmpIPlayerListener extends DYIPlayerListener {
    /**
     * Built on the first showOpenRoomError call and reused by every later call on this listener.
     */
    private View errorView;

    public abstract void createErrorView(Context context, DYPlayerView playerView);

    public abstract void onRoomClosed();

    public void onRoomConnect() {
    }

    public void onRoomChange() {
    }

    public void onRoomConnectFailed(final String errCode, final String message) {

    }

    public void onRoomRtmpConnect(final RoomRtmpInfo roomRtmpInfo) {

    }

    /**
     * The view, its message and its code text are filled in only on the first call, and the code
     * only when errcode is non-empty. Later calls show that same view without touching its text,
     * whatever errcode they pass. A null or empty errcode leaves the layout's own code text in
     * place.
     */
    public void showOpenRoomError(Context context, DYPlayerView playerView, String errcode) {
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.dy_player_video_error, null);
            TextView tv_msg = (TextView) errorView.findViewById(R.id.dy_video_error_msg);
            tv_msg.setText(context.getString(R.string.open_room_failed));
            TextView tv_code = (TextView) errorView.findViewById(R.id.dy_video_error_code);
            if (!TextUtils.isEmpty(errcode)) {
                tv_code.setText(errcode);
            }
        }
        playerView.showErrorView(errorView);
    }

    /**
     * A line switch in a paid (ticket) room, which does not reload the stream itself. No-op by
     * default.
     */
    public void onLineSwitched(int lineId) {

    }
}
