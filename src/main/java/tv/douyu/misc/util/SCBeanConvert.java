/*
 * Copies room and line beans from the app's own types into the screencast module's bean types.
 * Rooms keep only name, vertical flag and id; lines keep only name, cdn and rate. convertLineList
 * runs each element through convertLine and drops elements that come back null.
 */
package tv.douyu.misc.util;

import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.beans.LineBean;
import com.evmeto.module.screencast.bean.SCLineBean;
import com.evmeto.module.screencast.bean.SCRoomInfoBean;

import java.util.ArrayList;
import java.util.List;

//用于转换module中的bean
public class SCBeanConvert {

    /**
     * A null input gives null, not an empty bean.
     */
    public static SCRoomInfoBean convertRoomInfo(RoomInfoBean roomInfoBean) {

        SCRoomInfoBean scRoomInfoBean = new SCRoomInfoBean();
        if (roomInfoBean != null) {
            scRoomInfoBean.setRoomName(roomInfoBean.getRoomName());
            scRoomInfoBean.setIsVertical(roomInfoBean.getIsVertical());
            scRoomInfoBean.setRoomId(roomInfoBean.getRoomId());
        } else {
            scRoomInfoBean = null;
        }

        return scRoomInfoBean;
    }

    /**
     * Both a null and an empty input list return null rather than an empty list, so callers must
     * null-check. Null elements are skipped, so the result can be shorter than the input.
     */
    public static List<SCLineBean> convertLineList(List<LineBean> lineBeans) {
        List<SCLineBean> list = new ArrayList<>();

        if (lineBeans != null && lineBeans.size() > 0) {
            for (int index = 0; index < lineBeans.size(); index++) {

                SCLineBean scLineBean = convertLine(lineBeans.get(index));
                if (scLineBean != null) {
                    list.add(scLineBean);
                }
            }
        } else {
            list = null;
        }

        return list;
    }

    /**
     * Returns null for a null element, which convertLineList uses to drop it.
     */
    private static SCLineBean convertLine(LineBean lineBean) {
        SCLineBean scLineBean = null;

        if (lineBean != null) {
            scLineBean = new SCLineBean();
            scLineBean.setName(lineBean.name);
            scLineBean.setCdn(lineBean.cdn);
            scLineBean.setRate(lineBean.rate);
        }

        return scLineBean;
    }
}
