/*
 * Wraps one UpGradeBean as a layer event payload; the constructor stores the reference unchanged
 * and setUpGrade can replace it later.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvUserLvlUpEvent extends DYAbsLayerEvent {
    private UpGradeBean upGrade;

    public LPRcvUserLvlUpEvent(UpGradeBean upGrade) {
        this.upGrade = upGrade;
    }

    public UpGradeBean getUpGrade() {
        return upGrade;
    }

    public void setUpGrade(UpGradeBean upGrade) {
        this.upGrade = upGrade;
    }
}
