/*
 * Bridges IWidgetClickListener to OnViewClickListener: the widget object is cast to WidgetInfo and
 * only its content is passed on.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import android.support.annotation.NonNull;

import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.OnViewClickListener;

public class OnViewClickListenerAdapter implements IWidgetClickListener {

    private OnViewClickListener listener;

    public OnViewClickListenerAdapter(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull Object object) {
        // A non-WidgetInfo argument throws ClassCastException here.
        dispatchClick((WidgetInfo) object);
    }

    public void dispatchClick(@NonNull WidgetInfo object) {
        // With no listener the click is silently dropped.
        if (listener != null) {
            listener.onClick(object.getContent());
        }
    }
}
