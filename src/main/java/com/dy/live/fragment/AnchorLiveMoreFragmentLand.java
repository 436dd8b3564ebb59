/*
 * Builds the landscape anchor's overflow panel from a shared layout and relays taps on its entries
 * to one Callback. Each setter stores a flag and calls refreshViews, which returns early while the
 * view does not exist. onCreateView and onHiddenChanged call it again, so state set before the
 * panel is built or while it is hidden is applied once the panel can be seen. Tapping the backdrop
 * or the outer container closes the panel through the callback. The remind entry clears its own
 * badge before it reports.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.utils.UIUtils;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.CpsWhitelistBean;

/**
 * Overflow panel of the landscape camera live room, on the same layout as the portrait panel.
 * The setters store their state, and the views take it when they exist.
 */
public class AnchorLiveMoreFragmentLand extends Fragment implements View.OnClickListener {

    private View rootView;
    private Callback callback;
    private CpsWhitelistBean cpsWhitelist;
    /**
     * These flags all start false and are applied by refreshViews. The two badge flags,
     * privilegeRemind and shareIntro, are also cleared by a tap on the remind entry.
     */
    private boolean flashEnabled, flashOn, mirrorEnabled, mirrorOn, lotteryEnabled, energyTaskVisible, quizVisible,
            privilegeRemind, shareIntro;
    /**
     * Starts from the stored preference, read when the fragment object is created. After that it
     * changes only through setSmallGiftFilter, and this class never writes the preference.
     */
    private boolean smallGiftFilter = new SpHelper().getBoolean("KEY_FILTER_SMALL_GIFT", false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_anchor_live_more, container, false);
        // Every id here must exist in the inflated layout: findViewById returns null for a missing
        // id, and setting the listener would then throw.
        int[] ids = {R.id.lly_container, R.id.tv_mirror, R.id.tv_flashlight, R.id.tv_shutup, R.id.tv_key_mask, R.id.tv_remind,
                R.id.fl_energy_task, R.id.tv_lottery, R.id.fl_gameprom, R.id.tv_filter_small_gift, R.id.ll_qqmusic, R.id.ll_guess};
        // The root itself takes clicks, so a tap outside the entries reaches onClick and closes
        // the panel.
        rootView.setOnClickListener(this);
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        rootView.findViewById(R.id.tv_sound_off).setVisibility(View.GONE);
        refreshViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshViews();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        refreshViews();
    }

    public void setFlashOn(boolean on) {
        flashOn = on;
        refreshViews();
    }

    public void setMirrorEnabled(boolean enabled) {
        mirrorEnabled = enabled;
        refreshViews();
    }

    public void setMirrorOn(boolean on) {
        mirrorOn = on;
        refreshViews();
    }

    public void setLotteryEnabled(boolean enabled) {
        lotteryEnabled = enabled;
        refreshViews();
    }

    public void setEnergyTaskVisible(boolean visible) {
        energyTaskVisible = visible;
        refreshViews();
    }

    public void setQuizVisible(boolean visible) {
        quizVisible = visible;
        refreshViews();
    }

    public void setGamePromotion(CpsWhitelistBean whitelist) {
        cpsWhitelist = whitelist;
        refreshViews();
    }

    public void setPrivilegeRemind(boolean remind) {
        privilegeRemind = remind;
        refreshViews();
    }

    /** The share intro is shown on the remind entry's badge until the panel is opened. */
    public void showShareIntro(boolean show) {
        shareIntro = show;
        refreshViews();
    }

    public void setSmallGiftFilter(boolean filter) {
        smallGiftFilter = filter;
        refreshViews();
    }

    /** Pushes the stored state to the views; does nothing before onCreateView. */
    public void refreshViews() {
        if (rootView == null) {
            return;
        }
        // Each show call looks the view up by id and switches it between VISIBLE and GONE. Nothing
        // is cached, so these ids must also be in the layout.
        show(R.id.tv_flashlight, flashEnabled);
        show(R.id.tv_mirror, mirrorEnabled || !flashEnabled);
        // The flash and mirror entries change both icon and label with their on state. For
        // example, flashOn true gives the on selector and "闪光灯开".
        setTop(R.id.tv_flashlight, flashOn ? R.drawable.selector_alive_flashlight_on : R.drawable.selector_alive_flashlight_off,
                flashOn ? "闪光灯开" : "闪光灯关");
        setTop(R.id.tv_mirror, mirrorOn ? R.drawable.selector_alive_mirror_on : R.drawable.selector_alive_mirror_off,
                mirrorOn ? "镜像开" : "镜像关");
        setTop(R.id.tv_filter_small_gift, smallGiftFilter ? R.drawable.selector_alive_gift_filter_off
                : R.drawable.selector_alive_gift_filter_on, null);
        show(R.id.fl_lottery, lotteryEnabled);
        show(R.id.tv_lottery, lotteryEnabled);
        show(R.id.fl_energy_task, energyTaskVisible);
        show(R.id.ll_guess, quizVisible);
        // Game promotion shows only when a whitelist was given and its whitelist field is exactly
        // "1". A null whitelist or any other value hides it.
        show(R.id.fl_gameprom, cpsWhitelist != null && "1".equals(cpsWhitelist.whitelist));
        // One badge serves both the privilege remind and the share intro, so it stays until both
        // flags are false.
        show(R.id.remind_new, privilegeRemind || shareIntro);
        show(R.id.filter_gift_new, false);
        // The bottom row and its divider show when at least one of lottery, energy task or quiz is
        // shown. For example, quizVisible alone being true still shows them.
        boolean bottom = lotteryEnabled || energyTaskVisible || quizVisible;
        show(R.id.lly_bottom, bottom);
        show(R.id.v_line, bottom);
    }

    private void show(int id, boolean visible) {
        rootView.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setTop(int id, int drawable, String text) {
        TextView view = (TextView) rootView.findViewById(id);
        view.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        // A null text keeps the label from the layout and changes only the top icon.
        if (text != null) {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback set, every tap is dropped, including close. Rapid repeated taps are
        // also dropped by UIUtils.isFastClick.
        if (callback == null || UIUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (v == rootView || id == R.id.lly_container) {
            callback.onClose();
        } else if (id == R.id.tv_mirror) {
            callback.onMirrorClick();
        } else if (id == R.id.tv_flashlight) {
            callback.onFlashClick();
        } else if (id == R.id.tv_shutup) {
            callback.onShutUpClick();
        } else if (id == R.id.tv_key_mask) {
            callback.onDanmuMaskClick();
        } else if (id == R.id.tv_remind) {
            // Both badge flags are cleared and the views redrawn before the callback runs, so the
            // badge is gone even if the callback hides the panel.
            privilegeRemind = false;
            shareIntro = false;
            refreshViews();
            callback.onBroadcastClick();
        } else if (id == R.id.fl_energy_task) {
            callback.onEnergyTaskClick();
        } else if (id == R.id.tv_lottery) {
            callback.onLotteryClick();
        } else if (id == R.id.fl_gameprom) {
            callback.onGamePromotionClick(cpsWhitelist);
        } else if (id == R.id.tv_filter_small_gift) {
            // Unlike the remind entry, this one neither flips smallGiftFilter nor redraws here.
            // Its state changes only through setSmallGiftFilter.
            callback.onSmallGiftFilterClick(this);
        } else if (id == R.id.ll_qqmusic) {
            callback.onMusicClick();
        } else if (id == R.id.ll_guess) {
            callback.onQuizClick();
        }
    }

    public interface Callback {
        void onClose();

        void onMirrorClick();

        void onFlashClick();

        void onShutUpClick();

        void onDanmuMaskClick();

        void onBroadcastClick();

        void onFullDanmuClick();

        void onLotteryClick();

        void onLotteryHistoryClick();

        void onEnergyTaskClick();

        void onGamePromotionClick(CpsWhitelistBean cpsWhitelistBean);

        void onScoreConversionClick();

        void onMusicClick();

        void onAnchorTaskClick();

        void onQuizClick();

        void onSmallGiftFilterClick(AnchorLiveMoreFragmentLand land);
    }
}
