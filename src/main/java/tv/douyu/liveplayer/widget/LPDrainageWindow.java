/*
 * Shows a full-screen popup with one image from a DrainageBean. Tapping the image either opens a
 * category page or asks the listener to open a room, then records a click event and closes the
 * window. Tapping elsewhere on the content or on the close icon only closes it. The sType and
 * roomId passed in are used only as fields of the click event.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.DrainageBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 导流弹窗
 */
public class LPDrainageWindow extends PopupWindow {

    private DrainageBean drainageBean;

    private String sType, roomId;

    private OnDrainageWindowClickListener clickListener;

    public LPDrainageWindow(Context context, DrainageBean bean, String sType, String roomId, OnDrainageWindowClickListener listener) {
        super(context);

        // initView reads drainageBean at once, so the fields are set before it runs.
        this.drainageBean = bean;
        this.sType = sType;
        this.roomId = roomId;
        this.clickListener = listener;

        initView(context);

    }

    private void initView(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_lp_drainage, null);
        CustomImageView drainageIV = (CustomImageView) contentView.findViewById(R.id.drainage_iv);
        ImageView closeIV = (ImageView) contentView.findViewById(R.id.close_iv);

        ImageLoader.getInstance().loadImage(drainageIV, drainageBean.getImgUrl());

        // A tap on the background closes the window; taps on the image are handled by the image's
        // own listener instead.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        drainageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type "1" opens the category page built from the bean's category fields; the
                // context must be an Activity, as it is cast to one. Any other jump type opens a
                // room.
                if (TextUtils.equals("1", drainageBean.getJumpType())) { // 分区
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(drainageBean.getJumpCateId());
                    gameBean.setPush_vertical_screen(drainageBean.getIsVertical());
                    gameBean.setPush_nearby(drainageBean.getShowNearby());
                    gameBean.setTagName(drainageBean.getJumpCateName());
                    gameBean.startActivityForGameBean((Activity) context);
                } else {
                    // The room kind is chosen in order: audio flag first, then vertical flag,
                    // which also passes the cover, else a regular room. Each call is skipped when
                    // no listener was given.
                    if (TextUtils.equals(drainageBean.getIsAudio(), "1")) { // 语音房
                        if (clickListener != null)
                            clickListener.onAudioRoomClick(drainageBean.getRoomId());
                    } else if (TextUtils.equals(drainageBean.getIsVertical(), "1")) { // 竖屏房间
                        if (clickListener != null)
                            clickListener.onVerticalRoomClick(drainageBean.getRoomId(), drainageBean.getVerticalRoomCover());
                    } else { // 横屏房间
                        if (clickListener != null)
                            clickListener.onRoomClick(drainageBean.getRoomId());
                    }
                }
                // The click is recorded with the popup's sType and roomId and the bean's current
                // category id before the window closes.
                PointManager.getInstance().dot("click_drainage_banner|page_studio_l", DotUtil.toJsonPairs("s_type", sType, "rid", roomId, "tid", drainageBean.getCurrentCateId()));
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A background is set together with outside-touchable and focusable, so touches outside
        // the content and the back key can dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Callbacks for opening a room from the image; each receives the bean's room id, not the
     * current room's.
     */
    public interface OnDrainageWindowClickListener {
        void onRoomClick(String roomId);

        void onVerticalRoomClick(String roomId, String roomCover);

        void onAudioRoomClick(String roomId);
    }

}
