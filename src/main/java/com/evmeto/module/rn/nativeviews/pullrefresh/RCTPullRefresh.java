/*
 * Makes a pull-to-refresh container for React Native content by extending PtrFrameLayout and
 * acting as its own PtrHandler. setPullRefreshType installs a header view and registers this view
 * as the handler, so it must run before any pull can start. A pull begins only when the content is
 * scrolled to its top and pullRefreshEnabled is true. Starting a refresh sends a RefreshEvent,
 * tagged with this view's id, through the UIManager event dispatcher.
 */
package com.evmeto.module.rn.nativeviews.pullrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.module.rn.R;
import com.evmeto.module.rn.nativeviews.pullrefresh.event.RefreshEvent;
import com.evmeto.module.rn.nativeviews.recyclerview.view.PullRefreshHeader;
import com.evmeto.module.rn.nativeviews.recyclerview.view.PullRefreshProgressHeader;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.orhanobut.logger.MasterLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RCTPullRefresh extends PtrFrameLayout implements PtrHandler {

    private ReactContext reactContext;
    private PullRefreshHeader header;

    private PullRefreshProgressHeader progressHeader;

    /**
     * Starts false, so no pull starts until setPullRefreshEnable(true) is called.
     */
    private boolean pullRefreshEnabled;

    public RCTPullRefresh(@NonNull Context context) {
        super(context, null, R.style.AppTheme_PullRefresh);

        // The context must be a ReactContext. It is kept to reach the UIManager event dispatcher.
        reactContext = (ReactContext) context;

        setBackgroundColor(0xFFE5E5E5);
    }

    public void setPullRefreshType(int type) {
        MasterLog.debug("ReactNativeJS", "RCTPullRefresh => setPullRefreshType :" + type);
        // Only type 1 selects PullRefreshHeader. Every other value, including 0 and 2, falls
        // through to the progress header.
        if (type == 1) {
            header = new PullRefreshHeader(getContext());
            setHeaderView(header);
            addPtrUIHandler(header);
            setPtrHandler(this);
            disableWhenHorizontalMove(true);
        } else {
            progressHeader = new PullRefreshProgressHeader(getContext());
            setHeaderView(progressHeader);
            addPtrUIHandler(progressHeader);
            setPtrHandler(this);
            disableWhenHorizontalMove(true);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Both conditions must hold: the content must already be at its top, and refresh must be
        // enabled.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)  && pullRefreshEnabled;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // The event is addressed to getId(), this view's React tag, so JS delivers it to this
        // component's handler.
        RefreshEvent refreshEvent = new RefreshEvent(getId());

        MasterLog.debug("ReactNativeJS", "RCTPullRefresh => onRefreshBegin");

        EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        eventDispatcher.dispatchEvent(refreshEvent);


    }

    public void setPullRefreshEnable(boolean isEnable) {

        pullRefreshEnabled = isEnable;
    }

    /**
     * 添加内容View到下拉组件
     * @param view 内容View
     * @param index 添加的位置
     */
    public void addContentView(View view, int index) {
        // mContent is the frame's reference to the content it moves while pulling. It is set here
        // before the view is added so the pull logic tracks this view.
        mContent = view;
        MasterLog.debug("ReactNativeJs", "addContentView instance class =>" + view.getClass().getName());

        addView(view, index);
    }
}
