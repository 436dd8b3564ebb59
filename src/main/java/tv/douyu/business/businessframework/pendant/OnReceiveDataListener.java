/*
 * Callback that receives a pendant model together with the event that produced its data.
 */
package tv.douyu.business.businessframework.pendant;

import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.business.businessframework.pendant.base.BaseModel;

/**
 * 收集到本地传输数据的监听
 */

public interface OnReceiveDataListener<M extends BaseModel> {

    void onReceiveData(M model, BaseEvent event);
}
