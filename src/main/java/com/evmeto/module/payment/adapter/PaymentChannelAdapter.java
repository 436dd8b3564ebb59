/*
 * Feeds a list of payment channels into rows drawn by PaymentChannelWidget. getChannel is the
 * bounds-checked lookup that getItem and getView both go through. indexOfKey maps a channel key
 * back to its row position.
 */
package com.evmeto.module.payment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.module.payment.mvp.model.PaymentChannel;
import com.evmeto.module.payment.widget.PaymentChannelWidget;

import java.util.List;

public class PaymentChannelAdapter extends BaseAdapter {

    /**
     * May be null; getCount, getChannel and indexOfKey check for that before use.
     */
    List<PaymentChannel> channels;

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    public PaymentChannel getChannel(int position) {
        // Gives null for a null or empty list or a position at or past the end, and getView then
        // passes that null to setData.
        return channels != null && !channels.isEmpty() && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentChannelWidget view;
        if (convertView == null) {
            view = new PaymentChannelWidget(parent.getContext());
        } else {
            view = (PaymentChannelWidget) convertView;
        }

        view.setData(getChannel(position));
        return view;
    }

    /**
     * Linear scan that returns the first matching position. A null or empty key, or a null or
     * empty list, gives -1. Channels whose key is null never match, since equals is called on the
     * argument.
     */
    public int indexOfKey(String key) {
        if (channels == null || channels.isEmpty() || TextUtils.isEmpty(key)) {
            return -1;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (key.equals(channels.get(i).getKey())) {
                return i;
            }
        }

        return -1;
    }
}
