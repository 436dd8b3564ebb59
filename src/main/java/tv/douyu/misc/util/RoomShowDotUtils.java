/*
 * Works out which RecyclerView rows are fully visible and reports each row once through
 * OnItemShowedListener. It also offers two small room-type checks. The three public report methods
 * only choose a show-order limit and whether to test on-screen bounds, then delegate to
 * reportVisibleItemsCore. That method reads the first and last completely visible positions from
 * the layout manager named by layoutType, asks the listener for each row's show order, and records
 * reported adapter positions in the caller's shownList. shownList is the only record of what was
 * already sent, so callers keep the same list across scrolls to avoid reporting a row twice.
 */
package tv.douyu.misc.util;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.bean.Room;

public class RoomShowDotUtils {

    public static final int MAX_SHOW_COUNT = 40;
    /**
     * Show-order limit used by reportVisibleItems: only rows whose show order is below 10 are
     * reported.
     */
    public static final int DEFAULT_SHOW_COUNT = 10;


    /**
     * Each layoutType value selects the LayoutManager class that reportVisibleItemsCore casts to,
     * so a value that does not match the RecyclerView's manager throws ClassCastException.
     */
    public static final int LINEAR_LAYOUT = 1;
    public static final int GRID_LAYOUT = 2;
    public static final int STAGGERED_LAYOUT = 3;

    private static final String DEFAULT_TYPE_CODE = "61";
    /**
     * isSpecialRank compares the string form of a room's rank type against these entries.
     */
    static public List<String> ROOM_RANK_TYPES = Arrays.asList("1201", "1202", "1203");


    /**
     * Default variant: show orders 0 to 9, and the row must also be fully visible on screen.
     */
    public static void reportVisibleItems(List<Integer> shownList, RecyclerView recyclerView, int layoutType, OnItemShowedListener listener) {
        reportVisibleItemsCore(shownList, recyclerView, layoutType, DEFAULT_SHOW_COUNT, true, listener);
    }

    /**
     * Skips the global-rect test: any row the layout manager counts as completely visible and that
     * has a view is reported.
     */
    public static void reportVisibleItemsLimited(List<Integer> shownList, RecyclerView recyclerView, int layoutType, int count, OnItemShowedListener listener) {
        reportVisibleItemsCore(shownList, recyclerView, layoutType, count, false, listener);
    }

    public static void reportVisibleItemsOnScreen(List<Integer> shownList, RecyclerView recyclerView, int layoutType, int count, OnItemShowedListener listener) {
        reportVisibleItemsCore(shownList, recyclerView, layoutType, count, true, listener);
    }


    public static void reportVisibleItemsCore(List<Integer> shownList, RecyclerView recyclerView, int layoutType, int count, boolean needScreenCheck, OnItemShowedListener listener) {
        if (recyclerView == null || shownList == null) {
            return;
        }

        // Both stay 0 when layoutType matches no case, so an unknown type examines position 0
        // only.
        int lastVisibleItem = 0;
        int firstVisibleItem = 0;

        switch (layoutType) {
            case LINEAR_LAYOUT:
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                break;
            case GRID_LAYOUT:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                break;
            case STAGGERED_LAYOUT:
                StaggeredGridLayoutManager staggeredGridLayout = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                // 每一列最后一个完全可见的项目
                int[] lastVisibleItems = staggeredGridLayout.findLastCompletelyVisibleItemPositions(new int[staggeredGridLayout.getSpanCount()]);

                // 每一列第一个完全可见的项目
                int[] firstVisibleItems = staggeredGridLayout.findFirstCompletelyVisibleItemPositions(new int[staggeredGridLayout.getSpanCount()]);

                // A span with no completely visible item yields -1, and findMin passes it through.
                // For example, firsts {-1, 3} give -1, and the range check below then skips the
                // whole pass.
                lastVisibleItem = findMax(lastVisibleItems);
                firstVisibleItem = findMin(firstVisibleItems);
                break;
        }

        BaseAdapter viewAdapter = (BaseAdapter) recyclerView.getAdapter();
        // Both ends are -1 when nothing is completely visible, which this guard rejects. With 1
        // header and 10 data rows the adapter covers positions 0 to 10, so a last visible position
        // of 11, such as a footer row, fails the size check and nothing is reported.
        if (firstVisibleItem >= 0 && lastVisibleItem >= 0 && firstVisibleItem <= lastVisibleItem) {
            // 数据（含头部）需覆盖到最后一个可见位置
            if (viewAdapter != null && viewAdapter.getData() != null &&
                    viewAdapter.getData().size() + viewAdapter.getHeaderLayoutCount() > lastVisibleItem) {

                // Positions here are adapter positions. Subtracting the header count gives the
                // data index the listener sees, e.g. with 1 header, position 3 becomes index 2.
                for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                    // Header rows give a negative data index and are skipped. Already-recorded
                    // positions are skipped before the listener is asked.
                    if (!shownList.contains(position) && position - viewAdapter.getHeaderLayoutCount() >= 0) {
                        // Without a listener the order is -1, so nothing is reported or recorded.
                        int realPosition = listener != null ? listener.getShowOrder(position - viewAdapter.getHeaderLayoutCount()) : -1;
                        // Example: getShowOrder(2) returning 4 with count 10 passes and is
                        // reported as 5. An order of 10 or more is dropped but not recorded, so it
                        // is asked again on the next pass.
                        if (realPosition != -1 && realPosition < count) {
                            // The child is looked up by its adapter position, since partly visible
                            // children may come before firstVisibleItem.
                            View visibleChild = recyclerView.getLayoutManager().findViewByPosition(position);

                            // A null view leaves the position unrecorded, so a later call can try
                            // it again.
                            if (visibleChild != null) {
                                if (needScreenCheck) {// 是否需要对屏幕的检测，有些需要，有些不需要
                                    Rect rect = new Rect();
                                    if (visibleChild.getGlobalVisibleRect(rect)) {//通过getGlobalVisibleRect方法判断child在屏幕上可见
                                        // Clipped rows fail the size test and stay unrecorded, so
                                        // they are reported once a later pass sees them whole.
                                        if (!shownList.contains(position) &&
                                                rect.width() >= visibleChild.getMeasuredWidth() &&
                                                rect.height() >= visibleChild.getMeasuredHeight()) {// 完全可见
                                            if (listener != null)
                                                listener.onItemShowed(position - viewAdapter.getHeaderLayoutCount(), realPosition + 1);
                                            // Recording after the callback stops later calls with
                                            // the same list from reporting this position again.
                                            shownList.add(position);
                                        }
                                    }
                                } else {// 不需要检测屏幕，反馈出去
                                    if (listener != null)
                                        listener.onItemShowed(position - viewAdapter.getHeaderLayoutCount(), realPosition + 1);
                                    shownList.add(position);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 找到数组中的最大值
     */
    private static int findMax(int[] lastPositions) {
        // Returns 0 for a null or empty array, so a staggered grid with no spans is treated as
        // position 0.
        int max = 0;
        if (lastPositions != null) {
            if (lastPositions.length > 0) {
                max = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > max) {
                        max = value;
                    }
                }
            }
        }

        return max;
    }

    /**
     * 找到数组中的最小值
     */
    private static int findMin(int[] firstPositions) {
        // Same fallback as findMax: 0 for null or empty input.
        int min = 0;
        if (firstPositions != null) {
            if (firstPositions.length > 0) {
                min = firstPositions[0];
                for (int value : firstPositions) {
                    if (value < min) {
                        min = value;
                    }
                }
            }
        }

        return min;
    }

    /**
     * The rank type is turned into text with String.valueOf before the lookup, so the numeric
     * value 1201 matches the first entry.
     */
    public static boolean isSpecialRank(Room room) {
        if (room == null) {
            return false;
        }
        return ROOM_RANK_TYPES.contains(String.valueOf(room.getRanktype()));
    }

    /**
     * True only when roomType equals DEFAULT_TYPE_CODE exactly; since that code is non-null, a
     * null roomType gives false.
     */
    public static boolean isLotteryType(String roomType) {
        boolean isLottery = false;
        if (TextUtils.equals(roomType, DEFAULT_TYPE_CODE)) {
            isLottery = true;
        }
        return isLottery;
    }

    /**
     * Both callbacks take data indexes, i.e. the adapter position minus the header count.
     * getShowOrder is asked first, and onItemShowed is called only for rows that pass the order
     * limit and the visibility checks.
     */
    public interface OnItemShowedListener {
        // item展示后回调，realPosition为展示顺序加1
        void onItemShowed(int position, int realPosition);

        // 获取展示顺序，-1表示不上报
        int getShowOrder(int position);

    }
}
