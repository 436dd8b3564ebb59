/*
 * Asks the viewer to follow the current room's owner. The constructor inflates the layout and
 * binds the click handlers through ButterKnife. setRoomData must then be called to create the
 * FollowManager and fill in the owner's nickname and avatar. setType and setSource supply the
 * values that both buttons report to PointManager before they dismiss the dialog. A user without a
 * nickname is sent to the login dialog instead of following.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.RoomInfoBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.view.CustomImageView;

/**
 * 提示关注的弹窗
 */
public class FollowDialog extends Dialog {
    public static final String SECOND_TYPE = "2";
    public static final String FIRST_TYPE = "1";

    private CustomImageView avatarView;
    private TextView usernameView;

    private RoomInfoBean roomInfo;
    private FollowManager followManager;

    /**
     * sType is reported as a string in the s_type field of both click dots, and it stays 0 unless
     * setType is called.
     */
    private int sType;
    private String source;// 来源



    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public FollowDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
        initView();
    }

    public FollowDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        // FLAG_ALT_FOCUSABLE_IM lets the dialog window be placed independently of the soft
        // keyboard.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_follow);
        // inject must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(true);

        // These ids come from com.evmeto.bridge.R and are found in the inflated dialog_follow
        // layout.
        avatarView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        usernameView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_username);

    }

    public void setRoomData(RoomInfoBean roomInfo, MemberInfoResBean memberInfo) {
        this.roomInfo = roomInfo;
        // Each call creates a new FollowManager. Before the first call followManager is null, and
        // the follow button only logs its dot and dismisses.
        followManager = FollowManager.create(getContext(), memberInfo, this.roomInfo);
        showRoomInfo(this.roomInfo);
    }

    public void setType(int sType) {
        this.sType = sType;
    }

    private void showRoomInfo(RoomInfoBean room) {
        // A null room leaves the views as the layout inflated them, although the null is still
        // stored in roomInfo.
        if (room != null) {
            usernameView.setText(room.getNickname());
            // 去掉大图尺寸参数
            ImageLoader.getInstance().loadImage(avatarView, room.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn(View view) {
        // A missing nickname is treated as not logged in. In that case the login dialog opens from
        // the owner activity and no follow is attempted.
        if (UserInfoManger.getInstance().hasNickname()) {
            if (followManager != null) {
                followManager.follow();
            }
        } else {
            LoginDialogManager.getInstance().showLoginDialog(getOwnerActivity(), "Following", "click_lremind_follow");
        }
        // The dot is sent whether the user followed or was sent to log in, and the dialog closes
        // in both cases.
        PointManager.getInstance().addDot("click_lremind_follow|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", String.valueOf(sType), "source", source}));
        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancelBtn() {
        PointManager.getInstance().addDot("click_lremind_follow_no|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", String.valueOf(sType), "source", source}));
        dismiss();
    }
}
