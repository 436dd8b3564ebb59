/*
 * Links a color button group to a chat input: the chosen index is stored in shared preferences,
 * recolors the input's hint and text and maps to a numeric code for sending. mode picks one of
 * three input styles in applyTextStyle. redTextEnabled keeps the text color red or black instead
 * of following the selection.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.live.common.utils.ShardPreUtils;

import tv.douyu.view.view.FansButtonGroup;

public class FansDanmuManager implements FansButtonGroup.OnCheckChangedListener {

    private FansButtonGroup buttonGroup;

    private TextView textView;
    private EditText inputView;

    private int selectedIndex = -1;

    /**
     * Becomes true on the first check change, including the one made by restoreSelection.
     */
    private boolean hasSelected = false;

    private boolean isFirstMode;
    private boolean redTextEnabled = false;

    private int mode = 0;

    public FansDanmuManager(int mode, FansButtonGroup buttonGroup, TextView textView, EditText inputView) {
        this.buttonGroup = buttonGroup;
        this.textView = textView;
        this.inputView = inputView;

        this.isFirstMode = (mode == 0);
        this.mode = mode;
    }

    public int getColorId() {
        return toColorCode();
    }

    public boolean isSelected() {
        return hasSelected;
    }

    /** The chosen color position, -1 when none. */
    public int getSelectedPos() {
        return selectedIndex;
    }

    /**
     * The index is saved even when needUpdate is false. When it is true, the hint takes the chosen
     * color, the text does too unless redTextEnabled, and the label turns black.
     */
    @Override
    public void onCheckChanged(int index, boolean needUpdate) {
        selectedIndex = index;
        hasSelected = true;
        saveSelection();
        if (needUpdate) {
            int colorRes = getColorRes(index);
            int color = DYResUtils.getColor(colorRes);
            if (!redTextEnabled) {
                inputView.setTextColor(color);
            }
            inputView.setHintTextColor(color);
            inputView.setHint(R.string.hint_fans_danmu_input);
            textView.setTextColor(DYResUtils.getColor(com.evmeto.game.R.color.text_color_black));
        }
    }

    /**
     * Indexes 0 to 5 map to the six colors; any other index, including -1, falls back to fc_02.
     */
    private int getColorRes(int index) {
        int colorRes = R.color.fc_02;
        switch (index) {
            case 0:
                colorRes = R.color.blue_danma;
                break;
            case 1:
                colorRes = R.color.green_danma;
                break;
            case 2:
                colorRes = R.color.pink_danma;
                break;
            case 3:
                colorRes = R.color.yello_danma;
                break;
            case 4:
                colorRes = R.color.purple_danma;
                break;
            case 5:
                colorRes = R.color.red_danma;
                break;
        }
        return colorRes;
    }

    /**
     * Mode 1 also sets its own hint text and a white background; modes other than 0 to 2 change
     * nothing.
     */
    public void applyTextStyle() {
        switch (mode) {
            case 0:
                if (!redTextEnabled) {
                    inputView.setTextColor(DYResUtils.getColor(com.evmeto.game.R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                inputView.setHintTextColor(DYResUtils.getColor(R.color.port_dm_et_hint_color));
                break;
            case 1:
                inputView.setHint("输入发送弹幕...");
                inputView.setHintTextColor(DYResUtils.getColor(R.color.grey_text));
                inputView.setBackgroundColor(DYResUtils.getColor(com.evmeto.scan.R.color.white));
                if (!redTextEnabled) {
                    inputView.setTextColor(DYResUtils.getColor(com.evmeto.game.R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                break;
            case 2:
                if (!redTextEnabled) {
                    inputView.setTextColor(DYResUtils.getColor(com.evmeto.game.R.color.text_color_black));
                } else {
                    inputView.setTextColor(Color.RED);
                }
                inputView.setHintTextColor(Color.parseColor("#dddddd"));
                break;
        }
    }

    /**
     * Colors are reapplied only if a selection was already made, since hasSelected is passed
     * before onCheckChanged sets it. The first restore therefore only sets state and the button
     * position. Nothing happens without a button group.
     */
    public void restoreSelection() {
        if (buttonGroup != null) {
            selectedIndex = loadSelection();
            onCheckChanged(selectedIndex, hasSelected);
            buttonGroup.setCurSelectedPos(selectedIndex);
        }
    }

    /**
     * Same key as loadSelection, so the choice is kept for later restores.
     */
    private void saveSelection() {
        ShardPreUtils.getInstance().putInt("cur_colorful_danma_pos", selectedIndex);
    }

    private int loadSelection() {
        return ShardPreUtils.getInstance().getInt("cur_colorful_danma_pos");
    }

    /**
     * While muted the input shows the red mute text, so only the hint follows the selection.
     */
    public void setMute(boolean mRedTextSEnabled) {
        this.redTextEnabled = mRedTextSEnabled;
    }

    /**
     * Codes are not in index order: pink at index 2 gives 6 and red at index 5 gives 1; -1 or any
     * other index gives 0.
     */
    public int toColorCode() {
        int colorCode = 0;
        switch (selectedIndex) {
            case 0:  //blue
                colorCode = 2;
                break;
            case 1:  //green
                colorCode = 3;
                break;
            case 2:  //pink
                colorCode = 6;
                break;
            case 3:  //yellow
                colorCode = 4;
                break;
            case 4:  //purple
                colorCode = 5;
                break;
            case 5:  //red
                colorCode = 1;
                break;
        }
        return colorCode;
    }
}
