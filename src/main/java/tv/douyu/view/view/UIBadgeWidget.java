/*
 * Builds a close text and a ListView whose rows come from an adapter list copied from the
 * MemberBadgeInfoBean's badge list. The worn row is the one whose rid equals the bean's wf while
 * isAorn is true. Every change ends in setBadgeData, whether it comes from outside, from a
 * successful wear or take-off in adorn, or from a level message in updateLevel. setBadgeData
 * stores the bean, hands it and the worn index to UserBadgeManager and refills the adapter. Only
 * calls with notify set, such as the one after adorn succeeds, reach onAdornBadge.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserBadgeManager;

/**
 * The user's fan badges in the chat input: one row a badge (name and level). A tap on a row wears
 * that badge (or takes off the one worn); the server is asked first, then the listener is told.
 * Badge messages (synfim, synfimd, gbi) update the levels.
 */
public class UIBadgeWidget extends LinearLayout {
    private MemberBadgeInfoBean memberBadgeInfoBean;
    private BadgeListener badgeListener;
    private final ArrayAdapter<BadgeBean> adapter;

    public UIBadgeWidget(Context context) {
        this(context, null);
    }

    public UIBadgeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (badgeListener != null) {
                    badgeListener.onClose();
                }
            }
        });
        addView(close);
        // The adapter owns a separate list. Its positions match the bean's badge list only because
        // setBadgeData refills it in the same order after each change.
        adapter = new ArrayAdapter<BadgeBean>(context, android.R.layout.simple_list_item_1, new ArrayList<BadgeBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                BadgeBean badge = getItem(position);
                view.setText(badge.getBnn() + " Lv." + badge.getBl());
                // The worn index is worked out again for each row from the bean's list.
                view.setSelected(position == getAdornPosition());
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adorn(position);
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdornBadgeListener(BadgeListener listener) {
        this.badgeListener = listener;
    }

    /** notify: tell the listener about the badge worn now. */
    public void setBadgeData(MemberBadgeInfoBean bean, boolean notify) {
        memberBadgeInfoBean = bean;
        // The worn index is taken after the new bean is stored, so it belongs to that bean.
        UserBadgeManager.getInstance().setMemberBadgeInfoAndIndex(bean, getAdornPosition());
        // clear and addAll each notify the list to redraw.
        adapter.clear();
        if (bean != null && bean.getBadgeList() != null) {
            adapter.addAll(bean.getBadgeList());
        }
        if (notify && badgeListener != null) {
            badgeListener.onAdornBadge(bean);
        }
    }

    public MemberBadgeInfoBean getMemberBadgeInfoBean() {
        return memberBadgeInfoBean;
    }

    /** The index of the badge worn (its room id is the bean's wf), or -1. */
    public int getAdornPosition() {
        // With no bean, or with isAorn false, the search gets null and returns -1.
        return indexOfRoom(memberBadgeInfoBean == null || !memberBadgeInfoBean.isAorn() ? null : memberBadgeInfoBean.getWf());
    }

    private int indexOfRoom(String rid) {
        if (rid == null || memberBadgeInfoBean == null || memberBadgeInfoBean.getBadgeList() == null) {
            return -1;
        }
        ArrayList<BadgeBean> list = memberBadgeInfoBean.getBadgeList();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(rid, list.get(i).getRid())) {
                return i;
            }
        }
        return -1;
    }

    private void adorn(int position) {
        final BadgeBean badge = adapter.getItem(position);
        // Tapping the worn row takes that badge off ("0"); tapping any other row wears it ("1").
        final boolean takeOff = position == getAdornPosition();
        APIHelper.getInstance().adornFansBadge(badge.getRid(), takeOff ? "0" : "1", new DefaultStringCallback() {
            @Override
            public void onSuccess(String text) {
                // After success, wf becomes "0" after a take-off or this badge's rid after
                // wearing. setBadgeData then refills the rows and tells the listener.
                memberBadgeInfoBean.setWf(takeOff ? "0" : badge.getRid());
                setBadgeData(memberBadgeInfoBean, true);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                // On failure the server's message is shown and the rows stay as they were.
                ToastUtils.show((CharSequence) error);
            }
        });
    }

    /** The fan level in the current room changed. */
    public void refreshBadge(SynfimBean bean) {
        updateLevel(RoomInfoManager.getInstance().getRoomId(), bean.getBl(), null);
    }

    /** The fan level in the room brid changed. */
    public void refreshBadge(SynfimdBean bean) {
        updateLevel(bean.getBrid(), bean.getBl(), null);
    }

    /** A badge of the current room was got (or its level changed). */
    public void refreshBadge(GbiBean bean) {
        updateLevel(RoomInfoManager.getInstance().getRoomId(), bean.getBl(), bean.getBnn());
    }

    private void updateLevel(String rid, String level, String name) {
        // A level message can come before any badge data, so an empty bean and an empty list are
        // made first.
        if (memberBadgeInfoBean == null) {
            memberBadgeInfoBean = new MemberBadgeInfoBean();
        }
        if (memberBadgeInfoBean.getBadgeList() == null) {
            memberBadgeInfoBean.setBadgeList(new ArrayList<BadgeBean>());
        }
        int index = indexOfRoom(rid);
        BadgeBean badge;
        // A room already in the list has its badge updated in place. An unknown room gets a new
        // badge only when a name comes with it, which only the gbi message passes, so synfim and
        // synfimd for an unknown room change nothing. For example, a gbi for the current room with
        // level "3" and no badge yet appends a badge with that rid, level 3 and the name, and the
        // list grows by one row.
        if (index >= 0) {
            badge = memberBadgeInfoBean.getBadgeList().get(index);
        } else if (name != null) {
            badge = new BadgeBean();
            badge.setRid(rid);
            memberBadgeInfoBean.getBadgeList().add(badge);
        } else {
            return;
        }
        // A null level or a null name keeps the old value.
        if (level != null) {
            badge.setBl(level);
        }
        if (name != null) {
            badge.setBnn(name);
        }
        // Rows are redrawn without notifying the listener.
        setBadgeData(memberBadgeInfoBean, false);
    }

    public interface BadgeListener {
        void onAdornBadge(MemberBadgeInfoBean memberBadgeInfoBean);

        void onClose();
    }
}
