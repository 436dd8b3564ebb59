/*
 * Abstract base for video broadcast banner layers. It holds a LinkedList of broadcast infos and
 * computes the scroll width from a styleable type attribute. It registers itself with
 * LiveAgentHelper in onCreate and hands messages that carry an LPBroadcastInfo to the subclass's
 * addBroadcast. addView wraps each child in a horizontal scroll view and removeView removes that
 * wrapper. clearRocketBroadcast resets the queue, the children and the scroll flag.
 */
package tv.douyu.vod.halfscreen.layer;

import air.tv.douyu.android.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.views.LPAutoHorizontalScrollView;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;

import java.util.LinkedList;

import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.widget.VideoUIScrollText;

public abstract class DYVideoUIBroadcastLayer extends DYVodAbsLayer implements LAEventDelegate {

    /**
     * Values read from the type attribute: 1 and 3 use the shorter screen side, 2 and 4 the
     * longer.
     */
    public static final int VIDEO_HALF = 1;//半屏直播
    public static final int VIDEO_FULL = 2;//全屏直播
    public static final int VIDEO_FACE_FULL = 3;//窗口视频全屏
    public static final int VIDEO_MAIN_FULL = 4;//视频全屏

    protected LinkedList<LPBroadcastInfo> broadcastInfoList = new LinkedList<>();
    protected Context mContext;
    /**
     * True while a scroll run is going; subclasses set it and clear it.
     */
    protected boolean isStartScroll;
    /**
     * Example: on a 1080x1920 screen, VIDEO_HALF and VIDEO_FACE_FULL give 1080 and the other types
     * give 1920.
     */
    public int screenWidth;
    protected int mPadding;

    @SuppressLint("CustomViewStyleable")
    public DYVideoUIBroadcastLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPadding = DYDensityUtils.dip2px(5);
        // Reads index 0 of the styleable, with VIDEO_HALF when it is absent, and recycles the
        // array right after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoUIBroadcastType);
        int type = typedArray.getInt(0, VIDEO_HALF);
        typedArray.recycle();

        if (type == VIDEO_HALF || type == VIDEO_FACE_FULL) {
            screenWidth = DYWindowUtils.getScreenWidth() > DYWindowUtils.getScreenHeight() ? DYWindowUtils.getScreenHeight() : DYWindowUtils.getScreenWidth();
        } else {
            screenWidth = DYWindowUtils.getScreenWidth() > DYWindowUtils.getScreenHeight() ? DYWindowUtils.getScreenWidth() : DYWindowUtils.getScreenHeight();
        }


    }


    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent layerEvent) {

    }

    @Override
    public void onCreate() {
        // Registers this layer as a LiveAgentHelper delegate when it is created.
        LiveAgentHelper.registerDelegate(getContext(), this);

    }

    public void clearRocketBroadcast() {
        // The queue is cleared before the views, so no queued item starts after the reset. The
        // child states are cleared before removeAllViews, which needs the children still attached.
        // isStartScroll is reset so the next addBroadcast starts again.
        clearAnimation();
        broadcastInfoList.clear();
        clearScrollTextStates();
        removeAllViews();
        isStartScroll = false;
    }

    private void clearScrollTextStates() {
        // Any exception during the walk is caught and ignored.
        try {
            int count = getChildCount();
            for (int index = 0; index < count; ++index) {
                View view = getChildAt(index);
                if (view instanceof VideoUIScrollText) {
                    ((VideoUIScrollText) view).clearALlState();

                }
            }
        } catch (Exception ex) {
        }
    }

    public LinkedList<LPBroadcastInfo> getBroadcastInfoList() {
        return this.broadcastInfoList;
    }


    public void addView(View view) {
        // Each view is wrapped in an LPAutoHorizontalScrollView that is full width and centred
        // vertically.
        LPAutoHorizontalScrollView scrollView = new LPAutoHorizontalScrollView(mContext);
        scrollView.addView(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        super.addView(scrollView, params);
    }

    public void removeView(View view) {
        // Removes the view's parent, which is the wrapper that addView created.
        super.removeView((View) view.getParent());
    }

    public void removeAllViews() {
        super.removeAllViews();
    }

    public int getChildCount() {
        return super.getChildCount();
    }

    public boolean isBroadcastEmpty() {
        return broadcastInfoList.isEmpty();
    }

    @Override
    public void layerHandleMessage(Message msg) {
        // Messages without an LPBroadcastInfo object are ignored.
        if (msg.obj != null && msg.obj instanceof LPBroadcastInfo) {
            LPBroadcastInfo broadcastInfo = (LPBroadcastInfo) msg.obj;
            addBroadcast(broadcastInfo);
        }
    }

    /**
     * Subclasses decide which broadcasts to queue and how to start scrolling.
     */
    abstract protected void addBroadcast(LPBroadcastInfo broadcastInfo);
}
