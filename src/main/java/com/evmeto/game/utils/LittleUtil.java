/*
 * Turns the shared app config held by GameDataManager into what the mini-game screens show for
 * each tier. Levels 1, 2 and 3 map to the free, junior and senior tier configs. It builds each
 * tier's game list, base score and payout, and failure and score messages. It also picks tier
 * header backgrounds and the checked/unchecked speaker and mic icons. Most methods return an empty
 * string, 0, an empty list or null when the config or its mini-game section is missing.
 */
package com.evmeto.game.utils;

import android.graphics.drawable.StateListDrawable;

import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleYardBean;
import com.evmeto.game.data.GameDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LittleUtil {
    /**
     * Codes 3 to 6 each pick a message resource. Any other code falls back to the same room-leave
     * message as code 3.
     */
    public static String getFailResult(int type) {
        String result = "";
        switch (type) {
            case 3:
                result = GameApplication.context.getString(R.string.little_game_room_leave);
                break;
            case 4:
                result = GameApplication.context.getString(R.string.little_game_offline);
                break;
            case 5:
                result = GameApplication.context.getString(R.string.little_game_leave);
                break;
            case 6:
                result = GameApplication.context.getString(R.string.little_fishball_no_enough);
                break;
            default:
                result = GameApplication.context.getString(R.string.little_game_room_leave);
                break;
        }
        return result;
    }

    public static List<LittleGameBean> getYardGames(int mPlayType) {
        List<LittleGameBean> mGames = new ArrayList<>();
        // The config's game list is copied into items, so the removals below change only this
        // copy.
        List<LittleGameBean> items = new ArrayList<>();
        if (GameDataManager.getInstance().getmAppConfigBean() == null
                || GameDataManager.getInstance().getmAppConfigBean().getGameList() == null) {
            return mGames;
        }
        items.addAll(GameDataManager.getInstance().getmAppConfigBean().getGameList());
        if (items == null || GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig() == null) {
            return mGames;
        }
        List<String> game_ids = new ArrayList<>();
        // Each tier stores its game ids as one comma-separated string. A play type other than 1 to
        // 3 leaves the id list empty, so the result is empty.
        switch (mPlayType) {
            case 1:
                game_ids = Arrays.asList(GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getFree().getGame_ids().split(","));
                break;
            case 2:
                game_ids = Arrays.asList(GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getJunior().getGame_ids().split(","));
                break;
            case 3:
                game_ids = Arrays.asList(GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getSenior().getGame_ids().split(","));
                break;
            default:
                break;
        }
        // Results follow the order of the id list, not the config order. For example, ids "3,1,3"
        // with games 1 and 3 give [3, 1], and the second 3 finds nothing.
        for (String game_id : game_ids) {
            for (LittleGameBean index : items) {
                if (game_id.equals(String.valueOf(index.getGame_id()))) {
                    mGames.add(index);
                    // Removing a matched game stops a repeated id from adding it twice. The break
                    // leaves the loop at once, so the iterator is never advanced after the
                    // removal.
                    items.remove(index);
                    break;
                }
            }
        }
        return mGames;
    }

    public static String getBaseMsg(int littleLevel) {
        String msg = "";
        if (GameDataManager.getInstance().getmAppConfigBean() == null
                || GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig() == null) {
            return msg;
        }
        // Level 1 gives "<base> fish balls, free play". Levels 2 and 3 give "base score <base>
        // fish balls". A missing tier or another level leaves the string empty.
        switch (littleLevel) {
            case 1:
                LittleYardBean free = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getFree();
                if (free != null) {
                    msg = free.getBase_score() + "鱼丸畅玩";
                }
                break;
            case 2:
                LittleYardBean junior = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getJunior();
                if (junior != null) {
                    msg = "底分" + junior.getBase_score() + "鱼丸";
                }
                break;
            case 3:
                LittleYardBean senior = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getSenior();
                if (senior != null) {
                    msg = "底分" + senior.getBase_score() + "鱼丸";
                }
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Builds the "win <n> fish balls" text from getWinNum, so the free tier and unknown levels
     * read 0.
     */
    public static String getWinMsg(int littleLevel) {
        return "获胜赢得"
                + getWinNum(littleLevel)
                + "鱼丸";
    }

    /**
     * The payout is two base scores minus the tier's rate as a percentage, truncated to an int.
     * For example, base 50 and rate 20 give 100 × 0.8 = 80. Level 1 and unknown levels give 0.
     */
    public static int getWinNum(int littleLevel) {
        int winNum = 0;
        if (GameDataManager.getInstance().getmAppConfigBean() == null
                || GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig() == null) {
            return winNum;
        }
        switch (littleLevel) {
            case 2:
                LittleYardBean junior = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getJunior();
                if (junior != null) {
                    winNum = (int) (junior.getBase_score() * 2 * (1 - (float) (junior.getRate() / 100.0)));
                }
                break;
            case 3:
                LittleYardBean senior = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getSenior();
                if (senior != null) {
                    winNum = (int) (senior.getBase_score() * 2 * (1 - (float) (senior.getRate() / 100.0)));
                }
                break;
            default:
                break;
        }
        return winNum;
    }

    public static int getBaseNum(int littleLevel) {
        int basenum = 0;
        if (GameDataManager.getInstance().getmAppConfigBean() == null
                || GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig() == null) {
            return basenum;
        }
        // Reads the tier's base score directly. Levels outside 1 to 3 return 0.
        switch (littleLevel) {
            case 1:
                basenum = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getFree().getBase_score();
                break;
            case 2:
                basenum = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getJunior().getBase_score();
                break;
            case 3:
                basenum = GameDataManager.getInstance().getmAppConfigBean().getMinGameConfig().getSenior().getBase_score();
                break;
            default:
                break;
        }
        return basenum;
    }

    /**
     * Unknown levels get the free-tier header background, the same as level 1.
     */
    public static int getDrawable(int level) {
        int bgRes = 0;
        switch (level) {
            case 1:
                bgRes = R.drawable.game_versus_bg_select_head_free;
                break;
            case 2:
                bgRes = R.drawable.game_versus_bg_select_head_junior;
                break;
            case 3:
                bgRes = R.drawable.game_versus_bg_select_head_senior;
                break;
            default:
                bgRes = R.drawable.game_versus_bg_select_head_free;
                break;
        }
        return bgRes;
    }

    public static StateListDrawable getSpeakDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The negative state attribute matches when the view is not checked. Checked shows the
        // sound-on icon and unchecked shows the closed icon.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, GameApplication.context
                .getResources().getDrawable(R.drawable.game_versus_icon_sound_close));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, GameApplication.context
                .getResources().getDrawable(R.drawable.game_versus_icon_sound));
        return stateListDrawable;
    }

    public static StateListDrawable getMicDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same pairing as the speaker icon: unchecked shows the closed mic and checked shows the
        // normal mic.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, GameApplication.context
                .getResources().getDrawable(R.drawable.game_versus_icon_mic_close));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, GameApplication.context
                .getResources().getDrawable(R.drawable.game_versus_icon_mic_normal));
        return stateListDrawable;
    }

    public static LittleGameBean getGame(int gameId) {
        if (GameDataManager.getInstance().getmAppConfigBean() == null
                || GameDataManager.getInstance().getmAppConfigBean().getGameList() == null) {
            return null;
        }
        // A linear search that returns the first game with a matching id. It returns null when
        // nothing matches or the config has no game list.
        for (LittleGameBean bean : GameDataManager.getInstance().getmAppConfigBean().getGameList()) {
            if (bean.getGame_id() == gameId) {
                return bean;

            }
        }
        return null;
    }

}
