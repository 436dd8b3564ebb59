package tv.douyu.view.eventbus;

/**
 * The recommended lives for the end of a show.
 */
public class ShowEndRecoLiveEvent {
    public tv.douyu.model.bean.ShowEndRecoLiveBean bean;

    public ShowEndRecoLiveEvent(tv.douyu.model.bean.ShowEndRecoLiveBean bean) {
        this.bean = bean;
    }

    public tv.douyu.model.bean.ShowEndRecoLiveBean getBean() {
        return bean;
    }
}
