package com.evmeto.module.base.mvp.lce;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.R;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.model.EmptyEntity;

/**
 * Base activity that switches between loading, content, error and empty views and is itself the
 * MvpLceView its presenter drives.
 */
public abstract class MvpLceActivity<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements MvpLceView<M> {


    protected View loadingView;
    protected View contentView;
    protected View errorView;
    protected View emptyView;

    /**
     * Runs after setContentView has installed the layout, so the four views can be looked up here.
     * Overrides must call super, or the fields stay null.
     */
    @CallSuper
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Get references to loading, content, error and empty views
        loadingView = createLoadingView();
        contentView = createContentView();
        errorView = createErrorView();
        emptyView = createEmptyView();

        // Check if the above views are specified
        if (loadingView == null) {
            // All four views are required. A missing one throws as soon as the content is set, not
            // at the first state change.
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
    protected View createLoadingView() {
        // findViewById returns null when the id is absent. @NonNull is not enforced, so the null
        // check in onContentChanged is what catches it.
        return findViewById(R.id.loading_view);
    }

    /**
     * Creates the content view for the loading transition.
     * Default implementation gets the view with id R.id.content_view
     * You can override this method and create the content view yourself (e.g. by inflation)
     *
     * @return The content view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View createContentView() {
        return findViewById(R.id.content_view);
    }

    /**
     * Creates the error view for the loading transition.
     * Default implementation gets the view with id R.id.error_view
     * You can override this method and create the error view yourself (e.g. by inflation)
     *
     * @return The error view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View createErrorView() {
        return findViewById(R.id.error_view);
    }

    /**
     * Creates the empty view for the empty transition.
     * Default implementation gets the view with id R.id.empty_view
     * You can override this method and create the empty view yourself (e.g. by inflation)
     *
     * @return The empty view. Returns null if not found / could not be created.
     */
    @NonNull
    protected View createEmptyView() {
        return findViewById(R.id.empty_view);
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

    /**
     * By default no result counts as empty. Return an EmptyEntity to make the presenter call
     * showEmpty instead of showData.
     */
    @Override
    public EmptyEntity emptyData(M empty) {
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
            contentView.setVisibility(View.GONE);
            LceAnimator.showContent(loadingView, emptyView, errorView);
        }
    }

}
