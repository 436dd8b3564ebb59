/*
 * Abstract holder for one value derived from events: subclasses fill value in handleEvent, and
 * isEmpty reports whether it is null, as it is after clear.
 */
package tv.douyu.business.businessframework.pendant.base;

import com.evmeto.live.common.events.base.BaseEvent;

/**
 * Model基类，用于处理和存储事件
 */

public abstract class BaseModel<T> {

    protected T value;

    /**
     * @return 当前对应的描述
     */
    public T getValue() {
        return value;
    }

    /**
     * 清除Model中的数据
     */
    public void clear() {
        value = null;
    }

    /**
     * @return 当前记录的值是否为空
     */
    public boolean isEmpty() {
        return getValue() == null;
    }

    /**
     * 用于处理事件并存储
     */
    public abstract void handleEvent(BaseEvent event);

}
