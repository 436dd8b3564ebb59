/*
 * Lays out six colour buttons for fan danmu and keeps at most one of them checked, tracked as an
 * index into colorButtons. Server config arrives through updateDanmaColorState, which marks each
 * button locked or free and then restores the saved choice. Taps go through onClick, which either
 * checks a free button or shows a toast with its unlock level. The chosen index is saved under
 * "fans_danmu_index", reported to the OnCheckChangedListener and posted on EventBus, so every
 * attached group, this one included, can mirror it in onEventMainThread. EventBus registration
 * follows window attach and detach.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.eventbus.FansDanmuConfigEvent;
import tv.douyu.view.eventbus.UpdateFansDanmuColorEvent;

/**
 * The group is the click listener for all six button layouts, so one onClick maps each layout id
 * to a position.
 */
public class FansButtonGroup extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private SpHelper spHelper;
    private FansColorButton blueButton;
    private FansColorButton greenButton;
    private FansColorButton purpleButton;
    private FansColorButton yellowButton;
    private FansColorButton redButton;
    private FansColorButton pinkButton;
    /**
     * The order of the adds in bindViews fixes every position used elsewhere: 0 blue, 1 green, 2
     * pink, 3 yellow, 4 purple, 5 red. onClick, unlockLevels and mapColorIndex all index by this
     * order.
     */
    private List<FansColorButton> colorButtons = new ArrayList<>();
    /**
     * -1 means nothing is checked; any other value is an index into colorButtons.
     */
    private int selectedPos = -1;
    /**
     * Fallback unlock levels for the locked toast when a button has no level of its own, indexed
     * like colorButtons, so position 0 falls back to "6".
     */
    private String[] unlockLevels = {"6", "9", "12", "15", "18", "21"};
    private Context context;
    private OnCheckChangedListener checkChangedListener;

    /**
     * Cleared at the start of each updateDanmaColorState and set there when at least one config
     * entry is unlocked.
     */
    boolean hasFree = false;

    /**
     * isFree is reported as true when nothing is selected (position -1); otherwise it is the free
     * flag of the selected button.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(int position, boolean isFree);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.checkChangedListener = onCheckChangedListener;
    }

    public FansButtonGroup(Context context) {
        this(context, null);
    }

    public FansButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = inflate(context, R.layout.view_fans_danmu_group, this);
        bindViews();
        spHelper = new SpHelper();
    }

    private void bindViews() {
        rootView.findViewById(R.id.red_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.blue_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.green_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.yellow_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.purple_btn_layout).setOnClickListener(this);
        rootView.findViewById(R.id.pink_btn_layout).setOnClickListener(this);
        redButton = (FansColorButton) rootView.findViewById(R.id.red_btn);
        blueButton = (FansColorButton) rootView.findViewById(R.id.blue_btn);
        yellowButton = (FansColorButton) rootView.findViewById(R.id.yellow_btn);
        greenButton = (FansColorButton) rootView.findViewById(R.id.green_btn);
        purpleButton = (FansColorButton) rootView.findViewById(R.id.purple_btn);
        pinkButton = (FansColorButton) rootView.findViewById(R.id.pink_btn);

        colorButtons.add(blueButton);
        colorButtons.add(greenButton);
        colorButtons.add(pinkButton);
        colorButtons.add(yellowButton);
        colorButtons.add(purpleButton);
        colorButtons.add(redButton);
    }

    @Override
    public void onClick(View v) {
        // canRun stays false for any id that is not one of the six layouts, and the range check
        // below is a second guard on pos.
        int pos = -1;
        boolean canRun = false;
        switch (v.getId()) {
            case R.id.red_btn_layout:
                pos = 5;
                canRun = true;
                break;
            case R.id.blue_btn_layout:
                pos = 0;
                canRun = true;
                break;
            case R.id.green_btn_layout:
                pos = 1;
                canRun = true;
                break;
            case R.id.yellow_btn_layout:
                pos = 3;
                canRun = true;
                break;
            case R.id.purple_btn_layout:
                pos = 4;
                canRun = true;
                break;
            case R.id.pink_btn_layout:
                pos = 2;
                canRun = true;
                break;
            default:
                break;
        }
        if (canRun && pos > -1 && pos < 6) {
            // Only a free button can become checked. changeCheckState returns false when the
            // button was already checked, so tapping the current choice keeps selectedPos and
            // still notifies again.
            if (colorButtons.get(pos).isFree()) { // free
                // The old check mark is cleared first so that at most one button shows as
                // selected.
                uncheckPrevious(pos);
                if (colorButtons.get(pos).changeCheckState()) {
                    this.selectedPos = pos;
                }
                checkChanged();
                // This group is registered too, so it receives its own event; onEventMainThread
                // sees an equal position and does nothing, while other attached groups copy the
                // choice.
                EventBus.getDefault().post(new UpdateFansDanmuColorEvent(selectedPos));
            } else {
                // The toast shows the button's own unlock level, or unlockLevels[pos] when that is
                // empty; a locked pink button with no level shows "12".
                ToastUtils.show(String.format(context.getString(R.string.toast_fans_danmu_unlocked),
                        TextUtils.isEmpty(colorButtons.get(pos).getUnLockLvl()) ?
                                unlockLevels[pos] : colorButtons.get(pos).getUnLockLvl()));
            }
            // The tapped position is saved even when it is locked; selectFirstUnlockedColor later
            // ignores a saved locked position and falls back to the first free one.
            spHelper.putInt("fans_danmu_index", pos);
        }
    }

    public void checkChanged() {
        if (checkChangedListener != null) {
            checkChangedListener.onCheckChanged(selectedPos, selectedPos == -1 ? true : colorButtons.get(selectedPos).isFree());
        }
    }

    /**
     * 恢复上次保存的选中颜色，不可用时选中第一个已解锁的颜色
     */
    public void selectFirstUnlockedColor(boolean isCallback) {
        // The saved index is restored only if it lies in 0..5 and is free. Otherwise the scan
        // takes the lowest free index: with only green and red free it selects 1.
        int preSelectedPos = spHelper.getInt("fans_danmu_index");
        if (preSelectedPos >= 0 && preSelectedPos < 6 && colorButtons.get(preSelectedPos).isFree()) {
            uncheckPrevious(preSelectedPos);
            colorButtons.get(preSelectedPos).changeCheckState();
            selectedPos = preSelectedPos;
        } else {
            for (int i = 0; i < colorButtons.size(); i++) {
                if (colorButtons.get(i).isFree()) {
                    uncheckPrevious(i);
                    colorButtons.get(i).changeCheckState();
                    selectedPos = i;
                    break;
                }
            }
        }

        // When no button is free and the saved one is unusable, selectedPos keeps its earlier
        // value, and that value is what gets saved.
        spHelper.putInt("fans_danmu_index", selectedPos);
        if (isCallback) {
            checkChanged();
        }
    }

    /**
     * 当前选中的颜色仍可用时直接回调，否则重新选中第一个已解锁的颜色
     */
    public void updateStatBySelect() {
        if (-1 != selectedPos && colorButtons.get(selectedPos).isFree()) {
            checkChanged();
        } else {
            selectFirstUnlockedColor(true);
        }
    }

    /**
     * Unchecks the current selection unless it is the button about to be checked, so re-selecting
     * the same button leaves its mark in place. selectedPos itself is not changed here.
     */
    private void uncheckPrevious(int pos) {
        if (selectedPos != pos && selectedPos != -1) {
            colorButtons.get(selectedPos).setChecked(false);
        }
    }

    /**
     * 取消选中，selected置为none
     */
    public void selectNone() {
        // Unlike uncheckPrevious, this also drops the index to -1, so the listener is told
        // position -1 with isFree true.
        if (selectedPos != -1) {
            colorButtons.get(selectedPos).setState(FansColorButton.STATE_UNCHECKED);
            selectedPos = -1;
        }
        checkChanged();
    }

    /**
     * Returns false at the first locked button.
     */
    public boolean isAllFree() {
        for (int i = 0; i < colorButtons.size(); i++) {
            if (!colorButtons.get(i).isFree()) {
                return false;
            }
        }
        return true;
    }

    public void updateDanmaColorState(FansDanmuConfigEvent fansDanmuConfigEvent) {
        hasFree = false;
        if (fansDanmuConfigEvent != null) {
            List<FansDanmuColorBean> colorBeanList = fansDanmuConfigEvent.getConfig().getColorBeanList();
            if (colorBeanList != null && colorBeanList.size() > 0) {
                for (int i = 0; i < colorBeanList.size(); i++) {
                    FansDanmuColorBean fansDanmuColorBean = colorBeanList.get(i);
                    // The col string is parsed and mapped to a 1-based slot; col 1 lands on slot
                    // 6, which is redButton at index 5.
                    int color = mapColorIndex(DYNumberUtils.toInt(fansDanmuColorBean.getCol()));
                    // An unmapped col gives 0 and leaves the method here, so later entries are not
                    // applied and no reselection happens.
                    if (color > 6 || color < 1) {
                        return;
                    }

                    if (fansDanmuColorBean.isLocked()) {
                        colorButtons.get(color - 1).setState(FansColorButton.STATE_NOT_FREE);
                    } else {
                        colorButtons.get(color - 1).setState(FansColorButton.STATE_FREE);
                        hasFree = true;
                    }
                    // The unlock level is stored for locked and free buttons alike; the toast in
                    // onClick reads it.
                    colorButtons.get(color-1).setUnLockLvl(fansDanmuColorBean.getUbl());
                }
            }
        }
        // Restores or picks a selection without calling the listener, since isCallback is false.
        selectFirstUnlockedColor(false);
    }

    /**
     * Moves only the check marks to index. The listener is not called and nothing is saved; an
     * index of -1 clears the selection.
     */
    public void setCurSelectedPos(int index) {
        if (selectedPos != -1) {
            colorButtons.get(selectedPos).setState(FansColorButton.STATE_UNCHECKED);
            selectedPos = -1;
        }

        selectedPos = index;
        if (selectedPos != -1) {
            colorButtons.get(index).setState(FansColorButton.STATE_CHECKED);
        }
    }

    public int getCurrentPos() {
        return selectedPos;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }

    /**
     * 将接口返回的颜色值(1-6)映射为按钮位置(1-6)，无效值返回0
     */
    private int mapColorIndex(int origIndex) {
        // Slots are 1-based so that 0 can mean no mapping, and the caller subtracts one. For
        // example, col 4 gives slot 4, which is index 3, yellowButton.
        int desIndex = 0;
        switch (origIndex) {
            case 1:
                desIndex = 6;
                break;
            case 2:
                desIndex = 1;
                break;
            case 3:
                desIndex = 2;
                break;
            case 4:
                desIndex = 4;
                break;
            case 5:
                desIndex = 5;
                break;
            case 6:
                desIndex = 3;
                break;
            default:
                break;
        }
        return desIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits event delivery to groups
        // attached to a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for events from any group, this one included, and mirrors the
     * position only when it differs from the current one.
     */
    public void onEventMainThread(UpdateFansDanmuColorEvent event){
        MasterLog.debug("fansdebug-", event.getPosition() + " || + cur:" + selectedPos);
        if(selectedPos != event.getPosition()){
             setCurSelectedPos(event.getPosition());
        }
    }
}
