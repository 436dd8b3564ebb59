/*
 * A RelativeLayout that shows a loading animation, an error panel with a retry button, or neither.
 * Each constructor inflates the layout and binds the two ViewStubs. setState then picks which
 * panel to show. Each panel is inflated from its stub the first time it is shown and is kept for
 * later use. currentState makes a repeated state a no-op. A tap on the error panel's reload view
 * goes through onClick to the registered listener's clickRetry.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class MomentPrevLoadingStateView extends RelativeLayout implements View.OnClickListener {

    public static final int STATE_LOADING = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_SUCC = 2;

    @InjectView(R.id.video_loading_vs)
    ViewStub mVideoLoadingVs;

    @InjectView(R.id.video_load_error_vs)
    ViewStub mVideoLoadErrorVs;

    private View loadingView;
    private View errorView;
    private ImageView loadingImage;

    /**
     * -1 matches none of the STATE constants, so the first setState call with any of them takes
     * effect.
     */
    private int currentState = -1;

    public interface ILoadingStateListener {
        void clickRetry();
    }

    private ILoadingStateListener listener;

    public MomentPrevLoadingStateView(Context context) {
        super(context);
        initView(context);
    }

    public MomentPrevLoadingStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MomentPrevLoadingStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a retry tap is ignored.
        if (listener != null) {
            listener.clickRetry();
        }
    }

    public void setListener(ILoadingStateListener listener) {
        this.listener = listener;
    }

    public void setState(int state) {
        // A repeated call with the current state does nothing, so the animation is not restarted.
        // Any value other than loading or fail hides both panels, as STATE_SUCC does.
        if (currentState != state) {
            if (state == STATE_LOADING) {
                // The other panel is hidden first, so only one panel shows at a time.
                setErrorVisible(false);
                setLoadingVisible(true);
            } else if (state == STATE_FAIL) {
                setLoadingVisible(false);
                setErrorVisible(true);
            } else {
                setLoadingVisible(false);
                setErrorVisible(false);
            }
            currentState = state;
        }
    }

    // 加载中
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            // A ViewStub can be inflated only once, so the inflated view and its image are cached
            // here and reused on later shows.
            if (null == loadingView) {
                loadingView = mVideoLoadingVs.inflate();
                loadingImage = (ImageView) loadingView.findViewById(R.id.loading_iv);
            }
            ((AnimationDrawable) loadingImage.getDrawable()).start();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // loadingImage is null until the loading panel has been shown once.
            if (loadingImage != null) {
                ((AnimationDrawable) loadingImage.getDrawable()).stop();
            }
        }
    }

    // 加载失败
    private void setErrorVisible(boolean visible) {
        if (visible) {
            if (null == errorView) {
                errorView = mVideoLoadErrorVs.inflate();
                // The click listener is attached only once, when the panel is inflated, and it
                // survives later hide and show cycles.
                errorView.findViewById(com.evmeto.bridge.R.id.reload_tv).setOnClickListener(this);
            }
            errorView.setVisibility(View.VISIBLE);
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

    private void initView(Context context) {
        // The layout is inflated with this view as parent before injection, so the stub ids can be
        // found when the fields are bound.
        inflate(context, R.layout.view_moment_prev_loading_state, this);
        ButterKnife.inject(this);
    }

}
