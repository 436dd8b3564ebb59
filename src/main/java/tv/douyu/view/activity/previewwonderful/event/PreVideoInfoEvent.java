package tv.douyu.view.activity.previewwonderful.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.PreWonderfulListBean;

/**
 * The moment now playing in the preview page, sent to the landscape controller layer and kept in
 * the player's data pool: the page title, whether the user may publish, and the moment itself.
 */
public class PreVideoInfoEvent extends DYAbsLayerEvent {
    private final String title;
    private final boolean canPublish;
    private final PreWonderfulListBean bean;

    public PreVideoInfoEvent(String title, boolean canPublish, PreWonderfulListBean bean) {
        this.title = title;
        this.canPublish = canPublish;
        this.bean = bean;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCanPublish() {
        return canPublish;
    }

    public PreWonderfulListBean getBean() {
        return bean;
    }
}
