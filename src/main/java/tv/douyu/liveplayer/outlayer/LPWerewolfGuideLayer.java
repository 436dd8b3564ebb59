/*
 * Shows a tappable guide image over the live player that starts a werewolf game, but only in rooms
 * whose first- and second-level category ids match a server config. Live-status, live-end and
 * type-6 base events each start a ShowGuideWork. It reads the room info and config on an io
 * worker, resolves an image URL and loads the bitmap. Its results come back as MSG_SHOW_BITMAP or
 * MSG_HIDE_GUIDE messages on the layer's handler, where layerHandleMessage shows or hides the
 * view. The layout is inflated only when the first bitmap is shown, and a room change hides the
 * layer.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.LPLiveEndEvent;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.model.bean.WerewolfCateBean;
import tv.douyu.model.bean.WerewolfGuideBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.CustomImageView;

public class LPWerewolfGuideLayer extends DYRtmpAbsLayer implements View.OnClickListener {
    public static final String TAG = "WerewolfGuide";
    private static final int MSG_HIDE_GUIDE = 4001;
    private static final int MSG_SHOW_BITMAP = 4002;
    /**
     * Set once the guide layout has been added to this layer, so that it is never inflated twice.
     */
    private boolean inflated;
    /**
     * The guide image, which is also the click target that starts the game; it stays null until
     * inflateView runs.
     */
    private CustomImageView bgImage;

    public LPWerewolfGuideLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomChange() {
        // Hides any guide from the previous room; a new one appears only after a later event
        // triggers loadGuide.
        hideGuide();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Each trigger starts a fresh ShowGuideWork, and whichever result message is handled last
        // decides visibility.
        if (event instanceof DYRtmpLiveStatusEvent) {
            // Only status 0 triggers the guide; other statuses are ignored and do not hide it
            // either.
            if (((DYRtmpLiveStatusEvent)event).getStatus() == 0) {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"狼人杀引导:收到DYRtmpLiveStatusEvent事件");
                }
                loadGuide();
            }
        } else if (event instanceof LPLiveEndEvent) {
            if(MasterLog.isDebug()){
                MasterLog.verbose(TAG,"狼人杀引导:收到LPLiveEndEvent事件");
            }
            loadGuide();
        } else if (event instanceof DYRtmpBaseEvent && ((DYRtmpBaseEvent) event).getType() == 6) {
            if(MasterLog.isDebug()){
                MasterLog.verbose(TAG,"狼人杀引导:收到DYRtmpBaseEvent事件");
            }
            loadGuide();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.werewolf_guide_bg:
                // Tapping the image launches the game through the SDK bridge, records a click
                // point, then hides the guide; the close button only hides it.
                DYSDKBridgeUtil.startWerewolfGame(getContext());
                PointManager.getInstance().reportPoint("click_hchat_werewolf|page_studio_l");
                hideGuide();
                break;
            case R.id.werewolf_guide_close:
                hideGuide();
                break;
        }
    }

    @Override
    public void layerHandleMessage(Message message) {
        // The base class handles the message first; only the two guide codes are acted on here.
        super.layerHandleMessage(message);
        switch (message.what) {
            case MSG_HIDE_GUIDE:
                hideGuide();
                break;

            case MSG_SHOW_BITMAP:
                // A MSG_SHOW_BITMAP whose obj is not a Bitmap is dropped rather than cast.
                if (message.obj instanceof Bitmap) {
                    showBitmap((Bitmap) message.obj);
                }
                break;
        }
    }

    private void loadGuide() {
        // Each call creates its own work object holding only a weak reference to this layer, so a
        // pending load does not keep a discarded layer alive.
        new ShowGuideWork(this).startWork();
    }

    private void hideGuide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    private void showBitmap(Bitmap bitmap) {
        // The layer is made visible before inflating. If the image view can't be found afterwards,
        // the layer is hidden again, so it is not left visible and empty.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        if (!inflated) {
            inflateView();
        }

        if (bgImage != null) {
            bgImage.setImageBitmap(bitmap);
        } else {
            hideGuide();
        }
    }

    private void inflateView() {
        if (!inflated) {
            // Inflating with this as the parent attaches the layout to the layer and returns the
            // layer itself, so the ids are looked up inside it.
            View root = LayoutInflater.from(getContext()).inflate(R.layout.lp_view_player_chat_werewolf_guide, this);
            if (root != null) {
                // inflated is set even if a child view is missing, so a later showBitmap with a
                // null bgImage hides the layer instead of inflating again.
                inflated = true;
                bgImage = (CustomImageView) root.findViewById(R.id.werewolf_guide_bg);
                ImageView closeView = (ImageView) root.findViewById(R.id.werewolf_guide_close);

                if (bgImage != null) {
                    bgImage.setOnClickListener(this);
                }
                if (closeView != null) {
                    closeView.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Serves as both the io-thread task (Action0) and the image loader's callback, and reaches the
     * layer only through handler messages.
     */
    private static class ShowGuideWork implements ImageLoader.ResultBitmap, Action0 {
        private WeakReference<LPWerewolfGuideLayer> layerRef;
        /**
         * The io worker created for this run; call unsubscribes it once the lookup has been
         * started.
         */
        private Scheduler.Worker worker;

        ShowGuideWork(LPWerewolfGuideLayer layer) {
            layerRef = new WeakReference<>(layer);
        }

        void startWork() {
            worker = Schedulers.io().createWorker();
            worker.schedule(this);
        }

        @Override
        public void call() {
            // Runs on the io worker. Missing room info and a non-matching config both end in
            // MSG_HIDE_GUIDE; otherwise the bitmap load starts and its outcome arrives in onResult
            // or onFailure.
            RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfo == null) {
                sendMessage(MSG_HIDE_GUIDE);
                if(MasterLog.isDebug()){
                    MasterLog.error(TAG,"狼人杀引导:无法获取房间信息");
                }
            } else {
                String imgUrl = resolveBgUrl(roomInfo);
                if (imgUrl == null) {
                    if(MasterLog.isDebug()){
                        MasterLog.error(TAG,"狼人杀引导:服务器配置不显示");
                    }
                    sendMessage(MSG_HIDE_GUIDE);
                } else {
                    ImageLoader.getInstance().loadBitmap(imgUrl, this);
                }
            }
            // Unsubscribing releases the worker after this single run; the image outcome is
            // handled by the callbacks below, not by this task.
            worker.unsubscribe();
        }

        @Override
        public void onResult(Bitmap bitmap) {
            if (bitmap != null) {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"成功加载狼人杀引导广告图");
                }
                sendMessage(MSG_SHOW_BITMAP, bitmap);
            } else {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"加载狼人杀引导广告图失败");
                }
                sendMessage(MSG_HIDE_GUIDE);
            }
        }

        @Override
        public void onFailure(DataSource dataSource) {
            // A failed load is treated exactly like a null bitmap, so both hide the guide.
            onResult(null);
        }

        public void onStart() {

        }

        private void sendMessage(int name) {
            sendMessage(name, null);
        }

        private void sendMessage(int name, Object o) {
            // If the layer has already been collected, the message is dropped.
            LPWerewolfGuideLayer thLPWerewolfGuideLayer = layerRef.get();
            if (thLPWerewolfGuideLayer != null) {
                // Messages without a payload use sendEmptyMessage; the bitmap case needs
                // obtainMessage so that obj can carry it.
                if (o == null) {
                    thLPWerewolfGuideLayer.getLayerHandler().sendEmptyMessage(name);
                } else {
                    Message message = thLPWerewolfGuideLayer.getLayerHandler().obtainMessage(name);
                    message.obj = o;
                    message.sendToTarget();
                }
            }
        }

        // Returns the background url when the room's categories match the config, otherwise null.
        private String resolveBgUrl(RoomInfoBean roomInfoBean) {
            WerewolfGuideBean werewolfConfig = WerewolfGuideBean.getWerewolfGuideBean();
            if (werewolfConfig == null || (!werewolfConfig.isShow()) || roomInfoBean == null) {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"werewolfConfig为空或者服务器控制不显示或者mRoomInfo为空");
                }
                return null;
            }

            String cid1 = roomInfoBean.getCid1();

            if (DYStrUtils.isEmpty(cid1)) {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"无法获取当前房间分类信息");
                }
                return null;
            }

            String imgUrl = werewolfConfig.getBgPicURL();
            List<WerewolfCateBean> lists = werewolfConfig.getCateList();

            if (DYStrUtils.isEmpty(imgUrl) || lists == null || lists.size() == 0) {
                if(MasterLog.isDebug()){
                    MasterLog.verbose(TAG,"狼人杀引导框背景图片地址为空：" + DYStrUtils.isEmpty(imgUrl));
                }
                return null;
            }

            // The room qualifies only if a single config entry matches both cid1 and cid2. inCate2
            // is set only inside a cid1 match, so inCate1 adds nothing once inCate2 is true.
            // Example: cid1 "1" and cid2 "5" against entries (1,3) and (1,5): the first matches
            // the top category only and the loop goes on; the second matches both and the url is
            // returned. With cid2 "7" the result is null.
            boolean inCate1 = false;
            String cid2 = roomInfoBean.getCid2();
            boolean inCate2 = false;
            for (WerewolfCateBean cateBean : lists) {
                if (cid1.equals(cateBean.getTopCate())) {
                    inCate1 = true;
                    String secondCate = cateBean.getSecondCate();
                    // An entry with an empty second category never matches, even when its top
                    // category does.
                    if (!DYStrUtils.isEmpty(secondCate) && secondCate.equals(cid2)) {
                        inCate2 = true;
                        break;
                    }
                }
            }
            return inCate1 && inCate2 ? imgUrl : null;
        }
    }
}
