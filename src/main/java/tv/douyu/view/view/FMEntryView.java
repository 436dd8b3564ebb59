/*
 * Shows a static FM icon that is swapped for a GifImageView while the FM provider reports its
 * animation running. The provider is looked up lazily through DYRouter. A listener is registered
 * on attach and removed on detach, and detaching also resets the view to the static icon. This way
 * the listener is held only while the view is in a window.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.callback.FmAnimStateListener;
import com.evmeto.module.base.provider.IModuleFmProvider;

import pl.droidsonroids.gif.GifImageView;

/**
 * fm 入口，播放时以 gif 动画代替静态图标
 */
public class FMEntryView extends RelativeLayout {
    private ImageView fmIcon;
    private GifImageView playingGif;
    private IModuleFmProvider moduleFmProvider;

    /**
     * The provider is cached only once lookup returns non-null, so a failed lookup is tried again
     * on the next call.
     */
    private IModuleFmProvider getModuleFmProvider() {
        if (moduleFmProvider == null) {
            moduleFmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        return moduleFmProvider;
    }

    /**
     * Pause and stop both fall back to the static icon; only start shows the gif.
     */
    private FmAnimStateListener fmAnimStateListener = new FmAnimStateListener() {
        @Override
        public void onAnimStart() {
            showGif();
        }

        @Override
        public void onAnimPause() {

            showFmIcon();
        }

        @Override
        public void onAnimStop() {
            showFmIcon();
        }
    };

    public FMEntryView(Context context) {
        super(context);
        initViews();
    }

    public FMEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FMEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fm_entry, this, true);
        fmIcon = view.findViewById(R.id.ivFm);
        playingGif = view.findViewById(R.id.ivFMPlay);
    }

    private void showFmIcon() {
        // INVISIBLE keeps each view's layout space, so swapping between icon and gif leaves the
        // layout unchanged.
        playingGif.setVisibility(INVISIBLE);
        fmIcon.setVisibility(VISIBLE);
    }

    private void showGif() {
        playingGif.setVisibility(VISIBLE);
        fmIcon.setVisibility(INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting here means a re-attached view shows the static icon until the next onAnimStart
        // arrives.
        showFmIcon();
        IModuleFmProvider moduleFmProvider = getModuleFmProvider();
        if (moduleFmProvider != null) {
            moduleFmProvider.removeFmAnimStateListener(fmAnimStateListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IModuleFmProvider moduleFmProvider = getModuleFmProvider();
        if (moduleFmProvider != null) {
            moduleFmProvider.addFmAnimStateListener(fmAnimStateListener);
        }

    }

    /**
     * Play-state values: PLAYING is 1 and NOT_PLAY is 2.
     */
    public @interface FMPlayState {
        int PLAYING = 1;
        int NOT_PLAY = 2;
    }
}
