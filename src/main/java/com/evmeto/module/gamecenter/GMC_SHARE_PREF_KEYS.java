/*
 * Names a shared-preferences file and one key stored in it.
 */
package com.evmeto.module.gamecenter;

public interface GMC_SHARE_PREF_KEYS {
    public static final String PREFS_GMC = "game_center_prefs";
    /**
     * h5游戏是否要全部清除缓存
     */
    public static final String KEY_H5GAME_CLEAR = "key_h5game_clear";

}
