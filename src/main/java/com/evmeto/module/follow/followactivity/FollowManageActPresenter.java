/*
 * Drives MyFollowActivity: it builds the two tab fragments, tracks the selected tab and sends the
 * action button and back key to that tab's edit mode. After each change it sets the button text
 * from the tab's isEditMode. createFragments must run first, because every other method except
 * onBackClicked reads the list it fills.
 */
package com.evmeto.module.follow.followactivity;

import android.content.Intent;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.follow.R;
import com.evmeto.module.follow.livefollow.LiveFollowManagerFragment;
import com.evmeto.module.follow.subscribe.UpSubManagerFragment;

import java.util.ArrayList;
import java.util.List;

class FollowManageActPresenter extends MvpRxPresenter<IFollowManagerActView> {
    /**
     * Starts at 0, the first tab, and changes only through onTabSelected.
     */
    private int currentPosition;
    /**
     * Holds the same fragments in the same order as the pager list, so a pager position indexes
     * this list directly.
     */
    private List<IEditableFragment> fragments;

    /**
     * 创建Fragment
     * 
     * @return
     */
    @UiThread
    List<Fragment> createFragments() {
        // Each call replaces the list, so it always matches the fragments most recently handed to
        // the adapter.
        fragments = new ArrayList<>();
        List<Fragment> items = new ArrayList<>();

        LiveFollowManagerFragment liveFollowManagerFragment = new LiveFollowManagerFragment();
        UpSubManagerFragment upSubManagerFragment = new UpSubManagerFragment();

        //确保顺序
        items.add(liveFollowManagerFragment);
        items.add(upSubManagerFragment);

        fragments.add(liveFollowManagerFragment);
        fragments.add(upSubManagerFragment);

        return items;
    }

    /**
     * 选中指定标签
     * 
     * @param intent
     */
    void selectTabFromIntent(Intent intent) {
        if (intent == null || !isViewAttached()) {
            return;
        }
        int pos = intent.getIntExtra(MyFollowActivity.INTENT_KEY_POS, -1);
        // Tab 0 needs no switch, so the check starts at 1. With two tabs only 1 passes: pos 1
        // calls setCurrentTab(1), while a missing extra (-1), 0 or 2 leaves the pager where it is.
        if (pos > 0 && pos < fragments.size()) {
            getView().setCurrentTab(pos);
        }
    }

    /**
     * toolbar返回点击
     */
    @UiThread
    void onBackClicked() {
        if (isViewAttached()) {
            getView().finishAct();
        }
    }

    /**
     * 点击管理、取消，进入和退出编辑模式
     */
    void onActionClicked() {
        // No bounds check here; this relies on currentPosition being a valid index, which holds
        // from the initial 0 and from tabs the strip reports.
        IEditableFragment editableFragment = fragments.get(currentPosition);
        editableFragment.exitEditMode2();
        // Re-runs the tab logic so the button text follows the fragment's new edit state.
        onTabSelected(currentPosition);
    }

    /**
     * 页签切换，修改编辑按钮
     * 
     * @param position
     */
    void onTabSelected(int position) {
        currentPosition = position;

        if (currentPosition >= 0 && currentPosition < fragments.size() && isViewAttached()) {
            IEditableFragment editableFragment = fragments.get(currentPosition);
            getView().setActionBtnTxt(editableFragment.isEditMode() ? R.string.follow_mod_follow_cancel : R.string.follow_mod_follow_edit);
        }
    }


    boolean handleBackKey() {
        IEditableFragment editableFragment = fragments.get(currentPosition);
        // Back is consumed only while the current tab is editing; returning false lets the
        // activity run its normal back handling.
        if (editableFragment.isEditMode()) {
            // 退出编辑模式
            editableFragment.exitEditMode2();

            if (isViewAttached()) {
                getView().setActionBtnTxt(editableFragment.isEditMode() ? R.string.follow_mod_follow_cancel : R.string.follow_mod_follow_edit);
            }
            return true;
        }
        return false;
    }
}
