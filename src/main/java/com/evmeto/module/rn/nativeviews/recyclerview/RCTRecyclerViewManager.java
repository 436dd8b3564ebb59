/*
 * Exposes a pull-to-refresh recycler view to React Native under the name of RCTRecyclerView. React
 * children are not kept as ordinary view children: adding, counting, looking up and removing them
 * all go through the inner recycler view's adapter methods, so the child indexes React uses are
 * adapter positions. The adapter's item count is set either by the itemCount prop or by commands,
 * and each change is followed by the matching notify call. Scroll, content-size, visible-items,
 * pull-refresh and load-more events are exported as direct events.
 */
package com.evmeto.module.rn.nativeviews.recyclerview;

import android.support.annotation.Nullable;
import android.view.View;

import com.evmeto.module.rn.nativeviews.recyclerview.adapter.RCTRecyclerViewAdapter;
import com.evmeto.module.rn.nativeviews.recyclerview.event.LoadMoreEvent;
import com.evmeto.module.rn.nativeviews.recyclerview.event.RefreshDataEvent;
import com.evmeto.module.rn.nativeviews.recyclerview.event.VisibleItemsChangeEvent;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.scroll.ScrollEventType;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

public class RCTRecyclerViewManager extends ViewGroupManager<RCTPullRefreshRecyclerView> {

    private static final String TAG = RCTRecyclerViewManager.class.getSimpleName();

    /**
     * Command ids returned by getCommandsMap and switched on in receiveCommand; each JS name and
     * its id must stay paired in both places.
     */
    public static final int COMMAND_ITEM_RANGE_INSERTED = 1;
    public static final int COMMAND_ITEM_RANGE_REMOVED = 2;
    public static final int COMMAND_DATASET_CHANGED = 3;
    public static final int COMMAND_SCROLL_TO_INDEX = 4;

    @Override
    public String getName() {
        // The JS side finds this manager by the simple name of the inner view class, not by
        // RCTPullRefreshRecyclerView, which is the class actually created below.
        return RCTRecyclerView.class.getSimpleName();
    }

    @Override
    protected RCTPullRefreshRecyclerView createViewInstance(ThemedReactContext reactContext) {
        return new RCTPullRefreshRecyclerView(reactContext);
    }

    @Override
    public void addView(RCTPullRefreshRecyclerView parent, View child, int index) {
        // Every child must be an item view because it is stored through the adapter; any other
        // view type fails the assertion before the cast is reached.
        Assertions.assertCondition(child instanceof RCTRecyclerItemView,
                "child must be instant of RCTRecyclerItemView");
        RCTRecyclerItemView recyclerItemView = (RCTRecyclerItemView) child;
        parent.getInnerRecyclerView().addViewToAdapter(recyclerItemView, index);
    }

    @Override
    public int getChildCount(RCTPullRefreshRecyclerView parent) {
        // The count comes from the adapter, matching how addView stores children, so React's index
        // bookkeeping sees the same list.
        return parent.getInnerRecyclerView().getChildCountFromAdapter();
    }

    @Override
    public View getChildAt(RCTPullRefreshRecyclerView parent, int index) {
        return parent.getInnerRecyclerView().getChildFromAdapterByIndex(index);
    }

    @Override
    public void removeViewAt(RCTPullRefreshRecyclerView parent, int index) {
        parent.getInnerRecyclerView().removeChildFromAdapterByIndex(index);
    }

    @ReactProp(name = "pullRefreshHeadType", defaultInt = 1)
    public void setPullRefreshType(RCTPullRefreshRecyclerView container, int type) {
        container.setPullRefreshType(type);
    }

    @ReactProp(name = "itemCount")
    public void setItemCount(RCTPullRefreshRecyclerView container, int itemCount) {
        // The count is set first so that the full rebind triggered by notifyDataSetChanged reads
        // the new size.
        container.getInnerRecyclerView().setItemCount(itemCount);
        container.getInnerRecyclerView().getAdapter().notifyDataSetChanged();
    }

    @ReactProp(name = "animatorEnabled", defaultBoolean = true)
    public void setItemAnimatorEnabled(RCTPullRefreshRecyclerView container, boolean enabled) {
        container.getInnerRecyclerView().setItemAnimatorEnabled(enabled);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the command names JS dispatches to the ids handled in receiveCommand.
        return MapBuilder.of(
                "itemRangeInsert", COMMAND_ITEM_RANGE_INSERTED,
                "itemRangeRemove", COMMAND_ITEM_RANGE_REMOVED,
                "itemDatesetChanged", COMMAND_DATASET_CHANGED,
                "scrollToIndex", COMMAND_SCROLL_TO_INDEX
        );
    }

    @Override
    public void receiveCommand(
            RCTPullRefreshRecyclerView root,
            int commandType,
            @Nullable ReadableArray args) {
        Assertions.assertNotNull(root);
        Assertions.assertNotNull(args);
        // The cast assumes the inner recycler view holds an RCTRecyclerViewAdapter; args must be
        // non-null or the assertion above fails.
        RCTRecyclerViewAdapter adapter = (RCTRecyclerViewAdapter) root.getInnerRecyclerView().getAdapter();
        MasterLog.debug(TAG, "receiveCommand, type:" + commandType + "args:" + args.toString());
        // Argument layouts: insert and remove take [start, count]; dataset change takes [count];
        // scroll takes [smooth, index, speed, ratio, offset], where the last three may be null.
        switch (commandType) {
            case COMMAND_ITEM_RANGE_INSERTED: // add
                int startIndex = args.getInt(0);
                int addCount = args.getInt(1);
                // For an adapter of 10 items, [10, 5] raises the count to 15 and then notifies
                // positions 10 to 14 as inserted; a count of zero or less is ignored. The count is
                // raised before notifying so the recycler view sees the new size when it queries.
                if (addCount > 0) {
                    adapter.setItemCount(adapter.getItemCount() + addCount);
                    adapter.notifyItemRangeInserted(startIndex, addCount);
                }
                break;
            case COMMAND_ITEM_RANGE_REMOVED: // remove
                startIndex = args.getInt(0);
                int removeCount = args.getInt(1);
                // The count is lowered before notifying, as for insertion; for example 15 items
                // and [3, 2] leave 13 and report positions 3 and 4 as removed.
                adapter.setItemCount(adapter.getItemCount() - removeCount);
                adapter.notifyItemRangeRemoved(startIndex, removeCount);
                break;
            case COMMAND_DATASET_CHANGED: // dataset changed
                int itemCount = args.getInt(0);
                // A negative count leaves the adapter untouched, yet the pull refresh below is
                // still completed, so passing -1 ends a refresh without changing data.
                if (itemCount >= 0) {
                    adapter.setItemCount(itemCount);
                    adapter.notifyDataSetChanged();
                }
                root.refreshComplete();
                break;
            case COMMAND_SCROLL_TO_INDEX: //scroll to index
                boolean isSmooth = args.getBoolean(0);
                startIndex = args.getInt(1);
                RCTRecyclerView.ScrollOptions scrollOptions = new RCTRecyclerView.ScrollOptions();
                // Null entries stay null in the options rather than becoming zero.
                scrollOptions.speed = args.isNull(2) ? null : (float) args.getDouble(2);
                scrollOptions.ratio = args.isNull(3) ? null : (float) args.getDouble(3);
                scrollOptions.offset = args.isNull(4) ? null : (float) args.getDouble(4);
                if (isSmooth) {
                    root.getInnerRecyclerView().smoothScrollToPosition(startIndex, scrollOptions);
                } else {
                    root.getInnerRecyclerView().scrollToPosition(startIndex, scrollOptions);
                }
                break;
            default:
                // Any id not listed in getCommandsMap is rejected with an exception naming that
                // id.
                throw new IllegalArgumentException(
                        String.format(
                                "Unsupported command %d received by %s.",
                                commandType,
                                TAG));
        }
    }

    @Override
    @Nullable
    public Map getExportedCustomDirectEventTypeConstants() {
        // Pairs each native event name with the JS prop that receives it; the content-size entry
        // uses a literal name, while the others come from their event classes.
        return MapBuilder.builder().put(
                ScrollEventType.SCROLL.getJSEventName(),
                MapBuilder.of("registrationName", "onScroll")
        ).put(
                "topContentSizeChange",
                MapBuilder.of("registrationName", "onContentSizeChange")
        ).put(
                VisibleItemsChangeEvent.EVENT_NAME,
                MapBuilder.of("registrationName", "onVisibleItemsChange")
        ).put(
                RefreshDataEvent.EVENT_NAME,
                MapBuilder.of("registrationName", "onPullRefresh")

        ).put(
                LoadMoreEvent.EVENT_NAME,
                MapBuilder.of("registrationName", "onLoadMore")
        ).build();
    }
}
