/*
 * Keeps one HhldhvestBean as the model value and updates it from incoming events. An HhldhvestBean
 * event creates the value if absent and then merges its map into it. HhldBean and HhlrankBean
 * events only merge into an existing value, so they are dropped until an HhldhvestBean event has
 * arrived.
 */
package tv.douyu.business.loveheadline.model;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.business.businessframework.pendant.base.BaseModel;

public class LoveTopicModel extends BaseModel<HhldhvestBean> {

    @Override
    public void handleEvent(BaseEvent event) {
        if (event == null || event.getBean() == null) {
            return;
        }
        Response response = (Response) event.getBean();
        if (response instanceof HhldhvestBean) {
            if (value == null) {
                value = new HhldhvestBean(response.mData, event.c_msg);
            }
            value.parseData(response.mData);
        } else if (response instanceof HhldBean || response instanceof HhlrankBean) {
            //更新数据
            if (value != null) {
                value.parseData(response.mData);
            }
        }
    }
}
