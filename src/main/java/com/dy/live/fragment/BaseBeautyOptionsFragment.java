/*
 * Builds a bottom-anchored beauty panel in code: a toggle, four 0..100 seek bars, any rows a
 * subclass adds through addExtraRows, and a done button. Starting values come from
 * AppConfigManager, with the key set chosen by useNewParams and MagicFilterParam defaults used
 * when nothing is stored. Changes are written back and passed to the listener; for the bars this
 * happens only when a drag ends. Tapping done or the area outside the panel both report
 * onBeautySettingFinish, which leaves closing to the listener.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.module.beauty.filter.FilterItem;
import com.dy.live.module.beauty.paster.PasterItem;

import live.utils.MagicFilterParam;

/**
 * Beauty panel of the camera live rooms: the beauty switch and its four levels (smoothing,
 * whitening, rosiness, sharpness; 0..100), stored in AppConfigManager and handed to the listener.
 * Subclasses choose the stored set (portrait: new style, landscape: traditional) and add rows.
 */
public abstract class BaseBeautyOptionsFragment extends Fragment {

    /**
     * The listener is read at each event, so one set after the view is built still receives
     * events. With a null listener, changes are only stored.
     */
    protected BeautyOptionChangeListener listener;
    protected AppConfigManager config;
    protected LinearLayout panel;
    private CheckBox beautyToggle;
    /**
     * readValues, saveValues and currentValues all use this fixed order: indexes 0 to 3 are
     * smoothing, whitening, rosiness and sharpness, stored as the R, G, B and A values.
     */
    private final SeekBar[] beautyBars = new SeekBar[4];

    public void setListener(BeautyOptionChangeListener listener) {
        this.listener = listener;
    }

    /** true: the new-style values used by portrait live; false: the traditional ones. */
    protected abstract boolean useNewParams();

    /** Adds the subclass's rows under the beauty rows. */
    protected void addExtraRows() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before readValues and addExtraRows, which both read it.
        config = AppConfigManager.getInstance();
        panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM);
        panel.setBackgroundColor(0xCC000000);
        // A clickable panel consumes its own taps, so only taps outside it reach the root's click
        // listener and finish the setting.
        panel.setClickable(true);
        int[] values = readValues();
        // addToggle sets the checked state before it attaches this listener, so building the panel
        // stores and reports nothing.
        beautyToggle = addToggle("美颜", config.getBeautyToggle(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setBeautyToggle(isChecked);
                // The bars do not exist yet when the toggle is built. setBarsEnabled skips null
                // entries for that reason, and the starting state is applied once the bars exist.
                setBarsEnabled(isChecked);
                if (listener != null) {
                    listener.onBeautyToggle(isChecked, currentValues());
                }
            }
        });
        String[] names = {"磨皮", "美白", "红润", "锐化"};
        for (int i = 0; i < 4; i++) {
            beautyBars[i] = addSeekBar(names[i], values[i], new SimpleSeekListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int[] v = currentValues();
                    saveValues(v);
                    if (listener != null) {
                        listener.onBeautyParamChange(v);
                    }
                }
            });
        }
        // Applies the stored toggle state to the new bars, because the toggle listener did not run
        // during construction.
        setBarsEnabled(beautyToggle.isChecked());
        // Runs after the beauty rows and before the done button, so subclass rows sit between
        // them.
        addExtraRows();
        TextView done = addText("完成");
        done.setGravity(Gravity.CENTER);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBeautySettingFinish();
                }
            }
        });
        LinearLayout root = new LinearLayout(getActivity());
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBeautySettingFinish();
                }
            }
        });
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private int[] readValues() {
        // Each getter returns the MagicFilterParam default when no value is stored. The two
        // branches read separate key sets, so portrait and landscape keep their own levels.
        if (useNewParams()) {
            return new int[]{config.getBeautyRNew(MagicFilterParam.getDefaultR()), config.getBeautyGNew(MagicFilterParam.getDefaultG()),
                    config.getBeautyBNew(MagicFilterParam.getDefaultB()), config.getBeautyANew(MagicFilterParam.getDefaultA())};
        }
        return new int[]{config.getBeautyR(MagicFilterParam.getDefaultR()), config.getBeautyG(MagicFilterParam.getDefaultG()),
                config.getBeautyB(MagicFilterParam.getDefaultB()), config.getBeautyA(MagicFilterParam.getDefaultA())};
    }

    private void saveValues(int[] v) {
        if (useNewParams()) {
            config.setBeautyRNew(v[0]);
            config.setBeautyGNew(v[1]);
            config.setBeautyBNew(v[2]);
            config.setBeautyANew(v[3]);
        } else {
            config.setBeautyR(v[0]);
            config.setBeautyG(v[1]);
            config.setBeautyB(v[2]);
            config.setBeautyA(v[3]);
        }
    }

    private int[] currentValues() {
        int[] v = new int[4];
        for (int i = 0; i < 4; i++) {
            // Progress is bounded by the maximum of 100 set in addSeekBar.
            v[i] = beautyBars[i].getProgress();
        }
        return v;
    }

    private void setBarsEnabled(boolean enabled) {
        for (SeekBar bar : beautyBars) {
            if (bar != null) {
                bar.setEnabled(enabled);
            }
        }
    }

    protected TextView addText(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(30, 20, 30, 20);
        panel.addView(view);
        return view;
    }

    protected CheckBox addToggle(String text, boolean checked, CompoundButton.OnCheckedChangeListener l) {
        CheckBox box = new CheckBox(getActivity());
        box.setText(text);
        box.setTextColor(Color.WHITE);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(l);
        panel.addView(box);
        return box;
    }

    protected SeekBar addSeekBar(String label, int progress, SeekBar.OnSeekBarChangeListener l) {
        // The label is added as its own row above the bar, in panel order.
        addText(label);
        SeekBar bar = new SeekBar(getActivity());
        bar.setMax(100);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(l);
        panel.addView(bar);
        return bar;
    }

    /**
     * Lets callers implement only onStopTrackingTouch; the other two callbacks do nothing.
     */
    protected abstract static class SimpleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }

    public interface BeautyOptionChangeListener {
        void onBeautyToggle(boolean isOn, int[] values);

        void onBeautyParamChange(int[] values);

        void onBeautySettingFinish();

        void onShapeToggle(boolean isOn, int eyeValue, int faceValue);

        void onShapeParamChange(int eyeValue, int faceValue);

        void showPasterEffect(PasterItem paster);

        void stopPasterEffect(boolean clear);

        void onFilterSelected(FilterItem filterItem);

        void onFaceTabSelected();

        void onFilterTabSelected();
    }
}
