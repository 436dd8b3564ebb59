/*
 * Shows a panel for the gift an energy task asks for, and lets the viewer send that gift. The
 * panel is built lazily, filled by showGiftMachine from show events or task danmu, and hidden on a
 * hide event or a room change. handleTaskDm accepts only mt "1" danmu, looks the gift up by id,
 * and makes the panel visible only when the sent count is 0. showGiftMachine records currentGift
 * and full, and sendGift reads both: a logged-in user sends the gift to the current room, and
 * anyone else gets the login dialog.
 */
package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.LoginDialogManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenPenTaskEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.liveplayer.event.LPFirstShowMachineEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.liveplayer.event.LPShowGiftMachineEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Energy task "gift machine": the gift the anchor's task asks for, with the count sent so far and
 * the count needed, and a button to send one. Shown by LPShowGiftMachineEvent (and by a task's
 * first danmu, count 0), refreshed by the task's danmu (mt "1"), hidden by LPHideGiftMachineEvent.
 */
public class LPEnergyGiftMachineLayer extends DYRtmpAbsLayer {
    /**
     * All view fields are created together in ensureViews, so a non-null panel means every child
     * view exists too.
     */
    private LinearLayout panel;
    private ImageView giftIcon;
    private TextView giftName;
    private TextView countText;
    private ProgressBar progressBar;
    private TextView sendButton;
    /**
     * This is the last gift accepted by showGiftMachine. sendGift sends it, and
     * LPFirstShowMachineEvent reveals the panel only when it is set.
     */
    private GiftBean currentGift;
    /**
     * A task danmu creates a bean only when none exists, so a bean taken from an earlier
     * EnergyPenPenTaskEvent is kept. onRoomChange clears it.
     */
    private GiftMachineBean machineBean;
    /**
     * Set once the sent count reaches the needed count, for example 5 of 5. It disables the send
     * button and makes sendGift return early.
     */
    private boolean full;

    public LPEnergyGiftMachineLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    /**
     * The early return keeps a single panel however often this runs. The panel starts GONE, so
     * only a forced show or a first-show event reveals it.
     */
    private void ensureViews() {
        if (panel != null) {
            return;
        }
        Context context = getContext();
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        giftIcon = new ImageView(context);
        giftName = new TextView(context);
        countText = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        sendButton = new TextView(context);
        panel.addView(giftIcon);
        panel.addView(giftName);
        panel.addView(progressBar);
        panel.addView(countText);
        panel.addView(sendButton);
        panel.setVisibility(GONE);
        addView(panel);
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPShowGiftMachineEvent) {
            LPShowGiftMachineEvent e = (LPShowGiftMachineEvent) event;
            showGiftMachine(e.getGiftBean(), e.getCgfc(), e.getRgfc(), true);
        } else if (event instanceof LPFirstShowMachineEvent) {
            // The panel is revealed only after a gift has been filled in, so it is never shown
            // empty.
            if (currentGift != null) {
                ensureViews();
                panel.setVisibility(VISIBLE);
            }
        } else if (event instanceof EnergyPenPenTaskEvent) {
            machineBean = ((EnergyPenPenTaskEvent) event).getBean();
        } else if (event instanceof EnergyTaskDmEvent) {
            handleTaskDm(((EnergyTaskDmEvent) event).getBean());
        } else if (event instanceof LPHideGiftMachineEvent) {
            hideGiftMachine();
        }
    }

    private void handleTaskDm(EnergyTaskBean taskBean) {
        // Null beans and any danmu whose mt is not "1" leave the machine untouched.
        if (taskBean == null || !TextUtils.equals(taskBean.getMt(), "1")) {
            return;
        }
        GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
        if (machineBean == null) {
            machineBean = new GiftMachineBean();
            machineBean.setTaskId(taskBean.getTfid());
            machineBean.setGfid(taskBean.getGfid());
        }
        // A count of 0 marks the task's first danmu and forces the panel visible. Later danmu only
        // refresh its contents, so a panel the user has hidden stays hidden.
        boolean first = DYNumberUtils.parseInt(taskBean.getCgfc()) == 0;
        showGiftMachine(giftBean, taskBean.getCgfc(), taskBean.getRgfc(), first);
    }

    /**
     * Fills the panel when the gift is known and both counts are at least zero. Only a forced call
     * makes it visible; otherwise it keeps its visibility and is refreshed.
     */
    public void showGiftMachine(GiftBean gift, String currentCount, String maxCount, boolean force) {
        // For example, "3" and "10" give a progress of 3 out of 10, full stays false, and the
        // button stays enabled. A negative count or an unknown gift rejects the whole update.
        int current = DYNumberUtils.parseInt(currentCount);
        int max = DYNumberUtils.parseInt(maxCount);
        if (gift == null || current < 0 || max < 0) {
            return;
        }
        ensureViews();
        currentGift = gift;
        if (force) {
            PointManager.getInstance().postDotTag("show_pptask_sendgift|page_studio_l");
            panel.setVisibility(VISIBLE);
        }
        ImageLoader.getInstance().loadImage(giftIcon, gift.getMimg());
        giftName.setText(gift.getName());
        // The text uses the raw count strings, while the bar uses the parsed values.
        countText.setText(getResources().getString(R.string.energy_gift_result, currentCount, maxCount));
        progressBar.setMax(max);
        progressBar.setProgress(current);
        // A max of 0 with a current count of 0 also counts as full and disables sending.
        full = current >= max;
        sendButton.setEnabled(!full);
    }

    public void hideGiftMachine() {
        if (panel != null) {
            panel.setVisibility(GONE);
        }
    }

    public boolean isFull() {
        return full;
    }

    private void sendGift() {
        // This check repeats the disabled button's rule, so a click that lands after the task
        // fills sends nothing.
        if (currentGift == null || full) {
            return;
        }
        PointManager.getInstance().postDotTag("click_pptask_sendgift|page_studio_l");
        // The login dialog is shown only when the player and its activity are both available.
        // Otherwise the click does nothing.
        if (UserInfoManger.getInstance().isLogin()) {
            LPGiftManager.getInstance(getContext()).sendGiftById(RoomInfoManager.getInstance().getRoomId(), currentGift.getId(), 0);
        } else if (getPlayer() != null && getPlayer().getActivity() != null) {
            LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getClass().getName());
        }
    }

    @Override
    public void onRoomChange() {
        // Clearing the per-room state means the next room's task starts fresh. The panel itself is
        // kept and only hidden.
        currentGift = null;
        machineBean = null;
        full = false;
        hideGiftMachine();
    }
}
