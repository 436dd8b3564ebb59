/*
 * Asks the viewer to follow a video's uploader, showing the uploader's nickname and avatar.
 * Callers bind a VodDetailBean and VodStateManager with bindData and may set a follow type before
 * showing. For a logged-in user the follow button toggles the follow through the state manager;
 * otherwise it opens the login dialog. Both buttons log a click event carrying the follow type as
 * s_type and then dismiss.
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

import douyu.domain.extension.ImageLoader;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.VodStateManager;

public class VideoFollowDialog extends Dialog {

    private TextView nickNameText;
    private CustomImageView avatarImage;

    private VodDetailBean vodDetail;
    //关注弹窗区别
    private int followType;

    private VodStateManager stateManager;

    public VideoFollowDialog(Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
        initView();
    }

    public VideoFollowDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.dialog_follow);
        ButterKnife.inject(this);
        setCanceledOnTouchOutside(true);

        // The avatar and name views are looked up by id here, so they exist before bindData fills
        // them.
        avatarImage = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        nickNameText = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_username);
    }

    public void bindData(VodDetailBean vodDetail, VodStateManager stateManager) {
        this.vodDetail = vodDetail;
        this.stateManager = stateManager;
        showVodInfo(this.vodDetail);
    }

    /**
     * Sent as s_type with each click event and stays 0 unless set. It is only read on a button
     * click, so it can be set any time before then.
     */
    public void setFollowType(int type) {
        followType = type;
    }

    private void showVodInfo(VodDetailBean videoDetailBean) {
        // A null bean leaves the views as inflated. The avatar URL has any "&size=big" removed
        // before loading.
        if (videoDetailBean != null) {
            nickNameText.setText(videoDetailBean.getNickName());
            ImageLoader.getInstance().loadImage(avatarImage, videoDetailBean.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn(View view) {
        // When isLogin() is false, the login dialog is offered instead of following. Either way the
        // click is logged and the dialog closes.
        if (UserInfoManger.getInstance().isLogin()) {
            // With no state manager bound, a logged-in click still logs the event and closes the
            // dialog but changes nothing.
            if (stateManager != null) {
                stateManager.toggleFollow();
            }
        } else {
            LoginDialogManager.getInstance().showLoginDialog(getOwnerActivity(), "Following", "click_lremind_follow");
        }

        PointManager.getInstance().dot("click_lremind_follow|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type",
                String.valueOf(followType),
                "source", "3"}));

        dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void clickCancelBtn() {
        PointManager.getInstance().dot("click_lremind_follow_no|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type",
                String.valueOf(followType),
                "source", "3"}));
        dismiss();
    }

}
