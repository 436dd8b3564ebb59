/*
 * Holds the landscape pre-broadcast controls and hands every button tap to a single ClickEvent
 * listener. The exception is the start button, which is held back while the rules view is shown
 * and unchecked. The views are bound in onFinishInflate, so this class only works when inflated
 * from XML with children of the expected ids. The owner then drives the icons through the update
 * and show methods to reflect definition, flash, mirror and beauty state.
 */
package com.dy.live.widgets;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.orhanobut.logger.MasterLog;

public class PreLiveViewLand extends RelativeLayout implements View.OnClickListener {

    private ImageView backBtn;
    private ImageView beautyBtn;
    private ImageView switchCameraBtn;
    private ImageView flashBtn;
    private ImageView mirrorBtn;
    private ImageView definitionBtn;
    private TextView startLiveBtn;
    private StartLiveRulesView rulesView;

    private ClickEvent clickEvent;

    public PreLiveViewLand(Context context) {
        this(context, null);
    }

    public PreLiveViewLand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreLiveViewLand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        MasterLog.info("xiaoming-", "\nonFinishInflate: ");


        bindViews();

        // Views are bound before this check so the layout editor preview still gets them; reading
        // the saved definition is skipped in preview.
        if (isInEditMode()) {
            return;
        }

        initDefinitionIcon();
    }

    private void bindViews() {
        backBtn = (ImageView) findViewById(R.id.btn_pre_back);
        backBtn.setOnClickListener(this);
        beautyBtn = (ImageView) findViewById(R.id.btn_pre_beauty);
        beautyBtn.setOnClickListener(this);
        switchCameraBtn = (ImageView) findViewById(R.id.btn_pre_switch_camera);
        switchCameraBtn.setOnClickListener(this);
        flashBtn = (ImageView) findViewById(R.id.btn_pre_flash);
        flashBtn.setOnClickListener(this);
        mirrorBtn = (ImageView) findViewById(R.id.btn_pre_mirror);
        mirrorBtn.setOnClickListener(this);
        definitionBtn = (ImageView) findViewById(R.id.btn_pre_definition);
        definitionBtn.setOnClickListener(this);
        startLiveBtn = (TextView) findViewById(R.id.btn_pre_start_live);
        startLiveBtn.setOnClickListener(this);
        rulesView = (StartLiveRulesView) findViewById(R.id.rules_view);
    }

    /**
     * Picks the icon from the saved definition name. The three names give the same icons
     * updateDefinition uses for SUPER, HIGH and NORMAL, and any other name leaves the layout's
     * icon.
     */
    private void initDefinitionIcon() {
        switch (AppConfigManager.getInstance().getDefinitionName()) {
            case "超清":
                definitionBtn.setImageResource(R.drawable.x_prelive_super);
                break;
            case "高清":
                definitionBtn.setImageResource(R.drawable.x_prelive_high);
                break;
            case "普清":
                definitionBtn.setImageResource(R.drawable.x_prelive_normal);
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the rules view's space in the layout. Only a visible rules
     * view gates the start button.
     */
    public void showRulesView(boolean b) {
        rulesView.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tap event is logged even when the start is refused.
            case R.id.btn_pre_start_live:
                PointManager.getInstance().dot("click_live_ltype_start|page_pliveset");


                // When the rules view is hidden, start proceeds without the check; when it is
                // shown, its checkbox must be ticked first.
                if (rulesView.getVisibility() == VISIBLE && !rulesView.isChecked()) {
                    ToastUtils.show("请先阅读并同意《星河直播协议》");
                } else {
                    if (clickEvent != null) {
                        clickEvent.onItemClick(v);
                    }
                }

                break;
            // Back, beauty, camera, flash, mirror and definition taps go straight to the listener,
            // which tells them apart by view id.
            default:
                if (clickEvent != null) {
                    clickEvent.onItemClick(v);
                }
                break;
        }
    }

    public interface ClickEvent {
        void onItemClick(View v);
    }

    public void setListener(ClickEvent listener) {
        this.clickEvent = listener;
    }

    /**
     * Sets the icon from an enum value, unlike initDefinitionIcon, which reads the saved name.
     */
    public void updateDefinition(LiveDefinition definition) {
        switch (definition) {
            case SUPER:
                definitionBtn.setImageResource(R.drawable.x_prelive_super);
                break;
            case HIGH:
                definitionBtn.setImageResource(R.drawable.x_prelive_high);
                break;
            case NORMAL:
                definitionBtn.setImageResource(R.drawable.x_prelive_normal);
                break;
        }
    }

    /**
     * true makes the mirror button visible; false removes it from the layout.
     */
    public void showMirrorIcon(boolean close) {
        mirrorBtn.setVisibility(close?VISIBLE:GONE);
    }
    /**
     * true makes the flash button visible; false removes it from the layout.
     */
    public void showFlashIcon(boolean close) {
        flashBtn.setVisibility(close?VISIBLE:GONE);
    }

    /**
     * Only the drawable changes here; showFlashIcon sets visibility separately.
     */
    public void updateFlashIcon(boolean open) {
        flashBtn.setImageResource(open ? R.drawable.x_prelive_flash_on : R.drawable.x_prelive_flash_off);
    }

    public void updateMirrorIcon(boolean open) {
        mirrorBtn.setImageResource(open ? R.drawable.x_prelive_mirror_on : R.drawable.x_prelive_mirror_off);
    }

    public void updateBeautyIcon(boolean open) {
        beautyBtn.setImageResource(open ? R.drawable.x_prelive_beauty : R.drawable.x_prelive_beauty_off);
    }
}
