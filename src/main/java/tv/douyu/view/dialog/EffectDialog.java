/*
 * Shows effect popups one at a time for each Activity. enqueue puts a dialog into a queue kept per
 * Activity, and the queue shows its head only while no other dialog from that queue is on screen.
 * showView marks the queue busy, and onHide clears the flag and pulls the next dialog, so each
 * hide drives the following show. Subclasses pick a top or lower band through initLayout and can
 * fill the inflated view in onContentReady.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;

/**
 * 特效弹窗基类，同一页面内的特效排队依次显示
 */
public abstract class EffectDialog extends FullScreenToastWindown {
    /**
     * 上层
     */
    public static final int TYPE_TOP = 0;
    /**
     * 下层
     */
    public static final int TYPE_LOWER = 1;
    /**
     * Host Activity; it is also the key used to find this dialog's queue when the dialog is shown
     * or hidden.
     */
    Activity activity;

    public EffectDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    public static void enqueue(Activity context, EffectDialog dialog, boolean isPriority) {
        if (context == null || dialog == null)
            return;

        // push puts a priority dialog at the head so it is polled next, while offer appends to the
        // tail; both run under the same class lock that next() takes.
        EffectDialogArrayQeque queue = getQueue(context);
        synchronized (EffectDialogArrayQeque.class) {
            if (isPriority)
                queue.push(dialog);
            else
                queue.offer(dialog);
        }

        // If nothing is showing, the head appears at once; otherwise the new dialog waits for the
        // current one's onHide.
        queue.next();
    }

    public static void enqueue(Activity context, EffectDialog dialog) {
        enqueue(context, dialog, false);
    }

    private static EffectDialogArrayQeque getQueue(Activity context) {
        EffectDialogArrayQeque queue;
        if (context == null) {
            queue = new EffectDialogArrayQeque();
        } else {
            // Keeps one queue per Activity: the first call registers a new queue, and later calls
            // get that same instance back.
            queue = LPManagerPolymer.getManager(context, EffectDialogArrayQeque.class);
            if (queue == null) {
                queue = new EffectDialogArrayQeque();
                LPManagerPolymer.register(context, queue);
            }

            if (MasterLog.isDebug())
                MasterLog.debug("queue:" + queue);
        }

        return queue;
    }

    @Override
    protected final void configureView(View view, WindowManager.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // TYPE_TOP puts the dialog 30dp from the top and TYPE_LOWER 360dp; any other value leaves
        // params.y unchanged.
        switch (initLayout()) {
            case TYPE_TOP:
                params.y = (int) UIUtils.dip2px(getContext(), (float) 30.0);
                break;
            case TYPE_LOWER:
                params.y = (int) UIUtils.dip2px(getContext(), (float) 360.0);

                break;
        }

        onContentReady(view);
    }

    protected void onContentReady(View view) {

    }

    @Override
    public void showView() {
        // By this point next() has already polled the dialog, so returning here drops it without
        // setting isEffecting.
        if (this.activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Set before showing so that a concurrent next() does not poll and show a second dialog.
        getQueue(this.activity).isEffecting = true;

        super.showView();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Cleared before next() because next() only polls while the flag is false.
        getQueue(this.activity).isEffecting = false;

        getQueue(this.activity).next();
    }


    /**
     * 弹出位置，TYPE_TOP 或 TYPE_LOWER
     */
    protected abstract int initLayout();

    static class EffectDialogArrayQeque extends LinkedList<EffectDialog> {
        /**
         * 是否正在弹出
         */
        private boolean isEffecting = false;

        public void next() {
            synchronized (EffectDialogArrayQeque.class) {
                if (MasterLog.isDebug())
                    MasterLog.debug("queue:" + this + " size:" + this.size() + " isEffecting:" + isEffecting);
                // When the queue is empty or busy nothing happens; waiting dialogs stay queued
                // until the next enqueue or hide.
                if (size() > 0 && !isEffecting) {
                    poll().showView();
                }
            }
        }
    }
}
