/*
 * Builds a bottom pop-up from a vertical layout that holds a title text and a
 * SecondCateGirdGallery, and passes the listener and the picked ids straight through to that
 * gallery. The constructor fills the gallery with the categories and the first picks.
 * setSelectedIds redraws the grid with new picks, whether or not the window is open. show() sets
 * the width and places the pop-up on the activity's window, and dismiss() closes it.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.SecondCategory;

/**
 * A pop-up over the bottom of the page with the second categories of one top category (titled
 * with its name), the picked ones shown selected. Taps go to the listener; the picks shown follow
 * setSelectedIds.
 */
public class SecondCateChooseWindow {
    private final Activity activity;
    private final SecondCateGirdGallery gallery;
    private final PopupWindow popupWindow;

    public SecondCateChooseWindow(Activity activity, String title, List<String> selectedIds, List<SecondCategory> categories) {
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        root.addView(titleView);
        gallery = new SecondCateGirdGallery(activity);
        gallery.setData(categories);
        gallery.setSelectedIds(selectedIds);
        root.addView(gallery);
        // Passing true makes the pop-up focusable so it takes key and touch input; its height
        // follows the title and grid.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside can close the window; being
        // transparent, it leaves the white root as the only visible fill.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(SecondCateGirdGallery.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    public void setSelectedIds(List<String> selectedIds) {
        gallery.setSelectedIds(selectedIds);
    }

    public void show(int width) {
        // The width given here replaces the MATCH_PARENT set in the constructor.
        popupWindow.setWidth(width);
        // The decor view only supplies the window to show in; the pop-up sits at the bottom edge
        // with no offset.
        View anchor = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
