package com.evmeto.live.common.events.base;

import com.evmeto.lib.xdanmuku.utils.Response;

/**
 * A message event that carries one bean, under a key (the room id or the layer key). Callers
 * read the key also as the public field c_msg.
 */
public class BaseEvent<T> extends DYAbsMsgEvent {
    public String c_msg;
    private T bean;

    public BaseEvent(String key, T bean) {
        this.c_msg = key;
        this.bean = bean;
    }

    public String getKey() {
        return c_msg;
    }

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    /** The original danmu message ("key@=value/" pairs) when the bean is a Response, else the key. */
    public String getC_MsgOri() {
        if (bean instanceof Response) {
            return ((Response) bean).getC_Msg();
        }
        return c_msg;
    }

    /** A field of the danmu message when the bean is a Response; null otherwise or when absent. */
    public String getValue(String name) {
        if (bean instanceof Response && ((Response) bean).mData != null) {
            return ((Response) bean).mData.get(name);
        }
        return null;
    }
}
