/*
 * Builds the link-mic panel in code: a status line over the video, voice and cancel buttons.
 * refreshView redraws all of them from five fields: linkType, cameraLink, waitTime, forbidTime and
 * applyError. The public setters and copyStateFrom end by calling refreshView, so the panel shows
 * the latest state. setLinkType tells the state listener only when the panel moves into or out of
 * type 3. copyStateFrom lets a new panel take over an old one's state without that call.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.LinkMicUserController;

/**
 * The viewer's link-mic panel: apply for a video or a voice link, wait in the anchor's queue
 * (with the time left), cancel the apply. Link types: 0 none, 1 applied and waiting, 2 forbidden
 * to talk (until the forbid time), 3 linked, 4 waited too long. The apply and the cancel go to
 * the room's danmu connection; the answers come back through LinkMicUserController.
 */
public class LinkMicDialog extends Dialog {
    /** Signalling value of an apply: a video (camera) or a voice link. */
    static final int APPLY_CAMERA = 1;
    static final int APPLY_VOICE = 0;

    private final Activity activity;
    private final LinkMicUserController.LinkMicStateListener stateListener;
    private final TextView statusView;
    private final Button cameraButton;
    private final Button voiceButton;
    private final Button cancelButton;
    private int linkType;
    /**
     * Defaults to video, so a linked state reads as video until an apply picks voice.
     */
    private boolean cameraLink = true;
    /**
     * Both time strings are shown as received. When either is null or empty, the status uses the
     * text without the time.
     */
    private String waitTime;
    private String forbidTime;
    /**
     * Affects only the default status text, and only until the next apply clears it.
     */
    private boolean applyError;

    public LinkMicDialog(Activity activity, LinkMicUserController.LinkMicStateListener stateListener) {
        super(activity);
        this.activity = activity;
        this.stateListener = stateListener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        statusView = new TextView(activity);
        root.addView(statusView);
        cameraButton = new Button(activity);
        cameraButton.setText("视频连麦");
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(true);
            }
        });
        root.addView(cameraButton);
        voiceButton = new Button(activity);
        voiceButton.setText("语音连麦");
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply(false);
            }
        });
        root.addView(voiceButton);
        cancelButton = new Button(activity);
        cancelButton.setText("取消申请");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelApply(false);
            }
        });
        root.addView(cancelButton);
        setContentView(root);
        // Draws the first state (type 0), with both apply buttons and no cancel button.
        refreshView();
    }

    private void apply(boolean camera) {
        cameraLink = camera;
        applyError = false;
        // The apply is sent only from a player activity whose danmu manager exists. Otherwise
        // nothing is sent and the type stays the same, although cameraLink and applyError have
        // already changed.
        if (activity instanceof AbsPlayerActivity && ((AbsPlayerActivity) activity).mDanmuManager != null) {
            ((AbsPlayerActivity) activity).mDanmuManager.sendSignalingValue(camera ? APPLY_CAMERA : APPLY_VOICE);
            // Moves to waiting as soon as the apply is sent, before any answer arrives. This hides
            // the apply buttons and shows cancel.
            setLinkType(1);
        }
    }

    /** Leaves the queue. quiet: also closes the panel (the room is being left). */
    public void cancelApply(boolean quiet) {
        // The cancel signal is sent only when the danmu manager is reachable. The local reset to
        // type 0 below happens either way.
        if (activity instanceof AbsPlayerActivity && ((AbsPlayerActivity) activity).mDanmuManager != null) {
            ((AbsPlayerActivity) activity).mDanmuManager.sendSignalingType3();
        }
        setLinkType(0);
        if (quiet && isShowing()) {
            dismiss();
        }
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        // Compares the linked state before and after the change. For example, 1→3 reports true,
        // 3→0 reports false, and 1→0 or 0→1 reports nothing.
        boolean wasLinking = isLinking();
        this.linkType = linkType;
        if (wasLinking != isLinking() && stateListener != null) {
            stateListener.onLinkMicStateChanged(isLinking());
        }
        refreshView();
    }

    public boolean isLinking() {
        return linkType == 3;
    }

    public boolean isCameraLink() {
        return cameraLink;
    }

    /** Seconds left in the queue. */
    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
        refreshView();
    }

    /** The time the talk forbid ends. */
    public void setForbidTime(String forbidTime) {
        this.forbidTime = forbidTime;
        refreshView();
    }

    public void showApplyError() {
        applyError = true;
        setLinkType(0);
    }

    public void showWaitTooLong() {
        refreshView();
        // Does not change linkType itself; it redraws whatever state the caller set. It is shown
        // only when not yet showing and the activity is not finishing, so no window is opened on a
        // closing activity.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }

    /** Takes over the state of the panel this one replaces. */
    public void copyStateFrom(LinkMicDialog other) {
        if (other == null) {
            return;
        }
        // Copies the fields directly instead of calling setLinkType, so the state listener is not
        // called even if the old panel was linked. applyError is not carried over.
        linkType = other.linkType;
        cameraLink = other.cameraLink;
        waitTime = other.waitTime;
        forbidTime = other.forbidTime;
        refreshView();
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void refreshView() {
        String text;
        switch (linkType) {
            case 1:
                // For example, waitTime "30" gives "排队中，剩余30秒".
                text = TextUtils.isEmpty(waitTime) ? "排队中" : "排队中，剩余" + waitTime + "秒";
                break;
            case 2:
                text = TextUtils.isEmpty(forbidTime) ? "禁言中，暂不能连麦" : "禁言中，暂不能连麦(" + forbidTime + ")";
                break;
            case 3:
                text = cameraLink ? "视频连麦中" : "语音连麦中";
                break;
            case 4:
                text = "等待时间过长，请重新申请";
                break;
            // Covers type 0 and any value without its own case.
            default:
                text = applyError ? "申请失败，请重试" : "申请与主播连麦";
                break;
        }
        statusView.setText(text);
        // Apply buttons appear only in state 0 or after a too-long wait (4). States 2 and 3 show
        // no buttons, and cancel appears only while waiting (1).
        boolean canApply = linkType == 0 || linkType == 4;
        cameraButton.setVisibility(canApply ? View.VISIBLE : View.GONE);
        voiceButton.setVisibility(canApply ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(linkType == 1 ? View.VISIBLE : View.GONE);
    }
}
