/*
 * Event that pairs a uid with a CustomGetPropBean, passing both unchanged to the BaseEvent
 * constructor.
 */
package tv.douyu.model.event;

import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.model.bean.CustomGetPropBean;

public class CustomGetPropEvent extends BaseEvent<CustomGetPropBean> {

    public CustomGetPropEvent(String uid, CustomGetPropBean customGetPropBean) {
        super(uid, customGetPropBean);
    }
}
