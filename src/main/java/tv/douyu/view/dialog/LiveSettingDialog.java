/*
 * Shows a bottom-anchored dialog with a five-row wheel of text items so the user can pick one. The
 * list and starting index come from the four-argument constructor, and init builds the views,
 * binds SimpleAdapter to the WheelView and scrolls to that index. Each wheel change runs
 * wheelChangedListener, which enlarges the current row's text through updateTextSize and records
 * the new index in selectedIndex. A click on the content area, cancel or submit dismisses the
 * dialog, and only submit first reports selectedIndex to the OnSubmitListener.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;
import tv.douyu.view.view.wheelview.views.OnWheelChangedListener;
import tv.douyu.view.view.wheelview.views.WheelView;

public class LiveSettingDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Sizes go to TextView.setTextSize, which reads them as scaled pixels; they are also handed to
     * the adapter as its max and min sizes, and the larger one marks the current row.
     */
    private int selectedTextSize = 20;
    private int normalTextSize = 14;
    private Context mContext;
    private OnSubmitListener submitListener; // 提交监听器
    private WheelView wheelView;
    /**
     * The constructor copies the caller's elements into this list, so later changes to the
     * caller's list don't reach the wheel. The adapter reads this same list instance.
     */
    private List<String> items = new ArrayList<String>();
    private SimpleAdapter adapter;
    private int initialIndex; // 初始化滚动列表选中索引
    /**
     * This is the value handed to OnSubmitListener. init sets it to initialIndex, so submitting
     * without scrolling reports the constructor's index.
     */
    private int selectedIndex = -1; // 滚动列表选中索引

    public LiveSettingDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor fills items; the other two leave the list empty and initialIndex at 0.
     */
    public LiveSettingDialog(Context context, List<String> itemList,
                             int selectedIndex, int theme) {
        super(context, theme);
        this.items.clear();
        this.items.addAll(itemList);
        initialIndex = selectedIndex;
        // init must run after items and initialIndex are set, because it builds the adapter from
        // them and scrolls to initialIndex.
        init(context);
    }

    protected LiveSettingDialog(Context context, boolean cancelable,
                                OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    private void init(Context context) {
        this.mContext = context;
        View view = getLayoutInflater().inflate(R.layout.dialog_live_setting, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Rect rect = new Rect();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The window has a fixed height of 258 dp converted to pixels and spans the full screen
        // width, anchored at the bottom.
        layoutParams.height = DisPlayUtil.dip2px(mContext, 258.0F);
        layoutParams.width = DisPlayUtil.getScreenWidth(mContext);
        window.setAttributes(layoutParams);

        // The content layout shares the dialog's click listener, so tapping it dismisses the
        // dialog just as cancel does.
        view.findViewById(R.id.content_layout).setOnClickListener(this);
        view.findViewById(R.id.submit_textview).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        wheelView = (WheelView) view.findViewById(R.id.wheel_view);

        adapter = new SimpleAdapter(mContext, items, initialIndex, selectedTextSize, normalTextSize);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(5);
        // selectedIndex is set before the changing listener is attached, so it starts equal to
        // initialIndex even if setCurrentItem fires no change.
        selectedIndex = initialIndex;
        wheelView.setCurrentItem(initialIndex);
        wheelView.addChangingListener(wheelChangedListener);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.submit_textview) {
            if (null != submitListener) {
                submitListener.onSubmit(selectedIndex);
            }
        }
        dismiss();
    }

    /**
     * Wheel changed listener
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheelView, int oldValue, int newValue) {
            // The text is read from the wheel's current item rather than from newValue. All rows
            // are then resized by comparing their text.
            String currentText = (String) adapter.getItemText(wheelView
                    .getCurrentItem());
            updateTextSize(currentText, adapter);
            selectedIndex = newValue;
        }
    };

    // 更新view文字大小
    public void updateTextSize(String selectedText,
                               AbstractWheelTextAdapter adapter) {
        // Rows are matched by text, not by position. Every item view whose text equals
        // selectedText gets selectedTextSize, so duplicate entries are all enlarged, and the rest
        // get normalTextSize. Each item view must be a TextView for the cast to hold.
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            View currentView = arrayList.get(i);
            TextView textView = (TextView) currentView;
            String currentText = textView.getText().toString();
            if (selectedText.equals(currentText)) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    public interface OnSubmitListener {
        void onSubmit(int selectedIndex);
    }

    /**
     * 滚轮adapter
     */
    private class SimpleAdapter extends AbstractWheelTextAdapter {
        private List<String> items;

        /**
         * currentItem, maxsize and minsize are passed to the base adapter as given; the item
         * layout and the id of its text view are fixed here.
         */
        protected SimpleAdapter(Context context, List<String> itemList,
                                int currentItem, int maxsize, int minsize) {
            super(context, R.layout.item_date_view, 0, currentItem,
                    maxsize, minsize);
            this.items = itemList;
            setItemTextResource(com.evmeto.bridge.R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }

        /**
         * A null list counts as zero items.
         */
        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItemObject(int index) {
            return items.get(index);
        }
    }

}
