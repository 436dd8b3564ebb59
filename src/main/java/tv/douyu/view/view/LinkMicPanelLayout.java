/*
 * Drives the link-mic application panel: child views are bound after XML inflation, each public
 * show method switches the panel into one state, and clicks are forwarded to a delegate. Every
 * state reads the anchor's nickname and avatar from the hosting MobilePlayerActivity's mRoomInfo,
 * so the panel must live in that activity or the cast fails. The states differ in the top message
 * and in which parts are visible or enabled: the audio and video buttons, the wait-time text, the
 * cancel button and the forbid icon. The top message is rendered from HTML with a colored font
 * tag.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.RoomInfoBean;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.activity.MobilePlayerActivity;

public class LinkMicPanelLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the four click callbacks; it stays null until setViewDelegate is called, and clicks
     * that arrive while it is null are dropped.
     */
    private LinkMicPanelDelegate delegate;

    private TextView topNotifyView;
    private ImageView forbidIcon;
    private CustomImageView avatarView;
    private TextView nameView;
    private TextView waitTimeView;
    private FrameLayout audioButton;
    private FrameLayout videoButton;
    private Button cancelButton;
    private ViewGroup buttonsLayout;

    private RelativeLayout bottomLayout;
    /**
     * Kept so that each show method can cast it to MobilePlayerActivity and read the room info.
     */
    private Context context;

    public interface LinkMicPanelDelegate {
        void onVideoLinkClicked();
        void onAudioLinkClicked();
        void onCancelLinkClicked();
        void onPanelClicked();
    }
    public LinkMicPanelLayout(Context context) {
        this(context, null);
    }

    public LinkMicPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Child views exist only once inflation finishes, so the view fields stay null until this
     * runs, and every show method would fail before then; a panel built only through the
     * constructors never binds them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void destroy() {
    }

    public void setViewDelegate(LinkMicPanelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Unlike the other states, the whole switch is skipped when mRoomInfo is null, which leaves
     * the panel as it was.
     */
    public void showAnchorInfo() {
        RoomInfoBean mRoomInfo = ((MobilePlayerActivity)context).mRoomInfo;
        if (mRoomInfo != null) {
            // The nickname is wrapped by colorOrange and substituted into the resource's format
            // string; for a nickname Ann the argument is <font color="#ff7700">Ann</font>, which
            // Html.fromHtml turns into colored text.
            topNotifyView.setText(Html.fromHtml(String.format(getResources().getString(R.string.apply_link_mic_author), colorOrange(mRoomInfo.getNickname()))));
            // Drops the &size=big parameter from the avatar URL before loading; for example, a URL
            // ending in ?uid=1&size=big becomes ?uid=1.
            ImageLoader.getInstance().loadImage(avatarView, (mRoomInfo.getOwnerAvatar()).replace("&size=big", ""));
            nameView.setText(mRoomInfo.getNickname());
            buttonsLayout.setVisibility(View.VISIBLE);
            audioButton.setEnabled(true);
            videoButton.setEnabled(true);
            waitTimeView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            forbidIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same enabled-buttons layout as showAnchorInfo but with a red timeout message; here
     * the message and buttons change even without room info, and only the name and avatar depend
     * on it.
     */
    public void showLinkTimeout() {
        topNotifyView.setText(Html.fromHtml(colorRed(getResources().getString(R.string.link_mic_timeout))));
        buttonsLayout.setVisibility(View.VISIBLE);
        audioButton.setEnabled(true);
        videoButton.setEnabled(true);
        waitTimeView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean mRoomInfo = ((MobilePlayerActivity)context).mRoomInfo;
        if (mRoomInfo != null) {
            nameView.setText(mRoomInfo.getNickname());
            ImageLoader.getInstance().loadImage(avatarView, (mRoomInfo.getOwnerAvatar()).replace("&size=big", ""));
        }

    }

    /**
     * Waiting state after an application: the cancel button and wait time replace the choice
     * buttons, which become INVISIBLE so that they keep their space in the layout.
     */
    public void showHasApplyLink(String oTime) {
        topNotifyView.setText(getResources().getString(R.string.link_mic_has_apply));
        // oTime is parsed by DYNumberUtils.parseNumber, formatted as a duration and wrapped in the
        // orange tag before substitution.
        waitTimeView.setText(Html.fromHtml(String.format(getResources().getString(R.string.link_mic_waittime), colorOrange(DYDateUtils.formatDuration(DYNumberUtils.parseNumber(oTime))))));
        waitTimeView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean mRoomInfo = ((MobilePlayerActivity)context).mRoomInfo;
        if (mRoomInfo != null) {
            nameView.setText(mRoomInfo.getNickname());
            ImageLoader.getInstance().loadImage(avatarView, (mRoomInfo.getOwnerAvatar()).replace("&size=big", ""));
        }
    }

    /**
     * Forbidden state: the buttons stay visible but disabled, so they show but fire no clicks, and
     * the forbid icon appears.
     */
    public void showForbidTalkInfo(String fTime) {
        // fTime is reformatted with the pattern yyyy-MM-dd  HH:mm (the two spaces are included),
        // substituted into the message, and the whole result is colored red.
        topNotifyView.setText(Html.fromHtml(colorRed(String.format(getResources().getString(R.string.link_mic_forbid_talk),DYDateUtils.format(fTime, "yyyy-MM-dd  HH:mm")))));
        waitTimeView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
        forbidIcon.setVisibility(View.VISIBLE);
        audioButton.setEnabled(false);
        videoButton.setEnabled(false);
        RoomInfoBean mRoomInfo = ((MobilePlayerActivity)context).mRoomInfo;
        if (mRoomInfo != null) {
            nameView.setText(mRoomInfo.getNickname());
            ImageLoader.getInstance().loadImage(avatarView, (mRoomInfo.getOwnerAvatar()).replace("&size=big", ""));
        }
    }

    /**
     * Matches showLinkTimeout except for the message text and re-enables both buttons.
     */
    public void showLinkTooMany() {
        topNotifyView.setText(Html.fromHtml(colorRed(getResources().getString(R.string.link_mic_too_many))));
        waitTimeView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.VISIBLE);
        audioButton.setEnabled(true);
        videoButton.setEnabled(true);
        forbidIcon.setVisibility(View.GONE);
        RoomInfoBean mRoomInfo = ((MobilePlayerActivity)context).mRoomInfo;
        if (mRoomInfo != null) {
            nameView.setText(mRoomInfo.getNickname());
            ImageLoader.getInstance().loadImage(avatarView, (mRoomInfo.getOwnerAvatar()).replace("&size=big", ""));
        }

    }

    private void initViews() {
        bottomLayout = (RelativeLayout) this.findViewById(R.id.rly_bottom_dialog);
        topNotifyView = (TextView) this.findViewById(R.id.tv_top_notify);
        avatarView = (CustomImageView) this.findViewById(R.id.imgv_user_icon);
        forbidIcon = (ImageView) this.findViewById(R.id.ic_forbid);
        // The name view's id comes from the com.evmeto.bridge R class rather than the app's own R.
        nameView = (TextView) this.findViewById(com.evmeto.bridge.R.id.tv_user_name);
        waitTimeView = (TextView) this.findViewById(R.id.tv_link_wait_time);
        audioButton = (FrameLayout) this.findViewById(R.id.btn_link_mic_audio);
        videoButton = (FrameLayout) this.findViewById(R.id.btn_link_mic_video);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel_link);
        buttonsLayout = (ViewGroup) this.findViewById(R.id.lly_buttons);
        // bottomLayout has no case in onClick, so its clicks land in the default branch; because
        // it has its own listener, taps inside it do not reach the panel and do not trigger
        // onPanelClicked.
        bottomLayout.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Routes taps on the panel itself to onClick, which maps them to onPanelClicked only when
        // this view's id is layout_linkmic_panel.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_linkmic_panel:
                if (delegate != null) {
                    delegate.onPanelClicked();
                }
                break;
            case R.id.btn_link_mic_video:
                if (delegate != null) {
                    delegate.onVideoLinkClicked();
                }
                break;
            case R.id.btn_link_mic_audio:
                if (delegate != null) {
                    delegate.onAudioLinkClicked();
                }
                break;
            case R.id.btn_cancel_link:
                if (delegate != null) {
                    delegate.onCancelLinkClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps text in a font tag with a fixed color for Html.fromHtml; colorRed below differs only
     * in the color value.
     */
    private String colorOrange(String str) {
        String colorStr = "<font color=\"#ff7700\">";
        String colorEndStr = "</font>";
        return colorStr + str + colorEndStr;
    }

    private String colorRed(String str) {
        String colorStr = "<font color=\"#fe4440\">";
        String colorEndStr = "</font>";
        return colorStr + str + colorEndStr;
    }
}
