/*
 * Popup with danmaku settings for a video player: an on/off switch, transparency and text-size
 * sliders, and an aspect-ratio choice. The constructor sizes the window for the orientation at
 * that moment and binds each control to a value in Config, restoring the saved value before it
 * attaches the listener. Each change is written to Config and, through notifyDanmuChanged, sent as
 * one VodUpdateDanmuStateEvent to six layers of the DYPlayerView and to the default EventBus.
 * sType is read in show, so setSType must be called before show to affect the ratio section, and
 * pageCode is read when the switch is clicked.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.evmeto.lib.utils.DYWindowUtils;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.mini.layer.MiniVodControllerLayer;
import tv.douyu.vod.outlayer.DYMiniVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;

/**
 * vod弹幕设置弹窗
 */

public class VodDanmuSettingsWindow extends PopupWindow{
    private DYSwitchButton danmuSwitch;
    private SeekBar transparencySeek,sizeSeekBar;

    private DYPlayerView playerView;
    private Config config;
    private String pageCode;
    /**
     * Defaults to 3, which, like 1, hides the aspect-ratio section in show. It is also sent as
     * s_type with the switch click report.
     */
    private int sType = 3;

    private RadioGroup ratioGroup;
    private LinearLayout aspectRatioLayout;

    /**
     * 构造
     */
    public VodDanmuSettingsWindow(Context context,DYPlayerView playerView) {
        super(context);
        this.playerView = playerView;
        setupWindow(context);
    }

    /**
     * 设置窗口属性
     */
    private void setupWindow(Context context) {
        config = Config.getInstance(context);

        View windowView = LayoutInflater.from(context)
                .inflate(R.layout.dy_vod_layer_lands_screen_danmu_setting,null);

        setContentView(windowView);

        setOutsideTouchable(true);
        setFocusable(true);

        // 设置弹窗外可点击
        setBackgroundDrawable(new BitmapDrawable());

        //设置弹框大小
        if(DYWindowUtils.isPortrait()){
            // Portrait: full width at the bottom with 30 px side padding.
            windowView.setPadding(30,0
                    ,30,0);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            // Landscape: half the screen width and full height, so a 1920 px wide screen gives
            // 960. The right padding also adds the player's navigation height, because show turns
            // clipping off for this window.
            windowView.setPadding(40,0,playerView.getNavigationHeight()+40,0); //设为半屏，还有40的padding

            setWidth(DYWindowUtils.getScreenWidth()/2);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        initViews(windowView);
    }

    private void initViews(View windowView) {

        danmuSwitch = (DYSwitchButton) windowView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_switch);
        transparencySeek = (SeekBar) windowView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_transSeek);
        sizeSeekBar = (SeekBar) windowView.findViewById(R.id.dy_vod_layer_lands_screen_danmu_setting_sizeSeekbar);

        //对seek的操作，和弹幕相关数据关联
        danmuSwitch.setChecked(config.isVideoDanmuSwitch());
        // The saved state is set before this listener is attached, so restoring it neither reports
        // a click nor writes back to Config.
        danmuSwitch.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DYSwitchButton switchButton, boolean isChecked) {
                // The report sends state "0" when the switch is turned on and "1" when it is
                // turned off, along with the current pageCode and sType.
                VodDotManager.sendPagePoint("click_video_msgsetting_close", pageCode, DotUtil.toJsonPairs(
                        "s_type", String.valueOf(sType),
                        "state", isChecked?"0":"1")
                );

                config.setVideoDanmuSwitch(isChecked);
                notifyDanmuChanged();
            }
        });

        // This is the inverse of the mapping below. It takes the smallest progress that maps to
        // the stored value: a stored 0.57 gives ceil(42*20/17) = ceil(49.4) = 50.
        transparencySeek.setProgress((int) Math.ceil((Math.round(config.getDanmakuTransparency() * 100) - 15) * 20 / 17.0));
        // As with the switch, the listener is attached after the restored progress is set, so
        // opening the window does not rewrite the value.
        transparencySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to a whole percentage from 15 to 100, then to a fraction: 0 gives
                // 0.15, 50 gives (int) 57.5 = 57 and so 0.57, and 100 gives 1.0. The tiny excess
                // over 15 keeps float error in i * 0.85f from truncating a whole result down by
                // one.
                float transparency = (int) (i * 0.85f + 15.000001f) / 100.0f;
                config.setDanmakuTransparency(transparency);
                notifyDanmuChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sizeSeekBar.setProgress(config.getDanmakuProgress());
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Integer arithmetic maps progress to a text size starting at 12: 0 gives 12, 3
                // gives 12 + 108/100 = 13, 50 gives 12 + 1800/100 = 30, and 100 gives 48. The raw
                // progress is stored as well, so the slider can be restored exactly.
                int danmuTextSize = 12 + i * 36 / 100;
                config.setDanmakuSize(danmuTextSize);
                config.setDanmakuProgress(i);
                notifyDanmuChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        //比例部分
        aspectRatioLayout = (LinearLayout) windowView.findViewById(R.id.aspect_ratio_layout);
        ratioGroup = (RadioGroup) windowView.findViewById(R.id.rg_ratio);
        // The saved ratio is checked before the listener is attached, so opening the window
        // neither reapplies nor saves it.
        updateRatioChecked();
        ratioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not listed below leaves ratio at 0, the same value as auto.
                int ratio = 0;
                switch (checkedId) {
                    case R.id.rb_auto://自动
                        ratio = 0;
                        break;
                    case R.id.rb_full://铺满
                        ratio = 3;
                        break;
                    case R.id.rb_to_scale:
                        ratio = 4;
                        break;
                }

                // Applied to the player at once and then persisted with saveSettings.
                playerView.setVideoAspectRatio(ratio);
                config.setVideoAspectRatio(ratio);
                config.saveSettings();
            }
        });
    }

    private void updateRatioChecked() {
        switch (config.getVideoAspectRatio()) {
            case 0:
                ratioGroup.check(R.id.rb_auto);
                break;
            case 3:
                ratioGroup.check(R.id.rb_full);
                break;
            case 4:
                ratioGroup.check(R.id.rb_to_scale);
                break;
            // Any stored value other than 0, 3 or 4 shows auto as checked, without changing the
            // stored value.
            default:
                ratioGroup.check(R.id.rb_auto);
                break;
        }
    }

    public void setSType(int sType) {
        this.sType = sType;
    }

    /** The page code the setting clicks are reported with. */
    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * 通知更新
     */
    private void notifyDanmuChanged() {
        // Does nothing without a player view. The same event instance goes to each listed layer
        // class and is then posted on the default EventBus.
        if(playerView!=null){
            final VodUpdateDanmuStateEvent dEvent = new VodUpdateDanmuStateEvent();

            // 横屏controllLayer
            playerView.sendLayerEvent(DYLandsControllerLayer.class, dEvent);

            // fullControllerLayer
            playerView.sendLayerEvent(DYFullControllerLayer.class,dEvent);

            //半屏
            playerView.sendLayerEvent(DYHalfControllerLayer.class,dEvent);

            // 竖屏弹幕
            playerView.sendLayerEvent(DYVodDanmuOutLayer.class, dEvent);

            // 小窗弹幕
            playerView.sendLayerEvent(DYMiniVodDanmuOutLayer.class, dEvent);

            // 迷你弹幕更新
            playerView.sendLayerEvent(MiniVodControllerLayer.class, dEvent);

            // eventBus 更新弹幕设置
            EventBus.getDefault().post(dEvent);

        }
    }

    /**
     * 显示 setting选项
     */
    public void show() {
        // sType 3 (the default) and 1 hide the aspect-ratio choice; any other value shows it.
        if (sType == 3 || sType == 1) {
            aspectRatioLayout.setVisibility(View.GONE);
        } else {
            aspectRatioLayout.setVisibility(View.VISIBLE);
        }

        if (DYWindowUtils.isPortrait()) {
            // Calling show while the window is already showing does nothing. Orientation is read
            // again here, so the gravity follows the current orientation even though the size was
            // fixed at construction.
            if (!isShowing()) {
                showAtLocation(playerView.getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }else{
            if (!isShowing()) {
                // Clipping is turned off so the right-anchored window may extend past the screen
                // bounds.
                setClippingEnabled(false);

                showAtLocation(playerView.getActivity().getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            }
        }
    }
}
