/*
 * Builds its own vertical layout in code: a close text, a status text and a list whose rows come
 * from an ArrayAdapter held by the view. requestData reads the room's category ids, derives an
 * activity id from them and fetches the rank. On success the adapter is refilled from the
 * response, and the status text shows the no-rank message if no rows remain; on failure it shows
 * the error. Closing is left to the callback.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;

import java.util.ArrayList;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.model.bean.GiftWeekRankBean;
import tv.douyu.model.bean.GiftWeekRankInfoBean;

/**
 * The anchor's weekly gift rank: for each rank gift of the room's categories, the anchor's place
 * and the number received this week. requestData loads it again.
 */
public class GiftWeekRankView extends LinearLayout {
    /**
     * Starts with its own empty list. Every successful response clears and refills it, so rows
     * from earlier requests do not pile up.
     */
    private final ArrayAdapter<GiftWeekRankInfoBean> adapter;
    /**
     * The status line: the no-rank message, the failure text, or empty while rows exist.
     */
    private final TextView emptyView;
    private IGiftWeekRankCallback callback;

    public GiftWeekRankView(Context context) {
        this(context, null);
    }

    public GiftWeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // With no callback set, tapping close does nothing; hiding the view is up to
                    // the callback.
                    callback.onClose();
                }
            }
        });
        addView(close);
        emptyView = new TextView(context);
        addView(emptyView);
        adapter = new ArrayAdapter<GiftWeekRankInfoBean>(context, android.R.layout.simple_list_item_1, new ArrayList<GiftWeekRankInfoBean>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                GiftWeekRankInfoBean item = getItem(position);
                // Each row joins gift id, rank and sum into one string. Gift 123 at rank 2 with
                // sum 50 shows "123  第2名  50".
                view.setText(item.getGiftId() + "  第" + item.getRank() + "名  " + item.getGiftSum());
                return view;
            }
        };
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGiftWeekRankCallback(IGiftWeekRankCallback callback) {
        this.callback = callback;
    }

    /** Landscape shows light text on a dark panel; portrait the reverse. */
    public void showStyle(boolean landscape) {
        // Only the panel background and the status text colour change; list rows keep the row
        // layout's own colours.
        setBackgroundColor(landscape ? 0xCC000000 : Color.WHITE);
        emptyView.setTextColor(landscape ? Color.WHITE : Color.BLACK);
    }

    public void requestData() {
        UserRoomInfoManager room = UserRoomInfoManager.getInstance();
        // The id comes from the current room's first and second category, so the result depends on
        // which room the manager holds at call time.
        String actId = GiftRankUtil.getActId(room.getCateOneId(), room.getCateId());
        APIHelper.getInstance().getGiftWeekRank(actId, new DefaultCallback<GiftWeekRankBean>() {
            @Override
            public void onSuccess(GiftWeekRankBean o) {
                GiftWeekRankBean rankBean = o;
                // The base callback's onSuccess runs first, before the view is updated.
                super.onSuccess(rankBean);
                adapter.clear();
                if (rankBean != null && rankBean.getGiftRankList() != null) {
                    adapter.addAll(rankBean.getGiftRankList());
                }
                // Set after refilling, so an empty or null list shows the no-rank message and a
                // non-empty one clears the text.
                emptyView.setText(adapter.isEmpty() ? "暂无排名" : "");
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                // A failure keeps the rows from the previous success; only the status text changes
                // to the error.
                emptyView.setText(error);
            }
        });
    }

    public interface IGiftWeekRankCallback {
        void onClose();
    }
}
