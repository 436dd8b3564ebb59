/*
 * Hosts a layout of overlay layers bound into the annotated fields, and registers fourteen of them
 * with a DYPlayerView. Registration needs both the bound views and the player view, which can
 * arrive in either order. onViewCreated and setPlayerView each check for the other, so whichever
 * runs second calls addLayers. viewCreated records whether the views are live and is cleared in
 * onDestroyView. The first lazy load links the port danmu layer to the noble float layer, and
 * activity results are forwarded to the Umeng share API.
 */
package tv.douyu.liveplayer.fragment;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.evmeto.live.broadcast.views.LPLiveUIHornBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUI520LightBroadCastHalfScreenLayer;
import com.evmeto.live.broadcast.views.LPUIBroadcastHalfScreenLayer;
import com.umeng.socialize.UMShareAPI;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.liveplayer.outlayer.LPActPageLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatLayer;
import tv.douyu.liveplayer.outlayer.LPDanmuSystemMessageLayer;
import tv.douyu.liveplayer.outlayer.LPFollowBannerLayer;
import tv.douyu.liveplayer.outlayer.LPGiftBannerLayer;
import tv.douyu.liveplayer.outlayer.LPLinkPkTipLayer;
import tv.douyu.liveplayer.outlayer.LPNobleFloatLayer;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.liveplayer.outlayer.LPRedRainLayer;
import tv.douyu.liveplayer.outlayer.LPUserEnergyLayer;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.liveplayer.outlayer.LPUserLotteryLayer;
import tv.douyu.liveplayer.outlayer.LPWerewolfGuideLayer;
import tv.douyu.player.core.DYPlayerView;

public class LPChatTabFragment extends BaseLazyFragment {
    private static final String TAG = "LPChatTabFragment";
    /**
     * LPChatTabFragment$$ViewInjector.inject fills each annotated field with the view of the same
     * id; the fields are package-private so that class, in the same package, can assign them
     * directly.
     */
    @InjectView(R.id.root_view)
    FrameLayout mRootView;

    /**
     * The three broadcast layers are bound but never passed to addLayers.
     */
    @InjectView(R.id.dy_broadcast_widget)
    LPUIBroadcastHalfScreenLayer mDYUIBroadcastLayer;

    @InjectView(R.id.dy_horn_widget_portrait)
    LPLiveUIHornBroadCastHalfScreenLayer mDYLiveUIHornBroadCastLayer;

    @InjectView(R.id.dy_light520_widget_portrait)
    LPUI520LightBroadCastHalfScreenLayer mDYUI520LightBroadCastLayer;

    @InjectView(R.id.layer_follow_banner)
    LPFollowBannerLayer mFollowBannerLayer;

    @InjectView(R.id.dy_layout_system_message)
    LPDanmuSystemMessageLayer mDYDanmuSystemMessageLayer;

    @InjectView(R.id.layer_float)
    LPChatFloatLayer mFloatLayer;

    @InjectView(R.id.layer_gift_banner)
    LPGiftBannerLayer mGiftBannerLayer;

    @InjectView(R.id.port_danmu_layer)
    LPPortDanmuLayer mPortDanmuLayer;

    @InjectView(R.id.noble_float_danmu)
    LPNobleFloatLayer mLPNobleFloatLayer;

    @InjectView(R.id.layer_act_page)
    LPActPageLayer mLPActPageLayer;

    @InjectView(R.id.layer_float_bottom)
    LPChatFloatBottomLayer mLPChatFloatBottomLayer;

    @InjectView(R.id.layer_userlot)
    LPUserLotteryLayer mLPUserLotteryLayer;

    @InjectView(R.id.en_energyViewTipWidget)
    LPUserEnergyLayer mLPUserEnergyLayer;

    @InjectView(R.id.layer_linkpk_bottom)
    LPLinkPkTipLayer mLPLinkPkTipLayer;

    @InjectView(R.id.werewolf_guide)
    LPWerewolfGuideLayer mWerewolfGuideLayer;

    @InjectView(R.id.en_guessingViewWidget)
    LPUserGuessLayer mLPUserGuessLayer;

    @InjectView(R.id.layer_red_rain)
    LPRedRainLayer mLPRedRainLayer;

    /**
     * Set only through setPlayerView; while it is null, onViewCreated defers addLayers.
     */
    private DYPlayerView playerView;
    /**
     * True from onViewCreated until onDestroyView; keeps setPlayerView from registering layers
     * before their views exist.
     */
    private boolean viewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.lp_fragment_newchat);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Covers the case where setPlayerView ran first; if the view is recreated while a player
        // view is still set, the layers are registered again.
        if (playerView != null) {
            addLayers();
        }

        // TribeMgr receives the activity and this fragment's root view each time the view is
        // created.
        TribeMgr.init(getActivity(), getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Uses both layer fields without checks, so it depends on the views having been bound
        // already.
        mPortDanmuLayer.onFirstUserVisible(mLPNobleFloatLayer);
    }

    /**
     * Registers fourteen layers in this fixed order; the root view and the three broadcast layers
     * are left out.
     */
    private void addLayers() {
        playerView.addLayer(mFollowBannerLayer);
        playerView.addLayer(mLPActPageLayer);
        playerView.addLayer(mDYDanmuSystemMessageLayer);
        playerView.addLayer(mFloatLayer);
        playerView.addLayer(mPortDanmuLayer);
        playerView.addLayer(mLPNobleFloatLayer);
        playerView.addLayer(mGiftBannerLayer);
        playerView.addLayer(mLPChatFloatBottomLayer);
        playerView.addLayer(mLPUserLotteryLayer);
        playerView.addLayer(mLPUserEnergyLayer);
        playerView.addLayer(mLPLinkPkTipLayer);
        playerView.addLayer(mWerewolfGuideLayer);
        playerView.addLayer(mLPUserGuessLayer);
        playerView.addLayer(mLPRedRainLayer);
    }

    /**
     * While the view exists, each call registers all fourteen layers with the given player view at
     * once; otherwise registration waits for onViewCreated.
     */
    public void setPlayerView(DYPlayerView playerView) {
        this.playerView = playerView;
        if (viewCreated) {
            addLayers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Umeng share API after the base handling, so share flows started
        // from this fragment receive their results.
        UMShareAPI.get(this.getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
