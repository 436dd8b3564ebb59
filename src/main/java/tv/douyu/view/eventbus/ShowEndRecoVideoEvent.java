package tv.douyu.view.eventbus;

/**
 * The recommended videos for the end of a show.
 */
public class ShowEndRecoVideoEvent {
    public tv.douyu.model.bean.ShowEndRecoVideoBean bean;

    public ShowEndRecoVideoEvent(tv.douyu.model.bean.ShowEndRecoVideoBean bean) {
        this.bean = bean;
    }

    public tv.douyu.model.bean.ShowEndRecoVideoBean getBean() {
        return bean;
    }
}
