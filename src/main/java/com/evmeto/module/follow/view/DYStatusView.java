/*
 * Shows one of three overlay states, a loading animation, an error panel or an empty panel, inside
 * a FrameLayout that inflates R.layout.layout_state into itself. Each state lives in a ViewStub
 * that is inflated the first time its show method runs. Every show method makes the container
 * visible and hides whichever of the other two states already exist, while every dismiss method
 * hides the whole container. The error panel's retry button hides the view and calls
 * ErrorEventListener.onRetry, and its other button opens an H5 help page picked from the
 * connectivity seen at the last showErrorView.
 */
package com.evmeto.module.follow.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.follow.R;
import com.orhanobut.logger.MasterLog;

public class DYStatusView extends FrameLayout implements View.OnClickListener {
    private View loadingView;

    private View errorView;

    private View emptyView;

    private TextView errorTipText;
    private TextView errorMoreText;

    private View errorMoreButton;

    private View errorRetryButton;

    /**
     * Refreshed by every showErrorView and read by openNetworkDiagnosis, so the page opened from
     * the error panel matches the tip text shown; stays true until the first error display.
     */
    private boolean networkAvailable = true;

    private ErrorEventListener errorListener;
    private ImageView loadingImage;
    // setEmptyResource 时才会有，用于在emptyview未初始化时保存
    private int emptyMessageRes;
    // setEmptyResource 时才会有，用于在emptyview未初始化时保存
    private int emptyIconRes;


    // 使用AnimationDrawable来自定义加载动画图
    private AnimationDrawable loadingAnimation;
    /**
     * emptyIcon and emptyMessage stay null until initEmptyView runs; setEmptyResource writes to
     * them only when they exist and otherwise leaves the ids in the two fields above.
     */
    private ImageView emptyIcon;
    private TextView emptyMessage;

    IModuleAppProvider mAppProvider;
    /**
     * mUserProvider is filled at construction, while mAppProvider is looked up lazily in
     * openNetworkDiagnosis; both come from a DYRouter lookup of IModuleAppProvider and may be
     * null.
     */
    IModuleAppProvider mUserProvider;

    public DYStatusView(Context context) {
        super(context);
        initView();
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mUserProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // Attaching to this as root puts the three ViewStubs inside this view, so the init methods
        // can find them with findViewById on this.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_state, this);
    }

    public void setErrorListener(ErrorEventListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Works whether or not the empty view has been inflated: the ids are stored for initEmptyView
     * and also applied right away if the views exist. An id of 0 is later read as not set.
     */
    public void setEmptyResource(int msgRes, int iconRes) {
        this.emptyIconRes = iconRes;
        this.emptyMessageRes = msgRes;
        if(emptyIcon != null)
            emptyIcon.setImageResource(iconRes);

        if(emptyMessage != null)
            emptyMessage.setText(msgRes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonMore) {
            openNetworkDiagnosis();
        } else if (id == R.id.buttonError) {
            // The view is hidden before onRetry so that a listener calling showLoadingView from
            // onRetry is not undone; swapping the two calls would hide that loading view again.
            this.dismissErrorView();
            if(errorListener != null)
                errorListener.onRetry();
        }
    }

    public void showLoadingView() {
        this.setVisibility(VISIBLE);
        if(emptyView != null)
            emptyView.setVisibility(GONE);

        if(errorView != null)
            errorView.setVisibility(GONE);

        if(loadingView == null)
            initLoadingView();

        loadingView.setVisibility(VISIBLE);

        loadingAnimation.start();
    }

    public void dismissLoadindView() {
        // Hides the whole container, so an empty or error panel still marked visible is hidden
        // along with it.
        this.setVisibility(GONE);
        if(loadingView != null){
            loadingView.setVisibility(GONE);
            loadingAnimation.stop();
        }
    }

    public void showErrorView() {
        this.setVisibility(VISIBLE);
        if(emptyView != null)
            emptyView.setVisibility(GONE);

        if(loadingView != null)
            loadingView.setVisibility(GONE);

        if(errorView == null)
            initErrorView();

        errorView.setVisibility(VISIBLE);

        if (this.errorTipText == null) {
            this.errorTipText = (TextView) errorView.findViewById(R.id.empty_view_error_tip_tv);
        }

        // Connectivity is checked on every call; for example, when NetUtil reports no connection
        // the tip reads empty_view_network_is_unavailable and the button reads
        // empty_view_net_unavailable_more.
        this.networkAvailable = NetUtil.isConnected(this.errorView.getContext());
        if (this.errorTipText != null) {
            this.errorTipText.setText(networkAvailable ? R.string.empty_view_114_tip : R.string.empty_view_network_is_unavailable);
        }

        if (this.errorMoreText == null) {
            // This is the same R.id.buttonMore view that initErrorView registered as a click
            // target, used through its TextView type to set its label.
            this.errorMoreText = (TextView) this.errorView.findViewById(R.id.buttonMore);
        }
        if (this.errorMoreText != null) {
            this.errorMoreText.setText(networkAvailable ? R.string.empty_view_114_more : R.string.empty_view_net_unavailable_more);
        }
    }

    public void dismissErrorView() {
        this.setVisibility(GONE);
        if(this.errorView != null){
            this.errorView.setVisibility(GONE);
        }
    }

    public void showEmptyView() {
        this.setVisibility(VISIBLE);
        if(errorView != null)
            errorView.setVisibility(GONE);

        if(loadingView != null)
            loadingView.setVisibility(GONE);

        if(emptyView == null)
            initEmptyView();

        emptyView.setVisibility(VISIBLE);
    }

    public void dismissEmptyView() {
        this.setVisibility(GONE);
        if(emptyView != null){
            emptyView.setVisibility(GONE);
        }
    }

    private void initLoadingView() {
        ViewStub loadingViewStub = (ViewStub) findViewById(R.id.loading_view);
        // A ViewStub can be inflated only once; the null checks in the show methods keep each init
        // method to a single run.
        loadingView = loadingViewStub.inflate();
        loadingImage = (ImageView) findViewById(R.id.imageViewLoading);
        loadingImage.setImageResource(R.drawable.load_anim);
        // The cast requires R.drawable.load_anim to be an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
    }

    private void initErrorView() {
        ViewStub errorViewStub = (ViewStub) findViewById(R.id.error_view);
        errorView = errorViewStub.inflate();
        errorMoreButton = findViewById(R.id.buttonMore);
        errorRetryButton = findViewById(R.id.buttonError);
        errorMoreButton.setOnClickListener(this);
        errorRetryButton.setOnClickListener(this);
    }

    private void initEmptyView() {
        ViewStub emptyViewStub = (ViewStub) findViewById(R.id.empty_view);
        emptyView = emptyViewStub.inflate();
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyMessage = (TextView) findViewById(R.id.textViewMessage);
        //隐藏按钮的操作
        View btnEmpty = findViewById(R.id.buttonEmpty);
        // The empty panel's own button is always hidden, so the empty state offers no action.
        btnEmpty.setVisibility(View.GONE);
        if(emptyMessageRes != 0)
            emptyMessage.setText(emptyMessageRes);

        if(emptyIconRes != 0)
            emptyIcon.setImageResource(emptyIconRes);
    }

    private void openNetworkDiagnosis() {
        if (mAppProvider == null) {
            // The lookup is retried on each call while it keeps returning null; if it stays null
            // only a debug log is written.
            mAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        }
        if (mAppProvider != null) {
            boolean pluginState = mAppProvider.isNetDiagnosisInstalled();
            Bundle data = new Bundle();
            // The installed state of the diagnosis plugin is sent as the string "1" or "0".
            data.putString("pluginState", pluginState ? "1" : "0");
            // Picks the diagnosis page when the last error display saw a connection, and the
            // anomaly help page when it did not.
            String dotWebUrl = networkAvailable ?
                    "/#/nav/n4/network-diagnosis"
                    ://network anomaly help
                    "/#/nav/n4/network-anomaly-help";

            mAppProvider.openH5Page(getContext(), dotWebUrl, data);
        } else {
            MasterLog.debug("test", "appProvider = null");
        }
    }

    /**
     * onRetry runs from the click handler, after the error panel and the container have been
     * hidden.
     */
    public interface ErrorEventListener {
        public void onRetry();
    }
}
