package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import air.tv.douyu.comics.R;

/**
 * Puts a Toolbar (id toolbar, action bar height) on top of a screen's layout: getContentView() is
 * what the activity sets as its content, getToolbar() the bar to set up. The layout is the one the
 * activity has just set (SoraActivity binds its views before the bar is added), moved below the bar.
 */
public class ToolBarHelper {
    private final LinearLayout contentView;
    private final Toolbar toolbar;

    public ToolBarHelper(Context context, int layoutId) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = new Toolbar(context);
        toolbar.setId(R.id.toolbar);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, (int) (48 * context.getResources().getDisplayMetrics().density));
        a.recycle();
        contentView.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View userView = content.getChildAt(0);
        content.removeView(userView);
        contentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public View getContentView() {
        return contentView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
