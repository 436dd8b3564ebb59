// Stand-in for EmptyLayout (kanak, fork): a working prompt (loading / empty / no network) shown in place of a list (an AdapterView's empty view, shown while it has no items); views built in code.
package com.kanak.emptylayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout {
    public static final int TYPE_CONTENT = 0, TYPE_LOADING = 1, TYPE_EMPTY = 2, TYPE_ERROR = 3, TYPE_NO_NETWORK = 4;

    public interface IClickMoreBtnListener {
        void onClickMoreBtn(String url);
    }

    private final Context context;
    private final ViewGroup listView;
    private final FrameLayout root;
    private final LinearLayout prompt;
    private final ProgressBar progress;
    private final ImageView image;
    private final TextView message;
    private final Button button;
    private final TextView more;
    private View customEmptyView;
    private String emptyMessage = "", loadingMessage = "", noNetworkMessage = "网络未连接";
    private int emptyDrawable;
    private boolean showEmptyButton;
    private String moreBtnUrl;
    private IClickMoreBtnListener moreListener;
    private int state = TYPE_CONTENT;

    public EmptyLayout(Context context, ViewGroup listView) {
        this.context = context;
        this.listView = listView;
        root = new FrameLayout(context);
        root.setVisibility(View.GONE);
        prompt = new LinearLayout(context);
        prompt.setOrientation(LinearLayout.VERTICAL);
        prompt.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        image = new ImageView(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText("重试");
        more = new TextView(context);
        more.setText("查看帮助");
        more.setOnClickListener(v -> {
            if (moreListener != null) moreListener.onClickMoreBtn(moreBtnUrl);
        });
        for (View v : new View[]{progress, image, message, button, more}) {
            prompt.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(prompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void attach() {
        if (root.getParent() != null || !(listView.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) listView.getParent();
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        parent.addView(root, parent.indexOfChild(listView) + 1, lp != null ? lp : new ViewGroup.LayoutParams(-1, -1));
    }

    private void show(int type) {
        state = type;
        attach();
        if (listView instanceof AdapterView) {
            // the prompt is the list's empty view: the list shows itself, and hides the prompt, once it has items
            ((AdapterView<?>) listView).setEmptyView(type == TYPE_CONTENT ? null : root);
            if (type == TYPE_CONTENT) {
                root.setVisibility(View.GONE);
                return;
            }
        } else if (type == TYPE_CONTENT) {
            root.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return;
        }
        boolean custom = type == TYPE_EMPTY && customEmptyView != null;
        prompt.setVisibility(custom ? View.GONE : View.VISIBLE);
        if (customEmptyView != null) customEmptyView.setVisibility(custom ? View.VISIBLE : View.GONE);
        progress.setVisibility(type == TYPE_LOADING ? View.VISIBLE : View.GONE);
        image.setVisibility(type != TYPE_LOADING && emptyDrawable != 0 ? View.VISIBLE : View.GONE);
        if (emptyDrawable != 0) image.setImageResource(emptyDrawable);
        message.setText(type == TYPE_LOADING ? loadingMessage : type == TYPE_NO_NETWORK ? noNetworkMessage : emptyMessage);
        button.setVisibility(type != TYPE_LOADING && showEmptyButton ? View.VISIBLE : View.GONE);
        more.setVisibility(type == TYPE_NO_NETWORK && moreListener != null ? View.VISIBLE : View.GONE);
        if (!(listView instanceof AdapterView)) {
            listView.setVisibility(View.GONE);
            root.setVisibility(View.VISIBLE);
        }
    }

    public void showEmpty() { show(TYPE_EMPTY); }
    public void showLoading() { show(TYPE_LOADING); }
    public void showContent() { show(TYPE_CONTENT); }
    public void showNoNetwork() { show(TYPE_NO_NETWORK); }
    public int getEmptyType() { return state; }

    public void setEmptyMessage(String msg) {
        emptyMessage = msg == null ? "" : msg;
        if (state == TYPE_EMPTY) message.setText(emptyMessage);
    }

    public void setLoadingMessage(String msg) {
        loadingMessage = msg == null ? "" : msg;
    }

    public void setEmptyDrawable(int resId) {
        emptyDrawable = resId;
    }

    public void setEmptyView(ViewGroup view) {
        if (customEmptyView != null) root.removeView(customEmptyView);
        customEmptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            root.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /** The empty state shows this layout instead of the text and image. */
    public void setEmptyView(int layoutRes) {
        setEmptyView((ViewGroup) LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public void setShowEmptyButton(boolean show) {
        showEmptyButton = show;
    }

    public void setEmptyButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setClickMoreBtnListener(IClickMoreBtnListener listener) {
        moreListener = listener;
    }

    public void setMoreBtnUrl(String url) {
        moreBtnUrl = url;
    }
}
