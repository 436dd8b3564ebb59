/*
 * Shows a viewer how to join the current lottery and how far it has got, with the view built in
 * code. newInstance, updateData, updateProgress and the hide and mark methods only set fields
 * while no view exists yet; bindViews copies those fields into the views once onViewCreated runs,
 * and again on each later update. Button clicks go to the UserStartLotI listener, except
 * join-fans, which opens the fans group for the room owner directly. The window gravity is applied
 * in onStart from the fullScreen flag.
 */
package com.evmeto.module.lottery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.interfaces.UserStartLotI;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.misc.util.DYSDKBridgeUtil;

/**
 * The viewer's lottery start dialog: prize image, what joining takes, progress toward the gift
 * count, and the join, rule, follow and join-fans actions. In full screen it sits at the right
 * edge, otherwise at the bottom.
 */
public class UserElStartLotDialog extends DialogFragment {
    /**
     * Stored only so that callers can read it back through getDialogType.
     */
    private int dialogType;
    private ActivityInfo info;
    private String giftUrl;
    private int progress;
    private int currentCount;
    private boolean followed;
    private boolean hasBadge;
    private boolean fullScreen;
    private UserStartLotI lotI;

    private SimpleDraweeView prizeIv;
    private ImageView officialIv;
    private ImageView ivApply;
    private TextView infoText;
    private TextView progressText;
    private Button followBtn;
    private Button joinFansBtn;

    public static UserElStartLotDialog newInstance(int dialogType, ActivityInfo info, String giftUrl, int progress, int currentCount,
                                                   boolean followed, boolean hasBadge) {
        UserElStartLotDialog dialog = new UserElStartLotDialog();
        dialog.dialogType = dialogType;
        // Runs before any view exists, so its bindViews returns early and the values are shown
        // from onViewCreated.
        dialog.updateData(info, giftUrl, progress, currentCount, followed, hasBadge);
        return dialog;
    }

    public void setStartLotListener(UserStartLotI lotI) {
        this.lotI = lotI;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void updateData(ActivityInfo info, String giftUrl, int progress, int currentCount, boolean followed, boolean hasBadge) {
        this.info = info;
        this.giftUrl = giftUrl;
        this.progress = progress;
        this.currentCount = currentCount;
        this.followed = followed;
        this.hasBadge = hasBadge;
        bindViews();
    }

    /**
     * Read only in onStart, so set it before the dialog is shown; a later change takes effect the
     * next time the dialog starts.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void updateProgress(int currentCount, int progress) {
        this.currentCount = currentCount;
        this.progress = progress;
        bindViews();
    }

    /** Followed while the dialog shows: the follow button goes away now. */
    public void hideFollow() {
        // The flag is set as well, so a later bindViews keeps the button hidden.
        followed = true;
        if (followBtn != null) {
            followBtn.setVisibility(View.GONE);
        }
    }

    /** Followed while the dialog is hidden: the follow button is left out the next time. */
    public void markFollowed() {
        followed = true;
    }

    /** Joined the fans group: the join-fans button goes away. */
    public void hideJoinFans() {
        hasBadge = true;
        if (joinFansBtn != null) {
            joinFansBtn.setVisibility(View.GONE);
        }
    }

    public ImageView getPrizeIv() {
        return prizeIv;
    }

    public ImageView getOfficialIv() {
        return officialIv;
    }

    public ImageView getIvApply() {
        return ivApply;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // The dialog is at least three quarters of the screen width, so a 1080 px wide screen
        // gives 810 px.
        root.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 3 / 4);
        officialIv = new ImageView(getContext());
        root.addView(officialIv);
        prizeIv = new SimpleDraweeView(getContext());
        // The prize image is 72 dp square, which at density 3.0 is 216 px.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        root.addView(prizeIv, new LinearLayout.LayoutParams(size, size));
        infoText = new TextView(getContext());
        root.addView(infoText);
        progressText = new TextView(getContext());
        root.addView(progressText);
        ivApply = new ImageView(getContext());
        root.addView(ivApply);
        Button join = new Button(getContext());
        join.setText("参与抽奖");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lotI != null) {
                    lotI.onJoin();
                }
            }
        });
        root.addView(join);
        followBtn = new Button(getContext());
        followBtn.setText("关注主播");
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lotI != null) {
                    lotI.onFollowClick();
                }
            }
        });
        root.addView(followBtn);
        joinFansBtn = new Button(getContext());
        joinFansBtn.setText("加入粉丝团");
        joinFansBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes straight to the fans-group page for the room owner rather than through
                // lotI; the button stays until hideJoinFans is called, or updateData passes
                // hasBadge true.
                DYSDKBridgeUtil.openFansGroup(RoomInfoManager.getInstance().getOwnerUid(), 2001);
            }
        });
        root.addView(joinFansBtn);
        TextView rule = new TextView(getContext());
        rule.setText("抽奖规则");
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lotI != null) {
                    lotI.onRuleClick();
                }
            }
        });
        root.addView(rule);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(fullScreen ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM);
        }
    }

    private void bindViews() {
        // prizeIv is the sign that onCreateView has run; before that every view is null and only
        // the fields keep the values.
        if (prizeIv == null) {
            return;
        }
        // An empty URL leaves whatever image was set before.
        if (!TextUtils.isEmpty(giftUrl)) {
            prizeIv.setImageURI(giftUrl);
        }
        ActivityInfo.JoinCondition condition = info == null ? null : info.getJoin_condition();
        // activity_type "2" shows officialIv, and any other value, or no info, hides it.
        boolean official = info != null && "2".equals(info.getActivity_type());
        officialIv.setVisibility(official ? View.VISIBLE : View.GONE);
        // The command text from the join condition comes first, and without it the text is built
        // from gift_num. With no condition at all, the text from the previous bind stays.
        if (condition != null && !TextUtils.isEmpty(condition.getCommand_content())) {
            infoText.setText(condition.getCommand_content());
        } else if (condition != null) {
            infoText.setText("送出" + condition.getGift_num() + "个礼物参与");
        }
        // Example: currentCount 3 and progress 30 show "3 (30%)".
        progressText.setText(currentCount + " (" + progress + "%)");
        followBtn.setVisibility(followed ? View.GONE : View.VISIBLE);
        joinFansBtn.setVisibility(hasBadge ? View.GONE : View.VISIBLE);
    }
}
