/*
 * Event bean whose key-value data can be merged from later events and read with countdown
 * conversion. Keys registered through addCdMarkKey are tracked in cdMarks; getValue and onGetCmsg
 * replace their stored values with the string form of cdMarks.remainingSeconds, while other keys
 * come back as stored.
 */
package tv.douyu.business.businessframework.pendant.base;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

import tv.douyu.exception.DYNewDebugException;

public class BaseMainSetBean extends BaseEvent<BusinessBaseTypeBean> implements Serializable {

    public BaseMainSetBean(String cMsg, BusinessBaseTypeBean businessBaseTypeBean) {
        super(cMsg, businessBaseTypeBean);
    }

    public Response.Type getType() {
        return getBean().mType;
    }

    /**
     * 更新Bean的具体信息
     */
    public void updateMsg(BaseEvent baseEvent) {
        try {
            HashMap<String, String> data = ((Response) baseEvent.getBean()).mData;
            // The incoming type is held out so the merge never overwrites this bean's own type
            // entry, then put back into the incoming map when it was non-empty.
            String type = data.remove("type");
            for (String key : data.keySet()) {
                getBean().mData.put(key, data.get(key));
            }
            if (!TextUtils.isEmpty(type)) {
                data.put("type", type);
            }
        } catch (Exception e) {
            DYNewDebugException.toast(e);
        }
    }

    public void setValue(String key, String value) {
        if (getBean() != null) {
            getBean().mData.put(key, value);
        }
    }

    @Override
    public String getValue(String key) {
        String value;
        if (cdMarks.contains(key)) {
            String itemValue = super.getValue(key);
            value = String.valueOf(cdMarks.remainingSeconds(itemValue, key));
        } else {
            value = super.getValue(key);
        }
        return value;
    }

    /**
     * 获得cMsg
     */
    public HashMap<String, String> onGetCmsg() {
        HashMap<String, String> cMsg = null;
        if (getBean() != null && getBean().mData != null) {
            // Works on a copy, so callers get converted values while the bean's stored data stays
            // unchanged; putting into existing keys does not change the map's structure, so
            // looping over its key set stays valid. Returns null when there is no bean or no data.
            cMsg = new HashMap<>(getBean().mData);
            Set<String> keys = cMsg.keySet();
            for (String key : keys) {
                if (cdMarks.contains(key)) {
                    cMsg.put(key, getValue(key));
                }
            }
        }
        return cMsg;
    }

    private CdMarks cdMarks = new CdMarks();

    /**
     * 添加一个用于实现倒计时支持的tag
     */
    public final void addCdMarkKey(String tag) {
        cdMarks.mark(tag);
    }
}
