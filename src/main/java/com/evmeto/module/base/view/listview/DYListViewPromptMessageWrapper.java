/*
 * Builds a centred vertical prompt in code, with a spinner, an icon and a text line, and adds it
 * to the list's parent. It then registers the prompt as the list's empty view, so AdapterView
 * shows it only while the adapter is empty. Callers pick the content with showLoadingView,
 * showErrorView or showEmptyView. Each of these sets the state field and the visibility of the
 * three child views, and only the error prompt keeps a click listener.
 */
package com.evmeto.module.base.view.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a loading, error or empty prompt in place of a list while the list has no items. The
 * prompt is the list's empty view, placed in the list's parent; the error prompt calls the retry
 * listener when tapped.
 */
public class DYListViewPromptMessageWrapper {

    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    private static final String LOADING_TEXT = "加载中...";
    private static final String ERROR_TEXT = "加载失败，点击重试";

    private final LinearLayout promptView;
    private final ProgressBar progressBar;
    private final ImageView iconView;
    private final TextView messageView;
    private final View.OnClickListener retryListener;
    /**
     * Starts as "", so showEmptyView called before setEmptyMessage shows no text; it is never null
     * because setEmptyMessage maps null to "".
     */
    private String emptyMessage = "";
    /**
     * 0 means no icon, and showEmptyView then hides the image view instead of loading resource 0.
     */
    private int emptyIconRes;
    private int state;

    public DYListViewPromptMessageWrapper(Context context, View.OnClickListener retryListener, AbsListView listView) {
        this.retryListener = retryListener;
        promptView = new LinearLayout(context);
        promptView.setOrientation(LinearLayout.VERTICAL);
        promptView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        promptView.addView(progressBar);
        promptView.addView(iconView);
        promptView.addView(messageView);
        // Only a ViewGroup parent can hold the prompt; when the list has none yet, the prompt
        // still becomes the empty view but nothing here places it in a layout.
        ViewGroup parent = listView.getParent() instanceof ViewGroup ? (ViewGroup) listView.getParent() : null;
        if (parent != null) {
            // MATCH_PARENT makes the prompt fill the parent, so when shown it covers the list's
            // area.
            parent.addView(promptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // From here on AdapterView switches visibility between the list and the prompt by adapter
        // emptiness, whatever the state field says.
        listView.setEmptyView(promptView);
    }

    public void setEmptyIcon(int drawableRes) {
        // Only stored; it takes effect at the next showEmptyView, and an empty prompt already
        // showing keeps its old icon.
        emptyIconRes = drawableRes;
    }

    public void setEmptyMessage(String message) {
        emptyMessage = message == null ? "" : message;
        // The visible text changes only while the empty prompt is current; in the loading or error
        // state the new message waits for the next showEmptyView.
        if (state == STATE_EMPTY) {
            messageView.setText(emptyMessage);
        }
    }

    public void showLoadingView() {
        state = STATE_LOADING;
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        messageView.setText(LOADING_TEXT);
        // View.setOnClickListener makes the view clickable even when given null, so
        // setClickable(false) must come after it, or taps left over from the error state would
        // still be consumed.
        promptView.setOnClickListener(null);
        promptView.setClickable(false);
    }

    public void showErrorView() {
        state = STATE_ERROR;
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        messageView.setText(ERROR_TEXT);
        // Setting the listener also makes the prompt clickable, so a tap anywhere on it calls
        // retryListener until another show method removes it.
        promptView.setOnClickListener(retryListener);
    }

    public void showEmptyView() {
        state = STATE_EMPTY;
        progressBar.setVisibility(View.GONE);
        // Example: after setEmptyIcon(someDrawable) the icon shows here; if the icon was never
        // set, the view stays gone.
        if (emptyIconRes != 0) {
            iconView.setImageResource(emptyIconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        messageView.setText(emptyMessage);
        promptView.setOnClickListener(null);
        promptView.setClickable(false);
    }

    /** One of the STATE_ constants, or 0 before any prompt was shown. */
    public int getState() {
        return state;
    }
}
