/*
 * Lists anchors from a search result and lets the user invite one. getView gets a row through
 * AnchorRow.of, either a reused row or a new one, and fills it with the avatar, display name and
 * room. It then attaches a fresh invite listener, which copies the row's room id and display name
 * into a new LinkPkAnchorInfoBean for the callback given to setCallback. The callback is read at
 * tap time, so it may be set after rows are shown; with none set, a tap does nothing.
 */
package tv.douyu.control.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.search.model.bean.SearchAuthorBean;

import java.util.List;

import douyu.domain.extension.ImageLoader;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.view.view.CustomImageView;

/**
 * The anchors found by the link-mic/PK search: each row shows the anchor's avatar, name (the plain name, no_red,
 * when the server marked the match up) and room, and its invite button hands the anchor to the callback.
 */
public class LinkedPkSearchAdapter extends android.widget.BaseAdapter {
    /**
     * Holds SearchAuthorBean items; getView casts each one, so any other element type fails there.
     */
    protected java.util.List data;

    protected android.content.Context context;

    private LinkedPkSearchCallback callback;

    /**
     * With this constructor both data and context stay null, so the list shows no rows.
     */
    public LinkedPkSearchAdapter() {
    }

    public LinkedPkSearchAdapter(FragmentActivity activity, List<SearchAuthorBean> list) {
        this.context = activity;
        this.data = list;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        // A missing list or an out-of-range position gives null instead of throwing.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AnchorRow row = AnchorRow.of(convertView, parent);
        final SearchAuthorBean item = (SearchAuthorBean) getItem(position);
        // A non-empty no-red name wins, otherwise the nickname is used; e.g. noRed "" with
        // nickName "abc" shows "abc".
        final String name = item.getNoRed() != null && !item.getNoRed().isEmpty() ? item.getNoRed() : item.getNickName();
        row.bind(item.getAvatar(), name, item.getRoomId());
        // A new listener is set on every bind so a recycled row invites the anchor it now shows,
        // not the one it showed before.
        row.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    LinkPkAnchorInfoBean anchor = new LinkPkAnchorInfoBean();
                    anchor.setRoomId(item.getRoomId());
                    // The invited anchor carries the same name the row displays, which may be the
                    // no-red name rather than the raw nickname.
                    anchor.setNickName(name);
                    callback.onInvite(anchor);
                }
            }
        });
        return row.view;
    }

    public void setCallback(LinkedPkSearchCallback callback) {
        this.callback = callback;
    }

    public interface LinkedPkSearchCallback {
        void onInvite(tv.douyu.model.bean.LinkPkAnchorInfoBean anchorInfo);
    }

    /** One anchor row of the invite page: avatar, name over room number, invite button. */
    static final class AnchorRow {
        final View view;
        final CustomImageView avatar;
        final TextView name;
        final TextView room;
        final TextView invite;

        /**
         * Builds the row in code: a 40dp avatar, a text column weighted to take the remaining
         * width, then the invite label, all padded 10dp; the row tags itself so of() can find it
         * on reuse.
         */
        private AnchorRow(ViewGroup parent) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DYDensityUtils.dip2px(10);
            layout.setPadding(padding, padding, padding, padding);
            avatar = new CustomImageView(parent.getContext());
            int size = DYDensityUtils.dip2px(40);
            layout.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            name = new TextView(parent.getContext());
            room = new TextView(parent.getContext());
            texts.addView(name);
            texts.addView(room);
            layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            invite = new TextView(parent.getContext());
            invite.setText("邀请");
            invite.setPadding(padding, padding / 2, padding, padding / 2);
            layout.addView(invite);
            view = layout;
            view.setTag(this);
        }

        static AnchorRow of(View convertView, ViewGroup parent) {
            // A recycled view is reused only when its tag is an AnchorRow; a null view or any
            // other tag gets a new row.
            return convertView != null && convertView.getTag() instanceof AnchorRow ? (AnchorRow) convertView.getTag() : new AnchorRow(parent);
        }

        void bind(String avatarUrl, String nickName, String roomId) {
            ImageLoader.getInstance().loadImage(avatar, avatarUrl);
            name.setText(nickName);
            // The room line is the label followed by the room id, e.g. room id 12345 gives the
            // label then 12345.
            room.setText("房间号: " + roomId);
        }
    }
}
