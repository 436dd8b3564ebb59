/*
 * Builds each history row with LinkedPkSearchAdapter.AnchorRow and binds the anchor's avatar,
 * nickname and room id. The row's invite view gets a listener that copies the room id and nickname
 * into a new LinkPkAnchorInfoBean and hands it to the callback. The callback is read at tap time,
 * so it may be set after the rows are drawn.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.model.bean.LinkedHistoryBean;

/**
 * The anchors of the link-mic/PK history: each row shows the anchor's avatar, name and room, and its invite button
 * hands the anchor to the callback.
 */
public class LinkedHistoryAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    private LinkedHistoryCallback callback;

    public LinkedHistoryAdapter() {
    }

    public LinkedHistoryAdapter(Context context, List<LinkedHistoryBean> list) {
        this.context = context;
        this.data = list;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LinkedPkSearchAdapter.AnchorRow row = LinkedPkSearchAdapter.AnchorRow.of(convertView, parent);
        // getView relies on the ListView asking only for 0..getCount-1; getItem's null for any
        // other position would fail on the next line.
        final LinkedHistoryBean item = (LinkedHistoryBean) getItem(position);
        row.bind(item.getAvatar(), item.getNickName(), item.getRoomId());
        // A new listener on each call replaces the one from the row's last use, so a reused row
        // invites the anchor it shows now.
        row.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap does nothing.
                if (callback != null) {
                    // Only the room id and the nickname are copied into the bean; the avatar is
                    // not carried over.
                    LinkPkAnchorInfoBean anchor = new LinkPkAnchorInfoBean();
                    anchor.setRoomId(item.getRoomId());
                    anchor.setNickName(item.getNickName());
                    callback.onInvite(anchor);
                }
            }
        });
        return row.view;
    }

    public void setCallback(LinkedHistoryCallback callback) {
        this.callback = callback;
    }

    public interface LinkedHistoryCallback {
        void onInvite(tv.douyu.model.bean.LinkPkAnchorInfoBean anchorInfo);
    }
}
