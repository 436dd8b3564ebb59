/*
 * Dialog that shows one program's anchor: avatar, level icon, nickname, room id and an optional
 * notice, with buttons to close, switch to that anchor's room, or start a private chat. Callers
 * pass a program with setProgram and then call show. show runs refreshContent, which inflates the
 * layout once and then rebinds every view from the current program each time. The window height
 * depends on whether a notice exists. The chat button first checks login through a user provider,
 * which is looked up from DYRouter and cached on the first chat click.
 */
package tv.douyu.business.offcialroom.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.provider.IModuleUserProvider;

import douyu.domain.extension.ImageLoader;

import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.view.view.CustomImageView;

/**
 * <p/>
 * 主播信息弹框
 */
public class OffcialRoomAnchorInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Looked up through DYRouter on the first chat click and kept for later clicks; it stays null
     * if the router returns nothing.
     */
    IModuleUserProvider userProvider;

    private Context context;
    private CustomImageView avatarIv;
    private TextView nicknameTv;
    private ImageView closeIv;
    private CustomImageView levelIv;
    private TextView roomIdTv;
    private TextView noticeTv;
    private TextView changeRoomTv;
    private TextView chatTv;

    private OffcialRoomProgramBean program;
    /**
     * Set once the layout is inflated, so later show calls reuse the same views and click
     * listeners instead of inflating again.
     */
    private boolean inited = false;

    public OffcialRoomAnchorInfoDialog(@NonNull Context context) {
        super(context, R.style.AudioUserDialogStyle);
        this.context = context;
    }

    public OffcialRoomAnchorInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only stores the reference and returns this for chaining; the views change on the next
     * show(), so calling this while the dialog is open changes nothing on screen.
     */
    public OffcialRoomAnchorInfoDialog setProgram(OffcialRoomProgramBean program) {
        this.program = program;
        return this;
    }

    private void refreshContent() {
        if (!inited) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_offcial_room_anchor_info, null);
            closeIv = (ImageView) rootView.findViewById(R.id.close_iv);
            avatarIv = (CustomImageView) rootView.findViewById(R.id.avatar_civ);
            nicknameTv = (TextView) rootView.findViewById(R.id.nickname_tv);
            levelIv = (CustomImageView) rootView.findViewById(R.id.user_level_civ);
            roomIdTv = (TextView) rootView.findViewById(R.id.room_id_tv);
            noticeTv = (TextView) rootView.findViewById(R.id.notice_tv);
            changeRoomTv = (TextView) rootView.findViewById(R.id.btn_change_room_tv);
            chatTv = (TextView) rootView.findViewById(R.id.btn_chat_tv);

            closeIv.setOnClickListener(this);
            changeRoomTv.setOnClickListener(this);
            chatTv.setOnClickListener(this);

            // The listeners are attached before the content is set on the window, so every button
            // click routes to onClick from the first show on.
            getWindow().setContentView(rootView);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            inited = true;
        }

        // With a null program the views keep their last bound values, or the layout defaults on
        // the first show, and the window size is left alone.
        if (program != null) {
            ImageLoader.getInstance().loadImage(avatarIv, program.getAvatarUrl());
            ImageLoader.getInstance().loadImage(levelIv, AnthorLevelManager.getInstance().getIconUrl(program.getLevel()));
            nicknameTv.setText(program.getNickname());
            roomIdTv.setText(String.format(context.getString(R.string.offcial_room_anchor_dlg_roomid), program.getRoomId()));

            if (TextUtils.isEmpty(program.getNotice())) {
                noticeTv.setVisibility(View.GONE);
            } else {
                noticeTv.setVisibility(View.VISIBLE);
                noticeTv.setText(program.getNotice());
            }

            // Width is fixed at 280dp; height is 200dp without a notice and 265dp with one, so the
            // notice gets an extra 65dp; dip2px converts each value to pixels.
            getWindow().setLayout(DYDensityUtils.dip2px(280), TextUtils.isEmpty(program.getNotice()) ? DYDensityUtils.dip2px(200) : DYDensityUtils.dip2px(265));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv: //关闭按钮
                dismiss();
                break;
            case R.id.btn_change_room_tv: //切换房间
                // With no program or an empty room id this does nothing and the dialog stays open.
                if (program != null && !TextUtils.isEmpty(program.getRoomId())) {
                    LiveAgentRelationCenter relationCenter = LPManagerPolymer.getManager(context, LiveAgentRelationCenter.class);
                    // The manager lookup can return null; in that case no jump happens, but the
                    // dialog still closes.
                    if (relationCenter != null) {
                        relationCenter.jumpToRoom(program.getRoomId());
                    }
                    dismiss();
                }
                break;
            case R.id.btn_chat_tv: //与主播聊天
                // Closing first means the dialog is gone whichever branch below runs, including
                // the error toast.
                dismiss();

                PointManager.getInstance().onEvent("click_pavatar_prmsg|page_studio_p");

                if (userProvider == null) {
                    userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                }
                // If no provider was found, login can't be checked and control falls through to
                // the chat branch. Both calls cast context to Activity, so this button needs the
                // dialog to be built with an Activity context.
                if (userProvider != null && !userProvider.isLogin()) {
                    userProvider.login((Activity) context);
                } else if (program != null && !TextUtils.isEmpty(program.getUserId())) {
                    DYSDKBridgeUtil.startChat((Activity) context, program.getUserId());
                } else {
                    ToastUtils.showRes(R.string.wrong_room_info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Content is built and bound before super.show(), so the window never appears with empty
        // or stale views.
        refreshContent();
        super.show();
    }
}
