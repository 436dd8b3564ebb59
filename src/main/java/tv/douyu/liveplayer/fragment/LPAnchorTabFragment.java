package tv.douyu.liveplayer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.liveplayer.outlayer.LPAnchorTabLayer;
import tv.douyu.player.core.DYPlayerView;

/**
 * Hosts the anchor tab's layer (LPAnchorTabLayer) in the room's pager. As in the rank tab, the layer is
 * added to the player view once both exist; it loads on the tab's first display.
 */
public class LPAnchorTabFragment extends BaseLazyFragment {
    private DYPlayerView playerView;
    private LPAnchorTabLayer layer;
    private boolean added;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layer = new LPAnchorTabLayer(inflater.getContext());
        return layer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addLayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layer = null;
        added = false;
    }

    private void addLayer() {
        if (!added && playerView != null && layer != null) {
            playerView.addLayer(layer);
            added = true;
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (layer != null) {
            layer.onFirstUserVisible();
            layer.addDynamicFragment(getChildFragmentManager());
        }
    }

    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
        addLayer();
    }
}
