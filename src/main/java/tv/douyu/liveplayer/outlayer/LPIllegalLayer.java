/*
 * Shows a blocking notice over the live player when an event reports the anchor as illegal. It
 * clears the notice when the state returns to normal, when the room changes, or when a live status
 * of 0 arrives. Events come in through onEvent and are routed by type, and the latest user
 * identity is cached so that later illegal events can choose which notice to build. Inflation is
 * lazy: ensureInflated adds a landscape and a portrait container once. Each show method then
 * empties both containers and fills them with a matching pair of views, and orientation or player
 * status decides which container is visible.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.event.AnchorIllegalEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPIllegalLayer extends DYRtmpAbsLayer {
    /**
     * Both containers always hold the same kind of content, so an orientation change only swaps
     * which one is visible and does not rebuild views.
     */
    private RelativeLayout portraitView, landscapeView;
    /**
     * Set once the container layout has been inflated; updateOrientation and hideLayer touch the
     * two containers only when it is true.
     */
    private boolean inflated;
    private int illegalState = 1;    // 1 为正常, 0为冻结
    /**
     * Cached from the last UserIdentityUpdateEvent and null until one arrives, in which case
     * notices fall back to the visitor layout or to hiding.
     */
    private UserIdentity userIdentity;


    public LPIllegalLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomChange() {
        // This works before inflation too, because hideLayer only clears the containers when
        // inflated is set.
        hideLayer();
    }

    /**
     * Only exactly 0 counts here, while handleAnchorIllegal treats any status other than 1 as
     * illegal, so a status of 2 shows the notice but this returns false.
     */
    public boolean isAnchorIllegal() {
        return illegalState == 0;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof UserIdentityUpdateEvent) {
            handleUserIdentityUpdate((UserIdentityUpdateEvent) event);
        } else if (event instanceof AnchorIllegalEvent) {
            handleAnchorIllegal((AnchorIllegalEvent) event);
        } else if (event instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof DYRtmpLiveStatusEvent) {
            handleLiveStatus((DYRtmpLiveStatusEvent) event);
        }
    }

    private void handleLiveStatus(DYRtmpLiveStatusEvent event) {
        // Only status 0 hides the layer; any other value leaves the current notice as it is.
        if (event.getStatus() == 0) {
            hideLayer();
        }
    }

    @SuppressWarnings("ResourceType")
    private void handlePlayerStatus(DYPlayerStatusEvent event) {
        // A hidden layer ignores player status, so the container choice changes only while a
        // notice is shown.
        if (getVisibility() == View.VISIBLE) {
            // Status 6401 selects the landscape container; every other status selects the portrait
            // one.
            if (event.status == 6401) {
                landscapeView.setVisibility(View.VISIBLE);
                portraitView.setVisibility(View.GONE);
            } else {
                landscapeView.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleAnchorIllegal(AnchorIllegalEvent event) {
        // The status is stored before branching, so isAnchorIllegal reflects the newest event even
        // when the notice ends up hidden.
        illegalState = event.getStatus();
        if (illegalState == 1) {//正常
            refreshIllegalLayer();
        } else {
            // Any status other than 1, not only 0, reaches this branch.
            showIllegalContent(event.getMessage());
        }
    }

    private void handleUserIdentityUpdate(UserIdentityUpdateEvent event) {
        userIdentity = event.getIdentity();
    }

    private void showIllegalContent(String message) {
        // The containers must exist before the show methods below fill them.
        ensureInflated();
        setVisibility(View.VISIBLE);
        // isPrimaryFive is checked first, so an identity that passes both checks gets the
        // showSuperAdminIllegalLayer content.
        if (userIdentity != null && userIdentity.isPrimaryFive()) {
            showSuperAdminIllegalLayer();
        } else if (userIdentity != null && userIdentity.isSecondaryFive()) {
            showAnchorIllegalLayer(message);
        } else {
            showVisitorIllegalLayer();
        }
    }

    private void refreshIllegalLayer() {
        ensureInflated();
        // The pass notice does not change visibility, so it is seen only if the layer is still
        // visible from an earlier illegal notice; every other identity has the layer hidden.
        if (userIdentity != null && userIdentity.isSecondaryFive()) {
            showAnchorPassLayer();
        } else {
            hideLayer();
        }
    }

    private void ensureInflated() {
        if (!inflated) {
            // The flag is set before inflating, so a repeat call never inflates the container
            // layout twice.
            inflated = true;
            // Attaching to this layer makes the two containers its children, which are then found
            // by id just below.
            LayoutInflater.from(getContext()).inflate(R.layout.lp_illegal_layout, this);
            landscapeView = (RelativeLayout) findViewById(R.id.landscape_view);
            portraitView = (RelativeLayout) findViewById(R.id.portrait_view);
            updateOrientation();
        }
    }

    private void updateOrientation() {
        if (inflated) {
            // The container is chosen once, at inflation, from the current window orientation;
            // later switches come from handlePlayerStatus.
            if (DYWindowUtils.isPortrait()) {
                landscapeView.setVisibility(View.GONE);
                portraitView.setVisibility(View.VISIBLE);
            } else {
                landscapeView.setVisibility(View.VISIBLE);
                portraitView.setVisibility(View.GONE);
            }
        }
    }

    private void hideLayer() {
        if (inflated) {
            // Only the children are removed; the containers stay attached and inflated stays true,
            // so the next notice reuses them.
            landscapeView.removeAllViews();
            portraitView.removeAllViews();
        }
        setVisibility(View.GONE);
    }

    private void showAnchorPassLayer() {
        landscapeView.removeAllViews();
        portraitView.removeAllViews();
        // Inflated with no parent, so the XML root's layout parameters are not applied; addView
        // below attaches the view with default parameters.
        View landscape = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_anchor_pass_land, null);
        View portrait = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_anchor_pass_port, null);
        View landBack = landscape.findViewById(R.id.ib_anchor_irregularities_pass_land);
        View portBack = portrait.findViewById(R.id.ib_anchor_irregularities_pass_port);
        // One listener is shared by both back buttons, and tapping either clears both containers
        // and hides the layer.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLayer();
            }
        };
        landBack.setOnClickListener(backListener);
        portBack.setOnClickListener(backListener);
        landscapeView.addView(landscape);
        portraitView.addView(portrait);
    }

    private void showSuperAdminIllegalLayer() {
        landscapeView.removeAllViews();
        portraitView.removeAllViews();
        View landscape = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_superadmin_illegal_land, null);
        View portrait = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_superadmin_illegal, null);
        landscapeView.addView(landscape);
        portraitView.addView(portrait);
    }

    private void showAnchorIllegalLayer(String message) {
        landscapeView.removeAllViews();
        portraitView.removeAllViews();
        View landscape = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_anchor_illegal_land, null);
        View portrait = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_anchor_illegal, null);
        TextView tvPortraitMsg = ((TextView) portrait.findViewById(R.id.tv_title_irregularities_port));
        // An empty or null message shows the landscape placeholder and keeps the portrait layout's
        // own text, colouring two fixed character ranges of it.
        if (TextUtils.isEmpty(message)) {
            landscape.findViewById(R.id.layout_emptycontent).setVisibility(View.VISIBLE);
            landscape.findViewById(R.id.layout_fullcontent).setVisibility(View.GONE);
            SpannableStringBuilder spannable = new SpannableStringBuilder(tvPortraitMsg.getText().toString());
            // Offsets 5 to 18 and 43 to 52 index into the portrait template text as inflated, so
            // that text must be at least 52 characters long or setSpan throws.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPortraitMsg.setText(spannable);
        } else {
            landscape.findViewById(R.id.layout_emptycontent).setVisibility(View.GONE);
            landscape.findViewById(R.id.layout_fullcontent).setVisibility(View.VISIBLE);
            TextView tvLandscapeMsg = ((TextView) landscape.findViewById(R.id.tv_title_irregularities_land));
            // A non-empty message replaces the text in both orientations and is coloured as a
            // whole, with no span offsets.
            tvLandscapeMsg.setText(message);
            tvLandscapeMsg.setTextColor(Color.parseColor("#ff3600"));
            tvPortraitMsg.setText(message);
            tvPortraitMsg.setTextColor(Color.parseColor("#ff3600"));
        }
        landscapeView.addView(landscape);
        portraitView.addView(portrait);
    }

    private void showVisitorIllegalLayer() {
        landscapeView.removeAllViews();
        portraitView.removeAllViews();
        View landscape = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_vistor_illegal_land, null);
        View portrait = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_vistor_illegal, null);
        landscapeView.addView(landscape);
        portraitView.addView(portrait);
    }
}
