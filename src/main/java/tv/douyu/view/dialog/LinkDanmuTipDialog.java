/*
 * Asks the user whether to follow a link carried by a danmu message, and reports the choice as an
 * event. As an ILinkingJumpView it receives the message, and the target room when there is one,
 * through jumpToRoom, which fills in the nickname, avatar and tip text. With room info the user
 * row is shown and the nickname is highlighted in the tip. Without it, a default icon replaces the
 * row and the tip depends on the link type that the current LinkingDanmuPresenter parses.
 * Confirming hands the stored message to that presenter, cancelling reports and closes, and the
 * exit icon only closes.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.beans.RoomInfoBean;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.linkingdanmu.ILinkingJumpView;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.control.manager.linkingdanmu.model.LinkingDanmuBean;
import tv.douyu.misc.util.DotUtil;

public class LinkDanmuTipDialog extends Dialog implements View.OnClickListener, ILinkingJumpView {

    private TextView tipText;
    private ImageView gradeIcon;
    private ImageView levelIcon;
    private ImageView exitButton;
    private ImageView defaultIcon;
    private DYImageView headIcon;
    private TextView nicknameText;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Set by jumpToRoom. While it is null, both buttons skip their presenter work and event.
     */
    private DanmukuBean danmuBean;
    private RelativeLayout userLayout;
    private View divideLine;

    public LinkDanmuTipDialog(@NonNull Context context) {
        this(context, R.style.MyDialogVipInfoStyle);
    }

    public LinkDanmuTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View view = factory.inflate(R.layout.dialog_danmu_tip, null);
        setContentView(view);
        ButterKnife.inject(this);
        // Each lookup runs after setContentView, because findById searches the dialog's inflated
        // content.
        tipText = (TextView) ButterKnife.findById(this, R.id.tv_danmu_tip);
        headIcon = (DYImageView) ButterKnife.findById(this, com.evmeto.game.R.id.iv_head_icon);
        gradeIcon = (ImageView) ButterKnife.findById(this, R.id.iv_grade);
        levelIcon = (ImageView) ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_level);
        nicknameText = (TextView) ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_nickname);
        cancelButton = (Button) ButterKnife.findById(this, R.id.btn_cancel);
        confirmButton = (Button) ButterKnife.findById(this, R.id.btn_comfirm);
        exitButton = (ImageView) ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_exit);
        userLayout = (RelativeLayout) ButterKnife.findById(this, R.id.rl_user_layout);
        defaultIcon = (ImageView) ButterKnife.findById(this, R.id.iv_defalut_icon);
        divideLine = ButterKnife.findById(this, R.id.divide_line);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Dismisses first. Then, if a presenter is active and a message is stored, it
                // parses the message only to report its link type.
                dismiss();
                LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
                if (presenter != null && danmuBean != null) {
                    LinkingDanmuBean linkingDanmuBean = presenter.parseBean(danmuBean);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("type", String.valueOf(linkingDanmuBean.getType()));
                    PointManager.getInstance().reportEventWithExtra("click_msg_lmsg_nolink|page_studio_l", DotUtil.mapToJson(properties));
                }
                break;
            case R.id.btn_comfirm:
                LinkingDanmuPresenter presenter1 = LinkingDanmuPresenter.getCurrentPresenter();
                if (presenter1 != null && danmuBean != null) {
                    // The presenter handles the link before the event is logged. The dialog is
                    // dismissed whether or not a presenter or message exists.
                    presenter1.handleLinkDanmu(danmuBean);
                    LinkingDanmuBean linkingDanmuBean1 = presenter1.parseBean(danmuBean);
                    Map<String, String> properties = new HashMap<>();
                    properties.put("type", String.valueOf(linkingDanmuBean1.getType()));
                    PointManager.getInstance().reportEventWithExtra("click_msg_lmsg_link|page_studio_l", DotUtil.mapToJson(properties));
                }
                dismiss();
                break;
            case com.evmeto.bridge.R.id.iv_exit:
                // The exit icon only closes; the default branch that follows adds nothing.
                dismiss();
            default:
                break;
        }
    }

    @Override
    public void jumpToRoom(Context context, DanmukuBean danmuBean, RoomInfoBean roomInfoBean) {
        // Stored before either branch so the buttons can act on it later.
        this.danmuBean = danmuBean;
        if (roomInfoBean != null) {
            // If the room's nickname is empty, showNickname changes nothing, so the row and tip
            // keep their previous state.
            showNickname(roomInfoBean.getNickname());
            loadAvatar(roomInfoBean.getOwnerAvatar());
        } else {
            LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
            if (presenter != null) {
                LinkingDanmuBean linkingDanmuBean = presenter.parseBean(danmuBean);
                // Type 3 picks the video tip and type 2 the yuba tip. Any other type, or no active
                // presenter, gets link_danmu_tip2.
                if (linkingDanmuBean.getType() == 3) {
                    tipText.setText(getContext().getString(R.string.link_danmu_tip_video));
                } else if (linkingDanmuBean.getType() == 2) {
                    tipText.setText(getContext().getString(R.string.link_danmu_tip_yuba));
                } else {
                    tipText.setText(getContext().getString(R.string.link_danmu_tip2));
                }
            } else {
                tipText.setText(getContext().getString(R.string.link_danmu_tip2));
            }
            // Hides the user row and divider and shows the placeholder icon in their place.
            userLayout.setVisibility(View.GONE);
            defaultIcon.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void showNickname(String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            // Names longer than eight characters are cut, so a ten-character name keeps its first
            // eight plus "...". A name of exactly eight is kept whole.
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 8) + "...";
            }

            nicknameText.setText(nickname);
            userLayout.setVisibility(View.VISIBLE);
            defaultIcon.setVisibility(View.GONE);
            divideLine.setVisibility(View.VISIBLE);

            // The tip is built from the truncated name, so the highlight searches for that same
            // string.
            String content = getContext().getString(R.string.link_danmu_tip, nickname);
            tipText.setText(highlightText(content, nickname));
        }
    }

    private void loadAvatar(String url) {
        // An empty URL leaves whatever image headIcon already shows.
        if (!TextUtils.isEmpty(url))
            DYImageLoader.getInstance().displayUrl(getContext(), headIcon, url);
    }

    private CharSequence highlightText(String content, String highlight) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(highlight)) {
            // Only the first occurrence is colored. If the name is not in the formatted tip, the
            // text is returned unstyled.
            int start = content.indexOf(highlight);
            if (start != -1) {
                // Any failure from parsing the color or setting the span is printed, and the
                // uncolored text is still returned.
                try {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff5500"));
                    builder.setSpan(span, start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return builder;
    }
}
