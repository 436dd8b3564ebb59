/*
 * Shows a list of recommended videos in a popup anchored to the bottom of the activity's window.
 * The constructor stores the list and the listener before initWindow, because initViews builds the
 * adapter from that list. initWindow styles and sizes the popup and then calls initViews, which
 * binds the list through VodRecomAdapter and wires the arrow and item clicks. The caller displays
 * it with showWindow; within this class, only the arrow button dismisses it.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

import tv.douyu.control.adapter.VodRecomAdapter;
import tv.douyu.model.bean.VodRecomBean;

public class VodRecomVideoWindow extends PopupWindow {

    private ListView recomListView;
    private ImageView arrowDown;

    private Activity activity;
    private VodRecomAdapter adapter;

    private List<VodRecomBean> recomList;
    private OnItemClickListener itemClickListener;

    private boolean fullScreen;

    public VodRecomVideoWindow(Activity activity, List<VodRecomBean> recomList, OnItemClickListener itemClickListener, boolean fullScreen) {
        super(activity);
        this.fullScreen = fullScreen;
        this.activity = activity;
        this.recomList = recomList;
        this.itemClickListener = itemClickListener;
        initWindow(this.activity);
    }

    private void initWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dy_vod_recom_video_window, null);
        setContentView(contentView);
        // Because the popup is neither focusable nor outside-touchable, the activity behind keeps
        // focus and key events, and taps outside the popup do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setAnimationStyle(tv.douyu.lib.ui.R.style.popup_bottom_in_out);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Full screen leaves 50dp at the top; otherwise the popup fills the space below a 16:9
        // player. For example, with a frame 1080 wide and a bottom of 1920: 1920 - (1080/16)*9 =
        // 1920 - 603 = 1317.
        setHeight(fullScreen ? rect.bottom - DYDensityUtils.dip2px(50.0F) : rect.bottom - rect.width() / 16 * 9);
        initViews(contentView);

    }

    private void initViews(View contentView) {
        recomListView = (ListView) contentView.findViewById(R.id.recom_listview);
        arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
        adapter = new VodRecomAdapter(recomList);
        recomListView.setAdapter(adapter);
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes recomList directly because the list has no header rows and
                // the adapter was built from the same list.
                VodRecomBean bean = recomList.get(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, bean);
                }
            }
        });
    }

    public void showWindow() {
        // Showing is skipped while the activity is finishing, when attaching a popup to its window
        // would fail.
        if (!activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER | Gravity.BOTTOM, 0, 0);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, VodRecomBean recomBean);
    }
}
