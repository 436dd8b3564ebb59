package tv.douyu.view.eventbus;

/**
 * Refreshes the main rank for a date type or a game part.
 */
public class MainRankRefreshEvent {
    public int dateType;
    public tv.douyu.model.bean.GamePartBean gamePartBean;

    public MainRankRefreshEvent(int dateType) {
        this.dateType = dateType;
    }

    public MainRankRefreshEvent(tv.douyu.model.bean.GamePartBean gamePartBean) {
        this.gamePartBean = gamePartBean;
    }

    public int getDateType() {
        return dateType;
    }

    public tv.douyu.model.bean.GamePartBean getGamePartBean() {
        return gamePartBean;
    }
}
