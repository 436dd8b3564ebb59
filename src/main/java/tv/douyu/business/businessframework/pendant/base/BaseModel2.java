/*
 * Model driven by start and update events rather than the value field: a start event turns hasData
 * on and parses its data, update events are parsed only after a start, and clear turns it off
 * again.
 */
package tv.douyu.business.businessframework.pendant.base;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import java.util.HashMap;

/**
 * Model基类，用于处理和存储事件
 */

public abstract class BaseModel2 extends BaseModel {

    public static final String STATE_ON = "1";

    protected boolean hasData = false;

    @Override
    public Object getValue() {
        return getText();
    }

    /**
     * @return 当前对应的描述
     */
    public String getText() {
        // Empty string once a start event has arrived, null otherwise, so the inherited isEmpty
        // stays true until then.
        return hasData ? "" : null;
    }

    /**
     * 用于处理事件并存储
     */
    @Override
    public void handleEvent(BaseEvent event) {
        if (event == null || event.getBean() == null) {
            return;
        }
        Response res = (Response) event.getBean();
        if (matchesStart(res)) {
            hasData = true;
            parseData(res.mData);
        } else {
            if (matchesUpdate(res)) {
                if (hasData) {
                    parseData(res.mData);
                }
            }
        }
    }

    public abstract void parseData(HashMap<String, String> mData);

    /**
     * 清除Model中的数据
     */
    @Override
    public void clear() {
        super.clear();
        hasData = false;
    }

    protected abstract boolean matchesUpdate(Response res);

    protected abstract boolean matchesStart(Response res);

    public abstract String buildText();

    @Override
    public String toString() {
        // Printing the model gives the subclass's buildText result.
        return buildText();
    }
}
