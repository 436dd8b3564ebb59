/*
 * Layer event wrapping a QuizUserEarnNotify. The final field keeps the constructor's reference,
 * and only getEarnNotify reads it back.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class QuizUserEarnNotifyEvent extends DYAbsLayerEvent {

    private final QuizUserEarnNotify earnNotify;

    public QuizUserEarnNotifyEvent(QuizUserEarnNotify earnNotify) {
        this.earnNotify = earnNotify;
    }

    public QuizUserEarnNotify getEarnNotify() {
        return earnNotify;
    }


}
