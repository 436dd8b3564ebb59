/*
 * Contract for the dialog that a tapped link message opens: jumpToRoom receives the message and
 * any room details, then show displays it.
 */
package tv.douyu.control.manager.linkingdanmu;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.beans.RoomInfoBean;

/**
 * 链接弹幕的跳转视图
 */

public interface ILinkingJumpView {

    public void show();

    void jumpToRoom(final Context context, final DanmukuBean danmukuBean, RoomInfoBean roomInfoBean);
}
