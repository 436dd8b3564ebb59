/*
 * Sends click dots for rooms on a second-level page's nearby list. It uses near-room event names
 * and an is_near flag of "1", where MZSecondLevelAdapter sends "0". It adds no row types or
 * binding of its own.
 */
package tv.douyu.nf.adapter.adapter.mz.secondLevel;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

public class MZSecondLevelNearAdapter extends MZBaseAdapterWrapper {

    private static final String logTag = MZSecondLevelNearAdapter.class.getSimpleName();

    private MZFirstLevelBean firstLevelBean;

    /**
     * secondLevelBean is a base-class field, and both report methods read it.
     */
    public MZSecondLevelNearAdapter(List<WrapperModel> data, MZFirstLevelBean firstBean, MZSecondLevelBean secondBean) {
        super(data);
        secondLevelBean = secondBean;
        firstLevelBean =firstBean;
    }

    /**
     * Sends nothing unless both room and secondLevelBean exist. Vertical pages send only pos and
     * room id. Others send the live-room event with is_near "1" and rpos "0" when empty, but only
     * if firstLevelBean is set.
     */
    @Override
    public void reportNearRoomClick(String pos, Room room) {

        if (room != null && secondLevelBean != null) {
            if (secondLevelBean.isVertical()) {
                MasterLog.debug(logTag, "=============CLICK_YULE_NEAR_ROOM=============");
                PointManager.getInstance().sendDot("click_yule_near_room|page_yule_live", DotUtil.toJsonPairs("pos", pos, "rid", room.getRoom_id()));
            } else if (firstLevelBean != null) {
                PointManager.getInstance().sendDot("click_live_room|page_live", DotUtil.toJsonPairs("pos", pos, "rid", room.getRoom_id(), "cid", "", "tid", secondLevelBean.getTagId(), "chid", "", "rt",
                        String.valueOf(room.getRanktype()), "sub_rt", String.valueOf(room.getRecomType()), "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                        "is-all", "1", "topid", room.getTopid(), "is_near", "1"));
            }
        }
    }



    /**
     * The position is made 1-based. secondLevelBean and room must be non-null because both are
     * read directly.
     */
    @Override
    public void reportNearRoomItemClick(int position, Room room) {

        MasterLog.debug(logTag, "=============CLICK_YULE_NEAR_ROOM=============");

        PointManager.getInstance().sendDot("click_yule_near_room|page_yule_live", DotUtil.toJsonPairs("pos", String.valueOf((position + 1)), "rid", room.getRoom_id(), "tid", secondLevelBean.getTagId(), "rt", String.valueOf(room.getRanktype()), "sub_rt", String.valueOf(room.getRecomType()), "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos()));
    }

}
