package com.evmeto.game.consts;

import com.evmeto.game.GameApplication;

/**
 * Paths of the game's skin images. They come from the resource zip (ResourceBean) that the hall
 * downloads into the app's files directory; views read them through DrawableCacheHelper.
 */
public class ImageConst {

    public static final String PATH_ROOT = (GameApplication.context == null ? "" : GameApplication.context.getFilesDir().getAbsolutePath()) + "/";

    public static final String PATH_GAME_GIFT_BG = PATH_ROOT + "game_gift_bg.png";
    public static final String PATH_GAME_GIFT_DISMISS_BG = PATH_ROOT + "game_gift_dismiss_bg.png";
}
