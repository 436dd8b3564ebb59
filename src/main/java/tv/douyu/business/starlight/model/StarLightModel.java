/*
 * Turns each star-light event into a fresh StarLightBean by copying five keys from the response's
 * data map, then replaces the held value with it.
 */
package tv.douyu.business.starlight.model;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import java.util.HashMap;

import tv.douyu.business.businessframework.pendant.base.BaseModel;

/**
 * The star-light charge of the room, from its star-light pendant messages.
 */
public class StarLightModel extends BaseModel<StarLightBean> {

    @Override
    public void handleEvent(BaseEvent event) {
        // An event without a Response bean, or a response with no data, leaves the previous value
        // in place.
        if (event == null || !(event.getBean() instanceof Response)) {
            return;
        }
        HashMap<String, String> data = ((Response) event.getBean()).mData;
        if (data == null) {
            return;
        }
        StarLightBean bean = new StarLightBean();
        bean.setTl(data.get("tl"));
        bean.setTr(data.get("tr"));
        bean.setStars(data.get("stars"));
        bean.setStarslmt(data.get("starslmt"));
        bean.setMc(data.get("mc"));
        value = bean;
    }

    public StarLightBean getStarLightBean() {
        return value;
    }
}
