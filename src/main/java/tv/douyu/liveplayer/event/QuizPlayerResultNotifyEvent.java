/*
 * Layer event wrapping a QuizePlayerResultNotify. The final field keeps the reference given to the
 * constructor, and nothing can replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class QuizPlayerResultNotifyEvent extends DYAbsLayerEvent {

    private final QuizePlayerResultNotify result;

    public QuizPlayerResultNotifyEvent(QuizePlayerResultNotify result) {
        this.result = result;
    }

    public QuizePlayerResultNotify getResult() {
        return result;
    }

}
