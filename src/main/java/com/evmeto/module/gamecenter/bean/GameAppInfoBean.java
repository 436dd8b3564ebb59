package com.evmeto.module.gamecenter.bean;

import java.io.Serializable;

/** One game of the game centre lists; fields keep the JSON names of the API. */
public class GameAppInfoBean implements Serializable {
    public String appid;
    public String cate;
    public String chan2_id;
    public String chan2_key;
    /** 1 = the game can be reserved (not yet released). */
    public int game_reserve;
    /** 1 = the game has a gift pack. */
    public int has_gift;
    public String icon_url;
    public String link;
    public String memo;
    public String name;
    public String package_name;
    public String package_url;
    public String reserve_note;
    public String size;
}
