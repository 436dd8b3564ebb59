/*
 * Holds six stamp child views and hands them to a stamp manager and controller that load a stamp
 * template for a room and lay the stamps out. The children are looked up in onFinishInflate, so
 * the view must come from a layout containing the six stamp ids, and onEvent, resetLayout and
 * updateStampLayout all need that step to have run. The manager receives this view as its
 * callback, and updateStampLayout passes its sizes and extra content to the controller.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.List;

import tv.douyu.liveplayer.manager.RInfoStampManager;
import tv.douyu.liveplayer.widget.LPRoomInfoStampView;

public class RoomInfoStampView extends FrameLayout implements RInfoStampManager.Callback {
    private static final int[] STAMP_IDS = {
            R.id.stamp1,
            R.id.stamp2,
            R.id.stamp3,
            R.id.stamp4,
            R.id.stamp5,
            R.id.stamp6,};

    /**
     * One slot per entry of STAMP_IDS, in the same order; filled in onFinishInflate.
     */
    private LPRoomInfoStampView[] stampViews = new LPRoomInfoStampView[STAMP_IDS.length];
    private RInfoStampManager mStampManager;
    private RInfoStampManager.StampViewController mStampController;

    public RoomInfoStampView(@NonNull Context context) {
        this(context, null);
    }

    public RoomInfoStampView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomInfoStampView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //Inject
        for (int i = 0; i < STAMP_IDS.length; i++) {
            stampViews[i] = (LPRoomInfoStampView) findViewById(STAMP_IDS[i]);
        }
        //StampManager init.
        mStampManager = new RInfoStampManager(1, this);
        mStampController = new RInfoStampManager.StampViewController(stampViews);
    }

    /**
     * Call this method to Refresh Stamps.
     */
    public void onEvent(String rid) {
        // Loads the template for the given room id, while updateStampLayout uses the current room
        // id from RoomInfoManager rather than this argument.
        mStampManager.loadStampTemplate(rid, mStampController);
    }

    /**
     * Call this method to reset layout of Stamps.
     *
     * @param content stamp content (text).
     */
    public void resetLayout(String content) {
        mStampController.showTitleOnly(content);
    }

    @Override
    public void updateStampLayout(int stampSize, List<RInfoStampManager.ExtraContent> extraContentList) {
        mStampController.updateStamps(stampSize, extraContentList, RoomInfoManager.getInstance().getRoomId());
    }
}
