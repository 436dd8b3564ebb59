/*
 * Pendant for the official rotating room that implements the contract's IView and is driven by the
 * presenter passed to initPresenter. Its layout is inflated on the first showPendant(true). It
 * owns a playlist dialog that is created by the first updatePlayList; until then showPlayListDlg
 * and updateFollow do nothing. Tapping the pendant calls presenter.onStop, and tapping follow
 * inside the dialog calls presenter.onStart. aboutToSwitch flips the text and arrow between two
 * states, and onLinkMic moves the pendant vertically.
 */
package tv.douyu.business.offcialroom.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.business.offcialroom.IOffcialRoomContract;
import tv.douyu.business.offcialroom.model.bean.OffcialRoomProgramBean;

/**
 * <p/>
 * 显示官方轮播直播间小挂件
 */
public class OffcialRoomPendant extends RelativeLayout implements IOffcialRoomContract.IView {

    private Context context;
    /**
     * Both click paths check for null, so taps before initPresenter do nothing.
     */
    private IOffcialRoomContract.IPresenter presenter;
    private TextView contentView;
    private ImageView arrowView;

    /**
     * Stays null until the first playlist arrives in updatePlayList.
     */
    private OffcialRoomPlayListDialog playListDialog;

    /**
     * Inflation happens only on showPendant(true), so contentView and arrowView can still be null
     * when aboutToSwitch runs; that is why it null-checks both.
     */
    private boolean inited = false;

    public OffcialRoomPendant(Context context) {
        super(context);
        this.context = context;
    }

    public OffcialRoomPendant(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_offcial_room_pendant, this);
        contentView = (TextView) findViewById(R.id.offcial_room_pandent_content);
        arrowView = (ImageView) findViewById(R.id.offcial_room_pandent_arr);

        getLayoutParams().width = DYDensityUtils.dip2px(115);
        getLayoutParams().height = DYDensityUtils.dip2px(38);
        setBackgroundResource(R.drawable.bg_offcial_room_pandent);

        // The whole pendant is the tap target, and a tap is handed to the presenter as onStop.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onStop();
                }
            }
        });

        inited = true;
    }

    @Override
    public void initPresenter(IOffcialRoomContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPendant(boolean isShow) {
        if (isShow && !inited) {
            initView();
        }
        setVisibility(isShow ? VISIBLE : GONE);
        // Hiding the pendant also closes the playlist dialog, so the list is not left open without
        // its pendant.
        if (!isShow && playListDialog != null) {
            playListDialog.dismiss();
        }
    }

    @Override
    public void showPlayListDlg(boolean isShow) {
        if (playListDialog != null) {
            if (isShow) {
                // Takes the current room's vertical image each time the dialog opens, or an empty
                // string when there is no room info; with isForceLoad false, the dialog reloads
                // only if the URL differs from the last one.
                String bgSrc = RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getVerticalSrc() : "";
                playListDialog.loadBgImage(bgSrc, false);

                playListDialog.show();
            } else {
                playListDialog.dismiss();
            }
        }
    }

    @Override
    public void aboutToSwitch(boolean isAboutToSwitch) {
        if (isAboutToSwitch) {
            if (contentView != null) {
                contentView.setText(context.getString(R.string.offcial_room_pandent_next));
                // Yellow marks the about-to-switch state; the else branch sets it back to white
                // and shows the arrow again.
                contentView.setTextColor(Color.parseColor("#f6ff00"));

                if (MasterLog.isDebug()) {
                    MasterLog.debug("官方轮播直播间", "即将切换下一位");
                }
            }
            if (arrowView != null) {
                arrowView.setVisibility(GONE);
            }
        } else {
            if (contentView != null) {
                contentView.setText(context.getString(R.string.offcial_room_pandent_others));
                contentView.setTextColor(Color.WHITE);
            }
            if (arrowView != null) {
                arrowView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void updatePlayList(List<OffcialRoomProgramBean> programList) {
        // The dialog is built once, using the room's background at that moment and a follow
        // listener that forwards to presenter.onStart.
        if (playListDialog == null) {
            String bgSrc = RoomInfoManager.getInstance().getRoomInfoBean() != null ? RoomInfoManager.getInstance().getRoomInfoBean().getVerticalSrc() : "";
            playListDialog = new OffcialRoomPlayListDialog(context, bgSrc);
            playListDialog.setClickListener(new OffcialRoomPlayListDialog.OnPlayListClickListener() {
                @Override
                public void onFollowClick() {
                    if (presenter != null) presenter.onStart();
                }
            });
        }
        // This only stores the list; the dialog binds it to its adapter on its next show().
        playListDialog.setProgramList(programList);
    }

    @Override
    public void updateFollow(boolean followed, String followCount) {
        if (playListDialog != null) {
            playListDialog.updateFollowState(followed, followCount);
        }
    }

    @Override
    public boolean isShown() {
        // Counts only this view's own visibility, whereas View.isShown also requires every
        // ancestor to be visible.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onLinkMic(boolean start) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("官方轮播直播间", "连麦" + (start ? "开始" : "结束"));
        }
        // The parent must supply MarginLayoutParams or the cast throws; top margin is 0 while link
        // mic runs and 33dp otherwise.
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = start ? 0 : DYDensityUtils.dip2px(33);
        setLayoutParams(layoutParams);
    }
}
