package tv.douyu.vod;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Picks the video item of a list that plays: when the list comes to rest, the item whose view is
 * most visible (at least MIN_VISIBLE_PERCENT) becomes active; scrolling the active item mostly out
 * of sight deactivates it. The listener starts and stops the player.
 */
public class AutoPlayVideoListManager {
    static final int MIN_VISIBLE_PERCENT = 60;

    public static class ListItemData {
        private final int position;
        private final View view;

        public ListItemData(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }

        public View getView() {
            return view;
        }
    }

    public interface OnAutoPlayListener {
        void onItemActivated(ListItemData data);

        void onItemReactivated(ListItemData data);

        void onItemDeactivated(ListItemData data);
    }

    private final RecyclerView recyclerView;
    private final OnAutoPlayListener listener;
    private int activePosition = RecyclerView.NO_POSITION;

    public AutoPlayVideoListManager(RecyclerView recyclerView, OnAutoPlayListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /** The share (0..100) of the view's height that is on screen. */
    static int visiblePercent(View view) {
        if (view == null || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return rect.height() * 100 / view.getHeight();
    }

    private View viewAt(int position) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        return lm == null ? null : lm.findViewByPosition(position);
    }

    /** Activates the most visible item, if it is not the active one. */
    public void checkAutoPlay() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        int best = RecyclerView.NO_POSITION;
        int bestPercent = MIN_VISIBLE_PERCENT - 1;
        for (int i = first; i <= last && i != RecyclerView.NO_POSITION; i++) {
            int percent = visiblePercent(llm.findViewByPosition(i));
            if (percent > bestPercent) {
                bestPercent = percent;
                best = i;
            }
        }
        if (best == RecyclerView.NO_POSITION) {
            return;
        }
        if (best == activePosition) {
            listener.onItemReactivated(new ListItemData(best, viewAt(best)));
        } else {
            stopCurrent();
            activateItem(best);
        }
    }

    public void activateItem(int position) {
        View view = viewAt(position);
        if (view == null) {
            return;
        }
        activePosition = position;
        listener.onItemActivated(new ListItemData(position, view));
    }

    /** Tells the listener even when no item is active (with null), so that it drops a pending check. */
    public void stopCurrent() {
        int old = activePosition;
        activePosition = RecyclerView.NO_POSITION;
        listener.onItemDeactivated(old == RecyclerView.NO_POSITION ? null : new ListItemData(old, viewAt(old)));
    }

    public void setActivePosition(int position) {
        activePosition = position;
    }

    public int getActivePosition() {
        return activePosition;
    }

    public void onScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkAutoPlay();
        }
    }

    /** Stops the active item once less than half of it is on screen. */
    public void onScrolled(int dx, int dy) {
        if (activePosition != RecyclerView.NO_POSITION && visiblePercent(viewAt(activePosition)) < 50) {
            stopCurrent();
        }
    }
}
