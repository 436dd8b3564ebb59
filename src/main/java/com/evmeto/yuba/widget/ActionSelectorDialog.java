/*
 * Shows a dialog anchored to the bottom of the screen, filling its width, that lists action
 * strings under an optional title, with a cancel row at the end. Construction and setters only
 * store the title, actions and colour resource ids. onCreate first sets up the window and then
 * builds the views, reading the title and cancel colour once. ActionAdapter reads the action list
 * and action colour each time it draws a row. A tap on an action or on the cancel footer goes
 * through onItemClick to the OnMenuSelectListener, which is also told about a tap on the cancel
 * footer.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.yuba.R;

import java.util.List;

public class ActionSelectorDialog extends AlertDialog implements AdapterView.OnItemClickListener {

    public interface OnMenuSelectListener {
        /**
         * Called with the tapped row's position; actionName is the action text, or "" when the
         * tapped row is the cancel footer.
         */
        void onItemSelect(View view, int position, String actionName);
    }

    private CharSequence mTitle;
    private List<String> mActions;
    /**
     * Colour resource ids, where -1 means the colour was not set and the layout's own text colour
     * is kept for the title and cancel row.
     */
    private int mTitleColor = -1;
    private int mActionColor = -1;
    private int mCancelColor = -1;

    public ActionSelectorDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public ActionSelectorDialog(Context context, @StyleRes int theme, CharSequence title, List<String> actions, @ColorRes int actionColor) {
        super(context, theme);
        mTitle = title;
        mActions = actions;
        mActionColor = actionColor;
    }

    public ActionSelectorDialog(Context context, @StyleRes int theme, List<String> actions) {
        super(context, theme);
        mActions = actions;
        // This constructor uses a fixed dark colour for the action rows.
        mActionColor = R.color.sdk_dark_333333;
    }

    public ActionSelectorDialog(Context context, @StyleRes int theme, List<String> actions, @ColorRes int actionColor) {
        super(context, theme);
        mActions = actions;
        mActionColor = actionColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is set up before the content is inflated and attached by setContentView.
        initParams();
        initView();
    }

    private void initView() {
        View content = View.inflate(getContext(), R.layout.yb_layout_lottery_action, null);
        View contentFooter = View.inflate(getContext(), R.layout.yb_layout_lottery_action_footer, null);
        TextView title = (TextView) content.findViewById(R.id.title);
        // The title is shown only when it is non-empty; otherwise its visibility is left as the
        // layout defines it.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
            if (mTitleColor != -1) {
                title.setTextColor(ContextCompat.getColor(getContext(), mTitleColor));
            }
        }

        TextView cancel = (TextView) contentFooter.findViewById(R.id.yb_tv_dialog_cancel);
        if (mCancelColor != -1) {
            cancel.setTextColor(ContextCompat.getColor(getContext(), mCancelColor));
        }

        ListView listView = (ListView) content.findViewById(R.id.lv_dialog_choice);
        // The footer is added before the adapter is set, so it counts as one extra list position
        // after the last action.
        listView.addFooterView(contentFooter);
        listView.setAdapter(new ActionAdapter());
        listView.setOnItemClickListener(this);

        setContentView(content);
    }

    private void initParams() {
        Window window = getWindow();
        if (window != null) {
            // This clears the window's own title, which is separate from the title TextView inside
            // the content.
            window.setTitle("");
            window.setGravity(Gravity.BOTTOM);
            // Gravity, animation and MATCH_PARENT width together make the dialog slide in as a
            // full-width sheet at the bottom.
            window.setWindowAnimations(R.style.anim_lottery_bottom);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public int getItemSize() {
        // A null action list counts as zero items, the same rule the adapter uses in getCount.
        return mActions == null ? 0 : mActions.size();
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        // This only stores the text and does not call the superclass, so it takes effect only if
        // called before the dialog is first created.
        mTitle = title;
    }

    public void setActions(@NonNull List<String> actions) {
        mActions = actions;
    }

    public void setTitleColor(@ColorRes int color) {
        mTitleColor = color;
    }

    public void setActionColor(@ColorRes int color) {
        mActionColor = color;
    }

    public void setCancelColor(@ColorRes int color) {
        // Like setTitleColor, this is read only once, while the views are built in onCreate.
        mCancelColor = color;
    }

    private class ActionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty list view, with only the cancel footer shown.
            return mActions == null ? 0 : mActions.size();
        }

        @Override
        public String getItem(int position) {
            return mActions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yb_layout_lottery_action_item, parent, false);
            }

            TextView item = (TextView) convertView.findViewById(R.id.tv_dialog_item);
            // The action colour is resolved on every bind, so a recycled row is always recoloured.
            item.setTextColor(ContextCompat.getColor(getContext(), mActionColor));
            item.setText(getItem(position));

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnMenuSelectListener != null) {
            // With three actions, positions 0 to 2 are actions and position 3 is the footer, so 3
            // == size() yields "". A null listener means taps do nothing, and this method does not
            // dismiss the dialog.
            String action = position == mActions.size() ? "" : mActions.get(position);
            mOnMenuSelectListener.onItemSelect(view, position, action);
        }
    }

    private OnMenuSelectListener mOnMenuSelectListener;

    public void setOnMenuSelectListener(OnMenuSelectListener l) {
        mOnMenuSelectListener = l;
    }
}
