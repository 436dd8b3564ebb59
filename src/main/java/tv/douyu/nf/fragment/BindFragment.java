/*
 * Abstract fragment that inflates a subclass's layout, injects its views with ButterKnife and
 * subscribes to the app-wide RxBus for as long as the view exists. Subclasses supply getLayoutId
 * and initViews, and may override onVisibleChanged and onEvent. Visibility changes are forwarded
 * only once the view is ready: onCreateView reports the current hint itself, and later
 * setUserVisibleHint calls pass through while viewReady is true.
 */
package tv.douyu.nf.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import douyu.commonlib.utils.RxBus.Event.Events;
import douyu.commonlib.utils.RxBus.RxBus;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BindFragment extends BaseFragment {

    /**
     * 布局是否已加载
     */
    private boolean viewReady = false;
    /**
     * 上次可见性变化的时间
     */
    protected long lastVisibleTime;

    /**
     * Final, so every subclass goes through the same order: inject, initViews, mark ready, report
     * visibility, subscribe. initViews can therefore use injected fields, and onVisibleChanged
     * always runs with a built view.
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, view);
        initViews();
        viewReady = true;
        onVisibleChanged(getUserVisibleHint());
        busSubscription = RxBus.getInstance().toObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Every bus item is cast to Events, so any other type posted on the bus throws a
                // ClassCastException here.
                onEvent((Events) o);
            }

            public void onEvent(Events<?> event) {
                BindFragment.this.onEvent(event);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        viewReady = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    /**
     * The base version only stamps the time. Subclasses keep lastVisibleTime current only if they
     * call super.
     */
    protected void onVisibleChanged(final boolean visible) {
        lastVisibleTime = System.currentTimeMillis();
    }


    Subscription busSubscription;

    public void onEvent(Events<?> event) {

    }
}
