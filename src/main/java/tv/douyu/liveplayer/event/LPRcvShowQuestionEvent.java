/*
 * Carries one ShowQuestionBean as a layer event payload; the constructor stores the reference as
 * passed and setShowQuestion can overwrite it, with the getter returning the current value.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvShowQuestionEvent extends DYAbsLayerEvent {
    private ShowQuestionBean showQuestion;

    public LPRcvShowQuestionEvent(ShowQuestionBean showQuestion) {
        this.showQuestion = showQuestion;
    }

    public ShowQuestionBean getShowQuestion() {
        return showQuestion;
    }

    public void setShowQuestion(ShowQuestionBean showQuestion) {
        this.showQuestion = showQuestion;
    }
}
