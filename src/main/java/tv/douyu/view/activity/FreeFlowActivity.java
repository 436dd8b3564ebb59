/*
 * Lists four traffic-free offers as cards, each with a status icon and an activation control, and
 * routes taps to UnicomFlowActivity or H5WebActivity. While the page is resumed it listens to
 * FreeFlowHandler. When free flow becomes activated, it turns off wangka if that is active and
 * reloads the floating player if it is showing. Status icons are read again from FreeFlowHandler
 * on every onResume, so returning from an activation page shows the new state.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.impl.OnFreeFlowListenerWrapper;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * 免流量入口页
 */
public class FreeFlowActivity extends DYSoraActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_FLOW_ENTRY = 1001;
    private static final int REQUEST_CODE_WANGKA = 1002;
    /**
     * Passed to UnicomFlowActivity by the free flow, douyu card and toutiao card activation
     * controls.
     */
    private static final int REQUEST_CODE_ACTIVATE = 1003;

    private CardView freeFlowCardView;
    private CardView wangkaCardView;
    private CardView douyuCardView;
    private CardView toutiaoCardView;

    private TextView freeFlowActivateTv;
    private LinearLayout wangkaActivateLayout;
    private LinearLayout douyuCardActivateLayout;
    private LinearLayout toutiaoCardActivateLayout;

    private ImageView freeFlowStatusIv;
    private ImageView wangkaStatusIv;
    private ImageView douyuCardStatusIv;
    private ImageView toutiaoCardStatusIv;

    private SpHelper spHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_flow_entry);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new wrapper is registered on every resume and removed in onPause, so the callback is
        // only live while the page is in the foreground.
        FreeFlowHandler.registerListener(new OnFreeFlowListenerWrapper() {
            @Override
            public void onFreeFlowActivated(boolean activated) {
                if (activated) {
                    // Free flow activation and an active wangka are not kept together: wangka is
                    // switched off as soon as free flow turns on.
                    if (FreeFlowHandler.isWangkaActivated()) {
                        FreeFlowHandler.deactivateWangka();
                    }
                    // A floating player that is already showing is reloaded so playback picks up
                    // the new traffic state.
                    if (LPVideoFloatManager.getInstance().isShowing()) {
                        LPVideoFloatManager.getInstance().reload();
                    }
                }
            }
        });
        // Runs after registration, so icons reflect any state changed while another page was on
        // top.
        refreshStatusIcons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FreeFlowHandler.unregisterListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setToolBarInfo() {
        super.setToolBarInfo();
        txt_title.setText(getString(R.string.free_flow_title));
        // The right button text is formatted with a count of "1" but the button stays hidden; its
        // clicks would reach onClick.
        btn_right.setText(String.format(getString(R.string.free_flow_gift_num), "1"));
        btn_right.setVisibility(View.GONE);
        btn_right.setOnClickListener(this);
    }

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FreeFlowActivity.class);
        context.startActivity(intent);
    }

    /**
     * All four cards and all four activation controls share this activity as their click listener;
     * onClick dispatches by view id.
     */
    private void initViews() {
        freeFlowCardView = (CardView) findViewById(R.id.free_flow_card_view);
        wangkaCardView = (CardView) findViewById(R.id.wangka_card_view);
        douyuCardView = (CardView) findViewById(R.id.douyu_card_view);
        toutiaoCardView = (CardView) findViewById(R.id.toutiao_card_view);

        freeFlowActivateTv = (TextView) findViewById(R.id.free_flow_activate_tv);
        wangkaActivateLayout = (LinearLayout) findViewById(R.id.wangka_activate_layout);
        douyuCardActivateLayout = (LinearLayout) findViewById(R.id.douyu_card_activate_layout);
        toutiaoCardActivateLayout = (LinearLayout) findViewById(R.id.toutiao_card_activate_layout);

        freeFlowCardView.setOnClickListener(this);
        wangkaCardView.setOnClickListener(this);
        douyuCardView.setOnClickListener(this);
        toutiaoCardView.setOnClickListener(this);

        freeFlowActivateTv.setOnClickListener(this);
        wangkaActivateLayout.setOnClickListener(this);
        douyuCardActivateLayout.setOnClickListener(this);
        toutiaoCardActivateLayout.setOnClickListener(this);

        freeFlowStatusIv = (ImageView) findViewById(R.id.free_flow_status_iv);
        wangkaStatusIv = (ImageView) findViewById(R.id.wangka_status_iv);
        douyuCardStatusIv = (ImageView) findViewById(R.id.douyu_card_status_iv);
        toutiaoCardStatusIv = (ImageView) findViewById(R.id.toutiao_card_status_iv);
    }

    /**
     * One check per card: a FreeFlowHandler flag chooses the shared activated icon, otherwise the
     * card's own detail icon.
     */
    private void refreshStatusIcons() {
        if (spHelper == null) {
            spHelper = new SpHelper();
        }

        if (FreeFlowHandler.isOrderType1001()) {
            freeFlowStatusIv.setImageResource(R.drawable.icon_free_flow_activated);
        } else {
            freeFlowStatusIv.setImageResource(R.drawable.icon_free_flow_detail_1);
        }

        if (FreeFlowHandler.isWangkaActivated()) {
            wangkaStatusIv.setImageResource(R.drawable.icon_free_flow_activated);
        } else {
            wangkaStatusIv.setImageResource(R.drawable.icon_free_flow_detail_2);
        }

        if (FreeFlowHandler.isOrderType1004()) {
            douyuCardStatusIv.setImageResource(R.drawable.icon_free_flow_activated);
        } else {
            douyuCardStatusIv.setImageResource(R.drawable.icon_free_flow_detail_3);
        }

        if (FreeFlowHandler.isOrderType1005()) {
            toutiaoCardStatusIv.setImageResource(R.drawable.icon_free_flow_activated);
        } else {
            toutiaoCardStatusIv.setImageResource(R.drawable.icon_free_flow_detail_1);
        }
    }

    @Override
    public void onClick(View v) {
        // Cards open an offer description, either UnicomFlowActivity or an H5 page whose title and
        // URL come from string resources. Activation controls open an activation flow:
        // UnicomFlowActivity with a per-card title for three of them, and the WANGKA_ACTIVATE web
        // page for wangka.
        switch (v.getId()) {
            case R.id.free_flow_card_view:
                UnicomFlowActivity.show(this);
                break;

            case R.id.free_flow_activate_tv:
                UnicomFlowActivity.show(this, REQUEST_CODE_ACTIVATE, getString(R.string.free_flow_activate_title));
                break;

            case R.id.wangka_card_view:
                H5WebActivity.start(this, getString(R.string.wangka_handle_title),
                        getString(R.string.wangka_handle_url));
                break;

            case R.id.wangka_activate_layout:
                H5WebActivity.start(this, WebPageType.WANGKA_ACTIVATE);
                break;

            case R.id.douyu_card_view:
                H5WebActivity.start(this,
                        getString(R.string.douyu_card_handle_title), getString(R.string.douyu_card_handle_url));
                break;

            case R.id.douyu_card_activate_layout:
                UnicomFlowActivity.show(this, REQUEST_CODE_ACTIVATE, getString(R.string.douyu_card_activate_title));
                break;

            case R.id.toutiao_card_view:
                H5WebActivity.start(this,
                        getString(R.string.toutiao_card_handle_title), getString(R.string.toutiao_card_handle_url));
                break;

            case R.id.toutiao_card_activate_layout:
                UnicomFlowActivity.show(this, REQUEST_CODE_ACTIVATE, getString(R.string.toutiao_card_activate_title));
                break;
        }
    }

}
