/*
 * Holds one shared session state for the two-player "little" game: yard type, video room id,
 * server bean, game list, the view models for the local and the other user, and two single-game
 * beans. Callers reach it through getInstance and read or replace fields with plain getters and
 * setters. The game list and both user view models are created empty on first read, so their
 * getters never return null. destroy empties the list, drops both view models and discards the
 * instance, so the next getInstance call builds a fresh object.
 */
package com.evmeto.game.data;

import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleServerBean;
import com.evmeto.game.bean.LittleUserViewModel;
import com.evmeto.game.bean.SingleGameBean;

import java.util.ArrayList;
import java.util.List;

public class LittleDataManager {
    /**
     * Lazily created shared instance; destroy sets it back to null.
     */
    private static LittleDataManager mInstance;

    private int videoRoomId;
    /**
     * Read by LittleGameResultDialog, which handles 1 differently from 2 and 3; a fresh instance
     * starts at 0.
     */
    private int mYardType;
    private LittleServerBean mLittleServerBean;
    private List<LittleGameBean> mLittleGameBeans;
    private LittleUserViewModel mOwnLittleUserViewModel;
    private LittleUserViewModel mOtherLittleUserViewModel;
    private SingleGameBean mPorchinkiBean;
    private SingleGameBean mDrawFishBean;


    /**
     * Double-checked creation: the outer test skips locking once an instance exists, and the inner
     * test under the class lock stops two racing threads from each building one.
     */
    public static LittleDataManager getInstance() {
        if (mInstance == null) {
            synchronized (LittleDataManager.class) {
                if (mInstance == null) {
                    mInstance = new LittleDataManager();
                }
            }
        }
        return mInstance;
    }

    public int getmYardType() {
        return mYardType;
    }

    public void setmYardType(int mYardType) {
        this.mYardType = mYardType;
    }

    public LittleServerBean getmLittleServerBean() {
        return mLittleServerBean;
    }

    public void setmLittleServerBean(LittleServerBean mLittleServerBean) {
        this.mLittleServerBean = mLittleServerBean;
    }

    public int getVideoRoomId() {
        return videoRoomId;
    }

    public void setVideoRoomId(int videoRoomId) {
        this.videoRoomId = videoRoomId;
    }

    public List<LittleGameBean> getmLittleGameBeans() {
        // A setter call with null is undone here: the next read creates a new empty list.
        if (mLittleGameBeans == null) mLittleGameBeans = new ArrayList<>();
        return mLittleGameBeans;
    }

    public void setmLittleGameBeans(List<LittleGameBean> mLittleGameBeans) {
        this.mLittleGameBeans = mLittleGameBeans;
    }

    public LittleUserViewModel getmOwnLittleUserViewModel() {
        // The view model getters create an empty model when none is set, so callers such as the
        // result dialog can call isLeave without a null check.
        if (mOwnLittleUserViewModel == null)
            mOwnLittleUserViewModel = new LittleUserViewModel();
        return mOwnLittleUserViewModel;
    }

    public void setmOwnLittleUserViewModel(LittleUserViewModel mOwnLittleUserViewModel) {
        this.mOwnLittleUserViewModel = mOwnLittleUserViewModel;
    }

    public LittleUserViewModel getmOtherLittleUserViewModel() {
        if (mOtherLittleUserViewModel == null)
            mOtherLittleUserViewModel = new LittleUserViewModel();
        return mOtherLittleUserViewModel;
    }

    public void setmOtherLittleUserViewModel(LittleUserViewModel mOtherLittleUserViewModel) {
        this.mOtherLittleUserViewModel = mOtherLittleUserViewModel;
    }

    public SingleGameBean getmPorchinkiBean() {
        return mPorchinkiBean;
    }

    public void setmPorchinkiBean(SingleGameBean mPorchinkiBean) {
        this.mPorchinkiBean = mPorchinkiBean;
    }

    public SingleGameBean getmDrawFishBean() {
        return mDrawFishBean;
    }

    public void setmDrawFishBean(SingleGameBean mDrawFishBean) {
        this.mDrawFishBean = mDrawFishBean;
    }

    public void destroy() {
        // The list is cleared in place, so any caller still holding its reference also sees it
        // empty.
        if (mLittleGameBeans != null)
            mLittleGameBeans.clear();
        mOtherLittleUserViewModel = null;
        mOwnLittleUserViewModel = null;
        // The server bean, yard type, room id and single-game beans are not reset; they stay on
        // the discarded instance, and a new getInstance returns 0 and null for them.
        mInstance=null;
    }
}
