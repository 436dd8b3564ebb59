/*
 * Hosts the rank layer in a tab and attaches it to a player view. onViewCreated and setPlayerView
 * may come in either order; whichever sees both a player view and viewReady adds the layer, and
 * onDestroyView clears viewReady. On lazy load the layer receives the danmu manager, builds its
 * rank fragments through this fragment's child fragment manager, and runs its first-visible hook.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.liveplayer.outlayer.LPRankLayer;
import tv.douyu.player.core.DYPlayerView;

public class LPRankTabFragment extends BaseLazyFragment {

    private final static String TAG = "RoomInfoFragment";

    private DYPlayerView playerView;
    private boolean viewReady;

    @InjectView(R.id.layer_rank_tab)
    LPRankLayer mRankLayer;

    /**
     * Must be set before lazy load, because it is handed to the layer only there.
     */
    private LiveDanmuManager danmuManager;

    public void setDanmuManager(LiveDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.lp_fragment_rank_tab);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        viewReady = true;
        if (playerView != null) {
            addRankLayer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    private void addRankLayer() {
        playerView.addLayer(mRankLayer);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // The danmu manager is passed first, so the layer has it before its child fragments are
        // added.
        mRankLayer.setLiveDanmuManager(danmuManager);
        // Uses the child fragment manager, so the rank fragments are tied to this tab fragment's
        // own lifecycle.
        mRankLayer.addDynamicFragment(getChildFragmentManager());
        mRankLayer.onFirstUserVisible();
    }

    // The layer is added once both the view and the player view are available
    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
        if (viewReady) {
            addRankLayer();
        }
    }
}
