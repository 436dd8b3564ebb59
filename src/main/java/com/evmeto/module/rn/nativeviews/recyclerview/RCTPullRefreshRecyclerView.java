/*
 * Wraps an RCTRecyclerView in a PtrFrameLayout inflated from rct_recyclerview, so that a React
 * Native list can be pulled to refresh. The wrapper is the list's ReactViewDelegate. The inner
 * list asks it for the React tag and context when sending scroll, load-more and visible-item
 * events, so all of those reach JS as events of this outer view. The wrapper is also the
 * PtrHandler: a pull sends a RefreshDataEvent, and refreshComplete ends the header animation.
 */
package com.evmeto.module.rn.nativeviews.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evmeto.module.rn.R;
import com.evmeto.module.rn.nativeviews.recyclerview.delegate.ReactViewDelegate;
import com.evmeto.module.rn.nativeviews.recyclerview.event.RefreshDataEvent;
import com.evmeto.module.rn.nativeviews.recyclerview.view.PullRefreshHeader;
import com.evmeto.module.rn.nativeviews.recyclerview.view.PullRefreshProgressHeader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 可下拉刷新的RecyclerView，外层包裹一层PtrFrameLayout
 */

public class RCTPullRefreshRecyclerView extends FrameLayout implements ReactViewDelegate, PtrHandler {

    private ReactContext reactContext;
    private RCTRecyclerView recyclerView;
    private PtrFrameLayout ptrFrame;

    private PullRefreshHeader header;

    private PullRefreshProgressHeader progressHeader;

    private final static String TAG = RCTPullRefreshRecyclerView.class.getSimpleName();

    public RCTPullRefreshRecyclerView(Context context) {
        super(context);
        // The context must be a ReactContext; both event dispatch and getReactContext rely on it.
        this.reactContext = (ReactContext) context;
        initViews();
    }


    private void initViews() {
        // The inflated layout is attached to this FrameLayout, so the returned view is this view,
        // and both lookups search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rct_recyclerview, this);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        recyclerView = (RCTRecyclerView) view.findViewById(R.id.recycler_view);
        // With clipping turned off, items may draw outside their bounds and scroll through the
        // padding area instead of being cut at it.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        // From this point the inner list's events carry the wrapper's id and context rather than
        // its own.
        recyclerView.setReactViewDelegate(this);

    }

    /**
     * 下拉刷新样式适配，1为PullRefreshHeader，2为PullRefreshProgressHeader
     * @param pullRefreshType 下拉刷新样式
     */
    public void setPullRefreshType(int pullRefreshType) {

        // Values other than 1 and 2 are only logged. No handler is installed in that case, so a
        // pull never starts a refresh.
        if (pullRefreshType == 1) {
            header = new PullRefreshHeader(getContext());
            ptrFrame.setHeaderView(header);
            ptrFrame.addPtrUIHandler(header);
            ptrFrame.setPtrHandler(this);
            ptrFrame.disableWhenHorizontalMove(true);
        } else if (pullRefreshType == 2){
            progressHeader = new PullRefreshProgressHeader(getContext());
            ptrFrame.setHeaderView(progressHeader);
            ptrFrame.addPtrUIHandler(progressHeader);
            ptrFrame.setPtrHandler(this);
            ptrFrame.disableWhenHorizontalMove(true);
        } else {
            MasterLog.debug(TAG, String.format("unsupport pullRefreshType: %d", pullRefreshType));
        }

    }

    public RCTRecyclerView getInnerRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
       // There is no enable flag here. A pull is allowed whenever the list is scrolled to its top.
       return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新触发时通知RN
     * @param frame 下拉刷新容器
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        dispatchRefreshEvent(false);
    }

    private void dispatchRefreshEvent(boolean isLoadMore) {
        // The event uses getId(), the wrapper's React tag, not the inner list's.
        RefreshDataEvent refreshEvent = new RefreshDataEvent(getId());

        EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();

        eventDispatcher.dispatchEvent(refreshEvent);
    }

    /**
     * 通知刷新动画关闭
     */
    public void refreshComplete() {
        // The guard makes a call while no refresh is running do nothing.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public int getViewTag() {
        // Returns the wrapper's own id. Events built by the inner list therefore target this
        // component in JS.
        return getId();
    }

    @Override
    public ReactContext getReactContext() {
        return reactContext;
    }


}
