/*
 * Shows the anchor's "more" panel and forwards each tap to the IAnchorLiveMoreCallback given to
 * setCallback; the panel itself only changes its own views and a few stored flags. Owners call
 * setters such as setLotteryVisible or setMirrorOn at any time. Each setter stores a flag, then
 * calls an update method that checks its views for null, so a flag set before onCreateView is
 * applied by that method's own update calls. onHiddenChanged applies the flags again each time the
 * panel is shown. First-use markers and first-open introductions are kept as stored booleans, so
 * they outlast this fragment.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.CpsWhitelistBean;

public class AnchorLiveMoreFragment extends Fragment implements View.OnClickListener {

    /**
     * Stored flag for the small-gift filter's "new" marker. It reads true, so the marker is shown,
     * until the entry is first tapped.
     */
    private static final String giftFilterNewKey = "KEY_GIFT_FILTER_NEW";

    private ImageView gamePromNewImage;

    private ImageView remindNewImage;

    private TextView smallGiftFilterText;

    private ImageView smallGiftFilterNewImage;

    private LinearLayout bottomLayout;

    private IAnchorLiveMoreCallback callback;

    private View energyTaskView;

    private TextView lotteryText;

    private View dividerView;

    /**
     * Set by markRemindShown and never cleared here. Together with remindEnabled, it decides in
     * onClick whether a remind tap is refused with the once-a-day toast.
     */
    private boolean remindShown = false;

    /**
     * Drives both the remind "new" marker and the remind click gate. Setting it does not refresh
     * the marker; updateRemindNew does that.
     */
    private boolean remindEnabled;

    private TextView mirrorText;

    private TextView soundOffText;

    private TextView shutUpText;

    private TextView flashlightText;

    private TextView keyMaskText;

    private TextView remindText;

    private FrameLayout gamePromLayout;

    private FrameLayout lotteryLayout;

    private LinearLayout qqMusicLayout;

    private LinearLayout guessLayout;

    private boolean energyTaskVisible = false;

    /**
     * True when setBackCamera reports the back camera. Then the flashlight entry is shown and the
     * mirror entry hidden, so the two never appear together.
     */
    private boolean flashlightVisible = false;

    private boolean mirrorOn = false;

    private boolean lotteryVisible = false;

    private boolean gamePromVisible = false;

    private CpsWhitelistBean cpsWhitelist;

    /**
     * Created in onCreateView. Reads in onClick and updateGamePromView only run once the views
     * created alongside it exist.
     */
    private SpHelper spHelper = null;

    /**
     * Starts true and is not reassigned in this class, so the qqMusicLayout entry shows whenever
     * the view exists.
     */
    private boolean qqMusicVisible = true;
    private boolean guessVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_anchor_live_more, container, false);
        // Root taps reach onClick, but only the R.id.lly_anchor_live_more case calls
        // onContainerClick.
        rootView.setOnClickListener(this);
        spHelper = new SpHelper();

        // No onClick case handles this id, so its taps do nothing. Registering the listener makes
        // it clickable, though, so taps inside it are consumed here instead of reaching the root.
        rootView.findViewById(R.id.lly_container).setOnClickListener(this);
        mirrorText = (TextView) rootView.findViewById(R.id.tv_mirror);
        mirrorText.setOnClickListener(this);
        soundOffText = (TextView) rootView.findViewById(R.id.tv_sound_off);
        soundOffText.setOnClickListener(this);
        shutUpText = (TextView) rootView.findViewById(R.id.tv_shutup);
        shutUpText.setOnClickListener(this);
        flashlightText = (TextView) rootView.findViewById(R.id.tv_flashlight);
        flashlightText.setOnClickListener(this);
        keyMaskText = (TextView) rootView.findViewById(R.id.tv_key_mask);
        keyMaskText.setOnClickListener(this);
        remindText = (TextView) rootView.findViewById(R.id.tv_remind);
        remindNewImage = (ImageView) rootView.findViewById(R.id.remind_new);
        remindText.setOnClickListener(this);
        energyTaskView = rootView.findViewById(R.id.fl_energy_task);
        energyTaskView.setOnClickListener(this);
        dividerView = rootView.findViewById(com.evmeto.game.R.id.v_line);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.lly_bottom);
        lotteryText = (TextView) rootView.findViewById(R.id.tv_lottery);
        lotteryText.setOnClickListener(this);
        lotteryLayout = (FrameLayout) rootView.findViewById(R.id.fl_lottery);
        gamePromLayout = (FrameLayout) rootView.findViewById(R.id.fl_gameprom);
        gamePromLayout.setOnClickListener(this);
        gamePromNewImage = (ImageView) rootView.findViewById(R.id.gameprom_new);
        lotteryLayout = (FrameLayout) rootView.findViewById(R.id.fl_lottery);
        qqMusicLayout = (LinearLayout) rootView.findViewById(R.id.ll_qqmusic);
        qqMusicLayout.setOnClickListener(this);
        smallGiftFilterText = (TextView) rootView.findViewById(R.id.tv_filter_small_gift);
        smallGiftFilterText.setOnClickListener(this);
        // Must come after smallGiftFilterText is found, or the null check inside would skip the
        // icon. The stored filter state is only read here, when the view is created.
        updateSmallGiftIcon(spHelper.getBoolean("KEY_FILTER_SMALL_GIFT", false));
        smallGiftFilterNewImage = (ImageView) rootView.findViewById(R.id.filter_gift_new);
        // The marker stays visible until the filter entry's first tap stores false.
        smallGiftFilterNewImage.setVisibility(spHelper.getBoolean(giftFilterNewKey, true) ? View.VISIBLE : View.GONE);
        guessLayout = (LinearLayout) rootView.findViewById(R.id.ll_guess);
        guessLayout.setOnClickListener(this);
        // Applies every flag that setters may have stored before the views existed.
        updateGuessView();
        updateFlashlightMirrorViews();
        updateEnergyTaskView();
        updateMirrorView();
        updateLotteryView();
        updateGamePromView();
        updateQqMusicView();
        updateRemindNew();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-applies the visibility flags each time the panel is shown. The remind marker and the
        // gift icon are not refreshed here.
        if (!hidden) {
            updateFlashlightMirrorViews();
            updateEnergyTaskView();
            updateMirrorView();
            updateLotteryView();
            updateGamePromView();
            updateQqMusicView();
            updateGuessView();
        }
    }

    public void setCallback(IAnchorLiveMoreCallback callback) {
        this.callback = callback;
    }

    public void setFlashlightOn(boolean on) {
        // The flashlight state is not kept in a field, so a call made before onCreateView is
        // dropped and not applied later.
        if (flashlightText != null) {
            flashlightText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    on ? R.drawable.selector_alive_flashlight_on : R.drawable.selector_alive_flashlight_off,
                    0,
                    0);
            flashlightText.setText(on ? "闪光灯开" : "闪光灯关");
        }
    }

    public void setBackCamera(boolean newVisible) {
        // For example, true shows the flashlight entry and hides the mirror entry; false does the
        // reverse.
        flashlightVisible = newVisible;
        updateFlashlightMirrorViews();
    }

    public void setSoundOff(boolean on) {
        // Like setFlashlightOn, this state lives only in the view, so calls made before
        // onCreateView are lost.
        if (soundOffText != null) {
            soundOffText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    on ? R.drawable.selector_alive_sound_off_on : R.drawable.selector_alive_sound_off_off,
                    0,
                    0);
            soundOffText.setText(on ? "静音关" : "静音");
        }
    }

    public void setMirrorOn(boolean on) {
        mirrorOn = on;
        updateMirrorView();
    }

    public void markRemindShown() {
        // After this, remind taps are refused while remindEnabled is false.
        remindShown = true;
    }

    public void setEnergyTaskVisible(boolean visible) {
        energyTaskVisible = visible;
        updateEnergyTaskView();
    }

    public void setLotteryVisible(boolean visible) {
        lotteryVisible = visible;
        updateLotteryView();
    }


    public void setCpsWhitelist(CpsWhitelistBean whitelist) {
        cpsWhitelist = whitelist;
        // A non-null bean needs a non-null whitelist string, because equals is called on it. Only
        // the exact value "1" shows the entry; a null bean or any other value hides it.
        if (cpsWhitelist != null && cpsWhitelist.whitelist.equals("1")) {
            gamePromVisible = true;
        } else {
            gamePromVisible = false;
        }
        updateGamePromView();
    }

    public void setGuessVisible(boolean visible) {
        guessVisible = visible;
        updateGuessView();
    }

    public void setRemindEnabled(boolean enable) {
        remindEnabled = enable;
    }
    //更新new标识显隐
    public void updateRemindNew() {
        // onHiddenChanged does not call this, so after setRemindEnabled the owner must call it for
        // the marker to change.
        if (null != remindNewImage) {
            if (remindEnabled) {
                remindNewImage.setVisibility(View.VISIBLE);
            } else {
                remindNewImage.setVisibility(View.GONE);
            }
        }
    }

    public void updateSmallGiftIcon(boolean sGiftIconFilter){
        // true selects the _off selector and false selects the _on selector. Only the icon changes
        // here; the stored filter flag is left alone.
        if (smallGiftFilterText != null) {
            smallGiftFilterText.setCompoundDrawablesWithIntrinsicBounds(0,sGiftIconFilter ?
                    R.drawable.selector_alive_gift_filter_off : R.drawable.selector_alive_gift_filter_on,
                    0,0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that UIUtils.isFastClick flags as too quick are dropped before any case runs.
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.lly_anchor_live_more:
                if (callback != null) {
                    callback.onContainerClick();
                }
                break;
            case R.id.tv_sound_off:
                if (callback != null) {
                    callback.onSoundOffClick();
                }
                break;
            case R.id.tv_mirror:
                if (callback != null) {
                    callback.onMirrorClick();
                }
                break;
            case R.id.tv_flashlight:
                if (callback != null) {
                    callback.onFlashlightClick();
                }
                break;
            case R.id.tv_shutup:
                if (callback != null) {
                    callback.onShutUpClick();
                }
                break;
            case R.id.tv_key_mask:
                if (callback != null) {
                    callback.onKeyMaskClick();
                }
                break;
            case R.id.tv_remind:
                if (!UIUtils.isFastClick()) {
                    // For example, once markRemindShown has run and remindEnabled is false, the
                    // tap only shows the toast and the callback is skipped.
                    if (remindShown && !remindEnabled) {
                        ToastUtils.show((CharSequence) "开播提醒功能每天只能使用一次");
                        break;
                    }
                    if (callback != null) {
                        callback.onRemindClick();
                    }
                }
                break;
            case R.id.fl_energy_task:
                // the first click opens the introduction instead of the task panel
                boolean firstOpenAc = SharePreferenceUtils.getBoolean(
                        getActivity(),
                        "sp_live_first_open_energy_ac", Boolean.TRUE);
                MasterLog.debug("land tv_energy_anchor:" + firstOpenAc);
                // With no callback, the stored flag stays true, so the introduction is still shown
                // on a later tap once a callback exists.
                if (firstOpenAc && callback != null) {
                    callback.onEnergyTaskFirstOpen();
                    SharePreferenceUtils.putBoolean(
                            getActivity(),
                            "sp_live_first_open_energy_ac",
                            Boolean.FALSE);
                } else {
                    if (callback != null) {
                        callback.onEnergyTaskClick();
                    }
                }
                break;
            case R.id.tv_lottery:
                // the first click opens the introduction instead of the lottery panel
                boolean firstOpen = SharePreferenceUtils.getBoolean(
                        getActivity(),
                        "sp_live_first_open_lot",Boolean.TRUE);
                MasterLog.debug("land tv_lottery:" + firstOpen);
                // This works like the energy-task case: the stored flag is cleared only after
                // onLotteryFirstOpen has actually been delivered.
                if (firstOpen && callback != null) {
                    callback.onLotteryFirstOpen();
                    SharePreferenceUtils.putBoolean(
                            getActivity(),
                            "sp_live_first_open_lot",Boolean.FALSE);
                } else {
                    if (callback != null) {
                        callback.onLotteryClick();
                    }
                }
                break;
            case R.id.fl_gameprom:
                if (callback != null) {
                    callback.onGamePromClick(cpsWhitelist);
                }
                // Hides the "new" marker on the first tap and stores the flag. From then on,
                // updateGamePromView keeps the marker hidden.
                if (!spHelper.getBoolean("ach_game_prom_game_click_new", false)) {
                    gamePromNewImage.setVisibility(View.GONE);
                    spHelper.putBoolean("ach_game_prom_game_click_new", true);
                }
                break;
            case R.id.tv_filter_small_gift:
                // Clears the marker permanently before the callback runs. The callback receives
                // this fragment rather than the new filter state.
                spHelper.putBoolean(giftFilterNewKey, false);
                smallGiftFilterNewImage.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onSmallGiftFilterClick(this);
                }
                break;
            case R.id.ll_qqmusic:
                if (callback != null) {
                    callback.onQqMusicClick();
                }
                break;
            case R.id.ll_guess:
                if (callback != null) {
                    callback.onGuessClick();
                }
                break;
        }

    }

    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.hide(fragment);
            // commitAllowingStateLoss does not throw when the activity state is already saved; the
            // hide may then be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    private void updateEnergyTaskView() {
        if (energyTaskView != null) {
            energyTaskView.setVisibility(energyTaskVisible ? View.VISIBLE : View.GONE);
        }
        // Done after every visibility change, since the bottom bar depends on the energy and
        // lottery flags.
        updateBottomBar();
    }

    private void updateLotteryView() {
        if (lotteryLayout != null) {
            lotteryLayout.setVisibility(lotteryVisible ? View.VISIBLE : View.GONE);
            // lotteryText is found in onCreateView together with lotteryLayout, so it is non-null
            // whenever this branch runs.
            lotteryText.setVisibility(lotteryVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }

    private void updateQqMusicView() {
        if (qqMusicLayout != null) {
            qqMusicLayout.setVisibility(qqMusicVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }

    private void updateBottomBar() {
        if (bottomLayout != null) {
            // Only energyTaskVisible and lotteryVisible count here. For example, if guessVisible
            // is true and both of those are false, the bar and divider are still hidden.
            bottomLayout.setVisibility((energyTaskVisible || lotteryVisible) ? View.VISIBLE : View.GONE);
        }
        if (dividerView != null) {
            dividerView.setVisibility((energyTaskVisible || lotteryVisible) ? View.VISIBLE : View.GONE);
        }
    }

    private void updateFlashlightMirrorViews() {
        // Mirror and flashlight are always shown the opposite way; see setBackCamera.
        if (mirrorText != null) {
            mirrorText.setVisibility(flashlightVisible ? View.GONE : View.VISIBLE);
        }
        if (flashlightText != null) {
            flashlightText.setVisibility(flashlightVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateMirrorView() {
        if (mirrorText != null) {
            mirrorText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    mirrorOn ? R.drawable.selector_alive_mirror_on : R.drawable.selector_alive_mirror_off,
                    0, 0);
            mirrorText.setText(mirrorOn ? "镜像开" : "镜像关");
        }
    }

    private void updateGamePromView() {
        if (gamePromLayout != null) {
            gamePromLayout.setVisibility(gamePromVisible ? View.VISIBLE : View.GONE);
        }
        // Returning when the image is null also keeps spHelper, which is created in onCreateView,
        // from being used before then.
        if (gamePromNewImage == null) {
            return;
        }

        // This can only hide the marker. Its initial visible state comes from the layout until the
        // first game-promotion tap.
        if (spHelper.getBoolean("ach_game_prom_game_click_new", false)) {
            gamePromNewImage.setVisibility(View.GONE);
        }
    }

    public TextView getLotteryText() {
        // Null until onCreateView has run.
        return lotteryText;
    }

    private void updateGuessView() {
        if (guessLayout != null) {
            guessLayout.setVisibility(guessVisible ? View.VISIBLE : View.GONE);
        }
        updateBottomBar();
    }

    /**
     * Implemented by the owner and set through setCallback. Every tap is dropped while no callback
     * is set, except the small-gift filter's marker update, which runs anyway.
     */
    public interface IAnchorLiveMoreCallback {

        void onContainerClick();

        void onSmallGiftFilterClick(AnchorLiveMoreFragment fragment);

        void onGamePromClick(CpsWhitelistBean cpsWhitelist);

        void onMirrorClick();

        void onSoundOffClick();

        void onShutUpClick();

        void onFlashlightClick();

        void onKeyMaskClick();

        void onRemindClick();

        void onEnergyTaskClick();

        void onLotteryFirstOpen();

        void onQqMusicClick();

        void onLotteryClick();

        void onEnergyTaskFirstOpen();

        void onGuessClick();

    }

}
