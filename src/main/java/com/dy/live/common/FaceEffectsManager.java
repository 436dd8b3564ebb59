/*
 * Shows gift face effects one at a time through an IFaceEffect view, and decides for each incoming
 * gift broadcast whether to show it at once, let it cut in, or make it wait. addEffect looks the
 * gift up in GiftInfoManager. It shows the gift directly, passes it to showEffectDelayed when it
 * outranks the current effect, or inserts it into a priority-ordered queue. The shared callback
 * from getCallback moves things forward: when the view reports that an effect stopped, showNext
 * takes the queue head or clears currentEffect and restores the view. currentEffect, queue and
 * handler are shared between these paths, and release drops pending delayed shows.
 */
package com.dy.live.common;

import android.os.Handler;
import android.os.SystemClock;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.bean.FaceEffectBean;
import com.dy.live.dyinterface.IFaceEffect;
import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;

import live.gles.decorate.DYFaceEffectCallback;

import tv.douyu.misc.util.DotUtil;

public class FaceEffectsManager {
    private static final String SHOW_FACE_EFFECT = "face_effect-";

    /**
     * Kept sorted from highest to lowest priority by enqueue, so pollFirst in showNext always
     * takes the best waiting effect.
     */
    private LinkedList<FaceEffectBean> queue;
    private FaceEffectBean currentEffect;//当前展示的特效,null表示当前没有表示特效
    /**
     * Created in the constructor with the no-argument Handler constructor, so it posts to the
     * Looper of the thread that built this manager, and that thread must have one.
     */
    private Handler handler ;

    private IFaceEffect effectView;
    private DYFaceEffectCallback callback;

    public FaceEffectsManager(IFaceEffect effectView) {
        handler = new Handler();
        this.queue = new LinkedList<>();
        this.effectView = effectView;
    }

    public boolean isShowing() {
        return currentEffect != null;
    }


    public synchronized void addEffect(GiftBroadcastBean giftBean) {
        MasterLog.debug(SHOW_FACE_EFFECT,"添加一个礼物特效");
        if (giftBean == null) {
            MasterLog.debug(SHOW_FACE_EFFECT,"礼物特效bean为空 return");
            return;
        }

        GiftBean gift = GiftInfoManager.getInstance().getGift(giftBean.getGfid());

        if (gift == null) {
            MasterLog.debug(SHOW_FACE_EFFECT,"通过id,未获取到礼物信息 return");
            return;
        }


        // Only gifts whose faceEffect field parses to a positive number count as face-effect
        // gifts; any other gift is ignored here.
        if (DYNumberUtils.parseInt(gift.getFaceEffect())<=0) {
            MasterLog.debug(SHOW_FACE_EFFECT,"不是脸部特效礼物 return");
            return;
        }

        FaceEffectBean effectBean = new FaceEffectBean(gift);
        effectBean.setSenderName(giftBean.getSrc_ncnm());

        if (currentEffect == null) {
//            如果当前特效未在展示，直接展示
            showEffect(effectBean);
            MasterLog.debug(SHOW_FACE_EFFECT,"当前没有礼物特效在展示，直接展示新的礼物特效");
            return;
        }


        // A higher-priority gift replaces the current one after that one has been shown for at
        // least one second; the displaced effect is not put back into the queue.
        if (isHigherPriority(effectBean, currentEffect)) {
            //            如果新特效的优先级比当前的高，则展示新特效
            MasterLog.debug(SHOW_FACE_EFFECT,"当前有礼物特效在展示，新特效价值高，准备展示");
            showEffectDelayed(effectBean);
        } else {
//            新特效优先级低，添加到队列中
            MasterLog.debug(SHOW_FACE_EFFECT,"当前有礼物特效在展示，新特效价值低，加入队列中,加入前队列size:"+queue.size());
            enqueue(effectBean);
            MasterLog.debug(SHOW_FACE_EFFECT,"当前有礼物特效在展示，新特效价值低，加入队列中,加入后队列size:"+queue.size());
        }

    }


//    优先级高的先展示。优先级相同，则贵的先展示
    private boolean isHigherPriority(FaceEffectBean effectBean1, FaceEffectBean effectBean2) {
        // Rank comes from GiftInfoManager.getGiftType: 0 for an unknown id, 2 for the three
        // deserve ids, otherwise the gift's own type. Example: type 2 beats type 1 whatever the
        // prices; between two type-1 gifts priced 100 and 50, the 100 wins; equal type and price
        // returns false, so the newer one does not win.
        int levelEffect2 = GiftInfoManager.getInstance().getGiftType(effectBean2.getId());
        int levelEffect1 = GiftInfoManager.getInstance().getGiftType(effectBean1.getId());
        if (levelEffect1 > levelEffect2) {
            return true;
        }

        if (levelEffect1 == levelEffect2) {
            return effectBean1.getPrice() > effectBean2.getPrice();
        }

        return false;
    }

    //    显示队列中的下一个特效
    private synchronized void  showNext() {
        MasterLog.debug(SHOW_FACE_EFFECT,"显示队列中的下一个礼物特效,显示前：size:"+queue.size());
        // On an empty queue the giver label is hidden and the paster effect resumed, so isShowing
        // turns false.
        if (queue.size() > 0) {
            showEffect(queue.pollFirst());
            MasterLog.debug(SHOW_FACE_EFFECT,"显示队列中的下一个礼物特效,显示后：size:"+queue.size());
        } else {
            currentEffect = null;
            effectView.hideGiftGiver();
            effectView.resumePasterEffect();
        }
    }

    /*延时显示特效，要求一个礼物特效最少展示1s*/
    private synchronized void showEffectDelayed(final FaceEffectBean effectBean) {
        long delayInterval = 0;
        // The current effect's show time holds the elapsedRealtime stamp written by showEffect,
        // and the delay is what remains of one second. Example: an effect started 300 ms ago gives
        // 700, and the retry runs 710 ms later, checking again against whatever effect is current
        // by then.
        if (currentEffect != null && currentEffect.getShowTime()>1000) {
            long time = SystemClock.elapsedRealtime()-currentEffect.getShowTime();
            delayInterval = 1000-time;
        }

        if (delayInterval <=0l) {
            showEffect(effectBean);
        } else {
            MasterLog.debug(SHOW_FACE_EFFECT,"展示礼物特效，当前礼物特效展示不足1s，延时"+effectBean.getShowTime()+"ms展示下一个礼物特效");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEffectDelayed(effectBean);
                }
            }, delayInterval+10);
        }
    }

    private void showEffect(FaceEffectBean effectBean) {
        if (effectView != null) {
            currentEffect = effectBean;
            effectView.showGiftGiver(effectBean);
            // The show time passed to the view is read before the next line overwrites it with the
            // start timestamp; the queue size tells the view how many effects are waiting.
            effectView.showEffect(effectBean.getEffectName(), effectBean.getId(), effectBean.getShowTime()
                    ,queue==null?0:queue.size(),getCallback());
            effectBean.setShowTime(SystemClock.elapsedRealtime());
            MasterLog.debug(SHOW_FACE_EFFECT,"调用底层库展示礼物特效");
        }
    }

    public DYFaceEffectCallback getCallback() {
        // Built once and reused for every effect, so all view notifications go through the same
        // instance.
        if (callback == null) {
            callback = new DYFaceEffectCallback() {
                @Override
                public void onEffectStateChanged(String vid, String gfid, boolean b) {
                    // false means the effect stopped, which moves on to the next queued effect and
                    // clears the no-face hint; the analytics dot is sent for both states.
                    if (!b) {
                        showNext();
                        effectView.showNoFace(false);
                    }

                    PointManager.getInstance().dot("show_pgift_send_feffect|page_live_anchor", UserRoomInfoManager.getInstance().getRoomId(),
                            DotUtil.toJsonPairs(new String[]{"gfid", gfid}));
                }

                @Override
                public void onFaceDetected(boolean b) {
                    effectView.showNoFace(!b);
                }

                @Override
                public void onError(Exception e, String path) {
                    effectView.hideGiftGiver();
                    // Clearing currentEffect lets the next addEffect show at once, while queued
                    // effects wait until some effect ends.
                    currentEffect = null;
                    MasterLog.info(SHOW_FACE_EFFECT,"显示脸部特效异常:" + path);
                }
            };
        }
        return callback;
    }


    private void enqueue(FaceEffectBean effectBean) {
        int size = queue.size();
        if (size == 0) {
            queue.add(effectBean);
        } else {
            // Inserts before the first queued effect it outranks, so effects of equal priority
            // keep their arrival order. Example: with queue [type 2, type 1 price 50], a new type
            // 1 price 80 loses against index 0 and is inserted at index 1.
            for (int i = 0; i < queue.size(); i++) {
                if (isHigherPriority(effectBean, queue.get(i))) {
                    queue.add(i, effectBean);
                    break;
                }
            }
        }
//        避免特殊情况下，没有加入队列
        if (queue.size()==size) {
            queue.addLast(effectBean);
        }
    }

    public void release() {
        if (handler != null) {
            // Cancels pending delayed shows only; the queue and currentEffect are left as they
            // are.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
