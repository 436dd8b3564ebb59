/*
 * Builds a vertical list of text items inside the given content view from the comma-separated room
 * ids that HistoryManager returns, leaving out blank ids and the id last passed to setRoomId. The
 * list is rebuilt only by setRoomId, so nothing shows until it is called. The listener is read
 * when an item is clicked, so setOnClickItemListener may be called before or after setRoomId.
 */
package tv.douyu.liveplayer.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.douyu.control.manager.HistoryManager;

/**
 * "My footprints" over the player: the rooms of the watch history (other than the current room);
 * picking one tells the listener (room id, name, color) and closes the window.
 */
public class LPMyStepPopwindow extends PopupWindow {

    public interface OnClickItemListener {
        void OnClickItemCallBack(String id, String name, String color);
    }

    private final LinearLayout listView;
    private OnClickItemListener listener;
    private String roomId;

    public LPMyStepPopwindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setOutsideTouchable(true);
        setFocusable(true);
        listView = new LinearLayout(contentView.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        // The list is attached only when the content view is a ViewGroup; otherwise items are
        // still built but never displayed.
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).addView(listView);
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        fillSteps();
    }

    private void fillSteps() {
        // Clearing first makes each setRoomId call replace the items instead of appending to them.
        listView.removeAllViews();
        String ids = HistoryManager.getInstance().getRoomIdsString();
        if (TextUtils.isEmpty(ids)) {
            return;
        }
        // Example: with ids "12,,34" and roomId "34", split gives "12", "" and "34"; the empty and
        // current ids are skipped, so only "12" is shown.
        for (final String id : ids.split(",")) {
            if (TextUtils.isEmpty(id) || id.equals(roomId)) {
                continue;
            }
            TextView item = new TextView(listView.getContext());
            item.setText(id);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is dismissed even when no listener is set.
                    if (listener != null) {
                        listener.OnClickItemCallBack(id, id, "");
                    }
                    dismiss();
                }
            });
            listView.addView(item);
        }
    }
}
