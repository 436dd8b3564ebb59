/*
 * Runs a landscape settings panel over the live player, built lazily the first time an
 * LPShowSettingsPanelEvent arrives. Each init method then binds one group of controls to the
 * player's config, the player itself or the sleep-time manager: decoder, brightness, danmaku
 * transparency, size and position, aspect ratio and sleep timer. Danmaku changes are also pushed
 * as layer events to the normal and, for position, the special danmaku layer. A single delayed
 * handler message hides the panel 3 seconds after the last interaction. Each control cancels that
 * message while it is in use and posts it again when done. Later audio-only and sleep-timer events
 * update the views only once they exist.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.fm.player.manager.LiveSleepTimeManager;
import com.dy.live.utils.CommonUtils;

import tv.douyu.liveplayer.event.LPLandDanmaPositionChangeEvent;
import tv.douyu.liveplayer.event.LPLandDanmaSizeChangeEvent;
import tv.douyu.liveplayer.event.LPLandDanmaTransChangeEvent;
import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.liveplayer.event.LPShowSettingsPanelEvent;
import tv.douyu.liveplayer.event.LPSleepTimeFinishEvent;
import tv.douyu.liveplayer.event.LPSleepTimeProgressEvent;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.player.rtmp.DYRtmpPlayerView;

public class LPLandsSettingsLayer extends DYRtmpAbsLayer {
    /**
     * What-code of the one delayed message that hides the panel; layerHandleMessage reacts to it,
     * and every control removes and reposts it to restart the countdown.
     */
    private static final int HIDE_MESSAGE_WHAT = 1;
    private static final long HIDE_DELAY_MS = 3000;
    /**
     * Set once the layout is inflated and all init methods have run; the view fields are null
     * before then, so event handlers check this flag first.
     */
    private boolean inflated = false;

    private boolean autoHideEnabled = true;

    /**
     * Mode of the previous aspect-ratio change; because it starts at -1, the first change always
     * reports a dot, and later changes report one only when the mode differs.
     */
    private int lastAspectRatio = -1;
    /**
     * Mode picked by the last aspect-ratio click, using the codes 0 auto, 3 full and 4 to-scale
     * that checkAspectRatio maps back to buttons.
     */
    private int aspectRatio = 0;

    private SeekBar brightnessSeekBar;
    private SeekBar danmuTransSeekBar;
    private SeekBar danmuSizeSeekBar;
    private RadioGroup aspectRatioGroup;
    private RadioGroup danmuPositionGroup;

    private TextView decodeAutoView;
    private TextView decodeHardView;
    private TextView decodeSoftView;

    /**
     * Sleep-timer radio group; initSleepTimeRadio detaches and reattaches its listener whenever
     * the saved choice is restored.
     */
    public RadioGroup mRgContent;

    private RelativeLayout sleepTimeLayout;
    private TextView sleepTimeText;
    /**
     * The index is the value that LiveSleepTimeManager.getInstance().getSelectedIndex() reports: 0 is off and 1..4 are the
     * four durations. The order must match the start(1)..start(4) calls in the radio listener.
     */
    private int[] sleepTimeRadioIds = new int[]{R.id.rb_time_close, R.id.rb_time_15, R.id.rb_time_30, R.id.rb_time_45, R.id.rb_time_60};

    private Context context;
    /**
     * Preference file, key and value that mark the sleep-timer tip as already shown;
     * showEffectViewTip writes the value and compares against it.
     */
    private static final String SLEEP_TIP_SHOWN_KEY = "showCodeP";
    private static final String SLEEP_TIP_SHOWN_VALUE = "2";
    private static final String SLEEP_TIP_PREF_NAME = "Sleep_Time_Tip";

    public LPLandsSettingsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /**
     * Starts the panel hidden and wires two dismiss paths: a tap on the background hides it at
     * once and drops any pending hide, while the scroll view pauses the countdown during a drag
     * and restarts it on release. The touch listener returns false so the scroll view still
     * scrolls normally.
     */
    private void initHideListeners() {
        setVisibility(GONE);
        findViewById(R.id.lp_lands_setting_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
                setVisibility(GONE);
            }
        });
        findViewById(R.id.lp_lands_setting_scrollview).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
                        break;
                    case MotionEvent.ACTION_UP:
                        getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
                        getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shared by the three decoder options: it reports a dot with deco 2 for auto, 0 for hard and 1
     * for soft, switches the player's decoder mode, re-reads the selection from the player config
     * through updateDecodeEnabled(false), then restarts the hide countdown.
     */
    private OnClickListener decodeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
            switch (v.getId()) {
                case R.id.lp_tv_decode_auto:
                    PointManager.getInstance().dot("click_fsetting_switchplayer|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil
                            .toJsonPairs("deco", "2"));
                    getPlayer().setHardDecoderMode(DYRtmpPlayerView.DECODE_AUTO);
                    break;
                case R.id.lp_tv_decode_hard:
                    PointManager.getInstance().dot("click_fsetting_switchplayer|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil
                            .toJsonPairs("deco", "0"));
                    getPlayer().setHardDecoderMode(DYRtmpPlayerView.DECODE_HARD);
                    break;
                case R.id.lp_tv_decode_soft:
                    PointManager.getInstance().dot("click_fsetting_switchplayer|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil
                            .toJsonPairs("deco", "1"));
                    getPlayer().setHardDecoderMode(DYRtmpPlayerView.DECODE_SOFT);
                    break;
            }
            updateDecodeEnabled(false);
            getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
        }
    };

    private void initDecodeViews() {
        decodeAutoView = (TextView) findViewById(R.id.lp_tv_decode_auto);
        decodeAutoView.setOnClickListener(decodeClickListener);
        decodeHardView = (TextView) findViewById(R.id.lp_tv_decode_hard);
        decodeHardView.setOnClickListener(decodeClickListener);
        decodeSoftView = (TextView) findViewById(R.id.lp_tv_decode_soft);
        decodeSoftView.setOnClickListener(decodeClickListener);

        // When DYDeviceUtils.isSoftDecodeOnly() is true, the whole decoder row is hidden, but the listeners are
        // still attached.
        if (DYDeviceUtils.isSoftDecodeOnly())
            findViewById(R.id.lp_decoder_layout).setVisibility(View.GONE);

        // getPlayer().isAudioOnly() is the same flag the audio layer uses to choose audio mode; while it is
        // true, the decoder options are disabled.
        updateDecodeEnabled(getPlayer().isAudioOnly());
    }

    /**
     * Must run after inflation; it finds the sleep-timer views and restores the radio choice
     * before filling in the remaining time, so a panel first opened mid-countdown shows the
     * running timer.
     */
    private void initSleepTime() {
        sleepTimeLayout = (RelativeLayout) findViewById(R.id.rl_sleep_time);
        mRgContent = (RadioGroup) findViewById(R.id.rg_content);
        sleepTimeText = (TextView) findViewById(R.id.lp_time);
        initSleepTimeRadio();
        // Remaining-time text is shown only when a timer is set (getSelectedIndex() != 0) and getTimeText() has text.
        if (LiveSleepTimeManager.getInstance().getSelectedIndex() != 0 && !TextUtils.isEmpty(LiveSleepTimeManager.getInstance().getTimeText())) {
            sleepTimeText.setText(String.format(getResources().getString(R.string.setting_land_time_tip), LiveSleepTimeManager.getInstance().getTimeText()));
        }
    }

    /**
     * The listener is detached while the saved choice is restored, so restoring it neither
     * restarts nor cancels the timer nor shows the tip. If getSelectedIndex() is outside 0..4, the array lookup
     * throws, and the catch leaves the current check as it was. This method runs again after a
     * timer finishes to reset the group.
     */
    private void initSleepTimeRadio() {
        mRgContent.setOnCheckedChangeListener(null);
        try {
            mRgContent.check(sleepTimeRadioIds[LiveSleepTimeManager.getInstance().getSelectedIndex()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRgContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Off cancels the timer and clears the remaining-time text; each duration first
                // offers the one-time tip, then starts the manager with its index 1..4.
                switch (checkedId) {
                    case R.id.rb_time_close:
                        LiveSleepTimeManager.getInstance().cancel();
                        sleepTimeText.setText("");
                        break;
                    case R.id.rb_time_15:
                        showEffectViewTip();
                        LiveSleepTimeManager.getInstance().start(1);
                        break;
                    case R.id.rb_time_30:
                        showEffectViewTip();
                        LiveSleepTimeManager.getInstance().start(2);
                        break;
                    case R.id.rb_time_45:
                        showEffectViewTip();
                        LiveSleepTimeManager.getInstance().start(3);
                        break;
                    case R.id.rb_time_60:
                        showEffectViewTip();
                        LiveSleepTimeManager.getInstance().start(4);
                        break;
                }
            }
        });
    }

    @Override
    public void layerHandleMessage(Message msg) {
        // Every message goes to the base class first; only HIDE_MESSAGE_WHAT hides the panel, and
        // other codes change nothing here.
        super.layerHandleMessage(msg);
        switch (msg.what) {
            case HIDE_MESSAGE_WHAT:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * In audio mode all three options are disabled and their selection is left untouched.
     * Otherwise exactly one is selected: auto when isVideoAutoDecoderCode(), hard when isHardwareDecoder(), soft otherwise.
     */
    private void updateDecodeEnabled(boolean isAudioMode) {
        decodeAutoView.setEnabled(!isAudioMode);
        decodeHardView.setEnabled(!isAudioMode);
        decodeSoftView.setEnabled(!isAudioMode);
        if (!isAudioMode) {
            if (getPlayer().getConfig().isVideoAutoDecoderCode()) {
                decodeAutoView.setSelected(true);
                decodeHardView.setSelected(false);
                decodeSoftView.setSelected(false);
            } else if (getPlayer().getConfig().isHardwareDecoder()) {
                decodeAutoView.setSelected(false);
                decodeHardView.setSelected(true);
                decodeSoftView.setSelected(false);
            } else {
                decodeAutoView.setSelected(false);
                decodeHardView.setSelected(false);
                decodeSoftView.setSelected(true);
            }
        }
    }

    private void applyTextColor(TextView textView, boolean isSelected) {
        // fc_09 is used for a selected view and fc_08 for an unselected one.
        textView.setTextColor(CommonUtils.getColor(isSelected ? R.color.fc_09 : R.color.fc_08));
    }

    /**
     * Touching the brightness bar pauses the hide countdown; on release the countdown restarts and
     * the final progress is reported.
     */
    private void initBrightnessSeek() {
        brightnessSeekBar = (SeekBar) findViewById(R.id.lp_screen_bright_seek);
        // getScreenBrightness() is scaled by 100 to get the progress, e.g. 0.5 → 50. The raw progress is passed back
        // on every change, programmatic ones included, because fromUser is ignored.
        brightnessSeekBar.setProgress((int) (getPlayer().getScreenBrightness() * 100));
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getPlayer().setScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
                PointManager.getInstance().dot("click_fsetting_scri|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs("scri", "" + seekBar.getProgress()));
            }
        });
    }

    /**
     * The starting progress is the smallest one that the listener's mapping turns into the stored
     * percent, e.g. a stored 0.57 → ceil(42 * 20 / 17) = 50.
     */
    private void initDanmuTransSeek() {
        danmuTransSeekBar = (SeekBar) findViewById(R.id.lp_danmu_trans_seek);
        // progress 0..100 maps to transparency 0.15..1.0
        danmuTransSeekBar.setProgress((int) Math.ceil((Math.round(getPlayer().getConfig().getDanmakuTransparency() * 100) - 15) * 20 / 17.0));
        danmuTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Linear map from progress to percent, e.g. 0 → 15, 50 → 42.5 + 15.000001 cast to
                // 57, 100 → 100; the fraction above 15 lifts a sum that float rounding leaves just
                // under a whole number before the int cast truncates it.
                int percent = (int) (progress * 0.85f + 15.000001f);
                getPlayer().getConfig().setDanmakuTransparency(percent / 100f);
                // Config stores the 0..1 fraction, but the normal danmaku layer receives the whole
                // percent.
                sendLayerEvent(LPLandNormalDanmaLayer.class, new LPLandDanmaTransChangeEvent(percent));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
                PointManager.getInstance().dot("click_fsetting_tran|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs("tran", "" + seekBar.getProgress()));
            }
        });
    }

    /**
     * Restoring the bar runs before the listener is attached, so it neither writes config nor
     * sends an event.
     */
    private void initDanmuSizeSeek() {
        danmuSizeSeekBar = (SeekBar) findViewById(R.id.lp_sizeSeekbar);
        // The bar is restored from the stored raw progress (getDanmakuProgress()), not from the font size.
        danmuSizeSeekBar.setProgress(getPlayer().getConfig().getDanmakuProgress());
        danmuSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division maps progress to a font size from 12 up to 48 at progress 100,
                // e.g. 50 → 50*36/100 + 12 = 30 and 1 → 12. Both the size and the raw progress are
                // stored, so the bar can later be restored exactly.
                int danmuSize = danmuSize = progress * (48 - 12) / 100 + 12;
                getPlayer().getConfig().setDanmakuSize(danmuSize);
                getPlayer().getConfig().setDanmakuProgress(progress);
                sendLayerEvent(LPLandNormalDanmaLayer.class, new LPLandDanmaSizeChangeEvent(danmuSize));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
                // Same formula as onProgressChanged, so the reported font equals the size that was
                // applied.
                int danmuSize = seekBar.getProgress() * (48 - 12) / 100 + 12;
                PointManager.getInstance().dot("click_fsetting_font|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs("font", "" + danmuSize));
            }
        });
    }

    private void initAspectRatio() {
        aspectRatioGroup = (RadioGroup) findViewById(R.id.rg_aspect_ratio);
        // The stored ratio is checked before the listener exists, so restoring it neither calls
        // the player nor reports a dot.
        checkAspectRatio(getPlayer().getConfig().getVideoAspectRatio());
        aspectRatioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
                // An id other than the three buttons leaves aspectRatio at its previous value,
                // which is then applied again.
                switch (checkedId) {
                    case R.id.rb_auto:
                        aspectRatio = 0;
                        break;
                    case R.id.rb_full:
                        aspectRatio = 3;
                        break;
                    case R.id.rb_to_scale:
                        aspectRatio = 4;
                        break;
                }
                checkAspectRatio(aspectRatio);
                getPlayer().setVideoAspectRatio(aspectRatio);

                if (lastAspectRatio != aspectRatio) {
                    PointManager.getInstance().dot("click_fsetting_ratio|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil
                            .toJsonPairs("ratio", "" + aspectRatio));
                }
                lastAspectRatio = aspectRatio;

                getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
            }
        });
    }

    /**
     * Maps a mode code back to its button; any code other than 0, 3 or 4 leaves the group's
     * current selection as it is.
     */
    private void checkAspectRatio(int mode) {
        switch (mode) {
            case 0:
                aspectRatioGroup.check(R.id.rb_auto);
                break;
            case 3:
                aspectRatioGroup.check(R.id.rb_full);
                break;
            case 4:
                aspectRatioGroup.check(R.id.rb_to_scale);
                break;
        }
    }

    private void initDanmuPosition() {
        danmuPositionGroup = (RadioGroup) findViewById(R.id.lp_danmu_position_rg);
        // stored positions start at 8 (top), matching the child order of the group
        int position = getPlayer().getConfig().getDanmakuPosition() - 8;
        View view = danmuPositionGroup.getChildAt(position);
        danmuPositionGroup.check(view.getId());
        // The listener is attached after the check, so restoring the saved position sends no
        // events.
        danmuPositionGroup.setOnCheckedChangeListener(getCheckedChangeListener());
    }

    /**
     * For the position group, the checked button maps to a stored position (8 top, 9 bottom, 10
     * whole) and a reported index (1, 2, 3). The position is saved in config and sent to both the
     * special and normal danmaku layers. An unmatched id falls back to position 10 with index 0.
     * Any other group only restarts the hide countdown.
     */
    protected RadioGroup.OnCheckedChangeListener getCheckedChangeListener() {
        return new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);

                switch (group.getId()) {
                    case R.id.lp_danmu_position_rg:
                        int danmuPosition = 10;
                        int position = 0;
                        switch (checkedId) {
                            case R.id.lp_top_rb:
                                position = 1;
                                danmuPosition = 8;
                                break;
                            case R.id.lp_bottom_rb:
                                position = 2;
                                danmuPosition = 9;
                                break;
                            case R.id.lp_whole_rb:
                                position = 3;
                                danmuPosition = 10;
                                break;
                        }
                        getPlayer().getConfig().setDanmakuPosition(danmuPosition);
                        PointManager.getInstance().dot("click_fsetting_pos|page_studio_l", DotUtil.getRoomIdFromContext(context), DotUtil.toJsonPairs("pos", position + ""));
                        sendLayerEvent(LPLandSpecialDanmaLayer.class, new LPLandDanmaPositionChangeEvent(danmuPosition));
                        sendLayerEvent(LPLandNormalDanmaLayer.class, new LPLandDanmaPositionChangeEvent(danmuPosition));
                        break;
                }
                getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
            }
        };
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPShowSettingsPanelEvent) {
            if (!inflated) {
                inflate(context, R.layout.lp_lands_setting, LPLandsSettingsLayer.this);
                inflated = true;
                // initHideListeners sets the panel GONE; the setVisibility(VISIBLE) below
                // overrides that on this same show.
                initHideListeners();
                initDecodeViews();
                initBrightnessSeek();
                initDanmuTransSeek();
                initDanmuSizeSeek();
                initAspectRatio();
                initDanmuPosition();
                initSleepTime();
            }
            setVisibility(VISIBLE);
            PointManager.getInstance().dot("show_fsetting|page_studio_l");
            // Every show replaces any pending hide with a fresh delayed hide.
            getLayerHandler().removeMessages(HIDE_MESSAGE_WHAT);
            getLayerHandler().sendEmptyMessageDelayed(HIDE_MESSAGE_WHAT, HIDE_DELAY_MS);
        } else if (event instanceof LPOnlyAudioEvent) {
            LPOnlyAudioEvent onlyAudio = (LPOnlyAudioEvent) event;
            if (inflated) {
                updateDecodeEnabled(onlyAudio.isOnlyAudio());
            }
        } else if (event instanceof LPSleepTimeProgressEvent && inflated) {
            String tip = ((LPSleepTimeProgressEvent) event).getTimeText();
            sleepTimeText.setText(String.format(getResources().getString(R.string.setting_land_time_tip), tip));
        } else if (event instanceof LPSleepTimeFinishEvent && inflated) {
            sleepTimeText.setText("");
            initSleepTimeRadio();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onRoomChange() {
        // On a room change the decoder options are enabled again and reselected from config, and
        // the panel is hidden.
        if (inflated) {
            updateDecodeEnabled(false);
        }
        setVisibility(GONE);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    /**
     * Shows a tip image beside the sleep-timer text only while the stored preference lacks the
     * shown value. The value is written before the image is added, so later calls skip it. The
     * image is aligned right below lp_time, pulled up 15dp and inset 20dp from the right. A
     * runnable posted on the image removes it after 3 seconds.
     */
    public void showEffectViewTip() {
        SpHelper spHelper = new SpHelper(SLEEP_TIP_PREF_NAME);
        if (!TextUtils.equals(SLEEP_TIP_SHOWN_VALUE, spHelper.getString(SLEEP_TIP_SHOWN_KEY))) {
            spHelper.putString(SLEEP_TIP_SHOWN_KEY, SLEEP_TIP_SHOWN_VALUE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lp_time);
            layoutParams.setMargins(0, -DYDensityUtils.dip2px(15), DYDensityUtils.dip2px(20), 0);
            final ImageView tipsView = new ImageView(context);
            tipsView.setImageResource(R.drawable.icon_sleep_time_tip);
            sleepTimeLayout.addView(tipsView, layoutParams);
            tipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sleepTimeLayout.removeView(tipsView);
                }
            }, 3 * 1000);
        }
    }

}
