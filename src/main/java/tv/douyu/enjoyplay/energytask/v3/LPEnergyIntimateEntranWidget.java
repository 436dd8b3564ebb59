package tv.douyu.enjoyplay.energytask.v3;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tv.douyu.enjoyplay.energytask.interf.callback.IUserTaskController;

/**
 * The entrance of the viewer's interact (intimate) tasks in a live room: an icon shown once the
 * room is known; a click opens the task dialog through the layer's task controller, or, where the
 * layer has none (landscape), asks the host to show it (onShowIntimateDialog).
 */
public class LPEnergyIntimateEntranWidget extends FrameLayout {

    public interface WidgetCallBack {
        /** The entrance was shown or hidden. */
        void onEntranceShow(boolean show);

        void onEntranceClick();

        void onEntranceClose();

        /** Landscape: the host shows the task dialog. */
        default void onShowIntimateDialog() {
        }

        /** The entrance was shown for the first time in this widget. */
        default void onFirstShowMachine() {
        }
    }

    private final ImageView entranceIcon;
    private WidgetCallBack callBack;
    private IUserTaskController userTaskController;
    private String roomId;
    private boolean shownOnce;
    private boolean openIconFlag;
    private boolean showIconFlag;

    public LPEnergyIntimateEntranWidget(Context context) {
        this(context, null);
    }

    public LPEnergyIntimateEntranWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        entranceIcon = new ImageView(context);
        entranceIcon.setImageResource(R.drawable.energy_ic_broadcast_vertical);
        addView(entranceIcon);
        setVisibility(GONE);
        entranceIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onEntranceClick();
                }
                if (userTaskController != null) {
                    showuserTaskControllerDialog();
                } else if (callBack != null) {
                    callBack.onShowIntimateDialog();
                }
            }
        });
    }

    public void setCallBack(WidgetCallBack callBack) {
        this.callBack = callBack;
    }

    public void setUserTaskController(IUserTaskController userTaskController) {
        this.userTaskController = userTaskController;
    }

    /** Shows the entrance for the room (portrait). */
    public void showEnergyUserEntryP(String roomId, String cid2) {
        this.roomId = roomId;
        boolean show = !TextUtils.isEmpty(roomId);
        setVisibility(show ? VISIBLE : GONE);
        if (callBack != null) {
            callBack.onEntranceShow(show);
            if (show && !shownOnce) {
                callBack.onFirstShowMachine();
            }
        }
        shownOnce |= show;
    }

    /** Opens the task dialog of the layer's controller, with no task chosen yet. */
    public void showuserTaskControllerDialog() {
        if (userTaskController != null) {
            userTaskController.onShowDialog(null, 0);
        }
    }

    /** Landscape mirrors the portrait entrance: whether it is open. */
    public void setOpenIconFlag(boolean open) {
        openIconFlag = open;
        updateIcon();
    }

    /** Landscape mirrors the portrait entrance: whether it is shown. */
    public void setShowIconFlag(boolean show) {
        showIconFlag = show;
        updateIcon();
    }

    private void updateIcon() {
        setVisibility(openIconFlag && showIconFlag ? VISIBLE : GONE);
    }

    /** Leaves the room: the entrance goes. */
    public void clearDatas() {
        roomId = null;
        openIconFlag = false;
        showIconFlag = false;
        if (getVisibility() == VISIBLE && callBack != null) {
            callBack.onEntranceClose();
        }
        setVisibility(GONE);
    }
}
