/*
 * Presenter for the love-headline pendant. It turns the model's hlts field into a four-state
 * status, drives the pendant view, and runs an "rs" countdown through TimeCountdownHelper. On each
 * data push, requestPendantData either hides the pendant (cls "1") or recomputes status, redraws,
 * and restarts the countdown. Dropping out of PLAYING shows FAILED for five seconds through a
 * delayed readyRunnable on the shared handler before returning to READY. The countdown writes each
 * tick back into the model, and getNickName uses the snapshot remainSeconds and startTime to build
 * the pendant's URL.
 */
package tv.douyu.business.loveheadline;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYNumberUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.ClickablePendant;
import tv.douyu.business.businessframework.pendant.TimeCountdownHelper;
import tv.douyu.business.businessframework.pendant.base.IPendantView;
import tv.douyu.business.loveheadline.model.HhldhvestBean;
import tv.douyu.business.loveheadline.model.LoveTopicModel;
import tv.douyu.control.api.APIHelper;

public class LoveHeadlinePendantPresenter extends ClickablePendant {
    /**
     * STATUS_READY is public, while the others are package-visible only. The pendant in this
     * package switches on all four.
     */
    public static final int STATUS_READY = 0;
    static final int STATUS_PLAYING = 1;
    static final int STATUS_FAILED = 2;
    static final int STATUS_GOT = 3;

    private static final String COUNTDOWN_KEY = "rs";

    private int status = STATUS_READY;
    /**
     * Wall-clock time when FAILED began, or -1 when not failed. applyStatus uses it to work out
     * how much of the five-second window is left.
     */
    private long failTime = -1;

    /**
     * Ends the FAILED display. It refreshes only the status badge; the countdown text is left to
     * the next tick or data push.
     */
    private Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            if (MasterLog.isDebug()) {
                MasterLog.debug(logTag, "handleMessage MSG_READY ");
            }
            failTime = -1;
            status = STATUS_READY;
            ((LoveHeadlinePendant) view).updateStatus(status, ((LoveTopicModel) model).getValue());
        }
    };
    private long remainSeconds = -1L;
    private long startTime = -1L;

    public LoveHeadlinePendantPresenter(Context context) {
        super(context);
        model = new LoveTopicModel();
    }

    @Override
    protected IPendantView createView(Context layobj, ViewGroup parent) {
        return createPendant(layobj, parent);
    }

    @Override
    public boolean shouldShowPendant() {
        return true;
    }

    @Override
    protected boolean isBeforeCompete() {
        return false;
    }

    @Override
    protected boolean isPendantEnabled() {
        return true;
    }

    @Override
    protected void requestPendantData() {
        // Assumes the model already holds a value. remainSeconds and startTime are recorded
        // together so that getNickName can later subtract the elapsed time.
        HhldhvestBean hhldhvestBean = ((LoveTopicModel) model).getValue();
        remainSeconds = DYNumberUtils.parseLong(hhldhvestBean.getRs());
        startTime = System.currentTimeMillis();
        if ("1".equals(hhldhvestBean.getCls())) {
            ((LoveHeadlinePendant) view).hidePendant();
            if (refreshListener != null) {
                // Asks the listener to refresh with a code of 24 after hiding the pendant.
                refreshListener.onRefreshPendant(24);
            }
        } else {
            // Status must be applied before the view is drawn, because showLoveTopicView reads the
            // new status for both the badge and the countdown visibility.
            applyStatus(hhldhvestBean);
            ((LoveHeadlinePendant) view).showLoveTopicView((LoveTopicModel) model, status);
            startCountdown(COUNTDOWN_KEY, hhldhvestBean.getRs(), 1000L, MyCountdowner.class);
        }
    }

    @Override
    protected int getViewId() {
        return R.id.love_topic5_pendant;
    }

    protected LoveHeadlinePendant createPendant(Context context, ViewGroup parent) {
        LoveHeadlinePendant pendant = new LoveHeadlinePendant(context);
        onPendantCreated(pendant);
        return pendant;
    }

    private void applyStatus(HhldhvestBean bean) {
        // Clearing any pending reset first ensures at most one readyRunnable is queued. A new push
        // during FAILED then reschedules it for the remaining time.
        handler.removeCallbacks(readyRunnable);
        if ("2".equals(bean.getHlts())) {
            status = STATUS_GOT;
            if (MasterLog.isDebug()) {
                MasterLog.debug(logTag, "currStatus = GOT");
            }
        } else if ("1".equals(bean.getHlts())) {
            status = STATUS_PLAYING;
            if (MasterLog.isDebug()) {
                MasterLog.debug(logTag, "currStatus = PLAYING");
            }
        } else if ("0".equals(bean.getHlts()) || "".equals(bean.getHlts())) {
            if (status == STATUS_PLAYING) {
                status = STATUS_FAILED;
                failTime = System.currentTimeMillis();
                if (MasterLog.isDebug()) {
                    MasterLog.debug(logTag, "currStatus = FAILED");
                }
                handler.postDelayed(readyRunnable, 5000);
                if (MasterLog.isDebug()) {
                    MasterLog.debug(logTag, "sendEmptyMessageDelayed(MSG_READY, 5000)");
                }
            } else if (status == STATUS_FAILED && (System.currentTimeMillis() - failTime) > 5000) {
                status = STATUS_READY;
                if (MasterLog.isDebug()) {
                    MasterLog.debug(logTag, "currStatus = READY");
                }
            } else if (status == STATUS_FAILED) {
                // Reschedules the reset for the part of the window left. For example, failing 2000
                // ms ago gives a 3000 ms delay.
                handler.postDelayed(readyRunnable, 5000 - (System.currentTimeMillis() - failTime));
            } else if (status == STATUS_GOT) {
                status = STATUS_READY;
                if (MasterLog.isDebug()) {
                    MasterLog.debug(logTag, "currStatus = READY");
                }
            }
        }
    }

    @Override
    protected void initWebSettings() {
        webSettings.setFullscreen(true).setTitle("").setUserAgent("").setUrl("");
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public String getRoomId() {
        return null;
    }

    @Override
    public String getNickName() {
        // Seconds left as of now, from the snapshot minus whole seconds elapsed. Past the end, the
        // value wraps into the next hour: remainSeconds 100 with 400 s elapsed gives -300, so 3600
        // - 300 = 3300. An exact 0 becomes 3600.
        long remainTime = remainSeconds - ((System.currentTimeMillis() - startTime) / 1000);
        // once the round has passed, wrap the remaining time into the next hour
        if (remainTime <= 0) {
            remainTime = 3600 - Math.abs(remainTime) % 3600;
        }
        String roomId = getCurrRoomId();
        HhldhvestBean hhldhvestBean = ((LoveTopicModel) model).getValue();
        return APIHelper.getInstance().buildLoveHeadlineUrl(roomId, String.valueOf(remainTime), hhldhvestBean.getTurn(), hhldhvestBean.getHltc());
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    private class MyCountdowner extends TimeCountdownHelper {

        public MyCountdowner(DYHandler handler, String key, long delayTime, long period) {
            super(handler, key, delayTime, period);
        }

        @Override
        protected void updateCountdown(String key, long count) {
            // Ticks can arrive before the view exists or after it is released, and are dropped
            // then.
            if (view == null) {
                return;
            }
            if (COUNTDOWN_KEY.equals(key)) {
                ((LoveHeadlinePendant) view).updateCountDown(status, Long.valueOf(count).intValue());
            }
        }

        @Override
        protected void saveCountdown(String key, long count) {
            // Writing the remaining count back into the bean keeps rs current, so the next
            // requestPendantData restarts the countdown from where it stands.
            if (COUNTDOWN_KEY.equals(key)) {
                HhldhvestBean hhldhvestBean = ((LoveTopicModel) model).getValue();
                if (hhldhvestBean != null) {
                    hhldhvestBean.setRs(String.valueOf(count));
                }
            }
        }
    }
}
