package tv.douyu.control.manager;

import android.content.Context;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;

import java.util.List;

import tv.douyu.liveplayer.manager.LPNobleOpenEffectController;

/**
 * 开通贵族特效(推流端礼物特效层用): 特效包的下载和播放由 LPNobleOpenEffectController 完成,
 * 这里把它放进给定的容器, 并把它的回调转给本层的 delegate.
 */
public class NobleOpenEffectController {

    public interface NobleOpenEffectDelegate {
        /** The effect zip of the bean is ready; related beans come with it. */
        void onEffectsReady(GiftBroadcastBean bean, List<GiftBroadcastBean> brotherBeans);

        void onEffectStart();

        void onEffectEnd();
    }

    private final LPNobleOpenEffectController controller;
    private final LinearLayout container;
    private NobleOpenEffectDelegate delegate;

    public NobleOpenEffectController(Context context, LinearLayout container) {
        this.controller = new LPNobleOpenEffectController();
        this.container = container;
        controller.setDelegate(new LPNobleOpenEffectController.NobleOpenEffectDelegate() {
            @Override
            public void onEffectStart() {
                if (delegate != null) {
                    delegate.onEffectStart();
                }
            }

            @Override
            public void onEffectEnd() {
                if (delegate != null) {
                    delegate.onEffectEnd();
                }
            }

            @Override
            public void onEffectReady(GiftBroadcastBean bean, List<GiftBroadcastBean> beans) {
                if (delegate != null) {
                    delegate.onEffectsReady(bean, beans);
                }
            }

            @Override
            public void onDownloadFailed(GiftBroadcastBean bean) {
            }
        });
    }

    public void setDelegate(NobleOpenEffectDelegate delegate) {
        this.delegate = delegate;
    }

    /** Downloads the effect zip of an open-noble broadcast when needed, then reports it ready. */
    public void prepareEffect(GiftBroadcastBean bean) {
        controller.playGiftEffect(bean);
    }

    /** Plays the effect of a noble level from its zip in the container. */
    public void playEffect(String level, String zipUrl) {
        controller.startEffect(level, zipUrl, container);
    }

    public void release() {
        controller.release();
        delegate = null;
    }
}
