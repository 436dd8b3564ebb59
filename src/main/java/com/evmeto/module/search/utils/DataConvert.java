package com.evmeto.module.search.utils;

import com.evmeto.module.base.model.Game;

import tv.douyu.model.bean.GameBean;

/**
 * Turns a category found by search into the Game the category pages open with.
 */
public class DataConvert {

    private DataConvert() {
    }

    /** Copies tag id and name, category id, nearby and vertical-push flags; null gives null. */
    public static Game convert(GameBean bean) {
        if (bean == null) {
            return null;
        }
        Game game = new Game();
        game.setTag_id(bean.getTag_id());
        game.setTag_name(bean.getTagName());
        game.setShort_name(bean.getShortName());
        game.setCate_id(bean.getCate_id());
        game.setIcon_url(bean.getIcon());
        game.setPush_nearby(bean.getPush_nearby());
        game.setPush_vertical_screen(bean.getPush_vertical_screen());
        return game;
    }
}
