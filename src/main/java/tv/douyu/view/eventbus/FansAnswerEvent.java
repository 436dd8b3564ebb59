package tv.douyu.view.eventbus;

/**
 * The user's answer to a fans-day question.
 */
public class FansAnswerEvent {
    public tv.douyu.model.bean.FansAnswer answer;

    public FansAnswerEvent(tv.douyu.model.bean.FansAnswer answer) {
        this.answer = answer;
    }

    public tv.douyu.model.bean.FansAnswer getAnswer() {
        return answer;
    }
}
