/*
 * Wraps one QuestionResultBean as a distinct event type. The getter returns the reference the
 * constructor stored.
 */
package tv.douyu.view.eventbus;

/**
 * The result of a question.
 */
public class QuestionResultEvent {
    public com.evmeto.lib.xdanmuku.bean.QuestionResultBean resultBean;

    public QuestionResultEvent(com.evmeto.lib.xdanmuku.bean.QuestionResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public com.evmeto.lib.xdanmuku.bean.QuestionResultBean getResultBean() {
        return resultBean;
    }
}
