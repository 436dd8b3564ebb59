/*
 * Subscribes to the image prefetch stream for one dynamic broadcast and builds the chat line for
 * it once that stream completes. onNext keeps the last NinePatchDrawable seen as the background.
 * onCompleted parses the broadcast's filled HTML, swaps each ImageSpan for a MyImageSpan with the
 * same drawable and source, and hands an LPBroadcastInfo to the delegate. onError only logs, so a
 * failed stream delivers no line.
 */
package com.evmeto.live.broadcast.dynamicbroadcast;

import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.common.views.MyImageSpan;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import rx.Observer;

/**
 * Drawable的订阅者
 *
 */

public class BroadcastImageObserver implements Observer<Object> {

    private static final String TAG = BroadcastImageObserver.class.getSimpleName();

    /**
     * 消息委托
     */
    private WeakReference<AddBroadcastDelegate> delegateRef;

    /**
     * 当前动态广播bean
     */
    private DynamicBroadcastBean broadcast;

    /**
     * 图片背景
     */
    private NinePatchDrawable drawable;

    public BroadcastImageObserver(AddBroadcastDelegate delegate, DynamicBroadcastBean broadcast) {
        delegateRef = new WeakReference<>(delegate);
        this.broadcast = broadcast;
    }

    @Override
    public void onCompleted() {
        MasterLog.debug(TAG, "onCompleted");
        AddBroadcastDelegate delegate = delegateRef.get();
        if (delegate != null) {
            // 构建父模板
            SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml(broadcast.getHtml(), new BroadcastImageGetter(DYDensityUtils.dip2px(14f)), null);
            LPBroadcastInfo info = new LPBroadcastInfo(ssb);
            info.setCode("1138");
            info.setPriority(LPBroadcastInfo.TYPE_MULTI);
            // Link type 1 puts the link in the title and 2 puts it in the content; any other value
            // sets neither.
            if (broadcast.getLinkType() == 1) {
                info.setTitle(broadcast.getLink());
            }
            else if (broadcast.getLinkType() == 2) {
                info.setContent(broadcast.getLink());
            }
            info.setDynamic(broadcast);

            // 重新构建ImageSpan
            ImageSpan[] spans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
            if (spans != null) {
                // Each span is removed, and a MyImageSpan built from its drawable and source is
                // set over the same start and end.
                for (ImageSpan span : spans) {
                    int start = ssb.getSpanStart(span);
                    int end = ssb.getSpanEnd(span);
                    ssb.removeSpan(span);
                    ssb.setSpan(new MyImageSpan(span.getDrawable(), span.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 设置图片背景
            NinePatchDrawable drawable = getDrawable();
            if (drawable != null) {
                info.setBackground(drawable);
            }

            delegate.addBroadcast(info);
        }
    }

    @Override
    public void onError(Throwable e) {
        MasterLog.debug(TAG, "onError:" + e);
    }

    @Override
    public void onNext(Object result) {
        MasterLog.debug(TAG, "onNext:" + result);

        // Other items, such as the null emitted for each prefetched image, are ignored.
        if (result instanceof NinePatchDrawable) {
            drawable = (NinePatchDrawable) result;
        }
    }

    public NinePatchDrawable getDrawable() {
        return drawable;
    }
}
