/*
 * Static helpers that copy fields between the Room/LiveBean and Game/GameBean bean pairs, and that
 * scan lists of WrapperModel by their integer type. The converters are plain field-by-field copies
 * with no shared state. The list helpers walk the list from index 0 on each call, compare
 * getType() with the requested value, and return an index, a count or a new filtered list.
 */
package tv.douyu.nf.utils;

import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

/**
 * for Old & New data converting
 *
 */
public class DataConvert {

    private static final String TAG = DataConvert.class.getSimpleName();

    /**
     * Copies each Room field into a new LiveBean; the values built with + "" reach the bean in
     * string form, so an online count of 1200 becomes "1200". A null room throws
     * NullPointerException at the first getter.
     */
    public static LiveBean toLiveBean(Room room) {
        LiveBean bean = new LiveBean();

        bean.setId(room.getRoom_id());
        bean.setName(room.getRoom_name());
        bean.setNick(room.getNickname());
        bean.setOnline(room.getOnline() + "");
        bean.setFans(room.getFans());
        bean.setSrc(room.getRoom_src());
        bean.setVertical_src(room.getVertical_src());
        bean.setCate_id(room.getCate_id());
        bean.setGameName(room.getGame_name());
        bean.setRanktype(room.getRanktype() + "");
        bean.setJumpUrl(room.getJumpUrl());
        bean.setIsVertical(room.getIsVertical() + "");
        bean.setAnchor_city(room.getAnchor_city());
        bean.setIsNobleRec(room.getIsNobleRec() + "");
        bean.setNobleRecNickname(room.getNoble_rec_nickname());
        bean.setShow_type(room.getShow_type() + "");
        bean.setLastClosedTime(room.getLast_close_time());
        bean.setShowStatus(room.getShow_status());
        bean.setOwnerUid(room.getOwner_uid());
        bean.setBidId(room.getBid_id());
        bean.setBidToken(room.getBidToken());
        bean.setGuildId(room.getGuild_id());
        bean.setHotNum(room.getHn());
        bean.setChanId(room.getChanid());
        bean.setRoomType(room.getNrt());

        return bean;
    }

    /**
     * Logs both the incoming bean and the built Game so the two can be compared in debug output;
     * bean.toString() means a null bean fails before any copying.
     */
    public static Game toGame(GameBean bean) {
        MasterLog.debug(TAG, "gameBean=" + bean.toString());

        Game game = new Game();

        game.setCate_id(bean.getCate_id());
        game.setTag_id(bean.getTag_id());
        game.setShort_name(bean.getShortName());
        game.setTag_name(bean.getTagName());
        game.setPic_url(bean.getUrl());
        game.setGame_src(bean.getSrc());
        game.setIcon_url(bean.getIcon());
        game.setOnline_room(bean.getOnline());
        game.setCount(bean.getCount());
        game.setPush_nearby(bean.getPush_nearby());
        game.setPush_vertical_screen(bean.getPush_vertical_screen());

        MasterLog.debug(TAG, "game=" + game.toString());

        return game;
    }

    /**
     * Maps the same fields as toGame in the other direction, except push_vertical_screen, which is
     * not set on the returned GameBean.
     */
    @Deprecated
    public static GameBean toGameBean(Game game) {
        GameBean bean = new GameBean();

        bean.setCate_id(game.getCate_id());
        bean.setTag_id(game.getTag_id());
        bean.setShortName(game.getShort_name());
        bean.setTagName(game.getTag_name());
        bean.setUrl(game.getPic_url());
        bean.setSrc(game.getGame_src());
        bean.setIcon(game.getIcon_url());
        bean.setOnline(game.getOnline_room());
        bean.setCount(game.getCount());
        bean.setPush_nearby(game.getPush_nearby());

        return bean;
    }

    /**
     * filter n-th type of wrapper model and get its index in list
     *
     * @param listIn target list to look
     * @param nth    n-th EXACT type of wrapper model
     * @param type   target type
     * @return first occurance index
     */
    public static int indexOfNthOfType(List<WrapperModel> listIn, int nth, int type) {
        // The count check runs before element n is examined, so the result is the index just after
        // the nth match, usable as an insertion point: for types [2,1,1,3] with type 1 and nth 1
        // it returns 2. An nth of 0 returns 0 at once. If the nth match is the last element, if
        // there are fewer matches, or if nth is negative, the loop ends and -1 is returned.
        if (listIn != null && listIn.size() > 0) {
            int n = 0;
            int count = 0;
            while (n < listIn.size()) {
                if (count == nth) {
                    return n;
                }
                if (listIn.get(n).getType() == type) {
                    count++;
                }
                n++;
            }
        }
        return -1;
    }

    /**
     * filter n-th type of wrapper model and get its index in list
     * @param listIn target list to look
     * @param nth n-th EXACT type of wrapper model
     * @param type target type
     * @return first occurance index
     */
    public static int indexOfNthOfTypeOrEnd(List<WrapperModel> listIn, int nth, int type) {
        if (listIn != null && listIn.size() > 0) {
            int n = 0;
            int count = 0;
            while (n < listIn.size()) {
                if (count == nth) {
                    return n;
                }
                if (listIn.get(n).getType() == type) {
                    count++;
                }
                n++;
            }
            // For an nth of zero or more, count here never exceeds nth, so a non-empty list that
            // did not return inside the loop yields its size as an append position: for types
            // [1,1] with nth 2 that is 2. A negative nth, or a null or empty list, gives -1.
            if (count <= nth) {
                return listIn.size();
            }
        }
        return -1;
    }

    /**
     * Counts every element whose type equals type; a null or empty list gives 0.
     */
    public static int countByType(List<WrapperModel> listIn, int type) {
        int count = 0;
        if (listIn != null && listIn.size() > 0) {
            int n = 0;
            while (n < listIn.size()) {
                if (listIn.get(n).getType() == type) {
                    count++;
                }
                n++;
            }
        }
        return count;
    }

    /**
     * Returns how many slot-type models come before src, matched with equals(), so the first slot
     * in the list yields 0. If src is present but is not itself a slot type, nothing ends the walk
     * early and the total slot count is returned. If src is absent, or the list is null or empty,
     * the result is 0.
     */
    public static int countSlotsBefore(WrapperModel src, List<WrapperModel> listIn) {
        int count = 0;
        if (listIn != null && listIn.size() > 0 &&
                listIn.contains(src)) {
            int n = 0;
            while (n < listIn.size()) {
                // only models of types 1, 5, 12 and 13 are counted as slots
                if (listIn.get(n).getType() == 1 ||
                        listIn.get(n).getType() == 5 ||
                        listIn.get(n).getType() == 12 ||
                        listIn.get(n).getType() == 13
                        ) {
                    if (src.equals(listIn.get(n))) {
                        return count;
                    }
                    count++;
                }
                n++;
            }

        }
        return count;
    }

    /**
     * Returns null, not an empty list, for a null or empty input. Otherwise it returns a new list
     * of the matching elements in their original order, which may be empty.
     */
    public static List<WrapperModel> filterByType(List<WrapperModel> listIn, int type) {
        List out = null;
        if (listIn != null && listIn.size() > 0) {
            out = new ArrayList();
            int n = 0;
            while (n < listIn.size()) {
                if (type == listIn.get(n).getType()) {
                    out.add(listIn.get(n));
                }
                n++;
            }
        }
        return out;
    }
}
