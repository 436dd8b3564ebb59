/*
 * Polls scheduled display items once a second and reports each item's key once its end time has
 * passed. scheduleItem queues an item on the shared HandlerMessageController. Every delivered item
 * is checked, re-queued with the same one-second delay while still current, and dropped after
 * onOverdue fires. cancelAll clears the pending checks.
 */
package cn.com.dalsano.zalrivik.norvarex.controller;

import android.os.Message;

import cn.com.dalsano.zalrivik.norvarex.domain.CustomsizeDisplayDate;
import cn.com.dalsano.zalrivik.norvarex.listener.HandleMessageListener;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

public class ViewOverdueController {
    private static final String logTag = ViewOverdueController.class.getSimpleName();

    private HandlerMessageController handler = new HandlerMessageController();
    private HandleOverdueListener overdueListener;

    public ViewOverdueController() {
        handler.sendEmptyMessage(1);
        handler.setMessageListener(new HandleMessageListener() {
            @Override
            public void onMessage(Message msg) {
                // A failure here, such as a message whose obj is not an Item, is logged and
                // reported, and that item is not re-queued, so it is never checked again.
                try {
                    Item item = (Item) msg.obj;
                    // An overdue item stops being re-posted whether or not a listener is set.
                    if (item.isOverdue()) {
                        if (overdueListener != null) {
                            overdueListener.onOverdue(item.getKey());
                        }
                    } else {
                        postItem(item);
                    }
                } catch (Exception e) {
                    NorvarexLog.error("过期处理出错");
                    LiveOsManager.sLivePlatform.getReport().report(logTag, e);
                }
            }
        });
    }

    public void setOverdueListener(HandleOverdueListener listener) {
        this.overdueListener = listener;
    }

    public void scheduleItem(String key, CustomsizeDisplayDate displayDate) {
        Item item = new Item(key, displayDate);
        handler.sendObjectDelayed(item, 1000);
    }

    public void cancelAll() {
        handler.cancelAll();
    }

    private void postItem(Item item) {
        handler.sendObjectDelayed(item, 1000);
    }

    class Item {
        Item(String key, CustomsizeDisplayDate displayDate) {
            this.key = key;
            this.displayDate = displayDate;
        }

        private String key;
        private CustomsizeDisplayDate displayDate;

        public String getKey() {
            return this.key;
        }

        public CustomsizeDisplayDate getDisplayDate() {
            return this.displayDate;
        }

        /**
         * Overdue means strictly later than endTime: with endTime 5000 and a clock reading of 5000
         * the item is still current and is checked again a second later.
         */
        boolean isOverdue() {
            long endTime = displayDate.endTime;
            return System.currentTimeMillis() > endTime;
        }
    }

    public interface HandleOverdueListener {
        void onOverdue(Object k);
    }
}
