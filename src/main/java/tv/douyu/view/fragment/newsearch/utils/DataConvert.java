/*
 * Copies a GameBean's fields into a new Game, one getter to one setter, for callers that need the
 * Game model.
 */
package tv.douyu.view.fragment.newsearch.utils;

import com.evmeto.module.base.model.Game;
import tv.douyu.model.bean.GameBean;

public class DataConvert {

    /**
     * A null gameBean throws NullPointerException at the first getter; getUrl fills pic_url,
     * getSrc fills game_src and getOnline fills online_room.
     */
    public static Game toGame(GameBean gameBean) {
        Game r = new Game();
        r.setCate_id(gameBean.getCate_id());
        r.setTag_id(gameBean.getTag_id());
        r.setShort_name(gameBean.getShortName());
        r.setTag_name(gameBean.getTagName());
        r.setPic_url(gameBean.getUrl());
        r.setGame_src(gameBean.getSrc());
        r.setIcon_url(gameBean.getIcon());
        r.setOnline_room(gameBean.getOnline());
        r.setCount(gameBean.getCount());
        r.setPush_nearby(gameBean.getPush_nearby());
        r.setPush_vertical_screen(gameBean.getPush_vertical_screen());
        return r;
    }
}
