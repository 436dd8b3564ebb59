/*
 * Hosts a noble list layer in a tab and attaches it to a player view. setPlayerView and
 * onViewCreated may run in either order: whichever runs second sees both the player view and
 * viewReady, and adds the layer. onDestroyView clears viewReady, so a player view set after the
 * view is gone does not receive the layer. The layer's first-visible hook runs on lazy load.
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
import tv.douyu.liveplayer.outlayer.LPNobleListLayer;
import tv.douyu.player.core.DYPlayerView;

public class LPNobleTabFragment extends BaseLazyFragment {

    private DYPlayerView playerView;
    private boolean viewReady;

    @InjectView(R.id.layer_noble_tab)
    LPNobleListLayer mNobleListLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return onCreateView(inflater, container, null, R.layout.lp_fragment_noble_tab);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Set before the check below, so a later setPlayerView call knows the injected layer
        // exists.
        viewReady = true;
        if (playerView != null) {
            addNobleLayer();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    private void addNobleLayer(){
        playerView.addLayer(mNobleListLayer);
    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Relies on the layer already being injected, since lazy loading is expected to follow
        // view creation.
        mNobleListLayer.onFirstUserVisible();
    }

    // The layer is added once both the view and the player view are available
    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
        if (viewReady){
            addNobleLayer();
        }
    }
}
