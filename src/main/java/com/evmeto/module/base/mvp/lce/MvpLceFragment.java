package com.evmeto.module.base.mvp.lce;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.R;
import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.model.EmptyEntity;

/**
 * MvpLceFragment 对应MvpLceActivity
 */

public abstract class MvpLceFragment<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> implements MvpLceView<M> {


    protected View loadingView;
    protected View contentView;
    protected View errorView;
    protected View emptyView;

    /**
     * Runs after onCreateView, so the four views are looked up in the inflated root. Overrides
     * must call super, or the fields stay null.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedState) {
        super.onViewCreated(view, savedState);
        loadingView = findLoadingView(view);
        contentView = findContentView(view);
        errorView = findErrorView(view);
        emptyView = findEmptyView(view);

        // Check if the above views are specified
        if (loadingView == null) {
            // All four views are required. A missing one throws as soon as the view is created,
            // not at the first state change.
            throw new NullPointerException(
                    "Loading view is null! Have you specified a loading view in your layout xml file? You have to give your loading View the id R.id.loading_view");
        }
        if (contentView == null) {
            throw new NullPointerException(
                    "Content view is null! Have you specified a content view in your layout xml file? You have to give your content View the id R.id.content_view");
        }

        if (errorView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified an error view in your layout xml file? You have to give your error View the id R.id.error_view");
        }
        if (emptyView == null) {
            throw new NullPointerException(
                    "Error view is null! Have you specified an error view in your layout xml file? You have to give your error View the id R.id.empty_view");
        }
    }

    /**
     * Creates the loading view for the loading transition.
     * Default implementation gets the view with id R.id.loading_view
     * You can override this method and create the loading view yourself (e.g. by inflation)
     *
     * @return The loading view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View findLoadingView(View rootView) {
        // findViewById returns null when the id is absent. @NonNull is not enforced, so the null
        // check in onViewCreated is what catches it.
        return rootView.findViewById(R.id.loading_view);
    }

    /**
     * Creates the content view for the loading transition.
     * Default implementation gets the view with id R.id.content_view
     * You can override this method and create the content view yourself (e.g. by inflation)
     *
     * @return The content view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View findContentView(View rootView) {
        return rootView.findViewById(R.id.content_view);
    }

    /**
     * Creates the error view for the loading transition.
     * Default implementation gets the view with id R.id.error_view
     * You can override this method and create the error view yourself (e.g. by inflation)
     *
     * @return The error view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View findErrorView(View rootView) {
        return rootView.findViewById(R.id.error_view);
    }

    /**
     * Creates the empty view for the empty transition.
     * Default implementation gets the view with id R.id.empty_view
     * You can override this method and create the empty view yourself (e.g. by inflation)
     *
     * @return The empty view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View findEmptyView(View rootView) {
        return rootView.findViewById(R.id.empty_view);
    }

    /**
     * This method is called when the retry view of the error view is clicked.
     * Default implementation calls setRefreshing(false).
     */
    protected void onErrorViewClicked() {
        // Override to restart the load. The default only calls setRefreshing(false).
        setRefreshing(false);
    }

    /**
     * Runs when the view with id R.id.more inside the error view is clicked.
     */
    protected abstract void onMoreViewClicked();

    @Override
    public void showContent() {
        animateContentViewIn();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {

        // A pull-to-refresh load keeps the current content on screen instead of swapping to the
        // loading view.
        if (!pullToRefresh) {
            animateLoadingViewIn();
        }
    }

    @Override
    public EmptyEntity emptyData(M empty) {
        // By default no result counts as empty. Return an EmptyEntity to make the presenter call
        // showEmpty instead of showData.
        return null;
    }

    /**
     * Start animations for the transition to the loading view.
     * Default implementation shows the loading view.
     */
    protected void animateLoadingViewIn() {
        emptyView.setVisibility(View.GONE);
        LceAnimator.showLoading(loadingView, contentView, errorView);
    }

    /**
     * Start animations for the transition to the content view.
     * Default implementation shows the content view.
     */
    protected void animateContentViewIn() {
        emptyView.setVisibility(View.GONE);
        LceAnimator.showContent(loadingView, contentView, errorView);
    }

    /**
     * Start animations for the transition to the error view.
     * Default implementation shows the error view.
     */
    protected void animateErrorViewIn() {
        emptyView.setVisibility(View.GONE);
        LceAnimator.showErrorView(loadingView, contentView, errorView);
    }

    protected void showLightError(String errorTips) {
        // The cast picks the CharSequence overload of ToastUtils.show.
        ToastUtils.show((CharSequence) errorTips);
    }

    /**
     * show error message
     *
     * @param code          错误码
     * @param errorTips     错误信息
     * @param pullToRefresh 下拉刷新
     */
    @Override
    public void showError(int code, String errorTips, boolean pullToRefresh) {
        // On pull-to-refresh the existing content stays and the error is only toasted. Otherwise
        // the full error view replaces it.
        if (pullToRefresh) {
            showLightError(errorTips);
        } else {
            animateErrorViewIn();

            // Try to find views for convenience
            View more = errorView.findViewById(R.id.more);


            // The hasOnClickListeners guard attaches each listener once, on the first full error.
            // A listener set earlier by a subclass is kept, not replaced.
            if (more != null && !more.hasOnClickListeners()) {
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onMoreViewClicked();
                    }
                });
            }


            View retry = errorView.findViewById(R.id.retry);


            if (retry != null && !retry.hasOnClickListeners()) {
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onErrorViewClicked();
                    }
                });
            }

        }

    }

    /**
     * Show empty message
     *
     * @param entity 空数据信息
     */
    @Override
    public void showEmpty(EmptyEntity entity) {
        // entity must not be null. A light error only toasts its message resource and leaves the
        // views as they are.
        if (entity.isLightError()) {
            showLightError(getString(entity.getMessageResId()));
        } else {
            // emptyView goes in the content position, so the empty view takes the content's place
            // in this transition.
            LceAnimator.showContent(loadingView, emptyView, errorView);
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * A fragment can outlive its view hierarchy. Dropping the references lets the old views go,
     * and onViewCreated assigns them again for the next view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // showError dereferences errorView, so no show method may run between here and the next
        // onViewCreated.
        loadingView = null;
        contentView = null;
        errorView = null;
        emptyView = null;
    }
}
