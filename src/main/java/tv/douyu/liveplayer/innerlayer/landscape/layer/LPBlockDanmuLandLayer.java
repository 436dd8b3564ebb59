/*
 * Hosts LPBlockDanmuListLandFragment in a container this layer creates on the first
 * BlockDanmuLandClickEvent, and only when its context is a FragmentActivity. The fragment is added
 * once and kept, so later opens only make the layer visible. Closing through the fragment's onHide
 * or the back key only hides the layer; a room change removes the fragment and drops the reference
 * so the next open builds a new one.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.List;

import tv.douyu.liveplayer.event.BlockDanmuLandClickEvent;
import tv.douyu.liveplayer.fragment.LPBlockDanmuListLandFragment;
import tv.douyu.model.bean.BlockDanmuBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Landscape panel with the room's danmu block words, opened from the block entry
 * (BlockDanmuLandClickEvent) and closed by its hide button, the back key or a room change.
 */
public class LPBlockDanmuLandLayer extends DYRtmpAbsLayer {
    /**
     * The container gets this fixed id so the fragment transaction can find it; it must not match
     * any other view id in the same activity.
     */
    private static final int CONTAINER_ID = 0x7f7e0002;
    private FrameLayout container;
    private LPBlockDanmuListLandFragment fragment;

    public LPBlockDanmuLandLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof BlockDanmuLandClickEvent) {
            showPanel();
        }
    }

    private void showPanel() {
        // Without a FragmentActivity there is no support fragment manager, so the panel never
        // opens.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        // The container is created once and kept across room changes.
        if (container == null) {
            container = new FrameLayout(getContext());
            container.setId(CONTAINER_ID);
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Only the first open, or the first after a room change, commits a transaction; the
        // listener is set before the commit.
        if (fragment == null) {
            fragment = LPBlockDanmuListLandFragment.newInstance(false);
            fragment.setInputDanmuListener(new LPBlockDanmuListLandFragment.InputDanmuListener() {
                @Override
                public void onHide() {
                    hidePanel();
                }

                // Edits reported by the fragment are not acted on here.
                @Override
                public void onEdit(List<BlockDanmuBean> list, boolean isGlobal) {
                }
            });
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
        }
        setVisibility(VISIBLE);
    }

    private void hidePanel() {
        setVisibility(GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back key only while the panel is showing; otherwise it falls through to the
        // base layer.
        if (getVisibility() == VISIBLE && fragment != null) {
            hidePanel();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onRoomChange() {
        // The old fragment is removed before the reference is dropped, so it does not stay
        // attached in the kept container.
        if (fragment != null && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .remove(fragment).commitAllowingStateLoss();
        }
        fragment = null;
        hidePanel();
    }
}
