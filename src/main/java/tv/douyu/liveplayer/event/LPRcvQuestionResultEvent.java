/*
 * Carries one QuestionResultBean as a layer event payload; the constructor sets the field and
 * setQuestionResult may replace it, so readers get whatever was stored last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvQuestionResultEvent extends DYAbsLayerEvent {
    private QuestionResultBean questionResult;

    public QuestionResultBean getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(QuestionResultBean questionResult) {
        this.questionResult = questionResult;
    }

    public LPRcvQuestionResultEvent(QuestionResultBean questionResultBean) {
        this.questionResult = questionResultBean;
    }
}
