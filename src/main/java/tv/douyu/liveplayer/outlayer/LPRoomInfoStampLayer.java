/*
 * Lays out up to six room-info stamp views for landscape mode. The constructor inflates the layout
 * and collects the stamp views. onCreate then builds an RInfoStampManager with this layer as its
 * callback, and a StampViewController over those views, so it must precede onRoomConnect and
 * onEvent. A room connect shows only titles for the current room id. A SceneChangeEvent loads the
 * scene's template, and the manager answers through updateStampLayout, which passes the contents
 * and the room id to the controller.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.liveplayer.event.SceneChangeEvent;
import tv.douyu.liveplayer.manager.RInfoStampManager;
import tv.douyu.liveplayer.widget.LPRoomInfoStampView;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 横屏模式下的邮戳布局
 */

public class LPRoomInfoStampLayer extends DYRtmpAbsLayer implements RInfoStampManager.Callback {

    /**
     * Index-aligned with STAMP_IDS, so both must keep the same length of 6.
     */
    private LPRoomInfoStampView[] stampViews = new LPRoomInfoStampView[6];
    private static final int[] STAMP_IDS = new int[]{R.id.stamp1, R.id.stamp2, R.id.stamp3, R.id.stamp4, R.id.stamp5, R.id.stamp6};

    private RInfoStampManager stampManager;
    private RInfoStampManager.StampViewController stampViewController;

    public LPRoomInfoStampLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lp_layer_roominfo_stamp, this);
        for (int i = 0; i < STAMP_IDS.length; i++) {
            stampViews[i] = (LPRoomInfoStampView) findViewById(STAMP_IDS[i]);
        }
    }

    @Override
    public void onCreate() {
        // Passes this layer as the callback that receives updateStampLayout.
        stampManager = new RInfoStampManager(0, this);
        stampViewController = new RInfoStampManager.StampViewController(stampViews);
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        // The current room id is handed to applyScene as its scene id.
        applyScene(RoomInfoManager.getInstance().getRoomId());
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof SceneChangeEvent) {
            MasterLog.info("stampdev-", "\n横屏Layer收到SceneChangeEvent: " + event.toString());
            String sceneId = ((SceneChangeEvent) event).getSceneId();
            // The controller passed here is the one built in onCreate.
            stampManager.loadStampTemplate(sceneId, stampViewController);
        }
    }

    private void applyScene(String sceneId) {
        stampViewController.showTitleOnly(sceneId);
    }

    @Override
    public void updateStampLayout(int orientation, List<RInfoStampManager.ExtraContent> contents) {
        stampViewController.updateStamps(orientation, contents,
                RoomInfoManager.getInstance().getRoomId());
    }

}
