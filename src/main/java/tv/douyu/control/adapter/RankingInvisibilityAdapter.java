/*
 * Lists rooms with a check box per row and keeps the selection on the beans themselves. Each
 * RoomBean2's checked flag is its selection state, so the selection survives scrolling and row
 * reuse. getView shows the boxes only in edit mode and mirrors each bean's flag. setEditMode,
 * selectAll and clearSelection change state and then call notifyDataSetChanged so rows redraw.
 * getSelectedRooms scans the list for checked beans, and getSelectedCount and isAllSelected are
 * built on it.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import air.tv.douyu.comics.R;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.view.activity.RankingInvisibilityActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * The rooms the user is invisible in on the rankings: cover, title and anchor; in edit mode each row shows its
 * check box (R.id.check_box), and the selection is the rooms whose checked flag is set.
 */
public class RankingInvisibilityAdapter extends BaseAdapter {
    /**
     * Shared with the activity; setAllChecked writes into these same beans, so the caller's list
     * sees every change.
     */
    protected List<RoomBean2> data;

    protected Context context;

    private boolean editMode;

    public RankingInvisibilityAdapter(RankingInvisibilityActivity activity, List<RoomBean2> rooms) {
        this.context = activity;
        this.data = rooms;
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
        // A recycled view is reused only when its tag is a Row, which the Row constructor sets.
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row(parent.getContext());
        RoomBean2 room = (RoomBean2) getItem(position);
        // GONE takes the box out of the layout outside edit mode, so the cover and text move left.
        row.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The box is set from the bean on every bind, so a reused row does not keep another room's
        // tick.
        row.checkBox.setChecked(room.isChecked());
        // An empty source clears the cover with a null URI, so a reused row does not keep the
        // previous room's image.
        if (!TextUtils.isEmpty(room.getRoomSrc())) {
            row.cover.setImageURI(room.getRoomSrc());
        } else {
            row.cover.setImageURI((String) null);
        }
        row.title.setText(room.getRoomName());
        row.nickname.setText(room.getNickname());
        return row.view;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        setAllChecked(false);
    }

    public void selectAll() {
        setAllChecked(true);
    }

    /**
     * Writes the flag into every bean, then redraws once; on an empty list it only redraws.
     */
    private void setAllChecked(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            data.get(i).setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty list is never all-selected, which stops 0 == 0 from reading as true; e.g. 3
        // rooms with 3 checked gives true, and with 2 checked gives false.
        return getCount() > 0 && getSelectedCount() == getCount();
    }

    /**
     * Returns a new list in list order on every call, so changing it does not change the adapter.
     */
    public List<RoomBean2> getSelectedRooms() {
        List<RoomBean2> selected = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (data.get(i).isChecked()) {
                selected.add(data.get(i));
            }
        }
        return selected;
    }

    public int getSelectedCount() {
        // Builds the whole selected list just to count it, so each call scans every room.
        return getSelectedRooms().size();
    }

    private static final class Row {
        final LinearLayout view;
        final CheckBox checkBox;
        final CustomImageView cover;
        final TextView title;
        final TextView nickname;

        Row(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.HORIZONTAL);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(pad, pad / 2, pad, pad / 2);
            checkBox = new CheckBox(context);
            // A fixed id lets code holding the row view find the box with
            // findViewById(R.id.check_box).
            checkBox.setId(R.id.check_box);
            // Not clickable or focusable, so taps reach the list row and its item-click handling;
            // the box only displays the bean's flag.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            view.addView(checkBox);
            cover = new CustomImageView(context);
            // The cover is 96 by 54 dp, a 16:9 box.
            view.addView(cover, new LinearLayout.LayoutParams((int) (96 * density), (int) (54 * density)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.parseColor("#333333"));
            texts.addView(title);
            nickname = new TextView(context);
            nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nickname.setTextColor(Color.parseColor("#999999"));
            texts.addView(nickname);
            view.addView(texts);
            view.setTag(this);
        }
    }
}
